package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileColumnListener;
import com.ralbera.m2crm.data.ProfileColumnType;
import com.ralbera.m2crm.data.ProfileOption;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A column of one profile category; column number 1 is the defined list column that context combo
 * columns depend on.
 */
public class ProfileColumnImpl extends DataObjectImpl implements ProfileColumn {

	final private ProfileCategoryImpl moProfileCategory;
	public ProfileColumnImpl(ProfileCategoryImpl oProfileCategory) {
		moProfileCategory = oProfileCategory;
	}
	
	//
	// Column number
	//
	private int miColumnNumber = 0;
	public int getColumnNumber() {
		return miColumnNumber;
	}
	public void setColumnNumber(int iColumnNumber) {
		miColumnNumber = iColumnNumber;
	}
	
	//
	// Title
	//
	private String msTitle = "";
	public String getTitle() {
		return msTitle;
	}
	public void setTitle(String sTitle) {
		msTitle = sTitle;
	}
	
	//
	// Type
	//
	private ProfileColumnType moType = null;
	public ProfileColumnType getType() {
		return moType;
	}
	/**
	 * Setting the same type again returns early with no listener call; any real change, including
	 * to or from null, notifies listeners.
	 */
	public void setType(ProfileColumnType oType) {
		ProfileColumnType oCurrentType = moType;
		
		if (oCurrentType != null && oType != null)
			if (oCurrentType == oType)
				return;
		
		// Only clear the profile options if type isn't one of the combo equivalents - e.g. context combo <-> context combo free form
		//
		moType = oType;
		boolean bClearProfileOptions = true;
		
		// Switching between a combo type and its free form variant keeps the options; any other
		// change, or a change involving null, clears them.
		if (oCurrentType != null && oType != null) {
			if (oCurrentType.isContextCombo() && oType.isContextComboOrFreeForm() ||
				oCurrentType.isContextComboOrFreeForm() && oType.isContextCombo())
				bClearProfileOptions = false;
			
			if (oCurrentType.isComboSelect() && oType.isComboSelectOrFreeForm() ||
				oCurrentType.isComboSelectOrFreeForm() && oType.isComboSelect())
				bClearProfileOptions = false;
			
		}
		
		if (bClearProfileOptions)
			clearProfileOptions();
		
		notifyListeners();
	}
	
	//
	// Print flag
	//
	private boolean mbPrint = true;
	public boolean canPrint() {
		return mbPrint;
	}
	public void setCanPrint(boolean bCanPrint) {
		mbPrint = bCanPrint;
	}
	
	//
	// Width
	//
	private int miWidth = 0;
	public int getWidth() {
		return miWidth;
	}
	public void setWidth(int iWidth) {
		miWidth = iWidth;
	}

	//
	// Options for combo columns
	//
	private List moProfileOptions = new ArrayList();
	/**
	 * Returns the live list, so callers' changes alter this column's options directly.
	 */
	public List getProfileOptions() {
		return moProfileOptions;
	}
	/**
	 * Get a ProfileOption by its name
	 * @param sProfileOptionName
	 * @return The option or null if not found
	 */
	public ProfileOption getProfileOptionByName(String sProfileOptionName) {
		ProfileOption oResult = null;
		for (int i = 0; i < moProfileOptions.size(); i++) {
			ProfileOption oOption = (ProfileOption)moProfileOptions.get(i);
			if (oOption.getName().equals(sProfileOptionName)) {
				oResult = oOption;
				break;
			}
		}
		return oResult;
	}
	public void clearProfileOptions() {
		moProfileOptions.clear();
	}
	public void addProfileOption(ProfileOption oOption) {
		moProfileOptions.add(oOption);
	}
	/**
	 * Remove a profile option
	 * If this an option on the defined list column:
	 *     - Any dependent options on other columns are also removed
	 * @param oOption The option to remove
	 */
	public void removeProfileOption(ProfileOption oOption) {
		// Options are matched by equals; on column 1, dependents are removed from columns at
		// indexes 1 and up of the category.
		moProfileOptions.remove(oOption);
		
		if (getColumnNumber() == 1) {
			// Defined list, so check other columns for dependent options
			for (int i = 1; i < moProfileCategory.getColumnCount(); i++) {
				ProfileColumnImpl oColumn = (ProfileColumnImpl)moProfileCategory.getColumn(i);
				// Remove any dependent options
				oColumn.removeProfileOptions(oOption);
			}
		}
	}
	private void removeProfileOptions(ProfileOption oDefinedListOption) {
		// Remove any options on this column that are dependent on the specified option on the defined list column
		for (int i = moProfileOptions.size() - 1; i >= 0; i--) {
			ProfileOption oOption = (ProfileOption)moProfileOptions.get(i);
			// Identity comparison: only options holding this exact defined list instance are
			// removed.
			if (oOption.getDefinedListOption() == oDefinedListOption) {
				moLogger.debug("removing dependent option : " + oOption);
				moProfileOptions.remove(i);
			}
		}
	}
	/**
	 * Passing null returns the options with no defined list option.
	 */
	public List getProfileOptions(ProfileOption oDefinedListOption) {
		List oResultList = new ArrayList();
		
		for (int i = 0; i < moProfileOptions.size(); i++) {
			ProfileOption oOption = (ProfileOption)moProfileOptions.get(i);
			if (oOption.getDefinedListOption() == oDefinedListOption)
				oResultList.add(oOption);
		}
		
		return oResultList;
	}
	public ProfileOption getProfileOption(String sUID) {
		ProfileOption oResult = null;
		for (int i = 0; i < moProfileOptions.size(); i++) {
			ProfileOption oOption = (ProfileOption)moProfileOptions.get(i);
			if (oOption.getUID().equals(sUID)) {
				oResult = oOption;
				break;
			}
		}
		return oResult;
	}
	
	//
	// Dependency
	//
	public boolean dependsOnColumn(int iColumnNumber) {
		boolean bResult = false;
		// Only context combo columns other than column 1 depend, and only on column 1.
		if (iColumnNumber == 1 && getColumnNumber() != 1 && getType() != null)
			if (getType().isContextCombo() || getType().isContextComboOrFreeForm())
				bResult = true;
		return bResult;
	}
	
	public String toString() {
		return msTitle;
	}
	
	//
	// Listeners
	//
	private List moListeners = new ArrayList();
	public void addListener(ProfileColumnListener oListener) {
		// Duplicate listeners are ignored, so each is told once per type change.
		if (moListeners.indexOf(oListener) == -1)
			moListeners.add(oListener);
	}
	private void notifyListeners() {
		for (int i = 0; i < moListeners.size(); i++) {
			ProfileColumnListener oListener = (ProfileColumnListener)moListeners.get(i);
			oListener.typeChanged(this);
		}
	}
	
	private static final Logger moLogger = Logger.getLogger(ProfileColumnImpl.class);
}
