/*
 * Builds the full export as a list: one header, then one ANZTADataModelImpl payment per input row
 * in list order, then one trailer. Header and trailer share a creation date and time taken from
 * effectiveDate and a file number one above paymentFilesCount. While building the payments, it
 * sums their cent amounts for the trailer and stamps each with its payment uid. It also gathers
 * payments still carrying the settlement placeholder so that ExportUtils can try to fix them after
 * the loop.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.payments.PaymentsTableModelBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller for generating the ANZ TA export file: a header record, the payment records and a trailer record.
 */
public class ANZTAExportController extends BaseExportController {

    private static final Logger logger = Logger.getLogger(ANZTADataModelImpl.class);
    /**
     * ANZTADataModelImpl writes this prefix into PAYMENT_ACCOUNT_DETAIL when no settlement account
     * is found; the loop below finds such records with startsWith.
     */
    public static String STL_ACC_NF = "STL_ACC_NF";

    @Override
    public List<InstructionExportDataModel> prepareDataModelToExport(final List<PaymentsTableModelBean> sortedList,
            final Date effectiveDate, final int paymentFilesCount) throws Exception {

        List<InstructionExportDataModel> resultDataModelList = new ArrayList<InstructionExportDataModel>();

        /* Construct Header record. */
        ANZTAHeaderDataModelImpl headerRecord = new ANZTAHeaderDataModelImpl();
        SimpleDateFormat headerDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat headerTimeFormat = new SimpleDateFormat("HHmmss");

        headerRecord.setValue(ANZTAHeaderDataModelImpl.ANZTAColumnHeader.FILE_CREATION_DATE, headerDateFormat.format(effectiveDate));
        headerRecord.setValue(ANZTAHeaderDataModelImpl.ANZTAColumnHeader.FILE_CREATION_TIME, headerTimeFormat.format(effectiveDate));
        // File number follows the count of existing payment files.
        final int fileNumber = paymentFilesCount + 1;
        // With four existing payment files, this header and the trailer both get file number 5.
        headerRecord.setValue(ANZTAHeaderDataModelImpl.ANZTAColumnHeader.FILE_NUMBER, "" + fileNumber);

        resultDataModelList.add(headerRecord);

        // Sums cents in a long, so totals above 2147483647 cents (about 21.4 million
        // dollars) in one file do not overflow.
        long paymentAmountTotal = 0;
        List<InstructionExportDataModel> canBeFixedList = new ArrayList<InstructionExportDataModel>();
        for (PaymentsTableModelBean bean : sortedList) {
            // create all records for 'Payment data' section
            InstructionExportDataModel dataModel = super.createInstructionExportDataModel(ANZTADataModelImpl.class
                    .getCanonicalName());
            super.fillDataModelBean(dataModel, bean.getPaymentBean().getInstruction());

            // The cast holds only if the base controller creates the class named above; any other
            // type throws ClassCastException.
            ANZTADataModelImpl payment = (ANZTADataModelImpl) dataModel;
            String amount = payment.getValue(ANZTADataModelImpl.BPayANZColumn.AMOUNT);
            if (amount != null) {
                // AMOUNT already holds cents, so payments of 123.45 and 10.00 add 12345 and 1000
                // for a total of 13345; a non-numeric value throws NumberFormatException.
                paymentAmountTotal += Long.parseLong(amount);
            } else {
                logger.warn("Don not have an dollar amount defined in AMOUNT field");
            }
            payment.setValue(ANZTADataModelImpl.BPayANZColumn.ADDITIONAL_REFERENCE_CODE, "" + bean.getPaymentBean().getUid());

            // Check if settlement account not found.
            String STLAcct = payment.getValue(ANZTADataModelImpl.BPayANZColumn.PAYMENT_ACCOUNT_DETAIL);
            if (STLAcct.startsWith(STL_ACC_NF)) {
                canBeFixedList.add(dataModel);
            }

            resultDataModelList.add(payment);
        }

        // Try to fix the payments without a settlement account.
        if (!canBeFixedList.isEmpty()) {
            // Runs once, after every payment is built, on the same objects already held in the
            // result list; the total above is computed before this call.
            ExportUtils.getInstance().fixPaymentAccountDetail(canBeFixedList);
        }


        /* Construct Trailer record. */
        ANZTATrailerDataModelImpl trailerRecord = new ANZTATrailerDataModelImpl();

        trailerRecord.setValue(ANZTATrailerDataModelImpl.ANZTAColumnTrailer.FILE_CREATION_DATE,
                headerDateFormat.format(effectiveDate));
        trailerRecord.setValue(ANZTATrailerDataModelImpl.ANZTAColumnTrailer.FILE_CREATION_TIME,
                headerTimeFormat.format(effectiveDate));
        trailerRecord.setValue(ANZTATrailerDataModelImpl.ANZTAColumnTrailer.FILE_NUMBER, "" + fileNumber);

        // The count comes from the input list and matches the number of payment records, because
        // each row yields exactly one.
        trailerRecord.setValue(ANZTATrailerDataModelImpl.ANZTAColumnTrailer.NUMBER_OF_PAYMENTS, "" + sortedList.size());

        trailerRecord.setValue(ANZTATrailerDataModelImpl.ANZTAColumnTrailer.AMOUNT_OF_PAYMENTS, "" + paymentAmountTotal);

        resultDataModelList.add(trailerRecord);

        return resultDataModelList;
    }


    @Override
    public String getFileExtention() {
        return "txt";
    }
}
