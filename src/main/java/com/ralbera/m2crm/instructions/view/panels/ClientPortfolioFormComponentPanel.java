/*
 * Implements a Swing form panel that creates or edits a client portfolio. The user finds an
 * existing client through the search-name icon, or starts a new one with a generated ID, then sets
 * owner type, company, advisor, tags and a table of info items. The constructor builds the
 * widgets, and init() must run next: it loads reference data, the external feed systems and the
 * table model that most other methods use. Save runs saveClient, which validates the form and
 * copies it into the client, persists the client, tags, extension and external cross-references
 * with their system events and audit logs, then notifies listeners. The shared state is the client
 * field (null means a new client), the edit flags that choose the button card, and the fixed
 * client-link code.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.common.ResultBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ClientIdReservedBean;
import com.ralbera.controller.milestones.MilestoneInfoItemDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.CRMFrame;
import com.ralbera.m2crm.clientinfo.ClientIDGenerator;
import com.ralbera.m2crm.clients.ClientXRefController;
import com.ralbera.m2crm.clientsearch.EntitySearchController;
import com.ralbera.m2crm.clientsearch.EntitySearchListener;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ClientSysEvent;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ClientSysEventImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.home.homedetail.ScrollingDetailPanel;
import com.ralbera.m2crm.instructions.presenter.ClientPortfolioFormPresenter;
import com.ralbera.m2crm.instructions.view.ClientPortfolioFormView;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.compare.GenericComparator;
import com.ralbera.m2web.admin.ExternalSystemBean;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * A Create Portfolio component panel.
 */
