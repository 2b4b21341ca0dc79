/*
 * A table model over ClientSearchData rows, with column names set through setColumns. A cell is
 * read from the row's value array, shifted by a column offset.
 */
package com.ralbera.m2crm.clientsearch;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;

public class ClientSearchTableModel  extends GenericTableModel<ClientSearchData> {

    private int columnCount;
    private String[] moColumns;
    private int columnIdxOffset = 0;


    public ClientSearchTableModel() {
    }

    /**
     * Stays 0 until setColumns is called, so the table shows no columns before then.
     */
    public int getColumnCount() {
        return this.columnCount;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        ClientSearchData data = this.getInstance(rowIndex);
        // With offset 1, column 0 reads values[1]. Each row's array must have at least columnCount
        // + offset entries.
        return data.getValues()[columnIndex + columnIdxOffset];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Columns 0 and 20 are read-only; every other column is editable.
        if ((columnIndex == 0) || (columnIndex == 20)) {
            return false;
        }
        return true;
    }

    public String getColumnName(int col) {
        return moColumns[col];
    }

    public void setColumns(String[] columns) {
        this.moColumns = columns;
        columnCount = moColumns.length;
    }

    public String[] getColumns() {
        return this.moColumns;
    }

    public void setColumnIndexOffset(int offset) {
        this.columnIdxOffset = offset;
    }
}
