/*
 * Records a document dispatch for a client as a new "SENT" compliance event, then carries out the
 * actions linked to it. When linked actions are requested, a modal dialog calls back into this
 * object as its observer and leaves the SoA effective date and the chosen milestone tasks in
 * fields. The progress task inside createDispatchDocumentEvent reads those fields, so the dialog
 * must finish first. Afterwards, client alerts are regenerated through the advisor service and the
 * compliance view is refreshed.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.controller.compliance.MandateSoaProductGroupBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DocumentDispatchMgr implements DispatchLinkedActionsObserver {

    /**
     * Set by the dialog callback and reset to null each time processLinkedActions starts; it stays
     * null if SoA products are never confirmed.
     */
    private Date soaEffectiveDate;
    /**
     * Replaced only when the dialog passes a non-null list; otherwise it keeps any list from an
     * earlier dispatch through this manager.
     */
    private List<MilestoneTaskBean> milestoneTasks;

    public DocumentDispatchMgr() {
    }

    /**
     * A false result is treated by createDispatchDocumentEvent as cancellation.
     */
    public boolean processLinkedActions(Client oClient, List oDispatchList) {
        soaEffectiveDate = null;
        DispatchLinkedActionsDialog dialog = new DispatchLinkedActionsDialog(CRMControl.getCRMFrame(), true, this);
        return dialog.linkActions(oDispatchList, oClient, true);
    }

    /**
     * Throws before anything is created when linked actions were requested and the dialog returned
     * false. Items are sorted by type: system settings become doc libs; document events become
     * linked events and set the created document type, so the last one wins; library objects
     * become additional objects; anything else is ignored.
     */
    public DocumentEvent createDispatchDocumentEvent(Client oClient, List oDispatchList, RefItem oDispatchMethod, String sNotes, boolean processLinkedActions) throws Exception {
        if (processLinkedActions) {
            if (!processLinkedActions(oClient, oDispatchList)) {
                throw new RuntimeException("Document dispatch cancelled.");
            }
        }
        M2DataSource oDataSource = CRMControl.getDataSource();
        RefItem oAction = oDataSource.getRefItem("DOCACTION", "SENT");
        RefItem oSOAStatus = oDataSource.getRefItem("SOASTATUS", "SOADSPCH");
        Executive oExecutive = oDataSource.getUser().getExecutive();
        DocumentEvent oEvent = oDataSource.createDocumentEvent();
        oEvent.setDate(new Date());
        oEvent.setAction(oAction);
        oEvent.setDispatchMethod(oDispatchMethod);
        String sEmail = "";
        // Only e-mail dispatch copies the client's address; any other method stores an empty
        // string.
        if (oDispatchMethod.getCode().equals("DSPEMAIL")) {
            sEmail = oClient.getEmail();
        }
        oEvent.setEmail(sEmail);
        oEvent.setSOAStatus(oSOAStatus);
        oEvent.setExecutive(oExecutive);
        oEvent.setNotes(sNotes);
        for (int i = 0; i < oDispatchList.size(); i++) {
            Object oInstance = oDispatchList.get(i);
            if (oInstance instanceof SystemSetting) {
                SystemSetting oDocLib = (SystemSetting) oInstance;
                oEvent.addDocLib(oDocLib);
            } else if (oInstance instanceof DocumentEvent) {
                DocumentEvent oDocEvent = (DocumentEvent) oInstance;
                oEvent.addDocumentEvent(oDocEvent);
                oEvent.setCreatedDocType(oDocEvent.getCreatedDocType());
            } else if (oInstance instanceof LibraryObjectBean) {
                oEvent.addAdditionLibraryObject((LibraryObjectBean) oInstance);
            }
        }
        // Saved before the progress task, which passes this event's uid and date to the service.
        oClient.saveComplianceEvent(oEvent, false);
        CRMControl.getCRMFrame().showProgressDialog("Linking compliance actions...", new LongIndeterminateTask() {

            @Override
            public void start() {
                try {
                    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                    // Each dispatched document event takes the new dispatch method and dispatched
                    // status, and the client is told of the change. Its mandated SoA products are
                    // then updated against this event with the dialog's effective date, which may
                    // be null.
                    for (int i = 0; i < oDispatchList.size(); i++) {
                        Object oInstance = oDispatchList.get(i);
                        if (oInstance instanceof DocumentEvent) {
                            DocumentEvent oDocEvent = (DocumentEvent) oInstance;
                            oDocEvent.setDispatchMethod(oDispatchMethod);
                            oDocEvent.setSOAStatus(oSOAStatus);
                            oClient.eventUpdated(oDocEvent);
                            rpcClient.updateMandatedSoaProducts(oClient.getCRMUIDAsLong(), oDocEvent.getUIDAsLong(), oEvent.getUIDAsLong(), oEvent.getDate(), soaEffectiveDate);
                        }
                    }

                    if (milestoneTasks != null && !milestoneTasks.isEmpty()) {
                        MilestoneTaskManager manager = new MilestoneTaskManager();
                        manager.completeMilestoneTasks(milestoneTasks, oEvent);

                        // Once the chosen tasks are completed, each task's milestone is reloaded
                        // with its tasks and completed, with its notes or an empty string, when
                        // all of them are finished.
                        MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();
                        for (MilestoneTaskBean task : milestoneTasks) {
                            MilestoneBean milestone = milestoneMgr.getMilestoneByUid(task.getMilestoneUid());
                            List<MilestoneTaskBean> subTasks = milestoneMgr.getMilestoneTasksByMilestoneUid(milestone.getUid(), 0, false);
                            if (manager.allTasksFinished(subTasks)) {
                                String notes = "";
                                if (milestone.getNotes() != null) {
                                    notes = milestone.getNotes();
                                }
                                manager.completeMilestone(milestone, oClient, notes, true, null, true);
                            }

                            
                        }


                    }
                } finally {
                    // Runs in finally so the progress dialog is released even when a service call
                    // throws.
                    setDone(true);
                }
            }
        });
        AdvisorServiceRPCClient m2wClient = WebServiceClientFactory.getAdvisorClient();
        m2wClient.generateClientAlerts(oClient.getCRMUIDAsLong());
        CRMControl.getCRMFrame().refreshCompliance();
        return oEvent;
    }

    public void linkedMilestoneTasksConfirmed(List<MilestoneTaskBean> milestoneTasks) {
        if (milestoneTasks != null) {
            this.milestoneTasks = new ArrayList<MilestoneTaskBean>();
            this.milestoneTasks.addAll(milestoneTasks);
        }
    }

    /**
     * Saves the product groups to the service at once, against the given uid, before the dispatch
     * event exists.
     */
    public void linkedSoAProductsConfirmed(List<MandateSoaProductGroupBean> soaProducts, long documentEventUid, Date soaEffectiveDate) {
        this.soaEffectiveDate = soaEffectiveDate;
        WebServiceClientFactory.getAdvisorClient().saveMandatedSoaProducts(soaProducts, documentEventUid);
    }
}
