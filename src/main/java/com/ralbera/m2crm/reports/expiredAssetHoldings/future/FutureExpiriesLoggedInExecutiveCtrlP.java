/*
 * Restricts the future-expiries report to the executives linked to the logged-in user.
 * setupExecutivesCombo replaces the parent's executive list. The new list starts with the user,
 * but only when the user's UID resolves to an executive, followed by each executive on that
 * executive's assistant-to list. getReportCriteria then marks the report as an advisor report and
 * limits it to the chosen executive or, with none chosen, to every executive in the combo.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings.future;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.reports.expiredAssetHoldings.FutureExpiredAssetHoldingsReportCriteria;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class FutureExpiriesLoggedInExecutiveCtrlP extends FutureExpiriesCtrlP {

	@Override
	protected void setupExecutivesCombo() {
		User loggedInUser = CRMControl.getDataSource().getUser();
		ExecutiveImpl executive = ExecutiveImpl.getByUID(loggedInUser.getUID());
		boolean loggedInUserIsExecutive = true;
		// When the user's UID is not an executive, the user's linked executive supplies the
		// assistant-to list instead, and the user is left out of the combo.
		if (executive == null) {
			if (loggedInUser.getExecutive() != null) {
				executive = ExecutiveImpl.getByUID(loggedInUser.getExecutive().getUID());
			}
			loggedInUserIsExecutive = false;
		}

		List assistantToUids = new ArrayList();
		if (executive != null) {
			assistantToUids = executive.getAssistantToExecutives();
		}
		List executives = new ArrayList();
		if (loggedInUserIsExecutive) {
			executives.add(ExecutiveImpl.getByUID(loggedInUser.getUID()));
		}
		for (int i = 0; i < assistantToUids.size(); i++) {
			// Entries are cast to Long and looked up again by their string form.
			Long assistantToUid = (Long) assistantToUids.get(i);
			ExecutiveImpl assistantExec = ExecutiveImpl.getByUID(assistantToUid.toString());
			executives.add(assistantExec);
		}
		cbExecutives.setModel(new DefaultComboBoxModel(executives.toArray()));
		if (loggedInUserIsExecutive) {
			cbExecutives.setSelectedItem(executive);
		} else {
			// Clearing the selection sends getReportCriteria down its all-linked-executives
			// branch.
			cbExecutives.setSelectedItem(null);
		}

	}


	@Override
	protected FutureExpiredAssetHoldingsReportCriteria getReportCriteria() {
		FutureExpiredAssetHoldingsReportCriteria rcb = super.getReportCriteria();
		rcb.setAdvisorReport(true);

		// Example: the combo holds A and B; selecting A restricts to [A], while nothing selected
		// restricts to [A, B]. An empty combo gives an empty list.
		if (cbExecutives.getSelectedItem() instanceof Executive) {
			List execRestrict = new ArrayList();
			execRestrict.add((Executive) cbExecutives.getSelectedItem());
			rcb.setRestrictByExecutives(execRestrict);
		} else {
			List allLinkedExecs = new ArrayList();
			for (int i = 0; i < cbExecutives.getItemCount(); i++) {
				if (cbExecutives.getItemAt(i) instanceof Executive) {
					allLinkedExecs.add(cbExecutives.getItemAt(i));
				}
			}
			rcb.setRestrictByExecutives(allLinkedExecs);
		}
		return rcb;
	}
}
