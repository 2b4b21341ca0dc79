/*
 * Restricts the current-expiries report to the executives linked to the logged-in user. The
 * executive combo holds the user, when their UID is an executive, plus each executive on the
 * assistant-to list. getReportCriteria overwrites the parent's executive restriction with the
 * selected executive or, when none is selected, with every executive in the combo, then sets the
 * advisor flag.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings.today;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.reports.expiredAssetHoldings.ExpiredAssetHoldingsReportCriteria;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class CurrentExpiriesLoggedInExecutiveCtrlP extends CurrentExpiriesCtrlP {

	@Override
	protected void setupExecutivesCombo() {
		User loggedInUser = CRMControl.getDataSource().getUser();
		ExecutiveImpl executive = ExecutiveImpl.getByUID(loggedInUser.getUID());
		boolean loggedInUserIsExecutive = true;
		// A user who is not an executive borrows the linked executive's assistant-to list but is
		// not listed in the combo.
		if (executive == null) {
			if (loggedInUser.getExecutive() != null) {
				executive = ExecutiveImpl.getByUID(loggedInUser.getExecutive().getUID());
			}
			loggedInUserIsExecutive = false;
		}

		// Stays empty when no executive resolves, giving an empty combo and an empty restriction
		// list.
		List assistantToUids = new ArrayList();
		if (executive != null) {
			assistantToUids = executive.getAssistantToExecutives();
		}
		List executives = new ArrayList();
		if (loggedInUserIsExecutive) {
			executives.add(executive);
		}
		for (int i = 0; i < assistantToUids.size(); i++) {
			Long assistantToUid = (Long) assistantToUids.get(i);
			ExecutiveImpl assistantExec = ExecutiveImpl.getByUID(assistantToUid.toString());
			executives.add(assistantExec);
		}
		cbExecutives.setModel(new DefaultComboBoxModel(executives.toArray()));
		if (loggedInUserIsExecutive) {
			cbExecutives.setSelectedItem(executive);
		} else {
			// No selection means getReportCriteria restricts to all listed executives.
			cbExecutives.setSelectedItem(null);
		}

	}


	@Override
	protected ExpiredAssetHoldingsReportCriteria getReportCriteria() {
		ExpiredAssetHoldingsReportCriteria rcb = super.getReportCriteria();
		// Example: with A and B listed, choosing B restricts to [B]; choosing nothing restricts to
		// [A, B].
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
		rcb.setAdvisorReport(true);
		return rcb;
	}
}
