/*
 * Shows a client's family group as an aggregation table with minus and plus buttons beneath it, a
 * tag panel beside it and a notification panel at the bottom. The plus button opens a non-modal
 * pop-up and turns on adding mode until the pop-up closes, while addFamilyMember(ClientList) adds
 * client rows, using a UID set to skip clients that already have a row. The minus button removes
 * the selected client row and its UID, but only when adding mode is off. Tag events from the
 * TagPanel and the add-tag WizardPanel go to a TagPanelPresenter, which stores the tags for the
 * client id that setTags gives it. Only the constructor taking a ClientInfoPanel creates the table
 * model and presenter, so the table and tag methods depend on that constructor having been used.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.aggregation.AggregatedClientRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientTableRowBean;
import com.ralbera.m2crm.aggregation.AggregatedClientTableRowFactory;
import com.ralbera.m2crm.aggregation.AggregationLiterals;
import com.ralbera.m2crm.aggregation.AggregationTableInit;
import com.ralbera.m2crm.aggregation.AggregationTableModel;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientListImpl;
import com.ralbera.m2crm.library.tag.AddTagPanel;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.library.tag.TagPanel.Tag;
import com.ralbera.m2crm.library.tag.TagPanelListener;
import com.ralbera.m2crm.library.tag.TagPanelPresenter;
import com.ralbera.m2crm.library.tag.TagPanelView;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

/**
 * Acts as the view for its own TagPanelPresenter, as the listener of its TagPanel and as the
 * listener of the add-tag panel shown in the WizardPanel pop-up, so every tag round trip comes
 * back to methods of this class.
 */
public class ClientFamilyPanel extends JPanel implements WizardPanelListener<Tag>, TagPanelView, TagPanelListener {

    /**
     * Created in bcinit and read by the table, by removeFamilyMember and by
     * addFamilyMember(ClientList); it stays null when the panel is built with the no-argument
     * constructor.
     */
    private AggregationTableModel familyTableModel;
    /**
     * bcinit swaps in a new JTable, and only that JTable is placed in the scroll pane, so this
     * first instance is never shown.
     */
    private JTable taAggregation = new JTable();
    /**
     * Gets setModified(true) whenever membership changes, is passed to the table initialisation,
     * and supplies the selected client proxy when the add-tag pop-up opens.
     */
    private ClientInfoPanel parent;
    /**
     * True from the moment the explanation pop-up is shown until it is closed; while true, the
     * plus button opens no second pop-up and the minus button does nothing.
     */
    private boolean addingFamilyMember = false;
    /**
     * HTML lets the JLabel honour the br line breaks, so the message appears as three short lines
     * instead of one wide line.
     */
    private final static String FAMILY_GROUP_ADD_TEXT =
            "<html><p>To add members to the Family Group, click on clients from the Client panel on the<br/>"
            + "left. When all Clients have been added then close this pop-up window by clicking<br/>"
            + "the Close button.</p></html>";
    /**
     * UIDs of the clients added through addFamilyMember(ClientList). The set stops the same client
     * from getting a second row. Removing a row with the minus button takes its UID out of this
     * set, so that client can be added again.
     */
    private Set<String> familyMemberUIDSet = new HashSet<String>();
    private javax.swing.JLabel laFamilyHeader;
    private javax.swing.JPanel paAggregation;
    private javax.swing.JPanel paButtonLayout;
    private javax.swing.JPanel paFamilyHeader;
    private javax.swing.JPanel paFamilyLayout;
    private NotificationsPanel paFamilyNotification;
    private TagPanel paFamilyTag;
    private FancyButton pbMinus;
    private FancyButton pbPlus;
    private javax.swing.JScrollPane spFamilyGroup;
    /**
     * Created in bcinit with this panel as its view; every tag load, save, edit and delete goes
     * through it.
     */
    private TagPanelPresenter tagPresenter;
    /**
     * Non-null only while the add-tag pop-up is open; createtag checks it so that a second pop-up
     * cannot be opened, and both close callbacks reset it to null.
     */
    private AddTagPanel addContactTagPanel;
    private WizardPanel addTagDialog;
    /**
     * Holds the tag beans most recently loaded by setTags.
     */
    List<ObjectTagBean> familyTags;

