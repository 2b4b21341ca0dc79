/*
 * Read-only table model for choosing a holding, with five columns: exchange and asset code, asset
 * name, quantity, currency, and a fifth column. The fifth column shows maturity date or average
 * cost price, fixed by the constructor flag. Rows are HoldingData kept in an internal list, which
 * setInstances replaces wholesale before firing a full data change.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.m2crm.movement_entry.data.HoldingData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class HoldingsSelectionTableModel extends AbstractTableModel {

	/**
	 * Decides column 4's header, class and value, and is set once, so a given model cannot switch
	 * between the two.
	 */
	private final boolean showPrivateMaturityDate;

	public HoldingsSelectionTableModel(boolean showPrivateMaturityDate) {
		this.showPrivateMaturityDate = showPrivateMaturityDate;
	}

	public Class getColumnClass(int col) {

        switch(col) {
            case 0: return String.class;

            case 1: return String.class;

            case 2: return Double.class;

            case 3: return String.class;

            case 4: 
                    if(showPrivateMaturityDate) return String.class;
                    else return Double.class;

            default: return String.class;
        }
    }
    
	public int getColumnCount() {
        return 5;
	}
	
	public int getRowCount() {
        return moInstances.size();
    }
    
    private List moInstances = new ArrayList();
    
    /**
     * Returns a copy that callers can reorder and pass back; setInstances clears its list before
     * copying, so passing in the internal list itself would empty it.
     */
    public List getInstances() {
        List oResult = new ArrayList();
        oResult.addAll(moInstances);
        return oResult;
    }
    
    public void setInstances(List oInstances) {
        moInstances.clear();
        moInstances.addAll(oInstances);
        fireTableDataChanged();
    }
    
    /**
     * Lookup is by equality and returns -1 when the holding is not listed.
     */
    public int getIndexOf(HoldingData oInstance) {
        return moInstances.indexOf(oInstance);
    }
    
    public String getColumnName(int iIndex) {
        switch(iIndex) {
            case 0: return "Exchange:Symbol";

            case 1: return "Asset Description";

            case 2: return "Holding Qty";

            case 3: return "Holding Ccy";

            case 4: 
                if(showPrivateMaturityDate) return "Maturity Date";
                else return "Avg Cost Price";
            default: return "";
        }
        

    }
    
    public HoldingData getInstance(int iIndex) {
        return (HoldingData)moInstances.get(iIndex);
    }
    
    
    public boolean isCellEditable(int iRow, int iCol) {
        return false;
    }
    
    public Object getValueAt(int iRow, int iCol) {
        // Out-of-range rows give an empty string instead of throwing.
        if(iRow < 0 || iRow >= getRowCount()) return "";
        
        HoldingData oRow = (HoldingData)moInstances.get(iRow);
        
        switch(iCol) {

            case 0: 
                    // Example: exchange code "X" with asset code "ABC" gives "X:ABC", and a
                    // holding with no exchange shows "PRIVATE:ABC".
                    if(oRow.getExchange() != null) return oRow.getExchange().getCode() + ":" + oRow.getAssetCode();
                    else return "PRIVATE:" + oRow.getAssetCode();

            case 1: return oRow.getAssetName();
            case 2: return oRow.getQty();
            case 3: return oRow.getCcy();       	
            case 4: 
            	if(showPrivateMaturityDate)
            	{
            		return oRow.getMaturityDate();
            	}
            	else
            	{
            		return oRow.getAvgPrice();
            	}
            default: return "";
        }
        

    }
}