public class ClientPortfolioFormComponentPanel extends PanelWithTags implements InstructionComponentPanel,
        EntitySearchListener {
    private final static Logger logger = Logger.getLogger(ClientPortfolioFormComponentPanel.class);
    /**
     * The owning view, through which every presenter lookup passes. It is assigned after
     * initComponents, which only builds widgets and registers handlers and never reads it.
     */
    private final ClientPortfolioFormView parentView;
    /**
     * Backs taInfoItems and is created only in init(). setExternalRefs, setInfoItems,
     * clearInfoItems, getInfoItems and getDateOfBirth all dereference it, so they throw
     * NullPointerException if called before init or after an init that failed early.
     */
    private GenericTableModel<InfoItemData> infoItemsTableModel;
    /**
     * The client being edited. Null makes saveClient create a new client; otherwise that object is
     * updated in place. It is set by setClient and notifyClientSelected, reset to null by
     * notifyCreateNewPortfolio, and replaced by the saved instance after a successful save.
     */
    private Client client;
    /**
     * External feed systems keyed by uid and loaded once in init. Cross-reference code looks
     * entries up by getExternalSystemM2Id and logs missing ones. The value stays null until init
     * reaches that line, and populateInfoItemsCombo and setExternalRefs iterate or query it
     * without a null check.
     */
    private Map<Long, ExternalSystemBean> externalFeedSystems = null;
    /**
     * True from the Edit click until a save or cancel ends it. It decides whether a successful
     * save disables the entry fields again and whether showSaveControlPanel shows the Cancel
     * button.
     */
    private boolean isEditMode = false;
    /**
     * Set by enableEditing. After a successful save, the panel flips back to the Edit card only
     * when this is true.
     */
    private boolean editAllowed = false;
    /**
     * Code of the external system whose link saveClient adds automatically, using the client ID as
     * the external ID. setExternalRefs clears it when the client already has cross-references,
     * which turns the automatic link off for that client.
     */
    private String clientLinkExtInterfaceCode = null;
    /**
     * Copy of the fixed link code that setExternalRefs does not clear. removeInfoItem checks it,
     * so rows for that system cannot be removed even after the primary code has been cleared.
     */
    private String clientLinkExtInterfaceCodeHelper = null;
    /**
     * Client ID as it was before the current save, for existing clients. Each saveClient call
     * resets it to null first, so it stays null when a new client is saved or the save fails
     * early.
     */
    private String existingClientId = null;
    /**
     * When true, validateUpdateClient enforces mandatory tag groups and the one-of tag list.
     * tagsEnabled() keeps it in step with the visibility of the tag panel.
     */
    private boolean tagsEnabled;

    /**
     * Builds the widgets, stores the parent view, and initialises the base tag support with new
     * tags disallowed. No reference data is loaded here; that waits for init().
     */
    public ClientPortfolioFormComponentPanel(ClientPortfolioFormView parentView) {
        initComponents();
        this.parentView = parentView;
        boolean allowNewTags = false;
        super.init(allowNewTags);
    }

    @Override
    public void notifyTagAddClicked() {
        // A tag can be created only once the portfolio ID field holds non-blank text. trim() makes
        // a field of spaces count as empty, so the user gets the prompt instead.
        if (!edPortfolioId.getText().trim().isEmpty()) {
            createtag();
        } else {
            CRMControl.getCRMFrame().handleMessage("Please select Client ID first");
        }
    }

    @Override
    public void removeTag(LibraryObjectTagBean tag) {
        //not used
    }

    @Override
    public void setModified(boolean modified) {
        //not used
    }

    /**
     * Turning tags off hides the tag panel and also skips every tag rule in validateUpdateClient
     * at save time.
     */
    public void tagsEnabled(boolean enabled) {
        tagsEnabled = enabled;
        paTags.setVisible(tagsEnabled);
    }

    /**
     * One row of the info-items table or one choice in the info-items combo. With externalSystem
     * set, the item is an external client reference, and xRef holds the stored cross-reference
     * when the row was loaded from the client. Without it, the item is a plain name/value pair.
     * Combo entries carry no value; addInfoItem copies one and fills the value in.
     */
    private class InfoItemData {
        private ExternalSystemBean externalSystem;
        private ClientXRefBean xRef;
        private String name, value;

        @Override
        public String toString() {
            // Used as both the combo label and the first table column. External items show
            // "Account ID " plus the system short name, other items show their name, and
            // getInfoItems keys its map by this text.
            if (externalSystem != null) {
                return "Account ID " + externalSystem.getShortName();
            }
            return name;
        }

        public ExternalSystemBean getExternalSystem() {
            return externalSystem;
        }

        public void setExternalSystem(ExternalSystemBean externalSystem) {
            this.externalSystem = externalSystem;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public ClientXRefBean getXRef() {
            return xRef;
        }

        public void setXRef(ClientXRefBean xRef) {
            this.xRef = xRef;
        }

        /**
         * Shallow copy: the external system and xRef objects are shared, while name and value are
         * copied. addInfoItem uses it so setting a value on the new table row leaves the combo
         * template blank for the next entry.
         */
        public InfoItemData copy() {
            InfoItemData newInfoItem = new InfoItemData();
            newInfoItem.externalSystem = this.externalSystem;
            newInfoItem.xRef = this.xRef;
            newInfoItem.name = this.name;
            newInfoItem.value = this.value;
            return newInfoItem;
        }
    }

    /**
     * Must run once after construction, once the presenter is reachable. Combo items are appended
     * without clearing, so a second call would duplicate them. Any exception is logged and
     * swallowed, leaving every later step undone, including the table model if the failure happens
     * before it is created.
     */
    public void init() {
        try {
            // Starts the presenter with no audit log list, so the first save's
            // saveClientExternalLinks builds a fresh one.
            this.getPresenter().setAuditLogs(null);
            edSearchName.setDocument(new TextFieldLimiter(200));
            edPortfolioName.setDocument(new TextFieldLimiter(200));
            edPortfolioId.setDocument(new TextFieldLimiter(30));// DB
            // limit
            // :
            // Instruction_Client.ClientID
            AdvisorServiceRPCClient advisorClient = WebServiceClientFactory.getAdvisorClient();
            M2DataSource dataSource = CRMControl.getDataSource();

            // init owner type combo box
            List clientTypes = dataSource.getRefItemList("CLIENTTYPE");
            // The placeholder string sits at index 0. validateUpdateClient rejects anything that
            // is not a RefItem, so leaving it selected blocks the save with the owner-type prompt.
            cbOwnerTypes.addItem("Select Owner Type");
            for (Object clientType : clientTypes) {
                cbOwnerTypes.addItem(clientType);
            }
            cbOwnerTypes.setSelectedIndex(0);
            // Set external feed systems list
            externalFeedSystems = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
            populateInfoItemsCombo();

            // Company combo
            if (dataSource.getUser().isMasterCompany()) {

                cbCompanies.addItem("Select Company");
                List<Company> companies = CompanyImpl.getInstances();
                for (Company company : companies) {
                    cbCompanies.addItem(company);
                }
                cbCompanies.setSelectedIndex(0);
            } else {
                Company myCompany = dataSource.getUser().getCompany();
                cbCompanies.addItem(myCompany);

                // populate advisors combo
                List<AdvisorBean> advisors = advisorClient.getAdvisors();
                Collections.sort(advisors,
                        new GenericComparator("getShortname", true, GenericComparator.ObjectType.String));
                cbAdvisors.addItem("Select Advisor");
                for (AdvisorBean advisor : advisors) {
                    cbAdvisors.addItem(advisor);
                }
                cbAdvisors.setSelectedIndex(0);
            }

            // Two columns: the item label from toString and the item value. Column names are
            // empty, and initComponents also removes the table header.
            infoItemsTableModel = new GenericTableModel<InfoItemData>() {
                @Override
                public int getColumnCount() {
                    return 2;
                }

                @Override
                public String getColumnName(int index) {
                    // Do not show table header.
                    return "";
                }

                @Override
                public Object getValueAt(int rowIndex, int columnIndex) {
                    InfoItemData infoItem = getInstance(rowIndex);
                    switch (columnIndex) {
                        case 0:
                            return infoItem.toString();
                        case 1:
                            return infoItem.getValue();
                        default:
                            // Unreachable while getColumnCount returns 2, but it keeps the switch
                            // total.
                            return "";
                    }
                }
            };
            taInfoItems.setModel(infoItemsTableModel);
            taInfoItems.setShowGrid(false);
            taInfoItems.setIntercellSpacing(new Dimension(0, 0));
            taInfoItems.setCellSelectionEnabled(false);
            taInfoItems.setRowSelectionAllowed(true);
            taInfoItems.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            taInfoItems.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // Clicking a row loads it into the entry row: the row goes to the combo, its value
            // goes into the text field, and both are locked read-only. That locked state is what
            // makes addInfoItem treat the next "+" press as "start a new entry". When the
            // selection empties, only the combo is reset to the placeholder.
            taInfoItems.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (lsm.isSelectionEmpty()) {
                        // no rows are selected
                        cbInfoItems.setSelectedIndex(0);
                    } else {
                        // Single-selection mode set just above means the minimum selected index is
                        // the only selected row.
                        int row = lsm.getMinSelectionIndex();
                        InfoItemData infoItem = infoItemsTableModel.getInstance(row);
                        cbInfoItems.setSelectedItem(infoItem);
                        edInfoItemID.setText(infoItem.getValue());
                        cbInfoItems.setEnabled(false);
                        edInfoItemID.setEnabled(false);
                        edInfoItemID.setEditable(false);
                    }
                }
            });

            // Runs after setModel, because JTable rebuilds its columns from a newly set model and
            // any width set earlier would be lost.
            setupInfoItemsTableColumns();
            paInfoItemsScroll.getViewport().setBackground(Color.white);
            // A zero-size vertical scrollbar keeps the pane scrollable while hiding the bar. The
            // arrow labels handed to ScrollingDetailPanel take its place, and the 10-pixel unit
            // increment sets the step for each scroll.
            paInfoItemsScroll.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
            paInfoItemsScroll.getVerticalScrollBar().setUnitIncrement(10);
            // Only support users see the merge button.
            pbMergePortfolio.setVisible(dataSource.isSupportUser());

            // Handle loading tags if client (re) opened at client review step
            if (getPresenter() != null && getPresenter().getSelectedClientProxy() != null) {
                // The base-class tag panel is loaded for the CRM UID of the client the presenter
                // already holds.
                displayTagPanel(getPresenter().getSelectedClientProxy().getClient().getCRMUIDAsLong());
            }
        } catch (Exception e) {
            logger.error("Initialisation of panel failed.", e);

        }
    }

    /**
     * Fills the info-items combo from the info item definitions of the presenter's milestone task.
     * With no task definition, or none returned, only the placeholder is added. A and C
     * definitions become plain named items. B definitions are matched to an external system whose
     * toString equals the definition name. A B definition is dropped when its match is the fixed
     * client-link system, because saveClient adds that link itself. Definitions of any other type
     * are ignored.
     */
    private void populateInfoItemsCombo() {
        List<InfoItemData> infoItems = new ArrayList<InfoItemData>();
        // Populate info items combo from milestone def if set
        MilestoneTaskDefBean taskDef = getPresenter().getMilestoneTaskDefBean();
        if (taskDef != null) {
            List<MilestoneInfoItemDefBean> milestoneInfoItems = new MilestoneTaskManager()
                    .getMilestoneInfoItemDefs(taskDef);
            if (milestoneInfoItems != null) {
                for (MilestoneInfoItemDefBean milestoneInfoItem : milestoneInfoItems) {
                    if (AdvisorLiterals.MilestoneInfoItemType.A.value() == milestoneInfoItem.getInfoItemType()) {
                        InfoItemData infoItem = new InfoItemData();
                        infoItem.setName(milestoneInfoItem.getInfoItemName());
                        infoItems.add(infoItem);
                    } else if (AdvisorLiterals.MilestoneInfoItemType.B.value() == milestoneInfoItem.getInfoItemType()) {
                        // Set when the definition names the system whose code equals
                        // clientLinkExtInterfaceCode. Without a fixed code the flag stays false
                        // and every B definition is offered.
                        boolean isFixedClientLink = false;
                        if (clientLinkExtInterfaceCode != null) {
                            for (ExternalSystemBean extSystem : externalFeedSystems.values()) {
                                if (extSystem.toString().equals(milestoneInfoItem.getInfoItemName())
                                        && extSystem.getCode().equals(clientLinkExtInterfaceCode)) {
                                    isFixedClientLink = true;
                                    break;
                                }
                            }
                        }
                        if (!isFixedClientLink) {
                            InfoItemData infoItem = new InfoItemData();
                            // If no system's label equals the definition name, externalSystem
                            // stays null. The row then behaves as a plain info item: getInfoItems
                            // returns it and it is never saved as a cross-reference.
                            for (ExternalSystemBean extSystem : externalFeedSystems.values()) {
                                if (extSystem.toString().equals(milestoneInfoItem.getInfoItemName())) {
                                    infoItem.setExternalSystem(extSystem);
                                    break;
                                }
                            }
                            infoItem.setName(milestoneInfoItem.getInfoItemName());
                            infoItems.add(infoItem);
                        }
                    } else if (AdvisorLiterals.MilestoneInfoItemType.C.value() == milestoneInfoItem.getInfoItemType()) {
                        InfoItemData infoItem = new InfoItemData();
                        infoItem.setName(milestoneInfoItem.getInfoItemName());
                        infoItems.add(infoItem);
                    }
                }
            }
        }

        // The placeholder string at index 0 lets addInfoItem detect "nothing chosen", since only
        // InfoItemData entries pass its instanceof check.
        cbInfoItems.addItem("Select Info Item");
        for (InfoItemData infoItem : infoItems) {
            cbInfoItems.addItem(infoItem);
        }
        cbInfoItems.setSelectedIndex(0);
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private ClientPortfolioFormPresenter getPresenter() {
        // Returns whatever the parent view holds, which can be null. init checks for null before
        // using it; the other callers here do not.
        return parentView.getPresenter();
    }

    private void savePortfolioInstruction() {
        // The save runs as a LongIndeterminateTask inside the frame's progress dialog. start()
        // always reaches setDone(true), whether the save succeeds, fails or throws, so the dialog
        // is released in every case. Unexpected exceptions are reported through
        // handleMessageLater.
        CRMControl.getCRMFrame().showProgressDialog("Saving...Please wait", new LongIndeterminateTask() {

            @Override
            public void start() {
                try {
                    // Save client.
                    getPresenter().setAuditLogs(null);
                    boolean success = saveClient();
                    if (success) {
                        if (isEditMode) {
                            enableEditEntryFields(false);
                        }

                        // Reached only after a successful save, so the presenter sees the
                        // persisted client when it checks whether the instruction can be
                        // submitted.
                        getPresenter().validateSubmitInstruction();
                        if (editAllowed) {
                            showEditControlPanel();
                        }
                    } else {
                        // On failure the fields stay as they are and the Save card stays up.
                        // Clearing the flag means a later successful save will not lock the
                        // fields, and the Cancel button will be hidden the next time the Save card
                        // is shown.
                        isEditMode = false;
                    }
                } catch (Exception e) {
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }
                setDone(true);
            }
        });
    }

    private void cancel() {
        // In edit mode the panel locks the fields, returns to the Edit card and reloads the form
        // from the model, discarding the user's changes. Outside edit mode only the flag is reset
        // and the fields keep their contents.
        if (isEditMode) {
            enableEditEntryFields(false);
            showEditControlPanel();
            resetEntryFields();
            laSearchPortfolio.setEnabled(false);
        }
        isEditMode = false;
    }

    /**
     * The save pipeline runs in this order: choose or create the client; build the ID-change event
     * while the old ID is still on it; collect the link lists; validate and copy the form in;
     * promote pending activation; persist the client; then release the generated ID, write events,
     * the extension, tags and links, and notify listeners. It returns false on a validation
     * failure, and on any exception after showing a generic error.
     */
    private boolean saveClient() {
        try {
            existingClientId = null;
            AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            M2DataSource ds = CRMControl.getDataSource();

            // For an existing client this is the same object as the field, so values copied in by
            // validateUpdateClient stay on it even if a later step fails.
            Client clientSave = client;
            boolean isNewClient = clientSave == null;

            if (!isNewClient && clientSave == null) {
                logger.error("An error occurred while updating client. Client is NULL.");
                CRMControl.getCRMFrame().handleMessage("An error occurred while updating client.");
                return false;
            }

            if (isNewClient) {
                // A new client starts as a non-prospect with the default reporting currency,
                // Active status and the "P" access-control reference item.
                clientSave = ds.createClient();
                clientSave.setNewProspect(false);
                clientSave.setReportingCurrency(ds.getDefaultCurrency());
                RefItem status = ds.getRefItem("OWNERSTATUS", AdvisorLiterals.ClientStatus.Active.status());
                clientSave.setStatus(status);
                RefItem accessControl = ds.getRefItem("ACCESSCONTROL", "P"); // populate
                // ACCESSCONTROL
                // reference
                // data ;
                clientSave.setAccessControl(accessControl);
            } else {
                // Captured before validateUpdateClient copies the form's ID into the client, so it
                // holds the ID from before this edit.
                existingClientId = clientSave.getClientID();
            }

            // Create system event for Client ID if it has been modified.
            ClientSysEventImpl clientIdSysEvent = null;
            // Compared before the form is copied in, so the event records the old ID. Example:
            // stored ID ABC01 and field ABC02 give an event with old ABC01 and new ABC02. A new
            // client has no ID yet, so createClientIDChangeEvent returns null and no event is
            // kept.
            if (!edPortfolioId.getText().trim().equals(clientSave.getClientID())) {
                String newClientID = edPortfolioId.getText();
                clientIdSysEvent = createClientIDChangeEvent(clientSave, newClientID);
            }

            List<ClientXRefBean> addedXRefs = new ArrayList<ClientXRefBean>();
            // Starts as every existing cross-reference. handleClientExternalLinksInternally takes
            // out each one still shown in the table, so what remains is what the user removed. It
            // is null for a new client, so nothing is deleted.
            List<ClientXRefBean> deletedXRefs = isNewClient ? null : clientSave.getClientXRefs(false);

            if (!validateUpdateClient(clientSave, addedXRefs, deletedXRefs)) {
                return false;
            }

            // An existing client that is pending activation becomes Active once it passes
            // validation. The comparison uses RefItem.equals against a fresh lookup.
            if (!isNewClient
                    && ds.getRefItem("OWNERSTATUS", AdvisorLiterals.ClientStatus.PendingActivation.status()).equals(
                    clientSave.getStatus())) {
                // Need to set client status to Active now it is valid.
                clientSave.setStatus(ds.getRefItem("OWNERSTATUS", AdvisorLiterals.ClientStatus.Active.status()));
            }

            // Save Investor
            Company company = (Company) cbCompanies.getSelectedItem();

            ds.saveClient(clientSave, true, company, true);
            // Runs only after ds.saveClient returns, so an exception while persisting leaves the
            // generated ID with ClientIDGenerator.
            ClientIDGenerator.getInstance().removeNewClientId(clientSave.getClientID());

            // Save client system event if any.
            if (clientIdSysEvent != null) {
                // Written only after the client is persisted. The event is attached to the
                // in-memory client as well, so the client's event list shows it without a reload.
                ds.createClientSystemEvent(clientIdSysEvent);
                clientSave.addSystemEvent(clientIdSysEvent);
            }

            // persist client extension
            ClientExtensionBean clientExt = clientSave.getClientExtension();
            // A zero owner id is filled from the CRMUID the save just assigned. A CRMUID that is
            // not numeric throws NumberFormatException here, after the client is already saved,
            // and the save is still reported as failed.
            if (clientExt.getOwnerCrmId() == 0l) {
                clientExt.setOwnerCrmId(Long.parseLong(clientSave.getCRMUID()));
            }

            // Update tags and notify TagsUi
            getTagPresenter().setClientID(clientSave.getCRMUIDAsLong());
            getTagPresenter().saveTags(paClientTag.getTags(), AdvisorLiterals.M2Table.Owner.value());

            // The field is updated before the remaining remote calls, so if those fail the panel
            // still refers to the client that was persisted.
            this.client = clientSave;
            rpcClient.saveClientExtension(clientSave.getClientExtension());
            rpcClient.generateKycIncompleteAlert(Long.parseLong(clientSave.getCRMUID()));

            // Runs after the client is persisted, because saveClientExternalLinks stamps each new
            // cross-reference with the client's now-assigned CRMUID.
            saveClientExternalLinks(clientSave, addedXRefs, deletedXRefs);
            if (isNewClient) {
                // New clients are announced through notifyNewClientCreated, while existing ones
                // raise an UPDATED event, so each save raises exactly one of the two.
                ds.notifyNewClientCreated(clientSave.getClientProxy());
            } else {
                // New clients go through notifyNewClientCreated instead.
                ds.notifyClientListeners(ClientListener.UPDATED, clientSave);
            }
        } catch (Exception e) {
            // The user sees only this generic text. Details, such as the link error message built
            // in saveClientExternalLinks, reach only the log.
            String msg = "Error while saving client. Instruction hasn't been created/updated.";
            logger.error(msg, e);
            CRMControl.getCRMFrame().handleError(msg);
            return false;
        }
        return true;
    }

    /**
     * A null xref means a new link: a cross-reference is built with the current time, system uid,
     * external ID, client name and CRMUID, then added. An existing xref is added unchanged and
     * taken out of deletedXRefs when an entry with the same uid is found, so it is kept.
     * addedXRefs therefore holds new and kept links, and saveClientExternalLinks persists only
     * those with a uid below 1.
     */
    private void handleClientExternalLinksInternally(Client client, ClientXRefBean xref, ExternalSystemBean extSystem,
            String externalId, List<ClientXRefBean> addedXRefs, List<ClientXRefBean> deletedXRefs) throws Exception {

        boolean isNew = xref == null;
        // Populate external cross refs
        if (isNew) {
            if (isNew) {
                xref = new ClientXRefBean();
                xref.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
            }
            xref.setExternalSystemM2Id(extSystem.getUid());
            xref.setExternalId(externalId);
            xref.setExternalName(client.getName());
            // For a new client the CRMUID may not be assigned yet. saveClientExternalLinks sets
            // the owner again after the client is saved.
            xref.setOwnerUid(client.getCRMUIDAsLong());
            addedXRefs.add(xref);
        } else {
            addedXRefs.add(xref);
            if (deletedXRefs != null) {
                for (ClientXRefBean tmpXRef : deletedXRefs) {
                    if (tmpXRef.getUid() == xref.getUid()) {
                        deletedXRefs.remove(xref);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the added and deleted link lists, then checks them with client.validateClientXRefs.
     * The fixed link, when its code matches a known system, uses the client ID, which is the
     * form's new ID because validateUpdateClient copied it in before calling here. Every table row
     * with an external system follows. Only the duplicate result code blocks the save; a null
     * result or any other code passes.
     */
    private boolean validateClientExternalLinks(Client client, List<ClientXRefBean> addedXRefs,
            List<ClientXRefBean> deletedXRefs) throws Exception {
        // Set client link if set as part of milestone def info items
        if (clientLinkExtInterfaceCode != null) {
            ExternalSystemBean extSystem = null;
            for (ExternalSystemBean extFeedSystem : externalFeedSystems.values()) {
                if (extFeedSystem.getCode().equals(clientLinkExtInterfaceCode)) {
                    extSystem = extFeedSystem;
                    break;
                }
            }
            if (extSystem != null) {
                String externalId = client.getClientID();
                handleClientExternalLinksInternally(client, null, extSystem, externalId, addedXRefs, deletedXRefs);
            } else {
                logger.error("Could not find external controller interface with code " + clientLinkExtInterfaceCode);
            }
        }

        // Plain info items are skipped. Rows with an xRef count as kept, and the rest become new
        // cross-references.
        for (int row = 0; row < infoItemsTableModel.getRowCount(); row++) {
            InfoItemData infoItem = infoItemsTableModel.getInstance(row);
            if (infoItem.getExternalSystem() != null) {
                ClientXRefBean xref = infoItem.getXRef();
                String externalId = infoItem.getValue();
                handleClientExternalLinksInternally(client, xref, infoItem.getExternalSystem(), externalId, addedXRefs,
                        deletedXRefs);
            }
        }

        ResultBean resultBean = client.validateClientXRefs(addedXRefs);
        // On a duplicate, the first comma-separated field of the sub-message is taken as the
        // conflicting client's CRM UID (a sub-message of 1234,x gives 1234) and that client opens
        // in the entity info panel. With no sub-message the server message is shown instead. Both
        // paths return false.
        if (resultBean != null && resultBean.getResultCode() == ResultBean.RESULT_ERROR_DUPLICATE_CLIENT_XREF) {
            logger.error(resultBean.getMessage());
            if (resultBean.getSubMessage() != null && resultBean.getSubMessage().length() > 0) {
                String duplicateClientCrmId = resultBean.getSubMessage().split(",")[0];
                ClientProxyImpl duplicateClient = ClientProxyImpl.getByCRMUID(duplicateClientCrmId);
                EntitySearchController.instance().startEntityInfo(duplicateClient, true,
                        CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
            } else {
                CRMControl.getCRMFrame().handleError(resultBean.getMessage());
            }
            return false;
        }
        return true;
    }

    /**
     * Adds audit entries to the presenter's list, or to a new list when it has none. Phase one
     * persists each added link with a uid below 1, writing a system event and an audit entry for
     * each; kept links are skipped. Any failure there aborts with an exception, so the audit list
     * is not stored. Phase two deletes each removed link with its event and audit entry; a failure
     * there is only shown, which skips the remaining deletions but still stores the audit list and
     * sends the notification.
     */
    private void saveClientExternalLinks(Client client, List<ClientXRefBean> addedXRefs,
            List<ClientXRefBean> deletedXRefs) throws Exception {

        List<AuditLogBean> auditLogs = this.getPresenter().getAuditLogs();
        if (auditLogs == null) {
            auditLogs = new ArrayList<AuditLogBean>();
        }

        try {
            // Persist external helper in client creation only
            if (!addedXRefs.isEmpty()) {
                for (ClientXRefBean xref : addedXRefs) {

                    // A uid below 1 marks a link that was never stored. Links kept from the client
                    // have a stored uid and pass through untouched.
                    boolean isNew = xref.getUid() < 1;
                    if (isNew) {
                        ExternalSystemBean extSystem = externalFeedSystems.get(xref.getExternalSystemM2Id());
                        if (extSystem == null) {
                            logger.error("Couldn't find an external system with ID " + xref.getExternalSystemM2Id());
                        }
                        // The CRMUID is final now that the client is saved, which covers links
                        // built for a new client before it had one.
                        xref.setOwnerUid(client.getCRMUIDAsLong());
                        // The event is built before saveClientXRef and written to the data source
                        // only after it succeeds, so a failed link save records no event.
                        ClientSysEvent xRefSysEvent = createClientXRefSysEvent(client, xref, xref.getExternalId(),
                                extSystem, isNew);
                        client.saveClientXRef(xref);
                        CRMControl.getDataSource().createClientSystemEvent(xRefSysEvent);
                        client.addSystemEvent(xRefSysEvent);

                        AuditLogBean auditLog = new AuditLogBean();
                        auditLogs.add(auditLog);
                        auditLog.setDescription("Created Client Ext Ref (ExternalId=" + xref.getExternalId()
                                + ",ExtParty=" + (extSystem != null ? extSystem.getCode() : "") + ")");
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // this is a workaround to get a more readable error message from a
            // AxisFault as it converts the error message to the whole
            // stacktrace of the source exception which contains sooo much more
            // info than needed for the user
            String message = e.getMessage();
            // Keeps only the text after the library's fault prefix. The prefix
            // "org.apache.axis2.AxisFault:" is 27 characters long, which is why 27 is added to its
            // index. A null message or one without the prefix is passed on unchanged.
            if (message != null) {
                int index = message.indexOf("org.apache.axis2.AxisFault:");
                if (index > -1) {
                    message = message.substring(index + 27);
                }
            }
            // The rethrown exception carries the trimmed message; saveClient catches it, logs it
            // and shows its own generic error.
            throw new Exception("An error occurred while saving the external client links.\n\n" + message);
        }
        try {
            if (deletedXRefs != null) {
                for (ClientXRefBean xref : deletedXRefs) {
                    // Deletions still go ahead when the system is unknown; the event and audit
                    // text then carry an empty party code.
                    ExternalSystemBean extSystem = externalFeedSystems.get(xref.getExternalSystemM2Id());

                    String extPartyCode = "";
                    if (extSystem != null) {
                        extPartyCode = extSystem.getCode();
                    } else {
                        logger.error("Couldn't find an external system with ID " + xref.getExternalSystemM2Id());
                    }

                    ClientSysEvent xrefSysEvent = createClientDeleteXRefSysEvent(client, xref, extPartyCode);
                    client.deleteClientXRef(xref);
                    CRMControl.getDataSource().createClientSystemEvent(xrefSysEvent);
                    client.addSystemEvent(xrefSysEvent);

                    AuditLogBean auditLog = new AuditLogBean();
                    auditLogs.add(auditLog);
                    auditLog.setDescription("Deleted Client Ext Ref (ExternalId=" + xref.getExternalId() + ",ExtParty="
                            + extPartyCode + ")");
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError(
                    "An unexpected error occurred while deleting the external client link.\n\n" + e.getMessage());
        }

        this.getPresenter().setAuditLogs(auditLogs);
        // && binds tighter than ||, so the test is: added is non-empty, or deleted is present and
        // non-empty. Kept links count as added, so the notification also fires when a client with
        // existing links is saved unchanged.
        if (!addedXRefs.isEmpty() || deletedXRefs != null && !deletedXRefs.isEmpty()) {
            ClientXRefController.instance().notifyClientXRefsChanged(client);
        }
    }

    /**
     * Builds a system event for a new or changed link. A null xref or isNew gives a
     * ClientExtRefNew event with the new ID and party. Otherwise a ClientExtRefModify event
     * records old and new values, with the old party looked up from the xref's system uid.
     * Example: ID X1 with code SYS gives detail
     * <newExternalId>X1</newExternalId><newExtParty>SYS</newExtParty>. The client id, current date
     * and current user name are set in both cases.
     */
    private ClientSysEvent createClientXRefSysEvent(Client client, ClientXRefBean xref, String externalId,
            ExternalSystemBean externalSystemBean, boolean isNew) throws Exception {
        ClientSysEventImpl clientSystemEvent = new ClientSysEventImpl();

        // Read before either branch, so a null externalSystemBean throws NullPointerException in
        // both.
        String newInterfaceFeed = externalSystemBean.getCode();
        if (xref == null || isNew) {
            clientSystemEvent.setCode("ClientExtRefNew");
            StringBuilder detail = new StringBuilder();
            detail.append("<newExternalId>").append(externalId).append("</newExternalId>");
            detail.append("<newExtParty>").append(newInterfaceFeed).append("</newExtParty>");

            clientSystemEvent.setType("CLIENT-EXT-REF-NEW");
            clientSystemEvent.setDetail(detail.toString());
        } else {
            ExternalSystemBean oldExtParty = externalFeedSystems.get(xref.getExternalSystemM2Id());
            String oldExtPartyCode = "";
            if (oldExtParty != null) {
                oldExtPartyCode = oldExtParty.getCode();
            } else {
                logger.error("Couldn't find an external system with ID " + xref.getExternalSystemM2Id());
            }

            clientSystemEvent.setCode("ClientExtRefModify");
            StringBuilder detail = new StringBuilder();
            detail.append("<oldExternalId>").append(xref.getExternalId()).append("</oldExternalId>");
            detail.append("<newExternalId>").append(externalId).append("</newExternalId>");
            detail.append("<oldExtParty>").append(oldExtPartyCode).append("</oldExtParty>");
            detail.append("<newExtParty>").append(newInterfaceFeed).append("</newExtParty>");
            clientSystemEvent.setType("CLIENT-EXT-REF-MODIFY");
            clientSystemEvent.setDetail(detail.toString());
        }

        clientSystemEvent.setClientId(client.getCRMUID());
        clientSystemEvent.setDate(new Date());
        clientSystemEvent.setCreatedByUser(CRMControl.getDataSource().getUser().getName());

        return clientSystemEvent;
    }

    /**
     * Delete event for a removed link, with the stored external ID and the party code worked out
     * by the caller, which may be empty. Nothing is persisted here; the caller writes the event
     * after deleteClientXRef.
     */
    private ClientSysEvent createClientDeleteXRefSysEvent(Client client, ClientXRefBean xref, String extPartyCode) {
        ClientSysEventImpl clientSystemEvent = new ClientSysEventImpl();
        clientSystemEvent.setCode("ClientExtRefDelete");
        StringBuilder detail = new StringBuilder();
        detail.append("<externalId>").append(xref.getExternalId()).append("</externalId>");
        detail.append("<extParty>").append(extPartyCode).append("</extParty>");

        clientSystemEvent.setType("CLIENT-EXT-REF-DELETE");
        clientSystemEvent.setDetail(detail.toString());
        clientSystemEvent.setClientId(client.getCRMUID());
        clientSystemEvent.setDate(new Date());
        clientSystemEvent.setCreatedByUser(CRMControl.getDataSource().getUser().getName());

        return clientSystemEvent;
    }

    // Validate and update the Client
    private boolean validateUpdateClient(Client oClient, List<ClientXRefBean> addedXRefs,
            List<ClientXRefBean> deletedXRefs) {
        // Get selected values
        CRMFrame parentFrame = CRMControl.getCRMFrame();
        // Checks run in a fixed order, and the first failure shows its message and returns false:
        // ID present; reserved prefix/suffix when the ID changed; name; search name; owner type;
        // company; advisor; tag rules when enabled. Only after all of them pass are the form
        // values copied into the client, and then the external links are validated.
        String sClientID = edPortfolioId.getText().trim();
        String sClientName = edPortfolioName.getText().trim();
        String sSearchName = edSearchName.getText().trim();
        Object oOwnerType = cbOwnerTypes.getSelectedItem();
        Object oCompany = cbCompanies.getSelectedItem();
        Object oAdvisor = cbAdvisors.getSelectedItem();

        // Parsed from the date-of-birth info item, or from "" when there is none.
        Date dateOfBirth = M2Formatter.parseDateString(this.getDateOfBirth());

        // check for valid entries
        if (sClientID.length() == 0) {
            parentFrame.handleMessage("Pleae enter an Client/Portfolio ID.");
            return false;
        }
        // Check that client ID is valid and reserve characters are not included
        if (!sClientID.equals(oClient.getClientID()) && !validateClientID(sClientID)) {
            return false;
        }

        if (sClientName.length() == 0) {
            parentFrame.handleMessage("Please enter a Client/Portfolio Name.");
            return false;
        }

        if (sSearchName.length() == 0) {
            parentFrame.handleMessage("Please enter a Search Name.");
            return false;
        }
        if (!(oOwnerType instanceof RefItem)) {
            parentFrame.handleMessage("Please select an Owner Type.");
            return false;
        }
        if (!(oCompany instanceof Company)) {
            parentFrame.handleMessage("Please select a Company.");
            return false;
        }
        if (!(oAdvisor instanceof AdvisorBean)) {
            parentFrame.handleMessage("Please select an Advisor.");
            return false;
        }

        // Collects the source group names of selected group tags, and notes whether any tag's text
        // is in the presenter's one-of list. Each mandatory group must appear among the collected
        // names, and at least one listed tag must be present when the list is non-empty. Example:
        // mandatory group G1 with no selected G1 tag shows "Please select tag from group: G1".
        if (tagsEnabled) {
            List<String> tagGroupsUsed = new ArrayList<>();
            boolean accountTypeTagSelected = false;

            List<String> onboardingTags = getPresenter().getMandatoryOneOfTags();
            List<TagPanel.Tag> tags = paClientTag.getTags();
            for (TagPanel.Tag tag : tags) {
                if (tag.isTagGroup() && tag.isSelected()) {
                    tagGroupsUsed.add(tag.getSourceGroup().getName());
                }
                if (onboardingTags.contains(tag.getText())) {
                    accountTypeTagSelected = true;
                }
            }

            //check tag group mandatory tags
            if (!getPresenter().getMandatoryTagGroups().isEmpty()) {
                for (String groupName : getPresenter().getMandatoryTagGroups()) {
                    if (!tagGroupsUsed.contains(groupName)) {
                        parentFrame.handleMessage("Please select tag from group: " + groupName);
                        return false;
                    }
                }
            }

            //check onboarding configured mandatory tag
            if (!onboardingTags.isEmpty() && !accountTypeTagSelected) {
                parentFrame.handleMessage("Please select one of the following tags: "
                        + onboardingTags.toString());
                return false;
            }
        }

        // Copied only after every check passes. A failure in the link validation below still
        // leaves these values already set on the client.
        oClient.setClientID(sClientID);
        oClient.setName(sClientName);
        oClient.setCode(sSearchName);
        // Only a persisted client (non-zero CRMUID) has its proxy status brought in line with the
        // client's status code.
        if (oClient.getCRMUIDAsLong() != 0) {
            oClient.getClientProxy().setStatus(oClient.getStatus().getCode());
        }

        oClient.setClientType((RefItem) oOwnerType);
        // The executive is looked up by the advisor uid turned into a string.
        Executive advisor = ExecutiveImpl.getByUID(((AdvisorBean) oAdvisor).getUid() + "");
        oClient.setExecutive(advisor);
        oClient.setDateOfBirth(dateOfBirth);

        ClientExtensionBean clientExt = oClient.getClientExtension();
        // Each save resets the compliance group id to 0.
        clientExt.setComplianceGroupId(0);

        try {
            return validateClientExternalLinks(oClient, addedXRefs, deletedXRefs);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError(
                    "An unexpected error occurred while validating the client external cross references.");
            return false;
        }
    }

    /**
     * Check that client ID is valid and reserve characters are not included
     *
     * @param clientId The client ID to check
     * @return True if clientId is valid
     */
    private boolean validateClientID(String clientId) {
        // Support users skip the check. Otherwise the reservations are fetched from the advisor
        // service on each call. "P" entries reject IDs that start with the reserved characters,
        // and "S" entries reject IDs that end with them, both ignoring case. Example: a "P"
        // reservation of ZZ rejects zz123, because ZZ123 starts with ZZ. Any other position is
        // ignored.
        if (CRMControl.getDataSource().isSupportUser()) {
            return true;
        }
        List<ClientIdReservedBean> reserves = WebServiceClientFactory.getAdvisorClient().getClientIdReservations();
        if (reserves.size() > 0) {
            for (ClientIdReservedBean reserve : reserves) {
                if (reserve.getReservePosition().equals("P")) {
                    if (clientId.toUpperCase().startsWith(reserve.getReservedChars().toUpperCase())) {
                        CRMControl.getCRMFrame().handleError("The Client ID prefix '" + reserve.getReservedChars() +
                                "' is reserved, and can only be set by M2 staff.");
                        return false;
                    }
                } else if (reserve.getReservePosition().equals("S")) {
                    if (clientId.toUpperCase().endsWith(reserve.getReservedChars().toUpperCase())) {
                        CRMControl.getCRMFrame().handleError("The Client ID suffix '" + reserve.getReservedChars() +
                                "' is reserved, and can only be set by M2 staff.");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // Create sysEvent for Client ID Modified.
    private ClientSysEventImpl createClientIDChangeEvent(Client oClient, String newClientID) {

        // Create the system event bean
        if (oClient.getClientID() == null || oClient.getClientID().length() == 0) {
            return null;
        }
        ClientSysEventImpl clientSystemEvent = new ClientSysEventImpl();
        clientSystemEvent.setCode("ClientIDModify");

        clientSystemEvent.setDetail("<oldClientId>" + oClient.getClientID() + "</oldClientId>" + "<newClientId>"
                + newClientID + "</newClientId>");

        clientSystemEvent.setType("CLIENT-ID-MODIFY");
        clientSystemEvent.setClientId(oClient.getCRMUID());
        clientSystemEvent.setDate(new Date());
        clientSystemEvent.setCreatedByUser(CRMControl.getDataSource().getUser().getName());

        return clientSystemEvent;
    }

    private void setupInfoItemsTableColumns() {
        // The first column is given a preferred and minimum width of 150 pixels for the labels.
        // The String renderer applies to whatever columns the model reports as String.
        taInfoItems.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        TableColumn column = null;
        column = taInfoItems.getColumnModel().getColumn(0);
        column.setPreferredWidth(150);
        column.setMinWidth(150);
        column.setMinWidth(150);
    }

    /**
     * rebuild the combo box containing the advisors for given selected company
     * (only for master company users)
     *
     * @param company The company selected in the combo box
     */
    private void populateMasterCompanyAdvisors(Object company) {
        // Does nothing for non-master users, whose advisors init loads. For master users the combo
        // is always emptied first. Choosing the placeholder company therefore leaves no advisors,
        // and validation then stops at the advisor prompt. A real company gets its advisors from
        // the service, sorted because the map's order is not defined. A service failure is logged
        // and the combo stays empty.
        if (CRMControl.getDataSource().getUser().isMasterCompany()) {
            cbAdvisors.removeAllItems();

            if (company instanceof Company) {
                try {
                    Map<Long, AdvisorBean> advisors = WebServiceClientFactory.getAdvisorClient()
                            .getAdvisorsByCompanyUid(((Company) company).getUIDAsLong());
                    List<AdvisorBean> advisorList = new ArrayList<AdvisorBean>(advisors.values());
                    Collections.sort(advisorList,
                            new GenericComparator("getShortname", true, GenericComparator.ObjectType.String));
                    cbAdvisors.addItem("Select Advisor");
                    for (AdvisorBean advisor : advisorList) {
                        cbAdvisors.addItem(advisor);
                    }
                    cbAdvisors.setSelectedIndex(0);
                } catch (Exception e) {
                    logger.error("Could not init Advisors combo", e);
                }
            }
        }
    }

    /**
     * The portfolio ID is never editable here; it comes from the generator or from the chosen
     * client. Text fields stay enabled while read-only, so their contents remain readable and
     * selectable. Only master-company users can change company, and the search icon starts
     * disabled until enough text is typed.
     */
    public void setEditable(boolean editable) {
        cbOwnerTypes.setEnabled(editable);
        cbCompanies.setEnabled(editable && CRMControl.getDataSource().getUser().isMasterCompany());
        cbAdvisors.setEnabled(editable);
        cbInfoItems.setEnabled(editable);
        edInfoItemID.setEditable(editable);
        edInfoItemID.setEnabled(true); // set diff from editable state
        edPortfolioId.setEnabled(true);
        edPortfolioId.setEditable(false);// require client id to be generated
        edPortfolioName.setEnabled(true);
        edPortfolioName.setEditable(editable);
        edSearchName.setEnabled(true);
        edSearchName.setEditable(editable);
        pbAddInfoItem.setEnabled(editable);
        pbRemoveInfoItem.setEnabled(editable);
        pbSave.setEnabled(editable);
        laSearchPortfolio.setEnabled(false);
        pbMergePortfolio.setEnabled(editable);
        getTagPanel().setEnabled(editable);
    }

    public void enableSubmitButton(boolean enable) {
        pbSave.setEnabled(enable);
    }

    public void setPortfolioId(String portfolioId) {
        edPortfolioId.setText(portfolioId);
    }

    public void setPortfolioName(String portfolioName) {
        edPortfolioName.setText(portfolioName);
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public void setOwnerType(RefItem ownerType) {
        // Null selects the placeholder, but only when the combo has items, which it does not
        // before init.
        if (ownerType == null) {
            if (cbOwnerTypes.getItemCount() > 0) {
                cbOwnerTypes.setSelectedIndex(0);
            }
        } else {
            cbOwnerTypes.setSelectedItem(ownerType);
        }
    }

    public void setSearchName(String searchName) {
        // Keeps the search icon in step with text set from code, as the key listener does for
        // typed text. A null argument throws in enableSearchIcon.
        edSearchName.setText(searchName);
        enableSearchIcon(searchName);
    }

    public void setCompany(Company company) {
        cbCompanies.setSelectedItem(company);
    }

    public void setAdvisor(AdvisorBean advisor) {
        if (advisor == null) {
            if (cbAdvisors.getItemCount() > 0) {
                cbAdvisors.setSelectedIndex(0);
            }
        } else {
            cbAdvisors.setSelectedItem(advisor);
        }
    }

    @SuppressWarnings("rawtypes")
    public void setExternalRefs(List<ClientXRefBean> xrefs) {
        // A client that already has links switches off the automatic fixed link by clearing its
        // code; the helper copy still blocks removal. Each link whose system is known is appended
        // as a row carrying its stored xref, so save treats it as kept. Rows are appended to
        // whatever the table already holds. A null or empty list leaves the fixed code in place.
        if (xrefs != null && !xrefs.isEmpty()) {
            clientLinkExtInterfaceCode = null;
            for (ClientXRefBean xref : xrefs) {
                ExternalSystemBean extSys = externalFeedSystems.get(xref.getExternalSystemM2Id());
                if (extSys != null) {
                    InfoItemData infoItem = new InfoItemData();
                    infoItem.setName(extSys.toString());
                    infoItem.setValue(xref.getExternalId());
                    infoItem.setExternalSystem(extSys);
                    infoItem.setXRef(xref);
                    this.infoItemsTableModel.addInstance(infoItem);
                } else {
                    logger.error("Couldn't find an external system with ID " + xref.getExternalSystemM2Id());
                }
            }
        }
    }

    /**
     * Returns only plain rows, keyed by name. addInfoItem allows one name with different values,
     * and here a later row overwrites an earlier one: two "Ref" rows with X1 then X2 yield only
     * Ref=X2.
     */
    public Map<String, String> getInfoItems() {
        Map<String, String> infoItems = new HashMap<String, String>();
        for (int row = 0; row < infoItemsTableModel.getRowCount(); row++) {
            InfoItemData infoItem = infoItemsTableModel.getInstance(row);
            if (infoItem.getExternalSystem() == null) {
                infoItems.put(infoItem.toString(), infoItem.getValue());
            }
        }
        return infoItems;
    }

    /**
     * Appends one plain row per map entry in the map's iteration order, without clearing existing
     * rows. A null map adds nothing.
     */
    public void setInfoItems(Map<String, String> infoItems) {
        if (infoItems != null) {
            for (Map.Entry<String, String> entry : infoItems.entrySet()) {
                InfoItemData infoItem = new InfoItemData();
                infoItem.setName(entry.getKey());
                infoItem.setValue(entry.getValue());
                this.infoItemsTableModel.addInstance(infoItem);
            }
        }
    }

    public void clearInfoItems() {
        this.infoItemsTableModel.clear();
    }

    public void enableEditing(boolean allowEdit) {
        // Stored so savePortfolioInstruction knows whether to come back to the Edit card after a
        // successful save.
        editAllowed = allowEdit;
        if (allowEdit) {
            showEditControlPanel();
        } else {
            showSaveControlPanel();
        }
    }

    private void showSaveControlPanel() {
        // The card names must match the ones used when the cards were added to paButtonPanel in
        // initComponents. Cancel shows only in edit mode, so entering a new client offers Save
        // alone.
        CardLayout cardLayout = (CardLayout) paButtonPanel.getLayout();
        cardLayout.show(paButtonPanel, "saveControlPanel");
        if (isEditMode) {
            pbCancel.setVisible(true);
        } else {
            pbCancel.setVisible(false);
        }
    }

    private void showEditControlPanel() {
        CardLayout cardLayout = (CardLayout) paButtonPanel.getLayout();
        cardLayout.show(paButtonPanel, "editControlPanel");
    }

    /**
     * Company stays disabled for non-master users even when enabling. The final steps clear the
     * entry row and the table selection, and clearing the selection also fires the table listener,
     * which resets the combo.
     */
    private void enableEditEntryFields(boolean enable) {
        cbCompanies.setEnabled(enable && CRMControl.getDataSource().getUser().isMasterCompany());
        cbOwnerTypes.setEnabled(enable);
        edPortfolioName.setEnabled(enable);
        edPortfolioName.setEditable(enable);
        edSearchName.setEnabled(enable);
        edSearchName.setEditable(enable);
        cbAdvisors.setEnabled(enable);
        cbInfoItems.setEnabled(enable);
        edInfoItemID.setEnabled(enable);
        edInfoItemID.setEditable(enable);
        pbAddInfoItem.setEnabled(enable);
        pbRemoveInfoItem.setEnabled(enable);
        pbSave.setEnabled(enable);
        laSearchPortfolio.setEnabled(false);// enables later when search input
        // entered
        // Reset entry fields
        cbInfoItems.setSelectedIndex(0);
        edInfoItemID.setText("");
        taInfoItems.clearSelection();
    }

    private void resetEntryFields() {
        // Reloads the form from the model first, then blanks the entry row that the reload does
        // not cover.
        parentView.updateViewFromModel();
        cbInfoItems.setSelectedIndex(0);
        edInfoItemID.setText("");
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Works in one of two modes. With a row selected, "+" only clears the selection and unlocks
     * the entry row for a new item. Otherwise the chosen item and value are validated, checked for
     * duplicates in the table and, for external items, on the server, and then a copy is added and
     * the entry row reset.
     */
    private void addInfoItem() {
        int selectedRowIdx = taInfoItems.getSelectedRow();
        if (selectedRowIdx != -1) {
            // User hit Add > New link button
            cbInfoItems.setSelectedIndex(0);
            edInfoItemID.setText("");
            taInfoItems.clearSelection();
            cbInfoItems.setEnabled(true);// enable text box and combo for
            // whatever is being added
            edInfoItemID.setEnabled(true);
            edInfoItemID.setEditable(true);
        } else {
            Object selection = cbInfoItems.getSelectedItem();
            String infoItemValue = edInfoItemID.getText().trim();

            if (!(selection instanceof InfoItemData)) {
                CRMControl.getCRMFrame().handleError("Please select an Info Item to add.");
                return;
            }

            // The date-of-birth item must parse with M2Formatter's date format, and the error
            // quotes that pattern. Every other item only needs a non-empty trimmed value.
            if (AdvisorLiterals.MilestoneTaskDefInfoItem.DateOfBirth.infoItemName()
                    .equals(((InfoItemData) selection).getName())) {
                Date dateOfBirth = M2Formatter.parseDateString(infoItemValue);
                if (dateOfBirth == null) {
                    CRMControl.getCRMFrame().handleError(
                            "Invalid date format. Expected "
                                    + ((SimpleDateFormat) M2Formatter.getDateFormat()).toLocalizedPattern() + ".");
                    return;
                }
            } else {
                if (infoItemValue.length() == 0) {
                    CRMControl.getCRMFrame().handleError("Please enter an Info Item value.");
                    return;
                }
            }

            InfoItemData infoItem = ((InfoItemData) selection).copy();

            // check uniqueness
            for (int row = 0; row < infoItemsTableModel.getRowCount(); row++) {
                InfoItemData rowBean = infoItemsTableModel.getInstance(row);
                if (infoItem.getExternalSystem() != null) {
                    if (rowBean.getExternalSystem() != null
                            && rowBean.getExternalSystem().getUid() == infoItem.getExternalSystem().getUid()
                            && infoItemValue.equals(rowBean.getValue())) {
                        CRMControl
                                .getCRMFrame()
                                .handleError(
                                        "External client reference with that external ID "
                                                + "and external party already exists in the list.");
                        return;
                    }
                } else if (infoItem.getName().equals(rowBean.getName())
                        && infoItemValue.equals(rowBean.getValue())) {
                    CRMControl.getCRMFrame().handleError(
                            "Info Item " + infoItem.getName() + " already exists with this value.");
                    return;
                }
            }

            // Validate if external client reference
            if (infoItem.getExternalSystem() != null) {
                try {
                    List<ClientXRefBean> xrefList = new ArrayList<ClientXRefBean>();
                    ClientXRefBean xref = new ClientXRefBean();
                    xref.setExternalSystemM2Id(infoItem.getExternalSystem().getUid());
                    xref.setExternalId(infoItemValue);
                    xrefList.add(xref);
                    ResultBean resultBean = WebServiceClientFactory.getAdvisorClient().validateExternalCrossRefs(
                            xrefList);
                    // The client the external ID is already linked to is opened, or the message is
                    // shown if there is no sub message.
                    if (resultBean != null && resultBean.getResultCode() == ResultBean.RESULT_ERROR_DUPLICATE_CLIENT_XREF) {
                        logger.error(resultBean.getMessage());
                        if (resultBean.getSubMessage() != null && resultBean.getSubMessage().length() > 0) {
                            String duplicateClientCrmId = resultBean.getSubMessage().split(",")[0];
                            ClientProxyImpl duplicateClient = ClientProxyImpl.getByCRMUID(duplicateClientCrmId);
                            EntitySearchController.instance().startEntityInfo(duplicateClient, true,
                                    CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
                        } else {
                            CRMControl.getCRMFrame().handleError(resultBean.getMessage());
                        }
                        return;
                    }
                } catch (Exception e) {
                    CRMControl.getCRMFrame().handleError(
                            "An unexpected error occurred while validating the " + "external cross reference.");
                    logger.error(e.getMessage(), e);
                    return;
                }
            }

            // The value is set on the copy, so the combo's template entry stays blank for the next
            // use.
            infoItem.setValue(infoItemValue);
            this.infoItemsTableModel.addInstance(infoItem);
            cbInfoItems.setSelectedIndex(0);
            edInfoItemID.setText("");
        }
    }

    private void removeInfoItem() {
        int rowIdx = taInfoItems.getSelectedRow();
        if (rowIdx == -1) {
            CRMControl.getCRMFrame().handleError("Select an Info Item to remove.");
            return;
        }

        InfoItemData infoItem = this.infoItemsTableModel.getInstance(rowIdx);
        // Rows whose system code equals the fixed-link helper code cannot be removed, even once
        // setExternalRefs has cleared the primary code.
        if (clientLinkExtInterfaceCodeHelper != null && infoItem.getExternalSystem() != null
                && infoItem.getExternalSystem().getCode().equals(clientLinkExtInterfaceCodeHelper)) {
            CRMControl.getCRMFrame().handleError("Not allowed to delete fixed external client links.");
            return;
        }
        // A removed row with a stored xref is no longer taken out of deletedXRefs at save, so
        // saveClientExternalLinks deletes that link.
        this.infoItemsTableModel.removeInstance(rowIdx);
        cbInfoItems.setSelectedIndex(0);
        edInfoItemID.setText("");
        // Unlocks the entry row that a row selection may have locked, ready for a new item.
        cbInfoItems.setEnabled(true);// enable text box and combo for whatever
        // is being added
        edInfoItemID.setEnabled(true);
        edInfoItemID.setEditable(true);
    }

    private void enableExistingClientView(boolean enable) {
        // true (an existing client was picked) locks the main fields, but still allows adding info
        // items and saving. The remove button is not re-enabled on that path. false unlocks
        // everything.
        enableEditEntryFields(!enable);
        cbInfoItems.setEnabled(true);
        edInfoItemID.setEnabled(true);
        edInfoItemID.setEditable(true);
        pbAddInfoItem.setEnabled(true);
        pbSave.setEnabled(true);
    }

    public String getDateOfBirth() {
        // The first row whose name is the date-of-birth item name wins; "" means no such row
        // exists.
        for (int row = 0; row < infoItemsTableModel.getRowCount(); row++) {
            InfoItemData infoItem = infoItemsTableModel.getInstance(row);
            if (AdvisorLiterals.MilestoneTaskDefInfoItem.DateOfBirth.infoItemName().equals(infoItem.getName())) {
                return infoItem.getValue();
            }
        }
        return "";
    }

    public void setClientLinkExtInterfaceCode(String clientLinkExtInterfaceCode) {
        // Both codes are set together; only setExternalRefs later separates them.
        this.clientLinkExtInterfaceCode = clientLinkExtInterfaceCode;
        this.clientLinkExtInterfaceCodeHelper = clientLinkExtInterfaceCode;
    }

    /**
     * Called back by the entity search that laSearchPortfolioMouseClicked starts with this panel
     * as listener. A non-null client is remembered, its tags are loaded, the main fields are
     * locked and the view is filled from it. Null reverses all of that, loads tags for UID 0 and
     * clears the view.
     */
    public void notifyClientSelected(Client selectedClient) {
        if (selectedClient != null) {
            this.client = selectedClient;
            displayTagPanel(client.getCRMUIDAsLong());
            enableExistingClientView(true);
            getPresenter().getView().populateClientDetails(client, true);
        } else {
            this.client = null;
            displayTagPanel(0l);
            enableExistingClientView(false);
            getPresenter().getView().populateClientDetails(null, false);
        }
    }

    /**
     * Forgets any chosen client and unlocks the fields. It then asks ClientIDGenerator for a new
     * ID after populateClientDetails has run, so whatever that call leaves in the ID field is
     * replaced. saveClient later drops this ID from the generator once the client is persisted.
     */
    public void notifyCreateNewPortfolio() {
        this.client = null;
        enableExistingClientView(false);
        getPresenter().getView().populateClientDetails(null, false);

        // Pre-populate client ID
        String clientId = ClientIDGenerator.getInstance().generateClientID(null, (short) 5);
        edPortfolioId.setText(clientId);

        displayTagPanel(0l);

    }

    private void mergePortfolio() {
    }

    private void enableSearchIcon(String searchName) {
        // The search icon needs at least 3 characters after trimming: "ab " trims to 2 and stays
        // disabled, while "abc" enables it.
        if (searchName.trim().length() >= 3) {
            laSearchPortfolio.setEnabled(true);
        } else {
            laSearchPortfolio.setEnabled(false);
        }
    }

    public String getExistingClientId() {
        return existingClientId;
    }

    @Override
    public TagPanel getTagPanel() {
        return paClientTag;
    }

    @Override
    public ClientProxy getSelectedClientProxy() {
        // Null while entering a new portfolio, until saveClient stores the saved client.
        if (client != null) {
            return client.getClientProxy();
        }
        return null;
    }

    /**
     * Builds and lays out every widget and wires each event to its handler method. The button
     * panel uses a CardLayout with the names editControlPanel and saveControlPanel, and the edit
     * card is added first, so CardLayout shows it until one of the show methods switches.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // JFormDesigner - Component initialization - DO NOT MODIFY
        // //GEN-BEGIN:initComponents
        paClientPortfolio = new JPanel();
        cbOwnerTypes = new M2ComboBox();
        laPortfolioId = new JLabel();
        laOwnerType = new JLabel();
        laOwnerType1 = new JLabel();
        edPortfolioName = new JTextField();
        laSearchName = new JLabel();
        edSearchName = new JTextField();
        laCompany = new JLabel();
        cbAdvisors = new M2ComboBox();
        laInfoItems = new JLabel();
        cbInfoItems = new M2ComboBox();
        edInfoItemID = new JTextField();
        laScrollUp = new JLabel();
        laScrollDown = new JLabel();
        paInfoItemsScroll = new JScrollPane();
        // The same scroll-arrow labels go to this panel and to the tag panel created at the end of
        // this block.
        paInfoItems = new ScrollingDetailPanel(laScrollUp, laScrollDown);
        taInfoItems = new JTable();
        pbAddInfoItem = new FancyButton();
        pbRemoveInfoItem = new FancyButton();
        edPortfolioId = new JTextField();
        cbCompanies = new M2ComboBox();
        paButtonPanel = new JPanel();
        paEditPanel = new JPanel();
        pbEdit = new FancyButton();
        paSavePanel = new JPanel();
        pbSave = new FancyButton();
        pbCancel = new FancyButton();
        paAdvisorLabel = new JPanel();
        laAdvisor = new JLabel();
        laRefreshInfoItems = new JLabel();
        laSearchPortfolio = new JLabel();
        pbMergePortfolio = new FancyButton();
        paTags = new JPanel();
        jLabel1 = new JLabel();
        paClientTag = new TagPanel(false, laScrollUp, laScrollDown, AdvisorLiterals.TagCapabilityDef.Entities);

        //======== paClientPortfolio ========
        {
            paClientPortfolio.setBackground(new Color(255, 255, 255));

            //---- laPortfolioId ----
            laPortfolioId.setText("Portfolio ID");

            //---- laOwnerType ----
            laOwnerType.setText("Owner Type");

            //---- laOwnerType1 ----
            laOwnerType1.setText("Portfolio Name");

            //---- laSearchName ----
            laSearchName.setText("Search Name");

            //---- edSearchName ----
            edSearchName.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    edSearchNameKeyReleased(e);
                }
            });

            //---- laCompany ----
            laCompany.setText("Company");

            //---- cbAdvisors ----
            cbAdvisors.setMaximumSize(new Dimension(134, 20));
            cbAdvisors.setMinimumSize(new Dimension(134, 20));
            cbAdvisors.setPreferredSize(new Dimension(134, 20));

            //---- laInfoItems ----
            laInfoItems.setText("Info Items");

            //---- cbInfoItems ----
            cbInfoItems.setMaximumSize(new Dimension(149, 20));
            cbInfoItems.setMinimumSize(new Dimension(149, 20));
            cbInfoItems.setPreferredSize(new Dimension(149, 20));

            //---- edInfoItemID ----
            edInfoItemID.setMaximumSize(new Dimension(134, 20));
            edInfoItemID.setMinimumSize(new Dimension(134, 20));
            edInfoItemID.setPreferredSize(new Dimension(134, 20));

            //---- laScrollUp ----
            laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png")));
            laScrollUp.setIconTextGap(0);
            laScrollUp.setMaximumSize(new Dimension(6, 15));
            laScrollUp.setMinimumSize(new Dimension(6, 15));
            laScrollUp.setPreferredSize(new Dimension(6, 15));

            //---- laScrollDown ----
            laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png")));
            laScrollDown.setIconTextGap(0);
            laScrollDown.setMaximumSize(new Dimension(15, 15));
            laScrollDown.setMinimumSize(new Dimension(6, 15));
            laScrollDown.setPreferredSize(new Dimension(6, 15));

            //======== paInfoItemsScroll ========
            {
                paInfoItemsScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                //======== paInfoItems ========
                {

                    //---- taInfoItems ----
                    taInfoItems.setModel(new DefaultTableModel(
                        new Object[][] {
                            {},
                            {},
                            {},
                            {},
                        },
                        new String[] {
                        }
                    ));
                    // Removing the header matches the empty column names the real model returns.
                    taInfoItems.setTableHeader(null);

                    GroupLayout paInfoItemsLayout = new GroupLayout(paInfoItems);
                    paInfoItems.setLayout(paInfoItemsLayout);
                    paInfoItemsLayout.setHorizontalGroup(
                        paInfoItemsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(paInfoItemsLayout.createSequentialGroup()
                                .addComponent(taInfoItems, GroupLayout.PREFERRED_SIZE, 286, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 72, Short.MAX_VALUE))
                    );
                    paInfoItemsLayout.setVerticalGroup(
                        paInfoItemsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(taInfoItems, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                    );
                }
                paInfoItemsScroll.setViewportView(paInfoItems);
            }

            //---- pbAddInfoItem ----
            pbAddInfoItem.setText("+");
            pbAddInfoItem.setFancySize(20);
            pbAddInfoItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pbAddInfoItemActionPerformed(e);
                }
            });

            //---- pbRemoveInfoItem ----
            pbRemoveInfoItem.setText("-");
            pbRemoveInfoItem.setFancySize(20);
            pbRemoveInfoItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pbRemoveInfoItemActionPerformed(e);
                }
            });

            //---- edPortfolioId ----
            edPortfolioId.setMaximumSize(new Dimension(149, 20));
            edPortfolioId.setMinimumSize(new Dimension(149, 20));
            edPortfolioId.setPreferredSize(new Dimension(149, 20));

            //---- cbCompanies ----
            cbCompanies.setMaximumSize(new Dimension(149, 20));
            cbCompanies.setMinimumSize(new Dimension(149, 20));
            cbCompanies.setPreferredSize(new Dimension(149, 20));
            cbCompanies.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    cbCompaniesItemStateChanged(e);
                }
            });

            //======== paButtonPanel ========
            {
                paButtonPanel.setBackground(new Color(255, 255, 255));
                // CardLayout switches between the Edit and Save/Cancel rows by the names given
                // when the cards are added below.
                paButtonPanel.setLayout(new CardLayout());

                //======== paEditPanel ========
                {
                    paEditPanel.setBackground(new Color(255, 255, 255));

                    //---- pbEdit ----
                    pbEdit.setText("Edit");
                    pbEdit.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            pbEditActionPerformed(e);
                        }
                    });

                    GroupLayout paEditPanelLayout = new GroupLayout(paEditPanel);
                    paEditPanel.setLayout(paEditPanelLayout);
                    paEditPanelLayout.setHorizontalGroup(
                        paEditPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(paEditPanelLayout.createSequentialGroup()
                                .addContainerGap(329, Short.MAX_VALUE)
                                .addComponent(pbEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    );
                    paEditPanelLayout.setVerticalGroup(
                        paEditPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(paEditPanelLayout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(pbEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                    );
                }
                // This name is the one showEditControlPanel looks up.
                paButtonPanel.add(paEditPanel, "editControlPanel");

                //======== paSavePanel ========
                {

                    //---- pbSave ----
                    pbSave.setText("Save");
                    pbSave.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            pbSaveActionPerformed(e);
                        }
                    });

                    //---- pbCancel ----
                    pbCancel.setText("Cancel");
                    pbCancel.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            pbCancelActionPerformed(e);
                        }
                    });

                    GroupLayout paSavePanelLayout = new GroupLayout(paSavePanel);
                    paSavePanel.setLayout(paSavePanelLayout);
                    paSavePanelLayout.setHorizontalGroup(
                        paSavePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, paSavePanelLayout.createSequentialGroup()
                                .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 254, Short.MAX_VALUE)
                                .addComponent(pbSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    );
                    paSavePanelLayout.setVerticalGroup(
                        paSavePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, paSavePanelLayout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addGroup(paSavePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(pbSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    );
                }
                // This name is the one showSaveControlPanel looks up.
                paButtonPanel.add(paSavePanel, "saveControlPanel");
            }

            //======== paAdvisorLabel ========
            {
                paAdvisorLabel.setBackground(new Color(255, 255, 255));
                paAdvisorLabel.setLayout(new GridLayout(1, 0));

                //---- laAdvisor ----
                laAdvisor.setBackground(new Color(255, 255, 255));
                laAdvisor.setHorizontalAlignment(SwingConstants.RIGHT);
                laAdvisor.setText("Advisor");
                laAdvisor.setVerticalAlignment(SwingConstants.BOTTOM);
                laAdvisor.setMaximumSize(new Dimension(36, 20));
                laAdvisor.setMinimumSize(new Dimension(36, 20));
                laAdvisor.setPreferredSize(new Dimension(36, 20));
                laAdvisor.setVerticalTextPosition(SwingConstants.BOTTOM);
                paAdvisorLabel.add(laAdvisor);
            }

            //---- laRefreshInfoItems ----
            laRefreshInfoItems.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/246103 Refresh 20px.png")));
            laRefreshInfoItems.setToolTipText("Refresh Info Items");
            laRefreshInfoItems.setCursor(new Cursor(Cursor.HAND_CURSOR));
            laRefreshInfoItems.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    laRefreshInfoItemsMouseClicked(e);
                }
            });

            //---- laSearchPortfolio ----
            laSearchPortfolio.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/search-icon-hi-16x16-green.png")));
            laSearchPortfolio.setCursor(new Cursor(Cursor.HAND_CURSOR));
            // The disabled icon shows while fewer than 3 search characters are entered.
            laSearchPortfolio.setDisabledIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/search-icon-hi-35x35.png")));
            laSearchPortfolio.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    laSearchPortfolioMouseClicked(e);
                }
            });

            //---- pbMergePortfolio ----
            pbMergePortfolio.setText("Merge existing Portfolio");
            pbMergePortfolio.setFancySize(125);
            pbMergePortfolio.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pbMergePortfolioActionPerformed(e);
                }
            });

            //======== paTags ========
            {
                paTags.setBackground(new Color(255, 255, 255));

                //---- jLabel1 ----
                jLabel1.setText("Entity Tags");

                //---- paClientTag ----
                paClientTag.setPreferredSize(new Dimension(180, 140));

                GroupLayout paTagsLayout = new GroupLayout(paTags);
                paTags.setLayout(paTagsLayout);
                paTagsLayout.setHorizontalGroup(
                    paTagsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paTagsLayout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(paClientTag, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(46, Short.MAX_VALUE))
                );
                paTagsLayout.setVerticalGroup(
                    paTagsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paTagsLayout.createSequentialGroup()
                            .addGroup(paTagsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(paClientTag, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel1))
                            .addGap(0, 0, Short.MAX_VALUE))
                );
            }

            GroupLayout paClientPortfolioLayout = new GroupLayout(paClientPortfolio);
            paClientPortfolio.setLayout(paClientPortfolioLayout);
            paClientPortfolioLayout.setHorizontalGroup(
                paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(paClientPortfolioLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(paClientPortfolioLayout.createSequentialGroup()
                                .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(paButtonPanel, GroupLayout.PREFERRED_SIZE, 404, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(paClientPortfolioLayout.createSequentialGroup()
                                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addGroup(paClientPortfolioLayout.createSequentialGroup()
                                                .addComponent(laInfoItems, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(cbInfoItems, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(edInfoItemID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                            .addGroup(GroupLayout.Alignment.LEADING, paClientPortfolioLayout.createSequentialGroup()
                                                .addGap(51, 51, 51)
                                                .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                    .addComponent(pbRemoveInfoItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(laRefreshInfoItems))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(paInfoItemsScroll, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                            .addGroup(GroupLayout.Alignment.LEADING, paClientPortfolioLayout.createSequentialGroup()
                                                .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                    .addGroup(GroupLayout.Alignment.LEADING, paClientPortfolioLayout.createSequentialGroup()
                                                        .addComponent(laOwnerType, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                        .addComponent(cbOwnerTypes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                    .addGroup(GroupLayout.Alignment.LEADING, paClientPortfolioLayout.createSequentialGroup()
                                                        .addComponent(laCompany, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(10, 10, 10)
                                                        .addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                                .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addGroup(paClientPortfolioLayout.createSequentialGroup()
                                                        .addGap(6, 6, 6)
                                                        .addComponent(cbAdvisors, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                    .addGroup(paClientPortfolioLayout.createSequentialGroup()
                                                        .addGap(80, 80, 80)
                                                        .addComponent(paAdvisorLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(pbAddInfoItem, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(paClientPortfolioLayout.createSequentialGroup()
                                .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(paClientPortfolioLayout.createSequentialGroup()
                                        .addComponent(laSearchName, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                        .addGap(10, 10, 10)
                                        .addComponent(edSearchName, GroupLayout.PREFERRED_SIZE, 214, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(laSearchPortfolio))
                                    .addGroup(paClientPortfolioLayout.createSequentialGroup()
                                        .addComponent(laOwnerType1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                        .addGap(10, 10, 10)
                                        .addComponent(edPortfolioName, GroupLayout.PREFERRED_SIZE, 289, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(paClientPortfolioLayout.createSequentialGroup()
                                        .addComponent(laPortfolioId, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(edPortfolioId, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(pbMergePortfolio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(paClientPortfolioLayout.createSequentialGroup()
                        .addComponent(paTags, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
            );
            paClientPortfolioLayout.setVerticalGroup(
                paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(paClientPortfolioLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(laSearchName)
                                .addComponent(edSearchName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(laSearchPortfolio, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(laOwnerType1)
                            .addComponent(edPortfolioName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(laPortfolioId)
                            .addComponent(edPortfolioId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pbMergePortfolio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(cbOwnerTypes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laOwnerType))
                            .addComponent(paAdvisorLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(laCompany)
                            .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(cbCompanies, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cbAdvisors, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(paTags, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cbInfoItems, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laInfoItems)
                            .addComponent(edInfoItemID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(pbAddInfoItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(paInfoItemsScroll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(GroupLayout.Alignment.TRAILING, paClientPortfolioLayout.createSequentialGroup()
                                .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(pbRemoveInfoItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(93, 93, 93)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paClientPortfolioLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollDown, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laRefreshInfoItems, GroupLayout.Alignment.TRAILING))
                        .addGap(18, 18, 18)
                        .addComponent(paButtonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
            );
        }

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(paClientPortfolio, GroupLayout.PREFERRED_SIZE, 426, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(paClientPortfolio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    /**
     * Save runs through savePortfolioInstruction inside the progress dialog.
     */
    private void pbSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbSaveActionPerformed
        savePortfolioInstruction();
    }//GEN-LAST:event_pbSaveActionPerformed

    private void pbAddInfoItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbAddInfoItemActionPerformed
        addInfoItem();
    }//GEN-LAST:event_pbAddInfoItemActionPerformed

    private void pbRemoveInfoItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbRemoveInfoItemActionPerformed
        removeInfoItem();
    }//GEN-LAST:event_pbRemoveInfoItemActionPerformed

    private void cbCompaniesItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbCompaniesItemStateChanged
        // The deselect event that comes with each change is ignored.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            populateMasterCompanyAdvisors(cbCompanies.getSelectedItem());
        }
    }//GEN-LAST:event_cbCompaniesItemStateChanged

    private void pbCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbCancelActionPerformed
        cancel();
    }//GEN-LAST:event_pbCancelActionPerformed

    private void laRefreshInfoItemsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laRefreshInfoItemsMouseClicked
        getPresenter().getView().refreshInfoItems();
    }//GEN-LAST:event_laRefreshInfoItemsMouseClicked

    private void pbEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbEditActionPerformed
        // The flag is set before showSaveControlPanel reads it, which makes Cancel visible on the
        // Save card.
        isEditMode = true;
        enableEditEntryFields(true);
        showSaveControlPanel();
    }//GEN-LAST:event_pbEditActionPerformed

    private void pbMergePortfolioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbMergePortfolioActionPerformed
        mergePortfolio();
    }//GEN-LAST:event_pbMergePortfolioActionPerformed

    private void edSearchNameKeyReleased(KeyEvent evt) {//GEN-FIRST:event_edSearchNameKeyReleased
        // The icon state is rechecked on each key release, so deleting characters below 3 disables
        // the search again.
        enableSearchIcon(edSearchName.getText());
    }//GEN-LAST:event_edSearchNameKeyReleased

    private void laSearchPortfolioMouseClicked(MouseEvent evt) {//GEN-FIRST:event_laSearchPortfolioMouseClicked
        // A search starts only while the icon is enabled. It uses the trimmed search name, and
        // results come back through notifyClientSelected.
        if (laSearchPortfolio.isEnabled()) {
            EntitySearchController.instance().startSearch(edSearchName.getText().trim(), this);
        }
    }//GEN-LAST:event_laSearchPortfolioMouseClicked

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private M2ComboBox cbAdvisors;
    private M2ComboBox cbCompanies;
    /**
     * Index 0 holds a placeholder string; the other entries are InfoItemData templates built by
     * populateInfoItemsCombo.
     */
    private M2ComboBox cbInfoItems;
    private M2ComboBox cbOwnerTypes;
    private JTextField edInfoItemID;
    private JTextField edPortfolioId;
    private JTextField edPortfolioName;
    private JTextField edSearchName;
    private JLabel jLabel1;
    private JLabel laAdvisor;
    private JLabel laCompany;
    private JLabel laInfoItems;
    private JLabel laOwnerType;
    private JLabel laOwnerType1;
    private JLabel laPortfolioId;
    private JLabel laRefreshInfoItems;
    private JLabel laScrollDown;
    private JLabel laScrollUp;
    private JLabel laSearchName;
    private JLabel laSearchPortfolio;
    private JPanel paAdvisorLabel;
    /**
     * Holds the edit and save cards that showEditControlPanel and showSaveControlPanel switch
     * between.
     */
    private JPanel paButtonPanel;
    private JPanel paClientPortfolio;
    /**
     * Supplies the tags that saveClient persists and that validateUpdateClient checks.
     */
    private TagPanel paClientTag;
    private JPanel paEditPanel;
    private ScrollingDetailPanel paInfoItems;
    private JScrollPane paInfoItemsScroll;
    private JPanel paSavePanel;
    private JPanel paTags;
    private FancyButton pbAddInfoItem;
    private FancyButton pbCancel;
    private FancyButton pbEdit;
    private FancyButton pbMergePortfolio;
    private FancyButton pbRemoveInfoItem;
    private FancyButton pbSave;
    /**
     * Shows the rows of infoItemsTableModel; its selection drives the entry row and tells
     * addInfoItem which mode to use.
     */
    private JTable taInfoItems;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
