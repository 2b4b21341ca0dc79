/*
 * Describes the header record of a fixed-length export. The nested enum gives each column its
 * 1-based start and end positions, its length and its field format. The constructor adds one empty
 * value and one FixedRecordType per column to the base class lists, then presets the record type
 * "00" and the payer institution code. The typed getValue and setValue only pass the column on to
 * the superclass. fillModel changes nothing, so every value apart from the two presets comes from
 * setValue calls.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.FixedLenghtColumn;
import com.ralbera.m2crm.instructions.model.InstructionModel;

import org.apache.log4j.Logger;

public class ANZTAHeaderDataModelImpl extends InstructionExportFixedLength {

    private static final Logger logger = Logger.getLogger(ANZTAHeaderDataModelImpl.class);

    /**
     * The fixed length columns of the header record.
     */
    public static enum ANZTAColumnHeader implements FixedLenghtColumn {

        /**
         * Positions are 1-based and inclusive, so the length is end minus start plus one (1 to 2
         * gives 2). The six widths 2+3+8+6+3+179 add up to 201, which is where FILLER ends.
         */
        RECORD_TYPE(1, 2, 2, ANZTAExportController.NUMERIC_FF),
        PAYER_INSTITUTION_CODE(3, 5, 3, ANZTAExportController.ALPHA_FF),
        FILE_CREATION_DATE(6, 13, 8, ANZTAExportController.NUMERIC_FF),
        FILE_CREATION_TIME(14, 19, 6, ANZTAExportController.NUMERIC_FF),        
        FILE_NUMBER(20, 22, 3, ANZTAExportController.NUMERIC_ZERO_FF),
        FILLER(23, 201, 179, ANZTAExportController.ALPHA_FF);

        FixedRecordType fixedRecordType;

        private ANZTAColumnHeader(int startPosition, int endPosition, int length, FixedFieldFormat fieldFormat) {
            // The enum constant's name is passed as the column name of its FixedRecordType.
            this.fixedRecordType = new FixedRecordType(this.name(), startPosition, endPosition, length, fieldFormat);
        }

        @Override
        public FixedRecordType getFixedRecordType() {
            return this.fixedRecordType;
        }
    }

    public ANZTAHeaderDataModelImpl() {
        // One empty item and one record type are added per constant, in declaration order, so both
        // lists stay the same length and keep the columns in the same order.
        for (ANZTAColumnHeader column : ANZTAColumnHeader.values()) {
            this.getModelItems().add("");
            this.getRecordTypes().add(column.getFixedRecordType());
        }
        this.setValue(ANZTAColumnHeader.RECORD_TYPE, "00");
        this.setValue(ANZTAColumnHeader.PAYER_INSTITUTION_CODE, "ANZ");
    }

    public String getValue(ANZTAColumnHeader column) {
        return super.getValue(column);
    }

    public void setValue(ANZTAColumnHeader column, String value) {
        super.setValue(column, value);
    }

    @Override
    public void fillModel(InstructionModel instructionModel) {               
                
    }
}
