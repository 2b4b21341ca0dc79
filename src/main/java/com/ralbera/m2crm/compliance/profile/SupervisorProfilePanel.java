/*
 * Provides a Swing editor for profile categories: the user can list them, edit one with its
 * columns, add one, save, cancel, delete or mark one obsolete. The constructor runs jbInit, which
 * lays out the widgets, and then bcInit, which wires listeners and fills the status filter.
 * Filling the filter rebuilds the category combo through initProfileCategoryCombo. Choosing an
 * entry calls setProfileCategory, which copies the chosen category into the widgets and stores it
 * in moProfileCategory; selecting a table row calls setProfileColumn, which stores moProfileColumn
 * and switches the type card below the table. Save first validates and copies widget values back
 * into moProfileCategory, then persists it and rebuilds the combo.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.GroupedComboBox;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileCategoryDeletionResult;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileColumnListener;
import com.ralbera.m2crm.data.ProfileColumnType;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.dialogs.ConfirmationDialog;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This class provides an interface within CRM for creating/maintaining
 * profile categories.
 */
public class SupervisorProfilePanel extends JPanel implements ListSelectionListener, ProfileColumnListener, TranslationObserver {

    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel paSouth = new JPanel();
    private JButton pbCancel = new FancyButton(100);
    private JButton pbDelete = new FancyButton(125);
    private JButton pbClearToAdd = new FancyButton(125);
    private JButton pbSave = new FancyButton(100);
    private JPanel paCenter = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel paProfileDetail = new JPanel();
    private JPanel paProfileColumns = new JPanel();
    private JPanel paProfileTypeZone = new JPanel();
    private JLabel laProfileCategory = new JLabel();
    /**
     * Holds a leading prompt string, group delimiter entries and ProfileCategory items, so every
     * reader tests the selected item with instanceof before using it as a category.
     */
    private GroupedComboBox<ProfileCategory> cbProfileCategory = new GroupedComboBox<ProfileCategory>();
    private JLabel laProfileCategoryName = new JLabel();
    private JLabel laGroup = new JLabel("Group");
    /**
     * Index 0 is always the "Select a Grouping" prompt added by initProfileCategoryCombo, and
     * every later item is a SystemSetting; setProfileCategory and validateSave rely on this
     * layout.
     */
    private JComboBox cbGroup = new JComboBox();
    private JLabel laSort = new JLabel("Sort Seq");
    /**
     * Free text that validateSave parses with Integer.parseInt when saving.
     */
    private JTextField edSort = new JTextField();
    private JTextField edProfileCategoryName = new JTextField();
    private JLabel laInsertTagName = new JLabel();
    private JTextField edInsertTagName = new JTextField();
    private JLabel laVersion = new JLabel();
    private JTextField edVersion = new JTextField();
    private JCheckBox ckPrintColTitles = new JCheckBox();
    private JLabel laPrintColTitles = new JLabel();
    private JLabel laUsageNotes = new JLabel();
    private JTextArea edNotes = new JTextArea();
    private JScrollPane spNotes = new JScrollPane();
    private JScrollPane spProfileColumns = new JScrollPane();
    private BorderLayout borderLayout3 = new BorderLayout();
    /**
     * Declared as JTable but always built as a ProfileColumnTable; several methods cast it back to
     * reach the row-object methods.
     */
    private JTable tbProfileColumns = new ProfileColumnTable();
    /**
     * Switches paProfileTypeZone between the four cards that bcInit registers under the identifier
     * strings used by showPanel.
     */
    private CardLayout cardLayout1 = new CardLayout();

