/*
 * Shows a modal dialog for viewing and editing a client's profile, one category instance at a
 * time. showGUI may first create the mandatory categories, then builds the dialog and hands it the
 * client, which fills the upper table with one wrapper per category instance. Selecting a category
 * first offers to save edits to the profile shown before, then loads the chosen wrapper into the
 * lower value table, creating and seeding a profile if it has none. Most actions work on
 * selectedWrapper; a successful save flags an alert rebuild, which runs when the dialog is hidden
 * after all unsaved changes are discarded.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.data.ProfileRow;
import com.ralbera.m2crm.data.ProfileRowValue;
import com.ralbera.m2crm.dialogs.ConfirmationDialog;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Dialog which displays a grid representing the client profile.
 * <p/>
 * A client profile consists of several categories of data.
 * Each category consists of rows of data. Each row consists of one or more values.
 * <p/>
 *
 * @see com.ralbera.m2crm.data.ProfileCategory
 * @see com.ralbera.m2crm.data.ProfileRow
 * @see com.ralbera.m2crm.data.ProfileColumn
 * @see com.ralbera.m2crm.data.ClientProfile
 */
public class UpdateClientProfileGUI extends JDialog implements TranslationObserver {

    /**
     * Required for regenerating alerts, as the client profile page's contents are
     * significant for alert generation in that an incomplete profile can result in an
     * alert.
     */
    private Client moClient;

    /**
     * Builds a modal dialog owned by the CRM frame. Field initializers run before this body, so
     * tbProfileCategory and edDate already exist when the value table is built from them, even
     * though they are declared further down.
     */
    public UpdateClientProfileGUI() {
        super(CRMControl.getCRMFrame(), "Update Client Profile", true);
        moClient = null;
        // Replaces the English title passed to super with the translated one.
        setTitle(translate("LAB0760"));
        tbProfileValues = new ClientProfileTable(tbProfileCategory, edDate);
        // A layout or setup failure is only logged, so the dialog is still created and may be
        // shown with part of its setup missing.
        try {
            jbInit();
            bcInit();
        } catch (Exception e) {
            moLogger.error("Exception", e);
        }
    }
    private JPanel paNorth = new JPanel();
    private JLabel laSelectProfileCategory = new JLabel();
    private JPanel paCenter = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JScrollPane spProfileValues = new JScrollPane();
    /**
     * Lower grid holding the rows of the profile currently shown; it is final and built in the
     * constructor because it needs the category table and the date field.
     */
    private final ClientProfileTable tbProfileValues;
    private JScrollPane spUsage = new JScrollPane();
    private JTextArea edUsage = new JTextArea();
    private JPanel paProfileValuesButtons = new JPanel();
    private JButton pbAddRow = new FancyButton(75);
    private JButton pbDeleteRow = new FancyButton(75);
    /**
     * Wrapper whose profile is shown in the value table and acted on by save, revert, remove and
     * the row buttons; null until a category is picked, and set again by setClientProfile.
     */
    private ClientProfileWrapper selectedWrapper = null;
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JLabel laInsertTagName = new JLabel();
    private JScrollPane spProfileCategory = new JScrollPane();
    private ProfCatSelectTable tbProfileCategory = new ProfCatSelectTable();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Holds the DatePickerGUI, created lazily by getDatePickerGUI and cast back on each use.
     */
    private Object moPicker = null;
    private JPanel paEffectiveDate = new JPanel();
    private JLabel laEffectiveDate = new JLabel();
    private JButton pbDate = new FancyButton(20);
    private JTextField edDate = new DateTextField(pbDate);
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel paSouth = new JPanel();
    private JButton pbClose = new FancyButton(75);
    private JButton pbRemoveProfileCategory = new FancyButton(150);
    private JButton pbRevertToPrevious = new FancyButton(150);
    private JButton pbSave = new FancyButton(75);
    /**
     * allows duplication of categories that can have multiple instances
     */
    private FancyButton pbMultiples = new FancyButton(100);
    private JLabel laMultiplesLabel = new JLabel();
    private JTextField edMultiplesLabel = new JTextField();
    /**
     * Holds the label, text field and Add Multiple button for categories that allow several
     * instances; clearMultiplesWidgets swaps them for an empty placeholder.
     */
    private JPanel paMultiples = new JPanel(new BorderLayout(3, 3));


    /**
     * Static because showGUI reads it before any dialog exists; internationalize overwrites it, so
     * only a showGUI call made before any dialog was built shows this English default.
     */
    private static String msPleaseConfirmSetupProfile = "Please confirm that you wish to set up a Profile for this client";
    private String msPleaseAddRow = "Please add a row.";
    private String msAreYourSureRemoveSelectedProfile =
            "Are you sure you want to remove the selected client profile?";
    private String msPleaseEnterValidEffectiveDate = "Please enter a valid Effective Date.";
    private String msEffDateNotBefore = "Effective Date may not be before ";
    private String msTemplateTag = "Template tag : ";
    /**
     * While true, setProfileCategory returns at once, so selection events fired during bcInit do
     * not load a category.
     */
    private boolean mbInSetup = false;

