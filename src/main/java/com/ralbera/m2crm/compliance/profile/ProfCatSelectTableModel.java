/*
 * Holds the ClientProfileWrapper rows behind ProfCatSelectTable and turns each into six read-only
 * text columns: group, category name, multiple label, profile version, latest category version and
 * update status. Both add methods re-sort the whole list through ProfileCategoryImpl.compare,
 * while addMultiple inserts next to an existing category without sorting. Each change fires a full
 * data-changed event, so the view repaints all rows.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data_crm.ProfileCategoryImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ProfCatSelectTableModel 
extends AbstractTableModel 
{
	/**
	 * Only read by the Updated column; when null that column stays blank for categories that can
	 * be maintained.
	 */
	private Client moClient = null;
	public void setClient(Client oClient)
	{
		moClient = oClient;
	}
	
	public ProfCatSelectTableModel()
	{
		super();
	}

	/**
	 * Row order of the table: index i here is model row i.
	 */
	private List<ClientProfileWrapper> moInstances = new ArrayList<ClientProfileWrapper>();
	
	public List<ClientProfileWrapper> getInstances()
	{
		List<ClientProfileWrapper> oResult = new ArrayList<ClientProfileWrapper>();
		oResult.addAll(moInstances);

		return oResult;
	}
	
	/**
	 * A row outside the list throws IndexOutOfBoundsException, as List.get does.
	 */
	public ClientProfileWrapper get(int iRow)
	{
		return moInstances.get(iRow);
	}
	
	/**
	 * Uses equals, so it returns -1 when the wrapper is absent and the first match when it occurs
	 * more than once.
	 */
	public int getIndex(ClientProfileWrapper oInstance)
	{
		return moInstances.indexOf(oInstance);
	}

	public void redisplay()
	{
		fireTableDataChanged();
	}

	public void clear()
	{
		moInstances.clear();

		fireTableDataChanged();        
	}
	
	/**
	 * Clears first, then reuses add(List) for the sorting and the single change event.
	 */
	public void set(List<ClientProfileWrapper> oList)
	{
		moInstances.clear();
		
		add(oList);
	}
	
	public void add(ClientProfileWrapper oInstance)
	{
		moInstances.add(oInstance);
		// Collections.sort is stable, so wrappers the comparator ranks equal keep their relative
		// order.
		Collections.sort(moInstances, new ClientWrapperComparator());

		fireTableDataChanged();
	}
	
	public void addMultiple(ClientProfileWrapper oInstance)
	{
		// Scanning from the end finds the last row of the category, so the new entry goes after
		// every existing one. Example: if rows 2 and 3 hold the category, the wrapper is inserted
		// at 4. If no row has the category, the list is unchanged, though the event still fires.
		for (int i = moInstances.size() - 1 ; i >= 0; i--) {
			ClientProfileWrapper tableInstance = moInstances.get(i);
			if (tableInstance.getCategory().getUIDAsLong()
				== oInstance.getCategory().getUIDAsLong())
			{
				moInstances.add(i + 1, oInstance);
				break;
			}
		}
		fireTableDataChanged();
	}
	
	public void remove(ClientProfileWrapper oInstance)
	{
		// Removes the first element equal to the wrapper; nothing changes if it is absent.
		moInstances.remove(oInstance);

		fireTableDataChanged();
	}

	public void add(List<ClientProfileWrapper> oList)
	{
		moInstances.addAll(oList);
		Collections.sort(moInstances, new ClientWrapperComparator());

		fireTableDataChanged();       
	}

	@Override
	public boolean isCellEditable(int iRow, int iCol)
	{
		// No cell is editable, so the table never starts an editor.
		boolean bResult = false;

		return bResult;
	}

	@Override
	public Class getColumnClass(int iCol)
	{
		Class oResult = String.class;

		return oResult;
	}

	@Override
	public String getColumnName(int col) 
	{
		String sResult = "";

		switch (col)
		{
		case 0:
			sResult = "Group Name";
			break;
		case 1:
			sResult = "Category Name";
			break;
		case 2:
			sResult = "Multiple Label";
			break;
		case 3:
			sResult = "Version";
			break;
		case 4:
			sResult = "Latest";
			break;			
		case 5:
			sResult = "Updated";
			break;			
		}

		return sResult;
	}

	@Override
	public int getRowCount()
	{
		int iResult = moInstances.size();

		return iResult;
	}

	@Override
	public int getColumnCount()
	{
		return 6;
	}

	@Override
	public Object getValueAt(int iRow, int iCol)
	{
		// Cells default to the empty string, which is also what a null category gives in every
		// column.
		Object oResult = "";

		ClientProfileWrapper tableRow = get(iRow);
		ProfileCategory profileCategory = tableRow.getCategory();
		ClientProfile profile = tableRow.getClientProfile();

		if (profileCategory != null)
		{			
			if (iCol == 0)
			{
				// The group is a code resolved through the data source to a system setting's name;
				// an empty code or an unknown setting leaves the cell blank.
				String code = profileCategory.getGroup();
				if (code != null && code.length() > 0){
					SystemSetting setting = CRMControl.getDataSource().getSystemSettingByCode(code);
					if (setting != null) {
						return setting.getName();
					}
				}
			}			
			else if (iCol == 1)
			{
				oResult = profileCategory.getName();
			}
			else if (iCol == 2)
			{
				// A label appears only for categories that allow multiples and have a profile with
				// a non-empty label.
				if (profileCategory.isMultiples() && profile != null) {
					String label = profile.getMultiplesLabel();
					if (label != null && label.length() > 0) {
						oResult = label;
					}
				}
			}
			else if (iCol == 3)
			{
				if (profile != null) {
					// A version of 0 or less shows "??" instead of a number.
					if(profile.getVersion() > 0) {
						return tableRow.getClientProfile().getVersion();
					}
					return "??"; // <- profile exists but no version
				}
				return "--"; // <- no profile exists for client and category
			}
			else if (iCol == 4)
			{
				return profileCategory.getVersion();
			}			
			else if (iCol == 5)
			{
				// Categories that cannot be maintained show their status; others show the date of
				// the profile's update event, or "not used" when there is no profile or no event.
				if (!profileCategory.canBeMaintained())
				{
					//	Just show the status if the maintainability is hidden
					oResult = profileCategory.getStatus() + "";
				}
				else 
				{
					if (moClient != null)
					{
						ClientProfile oClientProfile = tableRow.getClientProfile();
						if (oClientProfile != null && oClientProfile.getProfileUpdateEvent() != null)
						{
							oResult = M2Formatter.formatDate(oClientProfile.getProfileUpdateEvent().getDate());
						} else {
							oResult = "not used";
						}
					}
				}
			}
		}
		
		return oResult;
	}

	public void redisplayRow(int iRow)
	{
		fireTableRowsUpdated(iRow, iRow);
	}

	public void setValueAt(ClientProfileWrapper oValue, int iRow, int iCol)
	{
	}

	/**
	 * Orders wrappers by their categories alone, delegating to ProfileCategoryImpl.compare with
	 * the data source fetched once when the comparator is created.
	 */
	private class ClientWrapperComparator implements Comparator<ClientProfileWrapper>
	{
		private final M2DataSource ds = CRMControl.getDataSource();

		public ClientWrapperComparator()
		{
		}

		@Override
		public int compare(ClientProfileWrapper o1, ClientProfileWrapper o2)
		{
			int iResult = 0;

			ProfileCategory c1 = o1.getCategory();
			ProfileCategory c2 = o2.getCategory();

			iResult = ProfileCategoryImpl.compare(c1, c2, ds);

			return iResult;
		}
	}

	/**
	 * Counts the rows before selectedRow whose category UID matches the selected instance's.
	 * Example: with that category at rows 3, 4 and 5 and row 5 selected, the result is 2. A null
	 * instance gives 0.
	 */
	int getMultipleIndex(int selectedRow, ClientProfileWrapper selectedInstance) {
		int multipleIndex = 0;
		if (selectedInstance != null) {
			for (int i = 0; i < moInstances.size() ; i++) {
				ClientProfileWrapper instance = moInstances.get(i);
				if (instance.getCategory().getUIDAsLong()
					== selectedInstance.getCategory().getUIDAsLong())
				{
					if (i >= selectedRow) {
						return multipleIndex;
					}
					multipleIndex++;
				}
			}
		}
		return multipleIndex;
	}
}