    /**
     * jbInit must run before bcInit, because bcInit adds cards to panels and items to combos that
     * jbInit has already laid out and wired. Any exception is only logged, so a failure leaves a
     * partly built panel rather than failing construction.
     */
    public SupervisorProfilePanel() {
        try {
            jbInit();
            bcInit();
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    /**
     * paProfileDetail uses absolute positioning, so each child added to it needs setBounds or it
     * gets zero size. The English texts set here are mostly replaced by internationalize at the
     * end.
     */
    void jbInit() throws Exception {
        setLayout(borderLayout1);
        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new SupervisorProfilePanel_pbCancel_actionAdapter(this));
        paSouth.setLayout(gridBagLayout1);
        paSouth.setPreferredSize(new Dimension(40, 40));
        pbDelete.setText("Delete Profile Category");
        pbDelete.addActionListener(new SupervisorProfilePanel_pbDelete_actionAdapter(this));
        pbClearToAdd.setText("Add Profile Category");
        pbClearToAdd.addActionListener(new SupervisorProfilePanel_pbClearToAdd_actionAdapter(this));
        pbSave.setText("Save");
        // This is only the starting state; setProfileCategory later sets Save from the selected
        // category's canBeMaintained instead of from the user's permission.
        pbSave.setEnabled(CRMControl.getDataSource().getUser().canMaintainClientProfiles());
        pbSave.addActionListener(new SupervisorProfilePanel_pbSave_actionAdapter(this));
        paCenter.setLayout(borderLayout2);
        paProfileDetail.setLayout(null);
        paProfileDetail.setPreferredSize(new Dimension(180, 235));
        laProfileCategory.setText("Profile Category");
        laProfileCategory.setBounds(new Rectangle(17, 10, 118, 15));
        cbProfileCategory.setBounds(new Rectangle(138, 7, 279, 21));
        cbProfileCategory.addActionListener(new SupervisorProfilePanel_cbProfileCategory_actionAdapter(this));
        laProfileCategoryName.setText("Profile Category Name");
        laProfileCategoryName.setBounds(new Rectangle(16, 37, 115, 15));
        edProfileCategoryName.setText("");
        edProfileCategoryName.setBounds(new Rectangle(138, 34, 159, 21));
        laGroup.setBounds(new Rectangle(308, 37, 40, 15));
        cbGroup.setBounds(new Rectangle(360, 34, 140, 21));
        laSort.setBounds(new Rectangle(308, 64, 50, 15));
        edSort.setBounds(new Rectangle(360, 61, 98, 21));
        laInsertTagName.setText("Insert Tag Name");
        laInsertTagName.setBounds(new Rectangle(16, 64, 117, 15));
        edInsertTagName.setText("");
        edInsertTagName.setBounds(new Rectangle(138, 61, 159, 21));
        laVersion.setText("Version");
        edVersion.setText("");
        ckPrintColTitles.setText("");
        laPrintColTitles.setText("Print Col Titles");
        laUsageNotes.setText("Usage Notes");
        laUsageNotes.setBounds(new Rectangle(15, 133, 100, 15));
        spNotes.getViewport().setBackground(Color.white);
        spNotes.setBounds(new Rectangle(139, 134, 566, 97));
        paProfileTypeZone.setPreferredSize(new Dimension(170, 170));
        paProfileTypeZone.setLayout(cardLayout1);
        paProfileColumns.setLayout(borderLayout3);
        spProfileColumns.getViewport().setBackground(Color.white);
        paCenter.setBorder(null);
        paProfileColumns.setPreferredSize(new Dimension(454, 400));
        paProfileColumnButtons.setLayout(null);
        paProfileColumnButtons.setPreferredSize(new Dimension(30, 30));
        pbAddColumn.setBounds(new Rectangle(5, 4, 75, 20));
        pbAddColumn.setText("Add Column");
        pbAddColumn.addActionListener(new SupervisorProfilePanel_pbAddColumn_actionAdapter(this));
        pbRemoveColumn.setBounds(new Rectangle(84, 4, 75, 20));
        pbRemoveColumn.setText("Delete Column");
        pbRemoveColumn.addActionListener(new SupervisorProfilePanel_pbRemoveColumn_actionAdapter(this));
        laVersion.setBounds(new Rectangle(514, 38, 36, 15));
        edVersion.setBounds(new Rectangle(557, 35, 50, 21));
        laCreatedByUser.setText("User");
        laCreatedByUser.setBounds(new Rectangle(528, 90, 22, 15));
        edCreatedByUser.setText("");
        edCreatedByUser.setBounds(new Rectangle(557, 87, 148, 21));
        laCreatedDateTime.setText("Created");
        laCreatedDateTime.setBounds(new Rectangle(507, 64, 43, 15));
        edCreatedDateTime.setBounds(new Rectangle(557, 61, 147, 21));
        edNotes.setText("");
        laStatus.setToolTipText("");
        laStatus.setText("laStatus");
        laStatus.setBounds(new Rectangle(422, 9, 68, 15));
        laFilter.setText("Filter");
        laFilter.setBounds(new Rectangle(525, 10, 25, 15));
        cbFilterStatus.setBounds(new Rectangle(557, 7, 148, 21));
        cbFilterStatus.addActionListener(new SupervisorProfilePanel_cbFilterStatus_actionAdapter(this));
        ckMandatory.setText("");
        ckMandatory.setBounds(new Rectangle(190, 85, 23, 23));
        ckMultiples.setText("");
        ckMultiples.setBounds(new Rectangle(190, 109, 23, 23));
        // Ticking Multiples makes the label field editable. Unticking disables it and puts the
        // placeholder text back, so getMultiplesLabel then returns an empty string.
        ckMultiples.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        if (ckMultiples.isSelected())
                        {
                            edMultiplesLabel.setEditable(true);
                            edMultiplesLabel.setEnabled(true);
                        }
                        else
                        {
                            edMultiplesLabel.setEditable(false);
                            edMultiplesLabel.setEnabled(false);
                            edMultiplesLabel.setText(MULTIPLES_LABEL_DEFAULT);
                        }
                    }
                });
        laMultiplesLabel.setBounds(new Rectangle(230, 114, 100, 15));
        edMultiplesLabel.setBounds(new Rectangle(308, 108, 150, 21));
        ckPrintColTitles.setBounds(new Rectangle(385, 85, 21, 23));
        laMandatory.setText("Mandatory");
        laMultiplesLabel.setText("Multiples Label");
        laMandatory.setBounds(new Rectangle(138, 90, 54, 15));
        laMultiples.setText("Multiples");
        laMultiples.setBounds(new Rectangle(138, 114, 54, 15));
        laPrintColTitles.setBounds(new Rectangle(308, 90, 73, 15));
        laTableBorder.setBounds(new Rectangle(487, 114, 63, 15));
        cbTableBorder.setBounds(new Rectangle(557, 110, 148, 21));
        // In the south bar, Cancel and Save have weightx 1.0, so the spare width pushes Cancel to
        // the left edge and Save to the right edge, with Delete and Add between them.
        add(paSouth, BorderLayout.SOUTH);
        paSouth.add(pbCancel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 10, 0), 0, 0));
        paSouth.add(pbDelete, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
        paSouth.add(pbClearToAdd, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
        paSouth.add(pbSave, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 10, 5), 0, 0));
        add(paCenter, BorderLayout.CENTER);
        paCenter.add(paProfileDetail, BorderLayout.NORTH);
        paCenter.add(paProfileColumns, BorderLayout.CENTER);
        paCenter.add(paProfileTypeZone, BorderLayout.SOUTH);
        paProfileDetail.add(cbProfileCategory, null);
        paProfileDetail.add(laProfileCategory, null);
        paProfileDetail.add(edInsertTagName, null);
        paProfileDetail.add(edProfileCategoryName, null);
        paProfileDetail.add(laGroup, null);
        paProfileDetail.add(cbGroup, null);
        paProfileDetail.add(laSort, null);
        paProfileDetail.add(edSort, null);
        paProfileDetail.add(laInsertTagName, null);
        paProfileDetail.add(laProfileCategoryName, null);
        paProfileDetail.add(edVersion, null);
        paProfileDetail.add(laUsageNotes, null);
        paProfileDetail.add(spNotes,  null);
        spNotes.getViewport().add(edNotes, null);
        paProfileColumns.add(spProfileColumns, BorderLayout.CENTER);
        paProfileColumns.add(paProfileColumnButtons, BorderLayout.SOUTH);
        spProfileColumns.getViewport().add(tbProfileColumns, null);
        paProfileColumnButtons.add(pbAddColumn, null);
        paProfileColumnButtons.add(pbRemoveColumn, null);
        paProfileDetail.add(edCreatedDateTime, null);
        paProfileDetail.add(edCreatedByUser, null);
        paProfileDetail.add(laCreatedDateTime, null);
        paProfileDetail.add(laCreatedByUser, null);
        paProfileDetail.add(laStatus, null);
        paProfileDetail.add(cbFilterStatus, null);
        paProfileDetail.add(laFilter, null);
        paProfileDetail.add(laVersion, null);
        paProfileDetail.add(ckMandatory, null);
        paProfileDetail.add(ckMultiples, null);
        paProfileDetail.add(laMandatory, null);
        paProfileDetail.add(laMultiples, null);
        paProfileDetail.add(laMultiplesLabel, null);
        paProfileDetail.add(edMultiplesLabel, null);
        paProfileDetail.add(ckPrintColTitles, null);
        paProfileDetail.add(laPrintColTitles, null);
        paProfileDetail.add(laTableBorder, null);
        paProfileDetail.add(cbTableBorder,null);
        // Runs after every control has its English text, so the translated texts win.
        // setMultiplesLabelDefault then shows the grey placeholder because the label field is
        // still empty.
        internationalize();
        setMultiplesLabelDefault();
        // Together with setMultiplesLabelDefault, this makes the placeholder behave like a hint.
        // On focus gain, a field showing the placeholder is cleared and the text turns black; on
        // focus loss, an empty field gets the placeholder back.
        edMultiplesLabel.addFocusListener(new FocusListener()
                {
                    public void focusGained(FocusEvent e)
                    {
                        if (getMultiplesLabel().equals(""))
                        {
                            edMultiplesLabel.setText("");
                        }
                        edMultiplesLabel.setForeground(Color.black);
                    }

                    public void focusLost(FocusEvent e)
                    {
                        if (getMultiplesLabel().equals(""))
                        {
                            setMultiplesLabelDefault();
                        }
                    }
                });
        // The position of each item is the stored value: validateSave saves getSelectedIndex and
        // setProfileCategory selects by the stored index. Reordering these three lines would
        // change the meaning of stored categories.
        cbTableBorder.removeAllItems();
        cbTableBorder.addItem("Row Border (Default)");
        cbTableBorder.addItem("Cell Border");
        cbTableBorder.addItem("No Border");
    }
    /**
     * Placeholder text for the multiples label. getMultiplesLabel maps it to an empty string, so
     * it is never saved as a real label.
     */
    private String MULTIPLES_LABEL_DEFAULT = "e.g. Person Name";

    /**
     * A blank or whitespace-only field, such as "  ", is replaced by the placeholder in grey
     * (153,153,153). Any other text is kept and shown in black.
     */
    private void setMultiplesLabelDefault()
    {
        if (edMultiplesLabel.getText().trim().length() == 0)
        {
            edMultiplesLabel.setText(MULTIPLES_LABEL_DEFAULT);
            edMultiplesLabel.setForeground(new Color(153, 153, 153));
        }
        else
        {
            edMultiplesLabel.setForeground(Color.black);
        }
    }

    /**
     * Returns an empty string when the field holds exactly the placeholder. Otherwise it returns
     * the raw, untrimmed text, so an empty field also yields an empty string.
     */
    private String getMultiplesLabel()
    {
        if (edMultiplesLabel.getText().equals(MULTIPLES_LABEL_DEFAULT))
        {
            return "";
        }
        return edMultiplesLabel.getText();
    }

    /**
     * Appends each list element to the combo in list order. It does not clear the combo first, so
     * repeated calls accumulate items.
     */
    private void addInstances(JComboBox oBox, List oInstances) {
        for (int i = 0; i < oInstances.size(); i++) {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }

    /**
     * The four cards shown under the column table. bcInit registers them, and setProfileColumn
     * gives the selected column to the three typed panels whichever card is visible.
     */
    private final JPanel moBlankPanel = new JPanel();
    private final DefinedListTypePanel moDefinedListTypePanel = new DefinedListTypePanel();
    private final ComboListTypePanel moComboListTypePanel = new ComboListTypePanel();
    private final ContextComboTypePanel moContextComboTypePanel = new ContextComboTypePanel();

    /**
     * These strings are both the items of the filter combo and the values initProfileCategoryCombo
     * compares against, so the two must stay identical.
     */
    private static final String ACTIVE_CATEGORIES = "ACTIVE CATEGORIES";
    private static final String OBSOLETE_CATEGORIES = "OBSOLETE CATEGORIES";
    private static final String ALL_CATEGORIES = "ALL CATEGORIES";

    /**
     * Rebuilds the group combo and the category combo from the data source. It also re-enables the
     * category combo, which is how the combo comes back after clearToAdd disables it. Category
     * entries are grouped under delimiters by their group code.
     */
    private void initProfileCategoryCombo() {

        cbProfileCategory.setEnabled(true);
        cbProfileCategory.removeAllItems();
        cbProfileCategory.addItem("select a Profile Category");
        M2DataSource ds = CRMControl.getDataSource();
        String sStatus = (String)cbFilterStatus.getSelectedItem();

        // catIndex maps a group code to the categories in that group. groupsList holds each group
        // that has at least one category, added once. undefList holds the categories whose group
        // code matches no setting.
        Map<String, List<ProfileCategory>> catIndex = new HashMap<String, List<ProfileCategory>>();
        List<SystemSetting> groupsList = new ArrayList<SystemSetting>();
        List<ProfileCategory> undefList = new ArrayList<ProfileCategory>();

        // Groups
            RefItem groupRef = ds.getRefItem("SETTYPE", "PROFCATGRP");
            // The settings are copied into a new ArrayList before sorting, so the list returned by
            // the data source is not reordered. The sort uses SystemSetting's natural ordering.
            List<SystemSetting> settings =
                    new ArrayList<SystemSetting>(ds.getSystemSettings(groupRef));
            Collections.sort(settings);
            // Cleared and refilled on every rebuild, with the prompt kept at index 0.
            cbGroup.removeAllItems();
            cbGroup.addItem("Select a Grouping");
            for (SystemSetting systemSetting : settings)
            {
                cbGroup.addItem(systemSetting);
            }

        // The filter compares the status code exactly. ACTIVE CATEGORIES keeps only "ACTIVE",
        // OBSOLETE CATEGORIES keeps only "OBSOLETE", and ALL CATEGORIES keeps every category.
        List oList = ds.getProfileCategories();
        for (int i = 0; i < oList.size(); i++) {
            ProfileCategory oProfileCategory = (ProfileCategory)oList.get(i);
            if (sStatus.equals(ACTIVE_CATEGORIES)){
                if (oProfileCategory.getStatus().getCode().equals("ACTIVE")) {
                    addProfileCategory(oProfileCategory, catIndex, groupsList, undefList, settings);
                }

            } else if(sStatus.equals(OBSOLETE_CATEGORIES)) {
                if (oProfileCategory.getStatus().getCode().equals("OBSOLETE")) {
                    addProfileCategory(oProfileCategory, catIndex, groupsList, undefList, settings);
                }

            } else if(sStatus.equals(ALL_CATEGORIES)) {
                addProfileCategory(oProfileCategory, catIndex, groupsList, undefList, settings);
            }
        }

        // Each used group is emitted in sorted order as a delimiter followed by its categories in
        // data-source order. For example, with categories x in group A, y with no group and z in
        // A, the combo gets A, x, z, then "Undefined Group", y. catIndex.get cannot return null
        // here, because a group enters groupsList only together with its list.
        Collections.sort(groupsList);
        for (int i = 0; i < groupsList.size(); i++) {
            SystemSetting group = groupsList.get(i);
            cbProfileCategory.addDelimiter(group.getName());
            cbProfileCategory.addAll(catIndex.get(group.getCode()));
        }

        // The "Undefined Group" delimiter is added only when at least one category had no matching
        // group.
        if (undefList.size() > 0) {
            cbProfileCategory.addDelimiter("Undefined Group");
            cbProfileCategory.addAll(undefList);
        }
    }

    /**
     * Finds the setting whose code equals the category's group code with a linear scan. A null or
     * unknown group code matches nothing, so that category goes to undefList.
     */
    private void addProfileCategory(ProfileCategory category,
            Map<String, List<ProfileCategory>> catIndex,
            List<SystemSetting> groupsList,
            List<ProfileCategory> undefList, List<SystemSetting> settings)
    {
        SystemSetting groupRef = null;
        for (int i = 0; i < settings.size(); i++) {
            if (settings.get(i).getCode().equals(category.getGroup())) {
                groupRef = settings.get(i);
                break;
            }
        }

        if (groupRef == null) {
            undefList.add(category);
        } else {
            List<ProfileCategory> itemList = catIndex.get(groupRef.getCode());
            // The first category seen for a group creates that group's list and registers the
            // group. This is what keeps each group in groupsList exactly once.
            if (itemList == null) {
                itemList = new ArrayList<ProfileCategory>();
                catIndex.put(groupRef.getCode(), itemList);
                groupsList.add(groupRef);
            }
            itemList.add(category);
        }
    }

    /**
     * Second half of construction: card registration, listeners, read-only fields, focus order and
     * the status filter.
     */
    private void bcInit() throws Exception {
        CRMControl.getDataSource();
        edNotes.setFont(laUsageNotes.getFont());
        // Setting these traversal keys to null makes the notes area inherit them from its
        // ancestors. Tab and Shift+Tab then move focus instead of being handled inside the text
        // area.
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        edNotes.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        // The names here must match the identifiers used by showPanel; CardLayout ignores a show
        // call for an unregistered name.
        paProfileTypeZone.add(moBlankPanel, BLANK_PANEL);
        paProfileTypeZone.add(moDefinedListTypePanel, DEFINED_LIST);
        paProfileTypeZone.add(moComboListTypePanel, COMBO_LIST);
        paProfileTypeZone.add(moContextComboTypePanel, CONTEXT_LIST);
        // Every selection change in the column table reaches valueChanged, which updates the
        // selected column and the type card.
        ListSelectionModel oLSM = tbProfileColumns.getSelectionModel();
        oLSM.addListSelectionListener(this);
        // Version, user and creation time are shown only; setProfileCategory fills them from the
        // category.
        edVersion.setEditable(false);
        edCreatedByUser.setEditable(false);
        edCreatedDateTime.setEditable(false);
        initFocusTraversalPolicy();

        // The filter's action listener was attached in jbInit. Under standard JComboBox behaviour,
        // adding the first item to the empty combo selects it and fires an action event, so the
        // category list is loaded here with the active filter.
        cbFilterStatus.addItem(ACTIVE_CATEGORIES);
        cbFilterStatus.addItem(OBSOLETE_CATEGORIES);
        cbFilterStatus.addItem(ALL_CATEGORIES);
    }

    /**
     * Package-visible focus policy that holds the tab order built in initFocusTraversalPolicy.
     */
    final GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

    /**
     * A single ComponentHolder lists the fields in the order Tab visits them. Making this panel a
     * focus cycle root keeps Tab cycling within the panel under that policy.
     */
    private void initFocusTraversalPolicy() {
        moFocusPolicy.setDebug(true);
        ComponentHolder oComponentHolder = null;

        oComponentHolder = new ComponentHolder();
        moFocusPolicy.add(oComponentHolder);
        oComponentHolder.add(cbProfileCategory);
        oComponentHolder.add(edProfileCategoryName);
        oComponentHolder.add(cbGroup);
        oComponentHolder.add(edInsertTagName);
        oComponentHolder.add(edSort);
        oComponentHolder.add(ckMandatory);
        oComponentHolder.add(ckMultiples);
        oComponentHolder.add(ckPrintColTitles);
        oComponentHolder.add(edNotes);
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(moFocusPolicy);
    }

    /**
     * Given to the column table when no category is shown, so the table gets an empty list rather
     * than null.
     */
    private final List moEmptyList = new ArrayList();

    /**
     * The category currently shown and edited. It is null when the prompt or a delimiter is
     * selected. Save, cancel, delete and the column buttons all act on it.
     */
    private ProfileCategory moProfileCategory = null;

    /**
     * True only when the combo's selection is an actual category, not the prompt, a delimiter or
     * null.
     */
    private boolean profileCategorySelected() {
        Object oSelectedItem = cbProfileCategory.getSelectedItem();
        return oSelectedItem instanceof ProfileCategory;
    }

    /**
     * Copies a category, or null, into every widget and sets which controls are enabled. Cell
     * editing is stopped before the table receives another category's columns.
     */
    private void setProfileCategory(ProfileCategory oProfileCategory) {
        ProfileColumnTable oColumnTable = (ProfileColumnTable)tbProfileColumns;
        oColumnTable.stopCellEditing();
        pbClearToAdd.setEnabled(cbProfileCategory.getSelectedItem() != null);
        // A null category counts as not maintainable, so passing null disables Save, Cancel,
        // Delete, the column buttons and every field.
        boolean bCanBeMaintained = (oProfileCategory != null && oProfileCategory.canBeMaintained());
        moLogger.debug("setProfileCategory bCanBeMaintained = " + bCanBeMaintained);
        pbSave.setEnabled(bCanBeMaintained);
        pbCancel.setEnabled(bCanBeMaintained);
        // Delete also needs a non-empty UID. The same UID test gates the status label below and
        // the work done in cancel and delete.
        pbDelete.setEnabled(bCanBeMaintained && oProfileCategory.getUID().length() != 0);
        pbAddColumn.setEnabled(bCanBeMaintained);
        pbRemoveColumn.setEnabled(bCanBeMaintained);
        moProfileCategory = oProfileCategory;
        laStatus.setText("");
        // The group resets to the prompt first. If the category's group code matches no item in
        // the loop below, it stays on the prompt.
        if(cbGroup.getItemCount() > 0)
        {
            cbGroup.setSelectedIndex(0);
        }
        cbTableBorder.setSelectedIndex(0);
        if (oProfileCategory != null) {
            edProfileCategoryName.setText(oProfileCategory.getName());
            // The integer sort value is shown as decimal text, which validateSave parses back.
            edSort.setText(oProfileCategory.getSort()+"");
            String group = oProfileCategory.getGroup();
            if (group != null && group.length() > 0) {
                // The loop starts at 1 to skip the prompt string, which makes the cast to
                // SystemSetting hold for every index it visits.
                for (int i = 1; i < cbGroup.getItemCount(); i++) {
                    SystemSetting groupRef = (SystemSetting)cbGroup.getItemAt(i);
                    if (groupRef.getCode().equals(group)) {
                        cbGroup.setSelectedIndex(i);
                        break;
                    }
                }
            }
            edInsertTagName.setText(oProfileCategory.getInsertTagName());
            ckPrintColTitles.setSelected(oProfileCategory.getPrintColTitles());
            edNotes.setText(oProfileCategory.getUsageNotes());
            // Moves the caret to the start so long notes show from the top rather than scrolled to
            // the end.
            edNotes.setCaretPosition(0);
            ckMandatory.setSelected(oProfileCategory.isMandatory());
            ckMultiples.setSelected(oProfileCategory.isMultiples());
            edMultiplesLabel.setText(oProfileCategory.getMultiplesLabel());
            // Applied after the stored label is set, so a category with an empty label shows the
            // grey placeholder.
            setMultiplesLabelDefault();
            edVersion.setText(oProfileCategory.getVersion());
            edCreatedByUser.setText(oProfileCategory.getUserName());
            edCreatedDateTime.setText(M2Formatter.formatDateTime(oProfileCategory.getDateTime()));
            if(oProfileCategory.getUID().length() > 0)
            {
                laStatus.setText(oProfileCategory.getStatus() + "");
            }
            // The stored index must fall within the three border items. JComboBox.setSelectedIndex
            // throws IllegalArgumentException for an index below -1 or at or above the item count.
            cbTableBorder.setSelectedIndex(oProfileCategory.getTableBorder());

            // Hands the category's columns to the table; row selections that follow come back
            // through valueChanged.
            oColumnTable.setInstances(oProfileCategory.getColumns());
        } else {
            edProfileCategoryName.setText("");
            if(cbGroup.getItemCount() > 0)
            {
                cbGroup.setSelectedIndex(0);
            }
            else
            {
                cbGroup.setSelectedItem(null);
            }
            edInsertTagName.setText("");
            ckMandatory.setSelected(false);
            ckMultiples.setSelected(false);
            ckPrintColTitles.setSelected(false);
            edNotes.setText("");
            edVersion.setText("");
            edCreatedByUser.setText("");
            edCreatedDateTime.setText("");

            oColumnTable.setInstances(moEmptyList);
        }
        // Runs in both branches, so field editability always matches bCanBeMaintained after the
        // values are loaded.
        enableFields(bCanBeMaintained);
    }

    /**
     * Sets both enabled and editable on the text fields. The notes background is copied from the
     * tag field so the notes area looks the same as the other fields in either state.
     */
    private void enableFields(boolean bEnabled) {
        ((ProfileColumnTable)tbProfileColumns).setEditable(bEnabled);
        edProfileCategoryName.setEnabled(bEnabled);
        cbGroup.setEnabled(bEnabled);
        edSort.setEnabled(bEnabled);
        edInsertTagName.setEnabled(bEnabled);
        ckMandatory.setEnabled(bEnabled);
        ckMultiples.setEnabled(bEnabled);
        ckPrintColTitles.setEnabled(bEnabled);
        edNotes.setEnabled(bEnabled);
        edProfileCategoryName.setEditable(bEnabled);
        edSort.setEditable(bEnabled);
        edInsertTagName.setEditable(bEnabled);
        edNotes.setEditable(bEnabled);
        edNotes.setBackground(edInsertTagName.getBackground());
    }

    /**
     * Starts a new category. The combo selection is cleared first, then a data-source-created
     * category with two columns is shown. The combo stays disabled until initProfileCategoryCombo
     * runs after a save or cancel, which stops the user switching away mid-entry.
     */
    private void clearToAdd() {

        cbProfileCategory.setSelectedItem(null);

        M2DataSource oDataSource = CRMControl.getDataSource();
        ProfileCategory oNewProfileCategory = oDataSource.createProfileCategory();
        oNewProfileCategory.addColumn();
        oNewProfileCategory.addColumn();
        setProfileCategory(oNewProfileCategory);
        cbProfileCategory.setEnabled(false);
        edProfileCategoryName.requestFocus();
    }

    /**
     * An unchanged name passes at once. Any other name is compared with case-sensitive equals
     * against each category currently in the combo, so only categories kept by the active status
     * filter are checked. The entered name arrives trimmed, while stored names are compared as
     * they are.
     */
    private boolean validateNameUniqueness(ProfileCategory oProfileCategory, String sName) {
        if (oProfileCategory != null) {
            if (oProfileCategory.getName().equals(sName)) {
                return true; // the name has not been changed
            }
        }
        for (int i = 0; i < cbProfileCategory.getItemCount(); i++) {
            Object oItem = cbProfileCategory.getItemAt(i);
            if (oItem instanceof ProfileCategory) {
                ProfileCategory oTest = (ProfileCategory)oItem;
                if (oTest.getName().equals(sName)) {
                    CRMControl.getCRMFrame().handleMessage("Please enter a unique Profile Category name");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same rule as validateNameUniqueness but for the insert tag name: an unchanged tag passes,
     * and a new one must differ from the tag of every listed category.
     */
    private boolean validateTagUniqueness(ProfileCategory oProfileCategory, String sTag) {
        if (oProfileCategory != null) {
            if (oProfileCategory.getInsertTagName().equals(sTag)) {
                return true; // the Insert Tag Name has not been changed
            }
        }
        for (int i = 0; i < cbProfileCategory.getItemCount(); i++) {
            Object oItem = cbProfileCategory.getItemAt(i);
            if (oItem instanceof ProfileCategory) {
                ProfileCategory oTest = (ProfileCategory)oItem;
                if (oTest.getInsertTagName().equals(sTag)) {
                    CRMControl.getCRMFrame().handleMessage("Please enter a unique Insert Tag Name");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing its message and returning
     * false. Only when every check passes does it copy the widget values into moProfileCategory,
     * so save depends on this method for that copying. With no category it returns true and copies
     * nothing.
     */
    private boolean validateSave() {
        if (moProfileCategory != null) {
            String sName = edProfileCategoryName.getText().trim();
            if (sName.length() == 0) {
                CRMControl.getCRMFrame().handleMessage("Please enter a Profile Category name");
                return false;
            }
            String sTagName = edInsertTagName.getText().trim();
            if (sTagName.length() == 0) {
                CRMControl.getCRMFrame().handleMessage("Please enter an Insert Tag Name");
                return false;
            }
            if (!validateNameUniqueness(moProfileCategory, sName)) {
                return false;
            }
            if (!validateTagUniqueness(moProfileCategory, sTagName)) {
                return false;
            }
            // Columns are read from the category model, which the table edits directly; only the
            // header fields come from the widgets.
            int iColumnCount = moProfileCategory.getColumnCount();
            if (iColumnCount == 0) {
                CRMControl.getCRMFrame().handleMessage("A Profile Category must have at least 1 column");
                return false;
            }
            for (int i = 0; i < iColumnCount; i++) {
                ProfileColumn oColumn = moProfileCategory.getColumn(i);
                // All types are checked for null before the options loop, because that loop calls
                // getType().requiresProfileOptions() on each column.
                if (oColumn.getType() == null) {
                    CRMControl.getCRMFrame().handleMessage("Please select a Type for Column " + oColumn.getColumnNumber());
                    return false;
                }
            }
            for (int i = 0; i < iColumnCount; i++) {
                ProfileColumn oColumn = moProfileCategory.getColumn(i);
                if (oColumn.getProfileOptions().size() == 0) {
                    if (oColumn.getType().requiresProfileOptions()) {
                        CRMControl.getCRMFrame().handleMessage("Please enter some selection options for Column " + oColumn.getColumnNumber());
                        return false;
                    }
                }
            }
            // A category may be mandatory only if column 1 is a defined list or there is exactly
            // one column. For example, two columns with a free-text first column are rejected,
            // while a single column of any type is accepted.
            if (ckMandatory.isSelected()) {
                ProfileColumn oColumn1 = moProfileCategory.getColumn(0);
                if (!oColumn1.getType().isDefinedList() && moProfileCategory.getColumnCount() != 1) {
                    CRMControl.getCRMFrame().handleMessage("A Profile Category can only be mandatory if Column 1 is of Type \"Defined List\" or the total number of columns is 1.");
                    return false;
                }
            }
            // Integer.parseInt does not trim, so " 12" fails just like an empty field or "abc",
            // and only text such as "12" gives 12. This failure is reported through handleError
            // instead of handleMessage.
            int sort = 0;
            try
            {
                sort = Integer.parseInt(edSort.getText());
            }
            catch (NumberFormatException e)
            {
                CRMControl.getCRMFrame().handleError("Please enter a valid sort sequence integer.");
                return false;
            }
            // Every check has passed at this point, so a rejected save leaves the category's
            // header fields untouched.
            moProfileCategory.setName(sName);
            moProfileCategory.setSort(sort);
            // The group is written only when a real group is chosen. Leaving the prompt selected
            // keeps the category's previous group code.
            if (cbGroup.getSelectedIndex() > 0) {
                moProfileCategory.setGroup(((SystemSetting)cbGroup.getSelectedItem()).getCode());
            }

            moProfileCategory.setTableBorder(cbTableBorder.getSelectedIndex());
            moProfileCategory.setInsertTagName(sTagName);
            moProfileCategory.setUsageNotes(edNotes.getText());
            moProfileCategory.setMandatory(ckMandatory.isSelected());
            moProfileCategory.setMultiples(ckMultiples.isSelected());
            moProfileCategory.setMultiplesLabel(getMultiplesLabel());
            moProfileCategory.setPrintColTitles(ckPrintColTitles.isSelected());
        }
        return true;
    }

    /**
     * Filled by the data source during saveProfileCategory and shown to the user once the combo
     * has been rebuilt.
     */
    private List moSaveMessages = new ArrayList();

    /**
     * Validates, persists and redisplays the current category; nothing happens when none is shown.
     */
    private void save() {
        if (moProfileCategory != null) {
            // tells the profile server to adjust the value of mandatory in compliance rule sets
            boolean requiresProfileServerAdjustAddMandatory = false;
            boolean requiresProfileServerAdjustRemoveMandatory = false;
            ((ProfileColumnTable) tbProfileColumns).stopCellEditing();
            if (validateSave())
            {
                try
                {
                    M2DataSource oDataSource = CRMControl.getDataSource();
                    ProfileCategory oProfileCategory = moProfileCategory;
                    // Cleared before each save so only the messages from this save are shown.
                    moSaveMessages.clear();
                    oDataSource.saveProfileCategory(moSaveMessages, oProfileCategory);
                    if(requiresProfileServerAdjustAddMandatory || requiresProfileServerAdjustRemoveMandatory)
                    {
                        boolean mandatory = requiresProfileServerAdjustAddMandatory;
                        WebServiceClientFactory.getAdvisorClient().forceMandatoryKYCProfileUpdate(mandatory, oProfileCategory.getUIDAsLong());
                    }
                    // Clears the form, rebuilds the combo so the category can appear under a new
                    // group or filter, and then selects the saved object again.
                    setProfileCategory(null);
                    initProfileCategoryCombo();
                    cbProfileCategory.setSelectedItem(oProfileCategory);

                    for (int i = 0; i < moSaveMessages.size(); i++) {
                        String sMessage = (String)moSaveMessages.get(i);
                        CRMControl.getCRMFrame().handleMessage(sMessage);
                    }
                } catch (Exception e) {
                    // On any exception the error is logged and its message shown, and the form
                    // keeps the values that were entered.
                    moLogger.error("Exception", e);
                    CRMControl.getCRMFrame().handleError(e.getMessage());
                }
            }
        }
    }

    /**
     * Calls cancelChanges on each category listed in the combo, rebuilding the combo as it goes.
     * Any exception is logged and shown through the frame.
     */
    public void cancelAllChanges() {
        try {
            for (int i = 0; i < cbProfileCategory.getItemCount(); i++) {
                Object oItem = cbProfileCategory.getItemAt(i);
                if (oItem instanceof ProfileCategory) {
                    ProfileCategory oProfileCategory = (ProfileCategory)oItem;
                    oProfileCategory.cancelChanges();
                    initProfileCategoryCombo();
                }
            }

        } catch (Exception e) {
            moLogger.error("Exception", e);
            CRMControl.getCRMFrame().handleError(e+"");
        }
    }

    /**
     * For a category with a UID, cancel reverts its edits and clears the form. In every case it
     * rebuilds the combo, which re-enables it after clearToAdd.
     */
    private void cancel() {
        if (moProfileCategory != null) {
            try {
                if (moProfileCategory.getUID().length() != 0) {
                    ((ProfileColumnTable)tbProfileColumns).stopCellEditing();
                    CRMControl.getDataSource();
                    ProfileCategory oProfileCategory = moProfileCategory;
                    oProfileCategory.cancelChanges();

                    setProfileCategory(null);
                }
                initProfileCategoryCombo();

            } catch (Exception e) {
                moLogger.error("Exception", e);
                CRMControl.getCRMFrame().handleError(e.getMessage());
            }
        }
    }

    /**
     * Returns null when there is no category, the UID is empty, or an exception occurs; otherwise
     * it returns the data source's result. Unsaved edits are cancelled before the call, so the
     * object handed over carries its stored values.
     */
    private ProfileCategoryDeletionResult delete(boolean bMakeObsolete) {
        ProfileCategoryDeletionResult oResult = null;
        if (moProfileCategory != null) {
            try {

                ((ProfileColumnTable)tbProfileColumns).stopCellEditing();
                if (moProfileCategory.getUID().length() != 0) {
                    moProfileCategory.cancelChanges();
                    M2DataSource oDataSource = CRMControl.getDataSource();
                    ProfileCategory oProfileCategory = moProfileCategory;
                    oResult = oDataSource.deleteProfileCategory(oProfileCategory, bMakeObsolete);
                    // Deleted and made-obsolete results both clear the form and reset the combo to
                    // the prompt at index 0. They differ only in the message shown, and a result
                    // that is neither changes nothing here.
                    if (oResult.wasDeleted()) {

                        setProfileCategory(null);
                        initProfileCategoryCombo();
                        cbProfileCategory.setSelectedItem(null);
                        cbProfileCategory.setSelectedIndex(0);
                        CRMControl.getCRMFrame().handleMessage("Profile Category '" + oProfileCategory.getName() + "' has been deleted.");

                    } else if (oResult.wasMadeObsolete()) {
                        setProfileCategory(null);
                        initProfileCategoryCombo();
                        cbProfileCategory.setSelectedItem(null);
                        cbProfileCategory.setSelectedIndex(0);
                        CRMControl.getCRMFrame().handleMessage("Profile Category '" + oProfileCategory.getName() + "' has been marked as Obsolete.");
                    }
                }

            } catch (Exception e) {
                moLogger.error("Exception", e);
                CRMControl.getCRMFrame().handleError(e.getMessage());
            }
        }
        return oResult;
    }

    /**
     * Card names registered in bcInit and passed to CardLayout.show.
     */
    private final String BLANK_PANEL = "BLANK_PANEL";
    private final String DEFINED_LIST = "DEFINED_LIST";
    private final String COMBO_LIST = "COMBO_LIST";
    private final String CONTEXT_LIST = "CONTEXT_LIST";

    /**
     * Maps a column type code to a card. DEFLIST gives the defined-list card, the two COMBOSEL
     * codes give the combo card and the two CONTCOMBO codes give the context card. A null or
     * unknown type gives the blank card. It always returns true.
     */
    private boolean showPanel(ProfileColumnType oColumnType) {
        String sPanelIdentifier = BLANK_PANEL;
        if (oColumnType != null) {
            String sType = oColumnType.getCode();
            if (sType.equals("DEFLIST")) {
                sPanelIdentifier = DEFINED_LIST;
            } else if (sType.equals("COMBOSEL") || sType.equals("COMBOSELFREE")) {
                sPanelIdentifier = COMBO_LIST;
            } else if (sType.equals("CONTCOMBO") || sType.equals("CONTCOMBOFREE")) {
                sPanelIdentifier = CONTEXT_LIST;
            }
        }
        showPanel(sPanelIdentifier);

        return true;
    }

    private boolean showPanel(String sPanelIdentifier) {
        // The layout is read back from the panel instead of using cardLayout1, but it is the same
        // object set in jbInit.
        CardLayout oCardLayout = (CardLayout)paProfileTypeZone.getLayout();
        oCardLayout.show(paProfileTypeZone, sPanelIdentifier);

        return true;
    }

    /**
     * Returns row 0 of the table, which the context-combo panel needs in addition to the selected
     * column.
     */
    private ProfileColumn getProfileColumn1() {
        ProfileColumnTable oColumnTable = (ProfileColumnTable)tbProfileColumns;
        return oColumnTable.getInstance(0);
    }

    /**
     * The column selected in the table. typeChanged compares against it by reference.
     */
    private ProfileColumn moProfileColumn = null;

    JPanel paProfileColumnButtons = new JPanel();
    JButton pbAddColumn = new FancyButton(75);
    JButton pbRemoveColumn = new FancyButton(75);
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel laCreatedByUser = new JLabel();
    JTextField edCreatedByUser = new JTextField();
    JLabel laCreatedDateTime = new JLabel();
    JTextField edCreatedDateTime = new JTextField();
    JLabel laStatus = new JLabel();
    JLabel laFilter = new JLabel();
    JComboBox cbFilterStatus = new JComboBox();
    JCheckBox ckMandatory = new JCheckBox();
    private JComboBox cbTableBorder = new JComboBox();
    private JLabel laTableBorder = new JLabel("Table Border");
    private JCheckBox ckMultiples = new JCheckBox();
    JLabel laMandatory = new JLabel();
    private JLabel laMultiples = new JLabel();
    private JLabel laMultiplesLabel = new JLabel();
    private JTextField edMultiplesLabel = new JTextField();

    /**
     * Remove is enabled only for a selected column in a maintainable category that has more than
     * one column. For example, with one column it stays disabled, so this button cannot remove a
     * category's last column.
     */
    private void setProfileColumn(ProfileColumn oProfileColumn) {
        if (oProfileColumn != null) {
            pbRemoveColumn.setEnabled(moProfileCategory != null && moProfileCategory.canBeMaintained() && moProfileCategory.getColumnCount() > 1);
        } else {
            pbRemoveColumn.setEnabled(false);
        }
        moProfileColumn = oProfileColumn;
        ProfileColumnType oColumnType = null;
        if (oProfileColumn != null) {
            oColumnType = oProfileColumn.getType();
            // Registers this panel with the selected column so a type change arrives through
            // typeChanged.
            moProfileColumn.addListener(this);
        }
        showPanel(oColumnType);
        // Each typed panel gets the column together with the editable flag, so their controls
        // follow the category's maintainability.
        boolean bEditable = moProfileCategory != null && moProfileCategory.canBeMaintained();
        moDefinedListTypePanel.setProfileColumn(oProfileColumn, bEditable);
        moComboListTypePanel.setProfileColumn(oProfileColumn, bEditable);
        moContextComboTypePanel.setProfileColumn(getProfileColumn1(), oProfileColumn, bEditable);
    }

    /**
     * Only a type change on the selected column is acted on. Re-running setProfileColumn switches
     * the card to suit the new type.
     */
    public void typeChanged(ProfileColumn oColumn) {
        if (oColumn == moProfileColumn) {
            setProfileColumn(oColumn);
        }
    }

    /**
     * The selected row can be none, which passes null to setProfileColumn, disables Remove and
     * shows the blank card.
     */
    public void valueChanged(ListSelectionEvent e) {
        ProfileColumn oProfileColumn = ((ProfileColumnTable)tbProfileColumns).getSelectedInstance();
        setProfileColumn(oProfileColumn);
    }
    /**
     * The prompt and delimiter entries are not categories, so selecting them passes null and
     * clears and disables the form.
     */
    void cbProfileCategory_actionPerformed(ActionEvent e) {

        ProfileCategory oProfileCategory = null;
        Object oSelectedItem = cbProfileCategory.getSelectedItem();
        if (oSelectedItem instanceof ProfileCategory) {
            oProfileCategory = (ProfileCategory)oSelectedItem;
        }
        setProfileCategory(oProfileCategory);
    }

    void pbClearToAdd_actionPerformed(ActionEvent e) {
        clearToAdd();
    }

    void pbSave_actionPerformed(ActionEvent e) {
        // The wait cursor is restored in finally, so it is reset even when save throws.
        Frame oParentFrame = CRMControl.getCRMFrame();
        Cursor oCursor = oParentFrame.getCursor();
        oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            save();
        } finally {
            oParentFrame.setCursor(oCursor);
        }
    }

    /**
     * After adding a column, the table is reloaded from the category's column list so the new row
     * appears.
     */
    void pbAddColumn_actionPerformed(ActionEvent e) {
        if (moProfileCategory != null) {
            moProfileCategory.addColumn();
            ProfileColumnTable oColumnTable = (ProfileColumnTable)tbProfileColumns;
            oColumnTable.setInstances(moProfileCategory.getColumns());
        }
    }

    /**
     * Removes only the selected row; with no selection nothing changes.
     */
    void pbRemoveColumn_actionPerformed(ActionEvent e) {
        if (moProfileCategory != null) {
            ProfileColumnTable oColumnTable = (ProfileColumnTable)tbProfileColumns;
            ProfileColumn oColumn = oColumnTable.getSelectedInstance();
            if (oColumn != null) {
                moProfileCategory.removeColumn(oColumn);
                oColumnTable.setInstances(moProfileCategory.getColumns());
            }
        }
    }

    /**
     * Same wait-cursor pattern as Save, around cancel.
     */
    void pbCancel_actionPerformed(ActionEvent e) {
        Frame oParentFrame = CRMControl.getCRMFrame();
        Cursor oCursor = oParentFrame.getCursor();
        oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            cancel();
        } finally {
            oParentFrame.setCursor(oCursor);
        }
    }

    /**
     * Tries a plain delete first. If the result says obsolete confirmation is needed and the user
     * confirms, it runs again with bMakeObsolete true. A null result, meaning nothing was
     * attempted, skips the dialog.
     */
    void pbDelete_actionPerformed(ActionEvent e) {
        Frame oParentFrame = CRMControl.getCRMFrame();
        Cursor oCursor = oParentFrame.getCursor();
        oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            ProfileCategoryDeletionResult oResult = delete(false);
            if (oResult != null) {
                if (oResult.obsoleteConfirmationRequired()) {
                    if (ConfirmationDialog.confirm(null, "Make Profile Category obsolete?", oResult.getMessage(), "Make Obsolete", "Back")) {
                        delete(true);
                    }

                }
            }
        } finally {
            oParentFrame.setCursor(oCursor);
        }
    }
    /**
     * A new filter value rebuilds the combo, which also clears any in-progress selection state in
     * the list.
     */
    void cbFilterStatus_actionPerformed(ActionEvent e) {
        initProfileCategoryCombo();
    }

    //==========================================================================
    //## Internationalisation
    //==========================================================================

    public void languageSet(String sLanguageCode) {
        // Called on a language change; it reapplies every translated text.
        internationalize();
    }

    /**
     * Looks up display text through the shared Translator by identifier.
     */
    private String translate(String sIdentifier) {
         return Translator.translate(sIdentifier);
    }

    /**
     * Sets translated texts on the buttons and labels listed below. Controls not listed keep the
     * English text given in jbInit or in their declarations.
     */
    private void internationalize() {
             pbCancel.setText(translate("LAB0031")); // Cancel
             pbDelete.setText(translate("LAB0617")); // Delete Profile Category
             pbClearToAdd.setText(translate("LAB0618")); // Add Profile Category
             pbSave.setText(translate("LAB0188")); // Save
             laProfileCategory.setText(translate("LAB0619")); // Profile Category
             laProfileCategoryName.setText(translate("LAB0620")); // profile category name
             laInsertTagName.setText(translate("LAB0621")); // Insert Tag Name
             laVersion.setText(translate("LAB0239")); // Version
             laPrintColTitles.setText(translate("LAB0622")); // Print Col Titles
             laUsageNotes.setText(translate("LAB0623")); // Usage Notes
             pbAddColumn.setText(translate("LAB0624")); // Add Column
             pbRemoveColumn.setText(translate("LAB0625")); // Delete Column
             laCreatedByUser.setText(translate("LAB0234")); // User
             laCreatedDateTime.setText(translate("LAB0626")); // Created
             // setProfileCategory replaces this text with an empty string or the category status
             // whenever a category is shown.
             laStatus.setText(translate("LAB0205"));
             laFilter.setText(translate("LAB0627")); // Filter
             laMandatory.setText(translate("LAB0628")); // Mandatory
    }
    //==========================================================================
    //## Members / Accessors
    //==========================================================================
    private static final Logger moLogger = Logger.getLogger(SupervisorProfilePanel.class);
}
/** Used internally. */
class SupervisorProfilePanel_cbProfileCategory_actionAdapter implements java.awt.event.ActionListener {
    /**
     * Each adapter keeps the panel it forwards to and calls one of its package-private handler
     * methods.
     */
    SupervisorProfilePanel moAdaptee;

    SupervisorProfilePanel_cbProfileCategory_actionAdapter(SupervisorProfilePanel oAdaptee) {
        moAdaptee = oAdaptee;
    }
    /**
     * Forwards combo selections, including ones made by code, to the handler that shows the
     * category.
     */
    public void actionPerformed(ActionEvent e) {
        moAdaptee.cbProfileCategory_actionPerformed(e);
    }
}
/** Used internally. */
class SupervisorProfilePanel_pbClearToAdd_actionAdapter implements java.awt.event.ActionListener {
    SupervisorProfilePanel moAdaptee;

    SupervisorProfilePanel_pbClearToAdd_actionAdapter(SupervisorProfilePanel oAdaptee) {
        moAdaptee = oAdaptee;
    }
    /**
     * Forwards the Add button to clearToAdd through pbClearToAdd_actionPerformed.
     */
    public void actionPerformed(ActionEvent e) {
        moAdaptee.pbClearToAdd_actionPerformed(e);
    }
}
/** Used internally. */
class SupervisorProfilePanel_pbSave_actionAdapter implements java.awt.event.ActionListener {
    SupervisorProfilePanel moAdaptee;

    SupervisorProfilePanel_pbSave_actionAdapter(SupervisorProfilePanel oAdaptee) {
        moAdaptee = oAdaptee;
    }
    /**
     * Forwards the Save button to the handler that runs save under a wait cursor.
     */
    public void actionPerformed(ActionEvent e) {
        moAdaptee.pbSave_actionPerformed(e);
    }
}
/** Used internally. */
class SupervisorProfilePanel_pbAddColumn_actionAdapter implements java.awt.event.ActionListener {
    SupervisorProfilePanel moAdaptee;

    SupervisorProfilePanel_pbAddColumn_actionAdapter(SupervisorProfilePanel oAdaptee) {
        moAdaptee = oAdaptee;
    }
    /**
     * Forwards Add Column to the handler that appends a column and reloads the table.
     */
    public void actionPerformed(ActionEvent e) {
        moAdaptee.pbAddColumn_actionPerformed(e);
    }
}
/** Used internally. */
class SupervisorProfilePanel_pbRemoveColumn_actionAdapter implements java.awt.event.ActionListener {
    SupervisorProfilePanel moAdaptee;

    SupervisorProfilePanel_pbRemoveColumn_actionAdapter(SupervisorProfilePanel oAdaptee) {
        moAdaptee = oAdaptee;
    }
    /**
     * Forwards Delete Column to the handler that removes the selected row.
     */
    public void actionPerformed(ActionEvent e) {
        moAdaptee.pbRemoveColumn_actionPerformed(e);
    }
}
/** Used internally. */
class SupervisorProfilePanel_pbCancel_actionAdapter implements java.awt.event.ActionListener {
    SupervisorProfilePanel moAdaptee;

    SupervisorProfilePanel_pbCancel_actionAdapter(SupervisorProfilePanel oAdaptee) {
        moAdaptee = oAdaptee;
    }
    /**
     * Forwards Cancel to the handler that runs cancel under a wait cursor.
     */
    public void actionPerformed(ActionEvent e) {
        moAdaptee.pbCancel_actionPerformed(e);
    }
}
/** Used internally. */
class SupervisorProfilePanel_pbDelete_actionAdapter implements java.awt.event.ActionListener {
    SupervisorProfilePanel moAdaptee;

    SupervisorProfilePanel_pbDelete_actionAdapter(SupervisorProfilePanel oAdaptee) {
        moAdaptee = oAdaptee;
    }
    /**
     * Forwards Delete to the two-step delete and obsolete flow.
     */
    public void actionPerformed(ActionEvent e) {
        moAdaptee.pbDelete_actionPerformed(e);
    }
}
/** Used internally. */
class SupervisorProfilePanel_cbFilterStatus_actionAdapter implements java.awt.event.ActionListener {
    SupervisorProfilePanel moAdaptee;

    SupervisorProfilePanel_cbFilterStatus_actionAdapter(SupervisorProfilePanel oAdaptee) {
        moAdaptee = oAdaptee;
    }
    /**
     * Forwards filter changes to the handler that rebuilds the category combo.
     */
    public void actionPerformed(ActionEvent e) {
        moAdaptee.cbFilterStatus_actionPerformed(e);
    }
}
