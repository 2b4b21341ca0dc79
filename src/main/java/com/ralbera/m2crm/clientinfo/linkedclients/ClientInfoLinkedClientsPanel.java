/*
 * Shows a client's links to external systems in a table beside a detail editor, and lets users
 * add, edit, delete and transfer those links. The one-argument constructor builds the widgets and
 * the presenter. init() then installs the real table model, fills the party combo and wires change
 * tracking, and only after that can setTableData fill the rows. Selecting a row copies that link
 * into the editor, where the tick and cross labels, switched on through the modification manager,
 * save or reset it. Save and delete persist through the selected Client and record a matching
 * system event, and the transfer buttons open LinkedClientTransferDialog.
 */
package com.ralbera.m2crm.clientinfo.linkedclients;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.LinkedClientTransferDialog;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientSysEvent;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ClientSysEventImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.admin.ExternalSystemBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import jxl.biff.BaseCellFeatures;

public class ClientInfoLinkedClientsPanel extends JPanel implements ClientInfoLinkedClientsView, ModificationListener {

    private LinkedClientsPresenter presenter;
    private GenericTableModel<ClientXRefBean> linkedClientTableModel;
    /**
     * Tracks edits in the four editor fields registered in init and reports each state change back
     * to this panel through modificationStateChanged.
     */
    private final ModificationMgr moModificationMgr = new ModificationMgr();
    private GenericFilter oFilter;
    /**
     * Maps an external-system id to its bean. It is loaded lazily from the web client on first
     * need and then reused by the table cells, the party combo and the system-event builders; null
     * means it has not been fetched yet.
     */
    private Map<Long, ExternalSystemBean> interfaceFeedSystems = null;
    private final ClientAccountListener listener;
    /**
     * Set by enableGUIFields and enableAddNewLinkedClients. While it is false,
     * modificationStateChanged leaves the save and cancel labels as they are, so edits cannot
     * switch them on.
     */
    private boolean areButtonsEnabled = false;
    private M2ComboBox cbExternalParty;
    private JTextField edExternalId;
    private JTextField edExternalIdName;
    private JTextField edExternalParty;
    private JPanel jPanel2;
    private JLabel laCancel;
    private JLabel laExternalCreated;
    private JLabel laExternalID;
    private JLabel laExternalIDName;
    private JLabel laExternalParty;
    private JLabel laExternalStatus;
    private JLabel laExternalXrefCreate;
    private JLabel laSave;
    private JLabel laStatusValue;
    private JPanel paLinkedClientsDetail;
    private JScrollPane paLinkedClientsScroller;
    private JPanel paList;
    private FancyButton pbClientTransfer;
    private FancyButton pbDeleteLink;
    private FancyButton pbLinkTransfer;
    private JTable taLinkedClients;

    /**
     * Builds no child components and no presenter and leaves the listener null, so init and the
     * action handlers depend on the other constructor having been used.
     */
    public ClientInfoLinkedClientsPanel() {
        this.listener = null;
    }

    /**
     * initComponents runs before the presenter is created, so the widgets already exist when the
     * presenter receives this view. init() must still be called afterwards to replace the
     * placeholder table model.
     */
    public ClientInfoLinkedClientsPanel(ClientAccountListener listener) {
        initComponents();
        this.presenter = new LinkedClientsPresenter(this);
        this.listener = listener;
    }