    /**
     * Builds and lays out the components but creates neither the table model nor the tag
     * presenter.
     */
    public ClientFamilyPanel() {
        initComponents();
    }

    /**
     * this() must run first so the scroll pane exists, and parent must be set before bcinit
     * because bcinit passes it to the table initialisation.
     */
    public ClientFamilyPanel(ClientInfoPanel parent) {
        this();
        this.parent = parent;
        bcinit();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        paFamilyNotification = new NotificationsPanel();
        paFamilyLayout = new javax.swing.JPanel();
        spFamilyGroup = new javax.swing.JScrollPane();
        paAggregation = new javax.swing.JPanel();
        paButtonLayout = new javax.swing.JPanel();
        paFamilyHeader = new javax.swing.JPanel();
        laFamilyHeader = new javax.swing.JLabel();
        pbMinus = new FancyButton();
        pbPlus = new FancyButton();
        paFamilyTag = new TagPanel();

        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(473, 224));

        paFamilyNotification.setBackground(new java.awt.Color(255, 255, 255));

        paFamilyLayout.setBackground(new java.awt.Color(255, 255, 255));
        paFamilyLayout.setPreferredSize(new java.awt.Dimension(500, 372));

        spFamilyGroup.setBackground(new java.awt.Color(255, 255, 255));
        spFamilyGroup.setBorder(null);

        paAggregation.setBackground(new java.awt.Color(255, 255, 255));

        // An empty placeholder that is the scroll pane's first view; bcinit replaces it with the
        // JTable.
        GroupLayout paAggregationLayout = new GroupLayout(paAggregation);
        paAggregation.setLayout(paAggregationLayout);
        paAggregationLayout.setHorizontalGroup(
            paAggregationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        paAggregationLayout.setVerticalGroup(
            paAggregationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 306, Short.MAX_VALUE)
        );

        spFamilyGroup.setViewportView(paAggregation);

