/*
 * Shows and edits a client's info settings: free-text notes, compliance group, management and
 * administration methods, short-position, test and groomed flags, and an ASX HIN reference, next
 * to a panel of entity tags. After construction, init must run to fill the combo boxes and wire up
 * the ModificationMgr. The manager's modified state drives the enabled state of the Save and
 * Cancel labels through modificationStateChanged. Cancel reloads every field from the parent
 * panel's selected client. Save packs the widget values into an InfoNoteClientImpl for
 * NotePresenter with an audit text built from four change flags, and may update the client's
 * compliance group. Tag display, deletion, group edits and the add-tag and missing-mandatory-tag
 * popups go through TagPanelPresenter, using the entityId last passed to displayTagPanel.
 */
package com.ralbera.m2crm.clientinfo.notes;

import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clientinfo.ClientInfoPanel;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.InfoNoteClient;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.InfoNoteClientImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.library.tag.AddTagPanel;
import com.ralbera.m2crm.library.tag.MissingMandatoryTagPanel;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.library.tag.TagPanelListener;
import com.ralbera.m2crm.library.tag.TagPanelPresenter;
import com.ralbera.m2crm.library.tag.TagPanelView;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.util.WizardPanelListener;
import com.ralbera.m2crm.view_movement.AuditLogDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

// important to handle if string has "LAB" prefix as a sign that it needs
// translating

public class ClientInfoNotesPanel extends JPanel implements ClientInfoNotesView, TagPanelListener, ModificationListener, TagPanelView
{
    /**
     * Supplies the selected client that save, cancel and createtag work on, and the
     * getSettingClient flag that every item handler checks first.
     */
    ClientInfoPanel parentPanel;
    /**
     * Receives the packed info values and audit text on save, and the fetched tags for
     * checkEntityTags in displayTagPanel.
     */
    private final NotePresenter presenter;
    /**
     * Holds its own client id, which is set through setClientID before each tag save or edit so
     * that the call acts on entityId.
     */
    private final TagPanelPresenter tagPresenter;
    /**
     * Owner tags last fetched by displayTagPanel, later passed to presenter.checkEntityTags with
     * the frame's selected client.
     */
    List<ObjectTagBean> entityTags;
    /**
     * Tracks edits to the notes area, the HIN field and the three combos registered in init; this
     * panel is its listener, so its state switches Save and Cancel on and off.
     */
    private final ModificationMgr moModificationMgr = new ModificationMgr();
    private static final Logger logger = Logger.getLogger(ClientInfoNotesPanel.class);
    /**
     * Cached by getUser on the first call.
     */
    private User moUser = null;
    /**
     * Id of the entity shown in the tag panel; displayTagPanel sets it only for non-zero ids, so a
     * zero id keeps the previous value. Tag saves use it, and the audit log lookup adds it to the
     * contact id list.
     */
    private long entityId;
    /**
     * Audit change flags: each item handler sets its flag on a user edit, and getAuditChanges
     * reads them; setCBComplianceSelectedIndex and setComplianceCombo put mbCompliance back after
     * a selection made from code.
     */
    private boolean mbMgmtMethod = false;
    private boolean mbAdminMethod = false;
    private boolean mbShortPos = false;
    private boolean mbCompliance = false;
    /**
     * Set to the frame's selected client each time the audit log button is pressed.
     */
    private Client client;

    /**
     * Builds the panel with no parent panel.
     */
    public ClientInfoNotesPanel()
    {
        this(null);
    }

    /**
     * Widgets are built before the presenters, which are created with this panel as their view;
     * the combos stay empty until init runs.
     */
    public ClientInfoNotesPanel(ClientInfoPanel parentPanel)
    {
        initComponents();
        this.parentPanel = parentPanel;
        tagPresenter = new TagPanelPresenter(this);
        presenter = new NotePresenter(this);
         
    }

    /**
     * True only while init runs; every item handler returns early while it is set, so filling
     * combos and selecting defaults does not count as a user edit.
     */
    private boolean initialising = false;

    /**
     * Must run once after construction and before the user edits anything: it fills the combos,
     * attaches input filters, registers the tag and modification listeners, translates labels and
     * chooses the compliance list. The finally block clears initialising even if a data source or
     * web service call throws.
     */
    public void init()
    {
        initialising = true;

        try
        {
            M2DataSource oDataSource = CRMControl.getDataSource();

            // This blank first entry, at index 0, is what setCBManagementMethod selects for a null
            // method.
            cbManagementMethod.addItem("");
            addInstances(cbManagementMethod, oDataSource.getRefItemList("MANAGEMETHOD"));

            // The administration list gets no blank entry; selecting null leaves no item selected
            // instead.
            addInstances(cbAdministrationMethod, oDataSource.getRefItemList("ADMINMETHOD"));
            
            cbAdministrationMethod.setSelectedItem(null);

            // A GenericFilter set to length 500 goes on the notes area, and one set to length 10
            // goes on the HIN field.
            GenericFilter oFilter = new GenericFilter(edNotes);
            oFilter.setLength(500);

            oFilter = new GenericFilter(edASXHINReference);
            oFilter.setLength(10);

            // Tag add, delete and click events come back to this panel's TagPanelListener methods.
            paClientTag.addTagPanelListener(this);

            internationalize();

            // Both labels start disabled; setModified(false) at the end of init sets them again
            // after the sources are registered.
            laCancel.setEnabled(false);
            laSave.setEnabled(false);

            // The management and administration combos are filled before their registration, but
            // the compliance combo is filled after it; the setModified(false) below resets
            // whatever state that produces.
            moModificationMgr.addListener(this);
            moModificationMgr.addSource(edASXHINReference);
            moModificationMgr.addSource(edNotes);
            moModificationMgr.addSource(cbCompliance);
            moModificationMgr.addSource(cbManagementMethod);
            moModificationMgr.addSource(cbAdministrationMethod);

            // A rule set below 1 gives a one-entry list holding "Not Activated". Otherwise "Not
            // Set" sits at index 0 and the service's compliance groups follow from index 1, which
            // is why saveInfoNotes treats only an index above 0 as a group.
            AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            if (rpcClient.getControllerComplianceRuleSet() < 1)
            {
                cbCompliance.addItem("Not Activated");
                cbCompliance.setSelectedIndex(0);
            }
            else
            {
                cbCompliance.addItem("Not Set");
                addInstances(cbCompliance, rpcClient.getComplianceGroups());
                cbCompliance.setSelectedIndex(0);
            }

            // Clears any modified state raised while the compliance combo was filled, leaving Save
            // and Cancel disabled.
            setModified(false);
            // Only support users see the audit log button.
            pbAuditLog.setVisible(CRMControl.getDataSource().isSupportUser());
        }
        finally
        {
            initialising = false;
        }
    }

