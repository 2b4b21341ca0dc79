/*
 * Shows and edits one client's m2Web access inside the CRM client view: logon status, language,
 * contact emails, initial password and portfolio aliases. loadM2WebTab reads the status, language
 * and contacts for the frame's selected client from the m2Web web service and fills the widgets
 * while two guard flags stop the listeners from acting. After that, user actions go through the
 * combo and button handlers. These call the web services inside progress-dialog tasks, update the
 * local Client and write usage statistics or audit entries. Each handler reads the client from the
 * frame when it runs rather than keeping one. The portfolio alias area is filled by
 * setupPortfolioAlias: a single client gets a text field and a family group gets an editable table
 * of its members.
 */
package com.ralbera.m2crm.clientinfo.m2web;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.ClientInfoPanel;
import com.ralbera.m2crm.clientinfo.PortfolioAliasBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.ContactType;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.BrowserLauncher;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.admin.ClientContactBean;
import com.ralbera.m2web.client.DataBean;
import com.ralbera.m2web.services.InitiateResponse;
import com.ralbera.regional.user.GetUserLogonStatusResponse;
import com.ralbera.reports.usage.UsageStatisticBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

/**
 * Swing panel that serves as the view for M2WebPresenter and as a listener of its own
 * ModificationMgr. All of its state is the widgets, two table models and two boolean guards that
 * separate programmatic widget changes from user changes.
 */
public class ClientInfoM2WebPanel extends javax.swing.JPanel implements ClientInfoM2WebView, ModificationListener {

    private final static Logger logger = Logger.getLogger(ClientInfoM2WebPanel.class);
    /**
     * Built with this panel as its view. The no-argument constructor builds it before init runs,
     * and the parent-panel constructor builds it after init.
     */
    private final M2WebPresenter m2webpresenter;
    /**
     * Rows are client contacts. loadM2WebTab keeps only contacts of the RecoveryEmail and
     * WeekendReport types, and the add and remove handlers change the rows only after the server
     * call succeeds.
     */
    private GenericTableModel<ClientContactBean> m2webEmailTableModel;
    /**
     * Tracks edits to the status, email and language controls registered in init. This panel is
     * its only listener.
     */
    private final ModificationMgr moModificationMgr = new ModificationMgr();
    /**
     * Guard for cbM2WebStatusItemStateChanged. It starts false and first becomes true at the end
     * of a successful loadM2WebTab, so status selections made before that do nothing. Each
     * programmatic setSelectedIndex on the status combo is wrapped in false and true so that the
     * change does not call the web service again.
     */
    private boolean m2WebStatusActionPerformed = false;
    /**
     * Backs the editable alias table that setupPortfolioAlias shows for family groups. Each row
     * carries the member's CRM UID, so an edited alias is saved for that member and not for the
     * group.
     */
    private GenericTableModel<PortfolioAliasBean> portfolioAliasTableModel;
    /**
     * Null when the panel is built with the no-argument constructor. Every use checks for null
     * before asking the parent to redraw the status icon or the client.
     */
    private final ClientInfoPanel parentPanel;
    /**
     * Guard for languageSelected. loadM2WebTab holds it false while it selects the stored
     * language, so that selection is not written back to the server. It stays false if that load
     * throws before its end.
     */
    private boolean languageInitialised = false;

    /**
     * Creates new form ClientInfoM2WebPanel
     */
    public ClientInfoM2WebPanel() {
        // The widgets must exist before init, because init installs models and renderers on them.
        initComponents();
        parentPanel = null;
        m2webpresenter = new M2WebPresenter(this);
        init();
    }

    /**
     * Creates new form ClientInfoM2WebPanel.
     *
     * @param parentPanel parent panel
     */
    public ClientInfoM2WebPanel(ClientInfoPanel parentPanel) {
        // parentPanel is final and set first. In this constructor init runs before the presenter
        // exists, so init must not touch m2webpresenter.
        this.parentPanel = parentPanel;
        initComponents();
        init();
        m2webpresenter = new M2WebPresenter(this);
    }

