package com.ralbera.m2crm.compliance.profile_update;

import com.ralbera.m2crm.data.FinancialPosition;

/**
* Provides a way for client code to respond to a "financial position selected" event that
* occurs in the FinancialPositionTable component.
*
* @see		FinancialPositionTable
*/
public interface FinancialPositionSelectionListener {
	/**
	* This method is called when an item is selected in the table.
	*
	* @param	oItem		the selected financial position; null if nothing is selected.
	*/
	void itemSelected(FinancialPosition oItem);
}
