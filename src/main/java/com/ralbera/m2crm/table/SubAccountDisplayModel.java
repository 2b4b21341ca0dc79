package com.ralbera.m2crm.table;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;

/**
 * Table models that display sub-account information can be told which
 * account field should be displayed.
 */
public interface SubAccountDisplayModel {
	
	/**
	 * Sets the account field that implementing table models display for sub-accounts.
	 */
	public void setDisplayAccountField(AdvisorLiterals.AccountDisplayField f);
	public AdvisorLiterals.AccountDisplayField getDisplayAccountField();

}