    /**
     * Replaces the designer's placeholder table models and combo items with the real ones, styles
     * both tables, loads the language list from the m2Web service and registers the modification
     * sources. It makes a web service call, so building the panel waits on that service.
     */
    public void init() {
        m2webEmailTableModel = new GenericTableModel<ClientContactBean>() {

            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public String getColumnName(int index) {
                switch (index) {
                    case 0:
                        return "email type";
                    case 1:
                        return "email id";
                    case 2:
                        return "advisor";
                    default:
                        return "";
                }
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // The row index addresses the model's own list of beans, in the order they were
                // added.
                ClientContactBean row = getInstance(rowIndex);
                switch (columnIndex) {
                    case 0:
                        // The stored contact type is an int. getByIntValue turns it back into the
                        // ContactType constant so that its description can be shown.
                        return AdvisorLiterals.ContactType.getByIntValue(row.getContactType()).description();
                    case 1:
                        return row.getDetail();
                    case 2:
                        // A contact type of 1 shows as "Advisor" and any other value shows as
                        // "Client".
                        return row.getContactType() == 1 ? "Advisor" : "Client";
                    default:
                        return "";
                }
            }
        };

        // Replaces the four-row placeholder model set in initComponents.
        taM2WebEmails.setModel(m2webEmailTableModel);
        taM2WebEmails.setShowGrid(false);
        taM2WebEmails.setIntercellSpacing(new Dimension(0, 0));
        taM2WebEmails.setCellSelectionEnabled(false);
        taM2WebEmails.setRowSelectionAllowed(true);
        taM2WebEmails.getTableHeader().setReorderingAllowed(false);
        taM2WebEmails.getColumnModel().getColumn(0).setPreferredWidth(60);
        taM2WebEmails.getColumnModel().getColumn(1).setPreferredWidth(150);
        taM2WebEmails.getColumnModel().getColumn(2).setPreferredWidth(40);
        // The column widths above were set through the column model, so they still apply after the
        // header is removed. The email table shows no header row.
        taM2WebEmails.setTableHeader(null);
        taM2WebEmails.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        taM2WebEmails.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // Replaces the plain String items from initComponents with ContactType constants.
        // pbAddEmailActionPerformed casts the selected item to ContactType, so these items must
        // stay enum values. RecoveryEmail goes first because loadM2WebTab resets the combo to
        // index 0.
        cbEmailType.removeAllItems();
        cbEmailType.addItem(AdvisorLiterals.ContactType.RecoveryEmail);
        cbEmailType.addItem(AdvisorLiterals.ContactType.WeekendReport);

        try {
            cbLanguages.removeAllItems();
            // The list is fetched once for each panel. If the call fails, the combo stays empty,
            // loadM2WebTab finds no language to select, and languageSelected would then fail on a
            // null selection inside its own catch.
            List<DataBean> languages = WebServiceClientFactory.getM2WebClient().getClientLanguages();
            for (DataBean language : languages) {
                cbLanguages.addItem(language);
            }
        } catch (Exception e) {
            logger.error("Error while loading client languages.", e);
        }

        portfolioAliasTableModel = new GenericTableModel<PortfolioAliasBean>() {
            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public String getColumnName(int index) {
                switch (index) {
                    case 0:
                        return "Portfolio ID";
                    case 1:
                        return "Alias";
                    default:
                        return "";
                }
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                PortfolioAliasBean row = getInstance(rowIndex);
                switch (columnIndex) {
                    case 0:
                        // Column 0 shows the member's client ID that setupPortfolioAlias stored.
                        // It is read-only because isCellEditable allows only column 1.
                        return row.getPortfolioId();
                    case 1:
                        return row.getAlias();
                    default:
                        return "";
                }
            }

            // Editing an alias cell saves the new text under the row member's own CRM UID, then
            // stores it on the row bean and repaints the cell. The value is cast to String, which
            // matches the text editor isCellEditable enables.
            @Override
            public void setValueAt(Object obj, int row, int column) {
                super.setValueAt(obj, row, column);
                PortfolioAliasBean bean = portfolioAliasTableModel.getInstance(row);
                ClientInfoM2WebPanel.this.saveMemberPortfolioAlias(bean, (String) obj);
                bean.setAlias((String) obj);
                fireTableCellUpdated(row, column);
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == 1) {
                    return true;
                }

                return false;
            }
        };

        tPortfolioAliases.setModel(portfolioAliasTableModel);
        tPortfolioAliases.setShowGrid(false);
        tPortfolioAliases.setIntercellSpacing(new Dimension(0, 0));
        tPortfolioAliases.setCellSelectionEnabled(false);
        // Row selection is off, so a click only starts editing the alias cell.
        tPortfolioAliases.setRowSelectionAllowed(false);
        tPortfolioAliases.getTableHeader().setReorderingAllowed(false);
        tPortfolioAliases.getColumnModel().getColumn(0).setPreferredWidth(60);
        tPortfolioAliases.getColumnModel().getColumn(1).setPreferredWidth(120);
        // Width changes are absorbed by the alias column.
        tPortfolioAliases.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        spPortfolioAliases.getViewport().setBackground(Color.white);
        tPortfolioAliases.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        tPortfolioAliases.getTableHeader().setDefaultRenderer(new M2TableHeaderRenderer());
        tPortfolioAliases.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        internationalize();

