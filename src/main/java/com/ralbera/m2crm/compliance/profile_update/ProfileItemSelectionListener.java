package com.ralbera.m2crm.compliance.profile_update;

import com.ralbera.m2crm.data.ProfileItem;

/**
* Provides a way for client code to respond to a "profile item selected" event that
* occurs in the ProfileItemTable component.
*
* @see		ProfileItemTable
*/
public interface ProfileItemSelectionListener {
	/**
	* This method is called when an item is selected in the table.
	*
	* @param	oItem		the selected profile item; null if nothing is selected.
	*/
	void itemSelected(ProfileItem oItem);
}
