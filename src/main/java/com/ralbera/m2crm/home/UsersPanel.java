/*
 * Swing panel for maintaining application users: a status-filtered user list on the left, a detail
 * form in the centre with licence, linked advisors, linked users, job queue subscriptions and an
 * event log, and two privilege trees on the right. populatePanel loads the users, the privilege
 * catalogue and the licence summaries from the web service clients. Selecting a row fetches that
 * user's detail, and displayUserDetails fills every control from it. Edit and Add switch a card
 * panel to Save/Cancel and unlock the form through enableEntryFields; saveUser then builds an
 * AdvisorUserDetail from the form, sends it inside a progress task and refreshes licence counts.
 * Handlers share currentlySelectedUserID (0 for a new user), the copied privilege code lists, and
 * the hasUserChangedOwnJobQueues and isError flags.
 */
package com.ralbera.m2crm.home;

import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorLicenseType;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserEventLog;
import com.ralbera.controller.mapping.domain.dto.LicenseCount;
import com.ralbera.controller.mapping.domain.dto.UserPrivilege;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongDeterminateTask;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.alerts.JobQueueListener;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.M2Product;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ZendeskSecurity;
import com.ralbera.m2crm.home.beans.LogSummaryBean;
import com.ralbera.m2crm.home.beans.UserFilterStatusBean;
import com.ralbera.m2crm.home.users.tree.PrivilegeTree;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2web.central.user.PrivilegeBean;
import com.ralbera.m2web.central.user.PrivilegeProductBean;
import com.ralbera.m2web.deliverypkg.DeliveryPkgM2Bean;
import com.ralbera.regional.user.ApplicationPrivilege;
import com.ralbera.regional.user.LicenseSummary;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

/**
 * Implements JobQueueListener so AlertsController can report job queues added or updated
 * elsewhere; both callbacks rebuild the subscription combo box.
 */
public class UsersPanel extends JPanel implements JobQueueListener {

    /**
     * Filter value meaning every status. It lies outside the user status codes 0 (suspended), 1
     * (active) and 2 (obsolete) used by changeUserList and digitFormOfStatus, so it never equals a
     * real user's status and gets its own branch in the filter loop.
     */
    private static final int ALL_STATUS = 3;
    /**
     * Set only after populatePanel has run. Before that the privilege trees that clearEntryfields
     * resets are not built, so clearEntryfields does nothing while this is false.
     */
    private boolean panelPopulated = false;
    /**
     * Set when the user being edited is the logged-in user and a job queue was added to or removed
     * from the subscription table. A successful save then notifies AlertsController and clears it;
     * Cancel and every new user selection also clear it.
     */
    private boolean hasUserChangedOwnJobQueues = false;
    /**
     * Advisor client fetched once at construction. clearEntryfields, displayUserDetails and
     * refreshJobQueueFilterComboBox use it for the advisor and job queue lists, while the other
     * calls ask WebServiceClientFactory each time.
     */
    private final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
    /**
     * Privilege codes captured by Copy All from the first privilege tree; priviligesCopy2 holds
     * the second tree's codes. Paste All reapplies each list to its own tree, and
     * enableEntryFields keeps Paste All disabled while both lists are empty.
     */
    List<String> priviligesCopy = new ArrayList<String>();
    List<String> priviligesCopy2 = new ArrayList<String>();

    /**
     * Order matters here. initComponents creates the layout widgets, jbInit creates the custom
     * tables, models and buttons, and bcInit then configures them. The filter combo is filled only
     * after jbInit has attached its ItemListener, but usersList is still null and panelPopulated
     * is false, so the selection events fired while filling it change nothing.
     */
    public UsersPanel() {
        // user and isSupportUser are final fields set once here; together they decide which edit
        // controls unlock throughout the panel.
        user = CRMControl.getDataSource().getUser();
        isSupportUser = CRMControl.getDataSource().isSupportUser();
        initComponents();
        jbInit();
        bcInit();
        fillUserStatusCombo();
        // Starts read-only. With enable false the enableAdd argument has no effect, because every
        // field depends on isInEditMode.
        enableEntryFields(false, false);
        // Add and Edit need the user maintenance super privilege or support status. Remove starts
        // disabled and nothing in this class enables it.
        boolean enableEditButtons = (user.hasUserMaintenanceSuperPrivilege() || isSupportUser);
        addUsers.setEnabled(enableEditButtons);
        removeUsers.setEnabled(false);
        editUsers.setEnabled(enableEditButtons);
        // Registration publishes this instance once all fields and widgets exist, so the listener
        // callbacks can safely touch cbJobQueueSelector from then on.
        AlertsController.instance().registerJobQueueListener(this);
    }



    private static final Logger logger = Logger.getLogger(UsersPanel.class);
    private final User user;
    private final boolean isSupportUser;
    /**
     * Translated Active label. populatePanel filters with it so the first list matches the filter
     * combo's default selection, and digitFormOfStatus compares against it to return status 1.
     */
    private final String ACTIVE_USER_ENTRY = translate("LAB1476");


