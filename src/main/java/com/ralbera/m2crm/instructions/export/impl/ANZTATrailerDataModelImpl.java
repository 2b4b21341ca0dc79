/*
 * Describes the trailer record of the same fixed-length export, with the header's first five
 * columns followed by a payment count and a payment amount. The constructor adds one empty value
 * and one FixedRecordType per column, in enum order, then presets the record type "99" and the
 * payer institution code. The typed getValue and setValue pass the column on to the superclass.
 */
package com.ralbera.m2crm.instructions.export.impl;

import com.ralbera.m2crm.instructions.export.FixedLenghtColumn;
import com.ralbera.m2crm.instructions.model.InstructionModel;

import java.util.List;

import org.apache.log4j.Logger;

public class ANZTATrailerDataModelImpl extends InstructionExportFixedLength {

    private static final Logger logger = Logger.getLogger(ANZTATrailerDataModelImpl.class);

    /**
     * The fixed length columns of the trailer record.
     */
    public static enum ANZTAColumnTrailer implements FixedLenghtColumn {

        /**
         * The first seven widths add up to 46, and FILLER's 155 brings the declared total to 201,
         * the same record length as the header.
         */
        RECORD_TYPE(1, 2, 2, BaseExportController.NUMERIC_FF),
        PAYER_INSTITUTION_CODE(3, 5, 3, BaseExportController.ALPHA_FF),
        FILE_CREATION_DATE(6, 13, 8, BaseExportController.NUMERIC_FF),
        FILE_CREATION_TIME(14, 19, 6, BaseExportController.NUMERIC_FF),        
        FILE_NUMBER(20, 22, 3, BaseExportController.NUMERIC_ZERO_FF),
        /**
         * The count and the amount use the zero-filler numeric format, which allows only digits.
         */
        NUMBER_OF_PAYMENTS(23, 31, 9, BaseExportController.NUMERIC_ZERO_FF),
        AMOUNT_OF_PAYMENTS(32, 46, 15, BaseExportController.NUMERIC_ZERO_FF),
        FILLER(23, 201, 155, BaseExportController.ALPHA_FF);

        FixedRecordType fixedRecordType;

        private ANZTAColumnTrailer(int startPosition, int endPosition, int length, FixedFieldFormat fieldFormat) {
            this.fixedRecordType = new FixedRecordType(this.name(), startPosition, endPosition, length, fieldFormat);
        }

        @Override
        public FixedRecordType getFixedRecordType() {
            return this.fixedRecordType;
        }
    }

    public ANZTATrailerDataModelImpl() {
        // This keeps the item list and the record-type list aligned with the constant order, as in
        // the header model.
        for (ANZTAColumnTrailer column : ANZTAColumnTrailer.values()) {
            this.getModelItems().add("");
            this.getRecordTypes().add(column.getFixedRecordType());
        }
        // Record type 99 marks the trailer, where the header uses 00.
        this.setValue(ANZTAColumnTrailer.RECORD_TYPE, "99");
        this.setValue(ANZTAColumnTrailer.PAYER_INSTITUTION_CODE, "ANZ");
    }

    public String getValue(ANZTAColumnTrailer column) {
        return super.getValue(column);
    }

    public void setValue(ANZTAColumnTrailer column, String value) {
        super.setValue(column, value);
    }

    @Override
    public void fillModel(InstructionModel instructionModel) {               
                
    }

    @Override
    public List<String> getItems() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getClipboardData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
