package com.ralbera.m2crm.payments;

/**
 * Filters of the History tab of the Payments screen: the pending tab's bank file type, company and
 * file id combos placed over their column headers, without its instruction combo; a choice filters
 * the table through the controller.
 */
public class PaymentsHistoryFilterPanel extends PaymentsPendingFilterPanel {

    public PaymentsHistoryFilterPanel() {
        // The instruction combo is taken off this panel only. getCbInstructions still returns it,
        // so subclasses can reach it.
        remove(getCbInstructions());
    }

	/**
	 * Each setSelectedIndex(0) fires the combo's action listener, so this clears every filter and
	 * refreshes the table once per combo, three refreshes in all. The instruction filter, shared
	 * with the other tabs, is left alone.
	 */
	@Override
	public void resetFiltersSelection(){
		this.getCbCompanies().setSelectedIndex(0);
		this.getCbBankFileTypes().setSelectedIndex(0);
		this.getCbFileId().setSelectedIndex(0);
	}
}
