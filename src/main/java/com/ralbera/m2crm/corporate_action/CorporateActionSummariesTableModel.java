/*
 * Adapts a list of corporate action beans to a two-column Swing table showing each bean's
 * effective date and action type. The list is read on every call, so row count and cell values
 * follow whatever it holds. Callers can also fetch the bean behind a row, or find the row whose
 * source reference matches a string.
 */
package com.ralbera.m2crm.corporate_action;

import com.ralbera.m2web.asset.CorporateActionBean;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model for the list of CorporateAction summaries.
 */
public class CorporateActionSummariesTableModel extends AbstractTableModel 
{
	/**
	 * Held by reference, not copied; must be non-null because getRowCount calls size on it.
	 */
	private List<CorporateActionBean> summaries;

  	public CorporateActionSummariesTableModel(List<CorporateActionBean> summaries) 
  	{
		this.summaries = summaries;
  	}

	@Override
	public int getRowCount() {
		return summaries.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int iCol) {
		switch(iCol)
		{
			case 0:
				return "Date";
			case 1:
				return "Type";
			default:
				throw new RuntimeException("invalid col");
		}
	}

	@Override
    public Class getColumnClass(int iCol) 
	{
		switch(iCol)
		{
			case 0:
				return String.class;
			case 1:
				return String.class;
			default:
				throw new RuntimeException("invalid col");
		}
    }
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		// An out-of-range row index throws from List.get before any column is checked.
		CorporateActionBean ca = summaries.get(rowIndex);
		switch (columnIndex) 
		{
			case 0:
				return ca.getEffectiveDate();
			case 1:
				return ca.getCorpActionType();
			default:
				throw new RuntimeException("invalid col");
		}
	}

	public CorporateActionBean getRow(int row) {
		return summaries.get(row);
	}
	
	/**
	 * Returns -1 when nothing matches; with duplicate references the lowest row wins. A bean with
	 * a null source reference throws at equals.
	 */
	public int getRowContainingSummaryItem(String sourceRef)
	{
		int row = -1;
		for(int i = 0; i < summaries.size(); i++)
		{
			CorporateActionBean ca = summaries.get(i);
			if(ca.getSourceReference().equals(sourceRef))
			{
				row = i;
				break;
			}
		}
		return row;
	}
}
