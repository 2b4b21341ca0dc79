package com.ralbera.m2crm.instructions.export.impl;

/**
 * Describes one column of a fixed length record: its name, its start and end positions
 * (1-based, inclusive), its length and the format used to pad it.
 */
public class FixedRecordType {

    private final String typeName;
    private final int startPosition;
    private final int endPosition;
    private final int length;
    private final FixedFieldFormat fieldFormat;

    /**
     * Length is stored as given, not derived from the positions; with 1-based inclusive positions,
     * 5 to 9 span 5 characters.
     */
    public FixedRecordType(String typeName, int startPosition, int endPosition, int length, FixedFieldFormat fieldFormat) {
        this.typeName = typeName;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.length = length;
        this.fieldFormat = fieldFormat;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getLength() {
        return length;
    }

    public FixedFieldFormat getFieldFormat() {
        return fieldFormat;
    }
}
