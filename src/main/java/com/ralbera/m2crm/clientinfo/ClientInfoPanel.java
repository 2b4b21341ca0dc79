/*
 * Displays one selected client, prospect or family group and lets users edit, save, cancel,
 * delete, convert or create such records. The screen has a fixed-position entity form, a contact
 * or family card on the right and a strip of tab sheets below. Selection events call setClient,
 * which fills the form at once and starts setupClientDetail to fetch a detailed bean in the
 * background; the result is applied on the event thread only if the same record is still shown.
 * Edits reach modificationStateChanged through ModificationMgr, which enables the save and cancel
 * icons. saveClient validates the form and copies it into the record through updateClient, stores
 * it, writes audit and system events, and then reselects or redisplays the record. The
 * settingClient and mbSettingView flags mark changes made by code, and tab contents are swapped by
 * CardLayout cards named exactly like the tab captions.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.controller.client.DetailedClientBean;
import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ClientIdReservedBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.CRMFrame;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.aggregation.AggregatedAssetRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientTableRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientTableRowFactory;
import com.ralbera.m2crm.aggregation.AggregationTableModel;
import com.ralbera.m2crm.clientinfo.accounts.ClientInfoAccountsPanel;
import com.ralbera.m2crm.clientinfo.linkedclients.ClientAccountListener;
import com.ralbera.m2crm.clientinfo.linkedclients.ClientInfoLinkedClientsPanel;
import com.ralbera.m2crm.clientinfo.m2web.ClientInfoM2WebPanel;
import com.ralbera.m2crm.clientinfo.newfee.ClientInfoFeeNewPanel;
import com.ralbera.m2crm.clientinfo.notes.ClientInfoNotesPanel;
import com.ralbera.m2crm.clientinfo.payment.ClientInfoPaymentsPanel;
import com.ralbera.m2crm.clientinfo.presenter.MultiContactsPresenter;
import com.ralbera.m2crm.clientinfo.presenter.MultiContactsPresenterImpl;
import com.ralbera.m2crm.clientinfo.view.MultiContactsGlass;
import com.ralbera.m2crm.clientinfo.view.MultiContactsPanelViewImpl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.clients.ClientXRefController;
import com.ralbera.m2crm.clients.ClientXRefListener;
import com.ralbera.m2crm.data.AggregatedClientTableChangeObserver;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientListImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ClientSysEventImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.data_crm.requests.crm.ClientSaveException;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.gui.TabSheet.DraggableTabSheetListener;
import com.ralbera.m2crm.gui.TabSheet.DraggableTabSheetPanel;
import com.ralbera.m2crm.gui.ToolTipDurationListener;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.UpdateUI;
import com.ralbera.m2web.client.ClientIDGenerateBean;
import com.ralbera.regional.user.FamilyGroupMemberBean;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This panel is responsible for two main tasks.
 *
 * <p>Firstly
 * it is responsible for displaying information about a selected Client
 * proxy. The class drives off an event mechanism within the m2
 * application called CRMControl.addClientSelectionListener, so whenever a
 * Client is selected this panel will be notified.
 *
 * <p>Secondly if allows an Adviser user to create a new Client in the
 * database. To make this happen a user presses the + icon and a new
 * blank Client will appear as though it had been selected.
 *
 * @see Client
 * @see ClientProxy
 */
public class ClientInfoPanel extends JPanel implements ModificationListener, ClientSelectionListener, CRMClientBasedPanel, TranslationObserver, KeyListener, ClientListener, AggregatedClientTableChangeObserver, UpdateUI, DraggableTabSheetListener, ClientAccountListener, ClientXRefListener {

  public static final Cursor BUSYCURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  public static final Cursor DEFAULTCURSOR = Cursor.getDefaultCursor();
  /**
   * Presenter for the contacts view taken from paClientContact in bcInit. While it reports an edit
   * in progress, setClient defers itself. setupClientDetail, saveClient and the blank-form path
   * each hand it the record whose contacts it should show before the view is rebuilt.
   */
  private MultiContactsPresenter multiContactsPresenter;
  /**
   * True only while setClient is filling the widgets, and cleared in its finally block. The combo
   * item listeners and callers of getSettingClient read it to tell selections made by code from
   * real user edits, so a display does not mark the form modified.
   */
  boolean settingClient = false;
  /**
   * Record being displayed, assigned at the very start of setClient before any widget is filled.
   * setupClientDetail compares its CRM UID to drop results that arrive after another record was
   * chosen. tabSelected, enableGUIFields, the accounts callback and cancelEntityChanges work from
   * this field rather than moSelectedClient.
   */
  private Client client;
  /**
   * True from the add-entity click until a save succeeds, cancelEntityChanges runs on a blank
   * form, or panelDisplaySelection shows a real record. With a null record it makes
   * panelDisplaySelection show the contacts glass, and it lets setClient enable the view combo.
   */
  private boolean isNewClient;

  /**
   * Set while code rather than the user changes cbView or switches the layout. While it is set,
   * changeView does nothing and the display methods do not reselect cbView, which keeps them from
   * calling back into each other.
   */
  private boolean mbSettingView = false;
  /**
   * Record treated as selected by save, delete, conversion, activation and the save-icon rule. It
   * is assigned only at the end of a full setClient pass, so during a display it still holds the
   * previous record. Null means a blank new-entity form.
   */
  private Client moSelectedClient = null;
  private boolean isSupportUser = false;
  /**
   * Set once initialize has loaded the reference combos. Until then the status, view and company
   * listeners skip ID generation and executive filtering, because the combos do not yet hold the
   * items those steps compare against.
   */
  private boolean mbStaticDataSet = false;
  /**
   * Reentry guard for redisplayClient, so a redisplay that triggers further change notifications
   * does not start a second one inside the first.
   */
  private boolean inRedisplayClient = false;
  /**
   * Held as Object and cast to ClientPanel by getParentPanel. It stays null until setParentPanel
   * is called; the display methods and refreshUI read view names through it without a null check,
   * so they need it to be set.
   */
  private Object moParentPanel = null;
  /**
   * UIDs of the members already in the family table, taken from paFamilyGroup in bcInit. setClient
   * rebuilds it for each family group shown, addFamilyMember uses it to reject duplicates, and
   * clientsSelected and newClient empty it.
   */
  private Set<String> familyMemberUIDSet;
  /**
   * Current user, fetched on first use by getUser and then reused for every rights check made
   * through that method.
   */
  private User moUser = null;
  private NotificationsPanel notifyClientPanel;
  private NotificationsPanel notifyFamilyPanel;
  private JScrollPane aggregationPanel = new JScrollPane();
  private MultiContactsPanelViewImpl paMultiContacts;
  private MultiContactsGlass paMultiContactsGlass;
  private JLayeredPane paMultiContactsLayered;
  private AggregationTableModel familyTableModel;
  /**
   * Lazy-load flags for the m2Web and Payments tabs. setClient clears both for each newly
   * displayed record, and tabSelected sets them after the first load, so each tab's content is
   * loaded at most once per record.
   */
  private boolean m2WebTabLoaded = false;
  private boolean payeeDetailsLoaded = false;
  /**
   * Focus order for the entity form, filled by initFocusTraversalPolicy and installed as this
   * panel's traversal policy.
   */
  final GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();
  /**
   * Tracks edits in the fields registered in bcInit and reports state changes to
   * modificationStateChanged, since this panel is added as its listener. setModified writes
   * through it, and setupClientDetail disables it briefly while setting the compliance combo.
   */
  private ModificationMgr moModificationMgr = new ModificationMgr();
  public static final int CATEGORY_OWNER_STD = 0;
  public static final int CATEGORY_FAMILY_GROUP = 1;
  private static final Logger logger = Logger.getLogger(ClientInfoPanel.class);
  private M2ComboBox cbAccessControl;
  private M2ComboBox cbBranchOffice;
  private M2ComboBox cbClientType;
  private M2ComboBox cbCompany;
  private M2ComboBox cbDepartment;
  private M2ComboBox cbExecutive;
  private M2ComboBox cbStatus;
  private M2ComboBox cbView;
  private javax.swing.JTextField edClientID;
  private javax.swing.JTextField edClientName;
  private javax.swing.JTextArea edFamilyNotes;
  private javax.swing.JTextArea edProspectNotes;
  private javax.swing.JTextField edReportName;
  private javax.swing.JTextField edSearchName;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane4;
  private javax.swing.JLabel laAccessControl;
  private javax.swing.JLabel laBranchOffice;
  private javax.swing.JLabel laCancel;
  private javax.swing.JLabel laCancelFamily;
  private javax.swing.JLabel laCancelProspect;
  private javax.swing.JLabel laClientID;
  private javax.swing.JLabel laClientName;
  private javax.swing.JLabel laClientType;
  private javax.swing.JLabel laCompany;
  private javax.swing.JLabel laConvert;
  private javax.swing.JLabel laDepartment;
  private javax.swing.JLabel laEntityType;
  private javax.swing.JLabel laExecutive;
  private javax.swing.JLabel laNewClient;
  private javax.swing.JLabel laReportName;
  private javax.swing.JLabel laSave;
  private javax.swing.JLabel laSaveFamily;
  private javax.swing.JLabel laSaveProspect;
  private javax.swing.JLabel laSearchName;
  private javax.swing.JLabel laStatus;
  private javax.swing.JLabel laWebStatus;
  private javax.swing.JPanel paCenter;
  private ClientContactPanel paClientContact;
  private ClientInfoAccountsPanel paClientInfoAccounts;
  private ClientInfoAccountsPanel paClientInfoAccounts1;
  private ClientInfoFeeNewPanel paClientInfoFeeNewPanel;
  private ClientInfoLinkedClientsPanel paClientInfoLinkedClients;
  private ClientInfoM2WebPanel paClientInfoM2Web;
  private ClientInfoNotesPanel paClientInfoNotes;
  private javax.swing.JPanel paEntityForm;
  private ClientFamilyPanel paFamilyGroup;
  private javax.swing.JPanel paFamilyNotes;
  private ClientInfoPaymentsPanel paPaymentsDetail;
  private javax.swing.JPanel paProspectNotes;
  private javax.swing.JPanel paRightContentPanel;
  private javax.swing.JPanel paSouth;
  private javax.swing.JPanel paTabSheetContent;
  private FancyButton pbConvertProspect;
  private FancyButton pbDelete;
  private FancyButton pbMYM2Activation;
  private javax.swing.JScrollPane spSysEvents;
  private ClientSysEventTable tbSysEvents;
  private DraggableTabSheetPanel tsDetails;

