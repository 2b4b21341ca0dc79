/*
 * Holds the advice items behind a one-column, read-only table and shows each item under a title
 * that defaults to "col". Every change to the list fires a full data-changed event so the attached
 * tables repaint, while redisplayRow repaints one row without changing any data.
 */
package com.ralbera.m2crm.compliance.record_advice;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class AdviceItemTableModel extends AbstractTableModel
{

	private List moInstances;


	public AdviceItemTableModel()
	{
		moInstances = new ArrayList();
	}


	private String msColumnName = "col";


	public void setColumnName(String columnName)
	{
		msColumnName = columnName;
	}


	public List getInstances()
	{
		// Returns a copy, so callers can change the result without touching the rows the table
		// shows.
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}


	public Object get(int iRow)
	{
		Object oResult = null;
		// A row of -1, which JTable reports when nothing is selected, gives null instead of an
		// index error.
		if (iRow > -1)
		{
			oResult = moInstances.get(iRow);
		}
		return oResult;
	}


	public int getIndex(Object oAdviceItem)
	{
		return moInstances.indexOf(oAdviceItem);
	}


	public void clear()
	{
		moInstances.clear();
		this.fireTableDataChanged();
	}


	public void set(List oList)
	{
		// No event is fired here because add(List) fires once after the new items are in.
		moInstances.clear();
		add(oList);
	}


	public void set(Object oInstance)
	{
		moInstances.clear();
		moInstances.add(oInstance);
		this.fireTableDataChanged();
	}


	public void add(Object oInstance)
	{
		moInstances.add(oInstance);
		this.fireTableDataChanged();
	}


	public void add(List oList)
	{
		moInstances.addAll(oList);
		this.fireTableDataChanged();
	}


	public boolean isCellEditable(int iRow, int iCol)
	{
		return false;
	}


	public Class getColumnClass(int iCol)
	{
		return String.class;
	}


	public int getRowCount()
	{
		return moInstances.size();
	}


	public int getColumnCount()
	{
		return 1;
	}


	public String getColumnName(int iCol)
	{
		if (iCol == 0)
		{
			return msColumnName;
		}
		return "";
	}


	public Object getValueAt(int iRow, int iCol)
	{
		Object oResult = "";
		Object oAdviceItem = this.get(iRow);
		if (iCol == 0)
		{
			// Joining the item with an empty string shows its toString text.
			oResult = oAdviceItem + "";
		}
		return oResult;
	}


	public void redisplayRow(int iRow)
	{
		this.fireTableRowsUpdated(iRow, iRow);
	}


	public void setValueAt(Object oValue, int row, int col)
	{}


	private static final Logger moLogger = Logger
			.getLogger(AdviceItemTableModel.class);

}
