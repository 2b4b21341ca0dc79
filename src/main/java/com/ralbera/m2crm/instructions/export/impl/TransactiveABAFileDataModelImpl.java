/*
 * Builds the 120-character detail record from twelve columns. Each column has 1-based inclusive
 * positions where end minus start plus one equals the width; for example, AMOUNT spans 21 to 30
 * for 10 characters. The constructor registers the columns in enum order with empty values, then
 * presets the record type and the transaction code.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.FixedLenghtColumn;
import com.ralbera.m2crm.instructions.model.InstructionModel;

import org.apache.log4j.Logger;

public class TransactiveABAFileDataModelImpl extends InstructionExportFixedLength {

	private static final Logger logger = Logger.getLogger(TransactiveABAFileDataModelImpl.class);

	public enum TranzactiveABAColumn implements FixedLenghtColumn {

		RECORD_TYPE(1,1,1,BaseExportController.NUMERIC_FF),
		BSB(2,8,7,BaseExportController.ALPHA_FF),
		ACCOUNT_NUMBER(9,17,9,BaseExportController.ALPHA_FF),
		WITHHOLDING_TAX_INDICATOR(18,18,1,BaseExportController.NUMERIC_FF),
		TRANSACTION_CODE(19,20,2,BaseExportController.NUMERIC_FF),
		AMOUNT(21,30,10,BaseExportController.NUMERIC_FF),
		TITLE_OF_ACCOUNT(31,62,32,BaseExportController.NUMERIC_FF),
		LODGEMENT_REFERENCE(63,80,18,BaseExportController.NUMERIC_FF),
		TRACE_BSB_NUMBER(81,87,7,BaseExportController.NUMERIC_FF),
		TRACE_ACCOUNT_NUMBER(88,96,9,BaseExportController.NUMERIC_FF),
		NAME_OF_REMITTER(97,112,16,BaseExportController.NUMERIC_FF),
		WITHHOLDING_AMOUNT(113,120,8,BaseExportController.NUMERIC_FF);

        FixedRecordType fixedRecordType;

        /**
         * name() is already set when the constructor body runs, so each FixedRecordType is
         * labelled with its constant's name, which formatValue and setValue use in their log
         * messages.
         */
        TranzactiveABAColumn(int startPosition, int endPosition, int length, FixedFieldFormat fieldFormat) {
            this.fixedRecordType = new FixedRecordType(name(),startPosition,endPosition,length,fieldFormat);
        }

        public FixedRecordType getFixedRecordType() {
            return fixedRecordType;
        }

	}

	public TransactiveABAFileDataModelImpl() {
		// Adding to both lists in the same loop keeps them the same length and aligned by ordinal.
		for (TranzactiveABAColumn column:TranzactiveABAColumn.values()) {
		    getModelItems().add("");
		    getRecordTypes().add(column.getFixedRecordType());
        }
		setValue(TranzactiveABAColumn.RECORD_TYPE,"1");
		// The two-character code exactly fills the two-character TRANSACTION_CODE column.
		setValue(TranzactiveABAColumn.TRANSACTION_CODE,"50");
	}

	@Override
	public void fillModel(InstructionModel instructionModel) {

	}

}
