package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileRow;
import com.ralbera.m2crm.data.ProfileRowValue;

import javax.swing.table.AbstractTableModel;

/**
 * Exposes a ClientProfile as rows and columns. With no profile it has no rows, no columns and no
 * editable cells.
 */
class ClientProfileTableModel extends AbstractTableModel
{
	private ClientProfile moClientProfile = null;
	
	public void setClientProfile(ClientProfile oClientProfile)
	{
		moClientProfile = oClientProfile;
		fireTableStructureChanged();
	}
	
	/**
	 * Constructs a new ClientProfileTableModel.
	 */
	public ClientProfileTableModel()
	{
		super();
	}

	public void redisplay()
	{
		fireTableDataChanged();
	}

	private boolean inEditMode = false;
	/**
	 * Cells are editable only when the profile's version matches the version
	 * of its category.
	 */
	public boolean isCellEditable(int iRow, int iCol)
	{
		// The flag turns a nested call made during the check into a refusal. The finally block
		// always clears it, even when parsing throws.
		if(inEditMode) return false;// don't let a re-entrant call through
		
		inEditMode = true;
		try {
			if(moClientProfile == null)
				return false; // no value to display
		
			// check version here
			if(moClientProfile.getVersion() ==
				Integer.parseInt(moClientProfile.getProfileCategory().getVersion()))
			{
				// version number is current, so we should allow cell editing
				return true;
			}
			return false;
		} finally {
			inEditMode = false;
		}
	}
	
	/**
	 * The values are all Strings by default - renderers take care of the detail.
	 */
	public Class getColumnClass(int iCol)
	{
		// Every column reports String, so the table's String default renderer applies wherever
		// setupColumns() set none.
		return String.class;
	}
	
	/**
	 * Returns the rowcount
	 */
	public int getRowCount()
	{
		if(moClientProfile != null)
		{
			return moClientProfile.getRowCount();
		}
		
		return 0;
	}

	/**
	 * Returns the column count
	 */
	public int getColumnCount()
	{
		if(moClientProfile != null)
		{
			return moClientProfile.getProfileCategory().getColumnCount();
		}
		
		return 0;
	}

	/**
	 * Returns the column name - i.e. for the top row to display
	 */
	public String getColumnName(int iCol)
	{
		if(moClientProfile != null)
		{
			ProfileColumn oColumn = moClientProfile.getProfileCategory().getColumn(iCol);
			String sColumnName = oColumn.getTitle();
			// An empty title falls back to the column number, e.g. "Column 3".
			if(sColumnName.length() == 0)
				sColumnName = "Column " + oColumn.getColumnNumber();
			return sColumnName;
		}
		return "";
	}

	/**
	 * Retrieves the value for convert into a string for display to the user.
	 * @param iRow
	 * @param iCol
	 * @return the stored value, or an empty string if there is none
	 */
	public Object getValueAt(int iRow, int iCol)
	{
		Object oResult = "";

		if(moClientProfile != null)
		{
			ProfileRow oRow = moClientProfile.getRow(iRow);
			if(oRow != null)
			{
				ProfileRowValue oRowValue = oRow.getValue(iCol);
				// A non-null row is assumed to hold a value object for every column.
				oResult = oRowValue.getValue();
			}
		}
			
		return oResult;
	}
	
	public void setValueAt(Object oValue, int iRow, int iCol)
	{
		if(moClientProfile != null)
		{
			ProfileRow oRow = moClientProfile.getRow(iRow);
			if(oRow == null) return;
			
			ProfileRowValue oRowValue = oRow.getValue(iCol);
			// null is stored as an empty string; anything else is stored as its trimmed
			// toString(). So "  12 " becomes "12", and a combo's ProfileOption is stored as its
			// text.
			String sValue = "";
			if(oValue != null)
				sValue = oValue.toString().trim();
			
			oRowValue.setValue(sValue, true);
		}
	}

	public void redisplayRow(int iRow)
	{
		fireTableRowsUpdated(iRow, iRow);
	}
}
