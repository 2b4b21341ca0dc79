/*
 * Holds one imported row for validation. It keeps the raw column values with a matching array of
 * per-column error flags, the source row number, and a row-level error flag, message and duplicate
 * marker. The panel builds these rows from importer results, and the table model reads and edits
 * them by value index.
 */
package com.ralbera.m2crm.movement_entry.importM2.validation;

public class ImportValidationData
{
    /**
     * Value index n backs table column n+1, because table column 0 shows the row number instead.
     */
    private String []columnVals;
    private Boolean []columnErrors;
    private String rowErrorMessage;
    private boolean rowError;
    private int rowNumber;
    private boolean duplicate;

    public ImportValidationData(){}

    /**
     * Returns the stored array itself, the same one getColumnVals gives, so edits made through
     * setColumnValueAt are what the next import run reads.
     */
    public String[] getValues()
    {
        return this.columnVals;
    }

    /**
     * Keeps both arrays by reference, so later writes through setColumnValueAt change the caller's
     * array too.
     */
    public ImportValidationData(int rowNumber, String []columnVals, Boolean []columnErrors, String rowErrorMessage, boolean rowError, boolean duplicate)
    {
        this.rowNumber = rowNumber;
        this.columnVals = columnVals;
        this.columnErrors = columnErrors;
        this.rowError = rowError;
        this.rowErrorMessage = rowErrorMessage;
        this.duplicate = duplicate;
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    public void setDuplicate(boolean duplicate) {
        this.duplicate = duplicate;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public String[] getColumnVals() {
        return columnVals;
    }

    public void setColumnVals(String[] columnVals) {
        this.columnVals = columnVals;
    }

    public Boolean[] getColumnErrors() {
        return columnErrors;
    }

    public void setColumnErrors(Boolean[] columnErrors) {
        this.columnErrors = columnErrors;
    }

    public String getRowErrorMessage() {
        return rowErrorMessage;
    }

    public void setRowErrorMessage(String rowErrorMessage) {
        this.rowErrorMessage = rowErrorMessage;
    }

    public boolean isRowError() {
        return rowError;
    }

    public void setRowError(boolean rowError) {
        this.rowError = rowError;
    }

    public void setColumnValueAt(int index, String value){
        this.columnVals[index] = value;
    }

    /**
     * Unboxes the Boolean, so a null entry throws a NullPointerException, and an index past the
     * array throws an ArrayIndexOutOfBoundsException.
     */
    public boolean isColumnErrorAt(int index){
        return this.columnErrors[index];
    }

    public String getColumnValueAt(int index){
        return this.columnVals[index];
    }

    public boolean getColumnErrorsAt(int index){
        return this.columnErrors[index];
    }

}