    /**
     * Tab order used by initFocusTraversalPolicy.
     */
    final GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

    private M2ComboBox cbAdministrationMethod;
    private M2ComboBox cbCompliance;
    private M2ComboBox cbManagementMethod;
    private JCheckBox ckGroomedClient;
    private JCheckBox ckShortPositions;
    private JCheckBox ckTestClient;
    private JTextField edASXHINReference;
    private JTextArea edNotes;
    private JLabel laASXHINReference;
    private JLabel laAdminMethod;
    private JLabel laCancel;
    private JLabel laCompliance;
    private JLabel laManageMethod;
    private JLabel laSave;
    private JLabel laScrollDown;
    private JLabel laScrollUp;
    private TagPanel paClientTag;
    private JScrollPane paTagScroller;
    private FancyButton pbAuditLog;
    private JScrollPane spNotes;
    /**
     * The add-tag popup and its content are non-null while the popup is open, which stops
     * createtag from opening a second one; AddTagHandler sets both to null on close.
     */
    private AddTagPanel addContactTagPanel;
    private WizardPanel addTagDialog;
    /**
     * Same arrangement for the missing-mandatory-tag popup, which MandatoryEntityTagHandler
     * clears.
     */
    private MissingMandatoryTagPanel addMandatoryTagPanel;
    private WizardPanel addMandatoryTagDialog;



    /**
     * Orders focus through the notes area, the three combos, the three checkboxes and the HIN
     * field, then makes this panel a focus cycle root so that Tab wraps within it.
     */
    private void initFocusTraversalPolicy()
    {
        moFocusPolicy.setDebug(false);
        ComponentHolder oComponentHolder = null;

        oComponentHolder = new ComponentHolder();

        moFocusPolicy.add(oComponentHolder);
        oComponentHolder.add(edNotes);
        oComponentHolder.add(cbCompliance);
        oComponentHolder.add(cbManagementMethod);
        oComponentHolder.add(cbAdministrationMethod);
        oComponentHolder.add(ckShortPositions);
        oComponentHolder.add(ckTestClient);
        oComponentHolder.add(ckGroomedClient);
        oComponentHolder.add(edASXHINReference);

        setFocusCycleRoot(true);
        setFocusTraversalPolicy(moFocusPolicy);
    }

    /**
     * Creates and lays out every widget with fixed English texts; init later replaces four of
     * those texts with translations. The panel's preferred and maximum size are both 867 by 168
     * pixels.
     */
    private void initComponents()
    {

        spNotes = new JScrollPane();
        edNotes = new JTextArea();
        laManageMethod = new JLabel();
        laAdminMethod = new JLabel();
        ckShortPositions = new JCheckBox();
        laASXHINReference = new JLabel();
        edASXHINReference = new JTextField();
        ckTestClient = new JCheckBox();
        laScrollUp = new JLabel();
        laScrollDown = new JLabel();
        paTagScroller = new JScrollPane();
        // The tag panel receives the two arrow labels, which the layout places in their own column
        // beside the tag scroller.
        paClientTag = new TagPanel(false,laScrollUp,laScrollDown,AdvisorLiterals.TagCapabilityDef.Entities);
        laSave = new JLabel();
        laCancel = new JLabel();
        cbManagementMethod = new M2ComboBox();
        cbAdministrationMethod = new M2ComboBox();
        laCompliance = new JLabel();
        cbCompliance = new M2ComboBox();
        ckGroomedClient = new JCheckBox();
        pbAuditLog = new FancyButton(100);

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(867, 168));
        setPreferredSize(new java.awt.Dimension(867, 168));

        spNotes.setPreferredSize(new java.awt.Dimension(2, 16));

        edNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        // Word wrapping keeps long notes inside the notes scroll pane, which the layout fixes at
        // 296 pixels wide.
        edNotes.setLineWrap(true);
        edNotes.setWrapStyleWord(true);
        spNotes.setViewportView(edNotes);

        laManageMethod.setHorizontalAlignment(SwingConstants.RIGHT);
        laManageMethod.setText("Management Method"); // NOI18N

        laAdminMethod.setHorizontalAlignment(SwingConstants.RIGHT);
        laAdminMethod.setText("Administration Method"); // NOI18N

