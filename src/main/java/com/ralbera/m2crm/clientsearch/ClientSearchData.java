/*
 * Holds one search result row: its column values as a string array, plus the M2 ID that identifies
 * the row.
 */
package com.ralbera.m2crm.clientsearch;

public class ClientSearchData {

    private String columnVals[];
    private String m2ID;


    public ClientSearchData() {
    }

    /**
     * The array is stored by reference, not copied. getValues and getColumnVals both return that
     * same array.
     */
    public ClientSearchData(String[] values, String m2ID) {
        this.columnVals  = values;
        this.m2ID       = m2ID;
    }

    public String[] getValues() {
        return this.columnVals;
    }

    public String[] getColumnVals() {
        return columnVals;
    }

    public void setColumnVals(String[] columnVals) {
        this.columnVals = columnVals;
    }

    public String getM2ID() {
        return m2ID;
    }

    public void setM2ID(String m2ID) {
        this.m2ID = m2ID;
    }
}
