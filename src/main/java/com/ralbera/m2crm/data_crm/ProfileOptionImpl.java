/*
 * Describes one selectable option: a name, an abbreviation that falls back to the name, an
 * optional link to an option it depends on, and a sort order used for comparison.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ProfileOption;

public class ProfileOptionImpl extends DataObjectImpl implements ProfileOption {
	
	public ProfileOptionImpl() {
	}
	public ProfileOptionImpl(String sName) {
		setName(sName);
	}

	//
	// Sort Order
	//
	private int sortOrder = -1;
	
	//
	// Name
	//
	private String msName = "";
	/**
	 * Name is held in this class's own field, so the one-argument constructor's setName call
	 * stores into msName.
	 */
	public String getName() {
		return msName;
	}
	public void setName(String sName) {
		msName = sName;
	}
	
	
	//
	// Abbreviation
	//
	private String msAbbreviation = "";
	/**
	 * An empty abbreviation means none was set; for example abbreviation "" and name "Equities"
	 * gives "Equities".
	 */
	public String getAbbreviation() {
		if (msAbbreviation.length() == 0)
			return getName();
		return msAbbreviation;
	}
	public void setAbbreviation(String sAbbreviation) {
		msAbbreviation = sAbbreviation;
	}
	
	public String toString() {
		return getName();
	}
	
	//
	// Dependent defined list option
	//
	private ProfileOption moDefinedListOption = null;
	public ProfileOption getDefinedListOption() {
		return moDefinedListOption;
	}
	public void setDefinedListOption(ProfileOption oDefinedListOption) {
		moDefinedListOption = oDefinedListOption;
	}

	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	/**
	 * Sort order -1 means unset; if either side is unset or both orders match, the UIDs as longs
	 * decide, otherwise the sort orders do. Orders 2 and 5 give a negative result, while -1
	 * against 5 falls back to the UID comparison.
	 */
	public int compareTo(ProfileOption o) {

		if (o.getSortOrder() == -1 || sortOrder == -1 || sortOrder == o.getSortOrder())
			return Long.valueOf(getUIDAsLong()).compareTo(o.getUIDAsLong());
		else
			return Integer.valueOf(sortOrder).compareTo(o.getSortOrder());
	}
	
}
