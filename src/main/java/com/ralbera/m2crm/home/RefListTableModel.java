/*
 * Holds a list of RefItem objects as a one-column, read-only table that shows each item's name
 * under a header that can be changed. Every mutator changes the list and then fires a data-changed
 * event, so attached tables repaint.
 */
package com.ralbera.m2crm.home;

import com.ralbera.m2crm.data.RefItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * <p>Simple table model.</p>
 */
class RefListTableModel extends AbstractTableModel {

	public RefListTableModel() {
		moInstances = new ArrayList();
	}

	private String msColumnName = "Ref Items";

	public void setColumnName(String oColumnName) {
		msColumnName = oColumnName;
	}
	private List moInstances;

	/**
	 * Returns a new list, so changes made to it do not reach the table.
	 */
	public List getInstances() {
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}

	/**
	 * A negative row, such as -1 from a table with no selection, returns null instead of throwing.
	 */
	public Object get(int iRow) {
		Object oResult = null;
		if (iRow > -1) {
			oResult = moInstances.get(iRow);
		}
		return oResult;
	}

	public int getIndex(Object oAdviceItem) {
		return moInstances.indexOf(oAdviceItem);
	}

	public void clear() {
		moInstances.clear();
		fireTableDataChanged();
	}

	/**
	 * Clearing and then adding fires a single data-changed event for the whole replacement.
	 */
	public void set(List oList) {
		moInstances.clear();
		add(oList);
	}

	public void set(Object oInstance) {
		moInstances.clear();
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	public void add(Object oInstance) {
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	public void add(List oList) {
		moInstances.addAll(oList);
		fireTableDataChanged();
	}

	@Override
	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}

	@Override
	public void setValueAt(Object oValue, int iRow, int iCol) {
	}

	@Override
	public Class getColumnClass(int iCol) {
		return java.lang.String.class;
	}

	@Override
	public int getRowCount() {
		return moInstances.size();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getColumnName(int iCol) {
		if (iCol == 0) {
			return msColumnName;
		}
		return "";
	}

	@Override
	public Object getValueAt(int iRow, int iCol) {
		Object oResult = "";

		// Every stored item must be a RefItem, or this cast fails when the row is drawn.
		RefItem oBranchOffice = (RefItem) get(iRow);

		if (iCol == 0) {
			oResult = oBranchOffice.getName();
		}

		return oResult;
	}

	public void redisplayRow(int iRow) {
		fireTableRowsUpdated(iRow, iRow);
	}
}