    /**
     * Each filter entry pairs a status code with its translated label, and All (code 3) is added
     * first. Adding the first item to the empty combo selects it automatically and fires the
     * ItemListener. Selecting index 1 then picks Active and fires it again. Both events are no-ops
     * until populatePanel has loaded users.
     */
    private void fillUserStatusCombo() {
        UserFilterStatusBean active = new UserFilterStatusBean(1, this.translate("LAB1476"));
        UserFilterStatusBean suspended = new UserFilterStatusBean(0, this.translate("LAB1477"));
        UserFilterStatusBean obsolete = new UserFilterStatusBean(2, this.translate("LAB1478"));
        UserFilterStatusBean all = new UserFilterStatusBean(ALL_STATUS, this.translate("LAB1479"));

        this.cbUserFilter.addItem(all);
        this.cbUserFilter.addItem(active);
        this.cbUserFilter.addItem(suspended);
        this.cbUserFilter.addItem(obsolete);
        this.cbUserFilter.setSelectedIndex(1);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Layout code. Several widgets built here get placeholder models or tab titles, which
        // jbInit, populatePanel and populateLicenseSummaryInformation replace before the panel
        // holds real data.
        paUserLinkedButtonPanel = new javax.swing.JPanel();
        paUserList = new javax.swing.JPanel();
        paFilterPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cbUserFilter = new javax.swing.JComboBox<>();
        paUserListPanel = new javax.swing.JPanel();
        paPrivilegeList = new javax.swing.JPanel();
        paPrivilege = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        paPrivilegePanel = new javax.swing.JPanel();
        paPrivilegePanel2 = new javax.swing.JPanel();
        paCopyPrivileges = new javax.swing.JPanel();
        pbCopyAll = new javax.swing.JButton();
        pbPasteAll = new javax.swing.JButton();
        paDescPrivilege = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jScrollPane4 = new javax.swing.JScrollPane();
        edPrivilegeDescription = new javax.swing.JTextArea();
        paViewTransferClient = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        paUserButtonPanel = new javax.swing.JPanel();
        paUserDetail = new javax.swing.JPanel();
        paLicenceList = new javax.swing.JPanel();
        paUserInfo = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        edPassword = new javax.swing.JTextField();
        edFirstName = new javax.swing.JTextField();
        edEmail = new javax.swing.JTextField();
        cbLicence = new javax.swing.JComboBox<>();
        edSurname = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        cbStatus = new javax.swing.JComboBox<>();
        edUserId = new javax.swing.JTextField();
        pbResetPassword = new javax.swing.JButton();
        laCompany = new javax.swing.JLabel();
        paCentralBottom = new javax.swing.JPanel();
        paCenteralBottomRight = new javax.swing.JPanel();
        jTabbedPane2 = new javax.swing.JTabbedPane();
        paLinkedAdvisors = new javax.swing.JPanel();
        paLinkedAdvisorScroller = new javax.swing.JScrollPane();
        tbLinkedAdvisor = new javax.swing.JTable();
        laLinkedAdvisorHeader = new javax.swing.JLabel();
        paLinkedAdvisorButtonPanel = new javax.swing.JPanel();
        pbLinkedAdvisorRemove = new com.ralbera.fancy.FancyButton();
        cbLinkedAdvisor = new javax.swing.JComboBox<>();
        pbLinkedAdvisorAdd = new com.ralbera.fancy.FancyButton();
        paLinkedUsers = new javax.swing.JPanel();
        paLinkedUserScroller = new javax.swing.JScrollPane();
        tbLinkedUser = new javax.swing.JTable();
        laLinkedUserHeader = new javax.swing.JLabel();
        paLinkedUserButtonPanel = new javax.swing.JPanel();
        paJobQueues = new javax.swing.JPanel();
        laJobQueuesHeader = new javax.swing.JLabel();
        paLinkedAdvisorScroller2 = new javax.swing.JScrollPane();
        tbJobQueues = new javax.swing.JTable();
        paLinkedAdvisorButtonPanel2 = new javax.swing.JPanel();
        pbJobQueueRemove = new com.ralbera.fancy.FancyButton();
        cbJobQueueSelector = new javax.swing.JComboBox<>();
        pbJobQueueAdd = new com.ralbera.fancy.FancyButton();
        paCentralBottomLeft = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        paLogSummaryPanel = new javax.swing.JPanel();
        laUserID = new javax.swing.JLabel();
        laUserUIdTxt = new javax.swing.JLabel();

        org.jdesktop.layout.GroupLayout paUserLinkedButtonPanelLayout = new org.jdesktop.layout.GroupLayout(paUserLinkedButtonPanel);
        paUserLinkedButtonPanel.setLayout(paUserLinkedButtonPanelLayout);
        paUserLinkedButtonPanelLayout.setHorizontalGroup(
            paUserLinkedButtonPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 150, Short.MAX_VALUE)
        );
        paUserLinkedButtonPanelLayout.setVerticalGroup(
            paUserLinkedButtonPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 30, Short.MAX_VALUE)
        );

        // Top level is a BorderLayout with 5-pixel gaps: the user list goes WEST, the privilege
        // column EAST and the user detail CENTER.
        setMinimumSize(new java.awt.Dimension(940, 500));
        setPreferredSize(new java.awt.Dimension(960, 500));
        setLayout(new java.awt.BorderLayout(5, 5));

        paUserList.setLayout(new java.awt.BorderLayout(5, 5));

        paFilterPanel.setPreferredSize(new java.awt.Dimension(200, 30));

        jLabel1.setText("Filter by Status");

        // Action hook whose handler is left empty. The real filtering runs in the ItemListener
        // that jbInit adds to the same combo.
        cbUserFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbUserFilterActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout paFilterPanelLayout = new org.jdesktop.layout.GroupLayout(paFilterPanel);
        paFilterPanel.setLayout(paFilterPanelLayout);
        paFilterPanelLayout.setHorizontalGroup(
            paFilterPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paFilterPanelLayout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbUserFilter, 0, 123, Short.MAX_VALUE))
        );
        paFilterPanelLayout.setVerticalGroup(
            paFilterPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paFilterPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel1)
                .add(cbUserFilter, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        paUserList.add(paFilterPanel, java.awt.BorderLayout.SOUTH);

        paUserListPanel.setPreferredSize(new java.awt.Dimension(200, 433));
        paUserListPanel.setLayout(new java.awt.BorderLayout());
        paUserList.add(paUserListPanel, java.awt.BorderLayout.CENTER);

        add(paUserList, java.awt.BorderLayout.WEST);

        paPrivilegeList.setPreferredSize(new java.awt.Dimension(270, 501));
        paPrivilegeList.setLayout(new java.awt.BorderLayout());

        paPrivilege.setBorder(javax.swing.BorderFactory.createTitledBorder("User Privileges"));
        paPrivilege.setPreferredSize(new java.awt.Dimension(230, 433));
        paPrivilege.setLayout(new java.awt.BorderLayout(5, 5));

        paPrivilegePanel.setPreferredSize(new java.awt.Dimension(230, 320));
        // The two tab panels receive the PrivilegeTree instances built in
        // displayApplicatonPrivileges: paPrivilegePanel gets privilegeTree and paPrivilegePanel2
        // gets privilegeTree2.
        jTabbedPane1.addTab("m2Advisor Pro", paPrivilegePanel);

        paPrivilegePanel2.setPreferredSize(new java.awt.Dimension(230, 320));
        jTabbedPane1.addTab("m2Advisor 2", paPrivilegePanel2);

        paPrivilege.add(jTabbedPane1, java.awt.BorderLayout.PAGE_START);

        // Copy All and Paste All move ticked privilege codes from one displayed user to another
        // through priviligesCopy and priviligesCopy2.
        pbCopyAll.setText("Copy All");
        pbCopyAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCopyAllActionPerformed(evt);
            }
        });
        paCopyPrivileges.add(pbCopyAll);

        pbPasteAll.setText("Paste All");
        pbPasteAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbPasteAllActionPerformed(evt);
            }
        });
        paCopyPrivileges.add(pbPasteAll);

        paPrivilege.add(paCopyPrivileges, java.awt.BorderLayout.PAGE_END);

        paDescPrivilege.setLayout(new javax.swing.BoxLayout(paDescPrivilege, javax.swing.BoxLayout.Y_AXIS));

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel12.setText("         F - Function Privilege   M - Menu Privilege");
        jLabel12.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel12.setAlignmentY(Component.TOP_ALIGNMENT);
        jLabel12.setPreferredSize(new java.awt.Dimension(223, 20));
        paDescPrivilege.add(jLabel12);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel4.setText("Description of Privilege :");
        jLabel4.setAlignmentY(Component.TOP_ALIGNMENT);
        jLabel4.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        paDescPrivilege.add(jLabel4);

        jScrollPane4.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane4.setAlignmentX(Component.LEFT_ALIGNMENT);
        jScrollPane4.setAlignmentY(Component.TOP_ALIGNMENT);

        // Shared description area handed to both PrivilegeTree instances and to
        // setPrivilegeDescription. bcInit turns on word wrapping and disables it, so text is shown
        // but cannot be edited.
        edPrivilegeDescription.setColumns(20);
        edPrivilegeDescription.setRows(5);
        edPrivilegeDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
        edPrivilegeDescription.setAlignmentY(Component.TOP_ALIGNMENT);
        edPrivilegeDescription.setMinimumSize(new java.awt.Dimension(400, 400));
        edPrivilegeDescription.setPreferredSize(new java.awt.Dimension(164, 400));
        jScrollPane4.setViewportView(edPrivilegeDescription);

        paDescPrivilege.add(jScrollPane4);

        paPrivilege.add(paDescPrivilege, java.awt.BorderLayout.CENTER);

        paPrivilegeList.add(paPrivilege, java.awt.BorderLayout.CENTER);

        paViewTransferClient.setMinimumSize(new java.awt.Dimension(135, 30));
        paViewTransferClient.setPreferredSize(new java.awt.Dimension(300, 40));

        // bcInit gives jButton2 a translated text that depends on the super privilege and then
        // hides it.
        jButton2.setText("View Transfer Client");
        jButton2.setMaximumSize(new java.awt.Dimension(120, 23));
        jButton2.setMinimumSize(new java.awt.Dimension(120, 23));
        jButton2.setPreferredSize(new java.awt.Dimension(120, 23));
        paViewTransferClient.add(jButton2);

        // CardLayout holder. jbInit adds the Remove/Edit/Add strip under EDIT_USER_PANEL and the
        // Cancel/Save strip under SAVE_USER_PANEL, and the two show methods flip between them.
        paUserButtonPanel.setLayout(new java.awt.CardLayout());
        paViewTransferClient.add(paUserButtonPanel);

        paPrivilegeList.add(paViewTransferClient, java.awt.BorderLayout.SOUTH);

        add(paPrivilegeList, java.awt.BorderLayout.EAST);

        paUserDetail.setMinimumSize(new java.awt.Dimension(480, 400));
        paUserDetail.setPreferredSize(new java.awt.Dimension(480, 451));
        paUserDetail.setLayout(new java.awt.BorderLayout(5, 5));

        paLicenceList.setMinimumSize(new java.awt.Dimension(480, 105));
        paLicenceList.setPreferredSize(new java.awt.Dimension(480, 105));
        paLicenceList.setLayout(new java.awt.BorderLayout());
        paUserDetail.add(paLicenceList, java.awt.BorderLayout.NORTH);

        paUserInfo.setMinimumSize(new java.awt.Dimension(480, 400));
        paUserInfo.setPreferredSize(new java.awt.Dimension(480, 180));

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Email");

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Status");

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("First Name");
        jLabel6.setMaximumSize(new java.awt.Dimension(71, 14));
        jLabel6.setMinimumSize(new java.awt.Dimension(40, 14));
        jLabel6.setPreferredSize(new java.awt.Dimension(40, 14));

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Password");

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Company");
        jLabel8.setMaximumSize(new java.awt.Dimension(64, 14));
        jLabel8.setMinimumSize(new java.awt.Dimension(64, 14));
        jLabel8.setPreferredSize(new java.awt.Dimension(64, 14));

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Licence");

        edFirstName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edFirstNameActionPerformed(evt);
            }
        });

        // Placeholder items. populateLicenseSummaryInformation replaces them with LicenseSummary
        // objects, and displayUserDetails and saveUser cast the items to that type.
        cbLicence.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("User ID");

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Surname");
        jLabel11.setMaximumSize(new java.awt.Dimension(64, 14));
        jLabel11.setMinimumSize(new java.awt.Dimension(64, 14));
        jLabel11.setPreferredSize(new java.awt.Dimension(64, 14));

        // Placeholder items. populatePanel replaces them with the three translated status labels
        // that getStatusId and setStatusFromCode convert to and from codes.
        cbStatus.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbStatus.setMinimumSize(new java.awt.Dimension(6, 20));
        cbStatus.setPreferredSize(new java.awt.Dimension(6, 20));
        cbStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbStatusActionPerformed(evt);
            }
        });

        edUserId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edUserIdActionPerformed(evt);
            }
        });

        pbResetPassword.setText("Reset Password");
        pbResetPassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbResetPasswordActionPerformed(evt);
            }
        });

        laCompany.setText(" ");

        paCenteralBottomRight.setLayout(new java.awt.BorderLayout());

        jTabbedPane2.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);

        paLinkedAdvisors.setLayout(new java.awt.BorderLayout());

        // Placeholder model. jbInit swaps in linkedAdvisorTableModel with a colour renderer on
        // column 0.
        tbLinkedAdvisor.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Title 1"
            }
        ));
        paLinkedAdvisorScroller.setViewportView(tbLinkedAdvisor);

        paLinkedAdvisors.add(paLinkedAdvisorScroller, java.awt.BorderLayout.CENTER);

        laLinkedAdvisorHeader.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laLinkedAdvisorHeader.setText("Advisors linked to this User");
        paLinkedAdvisors.add(laLinkedAdvisorHeader, java.awt.BorderLayout.PAGE_START);

        // The '-' and '+' buttons are wired in jbInit; they move advisors between this table and
        // cbLinkedAdvisor without contacting the server.
        pbLinkedAdvisorRemove.setText("-");
        pbLinkedAdvisorRemove.setFancySize(20);

        cbLinkedAdvisor.setPreferredSize(new java.awt.Dimension(100, 20));

        pbLinkedAdvisorAdd.setText("+");
        pbLinkedAdvisorAdd.setFancySize(20);

        org.jdesktop.layout.GroupLayout paLinkedAdvisorButtonPanelLayout = new org.jdesktop.layout.GroupLayout(paLinkedAdvisorButtonPanel);
        paLinkedAdvisorButtonPanel.setLayout(paLinkedAdvisorButtonPanelLayout);
        paLinkedAdvisorButtonPanelLayout.setHorizontalGroup(
            paLinkedAdvisorButtonPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paLinkedAdvisorButtonPanelLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pbLinkedAdvisorRemove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(cbLinkedAdvisor, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(5, 5, 5)
                .add(pbLinkedAdvisorAdd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9))
        );
        paLinkedAdvisorButtonPanelLayout.setVerticalGroup(
            paLinkedAdvisorButtonPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paLinkedAdvisorButtonPanelLayout.createSequentialGroup()
                .add(5, 5, 5)
                .add(paLinkedAdvisorButtonPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pbLinkedAdvisorRemove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbLinkedAdvisor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pbLinkedAdvisorAdd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        );

        paLinkedAdvisors.add(paLinkedAdvisorButtonPanel, java.awt.BorderLayout.PAGE_END);

        // Tab order is linked advisors, linked users, job queues. jbInit relies on these indexes
        // when it removes the linked users tab or sets titles.
        jTabbedPane2.addTab("tab1", paLinkedAdvisors);

        paLinkedUsers.setLayout(new java.awt.BorderLayout());

        // Placeholder model replaced by linkedUserTableModel in jbInit.
        tbLinkedUser.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Title 1"
            }
        ));
        paLinkedUserScroller.setViewportView(tbLinkedUser);

        paLinkedUsers.add(paLinkedUserScroller, java.awt.BorderLayout.CENTER);

        laLinkedUserHeader.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laLinkedUserHeader.setText("Other Users linked to this User");
        paLinkedUsers.add(laLinkedUserHeader, java.awt.BorderLayout.PAGE_START);

        paLinkedUsers.add(paLinkedUserButtonPanel, java.awt.BorderLayout.PAGE_END);

        jTabbedPane2.addTab("tab2", paLinkedUsers);

        paJobQueues.setLayout(new java.awt.BorderLayout());

        laJobQueuesHeader.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laJobQueuesHeader.setText("Job Queues subscribed by this User");
        paJobQueues.add(laJobQueuesHeader, java.awt.BorderLayout.PAGE_START);

        // Placeholder model replaced by linkedJobQueuesTableModel in jbInit.
        tbJobQueues.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Title 1"
            }
        ));
        paLinkedAdvisorScroller2.setViewportView(tbJobQueues);

        paJobQueues.add(paLinkedAdvisorScroller2, java.awt.BorderLayout.CENTER);

        // Wired in jbInit to move job queues between tbJobQueues and cbJobQueueSelector.
        pbJobQueueRemove.setText("-");
        pbJobQueueRemove.setFancySize(20);

        cbJobQueueSelector.setPreferredSize(new java.awt.Dimension(100, 20));

        pbJobQueueAdd.setText("+");
        pbJobQueueAdd.setFancySize(20);

        org.jdesktop.layout.GroupLayout paLinkedAdvisorButtonPanel2Layout = new org.jdesktop.layout.GroupLayout(paLinkedAdvisorButtonPanel2);
        paLinkedAdvisorButtonPanel2.setLayout(paLinkedAdvisorButtonPanel2Layout);
        paLinkedAdvisorButtonPanel2Layout.setHorizontalGroup(
            paLinkedAdvisorButtonPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paLinkedAdvisorButtonPanel2Layout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pbJobQueueRemove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(cbJobQueueSelector, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(5, 5, 5)
                .add(pbJobQueueAdd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9))
        );
        paLinkedAdvisorButtonPanel2Layout.setVerticalGroup(
            paLinkedAdvisorButtonPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paLinkedAdvisorButtonPanel2Layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(paLinkedAdvisorButtonPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pbJobQueueRemove, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbJobQueueSelector, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pbJobQueueAdd, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        );

        paJobQueues.add(paLinkedAdvisorButtonPanel2, java.awt.BorderLayout.PAGE_END);

        jTabbedPane2.addTab("tab3", paJobQueues);

        paCenteralBottomRight.add(jTabbedPane2, java.awt.BorderLayout.CENTER);
        jTabbedPane2.getAccessibleContext().setAccessibleName("Tab");

        paCentralBottomLeft.setLayout(new java.awt.BorderLayout());

        // jbInit later adds the event log table's scroll pane to this panel.
        paLogSummaryPanel.setLayout(new java.awt.BorderLayout());

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paLogSummaryPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 242, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paLogSummaryPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
        );

        paCentralBottomLeft.add(jPanel1, java.awt.BorderLayout.WEST);

        org.jdesktop.layout.GroupLayout paCentralBottomLayout = new org.jdesktop.layout.GroupLayout(paCentralBottom);
        paCentralBottom.setLayout(paCentralBottomLayout);
        paCentralBottomLayout.setHorizontalGroup(
            paCentralBottomLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paCentralBottomLayout.createSequentialGroup()
                .add(paCentralBottomLeft, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paCenteralBottomRight, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE))
        );
        paCentralBottomLayout.setVerticalGroup(
            paCentralBottomLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paCenteralBottomRight, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .add(paCentralBottomLeft, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        laUserID.setText("User UID");

        org.jdesktop.layout.GroupLayout paUserInfoLayout = new org.jdesktop.layout.GroupLayout(paUserInfo);
        paUserInfo.setLayout(paUserInfoLayout);
        paUserInfoLayout.setHorizontalGroup(
            paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paUserInfoLayout.createSequentialGroup()
                .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, paUserInfoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(paCentralBottom, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(paUserInfoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(jLabel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(paUserInfoLayout.createSequentialGroup()
                                .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(edUserId)
                                    .add(edSurname)
                                    .add(edPassword))
                                .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(paUserInfoLayout.createSequentialGroup()
                                        .add(20, 20, 20)
                                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                            .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                            .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paUserInfoLayout.createSequentialGroup()
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(laUserID))))
                            .add(laCompany, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 231, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, pbResetPassword, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, cbStatus, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, edFirstName)
                            .add(laUserUIdTxt, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(paUserInfoLayout.createSequentialGroup()
                        .add(24, 24, 24)
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, paUserInfoLayout.createSequentialGroup()
                                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(edEmail))
                            .add(paUserInfoLayout.createSequentialGroup()
                                .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cbLicence, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                .add(30, 30, 30))
        );
        paUserInfoLayout.setVerticalGroup(
            paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paUserInfoLayout.createSequentialGroup()
                .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(paUserInfoLayout.createSequentialGroup()
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(edUserId, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel10))
                        .add(6, 6, 6)
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(edSurname, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(edPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7))
                        .add(9, 9, 9)
                        .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(paUserInfoLayout.createSequentialGroup()
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(cbStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel5))
                        .add(6, 6, 6)
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(edFirstName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 14, Short.MAX_VALUE)
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(laUserID)
                            .add(laUserUIdTxt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(laCompany)
                            .add(pbResetPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .add(7, 7, 7)
                .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cbLicence, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel9))
                .add(9, 9, 9)
                .add(paUserInfoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(edEmail, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(paCentralBottom, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(16, 16, 16))
        );

        paUserDetail.add(paUserInfo, java.awt.BorderLayout.CENTER);

        add(paUserDetail, java.awt.BorderLayout.CENTER);
    }

    /**
     * Left empty; the ItemListener added in jbInit does the filtering.
     */
    private void cbUserFilterActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Left empty. The reset-password dialog is opened by the second ActionListener that jbInit
     * adds to pbResetPassword.
     */
    private void pbResetPasswordActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Left empty. A status change takes effect only when saveUser reads the selected label through
     * getStatusId.
     */
    private void cbStatusActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void edFirstNameActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void edUserIdActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Delegates to handleCopyAllPermitionsButton; the Paste All hook below delegates the same way.
     */
    private void pbCopyAllActionPerformed(java.awt.event.ActionEvent evt) {
        handleCopyAllPermitionsButton();
    }

    private void pbPasteAllActionPerformed(java.awt.event.ActionEvent evt) {
        handlePasteAllPermitionsButton();
    }

    /**
     * Raw JComboBox types. The combos hold different item classes (UserFilterStatusBean,
     * LicenseSummary, AdvisorBean, JobQueueBean, String), and each reader casts to the class it
     * expects.
     */
    private JComboBox cbJobQueueSelector;
    private JComboBox cbLicence;
    private JComboBox cbLinkedAdvisor;
    private JComboBox cbStatus;
    private JComboBox cbUserFilter;
    private JTextField edEmail;
    private JTextField edFirstName;
    private JTextField edPassword;
    private JTextArea edPrivilegeDescription;
    private JTextField edSurname;
    private JTextField edUserId;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane4;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPane2;
    private JLabel laCompany;
    private JLabel laJobQueuesHeader;
    private JLabel laLinkedAdvisorHeader;
    private JLabel laLinkedUserHeader;
    private JLabel laUserID;
    private JLabel laUserUIdTxt;
    private JPanel paCenteralBottomRight;
    private JPanel paCentralBottom;
    private JPanel paCentralBottomLeft;
    private JPanel paCopyPrivileges;
    private JPanel paDescPrivilege;
    private JPanel paFilterPanel;
    private JPanel paJobQueues;
    private JPanel paLicenceList;
    private JPanel paLinkedAdvisorButtonPanel;
    private JPanel paLinkedAdvisorButtonPanel2;
    private JScrollPane paLinkedAdvisorScroller;
    private JScrollPane paLinkedAdvisorScroller2;
    private JPanel paLinkedAdvisors;
    private JPanel paLinkedUserButtonPanel;
    private JScrollPane paLinkedUserScroller;
    private JPanel paLinkedUsers;
    private JPanel paLogSummaryPanel;
    private JPanel paPrivilege;
    private JPanel paPrivilegeList;
    private JPanel paPrivilegePanel;
    private JPanel paPrivilegePanel2;
    private JPanel paUserButtonPanel;
    private JPanel paUserDetail;
    private JPanel paUserInfo;
    private JPanel paUserLinkedButtonPanel;
    private JPanel paUserList;
    private JPanel paUserListPanel;
    private JPanel paViewTransferClient;
    private JButton pbCopyAll;
    private FancyButton pbJobQueueAdd;
    private FancyButton pbJobQueueRemove;
    private FancyButton pbLinkedAdvisorAdd;
    private FancyButton pbLinkedAdvisorRemove;
    private JButton pbPasteAll;
    private JButton pbResetPassword;
    private JTable tbJobQueues;
    private JTable tbLinkedAdvisor;
    private JTable tbLinkedUser;
    // End of variables declaration
    private Map<Long, AdvisorUser[]> userLinksList = new HashMap<Long, AdvisorUser[]>();

    // ---------------------------------------------
    // Data setters and getters
    // ---------------------------------------------
    public List<AdvisorUser> getUsersList() {
        // Full unfiltered list loaded in populatePanel. changeUserList filters from it, so the
        // table model only holds the subset matching the current filter.
        return usersList;
    }

    /**
     * Replacing the list does not refresh the table; changeUserList must run to show it.
     */
    public void setUsersList(List<AdvisorUser> usersList) {
        this.usersList = usersList;
    }

    /**
     * Visual setup for tables created in jbInit, so it must run after jbInit. The column indexes
     * assume the user list and licence tables have at least three columns and the log table at
     * least two.
     */
    private void bcInit() {
        tbUserList.setShowGrid(false);
        tbUserList.setShowHorizontalLines(false);
        tbUserList.setShowVerticalLines(false);
        tbUserList.setIntercellSpacing(new Dimension(0, 0));
        tbUserList.setCellSelectionEnabled(false);

        tbUserList.setRowSelectionAllowed(true);
        tbUserList.setColumnSelectionAllowed(false);


        tbUserList.getColumnModel().getColumn(0).setPreferredWidth(60);


        // With AUTO_RESIZE_NEXT_COLUMN, dragging a column edge only trades width with the column
        // to its right, and column 1 is capped at 145 pixels.
        tbUserList.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        tbUserList.getColumnModel().getColumn(1).setMaxWidth(145);
        tbUserList.getColumnModel().getColumn(1).setPreferredWidth(145);
        tbUserList.getColumnModel().getColumn(2).setPreferredWidth(20);

        tbUserLicence.setShowGrid(false);
        tbUserLicence.setShowHorizontalLines(false);
        tbUserLicence.setShowVerticalLines(false);
        tbUserLicence.setIntercellSpacing(new Dimension(0, 0));
        tbUserLicence.setCellSelectionEnabled(false);

        tbUserLicence.setRowSelectionAllowed(true);
        tbUserLicence.setColumnSelectionAllowed(false);

        tbUserLicence.getColumnModel().getColumn(0).setPreferredWidth(300);
        tbUserLicence.getColumnModel().getColumn(1).setPreferredWidth(50);
        tbUserLicence.getColumnModel().getColumn(2).setPreferredWidth(50);

        tbLinkedUser.setShowGrid(false);
        tbLinkedUser.setIntercellSpacing(new Dimension(0, 0));
        tbLinkedUser.setCellSelectionEnabled(false);

        tbLinkedUser.setRowSelectionAllowed(true);
        tbLinkedUser.setColumnSelectionAllowed(false);
        // Header removed; the labels above these single-column tables act as their titles.
        tbLinkedUser.setTableHeader(null);



        tbLinkedAdvisor.setShowGrid(false);
        tbLinkedAdvisor.setIntercellSpacing(new Dimension(0, 0));
        tbLinkedAdvisor.setCellSelectionEnabled(false);

        tbLinkedAdvisor.setRowSelectionAllowed(true);
        tbLinkedAdvisor.setColumnSelectionAllowed(false);
        tbLinkedAdvisor.setTableHeader(null);
        
        tbJobQueues.setShowGrid(false);
        tbJobQueues.setIntercellSpacing(new Dimension(0, 0));
        tbJobQueues.setCellSelectionEnabled(false);

        tbJobQueues.setRowSelectionAllowed(true);
        tbJobQueues.setColumnSelectionAllowed(false);
        tbJobQueues.setTableHeader(null);


         tbLogSummary.setShowGrid(false);

        tbLogSummary.setCellSelectionEnabled(false);

        tbLogSummary.setRowSelectionAllowed(true);
        tbLogSummary.setColumnSelectionAllowed(false);
        tbLogSummary.setTableHeader(null);

        tbLogSummary.setIntercellSpacing(new Dimension(0, 0));


        tbLogSummary.getColumnModel().getColumn(0).setPreferredWidth(120);
        tbLogSummary.getColumnModel().getColumn(1).setPreferredWidth(105);


        // Wraps at word boundaries, starts at the top and uses the label font.
        edPrivilegeDescription.setWrapStyleWord(true);
        edPrivilegeDescription.setLineWrap(true);
        edPrivilegeDescription.setCaretPosition(0);
        edPrivilegeDescription.setFont(UIManager.getFont("Label.font"));
        edPrivilegeDescription.setEnabled(false);

        jButton2.setBounds(0, 4, 135, 23);

        // Chooses jButton2's translated text by the super privilege, although the button is hidden
        // right afterwards.
        if (user.hasUserMaintenanceSuperPrivilege()) {
            jButton2.setText(this.translate("LAB1482"));
        } else {
            jButton2.setText(this.translate("LAB1483"));
        }

        jButton2.setVisible(false);
        // Paste All stays disabled until enableEntryFields finds copied codes while the form is in
        // edit mode.
        pbPasteAll.setEnabled(false);
    }

    /**
     * Models and tables created in jbInit. The two PrivilegeTree fields are only set in
     * displayApplicatonPrivileges, so any code that reads them must run after populatePanel.
     */
    private LinkedUserTableModel linkedUserTableModel;
    private GenericTableModel<AdvisorBean> linkedAdvisorTableModel;
    private GenericTableModel<JobQueueBean> linkedJobQueuesTableModel;
    private PersonTableModel usersListTableModel;
    private LogSummaryTableModel logSummaryTableModel;
    private UsersLicenceTableModel usersLicenceTableModel;
    private UserLicenceTable tbUserLicence;
    private PersonTable tbUserList;
    private LogSummaryTable tbLogSummary;
    private PrivilegeTree privilegeTree;
    private PrivilegeTree privilegeTree2;
    private FancyButton addUsers;
    private FancyButton removeUsers;
    private FancyButton editUsers;
    private FancyButton saveUser;
    private FancyButton cancelUser;
    private List<AdvisorUser> usersList;

    /**
     * Builds the parts not done by initComponents: table models and tables, colour renderers, the
     * Add/Remove/Edit/Save/Cancel buttons in the card panel, and the listeners that move data
     * between combos, tables and the server.
     */
    private void jbInit() {
        this.jTabbedPane2.setTitleAt(0, "Linked Advisors");

        // Non-support users lose the linked users tab at index 1, which moves the job queues tab
        // from index 2 to 1. Setting the title at getTabCount()-1 therefore titles the job queues
        // tab in both cases.
        if (!CRMControl.getDataSource().isSupportUser()) {
            jTabbedPane2.remove(1);
        } else {
            jTabbedPane2.setTitleAt(1, "Linked Users (Obsolete)");
        }
        
        jTabbedPane2.setTitleAt(jTabbedPane2.getTabCount()-1, "Job Queues");

        // Model for the user list table; it only ever receives the filtered lists that
        // changeUserList passes in.
        usersListTableModel = new PersonTableModel("User Id", false);

        usersLicenceTableModel = new UsersLicenceTableModel();
        logSummaryTableModel = new LogSummaryTableModel();
        // One-column model that shows each linked advisor's name. Column headers are blank, and
        // any column index other than 0 throws.
        linkedAdvisorTableModel = new GenericTableModel<AdvisorBean>() {
            public int getColumnCount() {
                return 1;
            }

            @Override
            public String getColumnName(int index) {
                switch (index) {
                    case 0:
                        return "";
                    default:
                        return "";
                }

            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                AdvisorBean advisorListBean = getInstance(rowIndex);

                switch (columnIndex) {
                    case 0:
                        return advisorListBean.getName();
                    default:
                        throw new RuntimeException("Advisor.getValueAt: " + rowIndex + " " + columnIndex + " Invalid col value");
                }
            }
        };
        // One-column model that shows each subscribed job queue's search name; any other column
        // index throws.
        linkedJobQueuesTableModel = new GenericTableModel<JobQueueBean>() {
            public int getColumnCount() {
                return 1;
            }

            @Override
            public String getColumnName(int index) {
                switch (index) {
                    case 0:
                        return "";
                    default:
                        return "";
                }

            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                JobQueueBean jobQueue = getInstance(rowIndex);

                switch (columnIndex) {
                    case 0:
                        return jobQueue.getSearchName();
                    default:
                        throw new RuntimeException("JobQueue.getValueAt: " + rowIndex + " " + columnIndex + " Invalid col value");
                }
            }
        };
        tbLinkedAdvisor.setModel(linkedAdvisorTableModel);
        tbLinkedAdvisor.getColumnModel().getColumn(0).setCellRenderer(new ColourTableCellRenderer());
        tbJobQueues.setModel(linkedJobQueuesTableModel);
        tbJobQueues.getColumnModel().getColumn(0).setCellRenderer(new ColourTableCellRenderer());
        linkedUserTableModel = new LinkedUserTableModel();
        tbLinkedUser.setModel(linkedUserTableModel);
        tbLinkedUser.getColumnModel().getColumn(0).setCellRenderer(new ColourTableCellRenderer());


        // The log and licence tables are created here rather than in initComponents and placed
        // into scroll panes with white viewports.
        tbLogSummary = new LogSummaryTable(logSummaryTableModel);
        JScrollPane spLogSummary = new JScrollPane();

        spLogSummary.getViewport().setBackground(Color.white);
        spLogSummary.setPreferredSize(new Dimension(240, 80));
        spLogSummary.setViewportView(tbLogSummary);
        paLogSummaryPanel.add(spLogSummary);

        paLinkedAdvisorScroller.getViewport().setBackground(Color.white);
        paLinkedAdvisorScroller2.getViewport().setBackground(Color.white);
        paLinkedUserScroller.getViewport().setBackground(Color.white);
        tbUserLicence = new UserLicenceTable(usersLicenceTableModel);

        JScrollPane spUserLicence = new JScrollPane();

        spUserLicence.getViewport().setBackground(Color.white);
        spUserLicence.setPreferredSize(new Dimension(420, 100));
        spUserLicence.setViewportView(tbUserLicence);
        paLicenceList.add(spUserLicence);

        tbUserList = new PersonTable(usersListTableModel, false);
        JScrollPane spUserList = new JScrollPane();

        spUserList.getViewport().setBackground(Color.white);
        spUserList.setPreferredSize(new Dimension(190, 412));
        spUserList.setViewportView(tbUserList);

        paUserListPanel.add(spUserList);

        // String columns in every table use ColourTableCellRenderer.
        tbUserLicence.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        tbUserList.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        tbLinkedAdvisor.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        tbJobQueues.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        tbLinkedUser.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        tbLogSummary.setDefaultRenderer(String.class, new ColourTableCellRenderer());

        // Button texts are translated. The constructor and populatePanel enable Add and Edit only
        // for super-privileged or support users.
        addUsers = new FancyButton(translate("LAB1440"));
        removeUsers = new FancyButton(translate("LAB1438"));
        editUsers = new FancyButton(translate("LAB1220"));
        saveUser = new FancyButton(translate("LAB1285"));
        cancelUser = new FancyButton(translate("LAB1286"));

        addUsers.setPreferredSize(new Dimension(20, 30));
        removeUsers.setPreferredSize(new Dimension(20, 30));
        editUsers.setPreferredSize(new Dimension(50, 30));
        saveUser.setPreferredSize(new Dimension(50, 30));
        cancelUser.setPreferredSize(new Dimension(50, 30));

        cbLinkedAdvisor.setPreferredSize(new Dimension(100, 20));
        // Advisor entries render as "shortname: name", other non-null values use their toString,
        // and null keeps the default rendering.
        DefaultListCellRenderer linkedAdvisorCustomRenderer = new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null && value instanceof AdvisorBean) {
                    AdvisorBean advisor = (AdvisorBean) value;
                    setText(advisor.getShortname() + ": " + advisor.getName());
                } else if (value != null) {
                    setText("" + value);
                }
                return this;
            }
        };
        cbLinkedAdvisor.setRenderer(linkedAdvisorCustomRenderer);

        JPanel paUserEdit = new JPanel(new FlowLayout());
        JPanel paUserCancel = new JPanel(new FlowLayout());

        paUserEdit.add(removeUsers);
        paUserEdit.add(editUsers);
        paUserEdit.add(addUsers);

        paUserCancel.add(cancelUser);
        paUserCancel.add(saveUser);

        // Card names are the translated strings in EDIT_USER_PANEL and SAVE_USER_PANEL.
        // showEditUserPanel and showSaveUserPanel use the same fields, so the keys always match.
        paUserButtonPanel.add(paUserEdit, EDIT_USER_PANEL);
        paUserButtonPanel.add(paUserCancel, SAVE_USER_PANEL);


        // Second listener on pbResetPassword (the first is empty). It acts only when an existing
        // user is displayed (ID above 0). After the dialog it fetches the detail again so
        // displayUserPassword can show the new password. Failures are only logged.
        pbResetPassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (currentlySelectedUserID > 0) {
                    try {
                        new ResetPasswordDialog(CRMControl.getCRMFrame(), true, currentlySelectedUserID).setVisible(true);
                        AdvisorUserDetail advisorUser = WebServiceClientFactory.getAdvisorClient().getAdvisorUserDetail(currentlySelectedUserID, true, false);
                        displayUserPassword(advisorUser);
                    } catch (Exception ex) {
                        logger.error(ex.getMessage(), ex);
                    }
                }
            }
        });


        // Moves the chosen advisor from the combo into the linked table and clears the combo
        // selection, so the combo cannot offer it twice. With nothing selected it shows an error.
        // Nothing reaches the server until saveUser.
        pbLinkedAdvisorAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                int selected = cbLinkedAdvisor.getSelectedIndex();
                if (selected > -1) {
                    AdvisorBean advisor = (AdvisorBean) cbLinkedAdvisor.getItemAt(selected);
                    linkedAdvisorTableModel.addInstance(advisor);
                    cbLinkedAdvisor.removeItemAt(selected);
                    cbLinkedAdvisor.setSelectedIndex(-1);
                } else {
                    CRMControl.getCRMFrame().handleError(translate("LAB1687"));
                }
            }
        });

        // Moves the chosen job queue into the subscription table. If the logged-in user's UID is
        // 42 and user 42 is on screen, adding a queue also sets hasUserChangedOwnJobQueues.
        pbJobQueueAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                int selected = cbJobQueueSelector.getSelectedIndex();
                if (selected > -1) {
                    JobQueueBean jobQueue = (JobQueueBean) cbJobQueueSelector.getItemAt(selected);
                    linkedJobQueuesTableModel.addInstance(jobQueue);
                    cbJobQueueSelector.removeItemAt(selected);
                    cbJobQueueSelector.setSelectedIndex(-1);
                    if (CRMControl.getDataSource().getUser().getUIDAsLong() == currentlySelectedUserID) {
                        hasUserChangedOwnJobQueues = true;
                    }
                } else {
                    CRMControl.getCRMFrame().handleError("Select a job queue to add.");
                }
            }
        });


        // Uses the lead selection index, the row most recently touched in the table. The removed
        // advisor goes back to the end of the combo.
        pbLinkedAdvisorRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                int selected = tbLinkedAdvisor.getSelectionModel().getLeadSelectionIndex();
                if (selected > -1) {
                    AdvisorBean advisor = linkedAdvisorTableModel.getInstance(selected);
                    linkedAdvisorTableModel.removeInstance(selected);
                    cbLinkedAdvisor.addItem(advisor);
                } else {
                    CRMControl.getCRMFrame().handleError(translate("LAB1688"));
                }
            }
        });

        // Same as advisor removal, and editing the logged-in user's own subscriptions sets
        // hasUserChangedOwnJobQueues.
        pbJobQueueRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                int selected = tbJobQueues.getSelectionModel().getLeadSelectionIndex();
                if (selected > -1) {
                    JobQueueBean jobQueue = linkedJobQueuesTableModel.getInstance(selected);
                    linkedJobQueuesTableModel.removeInstance(selected);
                    cbJobQueueSelector.addItem(jobQueue);
                    if (CRMControl.getDataSource().getUser().getUIDAsLong() == currentlySelectedUserID) {
                        hasUserChangedOwnJobQueues = true;
                    }
                } else {
                    CRMControl.getCRMFrame().handleError("Select a job queue to remove.");
                }
            }
        });


        // Swing fires one item event for the deselected entry and one for the selected entry, so
        // each filter change rebuilds the list twice, both times from the new selection. The
        // selected item's toString is matched against the translated labels, and unmatched text
        // falls back to ALL_STATUS. The form is then cleared because the shown user may have left
        // the list.
        cbUserFilter.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                JComboBox cb = (JComboBox) event.getSource();
                String valueSelected = cb.getSelectedItem().toString();
                changeUserList(valueSelected);
                clearEntryfields();
            }
        });





        // Reacts only to the final selection event. getMinSelectionIndex takes the topmost
        // selected row, and an empty selection (-1) is ignored. Any Throwable is logged so a
        // failed load does not escape into the table's event dispatch.
        tbUserList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                try {
                    if (!e.getValueIsAdjusting()) {
                        ListSelectionModel model = (ListSelectionModel) e.getSource();
                        if (model.getMinSelectionIndex() >= 0) {
                            AdvisorUser advisorUser = (AdvisorUser) usersListTableModel.getInstances().get(model.getMinSelectionIndex());
                            userSelected(advisorUser);
                        }
                    }
                } catch (Throwable ex) {
                    logger.error(ex.getMessage(), ex);
                }
            }

        });

        // Save runs saveUser, which leaves the form in edit mode if validation fails.
        saveUser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                saveUser();
            }
        });

        // Cancel locks the form, then restores it. A new user (ID 0) is cleared; an existing one
        // is fetched from the server again, dropping unsaved edits, links and subscriptions. The
        // job queue flag is reset because those edits are discarded.
        cancelUser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                enableEntryFields(false, true);
                if (currentlySelectedUserID == 0) {
                    clearEntryfields();
                } else {
                    try {
                        displayUserDetails(WebServiceClientFactory.getAdvisorClient().getAdvisorUserDetail(currentlySelectedUserID, false, false));
                    } catch (Exception ex) {
                        logger.error(ex.getMessage(), ex);
                    }
                }
                showEditUserPanel();
                hasUserChangedOwnJobQueues = false;
            }
        });


        // enableAdd true keeps the user ID field locked while an existing user is edited.
        editUsers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                enableEntryFields(true, true);
                showSaveUserPanel();
            }
        });

        // ID 0 marks a new user, so saveUser takes its create path. enableAdd false leaves the
        // user ID field editable.
        addUsers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {

                currentlySelectedUserID = 0;
                clearEntryfields();
                enableEntryFields(true, false);
                showSaveUserPanel();
                // Fills edPassword with a server-generated password; saveUser sends it as the new
                // user's password.
                edPassword.setText(WebServiceClientFactory.getAdvisorClient().generatePassword());
            }
        });



    }


    /**
     * Instance field initialisers all run before the constructor body, so jbInit can already use
     * these card names.
     */
    final private String EDIT_USER_PANEL = translate("LAB1480");
    final private String SAVE_USER_PANEL = translate("LAB1481");

    private void showSaveUserPanel() {
        CardLayout cardLayout = (CardLayout) paUserButtonPanel.getLayout();
        cardLayout.show(paUserButtonPanel, SAVE_USER_PANEL);
    }

    private void showEditUserPanel() {
        CardLayout cardLayout = (CardLayout) paUserButtonPanel.getLayout();
        cardLayout.show(paUserButtonPanel, EDIT_USER_PANEL);
    }
    /**
     * True only while the form is unlocked for a privileged user; enableEntryFields recomputes it
     * each time.
     */
    private boolean isInEditMode = false;

    public boolean isInEditMode() {
        return isInEditMode;
    }

    /**
     * Resets the form to an empty new-user state: blank text, first status and licence entries,
     * empty link tables, every advisor and job queue back in the combos, and no privileges ticked.
     * An exception is logged and leaves the form partly reset.
     */
    private void clearEntryfields() {
        if (this.panelPopulated) {

            try {
                edUserId.setText("");

                // Index 0 is the Active label after populatePanel, and for cbLicence the first
                // entry in sorted order.
                cbStatus.setSelectedIndex(0);
                edSurname.setText("");
                edFirstName.setText("");
                laUserUIdTxt.setText("");
                edPassword.setText("");
                cbLicence.setSelectedIndex(0);
                edEmail.setText("");
                pbResetPassword.setEnabled(false);
                
                linkedUserTableModel.setInstances(new ArrayList<AdvisorUser>());
                
                linkedAdvisorTableModel.setData(new ArrayList<AdvisorBean>());
                cbLinkedAdvisor.removeAllItems();
                // Unlike displayUserDetails, this offers every advisor returned, including those
                // with status 2.
                List<AdvisorBean> advisors = rpcClient.getAdvisors();
                for (AdvisorBean advisor : advisors) {
                    cbLinkedAdvisor.addItem(advisor);
                }
                cbLinkedAdvisor.setSelectedIndex(-1);
                
                linkedJobQueuesTableModel.setData(new ArrayList<JobQueueBean>());
                // Refills the selector with every job queue. The subscription table was just
                // emptied, so nothing is offered twice.
                refreshJobQueueFilterComboBox();
                cbJobQueueSelector.setSelectedIndex(-1);
                
                // An empty list unticks every node in both trees.
                privilegeTree.selectNodes(new ArrayList<UserPrivilege>(0));
                privilegeTree2.selectNodes(new ArrayList<UserPrivilege>(0));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * enable asks for edit mode, which is granted only to super-privileged or support users. For
     * such a user, (true, false) unlocks every field including user ID, and (true, true) leaves
     * only the user ID locked. The password field stays disabled in every mode, and Copy All is
     * always enabled.
     */
    private void enableEntryFields(boolean enable, boolean enableAdd) {
        isInEditMode = (enable && (user.hasUserMaintenanceSuperPrivilege() || isSupportUser));

        edUserId.setEnabled(isInEditMode && !enableAdd);
        cbStatus.setEnabled(isInEditMode);
        edSurname.setEnabled(isInEditMode);
        edFirstName.setEnabled(isInEditMode);
        edPassword.setEnabled(false);
        cbLicence.setEnabled(isInEditMode);
        edEmail.setEnabled(isInEditMode);
        pbLinkedAdvisorAdd.setEnabled(isInEditMode);        
        pbLinkedAdvisorRemove.setEnabled(isInEditMode);
        cbLinkedAdvisor.setEnabled(isInEditMode);
        pbJobQueueAdd.setEnabled(isInEditMode);
        pbJobQueueRemove.setEnabled(isInEditMode);        
        cbJobQueueSelector.setEnabled(isInEditMode);
        pbCopyAll.setEnabled(true);
        // Paste All needs at least one copied code and edit mode. For example, 3 copied codes
        // while viewing read-only still leaves it disabled.
        if (priviligesCopy.size() <= 0 && priviligesCopy2.size() <= 0) {
            pbPasteAll.setEnabled(false);
        } else {
            pbPasteAll.setEnabled(isInEditMode);
        }


    }

    /**
     * Loads the panel inside a determinate progress task of length 13. current advances through
     * fixed step values (7 jumps to 11, then 13) for the dialog to display. A failure after the
     * status combo and company label are set is logged and skips the remaining loads, but current
     * still ends at 13.
     */
    public void populatePanel() {

        CRMControl.getCRMFrame().showProgressDialog(translate("LAB1489"), new LongDeterminateTask() {

            private int current = 0;

            public void start() {

                // The status combo holds label strings in the order active, suspended, obsolete.
                // getStatusId and setStatusFromCode match these texts, not codes.
                cbStatus.removeAllItems();
                cbStatus.addItem(translate("LAB1490")); // User Active
                cbStatus.addItem(translate("LAB1491")); // User Suspended
                cbStatus.addItem(translate("LAB1492")); // User Obsolete
                cbStatus.setSelectedIndex(0);

                current = 1;
                // Shows the name of the company, from the data source's list, whose UID equals the
                // logged-in user's company UID. If none matches, the label keeps its current text.
                Company myCompany = CRMControl.getDataSource().getUser().getCompany();
                List<Company> companies = CRMControl.getDataSource().getCompanyInstances();
                for (Company company : companies) {
                    if (company.getUID().equals(myCompany.getUID())) {
                        laCompany.setText(company.getName());
                    }
                }
                current = 2;

                try {
                    List userListTableBeanList = new ArrayList();

                    List<AdvisorUser> users = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();

                    current = 3;
                    setUsersList(users);
                    current = 4;
                    // Builds both privilege trees; this must happen before any user is displayed,
                    // because displayUserDetails and clearEntryfields read the trees.
                    displayApplicatonPrivileges();
                    current = 5;
                    for (AdvisorUser advisorUser : users) {
                        userListTableBeanList.add(advisorUser);
                    }
                    current = 6;
                    // The model first receives the full list and is then narrowed to active users,
                    // matching the filter's default selection.
                    usersListTableModel.setData(userListTableBeanList);
                    changeUserList(ACTIVE_USER_ENTRY);
                    current = 7;
                    // Fills cbLicence and the licence table without sending counts back to
                    // central.
                    populateLicenseSummaryInformation(false);

                    current = 11;

                } catch (Exception e) {
                    logger.error(e.getMessage(), e);

                }
                current = 13;
            }

            public int getLengthOfTask() {
                return 13;
            }

            public int getCurrent() {
                return current;
            }
        });
        // Set after the dialog call returns; clearEntryfields only acts from here on.
        panelPopulated = true;

        // Empties the linked users, advisors and job queues tables and the privilege description,
        // since no user is selected yet.
        List linkedUserList = new ArrayList();
        linkedUserTableModel.setInstances(linkedUserList);

        List linkedAdvisorList = new ArrayList();
        linkedAdvisorTableModel.setData(linkedAdvisorList);

        List linkedJobQueueList = new ArrayList();
        linkedJobQueuesTableModel.setData(linkedJobQueueList);

        edPrivilegeDescription.setText("");
        // Re-applies the same permission rule the constructor uses for Add and Edit.
        boolean hasEdit = (user.hasUserMaintenanceSuperPrivilege() || isSupportUser);
        editUsers.setEnabled(hasEdit);
        addUsers.setEnabled(hasEdit);
    }

    /**
     * Rebuilds the table from the full users list. It keeps users whose status equals the code for
     * the label, or everyone for ALL_STATUS. For example, the suspended label gives 0, so only
     * users whose getStatus() is 0 stay. Does nothing while the list is null.
     */
    private void changeUserList(String valueSelected) {
        try {
            List userListTableBeanList = new ArrayList();
            List<AdvisorUser> users = this.getUsersList();

            if (users != null) {
                int status = digitFormOfStatus(valueSelected);
                for (AdvisorUser advisorUser : users) {
                    int userStatus = advisorUser.getStatus();
                    if (userStatus == status) {
                        userListTableBeanList.add(advisorUser);
                    } else if (status == ALL_STATUS) {
                        userListTableBeanList.add(advisorUser);
                    }
                }

                usersListTableModel.setData(userListTableBeanList);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Maps filter labels to codes: suspended 0, active 1, obsolete 2, and anything else, including
     * the All label, ALL_STATUS.
     */
    private int digitFormOfStatus(String statusName) {
        if (statusName.equals(this.translate("LAB1477"))) {
            return 0;
        } else if (statusName.equals(ACTIVE_USER_ENTRY)) {
            return 1;
        } else if (statusName.equals(this.translate("LAB1478"))) {
            return 2;
        } else {
            return ALL_STATUS;
        }
    }
    /**
     * 0 means no user or a new unsaved user. A value above 0 is the UID of the displayed user,
     * which reset, cancel, save and the licence refresh use to fetch it from the server again.
     */
    private long currentlySelectedUserID = 0;

    /**
     * Fills every control from one AdvisorUserDetail. The UID is stored first so it stays set even
     * if a later step throws. Failures are logged and leave the remaining controls as they were.
     */
    private void displayUserDetails(AdvisorUserDetail advisorDetail) {

        this.currentlySelectedUserID = advisorDetail.getUid();

        try {
            // Locks the form, which ends any edit session when another user is displayed.
            enableEntryFields(false, true);

            // If the detail has no linked users array, the linked users table keeps its previous
            // rows.
            AdvisorUser[] users = advisorDetail.getLinkedUsers();
            Set<Long> linkedUserUIDs = new HashSet<Long>();
            if (users != null) {
                List linkedUserList = new ArrayList();
                for (AdvisorUser advisorUser : users) {
                    linkedUserList.add(advisorUser);
                    linkedUserUIDs.add(advisorUser.getUid());
                }
                linkedUserTableModel.setInstances(linkedUserList);
            }

            cbLinkedAdvisor.removeAllItems();
            Set<Long> linkedAdvisorUIDs = new HashSet<Long>();
            long[] advisorUIDs = advisorDetail.getLinkedAdvisors();
            if (advisorUIDs != null) {
                for (long uid : advisorUIDs) {
                    linkedAdvisorUIDs.add(uid);
                }
            }

            //populate the combo box
            List<AdvisorBean> allAdvisors = rpcClient.getAdvisors();
            List<AdvisorBean> tableAdvisors = new ArrayList<AdvisorBean>();
            // Advisors with status 2 are left out of both the combo and the table, and the rest
            // are split by whether their UID is linked. With links {5, 9} and advisors 5 (status
            // 1), 7 (status 1) and 9 (status 2), the table gets [5] and the combo gets [7].
            for (AdvisorBean advisor : allAdvisors) {
                if (advisor.getStatus() != 2) {
                    if (!linkedAdvisorUIDs.contains(advisor.getUid())) {
                        cbLinkedAdvisor.addItem(advisor);
                    } else {
                        tableAdvisors.add(advisor);
                    }
                }
            }
            cbLinkedAdvisor.setSelectedIndex(-1);

            //populate the table
            linkedAdvisorTableModel.setData(tableAdvisors);
            
            // Job queues are split the same way between combo and table, with no status filter.
            cbJobQueueSelector.removeAllItems();
            Set<Long> linkedJobQueuesUIDs = new HashSet<Long>();
            long[] jobQueueUIDs = advisorDetail.getJobQueueSubscriptionIds();
            if (jobQueueUIDs != null) {
                for (long uid : jobQueueUIDs) {
                    linkedJobQueuesUIDs.add(uid);
                }
            }

            //populate the combo box
            List<JobQueueBean> allJobQueues = rpcClient.getJobQueues();
            List<JobQueueBean> tableJobQueues = new ArrayList<JobQueueBean>();
            for (JobQueueBean jobQueue : allJobQueues) {
                if (!linkedJobQueuesUIDs.contains(jobQueue.getUid())) {
                    cbJobQueueSelector.addItem(jobQueue);
                } else {
                    tableJobQueues.add(jobQueue);
                }
            }
            cbJobQueueSelector.setSelectedIndex(-1);

            //populate the table
            linkedJobQueuesTableModel.setData(tableJobQueues);

            // A null privilege array is treated as no privileges.
            UserPrivilege[] userPrivs = advisorDetail.getPrivileges();

            if (userPrivs == null) {
                userPrivs = new UserPrivilege[0];
            }

            List<ApplicationPrivilege> allPrivilegesM2APro = privilegeTree.getAllPrivileges();
            List<ApplicationPrivilege> allPrivilegesM2A2 = privilegeTree2.getAllPrivileges();

            List<UserPrivilege> privsList = new ArrayList<UserPrivilege>();
            List<UserPrivilege> privsList2 = new ArrayList<UserPrivilege>();
            // Each user privilege goes to every tree that offers its code, so a code present in
            // both trees is ticked in both. Codes neither tree knows are not shown.
            for (UserPrivilege userPrivilege : userPrivs) {
                for (ApplicationPrivilege priv : allPrivilegesM2APro) {
                    if (userPrivilege.getCode().equals(priv.getCode())) {
                        privsList.add(userPrivilege);
                        break;
                    }
                }
                for (ApplicationPrivilege priv : allPrivilegesM2A2) {
                    if (userPrivilege.getCode().equals(priv.getCode())) {
                        privsList2.add(userPrivilege);
                        break;
                    }
                }

            }

            privilegeTree.selectNodes(privsList);
            privilegeTree2.selectNodes(privsList2);

            // Text fields are set after the trees, so a failure in the link or privilege steps
            // leaves the previous user's text on screen.
            edUserId.setText(advisorDetail.getUserID());

            edFirstName.setText(advisorDetail.getFirstName());
            edSurname.setText(advisorDetail.getSurname());
            displayUserPassword(advisorDetail);
            edEmail.setText(advisorDetail.getEmail());
            laUserUIdTxt.setText(String.valueOf(advisorDetail.getUid()));

            // Selects the licence whose pool ID matches the user's licence. The items must already
            // be LicenseSummary objects from populateLicenseSummaryInformation. If nothing
            // matches, the previous selection stays.
            for (int i = 0; i < cbLicence.getItemCount(); i++) {
                LicenseSummary licenseSummary = (LicenseSummary) cbLicence.getItemAt(i);
                if (licenseSummary.getLicensePoolM2ID() == advisorDetail.getLicense().getLicensePoolm2ID()) {
                    cbLicence.setSelectedIndex(i);
                    break;
                }
            }

            // An unknown status code shows as Active; see setStatusFromCode.
            setStatusFromCode(advisorDetail.getStatus(), cbStatus);

            Company myCompany = CRMControl.getDataSource().getUser().getCompany();

            // Shows the logged-in user's company name, not one taken from the detail.
            laCompany.setText(myCompany.getName());

            // Each event code becomes a translated description: 1 log on (with the event data
            // appended when present), 2 log out, 3 password change, 4 to 6 their own
            // LogSummaryConstants entries, 7 a fixed text, and any other code the failed-login
            // text. If the service returns null, the log table keeps its previous rows.
            List<AdvisorUserEventLog> advisorUserEventLogs = WebServiceClientFactory.getAdvisorClient().getEventLogForUser(advisorDetail.getUid());
            List<LogSummaryBean> logSummaryList = new ArrayList<LogSummaryBean>();
            if (advisorUserEventLogs != null) {
                String description = "";
                for (AdvisorUserEventLog eventLog : advisorUserEventLogs) {
                    int eventCode = eventLog.getEventCode();
                    String eventData = eventLog.getEventData();
                    switch (eventCode) {
                        case 1:
                            description = translate(LogSummaryConstants.LOG_ON);
                            if (eventData != null) {
                                description += ' ' + eventData;
                            }
                            break;
                        case 2:
                            description = translate(LogSummaryConstants.LOG_OUT);
                            break;
                        case 3:
                            description = translate(LogSummaryConstants.PASSWORD_CHANGE);
                            break;
                        case 4:
                            description = translate(LogSummaryConstants.SHOW_NAME_M2);
                            break;
                        case 5:
                            description = translate(LogSummaryConstants.LOG_FAILED);
                            break;
                        case 6:
                            description = translate(LogSummaryConstants.LOGON_NO_LICENSE);
                            break;
                        case 7:
                            description = "MS Office DLL version";
                            break;
                        default:
                            description = translate(LogSummaryConstants.LOG_FAILED);
                            break;

                    }
                    String time = eventLog.getTimeStamp();
                    Date date = new Date(time);
                    // The bean keeps the raw timestamp string, the event data and the event code
                    // as its type.
                    LogSummaryBean logSummaryBean = new LogSummaryBean(description, eventLog.getTimeStamp(), eventData);
                    logSummaryBean.setEventType(eventLog.getEventCode());
                    logSummaryList.add(logSummaryBean);
                }
                logSummaryTableModel.setInstances(logSummaryList);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Splits the central privilege catalogue into two lists by product. For each product link, the
     * delivery package for that product ID supplies a short name, and M2Product.getByDescription
     * resolves it. Links with no package or an unresolved name are skipped. A privilege linked to
     * both products goes into both lists, and one linked twice to the same product is added twice.
     */
    private void displayApplicatonPrivileges() {
        try {
            List<PrivilegeBean> privileges = WebServiceClientFactory.getM2CentralClient().getPrivileges();
            Map<Long, DeliveryPkgM2Bean> deliveryPackagesByProduct = WebServiceClientFactory.getM2CentralClient().getDeliveryPkgs();
            List<ApplicationPrivilege> appPrivileges = new ArrayList<ApplicationPrivilege>();
            List<ApplicationPrivilege> appPrivileges2 = new ArrayList<ApplicationPrivilege>();

            for (int i = 0; i < privileges.size(); i++) {
                PrivilegeBean privilege = privileges.get(i);
                if (privilege.getPrivilegeProducts() != null) {
                    for (PrivilegeProductBean privilegeProductBean : privilege.getPrivilegeProducts()) {

                        if (deliveryPackagesByProduct.get(privilegeProductBean.getProductId()) != null) {
                            M2Product product = M2Product.getByDescription(deliveryPackagesByProduct.get(privilegeProductBean.getProductId()).getShortname());
                            if (product != null && AdvisorLiterals.M2Product.M2AdvisorPro.equals(product)) {
                                appPrivileges.add(createApplicationPrivilege(privilege));
                            }
                            if (product != null && AdvisorLiterals.M2Product.M2Advisor2.equals(product)) {
                                appPrivileges2.add(createApplicationPrivilege(privilege));
                            }
                        }
                    }
                }
            }
            // Each tree gets its list, the shared description area, this panel and its product
            // constant, and is added to its own tab.
            privilegeTree = new PrivilegeTree(appPrivileges, edPrivilegeDescription, this, M2Product.M2AdvisorPro);
            privilegeTree.setPreferredSize(new Dimension(234, 311));
            paPrivilegePanel.add(privilegeTree);

            privilegeTree2 = new PrivilegeTree(appPrivileges2, edPrivilegeDescription, this, M2Product.M2Advisor2);
            privilegeTree2.setPreferredSize(new Dimension(234, 311));
            paPrivilegePanel2.add(privilegeTree2);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // A failure is logged and reported with the exception message appended, and the trees
            // may stay unbuilt.
            CRMControl.getCRMFrame().handleError(translate("LAB1493") + e.getMessage());
        }
    }

    /**
     * Inverse of setStatusFromCode: active label 1, suspended 0, obsolete 2. Any other text gives
     * -1, which saveUser would then set as the status.
     */
    private int getStatusId(String code) {
        if (code.equals(translate("LAB1490"))) {
            return 1;
        } else if (code.equals(translate("LAB1491"))) {
            return 0;
        } else if (code.equals(translate("LAB1492"))) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Defaults to the active label, so an unknown code such as 5 shows Active. Selection works by
     * text, so it depends on cbStatus holding the labels that populatePanel adds.
     */
    private void setStatusFromCode(int status, JComboBox cbStatusBox) {
        String statusName = translate("LAB1490");
        switch (status) {
            case 0:
                statusName = translate("LAB1491"); //User Suspended
                break;
            case 1:
                statusName = translate("LAB1490"); //User Active
                break;
            case 2:
                statusName = translate("LAB1492"); //User Obsolete
                break;
        }

        cbStatusBox.setSelectedItem(statusName);
    }

    public void setPrivilegeDescription(String description) {
        edPrivilegeDescription.setText(description);
    }

    /**
     * Validates the form, builds an AdvisorUserDetail and saves it inside an indeterminate
     * progress task. It then updates and reselects the list row, and finally refreshes licence
     * counts with commit to central. Validation failures and save errors return early and skip
     * that refresh; an exception while building the detail is reported, and the refresh still
     * runs.
     */
    private void saveUser() {
        try {

            // User ID and first name must not be blank; surname and email may be empty.
            if (edUserId.getText().trim().length() == 0) {

                CRMControl.getCRMFrame().handleError(translate("LAB1494"));
                return;
            }

            if (edFirstName.getText().trim().length() == 0) {

                CRMControl.getCRMFrame().handleError(translate("LAB1495"));
                return;
            }

            // IDs starting with "m2" in any case are refused, such as "M2Admin" or "m2test", while
            // "am2" passes. The check uses the untrimmed text, so " m2x" passes it.
            if (edUserId.getText().toLowerCase().startsWith("m2")) {

                CRMControl.getCRMFrame().handleError("Please enter valid user ID");
                return;
            }

            final AdvisorServiceRPCClient advisorClient = WebServiceClientFactory.getAdvisorClient();
            final AdvisorUserDetail saveUser = new AdvisorUserDetail();
            AdvisorUserDetail currentUser = null;
            int userIndex = 0;

            // For an existing user, the server copy is the base, so fields the form does not show
            // are kept, and userIndex records the selected row. For a new user only the password
            // from edPassword is set, and the UID stays 0.
            if (currentlySelectedUserID > 0) {
                userIndex = tbUserList.getSelectionModel().getLeadSelectionIndex();
                currentUser = advisorClient.getAdvisorUserDetail(currentlySelectedUserID, true, false);
                saveUser.copy(currentUser);
            } else {
                saveUser.setPassword(edPassword.getText());
            }

            // Central licence totals are fetched before the save and sent with it.
            final List<LicenseCount> centralCounts = getCentralLicenseCounts();

            saveUser.setUserID(edUserId.getText().trim());
            // Status comes from the selected label text through getStatusId.
            saveUser.setStatus(getStatusId(cbStatus.getSelectedItem().toString()));
            saveUser.setSurname(edSurname.getText().trim());
            saveUser.setFirstName(edFirstName.getText().trim());

            saveUser.setUid(this.currentlySelectedUserID);

            Company myCompany = CRMControl.getDataSource().getUser().getCompany();
            // The company UID string must parse as a long; otherwise NumberFormatException aborts
            // the save and is reported by the catch below.
            saveUser.setCompanyUID(Long.parseLong(myCompany.getUID()));

            saveUser.setEmail(edEmail.getText().trim());

            AdvisorLicenseType license = new AdvisorLicenseType();
            LicenseSummary licenseSummary = (LicenseSummary) cbLicence.getSelectedItem();
            // An entry with an empty licence type is refused. The synthetic no-rights entry has
            // type NORIGHTS and passes.
            if (licenseSummary.getLicenseType().length() == 0) {
                CRMControl.getCRMFrame().handleError(translate("LAB1496"));
                return;
            }
            license.setCode(licenseSummary.getLicenseType());
            license.setLicensePoolm2ID(licenseSummary.getLicensePoolM2ID());
            saveUser.setLicense(license);


            // Indexes the catalogue by code so each selected privilege can carry its central UID.
            // A code missing from the catalogue gets null.
            List<PrivilegeBean> privileges = WebServiceClientFactory.getM2CentralClient().getPrivileges();
            Map<String, Long> privilegeIndex = new HashMap<String, Long>();
            for (PrivilegeBean priv : privileges) {
                privilegeIndex.put(priv.getCode(), priv.getUid());
            }

            List<UserPrivilege> userPrivileges = privilegeTree.getUserPrivileges();
            List<UserPrivilege> userPrivileges2 = privilegeTree2.getUserPrivileges();

            // Merges both trees' selections. contains depends on UserPrivilege equality to drop a
            // privilege ticked in both trees.
            List<UserPrivilege> allUserPrivileges = new ArrayList<UserPrivilege>();
            allUserPrivileges.addAll(userPrivileges);
            //Combine the user priviliges from the two priviliges tree.
            if (userPrivileges2 != null) {
                for (UserPrivilege priv : userPrivileges2) {
                    if (!allUserPrivileges.contains(priv)) {
                        allUserPrivileges.add(priv);
                    }
                }
            }

            for (UserPrivilege userPriv : allUserPrivileges) {
                Long privilegeM2Id = privilegeIndex.get(userPriv.getCode());
                userPriv.setGlobalPrivilegeM2Id(privilegeM2Id);
            }
            saveUser.setPrivileges(allUserPrivileges.toArray(new UserPrivilege[allUserPrivileges.size()]));

            // Linked users are taken unchanged from the table model, which this panel fills only
            // from server data.
            saveUser.setLinkedUsers(linkedUserTableModel.getInstances().toArray(new AdvisorUser[0]));

      //advisors
            List<AdvisorBean> linkedAdvisors = linkedAdvisorTableModel.getInstances();
            long[] linkedAdvisorIds = new long[linkedAdvisors.size()];
            for (int i = 0; i < linkedAdvisors.size(); i++) {
                linkedAdvisorIds[i] = linkedAdvisors.get(i).getUid();
            }
            // Advisors and job queues are sent as UID arrays in table order; empty tables give
            // empty arrays, not null.
            saveUser.setLinkedAdvisors(linkedAdvisorIds);

      //Job queues
            List<JobQueueBean> linkedJobQueues = linkedJobQueuesTableModel.getInstances();
            long[] linkedJobQueueIds = new long[linkedJobQueues.size()];
            for (int i = 0; i < linkedJobQueues.size(); i++) {
                linkedJobQueueIds[i] = linkedJobQueues.get(i).getUid();
            }
            saveUser.setJobQueueSubscriptionIds(linkedJobQueueIds);

            // The server call runs inside the progress task, which also sets the error flag and
            // the job queue notification. On failure the message is cut after the Axis fault class
            // name, so "org.apache.axis2.AxisFault: User exists" becomes " User exists" before
            // handleMessageLater shows it.
            CRMControl.getCRMFrame().showProgressDialog(translate("LAB1497") + saveUser.getUserID(), new LongIndeterminateTask() {
                public void start() {
                    try {
                        advisorClient.saveAdvisorUser(saveUser, centralCounts);
                        UsersPanel.this.setError(false);
                        // Listeners are told to reload job queues only after a successful save
                        // that changed the logged-in user's own subscriptions.
                        if (hasUserChangedOwnJobQueues) {
                            AlertsController.instance().notifyJobQueueUpdated(null);
                            hasUserChangedOwnJobQueues = false;
                        }
                    } catch (Throwable e) {
                        UsersPanel.this.setError(true);
                        logger.error(e.getMessage(), e);
                        String message = e.getMessage();
                        int faultStrIndex = message == null ? -1 : message.indexOf("org.apache.axis2.AxisFault");
                        if (faultStrIndex > -1) {
                            message = message.substring(faultStrIndex + "org.apache.axis2.AxisFault".length() + 1);
                        }
                        CRMControl.getCRMFrame().handleMessageLater("An error occurred: " + message);
                    }
                    this.setDone(true);
                }
            });

            // Read after the dialog call, so it reflects this save only if the task has finished
            // by the time showProgressDialog returns.
            if (isError) {
                return;
            }

            // For an existing user, the cached detail takes the saved values, and the selected
            // list row gets the new status and user name in place. For a new user, a minimal
            // AdvisorUser is appended to the table model, and userIndex becomes its row.
            if (currentUser != null) {
                currentUser.copy(saveUser);
                int selIndex = tbUserList.getSelectionModel().getLeadSelectionIndex();
                AdvisorUser listUser = (AdvisorUser) usersListTableModel.getInstance(selIndex);
                listUser.setStatus(currentUser.getStatus());
                listUser.setUserName(currentUser.getUserName());

            } else {
                System.out.println(translate("LAB1498") + saveUser.getUid());
                AdvisorUser proxyUser = new AdvisorUser();
                proxyUser.setStatus(saveUser.getStatus());
                proxyUser.setUid(saveUser.getUid());
                proxyUser.setUserID(saveUser.getUserID());
                proxyUser.setUserName(saveUser.getUserName());
                userIndex = usersListTableModel.addInstance(proxyUser);
                this.currentlySelectedUserID = proxyUser.getUid();
            }
            showEditUserPanel();
            enableEntryFields(false, true);
            usersListTableModel.fireTableDataChanged();
            // Clearing the selection and then selecting the row fires the selection listener,
            // which loads the saved user from the server again through userSelected.
            ListSelectionModel selModel = tbUserList.getSelectionModel();
            selModel.clearSelection();
            selModel.addSelectionInterval(userIndex, userIndex);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError(translate("LAB1499") + e.getMessage());
        }
        // Recomputes used counts and pushes them to central after every save attempt that reaches
        // this point, including one that failed while building the detail.
        CRMControl.getCRMFrame().showProgressDialog(translate("LAB1500"), new LongIndeterminateTask() {
            public void start() {
                try {
                    populateLicenseSummaryInformation(true);
                    this.setDone(true);
                } catch (Throwable e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                    this.setDone(true);
                }
            }
        });
    }
    /**
     * Written by the save task and read by saveUser after the dialog. Each successful save resets
     * it to false.
     */
    private boolean isError = false;

    private void setError(boolean isError) {
        this.isError = isError;
    }

    /**
     * Turns each central licence summary into a LicenseCount holding its total count, description,
     * type, and pool ID as UID.
     */
    private List<LicenseCount> getCentralLicenseCounts() throws Exception {
        List<LicenseSummary> centralLicenses = WebServiceClientFactory.getM2WebClient().getLicenseSummaries();
        List<LicenseCount> results = new ArrayList<LicenseCount>();
        for (LicenseSummary licenseSummary : centralLicenses) {
            LicenseCount count = new LicenseCount();
            count.setCount(licenseSummary.getLicenseTotalCount());
            count.setLicenseDescription(licenseSummary.getLicenseDescription());
            count.setLicenseType(licenseSummary.getLicenseType());
            count.setUid(licenseSummary.getLicensePoolM2ID());
            results.add(count);
        }
        return results;
    }

    /**
     * Rebuilds cbLicence and the licence table from the central summaries plus a synthetic
     * no-rights entry, sorted by LicenseSummary's natural order. For a displayed user it fetches
     * the detail and selects the matching pool. Used counts come from the controller's counts
     * matched by pool ID. When commitCountsToCentral is true, the updated list, including the
     * no-rights entry, is sent back to central.
     */
    private void populateLicenseSummaryInformation(boolean commitCountsToCentral) throws Exception {
        List<LicenseSummary> centralLicenses = WebServiceClientFactory.getM2WebClient().getLicenseSummaries();
        List<LicenseCount> ctrlLicenses = WebServiceClientFactory.getAdvisorClient().getLicenseCounts();

        cbLicence.removeAllItems();

        LicenseSummary noRightsLicense = new LicenseSummary();
        noRightsLicense.setName(translate("LAB1501"));
        noRightsLicense.setLicenseDescription(translate("LAB1501"));
        noRightsLicense.setLicenseType("NORIGHTS");
        // Added to the same list that is committed to central and shown in the table.
        centralLicenses.add(noRightsLicense);
        Collections.sort(centralLicenses);

        AdvisorUserDetail currentUser = null;
        if (currentlySelectedUserID > 0) {
            currentUser = WebServiceClientFactory.getAdvisorClient().getAdvisorUserDetail(currentlySelectedUserID, true, false);
        }
        for (int i = 0; i < centralLicenses.size(); i++) {
            LicenseSummary licenseSummary = centralLicenses.get(i);
            cbLicence.addItem(licenseSummary);

            if (currentlySelectedUserID > 0) {
                if (currentlySelectedUserID > 0) {
                    // Every entry whose pool ID equals the user's licence pool is selected in
                    // turn, so the last match wins.
                    if (currentUser.getLicense().getLicensePoolm2ID() == licenseSummary.getLicensePoolM2ID()) {
                        cbLicence.setSelectedIndex(i);
                    }
                }
            }
        }
        // A user whose licence code is NORIGHTS gets the synthetic entry, overriding any pool ID
        // match.
        if (currentlySelectedUserID > 0) {
            AdvisorLicenseType type = currentUser.getLicense();
            if (type != null && type.getCode().equals("NORIGHTS")) {
                cbLicence.setSelectedItem(noRightsLicense);
            }
        }

        // The -1 total is set after the entry is in the combo but before the counts are committed
        // or shown.
        noRightsLicense.setLicenseTotalCount(-1);

        for (LicenseSummary licenseSummary : centralLicenses) {
            for (LicenseCount licenseCount : ctrlLicenses) {
                // Matches by pool ID and uses the first matching count for both the actual and the
                // used count. A summary with pool 12 and a controller count {uid 12, count 7}
                // shows 7 used. Summaries without a match keep the counts central returned.
                if (licenseSummary.getLicensePoolM2ID() == licenseCount.getUid()) {
                    licenseSummary.setLicenseActualUsedCount(licenseCount.getCount());
                    licenseSummary.setLicenseUsedCount(licenseCount.getCount());
                    break;
                }
            }
        }
        if (commitCountsToCentral) {
            WebServiceClientFactory.getM2WebClient().updateLicensePool(centralLicenses);
        }
        usersLicenceTableModel.setInstances(centralLicenses);
        }

    /**
     * Shows the stored password only when the detail flags it as initial; otherwise edPassword
     * shows a translated placeholder.
     */
    private void displayUserPassword(AdvisorUserDetail advisorDetail) {
        if (advisorDetail.isInitialPassword()) {
            edPassword.setText(advisorDetail.getPassword());
        } else {
            edPassword.setText(translate("LAB1503"));
        }

    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Clears the own-queue flag, fetches the full detail, displays it and shows the Edit card.
     * Reset Password is enabled for super-privileged users, support users and users with the
     * password reset privilege. A fetch failure is logged and reported, and the form keeps its
     * previous content.
     */
    private void userSelected(AdvisorUser advisorUser) {
        try {
            hasUserChangedOwnJobQueues = false;
            AdvisorUserDetail detail = WebServiceClientFactory.getAdvisorClient().getAdvisorUserDetail(advisorUser.getUid(), true, true);
            displayUserDetails(detail);
            showEditUserPanel();
            boolean resetPassword = user.hasUserMaintenanceSuperPrivilege() || isSupportUser || user.hasUserPasswordResetPrivilege();
            pbResetPassword.setEnabled(resetPassword);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("Could not load user detail from the server.");
        }
    }

    /**
     * Reloads every job queue into the selector and tries to reselect the previous item.
     * Reselection takes effect only if the old object equals an item in the new list. Unlike
     * displayUserDetails, it does not exclude queues already in the subscription table.
     */
    private void refreshJobQueueFilterComboBox(){
      Object selectedItem = cbJobQueueSelector.getSelectedItem();
      List<JobQueueBean> jobQueues = rpcClient.getJobQueues();
      cbJobQueueSelector.removeAllItems();
      for (JobQueueBean jobQueue : jobQueues) {
        cbJobQueueSelector.addItem(jobQueue);
      }
      cbJobQueueSelector.setSelectedItem(selectedItem);
    }
    
    /**
     * Called through the JobQueueListener registration. The bean argument is ignored and the whole
     * list is reloaded.
     */
    @Override
    public void notifyJobQueueAdded(JobQueueBean jobQueue) {
      refreshJobQueueFilterComboBox();
    }

    @Override
    public void notifyJobQueueUpdated(JobQueueBean jobQueue) {
      refreshJobQueueFilterComboBox();
    }

    /**
     * Copies privilege codes, not objects, from both trees' current selections and replaces any
     * earlier copy; the paste button shows the total. With 4 codes ticked in the first tree and 2
     * in the second, it reads "Paste All (6)". Paste All is not enabled here; enableEntryFields
     * does that the next time it runs.
     */
    private void handleCopyAllPermitionsButton() {
        priviligesCopy.clear();
        priviligesCopy2.clear();
        for (UserPrivilege up : privilegeTree.getUserPrivileges()) {
            priviligesCopy.add(up.getCode());
        }
        for (UserPrivilege up : privilegeTree2.getUserPrivileges()) {
            priviligesCopy2.add(up.getCode());
        }
        pbPasteAll.setText("Paste All (" + (priviligesCopy.size() + priviligesCopy2.size()) + ")");
    }

    /**
     * After the user confirms, each tree gets back its own copied codes; cancelling changes
     * nothing.
     */
    private void handlePasteAllPermitionsButton() {
        boolean isReplace = CRMControl.getM2UserInterface().showOkCancelDialog("This action will replace all current user priviliges with the copy from clipboard. Continue?");
        if (isReplace) {
            applyAllPrivileges(privilegeTree, priviligesCopy);
            applyAllPrivileges(privilegeTree2, priviligesCopy2);
        }
    }

    /**
     * Builds code-only UserPrivilege objects for each privilege in the target tree whose code was
     * copied, then replaces the tree's selection with them. Copied codes the tree does not offer
     * are dropped, and an empty copy unticks everything.
     */
    public void applyAllPrivileges(PrivilegeTree currentPrivilegeTree, List<String> currentPriviligesCopy) {
        List<UserPrivilege> userPrivileges = new ArrayList<UserPrivilege>();
        for (ApplicationPrivilege appPriv : currentPrivilegeTree.getAllPrivileges()) {
            if (currentPriviligesCopy.contains(appPriv.getCode())) {
                UserPrivilege userPrivilege = new UserPrivilege();
                userPrivilege.setCode(appPriv.getCode());
                userPrivileges.add(userPrivilege);
            }
        }
        currentPrivilegeTree.selectNodes(userPrivileges);
    }

    /**
     * Registers the form's user with Zendesk. The admin email and API token come Base64-encoded
     * from the web client's security specs and are decoded with the platform charset. The name
     * sent is first name, a space, then surname. An exception and a false result from the API call
     * both end in the same message asking for manual registration.
     */
    private void handleZendeskRegistraiton() {
        try {
            WebServiceRPCClient m2webClient = WebServiceClientFactory.getM2WebClient();
            String zendeskApiTokenBase64 = m2webClient.getSecuritySpec("ZENDESK", ZendeskSecurity.APIToken.number());
            String zendeskApiToken = new String(Base64.decodeBase64(zendeskApiTokenBase64.getBytes()));
            String zendeskAdminEmailBase64 = m2webClient.getSecuritySpec("ZENDESK", ZendeskSecurity.AdminEmail.number());
            String zendeskAdminEmail = new String(Base64.decodeBase64(zendeskAdminEmailBase64.getBytes()));
            String userName = this.edFirstName.getText() + " " + this.edSurname.getText();

            boolean isRegistered = callZendeskAddUserAPI("examplecorp", userName, this.edEmail.getText(), zendeskAdminEmail, zendeskApiToken);
            if (!isRegistered) {
                CRMControl.getM2UserInterface().handleMessage("Zendesk registration failed. Please add user to Zendesk manually.");
            }
        } catch (Exception ex) {
            logger.error("Exception during Zendesk user registration", ex);
            CRMControl.getM2UserInterface().handleMessage("Zendesk registration failed. Please add user to Zendesk manually.");
        }
    }

    /**
     * POSTs a create-or-update user request to the given subdomain's Zendesk API with basic
     * authentication. Returns true only for a 2xx response code; every exception is logged and
     * yields false.
     */
    private boolean callZendeskAddUserAPI(String subDomain, String userName, String userEmail, String zendeskAdminEmail, String zendeskToken) {
        try {

            String httpsURL = "https://" + subDomain + ".zendesk.com/api/v2/users/create_or_update.json";
            // Token authentication uses the admin email with "/token" appended as the user name
            // and the API token as the password, Base64-encoded below.
            String authString = zendeskAdminEmail + "/token" + ":" + zendeskToken;

            byte[] authEncBytes = Base64.encodeBase64(authString.getBytes());
            String authStringEnc = new String(authEncBytes);

            // Name and email go through escapeJson before being placed in the JSON body, and
            // verified is set to true.
            String query = "{\"user\": {\"name\": \"" + escapeJson(userName) + "\", \"email\": \"" + escapeJson(userEmail) + "\", \"verified\": true}}";

            URL myurl = new URL(httpsURL);
            HttpsURLConnection con = (HttpsURLConnection) myurl.openConnection();
            con.setRequestMethod("POST");

            con.setRequestProperty("Authorization", "Basic " + authStringEnc);
            // The length header counts characters, while writeBytes sends the low byte of each
            // character.
            con.setRequestProperty("Content-length", String.valueOf(query.length()));
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoOutput(true);
            con.setDoInput(true);

            DataOutputStream output = new DataOutputStream(con.getOutputStream());

            output.writeBytes(query);

            output.close();

            // For 4xx and 5xx responses, HttpURLConnection.getInputStream throws an IOException,
            // so those failures reach the catch block rather than the response-code check.
            InputStream is = con.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            String result;

            logger.info("Input: ");

            // The response body is only logged, line by line.
            while ((result = br.readLine()) != null) {
                logger.info(result);
            }
            is.close();

            int responseCode = con.getResponseCode();
            if (responseCode >= 200 && responseCode <= 299) {
                logger.info("Successfully created user. " + "Zendesk Response code: " + responseCode);
                return true;
            } else {
                logger.info("Failed to register user with Zendesk. " + "Response code: " + responseCode);
            }
        } catch (Exception ex) {
            logger.error("Failed to register user with Zendesk.", ex);
        }
        return false;
    }

    // Escapes backslashes and quotes so the value stays inside a JSON string literal.
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. For example, a"b becomes a\"b. A null input is returned as null.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Copies the catalogue fields a PrivilegeTree needs; display order becomes the privilege's
     * order.
     */
    private ApplicationPrivilege createApplicationPrivilege(PrivilegeBean privilege) {
        ApplicationPrivilege result = new ApplicationPrivilege();
        result.setCode(privilege.getCode());
        result.setDescription(privilege.getDescription());
        result.setName(privilege.getName());
        result.setUid(privilege.getUid());
        result.setOrder(privilege.getDisplayOrder());
        result.setUsageType(privilege.getUsageType());
        return result;
    }

    /**
     * Applies a reported change to the other tree. A change reported with the first tree's product
     * constant goes to privilegeTree2, and one with the second tree's constant goes to
     * privilegeTree. Any other product is ignored.
     */
    public void setUserPrivilegeAndRefresh(ApplicationPrivilege appPrivilege, boolean selected, M2Product product) {
        if (product.equals(M2Product.M2AdvisorPro)) {
            privilegeTree2.setUserPrivilegeAndRefresh(appPrivilege, selected);
        } else if (product.equals(M2Product.M2Advisor2)) {
            privilegeTree.setUserPrivilegeAndRefresh(appPrivilege, selected);
        }
    }
}
