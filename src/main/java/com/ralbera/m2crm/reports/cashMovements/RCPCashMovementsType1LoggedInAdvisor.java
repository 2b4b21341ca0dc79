/*
 * Narrows the type 1 cash movements panel to the logged-in user's own book. The executives combo
 * is rebuilt from the user's executive record and the executives that record assists, and the
 * criteria are always restricted to an explicit executive list and flagged as an advisor report.
 * setupExecutivesCombo is called from the base constructor, so it runs before any subclass state
 * exists.
 */
package com.ralbera.m2crm.reports.cashMovements;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/*
 * Cash movements report panel limited to the logged-in executive
 * and the executives they assist.
 */
public class RCPCashMovementsType1LoggedInAdvisor extends ReportsControlPanelCashMovementsType1
{

    @Override
    protected void setupExecutivesCombo() {

        User loggedInUser = CRMControl.getDataSource().getUser();
        // When no executive has the user's UID, the user's linked executive is used instead. Such
        // a user is not added to the combo, but the executives that record assists still are.
        ExecutiveImpl executive = ExecutiveImpl.getByUID(loggedInUser.getUID());
        boolean loggedInUserIsExecutive = true;
        if (executive == null) {
            if ( loggedInUser.getExecutive()!= null ){
              executive = ExecutiveImpl.getByUID(loggedInUser.getExecutive().getUID());
            }
            loggedInUserIsExecutive = false;
        }
        List assistantToUids = new ArrayList();
        if (executive != null) {
            // Each element is cast to Long in the loop below, so the list must hold Long UIDs.
            assistantToUids = executive.getAssistantToExecutives();
        }

        List executives = new ArrayList();
        if (loggedInUserIsExecutive) {
            executives.add(executive);
        }

        // Gather the assisted executives too
        for (int i = 0; i < assistantToUids.size(); i++) {
            Long assistantToUid = (Long) assistantToUids.get(i);
            // getByUID takes a String key, so the Long UID is converted first.
            ExecutiveImpl assistantExec = ExecutiveImpl.getByUID(assistantToUid.toString());
            executives.add(assistantExec);
        }
        cbExecutives.setModel(new DefaultComboBoxModel(executives.toArray()));

        if (loggedInUserIsExecutive) {
            cbExecutives.setSelectedItem(executive);
        } else {
            // This combo has no "All Executives" entry, so a non-executive user starts with
            // nothing selected. getReportCriteria then takes every listed executive.
            cbExecutives.setSelectedItem(null);
        }
    }

    @Override
    protected CashMovementReportCriteria getReportCriteria() {
        /*
         * Run off the current filters on the GUI - you can see which executive is assigned here if you need to
         */
        CashMovementReportCriteria rcb = super.getReportCriteria();

        // One executive selected: restrict to it. Otherwise the restriction is the union of every
        // Executive item in the combo.
        if (cbExecutives.getSelectedItem() instanceof Executive) {
            List execRestrict = new ArrayList();
            execRestrict.add((Executive) cbExecutives.getSelectedItem());
            rcb.setRestrictByExecutives(execRestrict);
        } else {
            // Gather all executives under - and do the union of all accounts / owners ..
           List allLinkedExecs = new ArrayList();
           for (int i = 0; i < cbExecutives.getItemCount(); i++) {
               if( cbExecutives.getItemAt(i) instanceof Executive ){
                 allLinkedExecs.add(cbExecutives.getItemAt(i));
               }
           }
           // Unlike the base panel, a list is always set here, even an empty one when the combo
           // holds no executives.
           rcb.setRestrictByExecutives(allLinkedExecs);
        }
        // Replaces the false set by the base class.
        rcb.setAdvisorReport(true);
        return rcb;
    }

}
