/*
 * Read-only table model that lists holdings under four columns (quantity, account, currency and
 * cost), with headers taken from the public masColumns array. setInstances replaces the rows and
 * refreshes the table, and getInstance and getIndexOf map between row positions and HoldingData
 * objects.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.m2crm.movement_entry.data.HoldingData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class HoldingsTableModel extends AbstractTableModel {
    
	public int getColumnCount() {
        // The column count follows masColumns, so the headers and the cases in getValueAt must
        // change together.
        return masColumns.length;
	}
	
	public int getRowCount() {
        return moInstances.size();
    }
    
    private List moInstances = new ArrayList();
    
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
        return (HoldingData)moInstances.get(iIndex);
    }
    
    public static final String[] masColumns = new String[] {
    	"Qty/Face Value", "Account", "Ccy", "Holding Cost"
    };
    
    
    public boolean isCellEditable(int iRow, int iCol) {
        return false;
    }
    
    public Object getValueAt(int iRow, int iCol) {
        // Out-of-range rows give an empty string instead of throwing.
        if(iRow < 0 || iRow >= getRowCount()) return "";
        
        HoldingData oRow = (HoldingData)moInstances.get(iRow);
        
        switch(iCol) {
            case 0: return oRow.getQty();
            case 1: return oRow.getAccount();
            case 2: return oRow.getCcy();
            case 3: return oRow.getCost();
            default: return "";
        }
        

    }
}
