package com.ralbera.m2crm.home.homedetail;

/**
 * Listener on the tab sheet selection.
 */
public interface RoundedTabSheetSelectionListener {

	/**
	 * a tab sheet has been selected.
	 * 
	 * @param tabSheetIndex int the selected tab
	 */
	void tabSelected(int tabSheetIndex, String tabSheetName, long reSelectInstructonUid);
	
}
