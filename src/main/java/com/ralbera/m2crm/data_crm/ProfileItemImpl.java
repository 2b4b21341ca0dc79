/*
 * Holds a classification and value pair as a data object, with copy building an independent
 * instance.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ProfileItem;

public class ProfileItemImpl extends DataObjectImpl implements ProfileItem {

	public ProfileItemImpl(String sClassification, String sValue) {
		msClassification = sClassification;
		msValue = sValue;
	}
		
	/**
	 * Only classification, value, UID, code and name are carried over, so setters on the copy
	 * leave this item's fields unchanged.
	 */
	public ProfileItem copy() {
		ProfileItemImpl oResult = new ProfileItemImpl(getClassification(), getValue());
		oResult.setUID(getUID());
		oResult.setCode(getCode());
		oResult.setName(getName());
		return oResult;
	}
	
	//
	// Classification
	//
	private String msClassification = null;
	public String getClassification() {
		return msClassification;
	}
	
	//
	// Value
	//
	private String msValue = null;
	public String getValue() {
		return msValue;
	}

	public void setClassification(String classification) {
		msClassification = classification;
	}

	public void setValue(String value) {
		msValue = value;
	}
}
