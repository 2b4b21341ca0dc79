/*
 * Holds one value object per column of the owning client profile's category, creating them on
 * demand. A change to column 1 clears the values of columns that depend on it before the change is
 * passed up to the client profile.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileRow;
import com.ralbera.m2crm.data.ProfileRowValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProfileRowImpl extends DataObjectImpl implements ProfileRow {
	
	final ClientProfileImpl moClientProfile;
	public ProfileRowImpl(ClientProfileImpl oClientProfile) {
		moClientProfile = oClientProfile;
	}

	public ClientProfile getClientProfile() {
		return moClientProfile;
	}
	
	private List moValues = new ArrayList();
	public List getValues() {
		return moValues;
	}
	public int getValueCount() {
		return moValues.size();
	}
	/**
	 * Indexes at or past the category's column count give null; an index equal to the current size
	 * creates and appends that column's value, so values must first be reached in index order,
	 * since an index above the size but within the column count is not created and the list lookup
	 * throws.
	 */
	public ProfileRowValue getValue(int iIndex) {
		ProfileCategory oProfileCategory = moClientProfile.getProfileCategory();
		if (iIndex >= oProfileCategory.getColumnCount()) 
			return null;
		
		if (iIndex == moValues.size()) {
			ProfileColumnImpl oColumn = (ProfileColumnImpl)oProfileCategory.getColumn(iIndex);
			ProfileRowValueImpl oRowValue = new ProfileRowValueImpl(this, oColumn);
			moValues.add(oRowValue);
		}
		return (ProfileRowValue)moValues.get(iIndex);	
	}
	public void addValue(ProfileRowValue oRowValue) {
		moValues.add(oRowValue);
	}
	
	/**
	 * Clearing uses setValue with isChange true, so each cleared column calls back here too; those
	 * columns are not column 1, so no further clearing happens, but each is forwarded to the
	 * client profile before the original change is forwarded last.
	 */
	void valueChanged(ProfileRowValue oRowValue) {
		if (oRowValue.getColumn().getColumnNumber() == 1) {
			// Clear any dependent values
			List oColumns = getClientProfile().getProfileCategory().getColumns();
			// Starts at index 1 so the column 1 entry itself is not cleared.
			for (int i = 1; i < oColumns.size(); i++) {
				ProfileColumn oColumn = (ProfileColumn)oColumns.get(i);
				if (oColumn.dependsOnColumn(1)) {
					moLogger.debug("valueChanged : clearing column number " + oColumn.getColumnNumber());
					getValue(i).setValue("", true);
				}
			}
		}
		moClientProfile.valueChanged(oRowValue);
	}
	
	private static final Logger moLogger = Logger.getLogger(ProfileRowImpl.class);
}
