/*
 * Builds one fixed-length type 50 payment record of fourteen columns covering character positions
 * 1 to 201. The constructor registers an empty value and a FixedRecordType for each column in enum
 * order, then presets four constant columns. fillModel fills the settlement account, amount and
 * currency from the payment amount part, and the biller code and customer reference from the
 * pay-to part. ANZTAExportController later reads the amount and checks the settlement column.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.controller.common.ReferenceDataBean;
import com.ralbera.m2crm.instructions.export.FixedLenghtColumn;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.PaymentAmountModel;

import java.text.DecimalFormatSymbols;

import org.apache.log4j.Logger;

/**
 * Fixed length implementation of a 50 record for the ANZ TA export.
 */
public class ANZTADataModelImpl extends InstructionExportFixedLength {

    private static final Logger logger = Logger.getLogger(ANZTADataModelImpl.class);

    /**
     * Positions are 1-based and inclusive, with length equal to end minus start plus one:
     * PAYMENT_ACCOUNT_DETAIL runs 6 to 25, which is 20 characters, and changing one range means
     * shifting every later column.
     */
    public static enum BPayANZColumn implements FixedLenghtColumn {

        RECORD_TYPE(1, 2, 2, BaseExportController.NUMERIC_FF),
        PAYER_INSTITUTION_CODE(3, 5, 3, BaseExportController.ALPHA_FF),
        PAYMENT_ACCOUNT_DETAIL(6, 25, 20, BaseExportController.ALPHA_FF),
        COUNTRY_OF_PAYMENT(26, 28, 3, BaseExportController.ALPHA_FF),
        STATE_OF_PAYMENT(29, 31, 3, BaseExportController.ALPHA_FF),
        CURRENCY_CODE_OF_PAYMENT(32, 34, 3, BaseExportController.ALPHA_FF),
        BILLER_CODE(35, 44, 10, BaseExportController.NUMERIC_FF),
        SERVICE_CODE(45, 51, 7, BaseExportController.NUMERIC_FF),
        CUSTOMER_REFERENCE_NUMBER(52, 71, 20, BaseExportController.ALPHA_FF),
        AMOUNT(72, 83, 12, BaseExportController.NUMERIC_ZERO_FF),
        // YYYYMMDD
        BPAY_SETTLEMENT_DATE(84, 91, 8, BaseExportController.NUMERIC_FF),
        PAYER_NAME(92, 131, 40, BaseExportController.ALPHA_FF),
        ADDITIONAL_REFERENCE_CODE(132, 151, 20, BaseExportController.ALPHA_FF),
        DISCRETIONARY_DATA(152, 201, 50, BaseExportController.ALPHA_FF);

        FixedRecordType fixedRecordType;

        BPayANZColumn(int startPosition, int endPosition, int length,
                FixedFieldFormat fieldFormat) {
            fixedRecordType = new FixedRecordType(this.name(), startPosition,
                    endPosition, length, fieldFormat);
        }

        public FixedRecordType getFixedRecordType() {
            return fixedRecordType;
        }
    };

    public ANZTADataModelImpl() {
        // Both lists get one entry per column in values() order, so entry i belongs to the column
        // with ordinal i; the defaults are set afterwards, when their entries already exist.
        for (BPayANZColumn column : BPayANZColumn.values()) {
            getModelItems().add("");
            getRecordTypes().add(column.getFixedRecordType());

        }
        setValue(BPayANZColumn.RECORD_TYPE, "50");
        setValue(BPayANZColumn.PAYER_INSTITUTION_CODE, "ANZ");
        setValue(BPayANZColumn.SERVICE_CODE, "0000000");
        setValue(BPayANZColumn.COUNTRY_OF_PAYMENT, "AUS");
    }

    @Override
    public void fillModel(final InstructionModel instructionModel) {
        // A null model is only logged; no branch matches null, so nothing changes.
        if (instructionModel == null) {
            logger.error("Can't fill InstructionModel that is null");
        }
        if (instructionModel instanceof PaymentAmountModel) {
            final PaymentAmountModel paymentAmountModel = (PaymentAmountModel) instructionModel;

            final String accountNumber = ExportUtils.getInstance().
                    extractAccountNumber(paymentAmountModel.getAccountExtReference());

            /*  PAYMENT_ACCOUNT_DETAIL mapping. */
            ReferenceDataBean settlementAccount = ExportUtils.getInstance().getSettlementAccountForAccount(accountNumber);
            // When no settlement account is found, the column gets STL_ACC_NF followed by the
            // account number, which ANZTAExportController detects by prefix and passes on for
            // fixing.
            if (settlementAccount != null) {
                setValue(BPayANZColumn.PAYMENT_ACCOUNT_DETAIL, settlementAccount.getCode());
            } else {
                setValue(BPayANZColumn.PAYMENT_ACCOUNT_DETAIL, ANZTAExportController.STL_ACC_NF + accountNumber);
            }

            // verify amount is in dollars - should have an decimal
            // component.
            DecimalFormatSymbols oSymbols = new DecimalFormatSymbols(); // Uses default locale
            // The separator comes from the default locale, so where it is a comma, an amount such
            // as 123.45 fails the check below.
            String dc = "" + oSymbols.getDecimalSeparator();
            // The separator must be the third-last character, leaving exactly two cent digits:
            // 123.45 passes, while 123.4 or 100 throws RuntimeException, which this method does
            // not catch.
            if (!paymentAmountModel.getPaymentAmount().contains(dc)
                    || paymentAmountModel.getPaymentAmount().lastIndexOf(dc)
                            != paymentAmountModel.getPaymentAmount().length() - 3) {
                logger.warn("Unexpeced amount format. Should have cents component.");
                throw new RuntimeException("Unexpeced amount format. Should have decimal component.");
            }

            // Removing the separator turns dollars into cents, so 123.45 becomes 12345, the form
            // the controller parses with Long.parseLong to total the file.
            setValue(BPayANZColumn.AMOUNT, paymentAmountModel.getPaymentAmount().replace(dc, ""));
            setValue(BPayANZColumn.CURRENCY_CODE_OF_PAYMENT, paymentAmountModel.getPaymentCurrency());

        } else if (instructionModel instanceof PayToModel) {
            final PayToModel payToModel = (PayToModel) instructionModel;
            // Biller code and customer reference both come from getBPayModel() of the pay-to part.
            setValue(BPayANZColumn.BILLER_CODE, payToModel.getBPayModel().getBillerCode());
            setValue(BPayANZColumn.CUSTOMER_REFERENCE_NUMBER, payToModel.getBPayModel().getBillerReference());

        } else if (instructionModel instanceof ClientSearchModel) {
        }
    }

    @Override
    public String getItem(int clipboardColumnId) {
        // The id is the ordinal; an id outside 0 to 13 throws ArrayIndexOutOfBoundsException, and
        // setItem below maps ids the same way.
        return getValue(BPayANZColumn.values()[clipboardColumnId]);
    }

    public String getValue(BPayANZColumn column) {
        return super.getValue(column);
    }

    @Override
    public void setItem(int clipboardColumnId, String item) {
        setValue(BPayANZColumn.values()[clipboardColumnId], item);
    }

    public void setValue(BPayANZColumn column, String item) {
        super.setValue(column, item);
    }

}
