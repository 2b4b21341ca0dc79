/*
 * Builds the fixed-width control record. The enum lists nine columns, each with 1-based inclusive
 * start and end positions and a width, and the widths add up to 120. The constructor loads the
 * columns into the base class lists in declaration order with empty values, then presets two
 * columns.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.FixedLenghtColumn;
import com.ralbera.m2crm.instructions.model.InstructionModel;

import org.apache.log4j.Logger;

public class TransactiveABAFileControlDataModelImpl extends InstructionExportFixedLength {

    private static final Logger logger = Logger.getLogger(TransactiveABAFileControlDataModelImpl.class);

    public enum TranzactiveABAControlColumn implements FixedLenghtColumn {

        RECORD_TYPE(1,1,1,BaseExportController.NUMERIC_FF),
        RESERVED(2,8,7,BaseExportController.ALPHA_FF),
        RESERVED2(9,20,12,BaseExportController.ALPHA_FF),
        BATCH_NET_TOTAL_AMOUNT(21,30,10,BaseExportController.ALPHA_FF),
        BATCH_CREDIT_TOTAL_AMOUNT(31,40,10,BaseExportController.ALPHA_FF),
        BATCH_DEBIT_TOTAL_AMOUNT(41,50,10,BaseExportController.ALPHA_FF),
        RESERVED3(51,74,24,BaseExportController.ALPHA_FF),
        BATCH_TOTAL_ITEM_COUNT(75,80,6,BaseExportController.ALPHA_FF),
        RESERVED4(81,120,40,BaseExportController.ALPHA_FF);

        /**
         * Built once per enum constant, so every instance of this model shares the same
         * FixedRecordType objects.
         */
        FixedRecordType fixedRecordType;

        TranzactiveABAControlColumn(int startPosition, int endPosition, int length, FixedFieldFormat fieldFormat) {
            this.fixedRecordType = new FixedRecordType(name(),startPosition,endPosition,length,fieldFormat);
        }

        public FixedRecordType getFixedRecordType() {
            return fixedRecordType;
        }

    }

    public TransactiveABAFileControlDataModelImpl() {
        // values() returns the constants in declaration order, which keeps each list index equal
        // to the column's ordinal, as setValue requires.
        for (TranzactiveABAControlColumn column:TranzactiveABAControlColumn.values()) {
            getModelItems().add("");
            getRecordTypes().add(column.getFixedRecordType());
        }
        // These calls must come after the loop because setValue replaces existing slots. The
        // preset strings fit their widths of 1 and 7; anything longer would throw
        // IllegalArgumentException.
        setValue(TranzactiveABAControlColumn.RECORD_TYPE,"7");
        setValue(TranzactiveABAControlColumn.RESERVED,"999-999");
    }

    @Override
    public void fillModel(InstructionModel instructionModel) {

    }

}