        // The alias controls and the tables are not sources, so alias edits do not pass through
        // the modification manager.
        moModificationMgr.addListener(this);
        moModificationMgr.addSource(cbM2WebStatus);
        moModificationMgr.addSource(pbRemoveEmail);
        moModificationMgr.addSource(cbEmailType);
        moModificationMgr.addSource(tfEmailID);
        moModificationMgr.addSource(pbAddEmail);
        moModificationMgr.addSource(cbLanguages);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        laStatus = new javax.swing.JLabel();
        laEmails = new javax.swing.JLabel();
        paWebEmailScroll = new javax.swing.JScrollPane();
        taM2WebEmails = new javax.swing.JTable();
        pbRemoveEmail = new com.ralbera.fancy.FancyButton();
        bResetPassword = new com.ralbera.fancy.FancyButton();
        tfEmailID = new javax.swing.JTextField();
        pbAddEmail = new com.ralbera.fancy.FancyButton();
        jLabel12 = new javax.swing.JLabel();
        tfUserID = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        tfInitialPassword = new javax.swing.JTextField();
        paPortfolioAliases = new javax.swing.JPanel();
        spPortfolioAliases = new javax.swing.JScrollPane();
        tPortfolioAliases = new javax.swing.JTable();
        laPortfolioAlias = new javax.swing.JLabel();
        tfPortfolioAliasText = new javax.swing.JTextField();
        pbPreviewM2Web = new com.ralbera.fancy.FancyButton();
        cbM2WebStatus = new com.ralbera.gui.M2ComboBox();
        cbEmailType = new com.ralbera.gui.M2ComboBox();
        cbLanguages = new com.ralbera.gui.M2ComboBox();
        laLanguage = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(800, 161));

        laStatus.setText("Status");

        laEmails.setText("Emails");

        // Designer placeholder with four empty rows and no columns. init replaces it before the
        // panel is shown.
        taM2WebEmails.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {

            }
        ));
        paWebEmailScroll.setViewportView(taM2WebEmails);

        pbRemoveEmail.setText("-");
        pbRemoveEmail.setColor(8);
        pbRemoveEmail.setFancySize(20);
        pbRemoveEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbRemoveEmailActionPerformed(evt);
            }
        });

        bResetPassword.setText("Reset Password");
        bResetPassword.setColor(8);
        bResetPassword.setFancySize(150);
        bResetPassword.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bResetPasswordActionPerformed(evt);
            }
        });

        pbAddEmail.setColor(8);
        pbAddEmail.setFancySize(20);
        pbAddEmail.setLabel("+");
        pbAddEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddEmailActionPerformed(evt);
            }
        });

        jLabel12.setText("m2Web User ID");

        tfUserID.setEditable(false);

        jLabel13.setText("Initialization Password");

        tfInitialPassword.setEditable(false);

        tPortfolioAliases.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {

            }
        ));
        spPortfolioAliases.setViewportView(tPortfolioAliases);

        laPortfolioAlias.setText("Portfolio Alias");

        tfPortfolioAliasText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfPortfolioAliasTextActionPerformed(evt);
            }
        });
        tfPortfolioAliasText.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfPortfolioAliasTextFocusLost(evt);
            }
        });

        javax.swing.GroupLayout paPortfolioAliasesLayout = new javax.swing.GroupLayout(paPortfolioAliases);
        paPortfolioAliases.setLayout(paPortfolioAliasesLayout);
        paPortfolioAliasesLayout.setHorizontalGroup(
            paPortfolioAliasesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paPortfolioAliasesLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paPortfolioAliasesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(spPortfolioAliases, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(paPortfolioAliasesLayout.createSequentialGroup()
                        .addComponent(laPortfolioAlias, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfPortfolioAliasText, javax.swing.GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)))
                .addContainerGap())
        );
        paPortfolioAliasesLayout.setVerticalGroup(
            paPortfolioAliasesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paPortfolioAliasesLayout.createSequentialGroup()
                .addGroup(paPortfolioAliasesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laPortfolioAlias)
                    .addComponent(tfPortfolioAliasText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(spPortfolioAliases, javax.swing.GroupLayout.PREFERRED_SIZE, 74, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        pbPreviewM2Web.setText("Preview m2Web");
        pbPreviewM2Web.setColor(8);
        pbPreviewM2Web.setFancySize(100);
        pbPreviewM2Web.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbPreviewM2WebActionPerformed(evt);
            }
        });

        // The index order here is used by the status handler and by loadM2WebTab: 0 is never
        // activated, 1 is active and 2 is suspended.
        cbM2WebStatus.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Never Activated", "Active-Sponsored", "Suspended by Advisor" }));
        cbM2WebStatus.setMinimumSize(new java.awt.Dimension(106, 20));
        cbM2WebStatus.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbM2WebStatusItemStateChanged(evt);
            }
        });

        // Overwritten in init with ContactType constants. Items added here would break the
        // ContactType cast in the add handler.
        cbEmailType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Recovery Email", "Weekend Report" }));

        cbLanguages.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbLanguagesItemStateChanged(evt);
            }
        });

        laLanguage.setText("Language");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(bResetPassword, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel13)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfInitialPassword))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(cbEmailType, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(tfEmailID, javax.swing.GroupLayout.PREFERRED_SIZE, 237, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(laEmails, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(paWebEmailScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 399, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(pbRemoveEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(laStatus, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(laLanguage, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(cbLanguages, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(cbM2WebStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(32, 32, 32)
                                .addComponent(jLabel12)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tfUserID, javax.swing.GroupLayout.PREFERRED_SIZE, 146, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pbAddEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(27, 27, 27)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(paPortfolioAliases, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbPreviewM2Web, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(paPortfolioAliases, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(laStatus)
                            .addComponent(jLabel12)
                            .addComponent(tfUserID, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbM2WebStatus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(7, 7, 7)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(cbLanguages, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(laLanguage))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paWebEmailScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(laEmails))
                        .addGap(4, 4, 4)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(tfEmailID, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(pbAddEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(pbRemoveEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbEmailType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(4, 4, 4)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(bResetPassword, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel13)
                            .addComponent(tfInitialPassword, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(pbPreviewM2Web, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void pbRemoveEmailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbRemoveEmailActionPerformed
        // The selected row is read once, when the button is clicked, so the task deletes that row
        // even if the selection changes while the dialog is open.
        final int row = taM2WebEmails.getSelectedRow();
        CRMControl.getCRMFrame().showProgressDialog("Deleting client contact...", new LongIndeterminateTask() {
            @Override
            public void start() {
                Client client = CRMControl.getCRMFrame().getSelectedClient();
                WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
                try {
                    // The server delete runs first. The local row is removed only if that call
                    // returns without an exception, so the table cannot drop a contact that the
                    // server still holds.
                    rpcClient.deleteClientContact(m2webEmailTableModel.getInstance(row), client.getUIDAsLong());
                    m2webEmailTableModel.removeInstance(row);
                    m2webEmailTableModel.fireTableDataChanged();

                    // The audit entry is written after the table change. If the audit call fails,
                    // the row is already gone and the error dialog is still shown.
                    AuditLogBean auditLog = createAuditLogBean(client.getCRMUIDAsLong(),
                            "Deleted Client Contact email for client UID " + client.getUID());
                    WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
                } catch (Exception ex) {
                    logger.error("Error in deleting client contact.");
                    CRMControl.getCRMFrame().handleError("Error in deleting client contact.");
                } finally {
                    setDone(true);
                }
            }
        });
    }//GEN-LAST:event_pbRemoveEmailActionPerformed

    private void bResetPasswordActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bResetPasswordActionPerformed
        m2WebResetPassword();
    }//GEN-LAST:event_bResetPasswordActionPerformed

    private void pbAddEmailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbAddEmailActionPerformed

        // The owner reference is the client's UID and the detail is the text typed in the field,
        // taken at click time.
        final Client client = CRMControl.getCRMFrame().getSelectedClient();
        final ClientContactBean email = new ClientContactBean();
        email.setContactOwnerRef(client.getUIDAsLong());
        email.setDetail(tfEmailID.getText());

        ContactType emailType = (ContactType) cbEmailType.getSelectedItem();

        // Only one recovery email is allowed. For example, if the table already holds a recovery
        // email and Recovery Email is chosen again, the handler reports an error and returns
        // before any server call. Weekend report emails have no limit.
        if (emailType.value() == ContactType.RecoveryEmail.value()) {
            List<ClientContactBean> emails = m2webEmailTableModel.getInstances();

            for (ClientContactBean bean : emails) {
                if (bean.getContactType() == ContactType.RecoveryEmail.value()) {
                    CRMControl.getCRMFrame().handleError("You can add only one recovery email.");
                    return;
                }
            }
        }
        
        // The type is stored as the enum's int value, which is the value the table's getValueAt
        // maps back through getByIntValue.
        email.setContactType(emailType.value());
        CRMControl.getCRMFrame().showProgressDialog("Adding client contact...", new LongIndeterminateTask() {
            @Override
            public void start() {
                WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
                try {
                    Client client = CRMControl.getCRMFrame().getSelectedClient();
                    // The bean is added locally only after the save returns, so a failed save
                    // leaves the table unchanged.
                    rpcClient.saveClientContact(email, client.getUIDAsLong());
                    m2webEmailTableModel.addInstance(email);
                    m2webEmailTableModel.fireTableDataChanged();

                    AuditLogBean auditLog = createAuditLogBean(client.getCRMUIDAsLong(),
                            "Added Client Contact email for client UID " + client.getUID());
                    WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
                } catch (Exception ex) {
                    logger.error("Error when saving client contact " + ex.getMessage());
                    CRMControl.getCRMFrame().handleError("Error when saving client contact details.");
                } finally {
                    setDone(true);
                }
            }
        });
    }//GEN-LAST:event_pbAddEmailActionPerformed

    /**
     * Leaving the field and pressing Enter both go through updatePortfolioAlias. That method skips
     * the save when the client already holds the same alias, so a second trigger with unchanged
     * text makes no second call.
     */
    private void tfPortfolioAliasTextFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tfPortfolioAliasTextFocusLost
        String newalias = tfPortfolioAliasText.getText();
        updatePortfolioAlias(newalias);
    }//GEN-LAST:event_tfPortfolioAliasTextFocusLost

    private void tfPortfolioAliasTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tfPortfolioAliasTextActionPerformed
        String newalias = tfPortfolioAliasText.getText();
        updatePortfolioAlias(newalias);
    }//GEN-LAST:event_tfPortfolioAliasTextActionPerformed

    private void pbPreviewM2WebActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbPreviewM2WebActionPerformed
        previewM2Web();
    }//GEN-LAST:event_pbPreviewM2WebActionPerformed

    private void cbM2WebStatusItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbM2WebStatusItemStateChanged
        // Changing the selection raises a DESELECTED event for the old item and a SELECTED event
        // for the new one. Only the SELECTED event is acted on, so each change is handled once.
        if (evt.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        // Programmatic changes from loadM2WebTab and from the revert branches below come through
        // here with the guard lowered, and they stop at this point.
        if (!m2WebStatusActionPerformed) {
            return;
        }

        Client client = CRMControl.getCRMFrame().getSelectedClient();

        int selectedStatus = cbM2WebStatus.getSelectedIndex();
        // The combo index is compared with the client's stored status. Only these transitions call
        // the service: not activated to active, active to suspended, and suspended to active. For
        // example, a not-activated client with Suspended chosen gets an error, and the combo is
        // put back to index 0.
        int clientStatus = ((ClientImpl) client).getM2webStatus();

        if (clientStatus == GetUserLogonStatusResponse.STATUS_NOT_ACTIVATED && selectedStatus == 1) {
            activateM2Web();
        } else if (clientStatus == GetUserLogonStatusResponse.STATUS_NOT_ACTIVATED && selectedStatus == 2) {
            CRMControl.getCRMFrame().handleError("You can not suspend un-activated account.");
            // The combo is moved back to the index that matches the stored status. The guard is
            // lowered around the change so that the revert does not call this handler's logic
            // again.
            m2WebStatusActionPerformed = false;
            cbM2WebStatus.setSelectedIndex(0);
            m2WebStatusActionPerformed = true;
        } else if ((clientStatus == GetUserLogonStatusResponse.STATUS_ACTIVATED || clientStatus == GetUserLogonStatusResponse.STATUS_ACTIVATED_INITIAL_PASSWORD) && selectedStatus == 2) {
            suspendM2Web();
        } else if ((clientStatus == GetUserLogonStatusResponse.STATUS_ACTIVATED || clientStatus == GetUserLogonStatusResponse.STATUS_ACTIVATED_INITIAL_PASSWORD) && selectedStatus == 0) {
            CRMControl.getCRMFrame().handleError("Please change status to suspend.");
            m2WebStatusActionPerformed = false;
            cbM2WebStatus.setSelectedIndex(1);
            m2WebStatusActionPerformed = true;
        } else if (clientStatus == GetUserLogonStatusResponse.STATUS_SUSPENDED && selectedStatus == 0) {
            CRMControl.getCRMFrame().handleError("You can not change status to not activated for a suspended client.");
            m2WebStatusActionPerformed = false;
            cbM2WebStatus.setSelectedIndex(2);
            m2WebStatusActionPerformed = true;
        } else if (clientStatus == GetUserLogonStatusResponse.STATUS_SUSPENDED && selectedStatus == 1) {
            activateM2Web();
        }

        // Sets the img icon.
        if (parentPanel != null) {
            // This runs for every branch, including rejected and unmatched ones, so the parent's
            // icon follows the client's stored status and not the combo.
            parentPanel.setWebStatus((ClientImpl) client);
        }

    }//GEN-LAST:event_cbM2WebStatusItemStateChanged

    private void cbLanguagesItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbLanguagesItemStateChanged
        if (evt.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        languageSelected();
    }//GEN-LAST:event_cbLanguagesItemStateChanged

    /**
     * Suspends m2Web access for the selected client. It records a suspension usage statistic, moves
     * the combo to index 2 with the guard flag cleared, disables preview, refreshes the client and
     * writes an audit entry.
     */
    private void suspendM2Web() {
        // The client is captured before the task starts, so the task suspends the client selected
        // when the status changed.
        final Client client = CRMControl.getCRMFrame().getSelectedClient();

        String message = "Suspending client for m2Web access...";
        CRMControl.getCRMFrame().showProgressDialog(message, new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
                    AdvisorServiceRPCClient advisorRPCClient = WebServiceClientFactory.getAdvisorClient();

                    // The server suspend runs first. The local status, the combo and the preview
                    // button change only if this call and the usage statistic call both succeed.
                    rpcClient.suspendm2WebAccess(client.getUID());

                    UsageStatisticBean bean = createUsageStatisticBean(UsageStatisticBean.SUSPENDED, client);
                    advisorRPCClient.createUsageStatistic(bean);

                    // The local status is set before refreshClientStatus and the parent's
                    // setClient, so both of them see the suspended state.
                    client.setM2webStatus((int) GetUserLogonStatusResponse.STATUS_SUSPENDED);
                    m2WebStatusActionPerformed = false;
                    cbM2WebStatus.setSelectedIndex(2);
                    m2WebStatusActionPerformed = true;

                    CRMControl.getCRMFrame().refreshClientStatus(client);

                    // Sets the img icon.
                    if (parentPanel != null) {
                        parentPanel.setClient(client);
                    }

                    // A suspended client cannot be previewed. loadM2WebTab applies the same rule
                    // when it finds a suspended status.
                    pbPreviewM2Web.setEnabled(false);

                    AuditLogBean auditLog = createAuditLogBean(client.getCRMUIDAsLong(),
                            "Status changed to Suspended by Advisor for client uid " + client.getUID());
                    WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
                } catch (Throwable e) {
                    logger.error("Error in activating account " + e.getMessage());
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                } finally {
                    setDone(true);
                }
            }
        });
    }

    private void activateM2Web() {
        Client client = CRMControl.getCRMFrame().getSelectedClient();
        // The status is read before activation changes it, so the task can tell a first activation
        // from reactivating a suspended client.
        final int clientStatus = client.getM2webStatus();
        // Family groups skip the email check. Any other client needs an email that contains "@",
        // and without one the handler returns before a task starts. The combo keeps the index the
        // user chose.
        if (!(client instanceof FamilyGroup)) {
            if (client.getEmail() == null || client.getEmail().indexOf("@") == -1) {
                CRMControl.getCRMFrame().handleError("You cannot activate a client until they have an email address set.");
                return;
            }
        }

        String message = "Activating client for m2Web access...";
        CRMControl.getCRMFrame().showProgressDialog(message, new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
                    AdvisorServiceRPCClient advisorRPCClient = WebServiceClientFactory.getAdvisorClient();

                    String companyCode = CRMControl.getDataSource().getUser().getCompany().getCode();
                    // This reads the selected client again and hides the outer variable, so the
                    // task works on whichever client is selected when it runs.
                    final Client client = CRMControl.getCRMFrame().getSelectedClient();

                    Currency ccy = client.getReportingCurrency();
                    // The reporting currency code is sent as null when the client has no reporting
                    // currency.
                    String reportingCurrencyIsoCode = null;
                    if (ccy != null) {
                        reportingCurrencyIsoCode = ccy.getCode();
                    }

                    // The service returns the new password, which is shown in the initial password
                    // field.
                    String password = rpcClient.activatem2WebAccess(client.getUID(), companyCode, 0L, reportingCurrencyIsoCode, client.getEmail());
                    tfInitialPassword.setText(password);

                    UsageStatisticBean bean = createUsageStatisticBean(UsageStatisticBean.ACTIVATED, client);
                    advisorRPCClient.createUsageStatistic(bean);
                    // A first activation leaves the client on the initial password. For example, a
                    // client that was not activated becomes STATUS_ACTIVATED_INITIAL_PASSWORD,
                    // while a suspended client becomes STATUS_ACTIVATED.
                    if (clientStatus == GetUserLogonStatusResponse.STATUS_NOT_ACTIVATED) {
                        client.setM2webStatus((int) GetUserLogonStatusResponse.STATUS_ACTIVATED_INITIAL_PASSWORD);
                    } else {
                        client.setM2webStatus((int) GetUserLogonStatusResponse.STATUS_ACTIVATED);
                    }

                    // This moves the combo to Active for every entry path, including the
                    // suspended-to-active path, without the handler calling activateM2Web again.
                    m2WebStatusActionPerformed = false;
                    cbM2WebStatus.setSelectedIndex(1);
                    m2WebStatusActionPerformed = true;

                    CRMControl.getCRMFrame().refreshClientStatus(client);

                    // Sets the img icon.
                    if (parentPanel != null) {
                        parentPanel.setClient(client);
                    }

                    pbPreviewM2Web.setEnabled(true);

                    AuditLogBean auditLog = createAuditLogBean(client.getCRMUIDAsLong(),
                            "Status changed to Activate-Sponsored for client uid " + client.getUID());
                    WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
                } catch (Throwable e) {
                    logger.error("Error in activating account " + e.getMessage());
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                } finally {
                    setDone(true);
                }
            }
        });
    }

    /**
     * Builds a usage record for an m2Web action. Subtype 1 is the type argument, and subtype 2
     * tells a family group from a standard client.
     */
    protected UsageStatisticBean createUsageStatisticBean(short type, Client client) {
        UsageStatisticBean bean = new UsageStatisticBean();
        // A uid of 0 marks the statistic as a new record.
        bean.setUid(new Long(0));
        // The CRM UID is a String that must parse as a long. A NumberFormatException here reaches
        // the callers' Throwable catch and is shown as an unexpected error.
        bean.setClientUid(Long.parseLong(client.getCRMUID()));

        User user = CRMControl.getDataSource().getUser();
        bean.setUserUid(user.getUIDAsLong());

        // The effective date is today's date as day, month and four-digit year, separated by
        // slashes.
        SimpleDateFormat formater = new SimpleDateFormat("dd/MM/yyyy");
        bean.setEffectiveDate(formater.format(new Date()));
        bean.setStatisticType(UsageStatisticBean.M2WEB);
        bean.setStatisticSubType1(type);
        // FamilyGroup decides subtype 2, so one activation counts under either the family group or
        // the standard client type, never both.
        if (client instanceof FamilyGroup) {
            bean.setStatisticSubType2(UsageStatisticBean.M2WEB_FAMILY_GROUP);
        } else {
            bean.setStatisticSubType2(UsageStatisticBean.M2WEB_STANDARD_CLIENT);
        }

        return bean;
    }

    /**
     * Resets the client's logon password, shows the new one, records a password reset usage
     * statistic and marks the client as activated with an initial password.
     */
    private void m2WebResetPassword() {
        CRMControl.getCRMFrame().showProgressDialog("Reseting client password", new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    Client client = CRMControl.getCRMFrame().getSelectedClient();

                    WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
                    AdvisorServiceRPCClient advisorRPCClient = WebServiceClientFactory.getAdvisorClient();

                    // The service returns the new password, which replaces whatever the password
                    // field showed.
                    String password = rpcClient.resetLogonPassword(client.getUID());
                    tfInitialPassword.setText(password);

                    UsageStatisticBean bean = createUsageStatisticBean(UsageStatisticBean.RESET_PASSWORD, client);
                    advisorRPCClient.createUsageStatistic(bean);

                    ((ClientImpl) client).setM2webStatus((int) GetUserLogonStatusResponse.STATUS_ACTIVATED_INITIAL_PASSWORD);
                    CRMControl.getCRMFrame().refreshClientStatus((ClientImpl) client);

                    AuditLogBean auditLog = createAuditLogBean(client.getCRMUIDAsLong(),
                            "Password resetted for client uid " + client.getUID());
                    WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
                } catch (Throwable e) {
                    logger.error("Error in reseting password - " + e.getMessage());
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }
                // This runs after both success and the catch, because the catch takes any
                // Throwable, so the progress dialog is always released.
                setDone(true);
            }
        });
    }

    private void previewM2Web() {
        try {
            // The button is disabled for the length of the call and enabled again in finally,
            // whether the call succeeds or fails and whatever the client's status is.
            pbPreviewM2Web.setEnabled(false);
            String userId = tfUserID.getText();
            Client client = CRMControl.getCRMFrame().getSelectedClient();
            // The preview is started from the user ID shown in tfUserID. No browser opens when the
            // response is null, but the audit entry is still written.
            InitiateResponse response = WebServiceClientFactory.getM2WebClient().initiate(null, userId);
            if (response != null) {
                BrowserLauncher.browse(response.getUrl());
            }

            AuditLogBean auditLog = createAuditLogBean(client.getCRMUIDAsLong(),
                    "Opened M2Web preview for user id " + userId);
            WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
        } finally {
            pbPreviewM2Web.setEnabled(true);
        }
    }

    public void updatePortfolioAlias(final String newalias) {
        final Client client = CRMControl.getCRMFrame().getSelectedClient();
        // The save runs only when the alias differs or none is stored yet. For example, an old
        // alias of "ABC" and new text of "ABC" does nothing, while a null old alias always saves,
        // even when the text is empty.
        String oldalias = client.getPortfolioAlias();
        if (oldalias == null || !oldalias.equals(newalias)) {
            CRMControl.getCRMFrame().showProgressDialog("Updating portfolio alias", new LongIndeterminateTask() {
                @Override
                public void start() {
                    try {
                        // The client is read again inside the task, so the alias goes to whichever
                        // client is selected when the task runs.
                        Client client = CRMControl.getCRMFrame().getSelectedClient();
                        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                        rpcClient.savePortfolioAlias(client.getCRMUIDAsLong(), newalias);
                        // The local alias is updated only after the server save returns, so a
                        // failed save makes the next focus loss try again.
                        client.setPortfolioAlias(newalias);
                    } catch (Exception ex) {
                        logger.error("Could not update portfolio alias", ex);
                        CRMControl.getCRMFrame().handleError("An unexpected error occurred while updating the portfolio alias.");
                    } finally {
                        setDone(true);
                    }
                }
            });
        }
    }

    /**
     * Saves a new alias for one family member, under that member's own CRM UID.
     */
    private void saveMemberPortfolioAlias(final PortfolioAliasBean bean, final String newalias) {
        CRMControl.getCRMFrame().showProgressDialog("Updating portfolio alias", new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                    // The alias is saved under the member's CRM UID taken from the row bean. The
                    // group's own alias is not changed.
                    rpcClient.savePortfolioAlias(bean.getCrmUid(), newalias);
                } catch (Exception ex) {
                    logger.error("Could not update portfolio alias", ex);
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred while updating the portfolio alias.");
                } finally {
                    setDone(true);
                }
            }
        });
    }

    public void setupPortfolioAlias() {
        // Nothing is built while the application is still starting or when no client is selected,
        // so the alias widgets keep their previous contents.
        if (CRMControl.isApplicationInitialising()) {
            return;
        }

        Client client = CRMControl.getCRMFrame().getSelectedClient();
        if (client == null) {
            return;
        }

        if (client instanceof FamilyGroup) {
            // The rows are rebuilt from scratch on each call, one for each family member in the
            // group's member order.
            portfolioAliasTableModel.clear();

            FamilyGroup group = (FamilyGroup) client;
            java.util.List<ClientProxy> proxies = group.getFamilyMembers();
            for (ClientProxy proxy : proxies) {
                Client familyClient = proxy.getClient();

                PortfolioAliasBean alias = new PortfolioAliasBean();
                // A member with no alias gets an empty string, so the table cell shows blank text
                // rather than null.
                if (familyClient.getPortfolioAlias() != null) {
                    alias.setAlias(familyClient.getPortfolioAlias());
                } else {
                    alias.setAlias("");
                }
                alias.setCrmUid(familyClient.getCRMUIDAsLong());
                alias.setPortfolioId(familyClient.getClientID());
                portfolioAliasTableModel.addInstance(alias);
            }
            portfolioAliasTableModel.fireTableDataChanged();

            // A family group shows only the member table and hides the single-alias label and
            // field. The else branch does the reverse.
            laPortfolioAlias.setVisible(false);
            tfPortfolioAliasText.setVisible(false);
            spPortfolioAliases.setVisible(true);
        } else {
            spPortfolioAliases.setVisible(false);
            if (client.getPortfolioAlias() != null) {
                tfPortfolioAliasText.setText(client.getPortfolioAlias());
            } else {
                // With no stored alias the field shows the client ID. Because the stored alias is
                // null, a later focus loss or Enter saves that ID as the alias.
                tfPortfolioAliasText.setText(client.getClientID());
            }
            laPortfolioAlias.setVisible(true);
            tfPortfolioAliasText.setVisible(true);
        }
    }

    public void loadM2WebTab() {
        // The guard is lowered before any combo is touched, so the resets and the language
        // selection below do not reach the server.
        languageInitialised = false;
        final Client client = CRMControl.getCRMFrame().getSelectedClient();

        // Index 0 is RecoveryEmail, the first item added in init.
        cbEmailType.setSelectedIndex(0);
        tfEmailID.setText("");

        WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();

        // The status lookup uses the proxy's UID and falls back to the client's own UID when that
        // is null or blank.
        String ownerRef = client.getClientProxy().getUID();

        if (ownerRef == null || ownerRef.trim().length() == 0) {
            ownerRef = client.getUID();
        }

        // A client whose UID is 0 is activated as a background task. The status and contact
        // lookups below run at once and do not wait for that task.
        if (client != null && client.getUIDAsLong() == 0) {
            // Client has no UID yet, activate it in the background
            CRMControl.getM2UserInterface().startTask(new java.lang.Runnable() {
                @Override
                public void run() {
                    CRMControl.getDataSource().activateClient(client);
                    client.getClientProxy().reloadClient();
                }
            }, "Activating client");
        }
        try {
            // Any exception from here to the end of the try is only logged. In that case both
            // guards stay false, so later status and language selections are ignored until a load
            // succeeds.
            GetUserLogonStatusResponse response = rpcClient.getUserLogonStatus(ownerRef);

            tfUserID.setText(response.getUserID());

            long statusCode = response.getStatusCode();
            // The password field always gets this fixed text on load, because the actual password
            // is only known right after activation or reset.
            String initialPassword = "Password changed by Client";

            // The status guard is lowered while the status combo is set to match the server. Both
            // activated states map to index 1.
            m2WebStatusActionPerformed = false;
            // Preview is enabled only for the two activated states. Suspended and every other
            // status code disable it.
            if (statusCode == GetUserLogonStatusResponse.STATUS_ACTIVATED) {
                cbM2WebStatus.setSelectedIndex(1);
                pbPreviewM2Web.setEnabled(true);
            } else if (statusCode == GetUserLogonStatusResponse.STATUS_SUSPENDED) {
                cbM2WebStatus.setSelectedIndex(2);
                pbPreviewM2Web.setEnabled(false);
            } else if (statusCode == GetUserLogonStatusResponse.STATUS_ACTIVATED_INITIAL_PASSWORD) {
                cbM2WebStatus.setSelectedIndex(1);
                pbPreviewM2Web.setEnabled(true);
            } else {
                cbM2WebStatus.setSelectedIndex(0);
                pbPreviewM2Web.setEnabled(false);
            }

            // The stored language is matched against each DataBean's value. If nothing matches,
            // the combo keeps its current item.
            String language = response.getLanguage();
            if (language != null && language.length() > 0) {
                for (int i = 0; i < cbLanguages.getItemCount(); i++) {
                    DataBean item = (DataBean) cbLanguages.getItemAt(i);
                    if (language.equals(item.getValue())) {
                        cbLanguages.setSelectedIndex(i);
                        break;
                    }
                }
            }

            languageInitialised = true;
            m2WebStatusActionPerformed = true;
            tfInitialPassword.setText(initialPassword);

            // Contacts are looked up by the client's UID as a long. That value can still be 0 if
            // the background activation has not finished yet.
            ClientContactBean contacts[] = rpcClient.getClientContacts(client.getUIDAsLong());

            m2webEmailTableModel.clear();
            if (contacts != null) {
                for (ClientContactBean contact : contacts) {
                    // Only recovery and weekend report contacts are shown. Other contact types
                    // from the server are left out of the table.
                    if (contact.getContactType() == ContactType.RecoveryEmail.value() || contact.getContactType() == ContactType.WeekendReport.value()) {
                        m2webEmailTableModel.addInstance(contact);
                    }
                }
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private void setModified(boolean bModified) {
        // When the manager already holds the requested state, the listener is called directly.
        // Otherwise only the manager is updated.
        if (moModificationMgr.isModified() == bModified) {
            modificationStateChanged(bModified);
        } else {
            moModificationMgr.setModified(bModified);
        }
    }

    @Override
    public void handleError(String message) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Items are appended in list order. The combo is not cleared first, so any items it already
     * holds stay in front.
     */
    protected void addInstances(JComboBox oBox, List oInstances) {
        Object oInstance;

        for (int i = 0; i < oInstances.size(); i++) {
            oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }

    private void internationalize() {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.ralbera.fancy.FancyButton bResetPassword;
    private com.ralbera.gui.M2ComboBox cbEmailType;
    private com.ralbera.gui.M2ComboBox cbLanguages;
    private com.ralbera.gui.M2ComboBox cbM2WebStatus;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel laEmails;
    private javax.swing.JLabel laLanguage;
    private javax.swing.JLabel laPortfolioAlias;
    private javax.swing.JLabel laStatus;
    private javax.swing.JPanel paPortfolioAliases;
    private javax.swing.JScrollPane paWebEmailScroll;
    private com.ralbera.fancy.FancyButton pbAddEmail;
    private com.ralbera.fancy.FancyButton pbPreviewM2Web;
    private com.ralbera.fancy.FancyButton pbRemoveEmail;
    private javax.swing.JScrollPane spPortfolioAliases;
    private javax.swing.JTable tPortfolioAliases;
    private javax.swing.JTable taM2WebEmails;
    private javax.swing.JTextField tfEmailID;
    private javax.swing.JTextField tfInitialPassword;
    private javax.swing.JTextField tfPortfolioAliasText;
    private javax.swing.JTextField tfUserID;
    // End of variables declaration//GEN-END:variables

    public void enableGUIFields(final boolean enable) {
        // This covers the email, status, password, preview and single-alias controls. The language
        // combo and the alias table are not touched.
        pbAddEmail.setEnabled(enable);
        pbRemoveEmail.setEnabled(enable);
        cbEmailType.setEnabled(enable);
        bResetPassword.setEnabled(enable);
        cbM2WebStatus.setEnabled(enable);
        pbPreviewM2Web.setEnabled(enable);
        tfEmailID.setEnabled(enable);
        tfPortfolioAliasText.setEnabled(enable);
    }

    @Override
    public void modificationStateChanged(boolean bModified) {
        boolean mbModified = bModified;
        // Modifications are ignored for this instance.
    }

    private AuditLogBean createAuditLogBean(long auditItemUid, String description) {
        AuditLogBean auditLog = new AuditLogBean();
        // The audited item is the CRM UID passed in. The user UID and user ID come from the data
        // source's current user.
        auditLog.setAuditedItemId(auditItemUid);
        auditLog.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong());
        auditLog.setCreatedByUserName(CRMControl.getDataSource().getUser().getUserID());
        auditLog.setDescription(description);
        auditLog.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
        // Every entry written from this panel carries the same source string and the Owner table
        // id, so all of them are filed against the client owner record.
        auditLog.setSource("M2A");
        auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Owner.value());
        return auditLog;
    }

    private void languageSelected() {
        // Selections made while loadM2WebTab sets the stored language, or while init fills the
        // combo, stop here.
        if (!languageInitialised) {
            return;
        }

        CRMControl.getCRMFrame().showProgressDialog("Saving client language...", new LongIndeterminateTask() {
            @Override
            public void start() {
                try {
                    // The selected item is read when the task runs. It is saved under the selected
                    // client's UID as a long, using the DataBean's value and not its display text.
                    String language = ((DataBean) cbLanguages.getSelectedItem()).getValue();
                    Client client = CRMControl.getCRMFrame().getSelectedClient();
                    WebServiceClientFactory.getM2WebClient().saveClientLanguage(client.getUIDAsLong(), language);
                } catch (Exception ex) {
                    logger.error("Error when saving client language " + ex.getMessage());
                    CRMControl.getCRMFrame().handleError("Error when saving client language.");
                } finally {
                    setDone(true);
                }
            }
        });
    }
}
