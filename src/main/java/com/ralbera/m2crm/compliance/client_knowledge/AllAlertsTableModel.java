/*
 * Holds the raw list of ClientProxy rows behind AllAlertsTable and exposes them as two read-only
 * String columns. It fires a full data-changed event after every change to the list.
 */
package com.ralbera.m2crm.compliance.client_knowledge;

import com.ralbera.m2crm.data.ClientProxy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class AllAlertsTableModel extends AbstractTableModel {
	
	public AllAlertsTableModel() {
	}

	private List moInstances = new ArrayList();

	/**
	 * Returns a new list, so callers changing it do not alter the table's rows; the clients
	 * themselves are shared.
	 */
	public List getInstances() {
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}

	public ClientProxy get(int iRow) {
		return (ClientProxy)moInstances.get(iRow);
	}
	
	public int getIndex(ClientProxy oInstance) {
		return moInstances.indexOf(oInstance);
	}
	 
	public void clear() {
		moInstances.clear();
		fireTableDataChanged();
	}
	
	/**
	 * Clears and refills in one step, so listeners get a single change event from add.
	 */
	public void set(List oList) {
		moInstances.clear();
		this.add(oList);
	}
	
	public void add(ClientProxy oInstance) {
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	public void remove(ClientProxy oInstance) {
		moInstances.remove(oInstance);
		fireTableDataChanged();
	}
	
	public void add(List oList) {
		moInstances.addAll(oList);
		fireTableDataChanged();
	}	

	public boolean isCellEditable (int iRow, int iCol) {
		return false;
	}

	public Class getColumnClass (int iCol) {
		return String.class;
	}

	public int getRowCount() { return moInstances.size(); }

	public int getColumnCount() { return 2; }

	public String getColumnName(int iCol) {
		return "";
	}

	/**
	 * Column 1 is blank for clients with no alerts: a count of 3 shows "3", and a count of 0 shows
	 * an empty string.
	 */
	public Object getValueAt (int iRow, int iCol) {
		Object oResult = "";
		ClientProxy oInstance = this.get(iRow);
		if (iCol == 0)
			oResult = oInstance.getSearchName();
		else if (iCol == 1 && oInstance.getAlertCount() > 0) {
			oResult = oInstance.getAlertCount() + ""; 
		}
		
		return oResult;
		
	}

	public void setValueAt(ClientProxy oValue, int iRow, int iCol) 
	{
	}
	
	/**
	 * Fires an update for one row only; AllAlertsTable.redisplayInstance uses it.
	 */
	public void redisplayRow(int iRow) {
		fireTableRowsUpdated(iRow, iRow);
	}


}
