package com.ralbera.m2crm.compliance.profile_update;

import com.ralbera.m2crm.data.FinancialPosition;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
* The table model for use with the FinancialPositionTable component.
*
* @see	FinancialPositionTable
*/
class FinancialPositionTableModel extends AbstractTableModel {

	/**
	* Blank constructor.
	*/
	public FinancialPositionTableModel() {	
	}

	/** 
	* The underlying data object list, containing FinancialPosition objects 
	*/
	private List moInstances = new ArrayList();
	
	/**
	* Gets a list of all the items in the model.
	*
	* @return	the list of instances; note that this is a copy of the list,
	*				so it cannot be used to alter the model directly.
	*/	
	public List getInstances() {
		// A fresh list is returned, so callers can change it without changing the rows; the
		// elements themselves are shared.
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}
	/**
	* Returns a specific financial position data object.
	*
	* @param iRow the row index of the financial position data object to obtain.
	* @return the financial position data object currently in the specified row,
	* or null if the row is out of range.
	*/
	public FinancialPosition get(int iRow) {
		FinancialPosition oResult = null;
		// Out of range rows, including -1, give null rather than an exception.
		if (iRow >= 0 && iRow < moInstances.size()) {
			oResult = (FinancialPosition)moInstances.get(iRow);
		}
		return oResult;
	}
	/**
	* Gets the index of the row that displays a given object
	*
	* @param	oFinancialPosition the financial position to get the index for
	* @return	the index of the row that displays the given item, or -1 if the object is not
	*				contained in the model.
	*/
	public int getIndex(FinancialPosition oFinancialPosition) {
		// Matching uses equals, so the first equal item is found, not necessarily the same object.
		return moInstances.indexOf(oFinancialPosition);		
	}
	/**
	* Clears all the data in the model.
	*/
	public void clear() {
		moInstances.clear();
		fireTableDataChanged();
	}
	/**
	* Clears the list of items shown in the table and
	* sets the supplied list of financial positions to display.
	*
	* @param oList the list of financial positions to display in the table
	* (should be a list of FinancialPosition objects).
	*/
	public void set(List oList) {
		// Clears and then appends, so the list passed in is copied into the model; later changes
		// to it do not show in the table.
		moInstances.clear();
		add(oList);
	}
	/**
	* Adds a financial position to the model.
	*
	* @param oInstance the financial position to store in the model
	*/
	public void add(FinancialPosition oInstance) {
		// Null and duplicate items are accepted; duplicates show as separate rows.
		moInstances.add(oInstance);
		fireTableDataChanged();
	}
	/**
	* Removes an instance from the model
	*
	* @param	oInstance the instance to remove
	*/
	public void remove(FinancialPosition oInstance) {
		// Only the first equal item is removed; the whole table is refreshed even if nothing was
		// removed.
		moInstances.remove(oInstance);
		fireTableDataChanged();
	}
	/**
	* Gets a whole lot of instances and appends them to the model
	*
	* @param	oList a list of instances to append.
	*/
	public void add(List oList) {
		// A null list throws NullPointerException before any refresh event is fired.
		moInstances.addAll(oList);
		fireTableDataChanged();		
	}
	
	/** 
	* Implementation of the isCellEditable method as defined in the TableModel interface.
	*
	* Cells in this model are never editable.
	*
	* @param iRow index of the row (not used).
	* @param iCol index of the column (not used).
	* @return always false.
	*/
	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}

	/** 
	* Implementation of the getColumnClass method as defined in the
	* AbstractTableModel interface.
	*
	* Returns the class of the object contained in each cell in the table.
	*
	* @param iCol index of the column being requested (not used).
	* @return the class of the cell object.
	*/
	public Class getColumnClass(int iCol) {
		// Declares String for both columns whatever the item getters return.
		return String.class;
	}


	/** 
	* Implementation of the getRowCount method as defined in the TableModel
	* interface.
	*/
	public int getRowCount() {
		return moInstances.size();
	}

	/** 
	* Implementation of the getColumnCount method as defined in the TableModel
	* interface.
	*
	* Always returns 2.  There are 2 columns in the table.
	*/
	public int getColumnCount() {
		return 2;
	}

	/** 
	* Implementation of the getColumnName method as defined in the TableModel
	* interface.
	*
	* This model does not use column headers, so this method
	* always returns an empty string.
	*
	* @param iCol index of the column being requested (not used).
	* @return an empty column name.
	*/
	public String getColumnName(int iCol) {
		return "";
	}

	/**
	* Provides the value shown in a cell: the classification in the first
	* column and the value in the second.
	*
	* @param iRow the row number being requested in the table model.
	* @param iCol the column number being requested in the table model.
	* @return that object's value.
	*/
	public Object getValueAt(int iRow, int iCol) {
		// Columns other than 0 and 1 show an empty string.
		Object oResult = "";

		// A row out of range gives null here, so reading column 0 or 1 for it throws
		// NullPointerException.
		FinancialPosition oFinancialPosition = get(iRow);
		if (iCol == 0) {
			oResult = oFinancialPosition.getClassification();
		} else if (iCol == 1) {
			oResult = oFinancialPosition.getValue();
		}
		return oResult;
	}
	/**
	* Redisplays the row specified
	*
	* @param	iRow	the row to redisplay
	*/
	public void redisplayRow(int iRow) {
		// Refreshes a single row only; the row count is unchanged.
		fireTableRowsUpdated(iRow, iRow);
	}
	public void setValueAt(Object oValue, int iRow, int iCol) {
		// read only model
	}
}