        GroupLayout paFamilyLayoutLayout = new GroupLayout(paFamilyLayout);
        paFamilyLayout.setLayout(paFamilyLayoutLayout);
        paFamilyLayoutLayout.setHorizontalGroup(
            paFamilyLayoutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paFamilyLayoutLayout.createSequentialGroup()
                .addComponent(spFamilyGroup)
                .addGap(0, 0, 0))
        );
        paFamilyLayoutLayout.setVerticalGroup(
            paFamilyLayoutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(spFamilyGroup, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
        );

        paButtonLayout.setBackground(new java.awt.Color(255, 255, 255));

        GroupLayout paButtonLayoutLayout = new GroupLayout(paButtonLayout);
        paButtonLayout.setLayout(paButtonLayoutLayout);
        paButtonLayoutLayout.setHorizontalGroup(
            paButtonLayoutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        paButtonLayoutLayout.setVerticalGroup(
            paButtonLayoutLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        paFamilyHeader.setBackground(new java.awt.Color(255, 255, 255));

        laFamilyHeader.setBackground(new java.awt.Color(255, 255, 255));
        laFamilyHeader.setText(Translator.translate("LAB1468"));

        GroupLayout paFamilyHeaderLayout = new GroupLayout(paFamilyHeader);
        paFamilyHeader.setLayout(paFamilyHeaderLayout);
        paFamilyHeaderLayout.setHorizontalGroup(
            paFamilyHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(laFamilyHeader, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        paFamilyHeaderLayout.setVerticalGroup(
            paFamilyHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(laFamilyHeader, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        pbMinus.setBackground(new java.awt.Color(255, 255, 255));
        pbMinus.setText("-");
        pbMinus.setColor(8);
        pbMinus.setFancySize(20);
        pbMinus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbMinusActionPerformed(evt);
            }
        });

        pbPlus.setBackground(new java.awt.Color(255, 255, 255));
        pbPlus.setText("+");
        pbPlus.setColor(8);
        pbPlus.setFancySize(20);
        pbPlus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbPlusActionPerformed(evt);
            }
        });

        paFamilyTag.setBackground(new java.awt.Color(255, 255, 255));
        paFamilyTag.setMaximumSize(new java.awt.Dimension(200, 200));

        GroupLayout paFamilyTagLayout = new GroupLayout(paFamilyTag);
        paFamilyTag.setLayout(paFamilyTagLayout);
        paFamilyTagLayout.setHorizontalGroup(
            paFamilyTagLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 219, Short.MAX_VALUE)
        );
        paFamilyTagLayout.setVerticalGroup(
            paFamilyTagLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // Stacks the header on top, then the scroll pane with the fixed-width tag panel to its
        // right, then a row with minus at the left edge, a stretchable spacer and plus at the
        // right, and finally the notification panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paFamilyNotification, GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE)
            .addComponent(paFamilyHeader, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbMinus, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addGap(20, 20, 20)
                        .addComponent(paButtonLayout, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pbPlus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(paFamilyLayout, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paFamilyTag, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(paFamilyHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(paFamilyLayout, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
                    .addComponent(paFamilyTag, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE))
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(paButtonLayout, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbMinus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbPlus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paFamilyNotification, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The plus button only opens the explanation pop-up; rows are added later through
     * addFamilyMember(ClientList).
     */
    private void pbPlusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbPlusActionPerformed
        addFamilyMember();
    }//GEN-LAST:event_pbPlusActionPerformed

    private void pbMinusActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbMinusActionPerformed
        removeFamilyMember();
    }//GEN-LAST:event_pbMinusActionPerformed

    /**
     * Builds the table model, the JTable and the tag presenter; this runs only from the
     * constructor that takes a ClientInfoPanel.
     */
    private void bcinit() {
        familyTableModel = new AggregationTableModel(AggregationLiterals.AggregationType.Performance, true);
        taAggregation = new JTable();

        taAggregation.setModel(familyTableModel);
        taAggregation.setRowSelectionAllowed(true);
        // With automatic resizing off the columns keep their own widths, and the scroll pane
        // scrolls sideways when they are wider than the viewport.
        taAggregation.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Replaces the empty placeholder panel with the table as the scroll pane's view.
        spFamilyGroup.getViewport().setView(taAggregation);

        // Hands the table, its model, the aggregation type and the parent panel to
        // AggregationTableInit; the other three arguments are passed as null.
        new AggregationTableInit().initTableEmbedded(
                taAggregation,
                familyTableModel,
                AggregationLiterals.AggregationType.Performance,
                null,
                null,
                parent,
                null);


        // The viewport shows its own background below the last row, so it is set white to match
        // the rest of the panel.
        spFamilyGroup.getViewport().setBackground(Color.white);
        tagPresenter = new TagPanelPresenter(this);
    }

    /**
     * Shows the pop-up that explains how to add clients to the Family Group
     * and switches the panel into adding mode until the pop-up is closed.
     *
     */
    private void addFamilyMember() {
        // Only one explanation pop-up may be open at a time; a second click while it is open does
        // nothing.
        if (addingFamilyMember == false) {
            // A JDialog built from an owner and a title is modeless, so the user can keep clicking
            // clients in the main window while it is open.
            final JDialog addMemberMessageDialog =
                    new JDialog(CRMControl.getCRMFrame(), Translator.translate("LAB1475"));
            // Keeps the pop-up in front while the user clicks in the main window behind it.
            addMemberMessageDialog.setAlwaysOnTop(true);

            JPanel dialogPanel = new JPanel(new BorderLayout(5, 5));
            // Leading white space just to spread out the dialog a bit
            Component horizontalSpacer = Box.createHorizontalStrut(7);
            dialogPanel.add(horizontalSpacer, BorderLayout.WEST);
            // Trailing white space just to spread out the dialog a bit
            horizontalSpacer = Box.createHorizontalStrut(7);
            dialogPanel.add(horizontalSpacer, BorderLayout.EAST);

            // Top padding to have some space above the text of the dialog and to
            // "flex" as the dialog is resized
            dialogPanel.add(new JLabel(" "), BorderLayout.NORTH);

            // The family add informational text
            dialogPanel.add(new JLabel(FAMILY_GROUP_ADD_TEXT), BorderLayout.CENTER);

            // The panel that will contain the Close button and will provide
            // some spacing around it
            JPanel closeButtonPanel = new JPanel(new BorderLayout());
            FancyButton closeButton = new FancyButton(Translator.translate("LAB1472"));
            // Both ways of closing the pop-up, this button and the window close box, must call
            // addFamilyMemberCancelled, or adding mode would stay on and block the minus button.
            closeButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    addMemberMessageDialog.dispose();
                    addFamilyMemberCancelled();
                }
            });
            // The inner panel to hold the Close button and that will allow
            // spacing to the right and below the button
            JPanel closeButtonSpacePanel = new JPanel(new BorderLayout());
            // Trailing white space just to space out the button a bit, before
            // the edge of the dialog
            horizontalSpacer = Box.createHorizontalStrut(5);
            closeButtonSpacePanel.add(horizontalSpacer, BorderLayout.EAST);
            // Bottom padding to have some space between the Close button and
            // the bottom of the dialog
            Component verticalSpacer = Box.createVerticalStrut(5);
            closeButtonSpacePanel.add(verticalSpacer, BorderLayout.SOUTH);
            // Add the Close button to the inner panel
            closeButtonSpacePanel.add(closeButton, BorderLayout.CENTER);
            // Add the inner panel to the outer panel
            closeButtonPanel.add(closeButtonSpacePanel, BorderLayout.EAST);
            // Finally add the Close button panel to the south of the dialog
            dialogPanel.add(closeButtonPanel, BorderLayout.SOUTH);

            addMemberMessageDialog.add(dialogPanel);
            addMemberMessageDialog.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent e) {
                    addFamilyMemberCancelled();
                }
            });

            addMemberMessageDialog.pack();
            GUIManager.center(addMemberMessageDialog);
            addMemberMessageDialog.setVisible(true);
            // The pop-up is modeless, so setVisible returns at once and the flag is set straight
            // after the pop-up appears.
            addingFamilyMember = true;
        }
    }

    /**
     * Called when the "Add Members" popup is closed.
     *
     */
    private void addFamilyMemberCancelled() {
        // Turning the flag off lets the plus button open a new pop-up and lets the minus button
        // remove rows again.
        addingFamilyMember = false;
    }

    /**
     * Removes the currently selected client from the Family Group.
     *
     */
    private void removeFamilyMember() {
        // Removal is ignored while members are being added, so rows cannot be removed while the
        // pop-up is open.
        if (addingFamilyMember == false) {
            // The lead selection index is -1 when no row is selected, which leads to the same
            // message as a row that is not a client row.
            int index = taAggregation.getSelectionModel().getLeadSelectionIndex();
            if (index > -1) {
                AggregatedClientTableRowBean rowBean = familyTableModel.get(index);
                // Only AggregatedClientRowBean rows can be removed; any other row bean leads to
                // the LAB1473 message.
                if (rowBean instanceof AggregatedClientRowBean) {
                    familyTableModel.removeClient((AggregatedClientRowBean) rowBean);
                    // Dropping the UID from the set lets the same client be added again later.
                    familyMemberUIDSet.remove(rowBean.getUID());
                    parent.setModified(true);
                } else {
                    CRMControl.getM2UserInterface().showOkDialog(
                            Translator.translate("LAB1473"));
                }
            } else {
                CRMControl.getM2UserInterface().showOkDialog(
                        Translator.translate("LAB1473"));
            }
        }
    }

    /**
     * Adds the selected client(s), if not already added, to the Family Group
     * and notifies the user of new prospects that could not be added.
     *
     * @param oSelectedInstances contains the selected client(s) to be added
     */
    public void addFamilyMember(ClientList oSelectedInstances) {

        // A null list is ignored, with no row added and no message shown.
        if (oSelectedInstances != null) {
            StringBuilder skippedClients = new StringBuilder();
            // Accepted clients are gathered first and turned into rows by a single
            // buildTableRowBeans call once the loop ends.
            ClientList clientsToAdd = new ClientListImpl("family.add");
            Client client;
            String uid;
            for (int i = 0; i < oSelectedInstances.size(); i++) {
                client = oSelectedInstances.getClient(i);
                // Do not allow Family Groups to be added to a Family Group as an un-expanded row
                if (!(client instanceof FamilyGroup)) {
                    uid = client.getUID();

                    // New prospects are skipped before any activation or duplicate check, and
                    // their search names are gathered one per line for the message shown after the
                    // loop.
                    if (client.isNewProspect()) {
                        skippedClients.append(client.getSearchName());
                        skippedClients.append("\n");
                        continue;
                    }

                    // A client with a null or blank UID is activated through the data source and
                    // its proxy reloaded; the duplicate check below calls getUID again rather than
                    // reusing the value read before activation.
                    if (uid == null || uid.trim().length() == 0) {
                        CRMControl.getDataSource().activateClient(client);
                        client.getClientProxy().reloadClient();
                    }

                    // Prevents duplicate rows. Example: with A already in the set and a selection
                    // of A, B, A, the first A is skipped, B is added to the set and the list, and
                    // the second A is then skipped, so only one new row for B appears. The list
                    // receives the proxy from the original selection, not the Client object.
                    if (!familyMemberUIDSet.contains(client.getUID())) {
                        familyMemberUIDSet.add(client.getUID());
                        clientsToAdd.addClient(oSelectedInstances.getClientProxy(i));
                        // The parent is marked modified only when at least one client was actually
                        // accepted.
                        parent.setModified(true);
                    }
                }
            }
            // This runs even when no client was accepted, adding whatever rows the factory builds
            // from the empty list.
            familyTableModel.add(AggregatedClientTableRowFactory.buildTableRowBeans(clientsToAdd, false));
            // Prospects that could not be added are reported in one dialog: the LAB1474 text
            // followed by their names.
            if (skippedClients.length() > 0) {
                CRMControl.getM2UserInterface().showOkDialog(
                        Translator.translate("LAB1474") + skippedClients.toString());
            }
        }
    }

    /**
     * Sets whether or not family members are currently being added.
     */
    public void setAddFamilyMember(boolean addFamilyMember) {
        // Sets only the flag; it neither opens nor closes the explanation pop-up.
        this.addingFamilyMember = addFamilyMember;
    }

    public boolean isAddingFamilyMember() {
        return addingFamilyMember;
    }

    /**
     * Gets the Family Group notification panel.
     *
     * @return @{NotificationsPanel} paFamilyNotification
     */
    public NotificationsPanel getNotifyFamilyGroup() {
        return paFamilyNotification;
    }

    public AggregationTableModel getFamilyTablemodel() {
        return familyTableModel;
    }

    /**
     * Returns the live set, not a copy, so changes made by a caller alter the duplicate checks in
     * addFamilyMember.
     */
    Set<String> getFamilyMemberUIDSet() {
        return familyMemberUIDSet;
    }

    /**
     * Creates a new instance of ClientFamilyPanel
     */
    public ClientFamilyPanel(
            AggregationTableModel familyTableModel,
            ClientInfoPanel parent,
            javax.swing.JLabel laFamilyHeader,
            javax.swing.JPanel paAggregation,
            javax.swing.JPanel paButtonLayout,
            javax.swing.JPanel paFamilyHeader,
            javax.swing.JPanel paFamilyLayout,
            NotificationsPanel paFamilyNotification,
            FancyButton pbMinus,
            FancyButton pbPlus,
            javax.swing.JScrollPane spFamilyGroup, TagPanel tagPanel) {

        // This constructor only stores the given components: it does not add them to this panel,
        // lay them out, or create the JTable or the tag presenter, so the table and tag methods
        // cannot use tagPresenter unless it is set by other means.
        this.familyTableModel = familyTableModel;
        this.parent = parent;
        this.laFamilyHeader = laFamilyHeader;
        this.paAggregation = paAggregation;
        this.paButtonLayout = paButtonLayout;
        this.paFamilyHeader = paFamilyHeader;
        this.paFamilyLayout = paFamilyLayout;
        this.paFamilyNotification = paFamilyNotification;
        this.pbMinus = pbMinus;
        this.pbPlus = pbPlus;
        this.spFamilyGroup = spFamilyGroup;
        this.paFamilyTag = tagPanel;
    }

    /**
     * Registers this panel as the tag listener, points the presenter at the client id, loads that
     * client's tags for the EntityContact table, rebuilds the tag panel with one coloured tag per
     * bean, and then lets the presenter fill in the rest from the tags just shown; tagPresenter
     * must already exist.
     */
    public void setTags(long uid) {
        paFamilyTag.addTagPanelListener(this);
        tagPresenter.setClientID(uid);
        familyTags = tagPresenter.getTags(AdvisorLiterals.M2Table.EntityContact.value());
        paFamilyTag.clear();
        for (ObjectTagBean tag : familyTags) {
            // The stored int tag type is mapped to its LibraryTagType so that each tag gets the
            // colour of its type.
            AdvisorLiterals.LibraryTagType tagType = AdvisorLiterals.LibraryTagType.getByIntValue(tag.getTagType());
            paFamilyTag.addTag(tagType.color(), tag.getTagData(), tag, true, true);
        }
        tagPresenter.populateTags(paFamilyTag.getTagsOnly(), paFamilyTag, AdvisorLiterals.M2Table.EntityContact.value());
        paFamilyTag.repaint();

    }

    public void addMandatoryTags(List<ObjectTagBean> entityTags, Client client, AdvisorLiterals.M2Table table) {
    }

    /**
     * The tag panel's add action opens the add-tag pop-up; createtag ignores it while a pop-up is
     * already open.
     */
    public void notifyTagAddClicked() {
        createtag();
    }

    /**
     * The presenter deletes an ObjectTagBean, so one is built from the library tag's uid and data
     * plus the current client id and the EntityContact table id; a null tag does nothing.
     */
    public void notifyTagDeleted(LibraryObjectTagBean tag) {
        if (tag != null) {
            ObjectTagBean tagToBeDeleted = new ObjectTagBean();
            tagToBeDeleted.setUid(tag.getUid());
            tagToBeDeleted.setTagData(tag.getTagData());
            tagToBeDeleted.setObjectItemId(tagPresenter.getClientId());
            tagToBeDeleted.setObjectTableId(AdvisorLiterals.M2Table.EntityContact.value());
            tagPresenter.deleteTag(tagToBeDeleted);
        }
    }

    public void removeTag(LibraryObjectTagBean tag) {
    }

    /**
     * Work is handed to the frame's startTask under a task name. A mandatory tag that is not a
     * group saves just that tag; a tag group rebuilds the whole selection; any other tag does
     * nothing.
     */
    public void notifyTagClicked(final Tag tag) {
        CRMControl.getCRMFrame().startTask(
                new Runnable() {

                    @Override
                    public void run() {
                        if (tag.isMandatory() && !tag.isTagGroup()) {
                            List<Tag> tagsToBeSaved = new ArrayList<Tag>();
                            tagsToBeSaved.add(tag);
                            tagPresenter.saveTags(tagsToBeSaved, AdvisorLiterals.M2Table.EntityContact.value());
                        } else if (tag.isTagGroup()) {
                            // The new selection is rebuilt from every tag in the panel: plain tags
                            // are kept, the clicked group contributes the subtags now selected on
                            // the clicked tag, and each other group contributes its own selected
                            // subtags. Example: plain tag X, group G1 with a and b selected and
                            // clicked group G2 with c selected give X, a, b and c, in the panel's
                            // order.
                            List<Tag> currentSelectedTags = paFamilyTag.getTags();
                            List<Tag> newSelectedTags = new ArrayList<Tag>();
                            for (Tag currentSelectedTag : currentSelectedTags) {
                                if (currentSelectedTag.getSourceGroup() != null) {
                                    if (currentSelectedTag.getSourceGroup().getUid() == tag.getSourceGroup().getUid()) {
                                        // When the clicked group has no subtags selected, that
                                        // group adds nothing, so its earlier subtags drop out of
                                        // the selection.
                                        if (tag.getSelectedSubTags().size() > 0) {
                                            newSelectedTags.addAll(tag.getSelectedSubTags());
                                        }
                                    } else {
                                        newSelectedTags.addAll(currentSelectedTag.getSelectedSubTags());
                                    }
                                } else {
                                    newSelectedTags.add(currentSelectedTag);
                                }
                            }
                            // The edited selection is saved first and then used to repopulate the
                            // panel, so the panel shows what was just saved.
                            tagPresenter.editTags(newSelectedTags, paFamilyTag, AdvisorLiterals.M2Table.EntityContact.value());
                            tagPresenter.populateTags(newSelectedTags, paFamilyTag, AdvisorLiterals.M2Table.EntityContact.value());

                        }
                    }
                }, "Mandatory Tag and Tag Group Clicked");
    }

    /**
     * Messages from the presenter are passed on to the frame through handleMessageLater.
     */
    public void displayMessage(String errorMsg) {
        CRMControl.getCRMFrame().handleMessageLater(errorMsg);
    }

    /**
     * Opens the add-tag pop-up at the tag panel, passing the tags already shown so the pop-up
     * knows what is selected; a call while the pop-up is open is ignored.
     */
    public void createtag() {
        if (addContactTagPanel == null) {
            final List<Tag> tagsPreviouslySelected = paFamilyTag.getTagsOnly();
            addContactTagPanel = new AddTagPanel(tagsPreviouslySelected, AdvisorLiterals.TagCapabilityDef.Contacts, parent.getSelectedClientProxy());
            addContactTagPanel.setPanelListener(this);
            Color panelColor = Color.white;
            int popupx = 0;
            int popupy = 0;

            // Converts the tag panel's screen position into coordinates relative to this panel's
            // root pane, where the pop-up is placed.
            popupx = paFamilyTag.getLocationOnScreen().x - this.getRootPane().getLocationOnScreen().x;
            popupy = paFamilyTag.getLocationOnScreen().y - this.getRootPane().getLocationOnScreen().y;
            // Shift the popup left so that it does not run past the right edge of the window
            int excessX = popupx + 376 > paFamilyTag.getRootPane().getWidth()
                    ? popupx + 376 - paFamilyTag.getRootPane().getWidth() : 0;

            // The pop-up is 376 by 270. Example: popupx 700 in a root pane 900 wide gives 700 +
            // 376 = 1076, so excessX is 176 and the pop-up starts at 524 with its right edge at
            // 900; if popupx + 376 fits inside the width, excessX is 0.
            addTagDialog = new WizardPanel(
                    this.addContactTagPanel,
                    panelColor,
                    popupx - excessX,
                    popupy,
                    376,
                    270);

            addTagDialog.setPadding(0);
            addTagDialog.setArcWidth(0);
            // Modal and fixed in place, the pop-up blocks the rest of the window until one of the
            // close callbacks stops it.
            addTagDialog.setModal(true);
            addTagDialog.setBackPaneColour(CRMControl.getM2UserInterface().BACKPANE_COLOUR);
            addTagDialog.setAllowDragging(false);
            addTagDialog.start(paFamilyTag);
        }
    }

    /**
     * Stopping the pop-up and clearing both references lets createtag open a new one next time.
     */
    public void notifyPanelClosed() {
        addTagDialog.stop(null);
        addTagDialog = null;
        addContactTagPanel = null;
    }

    /**
     * The added tags are saved and shown in a task passed to startTask; the Runnable uses only
     * addedTags, tagPresenter and paFamilyTag, so clearing the dialog fields straight afterwards
     * does not affect it.
     */
    public void notifyPanelClosedWithObjectsAdded(final List<Tag> addedTags) {
        CRMControl.getCRMFrame().startTask(
                new Runnable() {

                    @Override
                    public void run() {
                        tagPresenter.editTags(addedTags, paFamilyTag, AdvisorLiterals.M2Table.EntityContact.value());
                        tagPresenter.populateTags(addedTags, paFamilyTag, AdvisorLiterals.M2Table.EntityContact.value());
                    }
                }, "Add Tag and Tag Group");

        // The pop-up is stopped and both references cleared right after the task is handed over,
        // the same way notifyPanelClosed does it.
        addTagDialog.stop(null);
        addTagDialog = null;
        addContactTagPanel = null;
    }
}