    /**
     * Call this once after construction and before setTableData, because linkedClientTableModel
     * stays null until it runs; checkTableModel reports whether it has run. A second call would
     * add the prompt and every feed to the combo again and register the selection and modification
     * listeners twice.
     */
    public void init() {
        // Exposes four columns per ClientXRefBean row: the party code looked up in the feed map,
        // the external id, the external name and a status label.
        linkedClientTableModel = new GenericTableModel<ClientXRefBean>() {
            public int getColumnCount() {
                return 4;
            }

            @Override
            public String getColumnName(int index) {
                switch (index) {
                    case 0:
                        return "Ext. Party";
                    case 1:
                        return "External ID";
                    case 2:
                        return "Name";
                    case 3:
                        return "Status";
                }
                return "";
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                // The map is fetched lazily here as well as in init, so a cell request never finds
                // it null, whichever of the two runs first.
                if (interfaceFeedSystems == null)
                    interfaceFeedSystems = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
                ClientXRefBean instance = this.getInstance(rowIndex);

                switch (columnIndex) {
                    case 0:
                        return interfaceFeedSystems.get(instance.getExternalSystemM2Id()).getCode();
                    case 1:
                        return instance.getExternalId();
                    case 2:
                        return instance.getExternalName();
                    case 3:
                        // Status codes map 0 to Active, 1 to Pending and 2 to Error. Any other
                        // code falls through both switches and shows an empty cell, and so does
                        // any column index above 3.
                        switch (instance.getStatus()) {
                            case 0:
                                return "Active";
                            case 1:
                                return "Pending";
                            case 2:
                                return "Error";
                        }
                }
                return "";
            }
        };
        // Replaces the empty placeholder model from initComponents, so the column widths below can
        // only be set after this line, once four columns exist.
        taLinkedClients.setModel(linkedClientTableModel);
        // Basic table layout
        taLinkedClients.setShowGrid(false);
        taLinkedClients.setIntercellSpacing(new java.awt.Dimension(0, 0));
        // Force people to select the full set of instances on a row.
        taLinkedClients.setCellSelectionEnabled(false);
        taLinkedClients.setRowSelectionAllowed(true);
        taLinkedClients.getTableHeader().setReorderingAllowed(false);
        // The preferred widths of 60, 120, 110 and 50 pixels add up to 340. The status column is
        // also capped at 50.
        taLinkedClients.getColumnModel().getColumn(0).setPreferredWidth(60);
        taLinkedClients.getColumnModel().getColumn(1).setPreferredWidth(120);
        taLinkedClients.getColumnModel().getColumn(2).setPreferredWidth(110);
        taLinkedClients.getColumnModel().getColumn(3).setPreferredWidth(50);
        taLinkedClients.getColumnModel().getColumn(3).setMaxWidth(50);
        taLinkedClients.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        paLinkedClientsScroller.getViewport().setBackground(Color.white);
        // Cells reported as String use the colour renderer; other cell types use the table's
        // default renderers.
        taLinkedClients.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        taLinkedClients.getTableHeader().setDefaultRenderer(new M2TableHeaderRenderer());
        // Contiguous multi-row selection is allowed, but the listener and every action read only
        // the lowest selected index.
        taLinkedClients.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        taLinkedClients.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            // Listen for changes in the selection
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty())
                    clearSelectedLinkedClient();
                else {
                    int row = lsm.getMinSelectionIndex();
                    selectLinkedClient(linkedClientTableModel.getInstance(row));
                }

            }
        });
        // Replaces the design-time placeholder text with blanks until a row is selected.
        laExternalXrefCreate.setText("               ");
        laStatusValue.setText("Active");

        // Index 0 holds this prompt string and every later item is an ExternalSystemBean. That is
        // why the handlers treat index 0 as "no party" and cast the selected item only when the
        // index is positive.
        cbExternalParty.addItem("Select External Party");
        if (interfaceFeedSystems == null)
            interfaceFeedSystems = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
        List<ExternalSystemBean> feeds = new ArrayList<ExternalSystemBean>(interfaceFeedSystems.values());
        // Sorting by ExternalSystemBean's natural ordering keeps the combo order independent of
        // the map's iteration order.
        Collections.sort(feeds);
        for (ExternalSystemBean feed : feeds) {
            cbExternalParty.addItem(feed);
        }

        paLinkedClientsScroller.getViewport().setBackground(Color.white);
        internationalize();
        oFilter = new GenericFilter(edExternalId);
        oFilter.setLength(30);
        oFilter = new GenericFilter(edExternalIdName);
        oFilter.setLength(50);
        // Save and cancel start disabled and are switched on only through
        // modificationStateChanged, once a tracked field changes while editing is enabled.
        laCancel.setEnabled(false);
        laSave.setEnabled(false);
        // The read-only party field is registered as a source too, alongside the combo and the two
        // editable text fields.
        moModificationMgr.addListener(this);
        moModificationMgr.addSource(cbExternalParty);
        moModificationMgr.addSource(edExternalId);
        moModificationMgr.addSource(edExternalIdName);
        moModificationMgr.addSource(edExternalParty);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        paList = new JPanel();
        paLinkedClientsScroller = new JScrollPane();
        taLinkedClients = new JTable();
        jPanel2 = new JPanel();
        pbDeleteLink = new FancyButton();
        pbLinkTransfer = new FancyButton();
        pbClientTransfer = new FancyButton();
        paLinkedClientsDetail = new JPanel();
        edExternalIdName = new JTextField();
        laExternalIDName = new JLabel();
        edExternalParty = new JTextField();
        laExternalID = new JLabel();
        edExternalId = new JTextField();
        laExternalParty = new JLabel();
        laExternalStatus = new JLabel();
        laExternalCreated = new JLabel();
        laExternalXrefCreate = new JLabel();
        laStatusValue = new JLabel();
        laSave = new JLabel();
        laCancel = new JLabel();
        cbExternalParty = new M2ComboBox();

        setMaximumSize(null);
        setPreferredSize(new Dimension(800, 168));


        paLinkedClientsScroller.setMaximumSize(null);
        paLinkedClientsScroller.setPreferredSize(new Dimension(430, 402));
        // Temporary model with four empty rows and no columns; init replaces it before any real
        // data is shown.
        taLinkedClients.setModel(new DefaultTableModel(new Object[][]{{}, {}, {}, {}
        }, new String[]{

        }));
        paLinkedClientsScroller.setViewportView(taLinkedClients);


        pbDeleteLink.setText("Delete Link");
        pbDeleteLink.setColor(8);
        pbDeleteLink.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbDeleteLinkActionPerformed(evt);
            }
        });


        pbLinkTransfer.setText("Transfer Client Link");
        pbLinkTransfer.setColor(8);
        pbLinkTransfer.setFancySize(150);
        pbLinkTransfer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbLinkTransferActionPerformed(evt);
            }
        });


        pbClientTransfer.setText("Transfer Other Client Data");
        pbClientTransfer.setColor(8);
        pbClientTransfer.setFancySize(150);
        pbClientTransfer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbClientTransferActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Delete sits on the left, and the two transfer buttons sit together on the right,
        // separated from it by a stretchable gap of at least 111 pixels.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(pbDeleteLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 111, Short.MAX_VALUE).addComponent(pbLinkTransfer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(pbClientTransfer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(pbDeleteLink, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(pbLinkTransfer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(pbClientTransfer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        GroupLayout paListLayout = new GroupLayout(paList);
        paList.setLayout(paListLayout);
        paListLayout.setHorizontalGroup(paListLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(paListLayout.createSequentialGroup().addContainerGap().addGroup(paListLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(paLinkedClientsScroller, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        paListLayout.setVerticalGroup(paListLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(paListLayout.createSequentialGroup().addContainerGap().addComponent(paLinkedClientsScroller, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));


        laExternalIDName.setText("External ID Name");

        edExternalParty.setEditable(false);
        edExternalParty.setEnabled(false);

        laExternalID.setText("External ID");


        laExternalParty.setText("External Party");


        laExternalStatus.setText("Status");


        laExternalCreated.setText("Created");

        laExternalXrefCreate.setText("XXX @ XXX");


        laStatusValue.setText("XXXXX");


        // The tick and cross icons are loaded as classpath resources at construction time.
        laSave.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png")));
        laSave.setToolTipText("");
        laSave.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laSave.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laSaveMouseClicked(evt);
            }
        });


        laCancel.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png")));
        laCancel.setToolTipText("");
        laCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        // Clicking the cross does not make Swing consult an input verifier on the field that
        // currently has focus, so cancel is not held up by a pending invalid entry.
        laCancel.setVerifyInputWhenFocusTarget(false);
        laCancel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laCancelMouseClicked(evt);
            }
        });


        cbExternalParty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbExternalPartyActionPerformed(evt);
            }
        });

        GroupLayout paLinkedClientsDetailLayout = new GroupLayout(paLinkedClientsDetail);
        paLinkedClientsDetail.setLayout(paLinkedClientsDetailLayout);
        paLinkedClientsDetailLayout.setHorizontalGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(paLinkedClientsDetailLayout.createSequentialGroup().addContainerGap().addGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(laExternalID).addComponent(laExternalIDName, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE).addComponent(laExternalStatus).addComponent(laExternalCreated, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addComponent(laExternalParty)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addGroup(paLinkedClientsDetailLayout.createSequentialGroup().addComponent(laStatusValue, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(laCancel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(laSave, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addComponent(edExternalIdName).addComponent(edExternalParty).addComponent(edExternalId).addComponent(cbExternalParty, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE).addComponent(laExternalXrefCreate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(12, Short.MAX_VALUE)));
        paLinkedClientsDetailLayout.setVerticalGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(paLinkedClientsDetailLayout.createSequentialGroup().addContainerGap().addGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(laExternalParty).addComponent(cbExternalParty, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(edExternalParty, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(edExternalId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(laExternalID)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(edExternalIdName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(laExternalIDName)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(laExternalXrefCreate).addComponent(laExternalCreated)).addGap(3, 3, 3).addGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(laStatusValue).addComponent(laExternalStatus)).addGroup(paLinkedClientsDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(laSave).addComponent(laCancel))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(paList, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(0, 0, 0).addComponent(paLinkedClientsDetail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(paList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addComponent(paLinkedClientsDetail, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents

    private void laCancelMouseClicked(
            MouseEvent evt) {//GEN-FIRST:event_laCancelMouseClicked
        // Cancel acts only while the label is enabled. That flag is driven by
        // modificationStateChanged and switched off by clearSelectedLinkedClient.
        if (laCancel.isEnabled())
            cancelLinkedClients();
    }//GEN-LAST:event_laCancelMouseClicked

    private void laSaveMouseClicked(
            MouseEvent evt) {//GEN-FIRST:event_laSaveMouseClicked
        // Save acts only while the label is enabled, under the same rule as cancel.
        if (laSave.isEnabled())
            saveLinkedClients();
    }//GEN-LAST:event_laSaveMouseClicked

    private void cbExternalPartyActionPerformed(
            ActionEvent evt) {//GEN-FIRST:event_cbExternalPartyActionPerformed
        // Index 0 is the prompt, so only a positive index holds a bean, whose name is copied into
        // the read-only party field. Choosing the prompt clears that field.
        if (cbExternalParty.getSelectedIndex() > 0) {
            edExternalParty.setText(((ExternalSystemBean)cbExternalParty.getSelectedItem()).getName());
        } else {
            edExternalParty.setText("");
        }
    }//GEN-LAST:event_cbExternalPartyActionPerformed

    private void pbDeleteLinkActionPerformed(
            ActionEvent evt) {//GEN-FIRST:event_pbDeleteLinkActionPerformed
        deleteClientLink();
    }//GEN-LAST:event_pbDeleteLinkActionPerformed

    private void pbLinkTransferActionPerformed(
            ActionEvent evt) {//GEN-FIRST:event_pbLinkTransferActionPerformed
        transferClientLink();
    }//GEN-LAST:event_pbLinkTransferActionPerformed

    private void pbClientTransferActionPerformed(
            ActionEvent evt) {//GEN-FIRST:event_pbClientTransferActionPerformed
        this.transferClientData();
    }//GEN-LAST:event_pbClientTransferActionPerformed

    /**
     * A null instance resets the editor instead of filling it. The created label reads "user /
     * date", with the stored date string parsed by DateUtils and reformatted for display. Any
     * status code other than 1 or 2 is shown here as Active.
     */
    private void selectLinkedClient(ClientXRefBean instance) {
        if (instance == null) {
            clearSelectedLinkedClient();
        } else {
            // The feed found for the link's system id is selected in the combo, and its name fills
            // the party field.
            ExternalSystemBean feed = interfaceFeedSystems.get(instance.getExternalSystemM2Id());
            cbExternalParty.setSelectedItem(feed);
            edExternalParty.setText(feed.getName());
            edExternalId.setText(instance.getExternalId());
            edExternalIdName.setText(instance.getExternalName());
            laExternalXrefCreate.setText(instance.getCreatedByUserName() + " / "
                    + M2Formatter.formatDateTime(DateUtils.parseDateTimeString(instance.getCreatedDateTime())));
            String status = "Active";
            switch (instance.getStatus()) {
                case 1:
                    status = "Pending";
                    break;
                case 2:
                    status = "Error";
                    break;
            }
            laStatusValue.setText(status);
        }
    }

    /**
     * Saves the editor as an update of the selected row, or as a new link when no instance is
     * found for the selection. All checks run before anything is changed, and each failed check
     * shows its message and returns.
     */
    private void saveLinkedClients() {
        Client client = CRMControl.getCRMFrame().getSelectedClient();
        User me = CRMControl.getDataSource().getUser();

        int row = taLinkedClients.getSelectionModel().getMinSelectionIndex();
        ClientXRefBean xref = linkedClientTableModel.getInstance(row);
        // Support users pass this privilege check without the further tests.
        if (!(CRMControl.getDataSource().isSupportUser()) && (!(me.canManintainLinkedClient()) && !(me.hasAdminUpdatePrivilege()) || xref != null)) {
            CRMControl.getCRMFrame().handleError("You do not have the correct privileges to save this external client link.");
            return;
        }
        // An index below 1 means the prompt entry is still selected.
        if (cbExternalParty.getSelectedIndex() < 1) {
            CRMControl.getCRMFrame().handleError("Please select an External Party.");
            return;
        }

        // Text that is only whitespace is rejected, but the stored id is not trimmed: "  " fails,
        // while " A1 " is saved with its spaces.
        if (this.edExternalId.getText().trim().length() == 0) {
            CRMControl.getCRMFrame().handleError("Please enter an External ID.");
            return;
        }

        // The event is built before the bean is changed. For an existing link it therefore reads
        // the old id and party from the unchanged bean; building it after the setters would record
        // the new values as the old ones.
        ClientSysEvent xrefSysEvent = this.createClientXRefSysEvent(xref, edExternalId.getText(), (ExternalSystemBean)cbExternalParty.getSelectedItem());
        boolean isNew = xref == null;
        if (isNew) {
            xref = new ClientXRefBean();
            // Only new links get a creation stamp, so an edit keeps the original creation time.
            xref.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
        }
        xref.setExternalSystemM2Id(((ExternalSystemBean)cbExternalParty.getSelectedItem()).getUid());
        xref.setExternalId(edExternalId.getText());
        xref.setExternalName(edExternalIdName.getText());
        // The owner is set to the currently selected client on every save.
        xref.setOwnerUid(client.getCRMUIDAsLong());
        try {
            // The link is saved first, then the event is stored in the data source, then it is
            // attached to the client. If the save throws, no event is recorded and the table and
            // editor keep their state.
            client.saveClientXRef(xref);
            CRMControl.getDataSource().createClientSystemEvent(xrefSysEvent);
            client.addSystemEvent(xrefSysEvent);
            // Only new beans are appended. An edited link is the model's own instance, which has
            // already been changed in place above.
            if (isNew)
                linkedClientTableModel.addInstance(xref);
            // Clearing the selection fires the listener, which resets the editor. The explicit
            // reset still covers the case where nothing was selected, as for a new link.
            taLinkedClients.getSelectionModel().clearSelection();
            this.clearSelectedLinkedClient();
            CRMControl.getCRMFrame().handleMessage("External client link saved.");
            cbExternalParty.requestFocus();
            // Resets the modification state, so save and cancel end up disabled.
            this.setModified(false);
        } catch (Exception e) {
            BaseCellFeatures.logger.error(e.getMessage(), e);
            String message = e.getMessage();
            if (message != null) {
                // Strips everything up to and including the fault prefix, whose length is 27. For
                // example, "Save failed org.apache.axis2.AxisFault: Duplicate id" becomes "
                // Duplicate id". A null message is concatenated as the text null.
                int index = message.indexOf("org.apache.axis2.AxisFault:");
                if (index > -1) {
                    message = message.substring(index + 27);
                }
            }
            CRMControl.getCRMFrame()
                    .handleError("An error occurred while saving the external client link.\n\n" + message);
        }

    }

    /**
     * Returns the editor to the blank new-link state. It disables save and cancel directly,
     * without going through the modification manager, which setModified then brings into line.
     */
    private void clearSelectedLinkedClient() {
        cbExternalParty.setSelectedIndex(0);
        edExternalParty.setText("");
        edExternalId.setText("");
        edExternalIdName.setText("");
        laExternalXrefCreate.setText(" ");
        laStatusValue.setText("Active");
        laSave.setEnabled(false);
        laCancel.setEnabled(false);
    }

    /**
     * Clears only the table selection and leaves every row in the model. The selection listener
     * then resets the editor.
     */
    private void removeSelectedInstances() {
        ListSelectionModel listModel = taLinkedClients.getSelectionModel();
        listModel.clearSelection();
    }

    /**
     * Builds the audit event for a save. When a link exists, the event is ClientExtRefModify with
     * old and new id and party code; otherwise it is ClientExtRefNew with only the new values. For
     * example, a new link with id A1 and party code X gives the detail
     * "<newExternalId>A1</newExternalId><newExtParty>X</newExtParty>".
     */
    private ClientSysEvent createClientXRefSysEvent(ClientXRefBean xref, String externalId, ExternalSystemBean externalSystemBean) {
        Client client = CRMControl.getCRMFrame().getSelectedClient();
        ClientSysEventImpl clientSystemEvent = new ClientSysEventImpl();
        String newInterfaceFeed = externalSystemBean.getCode();
        if (xref != null) {
            clientSystemEvent.setCode("ClientExtRefModify");
            StringBuilder detail = new StringBuilder();
            detail.append("<oldExternalId>").append(xref.getExternalId()).append("</oldExternalId>")
                    .append("<newExternalId>").append(externalId).append("</newExternalId>")
                    .append("<oldExtParty>").append(interfaceFeedSystems.get(xref.getExternalSystemM2Id()).getCode()).append("</oldExtParty>")
                    .append("<newExtParty>").append(newInterfaceFeed).append("</newExtParty>");
            clientSystemEvent.setType("CLIENT-EXT-REF-MODIFY");
            clientSystemEvent.setDetail(detail.toString());
        } else {
            clientSystemEvent.setCode("ClientExtRefNew");
            StringBuilder detail = new StringBuilder();
            detail.append("<newExternalId>").append(externalId).append("</newExternalId>")
                    .append("<newExtParty>").append(newInterfaceFeed).append("</newExtParty>");
            clientSystemEvent.setType("CLIENT-EXT-REF-NEW");
            clientSystemEvent.setDetail(detail.toString());
        }
        // Both event kinds are stamped with the selected client's id, the current time and the
        // logged-in user's name.
        clientSystemEvent.setClientId(client.getCRMUID());
        clientSystemEvent.setDate(new Date());
        clientSystemEvent.setCreatedByUser(CRMControl.getDataSource().getUser().getName());
        return clientSystemEvent;
    }

    /**
     * Builds the ClientExtRefDelete event from the link's id and party code. It must be built
     * before the link is deleted, since it reads those values from the bean.
     */
    private ClientSysEvent createClientDeleteXRefSysEvent(ClientXRefBean xref) {
        Client client = CRMControl.getCRMFrame().getSelectedClient();
        ClientSysEventImpl clientSystemEvent = new ClientSysEventImpl();
        clientSystemEvent.setCode("ClientExtRefDelete");
        StringBuilder detail = new StringBuilder();
        detail.append("<externalId>").append(xref.getExternalId()).append("</externalId>")
                .append("<extParty>").append(interfaceFeedSystems.get(xref.getExternalSystemM2Id()).getCode()).append("</extParty>");
        clientSystemEvent.setType("CLIENT-EXT-REF-DELETE");
        clientSystemEvent.setDetail(detail.toString());
        clientSystemEvent.setClientId(client.getCRMUID());
        clientSystemEvent.setDate(new Date());
        clientSystemEvent.setCreatedByUser(CRMControl.getDataSource().getUser().getName());
        return clientSystemEvent;
    }

    /**
     * Returns true once init has installed the table model.
     */
    public boolean checkTableModel() {
        return this.linkedClientTableModel != null;
    }

    /**
     * Replaces all rows in the model. It depends on init having run first.
     */
    public void setTableData(List<ClientXRefBean> data) {
        this.linkedClientTableModel.setData(data);
    }

    /**
     * When the manager already holds the requested state there is no transition, so the labels are
     * refreshed directly through modificationStateChanged; otherwise the manager's state is
     * changed. For example, after a save the manager may still report modified, so
     * setModified(false) flips it.
     */
    private void setModified(boolean bModified) {
        if (moModificationMgr.isModified() == bModified)
            this.modificationStateChanged(bModified);
        else
            moModificationMgr.setModified(bModified);
    }

    public void handleError(String message) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Appends each list element to the box in list order. Duplicates are not filtered and nothing
     * is removed first.
     */
    protected void addInstances(JComboBox oBox, List oInstances) {
        for (int i = 0; i < oInstances.size(); i++) {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }

    private void internationalize() {
    }

    /**
     * Switches the editor fields and the three action buttons together. Save and cancel are not
     * touched here; they follow the next modification change.
     */
    public void enableGUIFields(boolean enable) {
        areButtonsEnabled = enable;
        cbExternalParty.setEnabled(enable);
        edExternalId.setEnabled(enable);
        edExternalIdName.setEnabled(enable);
        pbDeleteLink.setEnabled(enable);
        pbLinkTransfer.setEnabled(enable);
        pbClientTransfer.setEnabled(enable);
    }

    /**
     * Same as enableGUIFields for the editor fields, but the delete and transfer buttons keep
     * their current state.
     */
    public void enableAddNewLinkedClients(boolean enable) {
        areButtonsEnabled = enable;
        cbExternalParty.setEnabled(enable);
        edExternalId.setEnabled(enable);
        edExternalIdName.setEnabled(enable);
    }

    /**
     * Save and cancel mirror the modified flag only while editing is enabled. Otherwise they stay
     * as they were.
     */
    public void modificationStateChanged(boolean bModified) {
        if (areButtonsEnabled) {
            laSave.setEnabled(bModified);
            laCancel.setEnabled(bModified);
        }
    }

    /**
     * The support-user check comes before the selection check, so a non-support user gets the
     * privilege message even when no row is selected. The row is removed from the table only after
     * the delete and the event both succeed. It is removed by the same index the link was read
     * from.
     */
    private void deleteClientLink() {
        Client client = CRMControl.getCRMFrame().getSelectedClient();
        int row = taLinkedClients.getSelectionModel().getMinSelectionIndex();
        ClientXRefBean xref = linkedClientTableModel.getInstance(row);
        if (!(CRMControl.getDataSource().isSupportUser())) {
            CRMControl.getCRMFrame().handleError("Only m2 support users can delete external client links.");
            return;
        }
        if (xref == null) {
            CRMControl.getCRMFrame().handleError("Please select an external client link to delete.");
            return;
        } else {
            try {
                ClientSysEvent xrefSysEvent = this.createClientDeleteXRefSysEvent(xref);
                client.deleteClientXRef(xref);
                CRMControl.getDataSource().createClientSystemEvent(xrefSysEvent);
                client.addSystemEvent(xrefSysEvent);
                linkedClientTableModel.removeInstance(row);
                this.clearSelectedLinkedClient();
                this.setModified(false);
                CRMControl.getCRMFrame().handleMessage("External client link deleted.");
            } catch (Exception e) {
                BaseCellFeatures.logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame()
                        .handleError("An unexpected error occurred while deleting the external client link.\n\n"
                                + e.getMessage());
            }

        }

    }

    /**
     * Restricted to support users, and to links whose status is 0, which the table shows as
     * Active. When no instance is found for the selection, nothing is shown.
     */
    private void transferClientLink() {

        if (!(CRMControl.getDataSource().isSupportUser())) {
            CRMControl.getCRMFrame().handleError("Only m2 support users can transfer client links.");
            return;
        }
        Client client = CRMControl.getCRMFrame().getSelectedClient();
        int row = taLinkedClients.getSelectionModel().getMinSelectionIndex();
        ClientXRefBean xref = linkedClientTableModel.getInstance(row);
        if (xref != null) {
            if (xref.getStatus() == 0) {
                List<Account> transferAccounts = new ArrayList<Account>();
                List<Account> accounts = client.getAccounts(true);
                // Collects the client's accounts whose external reference exactly equals the
                // link's external id, and passes them to the dialog.
                for (Account account : accounts) {
                    if (account.getExtReference().equals(xref.getExternalId())) {
                        transferAccounts.add(account);
                    }
                }
                LinkedClientTransferDialog dialog = new LinkedClientTransferDialog(CRMControl.getCRMFrame(), true, xref, client, transferAccounts, true);
                // Once setVisible returns, the table is reloaded from client.getClientXRefs(false)
                // and the listener is told the account structure changed. This happens whatever
                // was done in the dialog.
                dialog.setVisible(true);
                linkedClientTableModel.setData(client.getClientXRefs(false));
                listener.notifyAccountStructureChanged();

            } else {
                CRMControl.getCRMFrame().handleError("Only client links with an Active status can be transferred.");
            }
        }

    }

    private void transferClientData() {

        if (!(CRMControl.getDataSource().isSupportUser())) {
            CRMControl.getCRMFrame().handleError("Only m2 support users can transfer client data.");
            return;
        }
        // Opens the same dialog for the selected client, with no link and no account list, and
        // with the final flag set to false.
        LinkedClientTransferDialog dialog = new LinkedClientTransferDialog(CRMControl.getCRMFrame(), true, null, CRMControl.getCRMFrame().getSelectedClient(), null, false);
        dialog.setVisible(true);

    }

    /**
     * Cancel clears the table selection, resets the detail fields and resets the modified flag,
     * even when no row was selected.
     */
    private void cancelLinkedClients() {
        // Removing the selection first lets the listener reset the editor; the direct reset and
        // the modified flag follow, so save and cancel end up disabled.
        this.removeSelectedInstances();
        this.clearSelectedLinkedClient();
        this.setModified(false);
    }
}