  /**
   * Builds the widget tree. The entity form uses absolute bounds inside a null layout, the right
   * side and the tab content use CardLayout, and the remaining panels use the jdesktop
   * GroupLayout. Only the listeners are wired here; reference data, user rights and translated
   * texts are applied later by bcInit and initialize.
   */
  private void initComponents() {

    paCenter = new javax.swing.JPanel();
    paRightContentPanel = new javax.swing.JPanel();
    paClientContact = new ClientContactPanel();
    paFamilyGroup = new ClientFamilyPanel(this);
    tsDetails = new DraggableTabSheetPanel();
    paEntityForm = new javax.swing.JPanel();
    laBranchOffice = new javax.swing.JLabel();
    laDepartment = new javax.swing.JLabel();
    edClientName = new javax.swing.JTextField();
    laReportName = new javax.swing.JLabel();
    laClientID = new javax.swing.JLabel();
    edClientID = new javax.swing.JTextField();
    edReportName = new javax.swing.JTextField();
    laExecutive = new javax.swing.JLabel();
    laAccessControl = new javax.swing.JLabel();
    laSearchName = new javax.swing.JLabel();
    edSearchName = new javax.swing.JTextField();
    laClientName = new javax.swing.JLabel();
    laClientType = new javax.swing.JLabel();
    laStatus = new javax.swing.JLabel();
    cbView = new com.ralbera.gui.M2ComboBox();
    cbStatus = new com.ralbera.gui.M2ComboBox();
    cbAccessControl = new com.ralbera.gui.M2ComboBox();
    cbExecutive = new com.ralbera.gui.M2ComboBox();
    cbBranchOffice = new com.ralbera.gui.M2ComboBox();
    cbDepartment = new com.ralbera.gui.M2ComboBox();
    cbClientType = new com.ralbera.gui.M2ComboBox();
    laEntityType = new javax.swing.JLabel();
    laCancel = new javax.swing.JLabel();
    laSave = new javax.swing.JLabel();
    laCompany = new javax.swing.JLabel();
    cbCompany = new com.ralbera.gui.M2ComboBox();
    laNewClient = new javax.swing.JLabel();
    pbDelete = new FancyButton(75);
    paTabSheetContent = new javax.swing.JPanel();
    paFamilyNotes = new javax.swing.JPanel();
    laSaveFamily = new javax.swing.JLabel();
    laCancelFamily = new javax.swing.JLabel();
    jScrollPane1 = new javax.swing.JScrollPane();
    edFamilyNotes = new javax.swing.JTextArea();
    paProspectNotes = new javax.swing.JPanel();
    jScrollPane4 = new javax.swing.JScrollPane();
    edProspectNotes = new javax.swing.JTextArea();
    laConvert = new javax.swing.JLabel();
    pbConvertProspect = new FancyButton();
    laCancelProspect = new javax.swing.JLabel();
    laSaveProspect = new javax.swing.JLabel();
    paClientInfoNotes = new com.ralbera.m2crm.clientinfo.notes.ClientInfoNotesPanel(this);
    paPaymentsDetail = new com.ralbera.m2crm.clientinfo.payment.ClientInfoPaymentsPanel();
    paClientInfoLinkedClients = new com.ralbera.m2crm.clientinfo.linkedclients.ClientInfoLinkedClientsPanel(this);
    paClientInfoAccounts = new com.ralbera.m2crm.clientinfo.accounts.ClientInfoAccountsPanel();
    spSysEvents = new javax.swing.JScrollPane();
    tbSysEvents = new com.ralbera.m2crm.clientinfo.ClientSysEventTable();
    paClientInfoAccounts1 = new com.ralbera.m2crm.clientinfo.accounts.ClientInfoAccountsPanel();
    paClientInfoM2Web = new ClientInfoM2WebPanel();
    paClientInfoFeeNewPanel = new ClientInfoFeeNewPanel();
    paSouth = new javax.swing.JPanel();
    pbMYM2Activation = new FancyButton(100);
    laWebStatus = new javax.swing.JLabel();

    // The whole panel uses BorderLayout: paCenter takes the centre and paSouth, holding the
    // activation button and web status label, is added to the south edge at the end.
    setMinimumSize(new java.awt.Dimension(800, 580));
    setPreferredSize(new java.awt.Dimension(800, 610));
    setLayout(new java.awt.BorderLayout());

    paCenter.setBackground(new java.awt.Color(255, 255, 255));
    paCenter.setMinimumSize(new java.awt.Dimension(800, 556));
    paCenter.setPreferredSize(new java.awt.Dimension(800, 556));

    paRightContentPanel.setBackground(new java.awt.Color(255, 255, 255));
    // The right side flips between the contact card named client and the family card named family.
    // displayClientPanel and displayFamilyGroupPanel select the card by these exact names, so
    // renaming one means changing both places.
    paRightContentPanel.setLayout(new java.awt.CardLayout());
    paRightContentPanel.add(paClientContact, "client");
    paRightContentPanel.add(paFamilyGroup, "family");

    tsDetails.setPreferredSize(new java.awt.Dimension(0, 30));
    tsDetails.setSelectHighlight(true);
    // These captions are only the first ones shown. Every display method calls reset and adds its
    // own captions, which must equal the card names it adds to paTabSheetContent so that
    // tabSelected can show the matching card.
    String[] tabSheetNames = new String[]{"Info 1", "Notes", "m2Web", "Payments", "Linked Clients", "Accounts", "Fees", "Sys Events", "Notes 2"};
    tsDetails.setTabSheetNames(tabSheetNames);

    org.jdesktop.layout.GroupLayout tsDetailsLayout = new org.jdesktop.layout.GroupLayout(tsDetails);
    tsDetails.setLayout(tsDetailsLayout);
    tsDetailsLayout.setHorizontalGroup(
            tsDetailsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(0, 782, Short.MAX_VALUE)
    );
    tsDetailsLayout.setVerticalGroup(
            tsDetailsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(0, 32, Short.MAX_VALUE)
    );

    paEntityForm.setBackground(new java.awt.Color(255, 255, 255));
    paEntityForm.setMaximumSize(new java.awt.Dimension(277, 366));
    paEntityForm.setPreferredSize(new java.awt.Dimension(277, 366));
    // Null layout: each child below is placed by setBounds with fixed pixel positions, so moving
    // or adding a field means adjusting the bounds of its neighbours as well.
    paEntityForm.setLayout(null);

    laBranchOffice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laBranchOffice.setText("Branch Office");
    paEntityForm.add(laBranchOffice);
    laBranchOffice.setBounds(10, 257, 80, 15);

    laDepartment.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laDepartment.setText("Department");
    paEntityForm.add(laDepartment);
    laDepartment.setBounds(10, 284, 80, 15);

    edClientName.setToolTipText("");
    // Every key release in the name field reruns searchNameModified, which enables the report name
    // field only while the name is longer than 30 characters.
    edClientName.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        edClientNameKeyReleased(evt);
      }
    });
    paEntityForm.add(edClientName);
    edClientName.setBounds(101, 92, 179, 20);

    laReportName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laReportName.setText("Report Name");
    paEntityForm.add(laReportName);
    laReportName.setBounds(11, 122, 80, 15);

    laClientID.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laClientID.setText("Entity ID");
    paEntityForm.add(laClientID);
    laClientID.setBounds(10, 67, 80, 15);

    paEntityForm.add(edClientID);
    edClientID.setBounds(101, 64, 179, 20);

    edReportName.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        edReportNameKeyReleased(evt);
      }
    });
    paEntityForm.add(edReportName);
    edReportName.setBounds(101, 119, 179, 20);

    laExecutive.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laExecutive.setText("Executive");
    paEntityForm.add(laExecutive);
    laExecutive.setBounds(10, 230, 80, 15);

    laAccessControl.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laAccessControl.setText("Access Control");
    paEntityForm.add(laAccessControl);
    laAccessControl.setBounds(11, 176, 80, 15);

    laSearchName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laSearchName.setText("Search Name");
    laSearchName.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    paEntityForm.add(laSearchName);
    laSearchName.setBounds(11, 149, 80, 15);

    paEntityForm.add(edSearchName);
    edSearchName.setBounds(101, 146, 179, 20);

    laClientName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laClientName.setText("Entity Name");
    paEntityForm.add(laClientName);
    laClientName.setBounds(10, 95, 80, 15);

    laClientType.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laClientType.setText("Legal Type");
    paEntityForm.add(laClientType);
    laClientType.setBounds(10, 311, 80, 15);

    laStatus.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laStatus.setText("Status");
    paEntityForm.add(laStatus);
    laStatus.setBounds(10, 40, 80, 15);

    cbView.setPreferredSize(new java.awt.Dimension(179, 20));
    // The view choices are filled by the parent panel in setParentPanel. A user change switches
    // the layout through changeView and then asks ClientIDGenerator for a new suggested ID
    // matching the new type.
    cbView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbViewActionPerformed(evt);
      }
    });
    paEntityForm.add(cbView);
    cbView.setBounds(101, 10, 179, 20);

    // cbStatus has two listeners: item events mark the form modified on user selections, while
    // action events may generate a client ID for a record that has none yet.
    cbStatus.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        cbStatusItemStateChanged(evt);
      }
    });
    cbStatus.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbStatusActionPerformed(evt);
      }
    });
    paEntityForm.add(cbStatus);
    cbStatus.setBounds(101, 37, 179, 20);

    cbAccessControl.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        cbAccessControlItemStateChanged(evt);
      }
    });
    paEntityForm.add(cbAccessControl);
    cbAccessControl.setBounds(101, 173, 179, 20);

    cbExecutive.setMinimumSize(new java.awt.Dimension(179, 20));
    cbExecutive.setPreferredSize(new java.awt.Dimension(179, 20));
    cbExecutive.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        cbExecutiveItemStateChanged(evt);
      }
    });
    paEntityForm.add(cbExecutive);
    cbExecutive.setBounds(101, 227, 179, 20);

    paEntityForm.add(cbBranchOffice);
    cbBranchOffice.setBounds(101, 254, 179, 20);

    paEntityForm.add(cbDepartment);
    cbDepartment.setBounds(101, 281, 179, 20);

    paEntityForm.add(cbClientType);
    cbClientType.setBounds(101, 308, 179, 20);

    laEntityType.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    laEntityType.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laEntityType.setText("Entity");
    paEntityForm.add(laEntityType);
    laEntityType.setBounds(10, 13, 60, 15);

    laCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
    laCancel.setToolTipText("");
    laCancel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    laCancel.setVerifyInputWhenFocusTarget(false);
    // setVerifyInputWhenFocusTarget(false) means an input verifier on the currently focused field
    // is not run when this icon would take focus, so cancelling is not held up by a field being
    // edited.
    laCancel.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        laCancelMouseClicked(evt);
      }
    });
    paEntityForm.add(laCancel);
    laCancel.setBounds(235, 335, 20, 20);

    laSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
    laSave.setToolTipText("");
    laSave.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    laSave.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        laSaveMouseClicked(evt);
      }
    });
    paEntityForm.add(laSave);
    laSave.setBounds(260, 335, 20, 20);

    laCompany.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    laCompany.setText("Company");
    paEntityForm.add(laCompany);
    laCompany.setBounds(10, 203, 80, 15);

    cbCompany.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        cbCompanyItemStateChanged(evt);
      }
    });
    paEntityForm.add(cbCompany);
    cbCompany.setBounds(101, 200, 179, 20);

    laNewClient.setBackground(new java.awt.Color(255, 255, 255));
    laNewClient.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    laNewClient.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/blue-plus16x16px.png"))); // NOI18N
    laNewClient.setToolTipText("Add a new Entity");
    laNewClient.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    laNewClient.setOpaque(true);
    laNewClient.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        laNewClientMouseClicked(evt);
      }
    });
    paEntityForm.add(laNewClient);
    laNewClient.setBounds(75, 12, 16, 16);

    pbDelete.setText("Delete Entity");
    pbDelete.setColor(8);
    // Delete starts disabled; bcInit also hides it, and setClient enables it only for users with
    // the delete right on a record that can be maintained.
    pbDelete.setEnabled(false);
    pbDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        pbDeleteActionPerformed(evt);
      }
    });
    paEntityForm.add(pbDelete);
    pbDelete.setBounds(101, 335, 75, 20);

    paTabSheetContent.setBackground(new java.awt.Color(255, 255, 255));
    paTabSheetContent.setMinimumSize(new java.awt.Dimension(800, 168));
    paTabSheetContent.setPreferredSize(new java.awt.Dimension(800, 168));
    // Tab content is a CardLayout. Each display method removes every card and re-adds the panels
    // under the captions it gives the tab strip.
    paTabSheetContent.setLayout(new java.awt.CardLayout());

    paFamilyNotes.setBackground(new java.awt.Color(255, 255, 255));
    paFamilyNotes.setPreferredSize(new java.awt.Dimension(800, 195));

    laSaveFamily.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
    laSaveFamily.setToolTipText("");
    laSaveFamily.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));

    laCancelFamily.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
    laCancelFamily.setToolTipText("");
    laCancelFamily.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    laCancelFamily.setVerifyInputWhenFocusTarget(false);

    edFamilyNotes.setColumns(20);
    edFamilyNotes.setRows(5);
    edFamilyNotes.setMaximumSize(new java.awt.Dimension(1000, 2147483647));
    edFamilyNotes.setPreferredSize(new java.awt.Dimension(1000, 94));
    jScrollPane1.setViewportView(edFamilyNotes);

    org.jdesktop.layout.GroupLayout paFamilyNotesLayout = new org.jdesktop.layout.GroupLayout(paFamilyNotes);
    paFamilyNotes.setLayout(paFamilyNotesLayout);
    paFamilyNotesLayout.setHorizontalGroup(
            paFamilyNotesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paFamilyNotesLayout.createSequentialGroup()
                            .add(paFamilyNotesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(paFamilyNotesLayout.createSequentialGroup()
                                            .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(laCancelFamily)
                                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                            .add(laSaveFamily))
                                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 782, Short.MAX_VALUE))
                            .add(15, 15, 15))
    );
    paFamilyNotesLayout.setVerticalGroup(
            paFamilyNotesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paFamilyNotesLayout.createSequentialGroup()
                            .add(11, 11, 11)
                            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 134, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(5, 5, 5)
                            .add(paFamilyNotesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(laCancelFamily)
                                    .add(laSaveFamily)))
    );

    // These first card names differ from every tab caption, so a card can only be picked through
    // tabSelected after a display method has re-added the panels under caption names.
    paTabSheetContent.add(paFamilyNotes, "card9");

    paProspectNotes.setBackground(new java.awt.Color(255, 255, 255));

    edProspectNotes.setColumns(20);
    edProspectNotes.setRows(5);
    jScrollPane4.setViewportView(edProspectNotes);

    laConvert.setText("Convert Prospect to Client");

    pbConvertProspect.setText("Convert Now");
    pbConvertProspect.setColor(8);
    pbConvertProspect.setFancySize(125);
    pbConvertProspect.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        pbConvertProspectActionPerformed(evt);
      }
    });

    laCancelProspect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
    laCancelProspect.setToolTipText("");
    laCancelProspect.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    laCancelProspect.setVerifyInputWhenFocusTarget(false);

    laSaveProspect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
    laSaveProspect.setToolTipText("");
    laSaveProspect.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));

    org.jdesktop.layout.GroupLayout paProspectNotesLayout = new org.jdesktop.layout.GroupLayout(paProspectNotes);
    paProspectNotes.setLayout(paProspectNotesLayout);
    paProspectNotesLayout.setHorizontalGroup(
            paProspectNotesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paProspectNotesLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jScrollPane4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 435, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(paProspectNotesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(paProspectNotesLayout.createSequentialGroup()
                                            .add(10, 10, 10)
                                            .add(paProspectNotesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                    .add(laConvert)
                                                    .add(pbConvertProspect, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                    .add(paProspectNotesLayout.createSequentialGroup()
                                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                            .add(laCancelProspect, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                            .add(laSaveProspect, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .addContainerGap())
    );
    paProspectNotesLayout.setVerticalGroup(
            paProspectNotesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paProspectNotesLayout.createSequentialGroup()
                            .add(8, 8, 8)
                            .add(paProspectNotesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(paProspectNotesLayout.createSequentialGroup()
                                            .add(paProspectNotesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                    .add(laSaveProspect)
                                                    .add(laCancelProspect))
                                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(laConvert)
                                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                            .add(pbConvertProspect, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jScrollPane4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE))
                            .add(12, 12, 12))
    );

    paTabSheetContent.add(paProspectNotes, "card10");

    paClientInfoNotes.setMaximumSize(new java.awt.Dimension(1100, 168));
    paClientInfoNotes.setPreferredSize(new java.awt.Dimension(1100, 168));
    paTabSheetContent.add(paClientInfoNotes, "card11");
    paTabSheetContent.add(paPaymentsDetail, "card13");
    paTabSheetContent.add(paClientInfoLinkedClients, "card14");

    paClientInfoAccounts.setBackground(new java.awt.Color(255, 255, 255));
    paTabSheetContent.add(paClientInfoAccounts, "card10");

    spSysEvents.setViewportView(tbSysEvents);

    paTabSheetContent.add(spSysEvents, "card17");
    paTabSheetContent.add(paClientInfoAccounts1, "card10");
    paTabSheetContent.add(paClientInfoM2Web, "card11");
    paTabSheetContent.add(paClientInfoFeeNewPanel, "card11");

    // The tab content panel sits in its own parallel group with a fixed 395-pixel top gap. That
    // gap roughly covers the 359-pixel form, the 32-pixel tab strip and their spacing, so the
    // content lies below both instead of being chained after them.
    org.jdesktop.layout.GroupLayout paCenterLayout = new org.jdesktop.layout.GroupLayout(paCenter);
    paCenter.setLayout(paCenterLayout);
    paCenterLayout.setHorizontalGroup(
            paCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paCenterLayout.createSequentialGroup()
                            .add(paCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(paCenterLayout.createSequentialGroup()
                                            .add(paEntityForm, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 285, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                            .add(paRightContentPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                    .add(paCenterLayout.createSequentialGroup()
                                            .addContainerGap()
                                            .add(tsDetails, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 782, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(0, 0, 0))
                    .add(paCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(paCenterLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .add(paTabSheetContent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 797, Short.MAX_VALUE)
                                    .addContainerGap()))
    );
    paCenterLayout.setVerticalGroup(
            paCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paCenterLayout.createSequentialGroup()
                            .add(paCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(paRightContentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
                                    .add(paEntityForm, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE))
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(tsDetails, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addContainerGap())
                    .add(paCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, paCenterLayout.createSequentialGroup()
                                    .add(395, 395, 395)
                                    .add(paTabSheetContent, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
                                    .addContainerGap()))
    );

    add(paCenter, java.awt.BorderLayout.CENTER);

    paSouth.setBackground(new java.awt.Color(255, 255, 255));
    paSouth.setMinimumSize(new java.awt.Dimension(0, 0));
    paSouth.setPreferredSize(new java.awt.Dimension(800, 30));

    // Opens the web access dialog through dom2WebAccess. enableGUIFields also hides this button
    // when the form is disabled, and setClient enables it only for a record that can be
    // maintained.
    pbMYM2Activation.setText("m2Web Access");
    pbMYM2Activation.setColor(8);
    pbMYM2Activation.setFancySize(100);
    pbMYM2Activation.setFont(new java.awt.Font("Trebuchet MS", java.awt.Font.PLAIN, 11)); // NOI18N
    pbMYM2Activation.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        pbMym2ActivationActionPerformed(evt);
      }
    });

    // These colours apply only until setWebStatus replaces text, colours and tooltip from the
    // displayed record's web status.
    laWebStatus.setBackground(new java.awt.Color(51, 51, 255));
    laWebStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    laWebStatus.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
    laWebStatus.setMinimumSize(new java.awt.Dimension(80, 18));
    laWebStatus.setOpaque(true);
    laWebStatus.setPreferredSize(new java.awt.Dimension(80, 18));

    org.jdesktop.layout.GroupLayout paSouthLayout = new org.jdesktop.layout.GroupLayout(paSouth);
    paSouth.setLayout(paSouthLayout);
    paSouthLayout.setHorizontalGroup(
            paSouthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paSouthLayout.createSequentialGroup()
                            .add(322, 322, 322)
                            .add(pbMYM2Activation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(18, 18, 18)
                            .add(laWebStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
    );
    paSouthLayout.setVerticalGroup(
            paSouthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paSouthLayout.createSequentialGroup()
                            .add(5, 5, 5)
                            .add(paSouthLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pbMYM2Activation, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(laWebStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
    );

    add(paSouth, java.awt.BorderLayout.SOUTH);
  }

  private void pbMym2ActivationActionPerformed(java.awt.event.ActionEvent evt) {
    dom2WebAccess();
  }

  private void pbDeleteActionPerformed(java.awt.event.ActionEvent evt) {
    if (pbDelete.isEnabled()) {
      deleteClient();
    }
  }

  /**
   * Saving runs only while the icon is enabled, which modificationStateChanged ties to the
   * modified flag and the user's rights. On success the contacts glass is hidden, the contacts
   * background is enabled, the new-entity state ends and the add-entity icon is usable again.
   */
  private void laSaveMouseClicked(java.awt.event.MouseEvent evt) {
    if (laSave.isEnabled()) {
      if (saveClient()) {
        paMultiContactsGlass.setVisible(false);
        paMultiContacts.enableBackground(true);
        isNewClient = false;
        laNewClient.setEnabled(true);
      }
    }
  }

  /**
   * Runs only while the icon is enabled, meaning the form holds unsaved changes;
   * cancelEntityChanges then restores the entity fields from the displayed record.
   */
  private void laCancelMouseClicked(java.awt.event.MouseEvent evt) {
    if (laCancel.isEnabled()) {
      cancelEntityChanges();
    }
  }

  /**
   * Only user selections count: events fired while setClient fills the form are ignored, as are
   * DESELECTED events, which Swing sends alongside each SELECTED one.
   */
  private void cbExecutiveItemStateChanged(java.awt.event.ItemEvent evt) {
    if (!settingClient && evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
      setModified(true);
    }
  }

  /**
   * Same rule as the executive combo: a user selection, but not a programmatic one, marks the form
   * modified.
   */
  private void cbAccessControlItemStateChanged(java.awt.event.ItemEvent evt) {
    if (!settingClient && evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
      setModified(true);
    }
  }

  /**
   * Suggests a client ID when the status changes on a record with no ID. Nothing happens before
   * initialize has run, while setClient is filling the form, when the selected record already has
   * a non-empty ID, or while newClient sets the status itself with newClientCall raised.
   */
  private void cbStatusActionPerformed(java.awt.event.ActionEvent evt) {
    if (mbStaticDataSet && !settingClient) {
      if (moSelectedClient != null && moSelectedClient.getClientID() != null  && moSelectedClient.getClientID().length() > 0) {
        return;
      }
      if (!newClientCall) {
        // The generator receives the selected record, null for a blank form, and the type from
        // getStatusClientType. In the client view, choosing the status with code P therefore gives
        // a pending-type ID.
        edClientID.setText(ClientIDGenerator.getInstance().generateClientID(moSelectedClient, getStatusClientType()));
      }
    }
  }

  /**
   * A user selection of a status marks the form modified; the action listener above handles ID
   * generation separately.
   */
  private void cbStatusItemStateChanged(java.awt.event.ItemEvent evt) {
    if (!settingClient && evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
      setModified(true);
    }
  }

  /**
   * changeView switches the layout, and the ID is then regenerated for the new type. setClient
   * leaves cbView enabled only for a blank new-entity form, so this normally replaces a suggested
   * ID rather than a stored one.
   */
  private void cbViewActionPerformed(java.awt.event.ActionEvent evt) {
    if (!settingClient) {
      changeView();
    }
    if (mbStaticDataSet && !settingClient) {
      edClientID.setText(ClientIDGenerator.getInstance().generateClientID(moSelectedClient, getStatusClientType()));
    }
  }

  private void edReportNameKeyReleased(java.awt.event.KeyEvent evt) {
    setModified(true);
  }

  private void edClientNameKeyReleased(java.awt.event.KeyEvent evt) {
    searchNameModified();
  }

  private void pbConvertProspectActionPerformed(java.awt.event.ActionEvent evt) {
    convertProspect();
  }

  /**
   * The company filter of the selection panel is reset first. isNewClient is set before newClient,
   * so the blank form shows the contacts glass and an enabled view combo. The icon stays disabled
   * until a successful save or a later setClient enables it again.
   */
  private void laNewClientMouseClicked(java.awt.event.MouseEvent evt) {
    if (laNewClient.isEnabled()) {
      CRMControl.getCRMFrame().getClientSelectionPanel().resetCompanyFilter();
      isNewClient = true;
      newClient();
      laNewClient.setEnabled(false);
    }
  }

  /**
   * When the user picks another company, the executive list is refiltered to that company and the
   * executive is cleared so one must be chosen again. A branch office other than blank or
   * undefined is cleared too. Changes made during setClient, before initialize, or with the combo
   * disabled are ignored.
   */
  private void cbCompanyItemStateChanged(java.awt.event.ItemEvent evt) {
    if (mbStaticDataSet && !settingClient && cbCompany.isEnabled()) {
      if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
        filterExecutive((Company) cbCompany.getSelectedItem());
        cbExecutive.setSelectedIndex(-1);
        // clear the branch office only if a defined one is selected
        if (cbBranchOffice.getSelectedItem() != null && !cbBranchOffice.getSelectedItem().toString().isEmpty() && !cbBranchOffice.getSelectedItem().toString().equalsIgnoreCase("undefined")) {
          cbBranchOffice.setSelectedIndex(-1);
        }
        CRMControl.getCRMFrame().handleMessageNew("", "Please choose an Executive in the new company", CRMControl.getCRMFrame());
      }
    }
  }

  /**
   * Initial message texts. bcInit calls internationalize, which replaces each of them with the
   * translation of a different key, so these values remain only if construction fails before that
   * call.
   */
  private String msPleaseSelect = translate("LAB1418");
  private String msClientDeleted = translate("LAB1418");
  private String msPleaseEnterClientID = translate("LAB1420");
  private String msPleaseEnterAcctName = translate("LAB1421");
  private String msPleaseEnterSrchName = translate("LAB1422");
  private String msPleaseSelectAccCtrl = translate("LAB1423");
  private String msPleaseSelectStatus = translate("LAB1424");
  private String msPleaseSelectExec = translate("LAB1425");
  private String msPleaseEnterNoMoreThan3Address = translate("LAB1426");
  private String msPleaseEnterNoMorThan40Street = translate("LAB1427");
  private String msSaveChanges = translate("LAB1428");
  private String msMustHaveAcctsBeforeActivation = translate("LAB1430");
  private String msPleaseSaveClient = translate("LAB1431");
  private String msClientPrintingNotImpl = translate("LAB1432");
  private String msSureYouWantToDelete = translate("LAB1433");

  /**
   * Creates new form ClientInfoPanel
   */
  public ClientInfoPanel() {
    // Any failure while building is logged and swallowed, so the panel can exist with part of
    // bcInit not applied, for example without its event registrations.
    try {
      initComponents();
      bcInit();
    } catch (Exception ex) {
      logger.error(translate("LAB1437"), ex);
    }
  }

  public void keyTyped(KeyEvent e) {
    //no effect
  }

  /**
   * Registered on edClientID in bcInit. Alt+Shift+T activates the selected record when its UID is
   * 0 and then reloads it through its proxy. With no selection, or a record whose UID is not 0,
   * the already-active message is shown instead.
   */
  public void keyPressed(KeyEvent e) {
    if (e.isAltDown() && e.isShiftDown() && e.getKeyChar() == 'T') {
      if (moSelectedClient != null && moSelectedClient.getUIDAsLong() == 0) {
        CRMControl.getDataSource().activateClient(moSelectedClient);
        moSelectedClient.getClientProxy().reloadClient();
        CRMControl.getCRMFrame().handleError("Client activated.");
      } else {
        CRMControl.getCRMFrame().handleError("That client is already active.");
      }
    }
  }

  public void keyReleased(KeyEvent e) {
    //no effect
  }

  private M2UserInterface getM2UserInterface() {
    return CRMControl.getM2UserInterface();
  }

  private M2DataSource getDataSource() {
    return CRMControl.getDataSource();
  }

  /**
   * Loads reference data into the combos once per panel, and mbStaticDataSet stops later calls
   * from adding duplicates. Access control and status get a leading msPleaseSelect entry, which
   * setAccessControl and setStatus rely on at index 0. Branch office, department, legal type and
   * company start with no selection.
   */
  private void initialize() {
    if (!mbStaticDataSet) {
      M2DataSource oDataSource = getDataSource();

      cbAccessControl.addItem(msPleaseSelect);
      addInstances(cbAccessControl, oDataSource.getRefItemList("ACCESSCONTROL"));
      cbStatus.addItem(msPleaseSelect);
      addInstances(cbStatus, oDataSource.getRefItemList("OWNERSTATUS"));
      addInstances(cbExecutive, oDataSource.getExecutiveList());
      // The executive defaults to the user's own executive when the user has one; otherwise the
      // combo keeps whatever the first addition selected.
      Executive oExecutive = getUser().getExecutive();
      if (oExecutive != null) {
        cbExecutive.setSelectedItem(oExecutive);
      }

      paClientInfoNotes.init();
      paClientInfoAccounts.init();

      addInstances(cbBranchOffice, oDataSource.getRefItemList("BRANCHOFFICE"));
      cbBranchOffice.setSelectedItem(null);
      addInstances(cbDepartment, oDataSource.getRefItemList("DEPARTMENT"));
      cbDepartment.setSelectedItem(null);
      addInstances(cbClientType, oDataSource.getRefItemList("CLIENTTYPE"));
      cbClientType.setSelectedItem(null);
      addInstances(cbCompany, oDataSource.getCompanyInstances());
      cbCompany.setSelectedItem(null);

      // Filling the combos can fire the registered modification sources, so the flag is reset
      // before the data is marked as loaded.
      setModified(false);
      mbStaticDataSet = true;
    }
  }

  /**
   * The entity fields, from status down to legal type, go into a single ComponentHolder for
   * moFocusPolicy. Making this panel a focus cycle root with that policy keeps keyboard traversal
   * inside the panel.
   */
  private void initFocusTraversalPolicy() {
    moFocusPolicy.setDebug(false);
    ComponentHolder oComponentHolder = null;

    // store all the components used in the master detail editor
    oComponentHolder = new ComponentHolder();
    moFocusPolicy.add(oComponentHolder);
    oComponentHolder.add(cbStatus);
    oComponentHolder.add(edClientID);
    oComponentHolder.add(edClientName);
    oComponentHolder.add(edReportName);
    oComponentHolder.add(edSearchName);
    oComponentHolder.add(cbAccessControl);
    oComponentHolder.add(cbExecutive);
    oComponentHolder.add(cbBranchOffice);
    oComponentHolder.add(cbDepartment);
    oComponentHolder.add(cbClientType);

    setFocusCycleRoot(true);
    setFocusTraversalPolicy(moFocusPolicy);
  }

  protected ModificationMgr getModificationMgr() {
    return moModificationMgr;
  }

  /**
   * Create the tool tip.
   *
   * @return the tool tip
   */
  @Override
  public JToolTip createToolTip() {
    JToolTip oTip = super.createToolTip();
    return (oTip);
  }

  /**
   * Second construction step after initComponents. It configures the tab strip, wires the contacts
   * presenter to its view, takes the family panel's table model and UID set, and translates
   * labels. It then registers the modification sources, applies the user's rights, installs field
   * filters and focus order, and finally subscribes to selection, client and cross-reference
   * events.
   */
  void bcInit() throws Exception {
    tsDetails.addTabSheetListener(this);
    // The tab strip is fixed: tabs cannot be dragged, deleted or scrolled, and this panel handles
    // its selection through tabSelected.
    tsDetails.setEnableDragging(false);
    tsDetails.setShowTabDelete(false);
    tsDetails.setEnableScrolling(false);

    paClientInfoFeeNewPanel.init();
    paClientInfoLinkedClients.init();

    paMultiContacts = paClientContact.getMultiContacts();
    notifyClientPanel = paClientContact.getNotifyClient();
    paMultiContactsGlass = paClientContact.getPaMultiContactsGlass();
    paMultiContactsLayered = paClientContact.getPaMultiContactsLayered();
    JLabel glassLabel = paClientContact.getGlassLabel();
    paMultiContactsLayered.setVisible(true);
    glassLabel.setFont(laClientID.getFont().deriveFont(Font.BOLD,14));

    // The presenter gets its view before init, and the view gets the presenter before
    // setListeners. The background stays disabled until panelDisplaySelection shows a real record.
    multiContactsPresenter = new MultiContactsPresenterImpl();
    multiContactsPresenter.setView(paMultiContacts);
    multiContactsPresenter.init();
    paMultiContacts.setPresenter(multiContactsPresenter);
    paMultiContacts.setListeners();
    paMultiContacts.enableBackground(false);
    notifyFamilyPanel = paFamilyGroup.getNotifyFamilyGroup();
    familyTableModel = paFamilyGroup.getFamilyTablemodel();
    familyMemberUIDSet = paFamilyGroup.getFamilyMemberUIDSet();

    spSysEvents.getViewport().setBackground(Color.white);

    internationalize();

    // edClientID carries the Alt+Shift+T activation shortcut handled in keyPressed.
    edClientID.addKeyListener(this);
    addMouseListener(ToolTipDurationListener.getInstance());

    // These fields mark the form modified through the manager. edReportName and cbAccessControl
    // are not registered here; their own listeners from initComponents call setModified instead.
    moModificationMgr.addListener(this);
    moModificationMgr.addSource(edClientID);
    moModificationMgr.addSource(edClientName);
    moModificationMgr.addSource(edSearchName);
    moModificationMgr.addSource(edFamilyNotes);
    moModificationMgr.addSource(edProspectNotes);
    moModificationMgr.addSource(cbExecutive);
    moModificationMgr.addSource(cbStatus);
    moModificationMgr.addSource(cbDepartment);
    moModificationMgr.addSource(cbBranchOffice);
    moModificationMgr.addSource(cbClientType);
    moModificationMgr.addSource(cbCompany);

    laCancel.setEnabled(false);
    pbDelete.setEnabled(false);

    // isSupportUser is fixed at construction from the master supervisor right. enableGUIFields
    // needs it together with the master company flag to unlock the company combo.
    User user = CRMControl.getDataSource().getUser();
    isSupportUser = user.hasMasterSupervisorPrivilege();

    pbDelete.setVisible(false);

    laNewClient.setEnabled(getUser().canCreateClients());

    laSave.setEnabled(false);

    // Run once with the empty name field, so the report name starts cleared and disabled.
    searchNameModified();

    initFilters();
    initFocusTraversalPolicy();
    
    // Registered last, so selection, client and cross-reference events arrive only after the
    // fields, filters, presenter and rights are in place.
    CRMControl.addClientSelectionListener(this);
    CRMControl.getDataSource().addClientListener(this);

    edClientName.addMouseListener(ToolTipDurationListener.getInstance());
    ClientXRefController.instance().registerClientXRefListener(this);
    // The compliance combo starts locked; enableGUIFields decides its state once a record is
    // displayed.
    paClientInfoNotes.setComplianceComboEnabled(false);
  }

  public Client getSelectedClient() {
    return moSelectedClient;
  }

  /**
   * Needs a selected record: with none, moSelectedClient is null and the call throws.
   */
  public ClientProxy getSelectedClientProxy() {
    return moSelectedClient.getClientProxy();
  }

  /**
   * Each GenericFilter is bound to one field with a length of 30 for the ID, 200 for name and
   * search name, and 40 for the report name.
   */
  private void initFilters() {
    GenericFilter oFilter = null;

    oFilter = new GenericFilter(edClientID);
    oFilter.setLength(30);

    oFilter = new GenericFilter(edClientName);
    oFilter.setLength(200);

    oFilter = new GenericFilter(edSearchName);
    oFilter.setLength(200);

    oFilter = new GenericFilter(edReportName);
    oFilter.setLength(40);
  }

  /**
   * The user is fetched from the data source on first call and kept, so later rights checks
   * through getUser see the same object.
   */
  private User getUser() {
    if (moUser == null) {
      moUser = CRMControl.getDataSource().getUser();
    }
    return moUser;
  }

  @SuppressWarnings("unchecked")
  protected void addInstances(JComboBox oBox, List oInstances) {
    for (int i = 0; i < oInstances.size(); i++) {
      Object oInstance = oInstances.get(i);
      oBox.addItem(oInstance);
    }
  }

  /**
   * Besides refreshing the accounts tab, this re-registers the panel as change observer of the
   * family table, so family table edits mark the form modified.
   */
  public void displayAccounts(Client oClient) {
    paClientInfoAccounts.displayAccounts(oClient);
    setFamilyTAChangeObs();
  }

  /**
   * A null record empties the table; otherwise the record's system events are loaded, and the list
   * must not be null because its size is logged.
   */
  private void displaySystemEvents(Client oClient) {
    if (oClient == null) {
      tbSysEvents.clear();
    } else {
      List oList = oClient.getSystemEvents();
      logger.debug("System Events " + oList.size());
      tbSysEvents.setInstances(oList);
    }
  }

  /**
   * Clearing moSelectedClient first keeps setClient from taking its same-record return. If
   * setClient leaves moSelectedClient null, for example when client already holds a record with
   * the same CRM UID so the body is skipped, the previous selection is put back. inRedisplayClient
   * stops nested calls.
   */
  private void redisplayClient() {
    if (!inRedisplayClient) {
      inRedisplayClient = true;
      try {
        Client oClient = moSelectedClient;
        moSelectedClient = null;
        setClient(oClient);
        // if selecting a null client the set client code returns early,
        // need to ensure selected client captured here
        if (moSelectedClient == null) {
          moSelectedClient = oClient;
        }
      } finally {
        inRedisplayClient = false;
      }
    }
  }

  /**
   * The child panels follow the user's rights, not the enable argument, which drives only this
   * panel's own fields. For example, a user without supervisor, create-client or my-client rights
   * gets read-only m2Web, accounts and fee panels, with info notes editable only through the admin
   * update right.
   */
  private void enableGUIFields(boolean enable, boolean isNew) {
    User user = CRMControl.getDataSource().getUser();
    if (user.hasMasterSupervisorPrivilege() || user.canCreateClients() || user.isMyClient()) {
      paClientInfoM2Web.enableGUIFields(true);
      paClientInfoAccounts.enableGUIFields(true);
      paClientInfoFeeNewPanel.enableGUIFields(true);      
      paClientInfoNotes.enableClientInfoNotes(true);
      paClientInfoNotes.enableGUIFields(true);
    } else {
      paClientInfoM2Web.enableGUIFields(false);
      paClientInfoAccounts.enableGUIFields(false);
      paClientInfoFeeNewPanel.enableGUIFields(false);            
      paClientInfoNotes.enableClientInfoNotes(false);
      paClientInfoNotes.enableGUIFields(user.hasAdminUpdatePrivilege());
    }
    // Payments are editable with the master supervisor right or the payment maintenance right.
    if (user.hasMasterSupervisorPrivilege() || user.canMaintainPayment()) {
      paPaymentsDetail.enableInfoPayments(true);
    }else{
      paPaymentsDetail.enableInfoPayments(false);
    }
    if (user.hasMasterSupervisorPrivilege()) {
      paClientInfoLinkedClients.enableGUIFields(true);
    }else{
      paClientInfoLinkedClients.enableGUIFields(false);
    }
    // Adding linked clients needs the admin update or linked-client maintenance right.
    if(user.hasAdminUpdatePrivilege() || user.canManintainLinkedClient()){
      paClientInfoLinkedClients.enableAddNewLinkedClients(true);
    }else{
      paClientInfoLinkedClients.enableGUIFields(false);
    }
    // A new entity gets editable info notes whatever the user's rights.
    if(isNew){
      paClientInfoNotes.enableClientInfoNotes(true);
    }    

    multiContactsPresenter.enableAddContactLabel(enable);
    cbAccessControl.setEnabled(enable);
    cbBranchOffice.setEnabled(enable);
    cbClientType.setEnabled(enable);
    pbMYM2Activation.setEnabled(enable);
    // the compliance group may only be changed with the compliance group update right
    if(client != null){
      if(user.hasComplianceGroupUpdatePrivilege()){
        if(user.canMaintainAssets()){
          paClientInfoNotes.setComplianceComboEnabled(false);
        }else{
          paClientInfoNotes.setComplianceComboEnabled(true);
        }
      }else{
        paClientInfoNotes.setComplianceComboEnabled(false);
      }
    }
    cbDepartment.setEnabled(enable);

    // The company can be changed only on an enabled form, by a support user of the master company.
    if (enable && isSupportUser && (user.isMasterCompany()) ) {
      cbCompany.setEnabled(true);
    } else {
      cbCompany.setEnabled(false);
    }
    cbExecutive.setEnabled(enable);
    cbStatus.setEnabled(enable);

    cbView.setEnabled(enable);
    
    
    edClientID.setEnabled(enable);
    edClientName.setEnabled(enable);
    edFamilyNotes.setEnabled(enable);
    edProspectNotes.setEnabled(enable);
    edReportName.setEnabled(enable);
    edSearchName.setEnabled(enable);
    pbDelete.setEnabled(enable);
    // The activation button is hidden, not just disabled, when the form is disabled.
    pbMYM2Activation.setVisible(enable);
  }

  /**
   * Shows the given client, or a blank form for a new entity when null. While a contact edit is in
   * progress, a background thread polls every 25 ms and calls this method again once the edit
   * ends, so the call itself returns at once and the display is applied later on the event thread.
   */
  public void setClient(Client oClient) {
    if (multiContactsPresenter.getEditInProgress()) {
      // wait in the background until the contact edit is finished
      new Thread(new Runnable() {
        public void run() {
          while (multiContactsPresenter.getEditInProgress()) {
            try {
              Thread.currentThread().sleep(25);
            } catch (Exception e) {
            }
          }
          // The retry runs on the event thread, where the edit-in-progress flag is checked again
          // before anything is displayed.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              setClient(oClient);
            }
          });
        }
      }).start();
    } else {
      
      // do nothing if this is the same client as was already selected
      if (client == null || (client != null && oClient == null) ||
              client.getCRMUIDAsLong() != oClient.getCRMUIDAsLong()) {

        // Reached when nothing is displayed yet, when switching to a blank form, or when the CRM
        // UID differs from the displayed record. A record with the same CRM UID as client skips
        // the whole body.
        try {
          client = oClient;
          // settingClient makes the combo listeners ignore the selections made below; the finally
          // block clears it even on the early return.
          settingClient = true;
          // The reference combos are loaded on the first display, so the selections below have
          // items to choose from.
          initialize();

          User user = CRMControl.getDataSource().getUser();
          // Editing is allowed for users with the admin update, master supervisor or create-client
          // right. A blank form is disabled here, and newClient enables it afterwards.
          if (client != null) {
            if(user.hasAdminUpdatePrivilege() || user.hasMasterSupervisorPrivilege()){
              enableGUIFields(true, false);
            }else{
              if (user.canCreateClients()) {
                enableGUIFields(true, false);
              }else{
                enableGUIFields(false, false);
              }
            }            
          } else {
            enableGUIFields(false, false);
          }

          // if not new client disallow view changes
          this.cbView.setEnabled(oClient == null && isNewClient);

          // if client is same as previous client don't redisplay everything
          if (oClient != null && moSelectedClient != null && oClient.equals(moSelectedClient)) {
            return;
          }
          
          if(client != null){
            // Cross-references are loaded with the true argument here, before displayClientPanel
            // reads them through populateClientXRefs with false.
            client.getClientXRefs(true);
          }          
          // The record must be a ClientImpl or null for this cast; null blanks the status label.
          setWebStatus((ClientImpl) oClient);
          paClientInfoM2Web.setupPortfolioAlias();

          // Stored records get their detail loaded in the background by setupClientDetail, while
          // the blank form resets the contacts presenter immediately.
          if (oClient != null) {
            setupClientDetail(oClient);
          } else {
            multiContactsPresenter.setClient(oClient);
            initMultiContactsPanel();
          }

          // Family groups get the family card and tabs, and cbView is set under mbSettingView. The
          // family table is filled from the group, and familyMemberUIDSet is rebuilt from its
          // members so addFamilyMember can reject duplicates.
          if (oClient instanceof FamilyGroup) {
            displayFamilyGroupPanel();

            mbSettingView = true;
            cbView.setSelectedItem(getParentPanel().FAMILY_GROUP);
            FamilyGroup familyGroup = (FamilyGroup) oClient;
            List<ClientProxy> members = familyGroup.getFamilyMembers();
            familyTableModel.set(AggregatedClientTableRowFactory.buildTableRowBeans(familyGroup));
            paFamilyGroup.setTags(oClient.getCRMUIDAsLong());
            familyMemberUIDSet.clear();
            for (ClientProxy clientProxy : members) {
              familyMemberUIDSet.add(clientProxy.getUID());
            }
            mbSettingView = false;

          } else {

            // Whether the record is a prospect comes from its proxy; a blank form counts as a
            // client and gets the client layout.
            boolean isProspect = oClient != null && oClient.getClientProxy().isNewProspect();
            if (isProspect) {
              displayProspectPanel(oClient);

            } else {
              displayClientPanel(oClient);
            }

            mbSettingView = true;
            try {
              if (isProspect) {
                cbView.setSelectedItem(getParentPanel().PROSPECT_VIEW);
              } else {
                cbView.setSelectedItem(getParentPanel().CLIENT_VIEW);
              }
            } finally {
              mbSettingView = false;
            }
          }

          // assume values for any client
          String sClientID = "";
          String sClientName = "";
          String sSearchName = "";
          String sReportName = "";
          String sEmail = "";
          String sNotes = "";
          RefItem oManagementMethod = null;
          RefItem oAdministrationMethod = null;
          boolean bShortPositions = false;
          String sASXHINReference = "";
          RefItem oBranchOffice = null;
          RefItem oDepartment = null;
          RefItem oClientType = null;

          // but if client, set extra details
          if (oClient != null) {

            // The tag panel is keyed by CRM UID; family groups are left out, and a blank form uses
            // 0.
            if (!(oClient instanceof FamilyGroup)) {
              paClientInfoNotes.displayTagPanel(oClient.getCRMUIDAsLong());
            }

            sClientID = oClient.getClientID();
            sClientName = oClient.getName();
            sSearchName = oClient.getCode();
            sReportName = oClient.getReportName();
            sEmail = oClient.getEmail();
            sNotes = oClient.getNotes();
            oManagementMethod = oClient.getManagementMethod();
            oAdministrationMethod = oClient.getAdministrationMethod();
            bShortPositions = oClient.getShortPositions();
            sASXHINReference = oClient.getASXHINReference();
            oBranchOffice = oClient.getBranchOffice();
            oDepartment = oClient.getDepartment();

            oClientType = oClient.getClientType();
          } else {
            // For a blank form, branch office and department are preselected when the reference
            // list holds exactly one defined item. For example, a BRANCHOFFICE list of one branch
            // plus an undefined entry preselects that branch.
            paClientInfoNotes.displayTagPanel(0);
            M2DataSource ds = CRMControl.getDataSource();
            // preselect branch office and department when only one is defined
            RefItem instance = this.getSingleNonUndefinedRefItem(ds.getRefItemList("BRANCHOFFICE"));
            if (instance != null) {
              oBranchOffice = instance;
            }
            instance = this.getSingleNonUndefinedRefItem(ds.getRefItemList("DEPARTMENT"));
            if (instance != null) {
              oDepartment = instance;
            }
          }

          // now display client detail
          edClientID.setText(sClientID);
          // The caret is moved to 0 so the start of a long value is visible in the narrow field.
          edClientID.setCaretPosition(0);
          edClientName.setText(sClientName);
          // The tooltip shows the full name only when there is one; null removes the tooltip.
          if (sClientName != null && !sClientName.isEmpty()) {
            edClientName.setToolTipText(sClientName);
          } else {
            edClientName.setToolTipText(null);
          }
          edClientName.setCaretPosition(0);
          edSearchName.setText(sSearchName);
          edSearchName.setCaretPosition(0);
          edReportName.setText(sReportName);
          // setCompanyId runs before setExecutive because it empties cbExecutive and refills it
          // with the executives of the record's company, which would drop an executive selected
          // earlier.
          setReportNameEnabled(oClient);
          setAccessControl(oClient);
          setStatus(oClient);
          setCompanyId(oClient);
          setExecutive(oClient);
          cbBranchOffice.setSelectedItem(oBranchOffice);
          cbDepartment.setSelectedItem(oDepartment);
          cbClientType.setSelectedItem(oClientType);

          // The lazy tabs must reload for the new record, so their flags are cleared here.
          m2WebTabLoaded = false;
          payeeDetailsLoaded = false;
          // The same notes text goes into all three notes areas. Which one is visible, and which
          // one updateClient reads back, depends on the record type.
          paClientInfoNotes.setNotes(sNotes);
          edFamilyNotes.setText(sNotes);
          edProspectNotes.setText(sNotes);

          paClientInfoNotes.setNotesCaretPos(0);

          paClientInfoAccounts.displayAccounts(oClient);
          displaySystemEvents(oClient);

            if (oClient != null) {
              // A new entity is shown as not a test client and as groomed; a stored record shows
              // its own flags, and a blank form clears both.
              if (isNewClient) {
                paClientInfoNotes.setTestClient(false);
                paClientInfoNotes.setGroomedClient(true);
              } else {
                paClientInfoNotes.setTestClient(oClient.isTestClient());
                paClientInfoNotes.setGroomedClient(oClient.isGroomedClient());
              }
            } else {
              paClientInfoNotes.setTestClient(false);
              paClientInfoNotes.setGroomedClient(false);
            }

          // Only master supervisors can change the test-client checkbox.
          paClientInfoNotes.setCKTestClientEnabled(getDataSource().getUser().hasMasterSupervisorPrivilege());

          paClientInfoNotes.setCBManagementMethod(oManagementMethod);
          paClientInfoNotes.setCBAdminMethod(oAdministrationMethod);
          paClientInfoNotes.setCKShortPositions(bShortPositions);
          paClientInfoNotes.setEdASXHINReference(sASXHINReference);
          // A record with no branch office, department or legal type shows the reference item with
          // code XXX for that list. getRefItem returns null if the lookup throws, which leaves the
          // combo unselected.
          if (oClient != null) {
            if (oBranchOffice == null) {
              RefItem oRefItem = this.getRefItem("BRANCHOFFICE", "XXX");
              cbBranchOffice.setSelectedItem(oRefItem);
            }
            if (oDepartment == null) {
              RefItem oRefItem = this.getRefItem("DEPARTMENT", "XXX");
              cbDepartment.setSelectedItem(oRefItem);

            }
            if (oClientType == null) {
              RefItem oRefItem = this.getRefItem("CLIENTTYPE", "XXX");
              cbClientType.setSelectedItem(oRefItem);
            }
          }


          // The selection is recorded only after every field shows this record, so the listeners
          // above still saw the previous one.
          moSelectedClient = oClient;

          setModified(false);

          boolean bUserCanDeleteClients = getUser().canDeleteClients();

          // Blank form: only the add-entity icon may be enabled, and only with the create right.
          // Stored record: cancel, activation and save follow canBeMaintained, delete also needs
          // the delete right, and add-entity needs the create right and a stored record with a CRM
          // UID above 0.
          if (oClient == null) {
            laCancel.setEnabled(false);
            pbDelete.setEnabled(false);
            pbMYM2Activation.setEnabled(false);
            laSave.setEnabled(false);
            laNewClient.setEnabled(getUser().canCreateClients());
          } else {

            boolean bClientCanBeMaintained = oClient.canBeMaintained();

            laCancel.setEnabled(bClientCanBeMaintained);
            pbDelete.setEnabled(bUserCanDeleteClients && bClientCanBeMaintained);
            pbMYM2Activation.setEnabled(bClientCanBeMaintained);
            laNewClient.setEnabled(getUser().canCreateClients() && oClient.getCRMUIDAsLong() > 0);

            laSave.setEnabled(bClientCanBeMaintained);
          }

          // When the manager is already unmodified, setModified calls
          // modificationStateChanged(false), which disables save and cancel again. The notes
          // panel's own flag is reset too, so a fresh display starts unmodified.
          setModified(false);
          paClientInfoNotes.setModified(false);

          // The contacts layer is repainted after the current event finishes, once the layout
          // changes above have taken effect.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              paMultiContactsLayered.repaint();
            }
          });

        } catch (Exception e) {
          // Any failure while displaying is logged and reported later through the frame;
          // settingClient is still cleared in finally.
          logger.error(e.getMessage(), e);
          CRMControl.getCRMFrame().handleMessageLater("Error in client selection! " + e.getMessage());
        } finally {
          settingClient = false;
        }
      }
    }
  }

  /**
   * Fetches the detailed client bean on a background task named Load Detailed Client. Contacts,
   * benchmark, cross-references, extension and payee details are stored on the record, and the
   * compliance group is looked up. All widget work is posted to the event thread and skipped when
   * client has meanwhile changed to another CRM UID.
   */
  private void setupClientDetail(final Client oClient) {

     // iStart is taken on the calling thread, so the final elapsed time also counts the wait
     // before the task started.
     long iStart = System.currentTimeMillis();
    if (oClient != null) {
    CRMControl.getCRMFrame().startBackgroundTask((new Runnable() {
      public void run() {
        try {
          long iDetailedStart = System.currentTimeMillis();


     // Get the M2DetailedClient bean and display the results

          DetailedClientBean m2DetailedClient = WebServiceClientFactory.getAdvisorClient().getDetailedClient(oClient.getCRMUIDAsLong());

long iDetailedEnd = System.currentTimeMillis();
long iDetailedElapsed = iDetailedEnd - iDetailedStart;
System.out.println("Loading client detail bean: " + iDetailedElapsed + " ms");

//Display MultiContacts data
          List<EntityContactBean> entityContacts = Arrays.asList(m2DetailedClient.getEntityContacts());
          oClient.setEntityContacts(entityContacts);
          oClient.setPerformanceBenchmark(m2DetailedClient.getPerformanceBenchmark());
          oClient.setClientXRefs(Arrays.asList(m2DetailedClient.getClientXRefs()));

          ClientExtensionBean m2ClientExtension = m2DetailedClient.getClientExtension();

          ComplianceGroupBean complianceGroup = null;
          // With an extension in the bean, it replaces the record's own and its compliance group
          // id is resolved by a second call. Otherwise the record keeps its existing extension and
          // no group is looked up.
          if (m2ClientExtension != null) {
              oClient.setClientExtension(m2ClientExtension);
              complianceGroup = WebServiceClientFactory.getAdvisorClient().getComplianceGroupById(m2ClientExtension.getComplianceGroupId());
          } else {
              m2ClientExtension = oClient.getClientExtension();
          }
          // The group is copied into a final variable so the event-thread runnable can use it.
          final ComplianceGroupBean oComplianceGroup = complianceGroup;
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // a result for a client that is no longer displayed is dropped
              if (client == null || client.getCRMUIDAsLong() != oClient.getCRMUIDAsLong()) {
                return;
              }
              try {
          // The manager is disabled while the compliance combo is set, so this selection does not
          // mark the form modified. finally re-enables it even if setting fails. Without a group,
          // the first combo item is selected when there is one.
          moModificationMgr.disable();
          try {
              if (oComplianceGroup != null) {
                  paClientInfoNotes.setComplianceCombo(oComplianceGroup);
              } else {
                  if(paClientInfoNotes.getComplianceComboItemCount()>0){
                      paClientInfoNotes.setCBComplianceSelectedIndex(0);
                  }
              }
          } finally {
              moModificationMgr.enable();
          }

          // The fee agreements are copied into a list for the fee panel, which then defaults its
          // filter to active fees.
          List<OwnerFeeAgreement> feeAgreements = new ArrayList<OwnerFeeAgreement>();	            		
          for (OwnerFeeAgreement agreement: m2DetailedClient.getOwnerFeeAgreements()){
          	feeAgreements.add(agreement);
          }	            	
          paClientInfoFeeNewPanel.displayFeeList(feeAgreements);
          paClientInfoFeeNewPanel.setFeeTypeDefaultFilter(AdvisorLiterals.FeeTypes.Active.description());

 //Display Payment Account details
          oClient.setPayeeDetails(Arrays.asList(m2DetailedClient.getPayeeDetails()));
          // The payee details stored just above are what the payments tab shows here, before
          // tabSelected's own lazy call.
          paPaymentsDetail.displayClientPaymentData();

 //Display M2Detail Client Alerts, ToDo's and Milestone data
          ClientAlertBean[] m2ClientAlertBean = m2DetailedClient.getClientAlerts();
          MilestoneBean[] m2Milestones = m2DetailedClient.getMilestones();
          ToDoBean[] m2ToDoBean = m2DetailedClient.getTodos();

          // Alerts, milestones and to-dos go to the family notification panel for groups and to
          // the client one otherwise; only the client path rebuilds the contacts view.
          if (oClient instanceof FamilyGroup) {
            notifyFamilyPanel.clientSelected(oClient, m2ClientAlertBean, m2Milestones, m2ToDoBean);
          } else {
            notifyClientPanel.clientSelected(oClient, m2ClientAlertBean, m2Milestones, m2ToDoBean);

            if (multiContactsPresenter != null) {
              // The contacts view is rebuilt on the event thread, where setClient rebuilds it too.
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  multiContactsPresenter.setClient(oClient);
                  initMultiContactsPanel();
                }
              });
            }
          }
              } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getM2UserInterface().handleMessageLater("Error in getting client details: " + e.getMessage());
              }
            }
          });
        }
        catch (Exception e) {
          // Failures of the web calls are logged and reported through the user interface without
          // touching the form.
          logger.error(e.getMessage(), e);
          CRMControl.getM2UserInterface().handleMessageLater("Error in getting client details: " + e.getMessage());
        }

long iFinish = System.currentTimeMillis();
long iElapsed = iFinish - iStart;
System.out.println("Loading client detail : " + iElapsed + " ms");
      }
    }),"Load Detailed Client");
    }
  }

    /**
     * Uses the client field, not a parameter: a record with contacts has the presenter initialised
     * and its view refreshed, otherwise the view is set up with a single contact named Primary.
     */
    private void initMultiContactsPanel() {
    if (this.client != null && this.client.getEntityContacts() != null && this.client.getEntityContacts().size() > 0) {
      long iStart = System.currentTimeMillis();
      multiContactsPresenter.init();
      multiContactsPresenter.refreshView();
      long iFinish = System.currentTimeMillis();
      long iElapsed = iFinish - iStart;
      System.out.println("Set up contact detail : " + iElapsed + " ms");
    } else {
      multiContactsPresenter.initUI("Primary", true);
    }
  }

  /**
   * Unlike searchNameModified, this leaves the text as it is and also enables the field for a
   * short name that already has a report name. Example: a 12-character name with report name R is
   * enabled; with an empty report name it is disabled. Both getters must return non-null strings.
   */
  private void setReportNameEnabled(Client oClient) {
    if (oClient == null) {
      return;
    }

    String sClientName = oClient.getName();
    String sReportName = oClient.getReportName();

    if ((sReportName.length() > 0) || (sClientName.length() > 30)) {
      edReportName.setEnabled(true);
    } else {
      edReportName.setEnabled(false);
    }
  }

  /**
   * Any exception from the lookup is swallowed and turned into null, which callers pass on to
   * setSelectedItem.
   */
  private RefItem getRefItem(String ref, String code) {
    RefItem oRefItem = null;
    try {
      oRefItem = getDataSource().getRefItem(ref, code);
    } catch (Exception e) {
    }
    return oRefItem;
  }

  /**
   * Keeps executives of the given company plus those whose company id is 0 or less. Example:
   * company UID 7 and executives with ids 7, 0 and 3 leave the first two, sorted by Executive's
   * natural order. The company must not be null.
   */
  private void filterExecutive(Company clientCompany) {
    List<Executive> execs = new ArrayList<Executive>(CRMControl.getDataSource().getExecutiveList());

    cbExecutive.removeAllItems();

    // The list is walked backwards so removing an item by index does not shift items not yet
    // checked.
    for (int i = execs.size() - 1; i >= 0; i--){
      Executive exec = execs.get(i);
      if (exec.getCompanyId() != clientCompany.getUIDAsLong() && exec.getCompanyId() > 0){
        execs.remove(i);
      }
    }

    Collections.sort(execs);

    addInstances(cbExecutive, execs);
  }

  /**
   * Selects the company and rebuilds cbExecutive for it. A blank form selects index 0 and then the
   * user's company, and keeps every executive if the user has none. A stored record uses its
   * proxy's company id when it is not 0, otherwise the user's company.
   */
  private void setCompanyId(Client oClient) {
    List<Executive> execs = new ArrayList<Executive>(CRMControl.getDataSource().getExecutiveList());
    Company clientCompany = CRMControl.getDataSource().getUser().getCompany();
    if (oClient == null) {
      if (cbCompany.getItemCount() > 0) {
        cbCompany.setSelectedIndex(0);
      }
      if (clientCompany != null){
        cbCompany.setSelectedItem(clientCompany);
      }

      cbExecutive.removeAllItems();

      for (int i = execs.size() - 1; i >= 0; i--){
        Executive exec = execs.get(i);
        if (clientCompany != null && exec.getCompanyId() != clientCompany.getUIDAsLong() && exec.getCompanyId() > 0){
          execs.remove(i);
        }
      }

      Collections.sort(execs);

      addInstances(cbExecutive, execs);
    } else {
      if (oClient.getClientProxy().getCompanyId() != 0) {
          clientCompany = CompanyImpl.getById(oClient.getClientProxy().getCompanyId());
      }
      cbCompany.setSelectedItem(clientCompany);

      cbExecutive.removeAllItems();

    for (int i = execs.size() - 1; i >= 0; i--) {
        Executive exec = execs.get(i);
        if (clientCompany != null && exec.getCompanyId() != clientCompany.getUIDAsLong() && exec.getCompanyId() > 0) {
            execs.remove(i);
        }
    }
    Collections.sort(execs);

    addInstances(cbExecutive, execs);
    }
  }

  /**
   * For a blank form, index 0 is the msPleaseSelect entry added in initialize, so the user must
   * choose an access control before saving.
   */
  private void setAccessControl(Client oClient) {
    if (oClient == null) {
      if (cbAccessControl.getItemCount() > 0) {
        cbAccessControl.setSelectedIndex(0); // Please select
      }
    } else {
      cbAccessControl.setSelectedItem(oClient.getAccessControl());
    }
  }

  /**
   * Returns null when the please-select string is chosen, which updateClient reports as a missing
   * access control; getStatus and getExecutive follow the same rule.
   */
  private RefItem getAccessControl() {
    RefItem oResult = null;
    Object oSelected = cbAccessControl.getSelectedItem();
    if (oSelected instanceof RefItem) {
      oResult = (RefItem) oSelected;
    }
    return oResult;
  }
  /**
   * A blank form selects index 1, the first reference status after the please-select entry,
   * falling back to index 0 when only that entry exists.
   */
  private void setStatus(Client oClient) {
    if (oClient == null) {
      if (cbStatus.getItemCount() > 1) {
        cbStatus.setSelectedIndex(1);
      } else if (cbStatus.getItemCount() > 0) {
        cbStatus.setSelectedIndex(0); // Please select
      }
    } else {
      cbStatus.setSelectedItem(oClient.getStatus());
    }
  }

  private RefItem getStatus() {
    RefItem oResult = null;
    Object oSelected = cbStatus.getSelectedItem();
    if (oSelected instanceof RefItem) {
      oResult = (RefItem) oSelected;
    }
    return oResult;
  }

  private RefItem getBranch() {
    RefItem oResult = null;
    Object oSelected = cbBranchOffice.getSelectedItem();
    if (oSelected instanceof RefItem) {
      oResult = (RefItem) oSelected;
    }
    return oResult;
  }
  /**
   * A blank form defaults to the user's executive, or else to the first executive in the rebuilt
   * list.
   */
  private void setExecutive(Client oClient) {
    if (oClient != null) {
      cbExecutive.setSelectedItem(oClient.getExecutive());
    } else {
      Executive oExecutive = getUser().getExecutive();
      if (oExecutive != null) {
        cbExecutive.setSelectedItem(oExecutive);
      } else if (cbExecutive.getItemCount() > 0) {
        cbExecutive.setSelectedIndex(0);
      }
    }
  }

  private Executive getExecutive() {
    Executive oResult = null;
    Object oSelected = cbExecutive.getSelectedItem();
    if (oSelected instanceof Executive) {
      oResult = (Executive) oSelected;
    }
    return oResult;
  }
  /**
   * True only while newClient preselects the pending status, so cbStatusActionPerformed does not
   * generate an ID that newClient generates itself right afterwards.
   */
  private boolean newClientCall=false;

  /**
   * Asks permission to leave the current record, which may save or discard changes, then clears
   * the form or the selection and empties the family table. The status with code P is preselected
   * when a configured ID generator is of the pending type. A suggested ID is filled in and the
   * form unlocked, while delete and activation stay off until saved.
   */
  private void newClient() {
    // The generators are fetched from the web client before the permission prompt, so this call is
    // made even when the user cancels.
    ClientIDGenerateBean[] generators = WebServiceClientFactory.getM2WebClient().getClientIdGenerators();
    // change selection only if permitted
    if (permitClientSelectionChange()) {
      if (moSelectedClient == null) {
        setClient(null);
      } else {
        // With a record selected, the frame and user interface are asked to clear the selection
        // instead of calling setClient directly.
        CRMControl.getCRMFrame().selectMode();
        getM2UserInterface().clearSelectedClients();
      }

      familyMemberUIDSet.clear();
      familyTableModel.clear();
      paFamilyGroup.setAddFamilyMember(false);
      edClientID.requestFocus();       
      // statusClientType stays 0 unless a pending-type generator exists, in which case
      // ACTIVE_PENDING_TYPE is passed to the ID generator.
      short statusClientType = 0;
      newClientCall = true;
      try{
        
    	if(generators != null){
          for(ClientIDGenerateBean generator: generators){
              	if(generator.getClientType() == ClientIDGenerateBean.PENDING_TYPE){                      
                      cbStatus.setSelectedItem(CRMControl.getDataSource().getRefItem("OWNERSTATUS", "P"));
                      statusClientType = ClientIDGenerateBean.ACTIVE_PENDING_TYPE;
            	  }
              }
      	}
      }finally {
    	  // The flag is dropped in finally so status changes made later by the user generate IDs
    	  // again.
    	  newClientCall = false;
      }
      edClientID.setText(ClientIDGenerator.getInstance().generateClientID(null, statusClientType));
      enableGUIFields(true, true);
      pbMYM2Activation.setEnabled(false);
      pbDelete.setEnabled(false);
    }


  }

  /**
   * Deletes the record through the data source, then its client alerts through the web service,
   * shows the deleted message and writes an audit entry. The wait cursor is restored in finally;
   * on any exception the error is shown and the later steps are skipped.
   */
  private void deleteClient(Client oClient) {
    final CRMFrame oParentFrame = CRMControl.getCRMFrame();
    final Cursor oCursor = oParentFrame.getCursor();
    oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    try {

      CRMControl.getDataSource().deleteClient(oClient);
      // deleting all client alerts
      
      WebServiceClientFactory.getAdvisorClient().deleteClientAlerts(oClient.getCRMUIDAsLong());
      setModified(false);
      getM2UserInterface().handleMessage(msClientDeleted);

      AuditLogBean auditLogBean = createAuditLogBean(oClient.getCRMUIDAsLong(), "Client " + oClient.getName() + " deleted");
      WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);
    } catch (Exception e) {
      logger.error("Exception", e);
      getM2UserInterface().handleError(e.getMessage());
      return;
    } finally {
      oParentFrame.setCursor(oCursor);
    }
  }

  /**
   * Asks for confirmation with the record's client ID appended to the question, and deletes only
   * on OK.
   */
  private void deleteClient() {
    if (moSelectedClient == null) {
      return;
    }
    String sMessage = msSureYouWantToDelete + moSelectedClient.getClientID() + "?";

    if (getM2UserInterface().showOkCancelDialog(sMessage)) {
      deleteClient(moSelectedClient);
    }
  }

  // Validates the entity form and copies its values into the given client.
  // Returns false if a value is missing or invalid.
  private boolean updateClient(Client oClient, boolean isNewClient) {
    // validate input
    String sClientID = edClientID.getText().trim();
    // Checks run in a fixed order, and the first failure shows its message and returns false. The
    // order is: client ID (required only in the client view), reserved prefix or suffix (only when
    // the ID differs from the stored one), name, search name, access control, status, and an
    // executive with a non-zero UID.
    String sClientName = edClientName.getText().trim();
    String sSearchName = edSearchName.getText().trim();
    String sReportName = edReportName.getText().trim();
    RefItem oAccessControl = getAccessControl();
    RefItem oStatus = getStatus();
    Executive oExecutive = getExecutive();
    String sNotes = paClientInfoNotes.getNotes();
    
    //check this is a prospects or client
    boolean isNormalClient = cbView.getSelectedItem().equals(ClientPanel.CLIENT_VIEW) ;
    // a normal client needs a ClientID
    if (sClientID.length() == 0 && isNormalClient) {
      getM2UserInterface().handleMessage(msPleaseEnterClientID);
      return false;

    }
    else if ((!edClientID.getText().trim().equals(oClient.getClientID()))  && !validateClientID(edClientID.getText().trim())) {
      // validateClientID shows its own error message, so none is added here.
      return false;     
    } 
    else if (sClientName.length() == 0) {
      getM2UserInterface().handleMessage(msPleaseEnterAcctName);
      return false;
    } else if (sSearchName.length() == 0) {
      getM2UserInterface().handleMessage(msPleaseEnterSrchName);
      return false;

    } else if (oAccessControl == null) {
      getM2UserInterface().handleMessage(msPleaseSelectAccCtrl);
      return false;
    } else if (oStatus == null) {
      getM2UserInterface().handleMessage(msPleaseSelectStatus);
      return false;

    } else if (oExecutive == null || oExecutive.getUIDAsLong() == 0) {
      // An executive with UID 0 counts as no executive.
      getM2UserInterface().handleMessage(msPleaseSelectExec);
      return false;
    }

    else {

      // The audit entry is written before any value is copied, so it compares the form against the
      // stored values; new records are not audited here.
      if (!isNewClient) {
        generateAuditLog(oClient);
      }

      oClient.setClientID(sClientID);
      oClient.setName(sClientName);
      edClientName.setToolTipText(sClientName);
      oClient.setCode(sSearchName);

      // Prospects take their notes from the prospect notes area and other records from the info
      // notes panel; family groups are handled further down with their own notes area.
      if (oClient.isNewProspect()) {
        oClient.setNotes(edProspectNotes.getText());
      } else if (!(oClient instanceof FamilyGroup)) {
        oClient.setNotes(sNotes);
      }
      
      oClient.setAccessControl(oAccessControl);
      oClient.setStatus(oStatus);
      // Proxy status and company are set only for a record already stored, with a CRM UID other
      // than 0. The company comes from cbCompany only for master-company users.
      if(oStatus!=null && oClient.getCRMUIDAsLong() != 0){
          oClient.getClientProxy().setStatus(oStatus.getCode());
      }
      oClient.setExecutive(oExecutive);
      if(oClient.getCRMUIDAsLong() != 0 && getM2UserInterface().getDataSource().getUser().isMasterCompany()) {
          oClient.getClientProxy().setCompanyId((int)((Company)cbCompany.getSelectedItem()).getUIDAsLong());
      }
      oClient.setReportName(sReportName);
      // searchNameModified runs after the report name was copied and may clear edReportName when
      // the name has 30 characters or fewer.
      searchNameModified();
      // Index 0 of the management method combo maps to no management method.
      if(paClientInfoNotes.getCBManagementMethodSelectedIndex()==0){
        oClient.setManagementMethod(null);  
      } else {  
        RefItem oManagementMethod = (RefItem) paClientInfoNotes.getCBManagementMethodSelectedItem();
        oClient.setManagementMethod(oManagementMethod);
      }
      RefItem oAdministrationMethod = (RefItem) paClientInfoNotes.getCBAdministrationMethodSelectedItem();
      oClient.setAdministrationMethod(oAdministrationMethod);


      boolean bShortPositions = paClientInfoNotes.CKShortPositionsSelected();
      oClient.setShortPositions(bShortPositions);

      String sASXHINReference = paClientInfoNotes.getAsxHinRef();
      oClient.setASXHINReference(sASXHINReference);
      RefItem oBranchOffice = (RefItem) cbBranchOffice.getSelectedItem();
      oClient.setBranchOffice(oBranchOffice);

      oClient.setTestClient(paClientInfoNotes.CKTestClientSelected());
      oClient.setGroomedClient(paClientInfoNotes.isGroomedClient());
      RefItem oDepartment = (RefItem) cbDepartment.getSelectedItem();
      oClient.setDepartment(oDepartment);
      RefItem oClientType = (RefItem) cbClientType.getSelectedItem();
      oClient.setClientType(oClientType);


      // Members are rebuilt from the client rows of familyTableModel in table order, replacing the
      // previous list. Asset exclusions are cleared and recreated from child rows whose isIncluded
      // is false, and each member's participation is copied from its row. Example: member UID 42
      // with excluded asset UID 7 gives member 42 and exclusion (42, 7).
      if (oClient instanceof FamilyGroup) {
        oClient.setNotes(edFamilyNotes.getText());

        FamilyGroup familyGroup = (FamilyGroup) oClient;
        List<ClientProxy> members = new ArrayList<ClientProxy>();
        List<AggregatedClientTableRowBean> tableRows = familyTableModel.getInstances();
        for (AggregatedClientTableRowBean tableRow : tableRows) {
          if (tableRow instanceof AggregatedClientRowBean) {
            AggregatedClientRowBean clientRow = (AggregatedClientRowBean) tableRow;
            String memberUID = clientRow.getUID();
            members.add(ClientProxyImpl.getByUID(memberUID));
          }
        }
        familyGroup.setFamilyMembers(members);

        // Add the asset exclusions
        familyGroup.clearAssetExclusions();
        for (AggregatedClientTableRowBean tableRow : tableRows) {
          if (tableRow instanceof AggregatedClientRowBean) {
            AggregatedClientRowBean clientRow = (AggregatedClientRowBean) tableRow;
            String memberUID = clientRow.getUID();
            familyGroup.setMemberParticipation(memberUID, clientRow.getParticipation());
            List<AggregatedClientTableRowBean> children = clientRow.getChildren();
            for (AggregatedClientTableRowBean childRow : children) {
              // Every child of a client row is cast to an asset row, so only asset rows may appear
              // there.
              AggregatedAssetRowBean assetRow = (AggregatedAssetRowBean) childRow;
              if (!assetRow.isIncluded()) {
                familyGroup.addAssetExclusion(memberUID, assetRow.getUID());
              }
            }
          }
        }
      }

      return true;
    }
  }

  /**
     * Writes an audit log entry describing which entity fields the user changed.
     */
    public void generateAuditLog(Client oClient)  {          
           // Values are read from the form before updateClient copies them into the record, so
           // every comparison is form against stored value. Status, access control, executive,
           // department and legal type must have an item selected, while branch office may be
           // empty.
           String status = cbStatus.getSelectedItem().toString(); 
           String sClientID = edClientID.getText().trim();
           String sClientName = edClientName.getText().trim();
           String sSearchName = edSearchName.getText().trim();
           String sReportName = edReportName.getText().trim();
           String accessControl = cbAccessControl.getSelectedItem().toString();
           String executive = cbExecutive.getSelectedItem().toString();
           String branchOffice = cbBranchOffice.getSelectedItem() == null ? "" : cbBranchOffice.getSelectedItem().toString();
           String departmanet = cbDepartment.getSelectedItem().toString();
           String legalType = cbClientType.getSelectedItem().toString();           
           StringBuilder clientDescriptionLog = new StringBuilder();
           
           // Each differing field appends one fragment. Example: a stored name Smith and form name
           // Smith Ltd append " Entity name updated from Smith to Smith Ltd". Reference fields are
           // compared by name and only when the record has a stored value.
           if (oClient.getStatus() != null && !(status.equals(normalizeFields(oClient.getStatus().getName())))) {         
               clientDescriptionLog.append(" Status updated").append(" from ").append(normalizeFields(oClient.getStatus().getName())).append(" to ").append(status);
           }
           
           if(!(sClientID.equals(normalizeFields(oClient.getClientID())))){
               clientDescriptionLog.append(" Entity ID updated").append(" from ").append(normalizeFields(oClient.getClientID())).append(" to ").append(sClientID);
           }    
           
           
           if(!(sClientName.equals(normalizeFields(oClient.getName())))){
               clientDescriptionLog.append(" Entity name updated").append(" from ").append(normalizeFields(oClient.getName())).append(" to ").append(sClientName);
           }    
           
           if(!(sSearchName.equals(normalizeFields(oClient.getSearchName())))){
               clientDescriptionLog.append(" Search name updated").append(" from ").append(normalizeFields(oClient.getSearchName())).append(" to ").append(sSearchName);
           }    
           
           if(!(sReportName.equals(normalizeFields(oClient.getReportName())))){
               clientDescriptionLog.append(" Report name updated").append(" from ").append(normalizeFields(oClient.getReportName())).append(" to ").append(sReportName);
           }       
           
           if (oClient.getAccessControl() != null && !(accessControl.equals(normalizeFields(oClient.getAccessControl().getName())))) {         
               clientDescriptionLog.append(" Access control").append(" changed from ").append(normalizeFields(oClient.getAccessControl().getName())).append(" to ").append(accessControl);
           }
           
           if (oClient.getExecutive() != null && !(executive.equals(normalizeFields(oClient.getExecutive().getName())))) {         
               clientDescriptionLog.append(" Executive").append(" changed from ").append(normalizeFields(oClient.getExecutive().getName())).append(" to ").append(executive);
           }  
           
           if (oClient.getBranchOffice() != null && !(branchOffice.equals(normalizeFields(oClient.getBranchOffice().getName())))) {         
               clientDescriptionLog.append(" Branch office").append(" changed from ").append(normalizeFields(oClient.getBranchOffice().getName())).append(" to ").append(branchOffice);
           }  
           
           if (oClient.getDepartment() != null && !(departmanet.equals(normalizeFields(oClient.getDepartment().getName())))) {         
               clientDescriptionLog.append(" Department").append(" changed from ").append(normalizeFields(oClient.getDepartment().getName())).append(" to ").append(departmanet);
           }  
           
           if (oClient.getClientType() != null && !(legalType.equals(normalizeFields(oClient.getClientType().getName())))) {         
               clientDescriptionLog.append(" Legal type").append(" changed from ").append(normalizeFields(oClient.getClientType().getName())).append(" to ").append(legalType);
           }                                 
         
           // All fragments become one audit entry for the displayed record.
           AuditLogBean auditLogBean = createAuditLogBean(client.getCRMUIDAsLong(), clientDescriptionLog.toString());
           WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);
       
    }
    
    /**
     * Returns an empty string when any given client detail is null. 
     */
    public String normalizeFields(String clientDetail){
        if(clientDetail == null){
            return "";
        }
        
        return clientDetail;
        
    }

  public boolean accountsHaveLinkedInterface() {
    return paClientInfoAccounts.accountsHaveLinkedInterface();
  }

  /**
   * Saves the displayed client, or creates a new one when none is selected. Returns false on a
   * validation failure, a duplicate client ID, an unlink-account failure or any other exception.
   * The modified flag is cleared at the start and set again when validation fails.
   */
  public boolean saveClient() {
    final CRMFrame oParentFrame = CRMControl.getCRMFrame();
    final Cursor oCursor = oParentFrame.getCursor();
    StringBuilder clientDescription = new StringBuilder();
    setModified(false);
    oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      Client oClient = moSelectedClient;
      // No selected record means a new one is created from the view: a family group, or a client
      // whose prospect flag follows the view. It receives the data source's default currency.
      boolean bNewClient = oClient == null;
      if (bNewClient) {
        M2DataSource dataSource = CRMControl.getDataSource();
        if (cbView.getSelectedItem().equals(ClientPanel.FAMILY_GROUP)) {
          oClient = dataSource.createFamilyGroup();
        } else {
          oClient = dataSource.createClient();
          oClient.setNewProspect(cbView.getSelectedItem().equals(ClientPanel.PROSPECT_VIEW));
        }
        oClient.setReportingCurrency(CRMControl.getDataSource().getDefaultCurrency());
        clientDescription.append("Added new client ").append(oClient.getName());
      }
     
      ClientSysEventImpl clientIdSysEvent = null;
      // The ID-change event is built before updateClient overwrites the stored ID. For a record
      // with no ID yet it stays null, so new records get no such event.
      if (!edClientID.getText().trim().equals(oClient.getClientID())) {
          clientIdSysEvent = createClientIDChangeEvent(oClient, edClientID.getText());             
      } 
      
      WebServiceClientFactory.getAdvisorClient();
      // On a validation failure the form is marked modified again, so the save icon stays
      // available for a retry.
      if (!updateClient(oClient, bNewClient)) {
        setModified(true);
        return false;
      }

      try {
        M2DataSource ds = CRMControl.getDataSource();
 
        // The record is saved with the company selected in cbCompany.
        ds.saveClient(oClient,true,(Company)cbCompany.getSelectedItem(),true);
        
        // a new entity gets a default primary contact
        if (bNewClient && !(oClient instanceof FamilyGroup)) {
          EntityContactBean contact = new EntityContactBean();
          List<EntityContactBean> entityContactsDefault = new ArrayList<EntityContactBean>();
          contact.setShortname("Primary");
          entityContactsDefault.add(contact);
          oClient.setEntityContacts(entityContactsDefault);
          multiContactsPresenter.setClient(oClient);
          multiContactsPresenter.init();
          multiContactsPresenter.saveShortname("Primary");
          multiContactsPresenter.refreshView();
        }
        
        // The suggested ID is released in the generator once the record is stored with it.
        ClientIDGenerator.getInstance().removeNewClientId(oClient.getClientID());
        
        // The ID-change event is stored and also added to the record, so the system events tab
        // shows it on redisplay.
        if (clientIdSysEvent != null) {
            ds.createClientSystemEvent(clientIdSysEvent);
            oClient.addSystemEvent(clientIdSysEvent);
        }        
         if (bNewClient) {
          // New records are announced as new clients and audited with their client ID.
          CRMControl.getDataSource().notifyNewClientCreated(oClient.getClientProxy());

          AuditLogBean auditLogBean = createAuditLogBean(oClient.getCRMUIDAsLong(), "Created new client " + oClient.getClientID());
          WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);
        } else {
          // This is the same change type clientChanged reacts to, so other listeners redisplay
          // the updated client.
          CRMControl.getDataSource().notifyClientListeners(ClientListener.UPDATED, oClient);
        }

          // Family groups with a UID push their membership to the web service. The group UID and
          // every member UID must parse as long numbers, and each bean carries participation and
          // excluded asset UIDs. A group without a UID gets a message, and the save still counts
          // as successful.
          if (oClient instanceof FamilyGroup) {
        //update membership in m2Web when updating Family Group
              if (oClient.getUID() != null && oClient.getUID().length() != 0){
                
                FamilyGroup familyGroup = (FamilyGroup) oClient;
                List<ClientProxy> members = familyGroup.getFamilyMembers();
                FamilyGroupMemberBean[] memberBeans = new FamilyGroupMemberBean[members.size()];
                for (int i = 0; i < members.size(); i++) {
                  ClientProxy member = members.get(i);
                  FamilyGroupMemberBean bean = new FamilyGroupMemberBean();
                  memberBeans[i] = bean;
                  String memberUID = member.getUID();
                  bean.setFamilyMemberExtReference(Long.parseLong(memberUID));
                  bean.setParticipationPercent(familyGroup.getMemberParticipation(memberUID));
                  bean.setExcludedAssetUIDs(familyGroup.getAssetExclusionUIDs(memberUID));

                  System.out.println("DBG:FAM:GROUP:" + memberUID + ":" + (bean.getParticipationPercent()) + ":" + (bean.getExcludedAssetUIDs().length));
                }

                WebServiceClientFactory.getM2WebClient().updateFamilyGroupMembership(Long.parseLong(oClient.getUID()), memberBeans);
                
              }else{
                CRMControl.getM2UserInterface().showOkDialog(translate("LAB1453"));
              }
            }

      } catch (ClientSaveException e)    {
        // Every ClientSaveException code, including an unlinked account or a non-unique client ID,
        // shows the exception message and returns false.
        if(e.getCode().equals(ClientSaveException.UNLINK_ACCT_EXCEPTION)){
          getM2UserInterface().handleError(e.getMessage());
          return false;
        }
        else if(e.getCode().equals(ClientSaveException.CLIENT_ID_NOT_UNIQUE_EXCEPTION)) {                 
          getM2UserInterface().handleError(e.getMessage());
          return false;
        }
        else {
          getM2UserInterface().handleError(e.getMessage());
          return false;
        }
       
      } 

      setModified(false);

      // select a new client, otherwise redisplay the current one
      if (bNewClient) {
        getDataSource().selectClientProxy(oClient.getClientProxy());
      } else {
        redisplayClient();
      }
      setModified(false);

      return true;
    } catch (Exception e) {
        // Any other exception is logged and reported later, and the save counts as failed.
        logger.error("Exception in saveClient", e);
        CRMControl.getCRMFrame().handleMessageLater(e.getMessage());
        return false;
    } finally {
      oParentFrame.setCursor(oCursor);
    }
  }


  /**
   * Builds an audit entry for the given item with the current user's UID and user ID, the current
   * time, source M2A and the Owner table id.
   */
  private AuditLogBean createAuditLogBean(long auditItemUid, String description) {
        AuditLogBean auditLog = new AuditLogBean();
        auditLog.setAuditedItemId(auditItemUid);
        auditLog.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong()); // userId
        auditLog.setCreatedByUserName(CRMControl.getDataSource().getUser().getUserID());
        auditLog.setDescription(description);
        auditLog.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
        auditLog.setSource("M2A");
        auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Owner.value());

        return auditLog;
    }

  /**
   * Ignored while the panel is hidden; otherwise the family member UID set is emptied.
   */
  public void clientsSelected(ClientList oSelectedClients) {
    if (!isVisible()) {
      return;
    }

    familyMemberUIDSet.clear();
  }

  private void searchNameModified() {
    // the report name is only needed for long entity names
    if (edClientName.getText().length() > 30) {
      edReportName.setEnabled(true);
    } else {
            edReportName.setText("");
    edReportName.setEnabled(false);
    }
  }

  /**
   * Mirror of the modified state, kept by modificationStateChanged and read by isModified.
   */
  private boolean mbModified = false;

  /**
   * When the manager already holds the requested value, its setter would change nothing, so
   * modificationStateChanged is called directly to refresh the icons. Otherwise the manager's
   * setter is used, with this panel registered as its listener in bcInit.
   */
  public void setModified(boolean bModified) {
    if (moModificationMgr.isModified() == bModified) // force listeners to be notified
    {
      modificationStateChanged(bModified);
    } else {
      moModificationMgr.setModified(bModified);
    }
  }

  /**
   * Save needs unsaved changes plus either the create right for a blank form or a record that can
   * be maintained; cancel needs only unsaved changes.
   */
  public void modificationStateChanged(boolean bModified) {
    mbModified = bModified;
    // disallow save button if user is lacking rights
    if (moSelectedClient == null) {
      laSave.setEnabled(mbModified && getUser().canCreateClients());
    } else {
      laSave.setEnabled(mbModified && moSelectedClient.canBeMaintained());
    }
    laCancel.setEnabled(mbModified);
  }

  private boolean isModified() {
    return mbModified;
  }

  /**
   * Blocks the change while a family member is being added. With the panel visible and modified,
   * the user chooses: cancel blocks, yes saves and allows only if the save succeeds, no discards
   * the edits first. Any other dialog result falls through to allowing the change.
   */
  public boolean permitClientSelectionChange() {

    // prevent client changes when family group member is being added
    if(paFamilyGroup.isAddingFamilyMember()){
      return false;
    }
    if (isVisible() && isModified()) {
      int iTest = getM2UserInterface().showYesNoCancelDialog(msSaveChanges);

      if (iTest == 2) // cancel
      {
        return (false);
      } else if (iTest == 0) // yes
      {
        return (saveClient());
      } else if (iTest == 1 /* No */) {
        this.cancelChanges();
      }
    }

    return (true);
  }

  /**
   * The record is reloaded only if the form was modified; a reload error is shown, and the record
   * is displayed again either way. A blank form is reset to blank.
   */
  private void cancelChanges() {
    boolean bModified = this.isModified();
    Client oClient = moSelectedClient;
    if (oClient != null) {
        if (bModified) {
            // reload the client to drop the unsaved changes
            try  {
                getDataSource().reloadClient(oClient);
                setModified(false);
            } catch (Exception e) {
                logger.error("Exception", e);
                getM2UserInterface().handleError(e.getMessage());
                
            }
        }
        setClient(oClient);
    } else {
        setClient(null);
    }
  }

  /**
   * With unsaved changes, the first option redisplays the record and returns true, while the
   * second saves. Without changes, the first option returns false and the second saves. Any other
   * result, including -1 when the dialog is closed, also goes to saveClient, and a hidden panel
   * returns true.
   */
  private boolean m2WebAccessSaveChanges() {
    if (isVisible()) {
      String Cancel = translate("LAB1286");
      String SaveChanges = translate("LAB1457");
      String message;
      int iResult = 0;
      if (this.isModified()) {
        message = translate("LAB1454");
        SaveChanges = translate("LAB1456");
        iResult = JOptionPane.showOptionDialog(this, message, translate("LAB0598"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{translate("LAB1458"), SaveChanges}, SaveChanges);
      } else {
        message = translate("LAB1455");
        SaveChanges = translate("LAB1457");
        iResult = JOptionPane.showOptionDialog(this, message, translate("LAB0598"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{Cancel, SaveChanges}, SaveChanges);
        if (iResult == 0) {
          return false;
        }
      }
      if (iResult == 0) {
        redisplayClient();
        return true;
      } else {
        return saveClient();
      }
    }
    return (true);
  }

  public boolean permitPanelChange() {
    // Changing panels needs the same permission as changing the selected record.
    return permitClientSelectionChange(); // just use same logic
  }

  public void open() throws Exception {
    logger.debug("open");

    // open loads the reference combos if no earlier display has done it.
    initialize();
  }

  public void close() throws Exception {
    logger.debug("close");
  }

  public void shutdown() throws Exception {
  }

  /**
   * Restores the entity form from the displayed client only; the notes tabs are left as they are.
   * With no client, the blank form is shown again.
   */
  private void cancelEntityChanges() {
    // A blank form is reset instead, and isNewClient is cleared so the contacts glass is not shown
    // again.
    if (client == null) {
      isNewClient = false;
      setClient(null);
      return;
    }

    setStatus(client);
    edClientID.setText(client.getClientID());
    edClientID.setCaretPosition(0);
    edClientName.setText(client.getName());
    edClientName.setToolTipText(client.getName());
    edClientName.setCaretPosition(0);
    edReportName.setText(client.getReportName());
    setReportNameEnabled(client);
    edSearchName.setText(client.getCode());
    edSearchName.setCaretPosition(0);

    setAccessControl(client);
    // setCompanyId rebuilds the executive list before setExecutive selects the record's executive
    // in it.
    setCompanyId(client);
    setExecutive(client);
    cbBranchOffice.setSelectedItem(client.getBranchOffice());
    cbDepartment.setSelectedItem(client.getDepartment());
    cbClientType.setSelectedItem(client.getClientType());

    laSave.setEnabled(false);
    laCancel.setEnabled(false);
    // The combo listeners fire during this restore because settingClient is false and mark the
    // form modified, so the flag is cleared last.
    setModified(false);
  }

  public void print() {
    CRMControl.getM2UserInterface().handleMessage(msClientPrintingNotImpl);
  }

  /**
   * Needs a selected record and a full CRM user. Unsaved changes are settled through
   * m2WebAccessSaveChanges first, and the dialog opens only if that returns true.
   */
  private void dom2WebAccess() {
    if (moSelectedClient != null) {

      if (!CRMControl.getDataSource().getUser().isFullCRMUser()) {
        CRMControl.getM2UserInterface().handleMessage(translate("LAB1459"));
        return;
      }

      if (laSave.isEnabled()) {
        if (!m2WebAccessSaveChanges()) {
          return;
        }
      }

      new m2WebAccessDialog(CRMControl.getCRMFrame(), true).setVisible(true, moSelectedClient);
    }
  }

  /**
   * A user counts as licensed with any one of the full CRM, compliance-only, platform admin or
   * portfolio admin licences.
   */
  public boolean userIsLicensed(User oUser) {
    boolean bResult = oUser.isFullCRMUser() || oUser.isComplianceOnlyUser() ||
            oUser.isPlatformAdminLicense() || oUser.isPortfolioAdminLicense();
    logger.debug("userIsLicensed = " + bResult);
    return bResult;
  }

  /**
   * Fills cbView from the parent panel and selects the client view, with mbSettingView set so
   * changeView does not react.
   */
  public void setParentPanel(ClientPanel oParentPanel) {
    moParentPanel = oParentPanel;
    if (moParentPanel != null) {
      mbSettingView = true;
      try {
          oParentPanel.initViewComboBox(cbView);
          cbView.setSelectedItem(getParentPanel().CLIENT_VIEW);
      } finally {
        mbSettingView = false;
      }
    }
  }

  private ClientPanel getParentPanel() {
    return (ClientPanel) moParentPanel;
  }

  /**
   * Shows the parent's panel for the chosen view, then the matching layout for the selected
   * record. mbSettingView keeps the display methods from reselecting cbView and blocks nested
   * calls.
   */
  private void changeView() {
    if (!mbSettingView) {
      mbSettingView = true;
      try {
        if (moParentPanel != null) {
          String sView = (String) cbView.getSelectedItem();          
          getParentPanel().showPanel(sView);
          if (sView.equals(getParentPanel().CLIENT_VIEW)) {
            displayClientPanel(moSelectedClient);
          } else if (sView.equals(getParentPanel().PROSPECT_VIEW)) {
            displayProspectPanel(moSelectedClient);
          } else {
            displayFamilyGroupPanel();
          }
        }
      } finally {
        mbSettingView = false;
      }
    }
  }

  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  public void languageSet(String sLanguageCode) {
    // A language change retranslates labels and messages.
    internationalize();
  }

  /**
   * Sets label and button texts and all message strings from the current translation; called at
   * construction and on each language change.
   */
  private void internationalize() {
    laClientID.setText(translate("LAB0040"));
    laClientName.setText(translate("LAB0042"));
    laSearchName.setText(translate("LAB0190"));
    laAccessControl.setText(translate("LAB0001"));
    laStatus.setText(translate("LAB0205"));
    laExecutive.setText(translate("LAB0091"));
    pbDelete.setText(translate("LAB0586"));
    pbMYM2Activation.setText(translate("LAB0588"));

    msPleaseSelect = translate("LAB0690");
    msClientDeleted = translate("LAB0691");
    msPleaseEnterClientID = translate("LAB0692");
    msPleaseEnterAcctName = translate("LAB0693");
    msPleaseEnterSrchName = translate("LAB0694");
    msPleaseSelectAccCtrl = translate("LAB0695");
    msPleaseSelectStatus = translate("LAB0696");
    msPleaseSelectExec = translate("LAB0697");
    msPleaseEnterNoMoreThan3Address = translate("LAB0698");
    msPleaseEnterNoMorThan40Street = translate("LAB0699");
    msSaveChanges = translate("LAB0700");
    msMustHaveAcctsBeforeActivation = translate("LAB0704");
    msPleaseSaveClient = translate("LAB0705");
    msClientPrintingNotImpl = translate("LAB0706");
    msSureYouWantToDelete = translate("LAB0707");

  }

  /**
   * Only UPDATED changes count, and only for the very object being displayed, compared by
   * identity. While the current screen is the Client screen, nothing is redisplayed.
   */
  public void clientChanged(int iChangeType, Client oClient) {
    // redisplay the selected client when it was changed elsewhere
    if (iChangeType == ClientListener.UPDATED) {
      if (!CRMControl.getCurrentScreen().equals(AdvisorLiterals.M2AdvisorScreen.Client) && oClient == moSelectedClient) {

        logger.debug("Currently displayed client changed");
        redisplayClient();
      }
    }
  }

  /**
   * Family groups show three tabs, with the family notes card first. Cards are added under the tab
   * captions so tabSelected can show them, and the legal type is hidden.
   */
  private void displayFamilyGroupPanel() {
    notifyClientPanel.setVisible(false);
    notifyFamilyPanel.setVisible(true);

    cbClientType.setVisible(false);
    laClientType.setVisible(false);

    CardLayout cardLayout = (CardLayout) paRightContentPanel.getLayout();
    cardLayout.show(paRightContentPanel, "family");
    pbMYM2Activation.setEnabled(false);
    tsDetails.reset();
    tsDetails.addTabSheet(translate("LAB1466"));
    tsDetails.addTabSheet("m2Web");
    tsDetails.addTabSheet(translate("LAB1467"));
    tsDetails.setSelectedTabNoEvent(0);
    paTabSheetContent.removeAll();
    paTabSheetContent.add(paFamilyNotes, translate("LAB1466"));
    paTabSheetContent.add(paClientInfoM2Web, "m2Web");
    paTabSheetContent.add(spSysEvents, translate("LAB1467"));
    cardLayout = (CardLayout) paTabSheetContent.getLayout();
    cardLayout.show(paTabSheetContent, translate("LAB1466"));
    paTabSheetContent.repaint();
    paTabSheetContent.revalidate();

    if (!mbSettingView) {
      String familyText = getParentPanel().FAMILY_GROUP;
      if (!cbView.getSelectedItem().equals(familyText)) {
        cbView.setSelectedItem(familyText);
      }
    }
  }

  /**
   * Prospects show a single notes tab with the convert button.
   */
  private void displayProspectPanel(Client client) {
    // confirm visibility of fields
    cbClientType.setVisible(true);
    laClientType.setVisible(true);

    displayClientPanel();

    panelDisplaySelection(client);

    if (!mbSettingView) {
      String clientText = getParentPanel().PROSPECT_VIEW;
      if (cbView.getSelectedIndex() == -1 || !cbView.getSelectedItem().equals(clientText)) {
        cbView.setSelectedItem(clientText);
      }
    }

    tsDetails.reset();
    tsDetails.addTabSheet(translate("LAB1469"));
    tsDetails.setSelectedTabNoEvent(0);
    paTabSheetContent.removeAll();
    paTabSheetContent.add(paProspectNotes, translate("LAB1469"));
    CardLayout cardLayout = (CardLayout) paTabSheetContent.getLayout();
    cardLayout.show(paTabSheetContent, translate("LAB1469"));
    paTabSheetContent.repaint();
    paTabSheetContent.revalidate();

    paClientContact.repaint();
    paClientContact.revalidate();
  }

  /**
   * Shows the client notification panel and the contact card on the right.
   */
  private void displayClientPanel() {
    notifyClientPanel.setVisible(true);
    notifyFamilyPanel.setVisible(false);

    CardLayout cardLayout = (CardLayout) paRightContentPanel.getLayout();
    cardLayout.show(paRightContentPanel, "client");

    paTabSheetContent.repaint();
    paTabSheetContent.revalidate();
  }

  /**
   * Clients show seven tabs, with info notes first, each card added under its tab caption. The
   * linked clients table is filled from the record's cross-references.
   */
  private void displayClientPanel(Client client) {
    // confirm visibility of fields
    cbClientType.setVisible(true);
    laClientType.setVisible(true);

    displayClientPanel();

    panelDisplaySelection(client);

    if (!mbSettingView) {
      String clientText = getParentPanel().CLIENT_VIEW;
      if (cbView.getSelectedIndex() == -1 || !cbView.getSelectedItem().equals(clientText)) {
        cbView.setSelectedItem(clientText);
      }
    }

    tsDetails.reset();
    tsDetails.addTabSheet(translate("LAB1469"));
    tsDetails.addTabSheet("m2Web");
    tsDetails.addTabSheet("Payments");
    tsDetails.addTabSheet("Linked Clients");
    tsDetails.addTabSheet(translate("LAB1470"));
    tsDetails.addTabSheet(translate("LAB1537"));
    tsDetails.addTabSheet(translate("LAB1467"));
    tsDetails.setSelectedTabNoEvent(0);
    paTabSheetContent.removeAll();
    paTabSheetContent.add(paClientInfoNotes, translate("LAB1469"));
    paTabSheetContent.add(paClientInfoM2Web, "m2Web");
    paTabSheetContent.add(paPaymentsDetail, "Payments");
    paTabSheetContent.add(paClientInfoLinkedClients, "Linked Clients");
    paTabSheetContent.add(paClientInfoAccounts, translate("LAB1470"));
    paTabSheetContent.add(paClientInfoFeeNewPanel, translate("LAB1537"));    
    paTabSheetContent.add(spSysEvents, translate("LAB1467"));

    CardLayout cardLayout = (CardLayout) paTabSheetContent.getLayout();
    cardLayout.show(paTabSheetContent, translate("LAB1469"));
    paTabSheetContent.repaint();
    paTabSheetContent.revalidate();

    populateClientXRefs(client);
  }
  
  /**
   * Runs only when the linked clients panel reports its table model ready; a null record empties
   * the table.
   */
  private void populateClientXRefs(Client client){
    if(paClientInfoLinkedClients.checkTableModel()){
      if(client != null){
        paClientInfoLinkedClients.setTableData(client.getClientXRefs(false));
      }else{
        paClientInfoLinkedClients.setTableData(null);
      }
    }
  }

  public boolean isAddingFamilyMember() {
    return paFamilyGroup.isAddingFamilyMember();
  }

  /*
   * Adds the selected clients to the family group table. Family groups are
   * ignored, prospects are skipped and reported, inactive clients are activated.
   */
  public void addFamilyMember(ClientList oSelectedInstances) {
    if (oSelectedInstances != null) {
      StringBuilder skippedClients = new StringBuilder();
      ClientList clientsToAdd = new ClientListImpl("family.add");
      // A prospect's search name is added to the skipped list. A client with an empty UID is
      // activated and reloaded before its UID is checked against familyMemberUIDSet, so only
      // records with a UID enter the table. Each added member marks the form modified.
      for (int i = 0; i < oSelectedInstances.size(); i++) {
        Client client = oSelectedInstances.getClient(i);
        if (!(client instanceof FamilyGroup)) {
          String uid = client.getUID();
          if (client.isNewProspect()) {
            skippedClients.append(client.getSearchName());
            skippedClients.append("\n");
          } else {
            if (uid == null || uid.trim().length() == 0) {
              // activate client
              CRMControl.getDataSource().activateClient(client);
              client.getClientProxy().reloadClient();
            }
            if (!familyMemberUIDSet.contains(client.getUID())) {
              familyMemberUIDSet.add(client.getUID());
              clientsToAdd.addClient(oSelectedInstances.getClientProxy(i));
              setModified(true);
            }
          }
        }
      }

      // All new rows are appended in one call, and the skipped prospects are then listed in one
      // dialog.
      familyTableModel.add(AggregatedClientTableRowFactory.buildTableRowBeans(clientsToAdd, false));
      if (skippedClients.length() > 0) {
        CRMControl.getM2UserInterface().showOkDialog(translate("LAB1474") + skippedClients.toString());
      }
    }
  }

  /**
   * Called by the family table model after its observer was set through setFamilyTAChangeObs.
   */
  public void notifyTableChanged() {
    setModified(true);
  }

  /**
   * In the client view, the family notes, contact and aggregation components get the current look
   * and feel; otherwise the contact, accounts, fees, linked clients and notes panels do.
   */
  public void refreshUI() {
    Object selectedItem = cbView.getSelectedItem();
    if (selectedItem.equals(getParentPanel().CLIENT_VIEW)) {
      SwingUtilities.updateComponentTreeUI(aggregationPanel);
      SwingUtilities.updateComponentTreeUI(paFamilyNotes);
      SwingUtilities.updateComponentTreeUI(paClientContact);
    } else {
      SwingUtilities.updateComponentTreeUI(paClientContact);
      SwingUtilities.updateComponentTreeUI(paClientInfoAccounts);
      SwingUtilities.updateComponentTreeUI(paClientInfoFeeNewPanel);
      SwingUtilities.updateComponentTreeUI(paClientInfoLinkedClients);
      SwingUtilities.updateComponentTreeUI(paClientInfoNotes);
    }
  }

  /**
   * The record's integer web status maps to a status with text, colours and a hint, and the hint
   * is prefixed with the record's name. A null record leaves a blank, transparent label.
   */
  public void setWebStatus(ClientImpl oClient) {
    if (oClient != null) {
      AdvisorLiterals.M2WebStatus status = AdvisorLiterals.M2WebStatus.getByIntValue(oClient.getM2webStatus());
      String text = status.toString();
      Color fgColor = status.foreground();
      Color bgColor = status.background();
      String hint = oClient.getName() + " " + status.hint();
      laWebStatus.setForeground(fgColor);
      laWebStatus.setBackground(bgColor);
      laWebStatus.setText(text);
      laWebStatus.setToolTipText(hint);
      laWebStatus.setOpaque(true);
      laWebStatus.setVisible(true);
    } else {
      laWebStatus.setText("       ");
      laWebStatus.setOpaque(false);
    }
  }

  /**
   * Refetches the compliance group of the selected record, which must have a client extension, and
   * applies it only when the combo holds more than one item.
   */
  void showPanel() {
    if(moSelectedClient != null){
        ComplianceGroupBean complianceGroup = WebServiceClientFactory.getAdvisorClient().getComplianceGroupById(moSelectedClient.getClientExtension().getComplianceGroupId());
          if (complianceGroup != null && paClientInfoNotes.getComplianceComboItemCount() > 1) {
              paClientInfoNotes.setComplianceCombo(complianceGroup);
          }
    }
  }

    /**
     * Conversion needs a stored prospect and a non-empty client ID that passes the reserved check.
     * If validation fails or the save throws, the prospect flag is set back.
     */
    private void convertProspect() {
        Client client = moSelectedClient;
        // attempt to save the prospect
        if (client != null && client.getCRMUIDAsLong() != 0) {
            // The ID is checked here because updateClient requires it only in the client view, and
            // the view is still the prospect one.
            if (this.edClientID.getText().trim().length() == 0) {
                CRMControl.getCRMFrame().handleError("You must enter a Client ID before converting a Prospect.");
                edClientID.requestFocus();
                return;
            } else if(!edClientID.getText().trim().equals(client.getClientID()) && !validateClientID(edClientID.getText().trim())) {         
                return; 
            } else {
                try {
                    // The flag is cleared before updateClient, which then reads notes from the
                    // info notes panel instead of the prospect notes area. It is set back if
                    // validation fails.
                    client.setNewProspect(false);
                    if (updateClient(client, false)) {
                        CRMControl.getDataSource().saveClient(client,false,true);
                        ClientProxy clientProxy = client.getClientProxy();
                        List<ClientProxy> instances = new ArrayList<ClientProxy>(1);
                        instances.add(clientProxy);
                        // The proxy is reloaded, then the selection is cleared and set again, so
                        // the record is displayed afresh as a client.
                        CRMControl.getDataSource().reloadClientProxies(instances);
                        CRMControl.setSelectedClient(null);
                        CRMControl.setSelectedClient(clientProxy.getClient());
                        CRMControl.getCRMFrame().handleMessage("Prospect successfully converted to a Client.");
                    } else {
                        client.setNewProspect(true);
                    }
                } catch (Exception e) {
                    logger.error("Exception", e);
                    getM2UserInterface().handleError("An unexpected error occurred during the conversion. " +e.getMessage());
                    client.setNewProspect(true);
                } 
            }
        } else {
            CRMControl.getCRMFrame().handleError("You cannot convert Prospects who are not saved yet.");
        }
    }

    // Returns the only defined ref item of the list, allowing at most one
    // additional undefined item; otherwise null.
    private RefItem getSingleNonUndefinedRefItem(List<RefItem> refItemList) {
        // Entries named undefined or coded XXX count as undefined. Examples: [A] gives A; [A,
        // undefined] gives A; [A, B], [undefined] and an empty list give null.
        boolean hasUndefinedItem = false;
        int nonUndefinedIndex = -1;

        for (int i=0; i<refItemList.size(); i++) {
            RefItem refItem = refItemList.get(i);
            if (refItem.getName().equals("undefined") || refItem.getCode().equals("XXX")) {
                hasUndefinedItem = true;
            } else {
                nonUndefinedIndex = i;
            }
        }
        if (refItemList.size() == 1 && !hasUndefinedItem) {
            return refItemList.get(0);
	    } else if (refItemList.size() == 2 && hasUndefinedItem && nonUndefinedIndex > -1) {
	        return refItemList.get(nonUndefinedIndex);
	    }
	    return null;
    }

    // Validates the client id to ensure it does not clash with reserved prefixes etc.
    // Returns true if okay, false if not okay.
    private boolean validateClientID(String clientId) {
        // Support users skip the check. Otherwise, a reservation at position P must not start the
        // ID and one at S must not end it, compared case-insensitively. Example: reserved AB at P
        // rejects ab123. The first match shows an error and stops the loop.
        boolean ok = true;
  
        if (!CRMControl.getDataSource().isSupportUser()) {
            List<ClientIdReservedBean> reserves = WebServiceClientFactory.getAdvisorClient().getClientIdReservations();
            if (reserves.size() > 0) {
                for (ClientIdReservedBean reserve : reserves) {
                    if (reserve.getReservePosition().equals("P")) {
                        if (clientId.toUpperCase().startsWith(reserve.getReservedChars().toUpperCase())) {
                            CRMControl.getCRMFrame().handleError("The Client ID prefix '" + reserve.getReservedChars() + "' is reserved, and can only be set by M2 staff.");
                            ok = false;
                            break;
                        }
                    } else if (reserve.getReservePosition().equals("S")) {
                        if (clientId.toUpperCase().endsWith(reserve.getReservedChars().toUpperCase())) {
                            CRMControl.getCRMFrame().handleError("The Client ID suffix '" + reserve.getReservedChars() + "' is reserved, and can only be set by M2 staff.");
                            ok = false;
                            break;
                        }
                    }
                }
            }
        }
        return ok;
    }
 
    // Creates the system event recording a client ID change; null if the client had no ID yet.
    private ClientSysEventImpl createClientIDChangeEvent(Client oClient, String newClientID) {              
        // Example: old ID C1 and new text C2 give the detail
        // <oldClientId>C1</oldClientId><newClientId>C2</newClientId>. The new text is used as
        // typed, without trimming.
        ClientSysEventImpl clientSystemEvent = null;
        if (oClient.getClientID() != null && oClient.getClientID().length() != 0) {              
            clientSystemEvent = new ClientSysEventImpl();
            clientSystemEvent.setCode("ClientIDModify");
            clientSystemEvent.setDetail("<oldClientId>" + oClient.getClientID() + "</oldClientId><newClientId>" + newClientID + "</newClientId>");
            clientSystemEvent.setType("CLIENT-ID-MODIFY");
            clientSystemEvent.setClientId(oClient.getCRMUID());
            clientSystemEvent.setDate(new Date());
            clientSystemEvent.setCreatedByUser(CRMControl.getDataSource().getUser().getName());
        }            
        return clientSystemEvent;              
    }

    // Maps the selected view and status to the client type used for client ID generation.
    private short getStatusClientType() {
        // Family group view wins, then prospect view, then the status with code P; everything else
        // is the active type.
        if (cbView.getSelectedItem().equals(ClientPanel.FAMILY_GROUP)) {
            return ClientIDGenerateBean.FAMILY_GROUP_TYPE;
        } else if (cbView.getSelectedItem().equals(ClientPanel.PROSPECT_VIEW)) {
            return ClientIDGenerateBean.PROSPECT_TYPE;
        } else if(cbStatus.getSelectedItem().equals(CRMControl.getDataSource().getRefItem("OWNERSTATUS", "P"))) {
            return ClientIDGenerateBean.PENDING_TYPE;
        }

        return ClientIDGenerateBean.ACTIVE_TYPE;
    }

    /**
     * Builds a compliance group change event. groupBefore is given, and groupAfter is the string
     * form of the item selected in the management method combo.
     */
    private ClientSysEventImpl createComplianceGroupUpdateSystemEvent(String groupBefore) {
        ClientSysEventImpl clientSystemEvent = new ClientSysEventImpl();
        String groupAfter = "" + paClientInfoNotes.getCBManagementMethodSelectedItem();
        StringBuilder detail = new StringBuilder();
        detail.append("<groupBefore>").append(groupBefore).append("</groupBefore><groupAfter>").append(groupAfter).append("</groupAfter><userName>").append(getUser().getName()).append("</userName>");
        clientSystemEvent.setCode("ComplianceGroupUpdated");
        clientSystemEvent.setDetail(detail.toString());
        clientSystemEvent.setType("COMPL-GROUP-UPDATE");
        clientSystemEvent.setClientId(moSelectedClient.getCRMUID());
        clientSystemEvent.setDate(new Date());
        clientSystemEvent.setCreatedByUser(getUser().getName());
        return clientSystemEvent;
    }

  public void tabHovered(int iTab, String sTabSheetName) {}

  /**
   * Ignored with no displayed record. Otherwise the card named like the tab is shown; the m2Web
   * and Payments tabs also load their content on first selection.
   */
  public void tabSelected(int iTab, String sTabSheetName) {
    if (client == null) {
      return;
    }


    CardLayout cardLayout = (CardLayout) paTabSheetContent.getLayout();
    cardLayout.show(paTabSheetContent, sTabSheetName);
    paTabSheetContent.repaint();
    paTabSheetContent.revalidate();

    // load the m2Web and payment tabs lazily
    if (sTabSheetName.equals("m2Web") && !m2WebTabLoaded) {
      try {
        paClientInfoM2Web.loadM2WebTab();
        m2WebTabLoaded = true;
      }
      catch (Exception ex) {
        logger.error(ex.getMessage(), ex);
      }

    } else if (sTabSheetName.equals("Payments") && !payeeDetailsLoaded) {

      paPaymentsDetail.displayClientPaymentData();

      payeeDetailsLoaded = true;
    }
  }

  public void notifyTabDeleted(int tab) {}

  public boolean requestTabDeleted(int tab, String name) {
    // Tab deletion is refused.
    return false;
  }

  public void notifyTabCreated() {}

  public boolean requestTabSelected() {
    // Tab selection is always allowed.
    return true;
  }

  public void tabSwapped(int tab, String name, int newpos) {}

  /**
   * A record shows the contacts view in front with its background enabled and ends the new-entity
   * state. A blank new-entity form shows the glass in front of a disabled contacts view. Any other
   * blank form hides the whole contacts layer.
   */
  private void panelDisplaySelection(Client client) {

    if (client != null) {
      paMultiContactsLayered.moveToFront(paMultiContacts);
      paMultiContacts.setVisible(true);
      notifyClientPanel.setVisible(true);
      paMultiContactsGlass.setVisible(false);
      paMultiContactsLayered.setVisible(true);
      paMultiContacts.enableBackground(true);
      isNewClient = false;
    } else if (client == null && isNewClient) {
        paMultiContactsLayered.moveToFront(paMultiContactsGlass);
        paMultiContacts.setVisible(true);
        paMultiContacts.enableBackground(false);
        notifyClientPanel.setVisible(false);
        paMultiContactsGlass.setVisible(true);
        paMultiContactsLayered.setVisible(true);
    } else {
        paMultiContacts.setVisible(false);
        notifyClientPanel.setVisible(false);
        paMultiContactsGlass.setVisible(false);
        paMultiContactsLayered.setVisible(false);
        paMultiContacts.enableBackground(false);
    }

  }

  /**
   * Registers this panel with the family table model, so table edits come back through
   * notifyTableChanged.
   */
  public void setFamilyTAChangeObs() {
    familyTableModel.setChangeObserver(this);
  }

  public boolean CKTestClientSelected() {
    return paClientInfoNotes.CKTestClientSelected();
  }

  /**
   * Lets child panels tell changes made while setClient fills the form from user edits.
   */
  public boolean getSettingClient() {
    return settingClient;
  }


    /**
     * Refreshes the accounts tab for the displayed record after its account structure changed.
     */
    public void notifyAccountStructureChanged() {
        displayAccounts(client);
    }

    /**
     * Refreshes the linked clients table only when the changed record has the selected record's
     * CRM UID.
     */
    public void notifyClientXRefsChanged(Client client) {
        if(client != null && moSelectedClient != null  && client.getCRMUIDAsLong() == moSelectedClient.getCRMUIDAsLong()){
          populateClientXRefs(client);
        }      
    }
    
    /**
     * Highlights the first tab, which is the notes tab in every layout.
     */
    public void highLightInfoTab(){
      tsDetails.highLightTab(0);
    }

}
