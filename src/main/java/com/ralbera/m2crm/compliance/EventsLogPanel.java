/*
 * Shows the selected client's compliance events in a ComplianceEventTable. The user can narrow
 * them by type, period and asset, and open an editor or viewer for a row by double-clicking it.
 * setClient attaches the panel as a listener on the client, collects asset names from advice
 * events and runs filterEvents, which rebuilds moFilterList from moEventList and hands it to the
 * table. The Go button reloads events from the client and filters again, while the listener
 * callbacks keep rows and the asset list current. moClient, moEventList and the combo selections
 * are shared across these paths, and setM2UserInterface must be called before messages or errors
 * can be reported.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.milestones.MilestoneMaintDialog;
import com.ralbera.m2crm.compliance.profile.ExpandedProfileGUI;
import com.ralbera.m2crm.compliance.profile_update.ProfileUpdateGUI;
import com.ralbera.m2crm.compliance.record_advice.RecordAdviceEventGUI;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.ComplianceEventListener;
import com.ralbera.m2crm.data.ComplianceGroupEvent;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.MandateEvent;
import com.ralbera.m2crm.data.MilestoneEvent;
import com.ralbera.m2crm.data.ModelAssignEvent;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.strategy.DeleteModelAssignmentDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class EventsLogPanel extends JPanel implements ListSelectionListener, ComplianceEventListener, MouseListener, TranslationObserver {

    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Failures while building the layout or wiring listeners are logged and swallowed, so the
     * panel can still be constructed when only partly set up.
     */
    public EventsLogPanel() {

        try {
            jbInit();
            bcInit();

        } catch (Exception ex) {
            moLogger.error("Exception",ex);
        }
    }
    JScrollPane spEvents = new JScrollPane();
    /**
     * Declared as JTable but created as ComplianceEventTable; getComplianceEventTable depends on
     * that cast holding.
     */
    JTable tbEvents = new ComplianceEventTable();
    /**
     * These strings are both the type combo entries and the keys isTypeIncluded compares against,
     * so a change to one must be matched in the other; internationalize does not translate them.
     */
    private static final String ALL_EVENTS = "All Events";
    private static final String ADVICE_EVENTS = "Advice Events";
    private static final String DOCUMENT_EVENTS = "Document Events";
    private static final String PROFILE_EVENTS = "Profile Events";
    private static final String MILESTONE_EVENTS = "Milestone Events";
    private static final String COMPLIANCE_EVENTS = "Compliance Group Events";
    private static final String MANDATE_EVENTS = "Mandate Events";
    private static final String MODEL_EVENTS = "Model Assignment Events";

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        spEvents.getViewport().setBackground(Color.white);
        paEventFilter.setPreferredSize(new Dimension(30, 30));
        // The filter strip uses absolute positioning, so each child's setBounds fixes its place,
        // and the 30 pixel preferred height sizes the strip in the SOUTH slot.
        paEventFilter.setLayout(null);
        laFilterEvents.setText("Filter Events");
        laFilterEvents.setBounds(new Rectangle(7, 8, 70, 15));
        laType.setText("Type");
        laType.setBounds(new Rectangle(72, 8, 32, 15));
        cbTypeFilter.setBounds(new Rectangle(104, 5, 125, 21));
        cbTypeFilter.addActionListener(new EventsLogPanel_cbTypeFilter_actionAdapter(this));
        laPeriod.setText("Period");
        laPeriod.setBounds(new Rectangle(234, 8, 34, 15));
        cbPeriodFilter.setBounds(new Rectangle(267, 5, 101, 21));
        pbFilterEvents.setBounds(new Rectangle(663, 6, 50, 20));
        pbFilterEvents.setText("Go");
        pbFilterEvents.addActionListener(new EventsLogPanel_pbFilterEvents_actionAdapter(this));
        laAsset.setText("Asset");
        laAsset.setBounds(new Rectangle(372, 8, 34, 16));
        cbAssetFilter.setBounds(new Rectangle(406, 5, 250, 21));
        this.add(spEvents, BorderLayout.CENTER);
        this.add(paEventFilter, BorderLayout.SOUTH);
        spEvents.getViewport().add(tbEvents, null);
        paEventFilter.add(laFilterEvents, null);
        paEventFilter.add(cbTypeFilter, null);
        paEventFilter.add(laPeriod, null);
        paEventFilter.add(cbPeriodFilter, null);
        paEventFilter.add(cbAssetFilter, null);
        paEventFilter.add(pbFilterEvents, null);
        paEventFilter.add(laAsset, null);
        paEventFilter.add(laType, null);
        // Runs last so the translated texts overwrite the English defaults set just above.
        internationalize();
    }
    /**
     * English defaults that internationalize replaces with translations.
     */
    private String msSelectClient = "Please select a client.";
    private String msFamilyGroupError = "This function is only applicable to individual Clients and not Family Groups or Client List groups of multiple Clients.";
    private static final String ALL_ASSETS = "All Assets";
    private String msModelAssignmentEvent = "Model Assignment Event";

    /**
     * Registers the selection and mouse listeners on the table and fills the type combo. jbInit
     * has already attached the combo's action listener, and JComboBox selects the first item
     * added. Adding All Events therefore runs cbTypeFilter_actionPerformed, which disables the
     * asset combo from the start.
     */
    private void bcInit() {
        ListSelectionModel oLSM = tbEvents.getSelectionModel();
        oLSM.addListSelectionListener(this);
        tbEvents.addMouseListener(this);
        cbTypeFilter.addItem(ALL_EVENTS);
        cbTypeFilter.addItem(ADVICE_EVENTS);
        cbTypeFilter.addItem(COMPLIANCE_EVENTS);
        cbTypeFilter.addItem(DOCUMENT_EVENTS);
        cbTypeFilter.addItem(MANDATE_EVENTS);
        cbTypeFilter.addItem(MILESTONE_EVENTS);
        cbTypeFilter.addItem(MODEL_EVENTS);
        cbTypeFilter.addItem(PROFILE_EVENTS);



    }


    //-------------------------------------------------------
    // MouseListener interface
    //-------------------------------------------------------

    // cover for on double-click
    private ArrayList moTempList = new ArrayList();

    /**
     * Acts on the table's selected row, which the first click of the double-click has selected,
     * and picks a dialog by the event's runtime type. An event of none of the listed types only
     * gets its row redisplayed at the end.
     */
    private void processDoubleClick(MouseEvent e) {
        Point pt = e.getPoint();
        tbEvents.rowAtPoint(pt);

        ComplianceEvent oEvent = getComplianceEventTable().getSelectedInstance();
        if (oEvent instanceof ProfileUpdateEvent) {

            ProfileUpdateEvent oProfileUpdateEvent = (ProfileUpdateEvent) oEvent;
            // A profile update that carries a client profile opens the expanded profile view
            // through the one-element moTempList. One without a profile opens the profile update
            // editor for the current client.
            if (oProfileUpdateEvent.getClientProfile() != null) {
                // it is an expanded profile
                moTempList.clear();
                moTempList.add(oProfileUpdateEvent.getClientProfile());
                ExpandedProfileGUI.showGUI(true, "Effective Date", moTempList);
            }
            else {
                // it is an ordinary profile add/edit
                ProfileUpdateGUI.showGUI(CRMControl.getCRMFrame(), moM2UserInterface, moClient, (ProfileUpdateEvent) oEvent);
            }
        }
        else if (oEvent instanceof AdviceGivenEvent) {
            RecordAdviceEventGUI.showGUI(CRMControl.getCRMFrame(), moM2UserInterface, moClient, (AdviceGivenEvent) oEvent);
        }
        else if (oEvent instanceof DocumentEvent) {
            /*
             * Library documents with an IDCRET or IDDLTD action are viewed
             * directly; any other document event opens the editor.
             */
            DocumentEvent docEvent = (DocumentEvent) oEvent;
            // An event with no action, or with an action code other than the two checked here,
            // goes to DocumentEventGUI. The two listed codes load library metadata by the event's
            // library document uid and view that document.
            RefItem docAction = docEvent.getAction();
            if (docAction != null &&
                (docAction.getCode().equals("IDCRET") ||
                 docAction.getCode().equals("IDDLTD"))) {
                LibraryDataManager dataManager = new LibraryDataManager();
                dataManager.viewDocument(dataManager.loadLibraryMetaData(docEvent.getSoaLibraryDocumentUid()));
            }
            else {
                DocumentEventGUI.showGUI(moClient, docEvent);
            }
        }
        else if (oEvent instanceof ModelAssignEvent) {
            // The event is deleted only when the dialog reports a delete request and a client is
            // set; the redisplay at the end of the method then refreshes the row.
            DeleteModelAssignmentDialog oDialog = DeleteModelAssignmentDialog.show(CRMControl.getCRMFrame(), msModelAssignmentEvent, (ModelAssignEvent) oEvent);
            if (oDialog.isDeleteEvent() && moClient != null) {
                moClient.deleteEvent((ModelAssignEvent) oEvent);
            }
        }
        else if (oEvent instanceof MilestoneEvent) {

            MilestoneEvent milestoneEvent = (MilestoneEvent) oEvent;
            MilestoneMaintDialog milestoneDialog = new MilestoneMaintDialog(
                CRMControl.getCRMFrame(), true, milestoneEvent.getMilestone(),moClient);
            milestoneDialog.setVisible(true);
            ((ClientProxyImpl) moClient.getClientProxy()).notifyReload();
        }
        else if (oEvent instanceof ComplianceGroupEvent) {
            ComplianceGroupEventDialog cgeDialog = new ComplianceGroupEventDialog(
            CRMControl.getCRMFrame(), true, (ComplianceGroupEvent)oEvent);
            cgeDialog.setVisible(true);
        }
        else if (oEvent instanceof MandateEvent) {
          MandateEventDialog mdtDialog = new MandateEventDialog(
              CRMControl.getCRMFrame(), true, (MandateEvent)oEvent);
          mdtDialog.setVisible(true);
      }
        // Refreshes the event's row in case a dialog changed it.
        getComplianceEventTable().redisplayInstance(oEvent);
    }

    /**
     * Tells the table its data changed without rerunning the filters.
     */
    public void refreshDisplay() {
        getComplianceEventTable().fireTableDataChanged();
    }

    /**
     * Only double-clicks are handled. The wait cursor shows while the handler runs, and the
     * previous cursor is restored in finally even if a dialog throws.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            Frame oParentFrame = CRMControl.getCRMFrame();
            Cursor oCursor = oParentFrame.getCursor();
            oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                processDoubleClick(e);
            }
            finally {
                oParentFrame.setCursor(oCursor);
            }
        }
    }

    public void mousePressed(MouseEvent e) { }

    public void mouseReleased(MouseEvent e) { }

    public void mouseEntered(MouseEvent e) {  }

    public void mouseExited(MouseEvent e) { }

    /**
     * Used for messages and errors; it stays null until setM2UserInterface is called, and
     * valueChanged does nothing while it is null.
     */
    private M2UserInterface moM2UserInterface = null;

    public void setM2UserInterface(M2UserInterface oM2UserInterface) {
        moM2UserInterface = oM2UserInterface;
    }

    private ComplianceEventTable getComplianceEventTable() {
        return (ComplianceEventTable) tbEvents;
    }

    /**
     * Given to the table when no client is set.
     */
    private List moEmptyList = new ArrayList();
    private Client moClient = null;
    JPanel paEventFilter = new JPanel();
    JLabel laFilterEvents = new JLabel();
    JLabel laType = new JLabel();
    JComboBox cbTypeFilter = new JComboBox();
    JLabel laPeriod = new JLabel();
    PeriodFilterCombo cbPeriodFilter = new PeriodFilterCombo();
    JButton pbFilterEvents = new FancyButton(50);
    /**
     * Distinct "code name" strings of assets found on advice events; for example, code ABC and
     * name Growth Fund give "ABC Growth Fund". redisplayAssetFilter sorts the list before showing
     * it.
     */
    private final List moAssetList = new ArrayList();

    /**
     * Returns true only for an advice event with an asset whose string is not yet in moAssetList,
     * so callers rebuild the combo only when it actually gained an entry. A repeated asset or a
     * non-advice event returns false.
     */
    private boolean addToAssetFilter(ComplianceEvent oEvent) {

        // get the available assets to filter upon
        if (oEvent instanceof AdviceGivenEvent) {
            AdviceGivenEvent oAdviceEvent = (AdviceGivenEvent) oEvent;
            Asset oAsset = oAdviceEvent.getAsset();
            if (oAsset != null) {
                String sAsset = oAsset.getCode() + " " + oAsset.getName();
                if (moAssetList.indexOf(sAsset) == -1) {
                    moAssetList.add(sAsset);

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the asset combo as All Assets followed by the sorted asset strings, then re-selects
     * the item chosen before the rebuild so that a newly arriving asset does not reset the user's
     * choice.
     */
    private void redisplayAssetFilter() {

        Object oSelected = cbAssetFilter.getSelectedItem();
        Collections.sort(moAssetList);
        cbAssetFilter.removeAllItems();
        cbAssetFilter.addItem(ALL_ASSETS);
        for (int i = 0; i < moAssetList.size(); i++) {
            String sAsset = (String) moAssetList.get(i);
            cbAssetFilter.addItem(sAsset);
        }
        cbAssetFilter.setSelectedItem(oSelected);
    }

    /**
     * Rebuilds the asset list from scratch for a new client. With a null client the combo is left
     * with no items, not even All Assets.
     */
    private void setAssetFilter(Client oClient) {

        cbAssetFilter.removeAllItems();
        moAssetList.clear();

        if (oClient != null) {
            List oEventList = oClient.getComplianceEvents();
            for (int i = 0; i < oEventList.size(); i++) {
                ComplianceEvent oEvent = (ComplianceEvent) oEventList.get(i);
                addToAssetFilter(oEvent);
            }
            redisplayAssetFilter();
        }

    }

    /**
     * Detaches from the old client first so its events stop reaching this panel, then loads and
     * filters the new client's events before listening to it. A null client empties the table.
     * Failures are logged and reported through moM2UserInterface.
     */
    public void setClient(Client oClient) {

        try {
            if (moClient != null) {
                moClient.removeComplianceEventListener(this);
            }
            moClient = oClient;

            setAssetFilter(oClient);
            if (oClient != null) {

                moEventList = moClient.getComplianceEvents();
                filterEvents();
                oClient.addComplianceEventListener(this);
            }
            else {
                getComplianceEventTable().setInstances(moEmptyList);
            }
        }
        catch (Exception e) {
            moLogger.error("Exception",e);
            moM2UserInterface.handleError(e.getMessage());
        }
    }

    // return true if it is included by the type filter
    private boolean isTypeIncluded(ComplianceEvent oEvent) {

        // Any selection other than the seven specific types includes every event; among the combo
        // entries that selection is All Events.
        String sType = (String) cbTypeFilter.getSelectedItem();
        if (sType.equals(ADVICE_EVENTS)) {
            return (oEvent instanceof AdviceGivenEvent);
        }
        else if (sType.equals(DOCUMENT_EVENTS)) {
            return (oEvent instanceof DocumentEvent);
        }
        else if (sType.equals(PROFILE_EVENTS)) {
            return (oEvent instanceof ProfileUpdateEvent);
        }
        else if (sType.equals(MILESTONE_EVENTS)) {
            return (oEvent instanceof MilestoneEvent);
        }
        else if (sType.equals(COMPLIANCE_EVENTS)) {
            return (oEvent instanceof ComplianceGroupEvent);
        }
        else if (sType.equals(MANDATE_EVENTS)) {
            return (oEvent instanceof MandateEvent);
        }
        else if (sType.equals(MODEL_EVENTS)) {
            return (oEvent instanceof ModelAssignEvent);
        }
        else {
            return true;
        }
    }

    // return true if it is included by the date filter
    private boolean isDateIncluded(Date oStartDate, ComplianceEvent oEvent) {

        // A null start date means no period limit. An event dated exactly at the start date is
        // kept, because only dates strictly before it are excluded.
        if (oStartDate != null) {
            if (oEvent.getDate().before(oStartDate)) {
                return false;
            }
        }
        return true;
    }

    // return true if it is included by the asset filter
    private boolean isAssetIncluded(String sAsset, ComplianceEvent oEvent) {

        // A null or empty asset means no asset filter. Only advice events are tested: one without
        // an asset is excluded, and one with an asset passes only if its "code name" string equals
        // the selection. Every other event type passes.
        if (sAsset == null || sAsset.length() == 0) {
            return true;
        }

        if (oEvent instanceof AdviceGivenEvent) {
            AdviceGivenEvent oAdviceEvent = (AdviceGivenEvent) oEvent;
            Asset oEventAsset = oAdviceEvent.getAsset();
            if (oEventAsset == null) {
                return false;
            }
            String sEventAsset = oEventAsset.getCode() + " " + oEventAsset.getName();
            if (sEventAsset.equals(sAsset)) {
                return true;
            }
            else {
                return false;
            }
        }

        // only filter for Advice Events
        return true;
    }

    /**
     * The client's full event list that filterEvents reads. It is null until setClient receives a
     * non-null client, and loadComplianceEvents replaces it.
     */
    private List moEventList = null;

    /**
     * Stops with a message unless exactly one individual client is selected. Otherwise it reloads
     * the client's events inside an indeterminate progress task. A failed reload is logged and
     * reported later through the frame, leaving moEventList unchanged, and setDone is called in
     * both cases so the task finishes.
     */
    private void loadComplianceEvents() {

        if (!CRMControl.isClientSelected()) {
            moM2UserInterface.handleMessage(msSelectClient);
            return;
        }
        if (CRMControl.isFamilyGroupSelected() || CRMControl.isMultipleClientsSelected()) {
            moM2UserInterface.handleMessage(msFamilyGroupError);
            return;
        }

        String sLoadingData = translate("TIT0028");
        CRMControl.getM2UserInterface().showProgressDialog(sLoadingData, new LongIndeterminateTask() {

            public void start() {

                try {
                    moEventList = moClient.reloadComplianceEvents();
                }
                catch (Exception e) {
                    moLogger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }
                setDone(true);
            }
        });
    }
    /**
     * Reused list that every filterEvents call clears, refills and passes to the table.
     */
    private final List moFilterList = new ArrayList();

    /**
     * Builds moFilterList from moEventList using the three filters, walking the list backwards and
     * inserting at index 0 so the result keeps the source order. The asset string is used only
     * when the asset combo is enabled and something after All Assets, which sits at index 0, is
     * selected.
     */
    private void filterEvents() {

        moFilterList.clear();
        if (moClient != null) {

            Date oStartDate = cbPeriodFilter.getStartDate();
            String sAsset = null;
            if (cbAssetFilter.isEnabled() && cbAssetFilter.getSelectedIndex() > 0) {
                sAsset = (String) cbAssetFilter.getSelectedItem();
            }
            // In recent-events mode, a period with fewer than 17 matches is replaced by the last
            // 17 type-and-asset matches in list order, whatever their dates. Example: 40 events, 5
            // inside the period and 25 matching type and asset; the second pass keeps the final 17
            // of those 25. With only 12 matching, it keeps all 12.
            boolean bLast17 = cbPeriodFilter.isRecentEvents();
            if (bLast17) {
                for (int i = moEventList.size() - 1; i >= 0; i--) {
                    ComplianceEvent oEvent = (ComplianceEvent) moEventList.get(i);
                    if (isTypeIncluded(oEvent) && isDateIncluded(oStartDate, oEvent) && isAssetIncluded(sAsset, oEvent)) {
                        moFilterList.add(0, oEvent);
                    }
                }
                if (moFilterList.size() < 17) {
                    // try again temporarily ignoring date
                    moFilterList.clear();
                    // Counting from the end, the loop stops as soon as 17 matches are collected.
                    for (int i = moEventList.size() - 1; i >= 0; i--) {
                        ComplianceEvent oEvent = (ComplianceEvent) moEventList.get(i);
                        if (isTypeIncluded(oEvent) && isAssetIncluded(sAsset, oEvent)) {
                            moFilterList.add(0, oEvent);
                        }
                        if (moFilterList.size() == 17) {
                            break;
                        }
                    }

                }
            }
            else {

                for (int i = moEventList.size() - 1; i >= 0; i--) {
                    ComplianceEvent oEvent = (ComplianceEvent) moEventList.get(i);
                    if (isTypeIncluded(oEvent) && isDateIncluded(oStartDate, oEvent) && isAssetIncluded(sAsset, oEvent)) {
                        moFilterList.add(0, oEvent);
                    }
                }
            }
        }
        getComplianceEventTable().setInstances(moFilterList);
    }

    private void setEvent(ComplianceEvent oEvent) {
    }

    public void valueChanged(ListSelectionEvent e) {

        // Selection changes are ignored until a user interface has been set.
        if (moM2UserInterface == null) {
            return;
        }
        ComplianceEvent oEvent = getComplianceEventTable().getSelectedInstance();
        setEvent(oEvent);

    }

    // -------------------------------------
    // ComplianceEvent Listener interface
    // -------------------------------------
    public void eventCreated(ComplianceEvent oEvent) {

        // Events for other clients are ignored. A new advice asset rebuilds the asset combo before
        // the refilter, so the refilter reads the current asset choice.
        if (moClient != null && oEvent.getClient().equals(moClient)) {
            if (addToAssetFilter(oEvent)) {
                redisplayAssetFilter();
            }

            filterEvents();
        }
    }

    /**
     * Updates and deletes only redisplay the affected row and do not rerun filterEvents, so the
     * filtered list keeps its members until the next filter run.
     */
    public void eventUpdated(ComplianceEvent oEvent) {

        getComplianceEventTable().redisplayInstance(oEvent);
    }

    public void eventDeleted(ComplianceEvent oEvent) {

        getComplianceEventTable().redisplayInstance(oEvent);
    }

    /**
     * Reloads from the client, then filters the resulting moEventList with the current combo
     * settings.
     */
    void pbFilterEvents_actionPerformed(ActionEvent e) {
        loadComplianceEvents();
        filterEvents();
    }

    /**
     * Asset filtering applies only to advice events. Choosing Advice Events enables the asset
     * combo and selects its first item, All Assets; any other type clears and disables it, which
     * makes filterEvents ignore it. Changing the type does not refilter by itself; the Go button
     * does.
     */
    void cbTypeFilter_actionPerformed(ActionEvent e) {

        String sType = (String) cbTypeFilter.getSelectedItem();
        if (sType != null && sType.equals(ADVICE_EVENTS)) {
            cbAssetFilter.setEnabled(true);
            if (cbAssetFilter.getItemCount() > 0) {
                cbAssetFilter.setSelectedIndex(0);
            }
        }
        else {
            cbAssetFilter.setSelectedItem(null);
            cbAssetFilter.setEnabled(false);
        }

    }

    /**
     * Re-applies the translations when the language changes.
     */
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }
    JLabel laAsset = new JLabel();
    JComboBox cbAssetFilter = new JComboBox();

    /**
     * Replaces the two message texts and the label and button captions with their translations;
     * the combo entries keep their English text.
     */
    private void internationalize() {
        msSelectClient = translate("LAB0551");
        msFamilyGroupError = translate("LAB1520");
        laFilterEvents.setText(translate("LAB0653"));
        laType.setText(translate("LAB0228"));
        laPeriod.setText(translate("LAB0338"));
        pbFilterEvents.setText(translate("LAB0599"));
        laAsset.setText(translate("LAB0023"));
    }



    private static final Logger moLogger = Logger.getLogger(EventsLogPanel.class);

}
