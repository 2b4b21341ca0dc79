/*
 * Stores one cell's text for a row and column and reports real changes back to its row.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileRowValue;

public class ProfileRowValueImpl extends DataObjectImpl implements ProfileRowValue {

	private final ProfileColumn moProfileColumn;
	private final ProfileRowImpl moRow;
	public ProfileRowValueImpl(ProfileRowImpl oRow, ProfileColumnImpl oProfileColumn) {
		moRow = oRow;
		moProfileColumn = oProfileColumn;
	}
	
	public ProfileColumn getColumn() {
		return moProfileColumn;
	}
	
	private String msValue = "";
	public String getValue() {
		return msValue;
	}
	/**
	 * Text that does not parse, including the empty default, yields 0.0; for example "12.5" gives
	 * 12.5 and "abc" gives 0.0.
	 */
	public double getNumericValue() {
		double dResult = 0.0;
		try {
			String sValue = getValue();
			dResult = Double.parseDouble(sValue);
		} catch (NumberFormatException eNFE) {
			// ignore
		}
		return dResult;
	}
	/**
	 * Null is stored as "", and the row is told only when isChange is true and the text really
	 * differs, after the new text is already in place.
	 */
	public void setValue(String sValue, boolean isChange) {
		if (sValue == null)
			sValue = "";
		String sCurrentValue = msValue + "";
		msValue = sValue;
		if (!sCurrentValue.equals(sValue) && isChange)
			moRow.valueChanged(this);
	}
}
