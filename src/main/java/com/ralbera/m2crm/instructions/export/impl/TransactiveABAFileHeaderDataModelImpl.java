/*
 * Builds the fixed-width header record from thirteen columns whose widths add up to 120; for
 * example, NAME_OF_USER_SUPPLYING_FILE spans 31 to 56, which is 26 characters. The constructor
 * registers each column with an empty value in enum order, then presets the record type, the
 * sequence number and the institution code. The remaining columns stay empty and format as all
 * filler until set.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.FixedLenghtColumn;
import com.ralbera.m2crm.instructions.model.InstructionModel;

import org.apache.log4j.Logger;

public class TransactiveABAFileHeaderDataModelImpl extends InstructionExportFixedLength {

    private static final Logger logger = Logger.getLogger(TransactiveABAFileHeaderDataModelImpl.class);

    public enum TranzactiveABAColumnHeader implements FixedLenghtColumn {

        RECORD_TYPE(1,1,1,BaseExportController.NUMERIC_FF),
        BSB(2,8,7,BaseExportController.ALPHA_FF),
        ACCOUNT(9,17,9,BaseExportController.ALPHA_FF),
        RESERVED(18,18,1,BaseExportController.ALPHA_FF),
        SEQUENCE_NUMBER(19,20,2,BaseExportController.ALPHA_FF),
        NAME_OF_USER_FINANCIAL_INSTITUTION(21,23,3,BaseExportController.ALPHA_FF),
        RESERVED_1(24,30,7,BaseExportController.ALPHA_FF),
        NAME_OF_USER_SUPPLYING_FILE(31,56,26,BaseExportController.ALPHA_FF),
        USER_IDENTIFICATION_NUMBER(57,62,6,BaseExportController.NUMERIC_FF),
        DESCRIPTION_OF_ENTRIES_ON_FILE(63,74,12,BaseExportController.ALPHA_FF),
        DATE_TO_BE_PROCESSED(75,80,6,BaseExportController.ALPHA_FF),
        TIME(81,84,4,BaseExportController.ALPHA_FF),
        RESERVED_2(85, 120,36,BaseExportController.ALPHA_FF);

        FixedRecordType fixedRecordType;

        TranzactiveABAColumnHeader(int startPosition, int endPosition, int length, FixedFieldFormat fieldFormat) {
            this.fixedRecordType = new FixedRecordType(name(),startPosition,endPosition,length,fieldFormat);
        }

        public FixedRecordType getFixedRecordType() {
            return fixedRecordType;
        }

    }

   public TransactiveABAFileHeaderDataModelImpl() {
   		// Runs before any setValue call so that each slot exists. values() gives declaration
   		// order, which matches the ordinals that setValue uses.
   		for (TranzactiveABAColumnHeader column:TranzactiveABAColumnHeader.values()) {
		    getModelItems().add("");
		    getRecordTypes().add(column.getFixedRecordType());
        }
   		setValue(TranzactiveABAColumnHeader.RECORD_TYPE,"0");
   		// Passed as a two-character string so the leading zero is kept; a shorter value would
   		// instead be padded by formatValue.
   		setValue(TranzactiveABAColumnHeader.SEQUENCE_NUMBER,"01");
   		// The three-character code fills its column exactly; a longer one would make setValue
   		// throw.
   		setValue(TranzactiveABAColumnHeader.NAME_OF_USER_FINANCIAL_INSTITUTION,"ANZ");

   }

    @Override
    public void fillModel(InstructionModel instructionModel) {

    }

}