        ckShortPositions.setText("Short Positions"); // NOI18N
        ckShortPositions.setMargin(new java.awt.Insets(2, 0, 2, 2));
        // A checkbox fires one item event per toggle, so checking and unchecking both count as
        // edits here.
        ckShortPositions.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    ckShortPositionssetModifiedAction(evt);
                }
            });

        laASXHINReference.setHorizontalAlignment(SwingConstants.RIGHT);
        laASXHINReference.setText("ASX HIN Reference"); // NOI18N

        ckTestClient.setText("Test Client"); // NOI18N
        ckTestClient.setMargin(new java.awt.Insets(2, 0, 2, 2));
        ckTestClient.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    ckTestClientItemStateChanged(evt);
                }
            });

        laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setPreferredSize(new java.awt.Dimension(6, 15));

        laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setPreferredSize(new java.awt.Dimension(6, 15));

        paTagScroller.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        paClientTag.setPreferredSize(new java.awt.Dimension(180, 140));
        paTagScroller.setViewportView(paClientTag);

        laSave.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); 
        laSave.setToolTipText("");
        laSave.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // A JLabel used as a button; the click handler checks isEnabled, so clicks do nothing
        // while no change is pending.
        laSave.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    laSaveMouseClicked(evt);
                }
            });
            
        laCancel.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); 
        laCancel.setToolTipText("");
        laCancel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // Focus moving to Cancel skips input verification of the component being left, so Cancel
        // can still be reached when that component's verifier would reject its value.
        laCancel.setVerifyInputWhenFocusTarget(false);
        laCancel.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    laCancelMouseClicked(evt);
                }
            });

        cbManagementMethod.setPreferredSize(new java.awt.Dimension(180, 20));

        cbManagementMethod.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    cbManagementMethodItemStateChanged(evt);
                }
            });

        cbAdministrationMethod.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    cbAdministrationMethodItemStateChanged(evt);
                }
            });

        laCompliance.setHorizontalAlignment(SwingConstants.RIGHT);
        laCompliance.setText("Compliance"); // NOI18N

        cbCompliance.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    cbComplianceItemStateChanged(evt);
                }
            });

        ckGroomedClient.setText("Groomed Client"); // NOI18N
        ckGroomedClient.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    ckGroomedClientItemStateChanged(evt);
                }
            });

        pbAuditLog.setText("Audit Log");
        pbAuditLog.setColor(8);
        pbAuditLog.setFancySize(100);
        pbAuditLog.setFont(new java.awt.Font("Trebuchet MS", java.awt.Font.PLAIN, 11));
        pbAuditLog.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    pbAuditLogActionPerformed(evt);
                }
            });

        // Horizontal layout: the notes pane is 296 wide, then comes a column of 111-wide labels
        // and 179-wide inputs with Cancel and Save at its lower right, then the tag scroller, then
        // a 10-wide column for the scroll arrows.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(spNotes, GroupLayout.PREFERRED_SIZE, 296, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laAdminMethod, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cbAdministrationMethod, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(laManageMethod, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laCompliance, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(cbManagementMethod, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbCompliance, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(pbAuditLog, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(laASXHINReference, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                                .addComponent(ckShortPositions)))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(edASXHINReference, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(ckTestClient)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(ckGroomedClient))))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(143, 143, 143)
                                .addComponent(laCancel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(laSave)))))
                .addGap(10, 10, 10)
                .addComponent(paTagScroller)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Vertical layout: the notes pane spans 152 pixels. The middle column stacks compliance,
        // management, administration, the checkbox row, the HIN row and the Save/Cancel/audit row.
        // The arrows sit at top and bottom with a stretchable gap of at least 128 between them.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(spNotes, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cbCompliance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laCompliance))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(laManageMethod, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbManagementMethod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(laAdminMethod, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbAdministrationMethod, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(ckShortPositions, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ckTestClient)
                            .addComponent(ckGroomedClient))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(edASXHINReference, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laASXHINReference, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(laSave)
                            .addComponent(laCancel)
                            .addComponent(pbAuditLog, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 128, Short.MAX_VALUE)
                        .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(paTagScroller))
                .addGap(5, 5, 5))
        );
    }
                          

    /**
     * Marks the panel modified and sets the short-position audit flag, unless the parent is
     * loading a client or init is running.
     */
    private void ckShortPositionssetModifiedAction(ItemEvent evt)                                                   
    {                                                 
        if (!parentPanel.getSettingClient() && !initialising)
        { 
            setModified(true);
           mbShortPos = true; 
        }
    }                                                

    /**
     * Reloads the stored values only while Cancel is enabled, that is, while an edit is pending.
     */
    private void laCancelMouseClicked(MouseEvent evt)                                      
    {                                         

        if (laCancel.isEnabled())
        {
            cancelInfo();
        }
    }                                     

    /**
     * Only SELECTED events count, so each new choice is handled once and not again for the
     * deselected item.
     */
    private void cbManagementMethodItemStateChanged(ItemEvent evt)                                                    
    {                                                     
        if (!parentPanel.getSettingClient() && !initialising)
        {
            if (evt.getStateChange() == ItemEvent.SELECTED)
            {
                setModified(true);
                mbMgmtMethod = true;
            }
        }
    }                                                    

    /**
     * Same filtering as the management method handler, setting the administration audit flag.
     */
    private void cbAdministrationMethodItemStateChanged(ItemEvent evt)                                                        
    {                                                         
        if (!parentPanel.getSettingClient() && !initialising)
        {
            if (evt.getStateChange() == ItemEvent.SELECTED)
            {
               setModified(true);
               mbAdminMethod = true;
            }
        }
    }                                                       

    /**
     * Saves only while Save is enabled.
     */
    private void laSaveMouseClicked(MouseEvent evt)                                    
    {                                       
        if (laSave.isEnabled())
        {
            saveInfoNotes();
        }
    }                                   

    /**
     * The test and groomed checkboxes are not registered with the modification manager, so their
     * handlers call setModified themselves and add no audit text.
     */
    private void ckTestClientItemStateChanged(ItemEvent evt)                                              
    {                                                   
        if (!parentPanel.getSettingClient() && !initialising)
        {
            setModified(true);
        }
    }                                               

    /**
     * Like the other handlers, this one ignores item events while the parent is loading a client
     * or during init. It does not call setModified itself; the compliance combo is
     * registered as a source with the modification manager in init.
     */
    private void cbComplianceItemStateChanged(ItemEvent evt)                                              
    {                                                   
        // Both SELECTED and DESELECTED events set the flag, because this handler has no state
        // check.
        if (!parentPanel.getSettingClient() && !initialising)
        {
            mbCompliance = true;
        }
    }                                               

    /**
     * Edits to the groomed checkbox mark the panel modified but set no audit flag.
     */
    private void ckGroomedClientItemStateChanged(ItemEvent evt)                                                 
    {                                                  
        if (!parentPanel.getSettingClient() && !initialising)
        {
            setModified(true);
        }
    }                                                
    
    /**
     * Builds the audit list for the frame's selected client. It starts from owner logs fetched by
     * the client's CRM id as a long, appends entity-contact logs when the client has contacts, and
     * sorts the result by log uid. Any exception is logged and reported to the user as a generic
     * error.
     */
    private void pbAuditLogActionPerformed(ActionEvent evt)
    {
    	try{
            client = CRMControl.getCRMFrame().getSelectedClient();
            //owner audit log
            AuditLogDialog auditDialog = new AuditLogDialog(CRMControl.getCRMFrame(), true);
            AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
            List<AuditLogBean> logBeans = advClient.getAuditLogsByObject(AdvisorLiterals.M2Table.Owner,client.getCRMUIDAsLong());
            // Contact logs are fetched only when contacts exist. The query list is each contact
            // uid followed by entityId, the id last shown in the tag panel; contacts 11 and 12
            // with entityId 5 query [11, 12, 5].
            if(client.getEntityContacts() != null && client.getEntityContacts().size() > 0)
            {
            	List<Long> clientList = new ArrayList<Long>();
            	for(EntityContactBean et: client.getEntityContacts())
            	{
            		clientList.add(et.getUid());
            	}
            	clientList.add(entityId);
            	List<AuditLogBean> logEntityContact = advClient.getAuditLogsByObjects(AdvisorLiterals.M2Table.EntityContact,clientList);
            	logBeans.addAll(logEntityContact);
            }
            
            // Ascending uid merges owner and contact entries into one sequence; uids 40, 12, 33
            // become 12, 33, 40.
            Collections.sort(logBeans, new Comparator<AuditLogBean>() {

				public int compare(AuditLogBean o1, AuditLogBean o2) {
					return Long.valueOf(o1.getUid()).compareTo(o2.getUid());
				}
            });
            
            // The dialog opens only when there is something to show; otherwise a message is queued
            // on the frame.
            if(!logBeans.isEmpty())
            {
            	auditDialog.displayAuditLogs(logBeans);
            	auditDialog.setVisible(true);
            }
            else
            {
            	CRMControl.getCRMFrame().handleMessageLater("There are currently no audit logs for this item.");
            }	
        }catch(Exception e){
        	logger.error(e.getMessage(), e);
        	CRMControl.getCRMFrame().handleMessage("An unexpected error occurred getting audit log");
        }
    }

    // populate the GUI with the selected ASX Client's data.
    // but don't save these changes until explicitely saved using the 'SAVE' button

    // test Client checkbox if disabled most of the time but can be enabled by super users
    private void cancelInfo()
    {
        // Reloads every field from the parent's selected client; with no client selected, only the
        // modified state is cleared.
        Client client = parentPanel.getSelectedClient();
        if (client != null)
        {
            // The test and groomed checkboxes are editable only for users with the master
            // supervisor privilege; setCKTestClientEnabled already sets both, and the groomed
            // checkbox is set again below from the same privilege.
            setCKTestClientEnabled(getDataSource().getUser().hasMasterSupervisorPrivilege());
            setCBManagementMethod(client.getManagementMethod());
            setCBAdminMethod(client.getAdministrationMethod());
            setCKShortPositions(client.getShortPositions());
            setEdASXHINReference(client.getASXHINReference());
            setNotes(client.getNotes());
            ckGroomedClient.setEnabled(getDataSource().getUser().hasMasterSupervisorPrivilege());
            setTestClient(client.isTestClient());
            setGroomedClient(client.isGroomedClient());
            // Looks up the stored group by the extension's compliance group id. If no group is
            // found, index 0 is selected instead, which holds the "Not Activated" or "Not Set"
            // entry. Both setters pause modification tracking and keep mbCompliance unchanged.
            ComplianceGroupBean oComplianceGroup = WebServiceClientFactory.getAdvisorClient().getComplianceGroupById(client.getClientExtension().getComplianceGroupId());
            if (oComplianceGroup != null)
            {
                setComplianceCombo(oComplianceGroup);
            }
            else if (getComplianceComboItemCount() > 0)
            {
                setCBComplianceSelectedIndex(0);
            }
        }
        // Runs after all the setters, so modified state raised by their item events does not leave
        // Save and Cancel enabled.
        setModified(false);
    }

    /**
     * Saves the info values with the audit text through the presenter, then handles the compliance
     * group for the parent's selected client, which must be non-null here, and finally clears the
     * modified state.
     */
    private void saveInfoNotes()
    {
        // The notes go in untrimmed, the HIN reference trimmed, and the two method combos as their
        // raw selected objects.
        InfoNoteClient infoNoteClient = new InfoNoteClientImpl(getNotes(),getCBManagementMethodSelectedItem(),getCBAdministrationMethodSelectedItem(),CKShortPositionsSelected(),
                CKTestClientSelected(),getAsxHinRef(),ckGroomedClient.isSelected());
        presenter.saveInfoNotes(infoNoteClient, getAuditChanges());
        //update managed object and compliance group for the selected client
        Client oClient = parentPanel.getSelectedClient();
        boolean clientExtSave = false;
        User user = CRMControl.getDataSource().getUser();
        ClientExtensionBean clientExt = oClient.getClientExtension();
        // Index 0 holds the placeholder string, so only later indexes are cast to
        // ComplianceGroupBean. clientExtSave becomes true only when a user with the update
        // privilege picks a group whose uid differs from the extension's; a stored id of 7 and a
        // chosen uid of 9 trigger the update, while a chosen uid of 7 does not.
        if(cbCompliance.getSelectedIndex() > 0)
        {
	        ComplianceGroupBean complGroup = (ComplianceGroupBean)cbCompliance.getSelectedItem();
	        if(user.hasComplianceGroupUpdatePrivilege() && clientExt.getComplianceGroupId() != complGroup.getUid())
	        	clientExtSave = true;
        }
		if(user.hasComplianceGroupUpdatePrivilege()){
			// When the extension's owner CRM id is 0, it is filled from the client's CRMUID
			// string, parsed as a long.
			if(clientExt.getOwnerCrmId() == 0)
				clientExt.setOwnerCrmId(Long.parseLong(oClient.getCRMUID()));
			if(clientExtSave){
				new MilestoneTaskManager().updateComplianceInvestorClass(oClient,(ComplianceGroupBean) cbCompliance.getSelectedItem());
			}	
		}	
        setModified(false);
    }

    public void setComplianceComboEnabled(boolean enabled)
    {
        cbCompliance.setEnabled(enabled);
    }

    public int getComplianceComboItemCount()
    {
        return cbCompliance.getItemCount();
    }

    public ComplianceGroupBean getComplianceComboSelectedItem()
    {
        return (ComplianceGroupBean) cbCompliance.getSelectedItem();
    }

    public int getComplianceComboSelectedIndex()
    {
        return cbCompliance.getSelectedIndex();
    }

    /**
     * @param true if are unsaved changes
     */

    public void setModified(boolean bModified)
    {
        // When the manager already holds the requested state, the labels are refreshed directly;
        // otherwise the change goes through the manager, which has this panel as its listener. For
        // example, setModified(true) on an unmodified panel goes to the manager, while a repeated
        // setModified(false) just disables Save and Cancel again.
        if (moModificationMgr.isModified() == bModified)
        {
            modificationStateChanged(bModified);
        }
        else
            moModificationMgr.setModified(bModified);
    }

    /**
     * @param add a list of instances to GUI box
     */
    protected void addInstances(JComboBox oBox, List oInstances)
    {
        // Appends the items in list order after any entries already in the box; an empty list adds
        // nothing.
        for (int i = 0; i < oInstances.size(); i++)
        {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }

    /**
     * @param addition messages to be handed by desktop
     */
    public void handleMessage(String message)
    {
        // Text that starts with LAB is treated as a translation key and passed through Translator;
        // any other text is shown as given.
        if (message.startsWith("LAB"))
            message = Translator.translate(message);
        CRMControl.getCRMFrame().handleMessageLater(message);
    }

    /**
     * Only these four texts are translated; the compliance label, the test and groomed checkboxes
     * and the audit button keep the English text from initComponents.
     */
    private void internationalize()    // translate text to support local languages
    {
        laManageMethod.setText(Translator.translate("LAB0130"));
        laAdminMethod.setText(Translator.translate("LAB1140"));
        ckShortPositions.setText(Translator.translate("LAB1143"));
        laASXHINReference.setText(Translator.translate("LAB1144"));
    }

    // *** *** *** *** *** *** ***    *** *** *** *** *** *** ***    *** *** *** *** *** *** ***
    // define pubic GUI accessor methods

    public String getNotes()
    {
        return edNotes.getText();
    }

    public void setNotes(String notes)
    {
        edNotes.setText(notes);
    }

    public void setNotesCaretPos(int i)
    {
        // The position must lie within the notes text length, or JTextArea throws an
        // IllegalArgumentException.
        edNotes.setCaretPosition(i);
    }

    public void setTestClient(boolean testClient)
    {
        ckTestClient.setSelected(testClient);
    }

    /**
     * Sets the enabled state of both the groomed and the test checkbox.
     */
    public void setCKTestClientEnabled(boolean hasMasterSupervisorPrivilege)
    {
        ckGroomedClient.setEnabled(hasMasterSupervisorPrivilege);
        ckTestClient.setEnabled(hasMasterSupervisorPrivilege);
    }

    /**
     * @param select an item in CBManagementMethod
     */
    public void setCBManagementMethod(RefItem oManagementMethod)
    {
        // Null selects index 0, the blank entry that init adds.
        if (oManagementMethod == null)
        {
            cbManagementMethod.setSelectedIndex(0);
        }
        else
            cbManagementMethod.setSelectedItem(oManagementMethod);
    }

    public void setCBAdminMethod(RefItem oAdministrationMethod)
    {
        // There is no null case here, because the administration list has no blank entry; null
        // simply leaves nothing selected.
        cbAdministrationMethod.setSelectedItem(oAdministrationMethod);
    }

    /**
     * @param set if short positions allowed
     */
    public void setCKShortPositions(boolean bShortPositions)
    {
        ckShortPositions.setSelected(bShortPositions);
    }

    public void setGroomedClient(boolean groomed)
    {
        ckGroomedClient.setSelected(groomed);
    }

    public boolean isGroomedClient()
    {
        return ckGroomedClient.isSelected();
    }

    /**
     * @param set the HINReference
     */
    public void setEdASXHINReference(String sASXHINReference)
    {
        edASXHINReference.setText(sASXHINReference);
    }

    public boolean CKTestClientSelected()
    {
        return ckTestClient.isSelected();
    }

    public int getCBManagementMethodSelectedIndex()
    {
        return cbManagementMethod.getSelectedIndex();
    }

    public Object getCBManagementMethodSelectedItem()
    {
        return cbManagementMethod.getSelectedItem();
    }

    public Object getCBAdministrationMethodSelectedItem()
    {
        return cbAdministrationMethod.getSelectedItem();
    }

    public boolean CKShortPositionsSelected()
    {
        return ckShortPositions.isSelected();
    }

    public String getAsxHinRef()
    {
        // Trimmed, so a value made only of spaces is saved as an empty string.
        return edASXHINReference.getText().trim();
    }

    /**
     * @param set status: true enables fields
     */
    public void enableGUIFields(boolean enable)
    {
        // The notes area and the compliance combo are not covered here; enableClientInfoNotes and
        // setComplianceComboEnabled handle those.
        cbManagementMethod.setEnabled(enable);
        cbAdministrationMethod.setEnabled(enable);
        ckShortPositions.setEnabled(enable);
        ckTestClient.setEnabled(enable);
        ckGroomedClient.setEnabled(enable);
        edASXHINReference.setEnabled(enable);

        paClientTag.setEnabled(enable);
    }

    /**
     * @param set status: true enables fields
     */
    public void enableClientInfoNotes(boolean enable)
    {
        edNotes.setEnabled(enable);
    }

    /**
     * Called back by ModificationMgr and also directly by setModified; Save and Cancel are enabled
     * exactly while a change is pending.
     */
    public void modificationStateChanged(boolean bModified)
    {
        laSave.setEnabled(bModified);
        laCancel.setEnabled(bModified);
    }

    private M2DataSource getDataSource()
    {
        return CRMControl.getDataSource();
    }

    /**
     * Modification tracking is paused while the selection is set from code, so loading a client's
     * compliance group does not enable Save. The audit flag keeps the value it had before.
     */
    public void setCBComplianceSelectedIndex(int i)
    {
        // Restoring is needed because cbComplianceItemStateChanged still runs for this change; it
        // checks only the settingClient and initialising flags.
        boolean bCompliance = mbCompliance;
        moModificationMgr.disable();
        cbCompliance.setSelectedIndex(i);
        moModificationMgr.enable();
        mbCompliance = bCompliance;
    }

    /**
     * Same pause-and-restore as setCBComplianceSelectedIndex, but it selects by item instead of by
     * index.
     */
    public void setComplianceCombo(ComplianceGroupBean complianceGroup)
    {
        boolean bCompliance = mbCompliance;
        moModificationMgr.disable();
        cbCompliance.setSelectedItem(complianceGroup);
        moModificationMgr.enable();
        mbCompliance = bCompliance;
    }

    public void displayMessage(String errorMsg)
    {
        CRMControl.getCRMFrame().handleMessageLater(errorMsg);
    }

    private User getUser()
    {
        // Fetched from the data source on the first call and reused afterwards.
        if (moUser == null)
        {
            moUser = CRMControl.getDataSource().getUser();
        }
        return moUser;
    }

    public void displayTagPanel(long entityId)
    {
        // Zero means no entity: the tags are cleared, the panel is disabled, and entityId keeps
        // its previous value.
        if(entityId == 0){
            paClientTag.clear();
        paClientTag.setEnabled(false);
        }
        else{
        	// The presenter's client id is set before the fetch so that the Owner tags returned
        	// belong to this entity.
        	this.entityId = entityId;
            tagPresenter.setClientID(entityId);
        entityTags = tagPresenter.getTags(AdvisorLiterals.M2Table.Owner.value());
        paClientTag.clear();

            // Each tag is drawn in its library tag type's color. Then populateTags fills in the
            // panel's tags, and checkEntityTags checks the fetched tags against the frame's
            // selected client.
            entityTags.forEach((tag) -> {
                AdvisorLiterals.LibraryTagType tagType = AdvisorLiterals.LibraryTagType.getByIntValue(tag.getTagType());
                paClientTag.addTag(tagType.color(), tag.getTagData(), tag, true, true);
            });
            tagPresenter.populateTags(paClientTag.getTagsOnly(), paClientTag, AdvisorLiterals.M2Table.Owner.value());
            presenter.checkEntityTags(entityTags,CRMControl.getCRMFrame().getSelectedClient());    
        paClientTag.repaint();
      }
    }
    
    public void notifyTagAddClicked() {
            createtag();
    }

    /**
     * Builds an ObjectTagBean from the library tag's uid and data, ties it to the presenter's
     * current client id and the Owner table, and asks the presenter to delete it. A null tag does
     * nothing, and any exception is only logged.
     */
    public void notifyTagDeleted(LibraryObjectTagBean tag) {
    try
    {
        if(tag!= null ){
        
        ObjectTagBean tagToBeDeleted = new ObjectTagBean();

        tagToBeDeleted.setUid(tag.getUid());
        tagToBeDeleted.setTagData(tag.getTagData());
        tagToBeDeleted.setObjectItemId(tagPresenter.getClientId());
        tagToBeDeleted.setObjectTableId(AdvisorLiterals.M2Table.Owner.value());

        tagPresenter.deleteTag(tagToBeDeleted);

        }
    }
    catch (Exception e)
    {
        logger.error(e.getMessage(), e);
    }
    }
    
    public void removeTag(LibraryObjectTagBean tag) {
    }

    /**
     * Runs as a named frame task. A mandatory tag that is not a group is saved on its own, a tag
     * group rebuilds the whole selection, and any other tag does nothing.
     */
    public void notifyTagClicked(TagPanel.Tag tag) 
    {
        CRMControl.getCRMFrame().startTask(new Runnable() {
            public void run() {
                if(tag != null)
                {
                    if(tag.isMandatory() && !tag.isTagGroup())
                    {
                        List<TagPanel.Tag> tagsToBeSaved = new ArrayList<>();
                        tagsToBeSaved.add(tag);
                        tagPresenter.setClientID(entityId);
                        tagPresenter.saveTags(tagsToBeSaved, AdvisorLiterals.M2Table.Owner.value()); 

                    }
                    else if(tag.isTagGroup())
                    {
                        // Each panel tag from the clicked group is replaced by the clicked tag's
                        // selected sub-tags, or dropped if it has none. Tags from other groups
                        // contribute their own selected sub-tags, and ungrouped tags are kept.
                        // With panel [A, G1 holding x, G2] and a click on G2 now holding z, the
                        // result is [A, x, z]; the clicked tag's source group is read for every
                        // grouped entry.
                        List<TagPanel.Tag> currentSelectedTags = paClientTag.getTags();
                        List<TagPanel.Tag> newSelectedTags = new ArrayList<>();
                        for(TagPanel.Tag currentSelectedTag : currentSelectedTags)
                        {
                            if(currentSelectedTag.getSourceGroup()!= null)
                            {
                                if(currentSelectedTag.getSourceGroup().getUid() == tag.getSourceGroup().getUid())
                                {
                                    if(tag.getSelectedSubTags().size()>0)
                                    {	
                                        newSelectedTags.addAll(tag.getSelectedSubTags());
                                    }
                                }
                                else
                                {
                                    newSelectedTags.addAll(currentSelectedTag.getSelectedSubTags());
                                }
                            }
                            else
                            {
                                newSelectedTags.add(currentSelectedTag);
                            }
                        }
                        // The rebuilt list is saved through editTags and then redrawn with
                        // populateTags.
                        tagPresenter.setClientID(entityId);
                        tagPresenter.editTags(newSelectedTags, paClientTag, AdvisorLiterals.M2Table.Owner.value());
                        tagPresenter.populateTags(newSelectedTags, paClientTag, AdvisorLiterals.M2Table.Owner.value()); 
                    }
                }
            }
        }, "Mandatory Tag and Tag Group Clicked");
        
    }

    /**
     * Opens the modal add-tag popup at the tag panel's position unless one is already open; the
     * tags already on the panel are passed in as preselected.
     */
    public void createtag() {
            
       if (addContactTagPanel == null)
        {
            List<TagPanel.Tag> tagsPreviouslySelected = paClientTag.getTagsOnly();
            addContactTagPanel = new AddTagPanel(tagsPreviouslySelected, AdvisorLiterals.TagCapabilityDef.Entities, parentPanel.getSelectedClientProxy());
            addContactTagPanel.setPanelListener(new AddTagHandler());
            
            Color panelColor = Color.white;
            // Coordinates are relative to the root pane, and excessX shifts the 375-wide popup
            // left so that it ends at the root pane's right edge. With popupx 700 in a 1000-wide
            // root, excessX is 75 and the popup opens at x 625.
            int popupx = paClientTag.getLocationOnScreen().x - this.getRootPane().getLocationOnScreen().x;
            int popupy = paClientTag.getLocationOnScreen().y - this.getRootPane().getLocationOnScreen().y;
            int excessX = (popupx + 375 > paClientTag.getRootPane().getWidth())?popupx +375 -paClientTag.getRootPane().getWidth():0;

            addTagDialog = new WizardPanel(addContactTagPanel, panelColor, popupx - excessX, popupy, 375, 270);
            addTagDialog.setPadding(0);
            addTagDialog.setArcWidth(0);
            addTagDialog.setAllowDragging(false);
            addTagDialog.setModal(true);
            addTagDialog.setBackPaneColour(M2UserInterface.BACKPANE_COLOUR);
            addTagDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
        }
            
    }

    public void highLightInfoTab() 
    {
        parentPanel.highLightInfoTab();
    }

    /**
     * Opens the modal missing-mandatory-tag popup for the given definitions unless one is already
     * open.
     */
    public void addMandatoryTagsDialog(List<LibraryObjectTagBean> mandatoryTagDefinitions) 
    {
         if (addMandatoryTagDialog == null)
        {
            addMandatoryTagPanel = new MissingMandatoryTagPanel(mandatoryTagDefinitions, AdvisorLiterals.TagCapabilityDef.Entities, AdvisorLiterals.M2Table.Owner.value());
            addMandatoryTagPanel.setPanelListener(new MandatoryEntityTagHandler());
            
            Color panelColor = Color.white;
            int popupx = paClientTag.getLocationOnScreen().x - this.getRootPane().getLocationOnScreen().x;
            int popupy = paClientTag.getLocationOnScreen().y - this.getRootPane().getLocationOnScreen().y;
            // Shifts the popup left when it would run past the root pane; with popupx 800 in a
            // 1000-wide root, the excess is 124 and the popup opens at x 676.
            int excessX = (popupx+324 > getRootPane().getWidth())?popupx+324-getRootPane().getWidth():0;
            
            addMandatoryTagDialog = new WizardPanel(addMandatoryTagPanel, panelColor, popupx - excessX, popupy, 325, 240);
            addMandatoryTagDialog.setPadding(0);
            addMandatoryTagDialog.setArcWidth(0);
            addMandatoryTagDialog.setAllowDragging(false);
            addMandatoryTagDialog.setModal(true);
            addMandatoryTagDialog.setBackPaneColour(M2UserInterface.BACKPANE_COLOUR);
            addMandatoryTagDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint()); 
        }
    }
    
    public void showTimedPopUp() 
    {
        // Places the warning at fixed offsets from the floating panel attach point, converted to
        // root pane coordinates.
        int popupX = CRMControl.getCRMFrame().getFloatingPanelAttachPoint().getLocationOnScreen().x + 854 - CRMControl.getCRMFrame().getFloatingPanelAttachPoint().getRootPane().getLocationOnScreen().x;
        int popupY = CRMControl.getCRMFrame().getFloatingPanelAttachPoint().getLocationOnScreen().y + 393 - CRMControl.getCRMFrame().getFloatingPanelAttachPoint().getRootPane().getLocationOnScreen().y;
        CRMControl.getCRMFrame().showTimedPopUp("<html>Warning - this client has missing <br> mandatory tags or tag groups</html>", popupX, popupY);
    }

    public void addMandatoryTags(List<ObjectTagBean> entityTags, Client client, AdvisorLiterals.M2Table table) 
    {
    }

    private class MandatoryEntityTagHandler implements WizardPanelListener<TagPanel.Tag>
    {

        /**
         * Stops the popup and clears both fields so that addMandatoryTagsDialog can open a new
         * one.
         */
        public void notifyPanelClosed() 
        {
            if (addMandatoryTagDialog != null)
            {
                addMandatoryTagDialog.stop(null);
                addMandatoryTagDialog = null;
                addMandatoryTagPanel = null;
              
            }
        }

        /**
         * The save is started as a task before the popup is closed, and closing does not wait for
         * it.
         */
        public void notifyPanelClosedWithObjectsAdded(List<TagPanel.Tag> mandatoryTags) 
        {
           if (addMandatoryTagDialog != null)
            {
                addMandatoryTags(mandatoryTags);
                addMandatoryTagDialog.stop(null);
                addMandatoryTagDialog = null;
                addMandatoryTagPanel = null;
            }
        }
    

        /**
         * Saves the chosen tags under entityId, then redraws the panel with its current tags plus
         * the new ones, or with the new ones alone when the panel returns null. A null list does
         * nothing.
         */
        public void addMandatoryTags(List<TagPanel.Tag> mandatoryTags) 
        {
             CRMControl.getCRMFrame().startTask(new Runnable()
             {
                @Override
                public void run()
                {
                    if (mandatoryTags != null)
                    {
                        tagPresenter.setClientID(entityId);
                        tagPresenter.saveTags(mandatoryTags, AdvisorLiterals.M2Table.Owner.value());
                        List<TagPanel.Tag> existingTags = paClientTag.getTagsOnly();
                        
                        if(existingTags != null)
                        {
                            existingTags.addAll(mandatoryTags);
                             tagPresenter.populateTags(existingTags,paClientTag, AdvisorLiterals.M2Table.Owner.value());
                        }
                        else
                        {
                            tagPresenter.populateTags(mandatoryTags,paClientTag, AdvisorLiterals.M2Table.Owner.value());
                        }
                    }
                }
             }, "Add Mandatory Tag and Tag Group");
        }
    }
     
     
     /**
      * Listener for the add-tag popup; each close path stops the dialog and clears both fields so
      * that createtag can open it again.
      */
     private class AddTagHandler implements WizardPanelListener<TagPanel.Tag>
     {
            
            public void notifyPanelClosed()
            {
                addTagDialog.stop(null);
                addTagDialog = null;
                addContactTagPanel = null;
            }

            /**
             * The tag edit runs as a frame task. The popup is closed and the panel marked modified
             * without waiting for that task, which enables Save and Cancel.
             */
            public void notifyPanelClosedWithObjectsAdded(final List<TagPanel.Tag> addedTags)
            {

                CRMControl.getCRMFrame().startTask(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        tagPresenter.editTags(addedTags, paClientTag, AdvisorLiterals.M2Table.Owner.value());
                        tagPresenter.populateTags(addedTags,paClientTag, AdvisorLiterals.M2Table.Owner.value());
                    }
                }, "Add Tag and Tag Group");
                
                addTagDialog.stop(null);
                addTagDialog = null;
                addContactTagPanel = null;
                setModified(true);
                
            }
        }
     
         /**
          * Joins one phrase per set flag, in the order compliance, management, administration,
          * short positions, each followed by a space; with no flags set it returns an empty
          * string. A compliance group shown as Gold plus checked short positions gives "Compliance
          * changed to Gold short positions true ". The compliance phrase uses the selected item's
          * toString, which for index 0 is the placeholder text.
          */
         private String getAuditChanges()
        {
           StringBuilder sb = new StringBuilder();
            if(mbCompliance)
                sb.append("Compliance changed to ").append(cbCompliance.getSelectedItem().toString()).append(" ");
            if(mbMgmtMethod)
                sb.append("Management Method changed to ").append(cbManagementMethod.getSelectedItem().toString()).append(" ");
            if(mbAdminMethod)
                sb.append("Administration Method changed to ").append(cbAdministrationMethod.getSelectedItem().toString()).append(" ");
            if(mbShortPos)
                sb.append("short positions ").append(ckShortPositions.isSelected()).append(" ");
            
           return sb.toString();
        }
       
}
