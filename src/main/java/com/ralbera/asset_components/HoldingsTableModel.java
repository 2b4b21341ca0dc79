/*
 * Read-only table model backing the holdings dialog; it keeps its own list of holdings and maps
 * each row to four columns by position.
 */
package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class HoldingsTableModel extends AbstractTableModel {

    public int getColumnCount() {
        return masColumns.length;
    }

    public int getRowCount() {
        return moInstances.size();
    }

    private List moInstances = new ArrayList();

    /**
     * Copies the given holdings into the model's own list and notifies listening tables to redraw;
     * passing null would throw from addAll.
     */
    public void setInstances(List oInstances) {
        moInstances.clear();
        moInstances.addAll(oInstances);
        fireTableDataChanged();
    }

    public int getIndexOf(HoldingData oInstance) {
        return moInstances.indexOf(oInstance);
    }

    public String getColumnName(int iIndex) {
        return masColumns[iIndex];
    }

    public HoldingData getInstance(int iIndex) {
        return (HoldingData) moInstances.get(iIndex);
    }

    /**
     * The column count comes from this array, so a new name also needs a matching case in
     * getValueAt.
     */
    public final static String[] masColumns = {"Qty/Face Value",
        "Account",
        "Ccy",
        "Holding Cost"};

    public boolean isCellEditable(int iRow, int iCol) {
        return false;
    }

    public Object getValueAt(int iRow, int iCol) {
        // Out-of-range rows and unknown columns render as empty text instead of throwing.
        if (iRow < 0 || iRow >= getRowCount()) {
            return "";
        }
        HoldingData oRow = (HoldingData) moInstances.get(iRow);
        switch (iCol) {
            case 0:
                return oRow.getQty();
            case 1:
                return oRow.getAccount();
            case 2:
                return oRow.getCcy();
            case 3:
                return oRow.getCost();
        }
        return "";
    }
}