    /**
     * Lays out three regions: the category table, usage notes and multiples controls at the top,
     * the value grid with its row and date controls in the centre, and the main buttons at the
     * bottom. The English texts set here are defaults that internationalize replaces at the end.
     */
    void jbInit() throws Exception {
        getContentPane().setLayout(borderLayout1);
        paSouth.setLayout(gridBagLayout2);
        paSouth.setPreferredSize(new Dimension(30, 30));
        pbClose.setToolTipText("");
        pbClose.setText("Close");
        pbClose.addActionListener(new UpdateClientProfileGUI_pbClose_actionAdapter(this));
        pbSave.setText("Save");
        pbSave.addActionListener(new UpdateClientProfileGUI_pbSave_actionAdapter(this));
        pbMultiples.setText("Add Multiple");
        pbMultiples.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addMultipleCategory();
            }
        });

        laMultiplesLabel.setPreferredSize(new Dimension(150, 16));
        laMultiplesLabel.setHorizontalAlignment(SwingConstants.RIGHT);


        // Fixes the width at 190 but keeps the text field's own preferred height.
        edMultiplesLabel.setPreferredSize(new Dimension(190, edMultiplesLabel.getPreferredSize().height));

        // These children are removed again by clearMultiplesWidgets in bcInit and re-added by
        // setProfileCategory only for categories that allow multiples.
        paMultiples.add(laMultiplesLabel, BorderLayout.WEST);
        paMultiples.add(edMultiplesLabel, BorderLayout.CENTER);
        paMultiples.add(pbMultiples, BorderLayout.EAST);
        paMultiples.setPreferredSize(new Dimension(450, 23));

        pbRevertToPrevious.setText("Revert to Previous");
        pbRevertToPrevious.addActionListener(new UpdateClientProfileGUI_pbRevertToPrevious_actionAdapter(this));
        paNorth.setLayout(gridBagLayout1);
        paNorth.setPreferredSize(new Dimension(325, 375));
        laSelectProfileCategory.setText("Select Profile Category");
        paCenter.setLayout(borderLayout2);
        spProfileValues.getViewport().setBackground(Color.white);
        spUsage.getViewport().setBackground(Color.white);
        edUsage.setEditable(false);
        edUsage.setText("");
        paProfileValuesButtons.setOpaque(true);
        paProfileValuesButtons.setPreferredSize(new Dimension(30, 30));
        paProfileValuesButtons.addComponentListener(new UpdateClientProfileGUI_paProfileValuesButtons_componentAdapter(this));
        // No layout manager, so each control needs explicit bounds;
        // paProfileValuesButtons_componentResized moves the date controls when this panel is
        // resized.
        paProfileValuesButtons.setLayout(null);
        pbAddRow.setText("Add Row");
        pbAddRow.addActionListener(new UpdateClientProfileGUI_pbAddRow_actionAdapter(this));
        pbDeleteRow.setText("Delete Row");
        pbDeleteRow.addActionListener(new UpdateClientProfileGUI_pbDeleteRow_actionAdapter(this));
        addWindowListener(new UpdateClientProfileGUI_this_windowAdapter(this));
        laInsertTagName.setText("Template Tag : ");
        pbRemoveProfileCategory.setText("Remove Profile Category");
        pbRemoveProfileCategory.addActionListener(new UpdateClientProfileGUI_pbRemoveProfileCategory_actionAdapter(this));
        spProfileCategory.getViewport().setBackground(Color.white);
        spProfileCategory.setMaximumSize(new Dimension(100, 190));
        spProfileCategory.setMinimumSize(new Dimension(140, 190));
        spProfileCategory.setPreferredSize(new Dimension(447, 454));
        paEffectiveDate.setLayout(null);
        // Disabled until setClientProfile shows a profile whose category can be maintained.
        edDate.setEnabled(false);
        edDate.setPreferredSize(new Dimension(75, 21));
        edDate.setText("");
        // Starting positions only; the resize handler moves the label, field and button to offsets
        // measured from the dialog's right edge.
        edDate.setBounds(new Rectangle(491, 6, 75, 21));
        pbDate.setBounds(new Rectangle(567, 6, 20, 20));
        pbDate.setText("...");
        pbDate.addActionListener(new UpdateClientProfileGUI_pbDate_actionAdapter(this));
        laEffectiveDate.setText("Effective Date");
        laEffectiveDate.setBounds(new Rectangle(410, 9, 78, 15));
        // Close and Save both take horizontal weight 1.0 and the middle buttons take none, so the
        // extra width pushes Close to the left and Save to the right, with the other two between
        // them.
        paSouth.add(pbClose, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 5, 3, 0), 0, 0));
        paSouth.add(pbRemoveProfileCategory, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 5, 3, 0), 0, 0));
        paSouth.add(pbRevertToPrevious, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 5, 3, 0), 0, 0));
        paSouth.add(pbSave, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(7, 0, 3, 5), 0, 0));
        getContentPane().add(paNorth, java.awt.BorderLayout.NORTH);
        // Rows 0 to 3: caption, category table, usage notes (the only row that grows vertically)
        // and the template-tag and multiples controls.
        paNorth.add(laSelectProfileCategory, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        paNorth.add(spProfileCategory, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 0), 0, 0));
        paNorth.add(spUsage, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

        JPanel paCategoryControls = new JPanel(new BorderLayout());
        paCategoryControls.add(laInsertTagName, BorderLayout.CENTER);
        paCategoryControls.add(paMultiples, BorderLayout.EAST);


        paNorth.add(paCategoryControls, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        spUsage.getViewport().add(edUsage, null);
        spProfileCategory.getViewport().add(tbProfileCategory, null);
        getContentPane().add(paCenter, java.awt.BorderLayout.CENTER);
        paCenter.add(spProfileValues, java.awt.BorderLayout.CENTER);
        paCenter.add(paProfileValuesButtons, java.awt.BorderLayout.SOUTH);
        spProfileValues.getViewport().add(tbProfileValues, null);
        pbAddRow.setBounds(new Rectangle(5, 4, 75, 20));
        pbDeleteRow.setBounds(new Rectangle(85, 4, 75, 20));
        paProfileValuesButtons.add(pbDate, null);
        paProfileValuesButtons.add(edDate, null);
        paProfileValuesButtons.add(laEffectiveDate, null);
        paProfileValuesButtons.add(pbAddRow, null);
        paProfileValuesButtons.add(pbDeleteRow, null);
        getContentPane().add(paSouth, java.awt.BorderLayout.SOUTH);
        // Runs last so the translated texts replace the defaults set above.
        internationalize();
    }

    /**
     * Builds the category table's list from the data source, leaving out categories with no status
     * or with status code OBSOLETE. Because the loop walks backwards and puts each first instance
     * at the front, the list keeps the data source's order. For example with categories A and B,
     * where B has two instances: B gives [B0, B1], then A gives [A0, B0, B1].
     */
    private void initProfileCategories(Client oClient) {
        List<ClientProfileWrapper> wrappers = new ArrayList<ClientProfileWrapper>();
        // Works on a new list so the removals below leave the data source's list as it was.
        List<ProfileCategory> categories = new ArrayList<ProfileCategory>(CRMControl.getDataSource().getProfileCategories());
        for (int i = categories.size() - 1; i >= 0; i--) {
            ProfileCategory oProfCat = categories.get(i);
            if (oProfCat.getStatus() == null) {
                categories.remove(i);
            } else if (oProfCat.getStatus().getCode().equals("OBSOLETE")) {
                categories.remove(i);
            } else {
                ClientProfile profile = oClient.getClientProfile(oProfCat, 0);
                ClientProfileWrapper wrapper = new ClientProfileWrapper(profile, oProfCat);
                wrappers.add(0, wrapper);

                int count = oClient.getClientProfileCount(oProfCat);
                if (count > 1) {
                    for (int j = 1; j < count; j++) {
                        // Further instances go right after the category's first instance at
                        // indexes 1 to count minus 1, keeping them grouped and in index order.
                        wrappers.add(j, new ClientProfileWrapper(oClient.getClientProfile(oProfCat, j), oProfCat));
                    }
                }
            }
        }
        tbProfileCategory.setInstances(wrappers);
    }

    /**
     * Puts the dialog in its idle state: every action button is disabled until a category is
     * chosen, and the two selection listeners are installed. The try/finally makes sure mbInSetup
     * is cleared even if a step throws.
     */
    private void bcInit() {
        mbInSetup = true;
        try {
            pbSave.setEnabled(false);
            pbAddRow.setEnabled(false);
            pbDeleteRow.setEnabled(false);
            pbRevertToPrevious.setEnabled(false);
            pbRemoveProfileCategory.setEnabled(false);

            edUsage.setFont(laSelectProfileCategory.getFont());
            // Passing null makes the text area inherit its parent's traversal keys, so Tab moves
            // focus away from the read-only usage notes instead of being typed into them.
            edUsage.setFocusTraversalKeys(
                    KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                    null);
            edUsage.setFocusTraversalKeys(
                    KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                    null);
            tbProfileCategory.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Events fired while the selection is still changing are skipped, so each
                    // handler runs once per finished selection.
                    if (!e.getValueIsAdjusting()) {
                        profCatTableRowSelectionChange();
                    }
                }
            }
            );
            tbProfileValues.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (!e.getValueIsAdjusting()) {
                        rowSelectionChange();
                    }
                }

            }
            );
            initFocusTraversalPolicy();
            laInsertTagName.setText("Template Tag : ");
            clearMultiplesWidgets();
        } finally {
            mbInSetup = false;
        }
    }


    final GenericFocusPolicy moFocusPolicy = new com.ralbera.m2crm.movement_entry.GenericFocusPolicy();

    /**
     * Puts both tables in a single ComponentHolder, value table first and category table second,
     * and installs the resulting GenericFocusPolicy as the dialog's focus policy.
     */
    private void initFocusTraversalPolicy() {
        tbProfileCategory.setName("tbProfileCategory");
        tbProfileValues.setName("tbProfileValues");

        ComponentHolder oComponentHolder = null;
        oComponentHolder = new ComponentHolder();
        moFocusPolicy.add(oComponentHolder);
        oComponentHolder.add(tbProfileValues);
        oComponentHolder.add(tbProfileCategory);

        setFocusTraversalPolicy(moFocusPolicy);


    }

    private void rowSelectionChange() {

        // Delete Row is enabled only while at least one value row is selected.
        pbDeleteRow.setEnabled(
                getClientProfileTable().getSelectedRowCount() == 0 ? false : true);
    }

    /**
     * Re-entry guard: this handler restores the selection itself, and the save it triggers can
     * change the selection, which fires the listener again.
     */
    private boolean mbInsideProfCatTableRowSelectionChange = false;

    /**
     * Runs when the category selection settles. The new wrapper and row are read before saving
     * because saving can redisplay the table and change its selection. Any open cell edit is
     * committed so pending changes are seen. If the save prompt fails, the old profile stays
     * loaded; otherwise the new wrapper becomes current and is shown.
     */
    private void profCatTableRowSelectionChange() {
        if (mbInsideProfCatTableRowSelectionChange) {
            return;
        }
        mbInsideProfCatTableRowSelectionChange = true;
        try {
            ClientProfileWrapper wrapper = getSelectedProfileWrapper();

            int row = tbProfileCategory.getSelectedRow();
            tbProfileValues.stopCellEditing();
            if (!saveClientProfileChanges()) {
                return;
            }

            if (wrapper != null) {
                selectedWrapper = wrapper;
                setProfileCategory(wrapper);
                // Restore the selection
                tbProfileCategory.getSelectionModel().setSelectionInterval(row, row);
            }
        } finally {
            mbInsideProfCatTableRowSelectionChange = false;
        }
    }


    private void addInstances(JComboBox oBox, List oInstances) {
        for (int i = 0; i < oInstances.size(); i++) {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }

    /**
     * Clears the combo box and fills it with the list's items in list order.
     */
    private void setInstances(JComboBox oBox, List oInstances) {
        oBox.removeAllItems();
        addInstances(oBox, oInstances);
    }

    /**
     * Must be called before the dialog is used: save and getClientProfile read moClient, and the
     * category table is filled from this client's profiles.
     */
    private void setClient(Client oClient) {
        moClient = oClient;
        initProfileCategories(oClient);
        tbProfileCategory.setClient(oClient);


    }

    /**
     * Used only when the client has no profiles yet. Skips categories with no status or with
     * status OBSOLETE, then for each mandatory category saves a new profile with its mandatory
     * rows. One Date is created before the loop, so all of these profiles share the same effective
     * date.
     */
    private static void createMandatoryProfileCategories(Client oClient) {
        List oList = CRMControl.getDataSource().getProfileCategories();
        for (int i = oList.size() - 1; i >= 0; i--) {
            ProfileCategory oProfCat = (ProfileCategory) oList.get(i);
            if (oProfCat.getStatus() == null) {
                oList.remove(i);
            } else if (oProfCat.getStatus().getCode().equals("OBSOLETE")) {
                oList.remove(i);
            }
        }
        Date oEffectiveDate = new Date();
        for (int i = 0; i < oList.size(); i++) {
            ProfileCategory oProfCat = (ProfileCategory) oList.get(i);
            if (oProfCat.isMandatory()) {
                ClientProfile oClientProfile = CRMControl.getDataSource().createClientProfile();
                oClientProfile.setProfileCategory(oProfCat);
                oClientProfile.createMandatoryRows();
                oClient.saveClientProfile(oClientProfile, oEffectiveDate);
            }// end if mandatory
        }// end for each category
    }//end method

    private ClientProfileWrapper getSelectedProfileWrapper() {
        return tbProfileCategory.getSelectedInstance();
    }

    private List<ClientProfileWrapper> getProfileCategoryData() {
        return tbProfileCategory.getInstances();
    }

    /**
     * Checks in order: the profile has at least one row, the effective date field holds a valid
     * date, and for a profile whose UID is non-empty the new date is not before the date of its
     * current update event. The first failure is shown to the user and stops the save. Because
     * after() is strict, a date equal to the current one passes.
     */
    private boolean validateSave() {
        if (selectedWrapper.getClientProfile().getRowCount() == 0) {
            CRMControl.getCRMFrame().handleMessage(msPleaseAddRow);
            return false;
        }
        Date oDate = ((DateTextField) edDate).validateDate();
        moLogger.debug("Effective Date " + M2Formatter.formatDate(oDate));
        if (oDate == null) {
            CRMControl.getCRMFrame().handleMessage(msPleaseEnterValidEffectiveDate);
            return false;
        }
        if (selectedWrapper.getClientProfile().getUID().length() > 0) {
            Date oCurrentDate = selectedWrapper.getClientProfile().getProfileUpdateEvent().getDate();
            moLogger.debug("Current Date " + M2Formatter.formatDate(oCurrentDate));
            if (oCurrentDate.after(oDate)) {
                String sMessage = msEffDateNotBefore + M2Formatter.formatDate(oCurrentDate);
                CRMControl.getCRMFrame().handleMessage(sMessage);
                return false;
            }
        }

        return true;
    }

    /**
     * Saves the shown profile under the effective date in the field. Returns false without a
     * message when nothing is loaded, and after a message when validation fails or the save
     * throws. On success the category table is redrawn and the same wrapper reselected. It also
     * records that alerts must be rebuilt when the dialog closes.
     */
    private boolean save() {
        try {
            if (selectedWrapper == null) {
                return false;
            }
            ClientProfile oClientProfile = selectedWrapper.getClientProfile();
            if ((moClient == null) || (oClientProfile == null)) {
                return false;
            }
            if (!validateSave()) {
                return false;
            }
            // Commits any open cell edit so the value being typed is part of the saved profile.
            getClientProfileTable().stopCellEditing();
            ClientProfileWrapper wrapper = getSelectedProfileWrapper();
            Date oEffectiveDate = ((DateTextField) edDate).validateDate();
            // Only categories that allow multiples store the label typed next to Add Multiple.
            if (selectedWrapper.getCategory().isMultiples()) {
                oClientProfile.setMultiplesLabel(edMultiplesLabel.getText());
            }
            moClient.saveClientProfile(oClientProfile, oEffectiveDate);
            tbProfileCategory.redisplay();
            tbProfileCategory.setSelectedInstance(wrapper);
            requiresAlertsRebuild = true;
            return true;
        } catch (Exception e) {
            moLogger.error("Exception", e);
            CRMControl.getM2UserInterface().handleError(e.getMessage());
        }
        return false;
    }

    private boolean validateDelete() {
        return true;
    }

    /**
     * Removes the profile version now shown, then loads into the same wrapper whatever the client
     * returns for that category and multiple index, and shows it again. The open cell edit is
     * stopped before the delete so it is not applied to the removed profile.
     */
    private void revertToPreviousClientProfile() {
        try {
            if (selectedWrapper == null) {
                return;
            }
            ClientProfile oClientProfile = selectedWrapper.getClientProfile();
            if ((moClient == null) || (oClientProfile == null)) {
                return;
            }
            if (!validateDelete()) {
                return;
            }
            ClientProfileWrapper wrapper = getSelectedProfileWrapper();
            tbProfileValues.stopCellEditing();
            moClient.deleteClientProfile(oClientProfile);
            // the wrapper takes the version reverted to (none when the removed one was the first)
            wrapper.setClientProfile(moClient.getClientProfile(wrapper.getCategory(), oClientProfile.getMultipleIndex()));
            setProfileCategory(wrapper);
        } catch (Exception e) {
            moLogger.error("Exception:" + e.getMessage(), e);
            CRMControl.getM2UserInterface().handleError(e.getMessage());
        }
    }

    /**
     * Deletes the profile shown, clears the value grid and rebuilds the whole category list from
     * the client, so every wrapper is fresh afterwards.
     */
    private void deleteClientProfile() {
        try {
            if (selectedWrapper == null) {
                return;
            }
            ClientProfile oClientProfile = selectedWrapper.getClientProfile();
            if ((moClient == null) || (oClientProfile == null)) {
                return;
            }
            if (!validateDelete()) {
                return;
            }
            tbProfileValues.stopCellEditing();
            moClient.deleteClientProfile(oClientProfile);
            setProfileCategory(null);
            initProfileCategories(moClient);
        } catch (Exception e) {
            moLogger.error("Exception", e);
            CRMControl.getM2UserInterface().handleError(e.getMessage());
        }
    }

    /**
     * Entry point. A client with no profiles must first confirm the setup; declining returns
     * without showing anything, and a failure while creating the mandatory profiles is reported
     * and also stops here. The parent frame's cursor is restored in finally in both cases.
     */
    public static void showGUI(Client oClient) {
        if (oClient.getClientProfiles().size() == 0) {
            if (!CRMControl.getCRMFrame().showYesNoDialog(msPleaseConfirmSetupProfile)) {
                return;
            }
            Frame oParentFrame = CRMControl.getCRMFrame();
            Cursor oCursor = oParentFrame.getCursor();
            oParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                createMandatoryProfileCategories(oClient);
            } catch (Exception e) {
                moLogger.error("Exception", e);
                CRMControl.getM2UserInterface().handleError(e.getMessage());
                return;
            } finally {
                oParentFrame.setCursor(oCursor);
            }
        }
        UpdateClientProfileGUI oFrame = new UpdateClientProfileGUI();
        oFrame.setClient(oClient);
        // The size is clamped to the screen and then centred; for example on a 1280 by 800 screen
        // the dialog sits at (265, 70), since (800 - 659) / 2 rounds down to 70.
        oFrame.setSize(750, 659);
        // Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = oFrame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        oFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        // The dialog is modal, so this call returns only after the dialog is hidden.
        oFrame.setVisible(true);
    }

    /**
     * Gives the user the chance to save pending edits first; if that save fails the dialog stays
     * open. Hiding goes through the setVisible override, which discards edits and may rebuild
     * alerts.
     */
    void pbClose_actionPerformed(ActionEvent e) {
        moLogger.debug(this.getWidth() + "," + this.getHeight());
        if (!saveClientProfileChanges()) {
            return;
        }
        setVisible(false);
    }

    /**
     * Shows the wait cursor during save and restores the previous cursor in finally, then returns
     * save's result.
     */
    private boolean saveWithCursorChange() {
        boolean bResult = false;
        Cursor oCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            bResult = save();
        } finally {
            setCursor(oCursor);
        }
        return bResult;
    }

    void pbSave_actionPerformed(ActionEvent e) {
        saveWithCursorChange();
    }

    /**
     * Creates an empty profile for the category only when a wrapper is selected, otherwise returns
     * null. The version comes from parsing the category's version string, and the multiple index
     * is the number of profiles the client already has for it, so with two stored instances the
     * new one gets index 2. It is also stored in selectedWrapper.
     */
    private ClientProfile getClientProfile(ProfileCategory oProfileCategory) {
        ClientProfile oResult = null;

        if ((selectedWrapper != null) && (oResult == null)) {
            oResult = CRMControl.getDataSource().createClientProfile();
            oResult.setVersion(Integer.parseInt(oProfileCategory.getVersion()));
            oResult.setMultipleIndex(moClient.getClientProfileCount(oProfileCategory));
            oResult.setProfileCategory(oProfileCategory);
            selectedWrapper.setClientProfile(oResult);
        }
        return oResult;
    }

    /**
     * Shows a category in the lower half: template tag, usage notes, the profile's rows and, for
     * multiples categories, the label widgets. A wrapper with no profile gets a new one from
     * populateNewClientProfile first. Null clears the display. Ignored during setup.
     */
    private void setProfileCategory(ClientProfileWrapper wrapper) {
        if (mbInSetup) {
            return;
        }
        if (wrapper == null) {
            edUsage.setText("");
            edUsage.setCaretPosition(0);
            setClientProfile(null);
            laInsertTagName.setText(msTemplateTag);
            clearMultiplesWidgets();
        } else {
            ProfileCategory category = wrapper.getCategory();
            laInsertTagName.setText(msTemplateTag + "[m2ProfileTable<" + category.getInsertTagName() + ">]");
            edUsage.setText(category.getUsageNotes());
            // Puts the caret at the start so the notes show from the top.
            edUsage.setCaretPosition(0);

            if (wrapper.getClientProfile() == null) {
                populateNewClientProfile(wrapper);
            }
            setClientProfile(wrapper);
            pbMultiples.setEnabled(category.isMultiples());
            if (category.isMultiples()) {
                // The panel's children are rebuilt because clearMultiplesWidgets may have replaced
                // them with a placeholder.
                paMultiples.removeAll();
                paMultiples.add(laMultiplesLabel, BorderLayout.WEST);
                paMultiples.add(edMultiplesLabel, BorderLayout.CENTER);
                paMultiples.add(pbMultiples, BorderLayout.EAST);
                paMultiples.invalidate();
                edMultiplesLabel.setText(wrapper.getClientProfile().getMultiplesLabel());
                laMultiplesLabel.setText(category.getMultiplesLabel());
                // A category with an empty multiples label gets a placeholder text and a tooltip.
                if (laMultiplesLabel.getText().equals("")) {
                    laMultiplesLabel.setText("<Multiples Label undefined>");
                    laMultiplesLabel.setToolTipText("Define this label on the Compliance Supervisor Profiles page.");
                }
            } else {
                clearMultiplesWidgets();
            }
        }
    }

    private void clearMultiplesWidgets() {
        pbMultiples.setEnabled(false);
        paMultiples.removeAll();
        edMultiplesLabel.setText("");
        laMultiplesLabel.setText("");
        paMultiples.invalidate();
        // The empty panel takes the freed centre slot.
        paMultiples.add(new JPanel(), BorderLayout.CENTER);
    }

    /**
     * Creates the picker on first use with no owner frame and reuses the same instance afterwards.
     */
    private DatePickerGUI getDatePickerGUI() {
        if (moPicker == null) {
            Frame oFrame = null;
            moPicker = new DatePickerGUI(oFrame);
        }
        return (DatePickerGUI) moPicker;
    }

    /**
     * Opens the picker next to the button, starting from the field's current date (null if the
     * field does not hold a valid date), and writes the chosen date back in the app's date format.
     * After a cancel, focus returns to the field.
     */
    private void showDatePicker(JButton oDateButton, DateTextField oDateField) {
        getDatePickerGUI().setLocationRelativeTo(oDateButton);
        Date oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
        if (oDate != null) {
            oDateField.setText(M2Formatter.formatDate(oDate));
        }
        if (getDatePickerGUI().cancelled()) {
            oDateField.requestFocusInWindow();
        }
    }

    /**
     * Asks whether to save edits to the profile shown. Returns true when nothing is loaded,
     * nothing was changed, or the user declines, in which case the changes are cancelled.
     * Otherwise returns the save result. Callers stop switching, closing or adding when it returns
     * false, which also happens when an exception is thrown here.
     */
    private boolean saveClientProfileChanges() {
        if (selectedWrapper == null) {
            return true;
        }
        ClientProfile oClientProfile = selectedWrapper.getClientProfile();
        if (oClientProfile == null || !oClientProfile.valuesHaveBeenModified()) {
            return true;
        }
        try {
            ClientProfileWrapper wrapper = tbProfileCategory.getSelectedInstance();
            ProfileCategory category = wrapper.getCategory();
            if (!oClientProfile.getProfileCategory().equals(category)) {
                tbProfileCategory.setSelectedInstance(wrapper);
            }
            String sMessage = "Would you like to save your Client Profile changes for Profile Catgegory \"" + oClientProfile.getProfileCategory().getName() + "\"";
            if (!CRMControl.getCRMFrame().showYesNoDialog(sMessage)) {
                oClientProfile.cancelChanges();
                // A UID below 1 means the profile was never stored, so after discarding the
                // changes an added multiple instance is taken off the category list instead of
                // staying as an unsaved entry; the category's first instance stays listed.
                if (oClientProfile.getUIDAsLong() < 1) {
                    selectedWrapper.setClientProfile(null);
                    if (oClientProfile.getMultipleIndex() > 0) {
                        tbProfileCategory.remove(selectedWrapper);
                    }
                }
                return true;
            }
            return saveWithCursorChange();
        } catch (Exception e) {
            moLogger.error("Exception", e);
        }
        return false;
    }

    /**
     * This method sets the client profile to be displayed AND maintained from this GUI.
     *
     */
    private void setClientProfile(ClientProfileWrapper wrapper) {
        // Only categories that can be maintained get Add Row, Save, Revert and an editable date.
        // Revert also needs a profile with a non-empty UID, while Remove needs only that UID and
        // not the maintain flag.
        boolean bCanBeMaintained = (wrapper != null) && wrapper.getCategory().canBeMaintained();
        selectedWrapper = wrapper;
        ClientProfile clientProfile = null;
        if (wrapper != null) {
            clientProfile = wrapper.getClientProfile();
        }
        tbProfileValues.setClientProfile(clientProfile);
        pbAddRow.setEnabled(bCanBeMaintained);
        pbRevertToPrevious.setEnabled(bCanBeMaintained && (clientProfile != null) && (clientProfile.getUID().length() != 0));
        pbRemoveProfileCategory.setEnabled((clientProfile != null) && (clientProfile.getUID().length() != 0));
        pbSave.setEnabled(bCanBeMaintained);
        // The effective date is reset to today each time a profile is shown.
        String sDate = M2Formatter.formatDate(new Date());
        edDate.setText(sDate);
        edDate.setEnabled(bCanBeMaintained);
    }

    /**
     * Gives the wrapper a new profile. For a category with a defined list that had no profile, it
     * adds one row per option of the first column, in the order ProfileOption's compareTo gives.
     * isNotUsed is read before the assignment, since afterwards the wrapper always holds the new
     * profile.
     */
    private void populateNewClientProfile(ClientProfileWrapper wrapper) {
        ProfileCategory category = wrapper.getCategory();
        boolean isNotUsed = wrapper.getClientProfile() == null;
        wrapper.setClientProfile(getClientProfile(category));

        if (!category.hasDefinedList()) {
            return;
        }
        ClientProfile clientProfile = wrapper.getClientProfile();
        if (isNotUsed) {
            // Add a row for each value in the defined list
            ProfileColumn oProfCol = category.getColumn(0);
            List oProfileOptions = oProfCol.getProfileOptions();
            if (oProfileOptions.size() == 0) {
                return;
            }
            clientProfile = wrapper.getClientProfile();
            // Sort the collections
            Collections.sort(oProfileOptions);
            for (int i = 0; i < oProfileOptions.size(); i++) {
                ProfileOption oProfileOption = (ProfileOption) oProfileOptions.get(i);
                ProfileRow oProfileRow = clientProfile.addBlankRow();
                ProfileRowValue oProfileRowValue = oProfileRow.getValue(0);
                oProfileRowValue.setValue(oProfileOption.getName(), false);
            }
        }
    }

    void cbProfileCategory_actionPerformed(ActionEvent e) {
    }

    private ClientProfileTable getClientProfileTable() {
        return tbProfileValues;
    }

    /**
     * The open edit is committed before the blank row is added, so the typed value stays on its
     * own row; the grid is then redrawn to show the new row.
     */
    void pbAddRow_actionPerformed(ActionEvent e) {
        if (selectedWrapper == null) {
            return;
        }
        ClientProfile clientProfile = selectedWrapper.getClientProfile();
        if (clientProfile != null) {
            tbProfileValues.stopCellEditing();
            clientProfile.addBlankRow();
            getClientProfileTable().redisplay();
        }
    }

    /**
     * Removes only the row returned by getSelectedInstance; with no selected row nothing changes
     * and only a debug line is logged.
     */
    void pbDeleteRow_actionPerformed(ActionEvent e) {
        if (selectedWrapper == null) {
            return;
        }
        ClientProfile clientProfile = selectedWrapper.getClientProfile();
        if (clientProfile != null) {
            ProfileRow oRow = getClientProfileTable().getSelectedInstance();
            if (oRow != null) {
                moLogger.debug("  Delete Row STARTS");
                tbProfileValues.stopCellEditing();
                clientProfile.removeRow(oRow);
                getClientProfileTable().redisplay();
                moLogger.debug("  Delete Row FINISHES");
            } else {
                moLogger.debug("  Delete Row : oRow is null");
            }
        }
    }

    /**
     * Shows the wait cursor for the revert and restores it even if the revert throws.
     */
    void pbRevertToPrevious_actionPerformed(ActionEvent e) {
        Cursor oCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            revertToPreviousClientProfile();
        } finally {
            setCursor(oCursor);
        }
    }

    void this_windowClosing(WindowEvent e) {
    }

    void this_windowClosed(WindowEvent e) {
    }
    /**
     * Set only by a successful save and read when the dialog is hidden.
     */
    private boolean requiresAlertsRebuild = false;

    /**
     * Hiding discards every unsaved change in every listed profile, including ones the user
     * declined to save, and then, if any save succeeded, asks the advisor web service to generate
     * the KYC-incomplete alert for the client's CRM UID parsed as a long. Errors are reported but
     * the dialog is still hidden.
     */
    @Override
    public void setVisible(boolean bVisible) {
        if (!bVisible) {
            try {
                List<ClientProfileWrapper> wrappers = getProfileCategoryData();
                for (int i = 0; i < wrappers.size(); i++) {
                    ClientProfileWrapper wrapper = wrappers.get(i);
                    ProfileCategory category = wrapper.getCategory();
                    ClientProfile oClientProfile = wrapper.getClientProfile();
                    if (oClientProfile != null) {
                        moLogger.debug("canceling changes for " + category.getName());
                        oClientProfile.cancelChanges();
                        tbProfileValues.redisplay();
                    }
                }
                if (requiresAlertsRebuild) {
                    WebServiceClientFactory.getAdvisorClient().generateKycIncompleteAlert(Long.parseLong(moClient.getCRMUID()));
                }
            } catch (Exception e) {
                moLogger.error("Exception", e);
                CRMControl.getCRMFrame().handleError(e + "");
            }
        }
        super.setVisible(bVisible);
    }

    /**
     * Removal needs the user's confirmation and runs with the wait cursor, which is restored in
     * finally.
     */
    void pbRemoveProfileCategory_actionPerformed(ActionEvent e) {
        Cursor oCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            if (ConfirmationDialog.confirm(CRMControl.getCRMFrame(), msAreYourSureRemoveSelectedProfile)) {
                deleteClientProfile();
            }
        } finally {
            setCursor(oCursor);
        }
    }

    void pbDate_actionPerformed(ActionEvent e) {
        showDatePicker(pbDate, (DateTextField) edDate);
    }

    /**
     * Keeps the effective-date controls at fixed distances from the right edge, using the dialog's
     * width rather than the panel's. At a width of 750 the label goes to x 557, the field to 628
     * and the button to 707.
     */
    void paProfileValuesButtons_componentResized(ComponentEvent e) {
        int iWidth = getWidth();
        laEffectiveDate.setBounds(iWidth - 193, laEffectiveDate.getY(), laEffectiveDate.getWidth(), laEffectiveDate.getHeight());
        edDate.setBounds(iWidth - 122, edDate.getY(), edDate.getWidth(), edDate.getHeight());
        pbDate.setBounds(iWidth - 43, pbDate.getY(), pbDate.getWidth(), pbDate.getHeight());
    }

    /* Implement the translatable interface */
    public void languageSet(String sLanguageCode) {
        internationalize();
    }

    /* internal method for translation */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /* Set all the text to be loaded by the internationalization mechanism */
    private void internationalize() {
        pbClose.setText(translate("LAB0046")); /* Close */
        pbSave.setText(translate("LAB0188")); /* Save */
        pbRevertToPrevious.setText(translate("LAB0750")); /* Revert to Previous */
        laSelectProfileCategory.setText(translate("LAB0751")); /* Select Profile Category */
        pbAddRow.setText(translate("LAB0752")); /* Add Row */
        pbDeleteRow.setText(translate("LAB0078"));
        laInsertTagName.setText(translate("LAB0753")); /* Template Tag : */
        pbRemoveProfileCategory.setText(translate("LAB0754")); /* Remove Profile Category */
        laEffectiveDate.setText(translate("LAB0755")); /* Effective Date */
        msPleaseAddRow = translate("LAB0756"); /* Please add a row. */
        msAreYourSureRemoveSelectedProfile = "Are you sure you want to remove the selected Profile Category ?";
        msPleaseEnterValidEffectiveDate = translate("LAB0758"); /* Please enter a valid Effective Date. */
        msEffDateNotBefore = translate("LAB0759"); /* Effective Date may not be before  */
        msTemplateTag = translate("LAB0753"); /* Template Tag : */
        msPleaseConfirmSetupProfile = translate("LAB0749"); /* Please confirm that you wish to set up a Profile for this client */
    }
    /**
     * One shared log4j logger, used by the static methods as well as the dialog.
     */
    private static final Logger moLogger = Logger.getLogger(UpdateClientProfileGUI.class);

    /**
     * Handles any pending edits first, then adds a new wrapper with no profile for the selected
     * category and selects it. That selection reaches profCatTableRowSelectionChange, which gives
     * the wrapper a new profile at the next multiple index through setProfileCategory. If its
     * changes are later declined before it was ever saved, saveClientProfileChanges removes it
     * from the list again.
     */
    private void addMultipleCategory() {
        if (!saveClientProfileChanges()) {
            return;
        }
        ClientProfileWrapper wrapper = tbProfileCategory.getSelectedInstance();
        if (wrapper != null && wrapper.getCategory().isMultiples()) {
            ClientProfileWrapper newWrapper = new ClientProfileWrapper(null, wrapper.getCategory());
            tbProfileCategory.addMultipleCategory(newWrapper);
            tbProfileCategory.setSelectedInstance(newWrapper);
        }

    }
}
