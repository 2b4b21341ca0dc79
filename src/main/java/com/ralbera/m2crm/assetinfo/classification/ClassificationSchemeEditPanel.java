/*
 * Swing panel that shows an asset classification scheme read-only or lets the user edit its name,
 * access rule, owner, description and four group names. The constructor builds the widgets, then
 * bcInit translates the labels, caps text lengths and calls init. init loads sorted scheme and
 * executive lists into the combo models and resets every field to an empty read-only state.
 * setScheme fills the fields for viewing, editScheme swaps the name combo for a text field and
 * unlocks the inputs, and commitChanges writes the widget values back into the same scheme object
 * held in currentScheme. Key and action handlers recolour fields on each change through three
 * validation helpers, and that colouring is only switched on while currentScheme is non-null.
 */
package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.models.M2ComboBoxModel;
import com.ralbera.m2crm.gui.TextFieldLimiter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Control to allow the end user to create a CRMAssetClassificationScheme.
 */
public class ClassificationSchemeEditPanel extends javax.swing.JPanel 
	    implements TranslationObserver			{
    
	/**
	 * Label texts with English defaults; bcInit overwrites each one with the translation for the
	 * identifier in its trailing comment before any label is set from it.
	 */
	private String classificationScheme = "Classification Scheme"; //LAB1272
	private String schemeAccess = "Scheme Access"; //LAB1273
	private String controlledBy = "Controlled by"; //LAB1274
	private String schemeDescription = "Scheme Description and usage Notes"; //LAB1275
	private String groupingNames = "Grouping Names"; //LAB1276
	/**
	 * Translated prefix that commitChanges joins with a group position digit when a group name is
	 * left blank.
	 */
	private String undefined = "Undefined"; //LAB1277
	/**
	 * Hint text that bcInit gives to all four group-name fields.
	 */
	private String hintText = "Enter Group Name"; //LAB1278
	/** Creates new form ClassificationSchemeEditPanel */
    public ClassificationSchemeEditPanel() {
        // Order matters: bcInit needs every widget created here, and it ends by calling init, so
        // the panel starts empty and read-only.
        initComponents();
        bcInit();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Lays the panel out on a GridBagLayout. Labels go in column 0 and the name, access and
        // owner inputs in column 1. The description area spans columns 2 and 3 over rows 1 and 2,
        // and the four group-name fields run across row 4. Each combo box shares its cell with a
        // text field of the same role; the mode methods show one and hide the other, so both must
        // keep the same grid position.
        java.awt.GridBagConstraints gridBagConstraints;

        lbClassificationScheme = new javax.swing.JLabel();
        lbSchemeAccess = new javax.swing.JLabel();
        lbControlledBy = new javax.swing.JLabel();
        cbClassificationScheme = new javax.swing.JComboBox();
        cbSchemeAccess = new javax.swing.JComboBox();
        cbControlledBy = new javax.swing.JComboBox();
        lbSchemeDescription = new javax.swing.JLabel();
        lbGroupingNames = new javax.swing.JLabel();
        edGroupName = new com.ralbera.m2crm.gui.JTextFieldWithHint();
        edTypeName = new com.ralbera.m2crm.gui.JTextFieldWithHint();
        edCountryZone = new com.ralbera.m2crm.gui.JTextFieldWithHint();
        edCurrencyZone = new com.ralbera.m2crm.gui.JTextFieldWithHint();
        edClassificationScheme = new javax.swing.JTextField();
        edSchemeAccess = new javax.swing.JTextField();
        edControlledBy = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        edDescription = new javax.swing.JTextArea();

        setLayout(new java.awt.GridBagLayout());

        lbClassificationScheme.setText("Classification Scheme");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
        add(lbClassificationScheme, gridBagConstraints);

        lbSchemeAccess.setText("Scheme Access");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 6);
        add(lbSchemeAccess, gridBagConstraints);

        lbControlledBy.setText("Controlled by");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 0, 6);
        add(lbControlledBy, gridBagConstraints);

        // init replaces this model, and those of the access and owner combos, with scheme,
        // access-rule and executive models before the panel is used.
        cbClassificationScheme.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbClassificationScheme.setFocusCycleRoot(true);
        cbClassificationScheme.setMaximumSize(new java.awt.Dimension(32767, 20));
        cbClassificationScheme.setMinimumSize(new java.awt.Dimension(56, 20));
        // Focus runs name, access, owner, description, then the four group fields, and
        // edCurrencyZone hands focus back to this combo, closing the cycle.
        cbClassificationScheme.setNextFocusableComponent(cbSchemeAccess);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
        add(cbClassificationScheme, gridBagConstraints);

        cbSchemeAccess.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbSchemeAccess.setMaximumSize(new java.awt.Dimension(32767, 20));
        cbSchemeAccess.setMinimumSize(new java.awt.Dimension(56, 20));
        cbSchemeAccess.setNextFocusableComponent(cbControlledBy);
        // Besides colouring, this handler refuses the "Unrestricted" rule; see
        // cbSchemeAccessActionPerformed.
        cbSchemeAccess.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbSchemeAccessActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 6);
        add(cbSchemeAccess, gridBagConstraints);

        cbControlledBy.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbControlledBy.setMaximumSize(new java.awt.Dimension(32767, 20));
        cbControlledBy.setMinimumSize(new java.awt.Dimension(56, 20));
        cbControlledBy.setNextFocusableComponent(edDescription);
        cbControlledBy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbControlledByActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 6);
        add(cbControlledBy, gridBagConstraints);

        lbSchemeDescription.setText("Scheme Description and usage Notes");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
        add(lbSchemeDescription, gridBagConstraints);

        lbGroupingNames.setText("Grouping Names");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        add(lbGroupingNames, gridBagConstraints);

        edGroupName.setHintText("Enter group name");
        edGroupName.setMinimumSize(new java.awt.Dimension(160, 20));
        edGroupName.setNextFocusableComponent(edTypeName);
        edGroupName.setPreferredSize(new java.awt.Dimension(160, 20));
        // Every key release in an editable field re-runs the validation colouring, so the
        // highlight follows each keystroke.
        edGroupName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edGroupNameKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                edGroupNameKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
        add(edGroupName, gridBagConstraints);

        // init clears this text to an empty string before the panel shows any scheme.
        edTypeName.setText("jTextField2");
        edTypeName.setMinimumSize(new java.awt.Dimension(160, 20));
        edTypeName.setNextFocusableComponent(edCountryZone);
        edTypeName.setPreferredSize(new java.awt.Dimension(160, 20));
        edTypeName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edTypeNameKeyReleased(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
        add(edTypeName, gridBagConstraints);

        edCountryZone.setText("jTextField3");
        edCountryZone.setMinimumSize(new java.awt.Dimension(160, 20));
        edCountryZone.setNextFocusableComponent(edCurrencyZone);
        edCountryZone.setPreferredSize(new java.awt.Dimension(160, 20));
        edCountryZone.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edCountryZoneKeyReleased(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
        add(edCountryZone, gridBagConstraints);

        edCurrencyZone.setText("jTextField4");
        edCurrencyZone.setMinimumSize(new java.awt.Dimension(160, 20));
        edCurrencyZone.setNextFocusableComponent(cbClassificationScheme);
        edCurrencyZone.setPreferredSize(new java.awt.Dimension(160, 20));
        edCurrencyZone.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edCurrencyZoneKeyReleased(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(edCurrencyZone, gridBagConstraints);

        // Shares the cell of cbClassificationScheme and is visible only after editScheme; its key
        // handler is the only one that also checks for duplicate names.
        edClassificationScheme.setText("jTextField1");
        edClassificationScheme.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edClassificationSchemeKeyReleased(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 6);
        add(edClassificationScheme, gridBagConstraints);

        // Read-only view of the access rule in the same cell as cbSchemeAccess; setScheme fills it
        // with the rule's toString text.
        edSchemeAccess.setText("jTextField1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 6);
        add(edSchemeAccess, gridBagConstraints);

        // Read-only view of the owner in the same cell as cbControlledBy; setScheme fills it with
        // the owner's toString text or "Unknown Owner".
        edControlledBy.setText("jTextField1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 6);
        add(edControlledBy, gridBagConstraints);

        // The area wraps by word and starts one row high in a small pane; the BOTH fill and
        // weighty of 1.0 below let it grow into the two rows it spans.
        jScrollPane1.setPreferredSize(new java.awt.Dimension(166, 23));
        edDescription.setColumns(20);
        edDescription.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        edDescription.setLineWrap(true);
        edDescription.setRows(1);
        edDescription.setWrapStyleWord(true);
        edDescription.setNextFocusableComponent(edGroupName);
        edDescription.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                edDescriptionKeyReleased(evt);
            }
        });

        jScrollPane1.setViewportView(edDescription);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * The duplicate check runs before the empty-field check: the first sets the text colour red or
     * black, the second sets the background, so both marks can show at once.
     */
    private void edClassificationSchemeKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edClassificationSchemeKeyReleased
        isNonDuplicateSchemeName();
        widgetsHaveValidData();
    }//GEN-LAST:event_edClassificationSchemeKeyReleased

    private void edDescriptionKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edDescriptionKeyReleased
        widgetsHaveValidData();
    }//GEN-LAST:event_edDescriptionKeyReleased

    private void edGroupNameKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edGroupNameKeyTyped
    }//GEN-LAST:event_edGroupNameKeyTyped

    private void edGroupNameKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edGroupNameKeyReleased
        widgetsHaveValidData();
    }//GEN-LAST:event_edGroupNameKeyReleased

    private void edTypeNameKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edTypeNameKeyReleased
        widgetsHaveValidData();
    }//GEN-LAST:event_edTypeNameKeyReleased

    private void edCountryZoneKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edCountryZoneKeyReleased
        widgetsHaveValidData();
    }//GEN-LAST:event_edCountryZoneKeyReleased

    private void edCurrencyZoneKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_edCurrencyZoneKeyReleased
        widgetsHaveValidData();
    }//GEN-LAST:event_edCurrencyZoneKeyReleased

    /**
     * combosHaveValidData runs first, on whatever was picked, so a missing selection is coloured
     * before any substitution below.
     */
    private void cbSchemeAccessActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbSchemeAccessActionPerformed
        combosHaveValidData();
        final JComboBox    comboBox = (JComboBox)evt.getSource();
        final Object       selected = comboBox.getSelectedItem();
        
        // "Unrestricted" cannot be chosen; fall back to the entry before it.
        if( selected != null ){
            // The cast relies on the model holding ClassificationAccessRule objects, which init
            // loads from ClassificationAccessRule.getAll().
            String comboValue = ((ClassificationAccessRule)selected).getDescription();
            if( comboValue.equals("Unrestricted") ){
                // Example: if "Unrestricted" is at index 2 the selection moves to index 1; at
                // index 0 it stays at 0. setSelectedIndex fires a new action event, so this
                // handler and any listener added through addActionListener run again for the
                // substituted entry.
                int indexUnrestricted = comboBox.getSelectedIndex();
                if( indexUnrestricted >= 1 ){
                    cbSchemeAccess.setSelectedIndex(indexUnrestricted - 1);
                }else{
                    cbSchemeAccess.setSelectedIndex(0);
                }
            }
        }
    }//GEN-LAST:event_cbSchemeAccessActionPerformed

    /**
     * Only recolours the owner and access combos; the chosen owner is read later by commitChanges.
     */
    private void cbControlledByActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbControlledByActionPerformed
        combosHaveValidData();
    }//GEN-LAST:event_cbControlledByActionPerformed

    /**
     * The scheme being shown or edited, or null when none is loaded. While it is null the
     * validation helpers mark no field as invalid, and commitChanges returns null without reading
     * the widgets.
     */
    private AssetClassificationScheme currentScheme = null;
    
    /**
     * Character caps applied through TextFieldLimiter in bcInit: 25 for the scheme name and 1000
     * for the description.
     */
    private static int NAME_MAX_LENGTH = 25;
    private static int GROUP_MAX_LENGTH = 30;
    private static int DESCRIPTION_MAX_LENGTH = 1000;
    
    /**
     * Runs once, from the constructor. Installing the limiter documents replaces those fields'
     * text models and drops their current text, so it has to come before any text is set; init
     * then clears the remaining fields.
     */
    private void bcInit(){
        classificationScheme = translate("LAB1272");
        schemeAccess = translate("LAB1273");
        controlledBy = translate("LAB1274");
        schemeDescription = translate("LAB1275");
        groupingNames = translate("LAB1276");
        undefined = translate("LAB1277");
        hintText = translate("LAB1278");
        
        edCountryZone.setHintText(hintText);
        edCurrencyZone.setHintText(hintText);
        edGroupName.setHintText(hintText);
        edTypeName.setHintText(hintText);
        edDescription.setDocument(new TextFieldLimiter(DESCRIPTION_MAX_LENGTH));
        edClassificationScheme.setDocument(new TextFieldLimiter(NAME_MAX_LENGTH));
        
        lbClassificationScheme.setText(classificationScheme);
        lbSchemeAccess.setText(schemeAccess);
        lbControlledBy.setText(controlledBy);
        lbSchemeDescription.setText(schemeDescription);
        lbGroupingNames.setText(groupingNames);
        // Captures each text field's border only after the limiter documents are installed.
        initBorderHash();
        // Starts with empty lists, so the scheme combo stays empty until a caller runs init with
        // real data.
        init(null, null);
    }
    
    /**
     * Returns the schemes that the logged in user may use.
     */
    private List filterSchemes( List allSchemes ){
        // Keeps, in their original order, only the schemes that SchemeAccessRules.isUsable allows
        // for the logged-in user. If fetching the user throws or yields null, the result is an
        // empty list and no scheme is offered. Example: 5 schemes of which 3 are usable log a
        // count of 3 viewable out of 5.
        final List        schemes     = new ArrayList();
        User loggedInUser = null;
        try{
              loggedInUser =  CRMControl.getDataSource().getUser();
        }catch( Exception e ){
            loggedInUser = null;
        }
        if( loggedInUser != null ){
            // filter the schemes according to the schemes restrictions.
            for(int i = 0; i < allSchemes.size(); i++ ){
                AssetClassificationScheme scheme = (AssetClassificationScheme)allSchemes.get(i);
                if( SchemeAccessRules.isUsable(scheme, loggedInUser) ){
                    schemes.add(scheme);
                }
            }
        }
        moLogger.debug("number of viewable schemes = " + schemes.size() + ", total number of schemes = " + allSchemes.size() );
        return schemes;
    }
    /**
     * allSchemes holds every scheme and feeds the duplicate-name check; filteredSchemes holds only
     * the usable ones and fills the scheme combo; executives fills the owner combo. init replaces
     * all three.
     */
    private List allSchemes = new ArrayList();
    private List filteredSchemes = new ArrayList();
    private List executives = new ArrayList();

    /**
     * Resets the panel to its empty view state with new data, and drops any scheme set before. A
     * null allSchemes or executives becomes an empty list. The given lists are stored and sorted
     * in place, so the caller's lists change order, and their elements must be comparable with one
     * another for Collections.sort.
     */
    public void init( List allSchemes, List executives ){
        if( allSchemes == null ){
          allSchemes = new ArrayList();  
        }
        if( filteredSchemes == null ){
            filteredSchemes = new ArrayList();
        }
        if( executives == null ){
            executives = new ArrayList();
        }
        this.allSchemes = allSchemes;
        // Filtering happens before sorting, and filterSchemes builds a new list, so that list is
        // sorted separately below.
        this.filteredSchemes = filterSchemes(allSchemes);
        this.executives = executives;
        Collections.sort(allSchemes);
        Collections.sort(filteredSchemes);
        Collections.sort(executives);
        currentScheme = null;
        M2ComboBoxModel model = new M2ComboBoxModel();
        model.set(this.filteredSchemes);
        cbClassificationScheme.setEnabled(true);
        cbClassificationScheme.setModel( model );
        // No scheme is preselected after a reload; a caller picks one with setScheme.
        cbClassificationScheme.setSelectedItem(null);
        cbClassificationScheme.setEditable(false);
        cbClassificationScheme.setVisible(true);
        edClassificationScheme.setVisible(false);
        
        
        model = new M2ComboBoxModel();
        model.set(ClassificationAccessRule.getAll());
        final EnabledComboBoxRenderer comboBoxRenderer = new EnabledComboBoxRenderer();
        cbSchemeAccess.setModel(model);
        cbSchemeAccess.setRenderer(comboBoxRenderer);
        cbSchemeAccess.setSelectedItem(null);
        cbSchemeAccess.setEditable(false);
        // In view state, access and owner appear only as read-only text fields; their combos stay
        // hidden and disabled until editScheme.
        cbSchemeAccess.setEnabled(false);
        cbSchemeAccess.setVisible(false);
        edSchemeAccess.setText("");
        edSchemeAccess.setEditable(false);
        edSchemeAccess.setVisible(true);
        
        
        model = new M2ComboBoxModel();
        model.set(this.executives);
        cbControlledBy.setModel(model);
        cbControlledBy.setSelectedItem(null);
        cbControlledBy.setEditable(false);
        cbControlledBy.setEnabled(false);
        cbControlledBy.setVisible(false);
        edControlledBy.setText("");
        edControlledBy.setEditable(false);
        edControlledBy.setVisible(true);
        
        edGroupName.setEditable(false);
        edGroupName.setText("");
        
        edTypeName.setEditable(false);
        edTypeName.setText("");
        
        edCountryZone.setEditable(false);
        edCountryZone.setText("");
        
        edCurrencyZone.setEditable(false);
        edCurrencyZone.setText("");
        
        edDescription.setText("");
        edDescription.setEditable(false);
        edClassificationScheme.setVisible(false);
        
    }
    
    /**
     * Set the scheme that the panel is to display.
     * @param scheme a scheme, or null.
     */
    public void setScheme( final AssetClassificationScheme scheme ){
        // Switches to view mode: the scheme combo is visible and enabled for picking, while every
        // other input is read-only. A null scheme blanks all fields.
        currentScheme = scheme;
        if( scheme != null ){
            moLogger.debug("displaying scheme with name - " + scheme.getName() + " - " + scheme.hashCode() );
        }else{
            moLogger.debug("displaying null scheme");
        }
            cbClassificationScheme.setVisible(true);
            cbClassificationScheme.setEnabled(true);
            cbClassificationScheme.setEditable(false);
            // setSelectedItem fires action events, so listeners added through addActionListener
            // also hear this selection made by code.
            cbClassificationScheme.setSelectedItem(scheme);
            edClassificationScheme.setVisible(false);
            edClassificationScheme.setEnabled(false);
            
            cbSchemeAccess.setEditable(false);
            if( scheme != null ){
                // Selecting the rule runs cbSchemeAccessActionPerformed. If the rule's description
                // is "Unrestricted", the hidden combo moves to another entry, while edSchemeAccess
                // below still shows the scheme's own rule.
                cbSchemeAccess.setSelectedItem(scheme.getCompanyAccessRule());
            }else{
                cbSchemeAccess.setSelectedItem(null);
            }
            cbSchemeAccess.setEnabled(false);
            cbSchemeAccess.setVisible(false);
            edSchemeAccess.setEditable(false);
            edSchemeAccess.setVisible(true);
            if( scheme != null ){
                edSchemeAccess.setText(scheme.getCompanyAccessRule().toString());
            }else{
                edSchemeAccess.setText("");
            }
            

                cbControlledBy.setEditable(false);
                if( scheme != null ){
                    cbControlledBy.setSelectedItem(scheme.getOwnerOfScheme());
                }else{
                    cbControlledBy.setSelectedItem(null);
                }
                cbControlledBy.setEnabled(false);
                cbControlledBy.setVisible(false);
                edControlledBy.setEditable(false);
                edControlledBy.setVisible(true);
                // Cleared first so a null scheme leaves it empty; a scheme without an owner shows
                // "Unknown Owner" instead.
                edControlledBy.setText("");
                if( scheme != null ){
                	if ( scheme != null && scheme.getOwnerOfScheme() != null ){
                		 edControlledBy.setText(scheme.getOwnerOfScheme().toString());
                	}else{
                		edControlledBy.setText("Unknown Owner");
                	}
                }
            
            
            edGroupName.setEditable(false);
            if( scheme != null ){
                edGroupName.setText(scheme.getGroupOneName());
            }else{
                edGroupName.setText("");
            }
            
            edTypeName.setEditable(false);
            if( scheme != null ){
                edTypeName.setText(scheme.getGroupTwoName());
            }else{
                edTypeName.setText("");
            }
            
            edCountryZone.setEditable(false);
            if( scheme != null ){
                edCountryZone.setText(scheme.getGroupThreeName());
            }else{
                edCountryZone.setText("");
            }
            edCurrencyZone.setEditable(false);
            if( scheme != null ){
                edCurrencyZone.setText(scheme.getGroupFourName());
            }else{
                edCurrencyZone.setText("");
            }
            if( scheme != null ){
                edDescription.setText(scheme.getDescription());
            }else{
                edDescription.setText("");
            }
            edDescription.setEditable(false);
            edClassificationScheme.setVisible(false);
            
            // Recolours the fields for the scheme just shown; with a null scheme nothing is
            // marked.
            validateForm();
    }
    
    
    
    /**
     * Returns the scheme object held by the panel, the same one commitChanges modifies in place.
     */
    public AssetClassificationScheme getScheme(){
        return currentScheme;
    }
    
    /**
     * Effectivelt this method turns on editing on the form.
     * @param scheme
     */
    public void editScheme(final AssetClassificationScheme scheme ){
        // Enters edit mode for the given scheme: the name becomes a free text field, access and
        // owner become combos, and the group and description fields unlock. A null scheme only
        // clears currentScheme and leaves the widgets as they were.
        currentScheme = scheme;
        if( scheme != null ){
            moLogger.debug("editing scheme with name - " + scheme.getName() + " - " + scheme.hashCode() );
            cbClassificationScheme.setVisible(false);
            cbClassificationScheme.setEditable(false);
            cbClassificationScheme.setEnabled(false);
            // The hidden combo still selects the scheme, which fires action events to listeners
            // added through addActionListener.
            cbClassificationScheme.setSelectedItem(scheme);
            edClassificationScheme.setVisible(true);
            edClassificationScheme.setText(scheme.getName());
            edClassificationScheme.setEnabled(true);
            
            cbSchemeAccess.setEditable(false);
            // As in setScheme, this selection runs cbSchemeAccessActionPerformed, so an
            // "Unrestricted" rule is replaced in the combo, and the replacement is what
            // commitChanges saves.
            cbSchemeAccess.setSelectedItem(scheme.getCompanyAccessRule());
            cbSchemeAccess.setEnabled(true);
            cbSchemeAccess.setVisible(true);
            edSchemeAccess.setVisible(false);
            
            cbControlledBy.setEditable(false);
            cbControlledBy.setSelectedItem(scheme.getOwnerOfScheme());
            cbControlledBy.setEnabled(true);
            cbControlledBy.setVisible(true);
            edControlledBy.setVisible(false);
            
            edGroupName.setEditable(true);
            edGroupName.setText(scheme.getGroupOneName());
            edTypeName.setEditable(true);
            edTypeName.setText(scheme.getGroupTwoName());
            edCountryZone.setEditable(true);
            edCountryZone.setText(scheme.getGroupThreeName());
            edCurrencyZone.setEditable(true);
            edCurrencyZone.setText(scheme.getGroupFourName());
            edDescription.setText(scheme.getDescription());
            edDescription.setEditable(true);
            // When the scheme's M2Id is 0, the four group fields are told to show their hint text.
            if (scheme.getM2Id() == 0){
                edCountryZone.showHintText(true);
                edCurrencyZone.showHintText(true);
                edTypeName.showHintText(true);
                edGroupName.showHintText(true);               
            }
        }
    }
    
    /**
     * @return the current scheme, with the changes that the end user has made.
     */
    public AssetClassificationScheme commitChanges(){
        // Copies the widget values into currentScheme and returns that same object, or null if no
        // scheme is set. It does not call validateForm, so the name, rule and owner are written as
        // they stand; validation is the separate validateForm call.
        if( currentScheme != null ){
            moLogger.debug("commit changes - name = " + currentScheme.getName() + " - " + currentScheme.hashCode() );
            currentScheme.setName( edClassificationScheme.getText() );
            currentScheme.setCompanyAccessRule( (ClassificationAccessRule)cbSchemeAccess.getSelectedItem() );
            currentScheme.setOwnerOfScheme( (Executive)cbControlledBy.getSelectedItem() );
            currentScheme.setDescription( edDescription.getText() );
            // check that we don't create a scheme with zero length group names.
            if ( edGroupName.getText() == null || edGroupName.getText().trim().length() == 0 ){
                // Example: with the default label "Undefined", a blank or space-only first field
                // saves "Undefined1"; the second, third and fourth fields get the suffixes 2, 3
                // and 4.
                currentScheme.setGroupOneName(undefined + "1");                
            }
            else{
                currentScheme.setGroupOneName(edGroupName.getText());
            }
            if ( edTypeName.getText() == null || edTypeName.getText().trim().length() == 0 ){
                currentScheme.setGroupTwoName(undefined + "2");                
            }
            else{
                currentScheme.setGroupTwoName(edTypeName.getText());
            }
            
            // The fourth group is set before the third; the order has no effect because each field
            // writes only its own name.
            if ( edCurrencyZone.getText() == null || edCurrencyZone.getText().trim().length() == 0 ){
                currentScheme.setGroupFourName(undefined + "4");                
            }
            else{
                currentScheme.setGroupFourName( edCurrencyZone.getText() );
            }
            
            if ( edCountryZone.getText() == null || edCountryZone.getText().trim().length() == 0 ){
                currentScheme.setGroupThreeName(undefined + "3");                
            }
            else{
                currentScheme.setGroupThreeName(edCountryZone.getText());
            }
            
            
        }
        return currentScheme;
    }
    
    /**
     * Forwards to the three combos. A listener therefore hears user choices, selections made by
     * init, setScheme and editScheme, and the substitutions made by cbSchemeAccessActionPerformed.
     */
    public void addActionListener(ActionListener listener ){
        cbClassificationScheme.addActionListener(listener);
        cbControlledBy.addActionListener(listener);
        cbSchemeAccess.addActionListener(listener);
    }
    
    /**
     * Needs the same listener instance that was added, since each combo removes it by matching
     * that object.
     */
    public void removeActionListener( ActionListener listener ){
        cbClassificationScheme.removeActionListener(listener);
        cbControlledBy.removeActionListener(listener);
        cbSchemeAccess.removeActionListener(listener);
    }
    
    
    /**
     * Register for the keystrokes in the class.
     * @param l a listener.
     */
    public void addKeyListener(KeyListener l) {
        // Overrides the panel's own addKeyListener: the listener goes to the six text inputs and
        // is not registered on the panel itself. The access and owner combos and the read-only
        // text fields do not get it.
        edClassificationScheme.addKeyListener(l);
        edCountryZone.addKeyListener(l);
        edCurrencyZone.addKeyListener(l);
        edDescription.addKeyListener(l);
        edGroupName.addKeyListener(l);
        edTypeName.addKeyListener(l);
    }
    
    public void removeKeyChaangeListener( KeyListener l ){
        // Undoes addKeyListener for the same six inputs; removeKeyListener is not overridden here,
        // so calling it on the panel does not reach them.
        edClassificationScheme.removeKeyListener(l);
        edCountryZone.removeKeyListener(l);
        edCurrencyZone.removeKeyListener(l);
        edDescription.removeKeyListener(l);
        edGroupName.removeKeyListener(l);
        edTypeName.removeKeyListener(l);
    }
    
    
    /**
     * Maps each text component to the border it had when bcInit ran.
     */
    private HashMap borderMap = new HashMap();
    private void initBorderHash(){
        borderMap.put(edClassificationScheme, edClassificationScheme.getBorder());
        borderMap.put(edControlledBy, edControlledBy.getBorder());
        borderMap.put(edCountryZone, edCountryZone.getBorder());
        borderMap.put(edCurrencyZone, edCurrencyZone.getBorder());
        borderMap.put(edDescription, edDescription.getBorder());
        borderMap.put(edGroupName, edGroupName.getBorder());
        borderMap.put(edSchemeAccess, edSchemeAccess.getBorder());
        borderMap.put(edTypeName, edTypeName.getBorder());
    }
    
    private boolean isNonDuplicateSchemeName(){
        // Compares the trimmed typed name, ignoring case, with every scheme in allSchemes, not
        // only the usable ones. The current scheme is skipped by identity so it never clashes with
        // itself. Example: typing "Sectors " while another scheme is named "sectors" gives false.
        // An empty or space-only name returns true and leaves the text colour unchanged.
        boolean validSchemeName = true;
        if( edClassificationScheme.getText().trim().length() > 0 ){
            for( int i = 0; i < allSchemes.size(); i++ ){
                AssetClassificationScheme scheme = (AssetClassificationScheme)allSchemes.get(i);
                if( scheme.getName().trim().equalsIgnoreCase(edClassificationScheme.getText().trim()) &&
                        currentScheme != scheme ){
                    validSchemeName = false;
                    break;
                }
            }
            // Red marks a clash only while a scheme is loaded; the result is false either way.
            if( currentScheme != null && !validSchemeName ){
                edClassificationScheme.setForeground(Color.RED);
            }else{
                edClassificationScheme.setForeground(Color.BLACK);
            }
        }
        return validSchemeName;
    }
    
    /**
     * Highlights those fields that the user has not supplied the mandatory
     * information as required.
     * @return
     */
    private boolean widgetsHaveValidData(){
        // Only the description and the name field are mandatory here; the group fields are not
        // checked, and commitChanges fills blank ones itself. A field counts as empty only when
        // its length is 0, so text of spaces passes. Passing fields return to the look-and-feel
        // colour for enabled or inactive text fields.
        boolean allValid = true;
        final JTextComponent textComponents[] = new JTextComponent[]{ edDescription, edClassificationScheme };
        for( int i = 0; i < textComponents.length; i++ ){
            final JTextComponent widget = textComponents[i];
            if( currentScheme != null && widget.getText().length() == 0 ){
                widget.setBackground(Color.PINK);
                allValid = false;
            }else{
                if( widget.isEnabled() ){
                    widget.setBackground( UIManager.getColor("TextField.background"));
                }else{
                    widget.setBackground(UIManager.getColor("TextField.inactiveBackground"));
                }
            }
        }
        return allValid;        
    }
    
    /**
     * Checks that all combo boxes are not null.
     * @return true if all combos are in a valid state.
     */
    private boolean combosHaveValidData(){
        // Marks the owner and access combos pink when a scheme is loaded and nothing is selected.
        // Otherwise they are painted white, not the look-and-feel colour used for the text fields.
        boolean combosValid = true;
        final JComboBox comobos[] = new JComboBox[]{ cbControlledBy, cbSchemeAccess };
        for( int i = 0; i < comobos.length; i++ ){
            final JComboBox combo = comobos[i];
            if( currentScheme != null && combo.getSelectedItem() == null ){
                combo.setBackground(Color.PINK);
                combosValid = false;
            }else{
                combo.setBackground(Color.WHITE);
            }
        }
        return combosValid;
    }
    
    
    /**
     * Ensures that the contents of the widget is valid according to the mandatory
     * of the assetclassificationscheme domain object.
     * 
     * @return
     */
    public boolean validateForm(){
        // The && chain stops at the first false, so the later checks skip their recolouring.
        // Example: with an empty description, isNonDuplicateSchemeName and combosHaveValidData do
        // not run, and the name colour and combo backgrounds keep what their last run set.
        boolean schemeValid = widgetsHaveValidData() && isNonDuplicateSchemeName() && combosHaveValidData();
        moLogger.debug("Schem valid = "+ schemeValid );
        return schemeValid;
    }
    
    
    public static void main( String args[] ){
        // Runs the panel on its own. It sends debug output to the console, logs in to a data
        // source, registers that source with CRMControl, then shows the panel in a 500 by 250
        // frame. A failure while connecting is only printed, and the frame still opens.
        moLogger.addAppender(new ConsoleAppender( new PatternLayout() ) );
        moLogger.setLevel(Level.DEBUG);
        try{
            System.setProperty("CRM_SERVER_URL", "http://crm-server.example:8080/crm_service_dev");
            M2DataSourceImpl ds = new M2DataSourceImpl( "203.0.113.10");
            moLogger.debug( "loging in" );
            ds.login("demo_user", "PASSWORD");
            moLogger.debug( "init" );
            ds.initialize();
            ds.reloadClientProxies();
            moLogger.debug( "setting datasource" );
            CRMControl.setDataSource(ds);
        }catch( Exception ex ){
            ex.printStackTrace();
        }
        final JFrame  testFrame = new JFrame();
        // JFrame.setLayout forwards to the content pane, so the BorderLayout set below replaces
        // this null layout.
        testFrame.getContentPane().setLayout(null);
        // The constructor's init call loads empty lists, so the frame shows an empty read-only
        // form.
        final ClassificationSchemeEditPanel ed = new ClassificationSchemeEditPanel();
        testFrame.setLayout( new BorderLayout() );
        testFrame.add(ed, BorderLayout.CENTER);
        testFrame.setSize(500,250);
        testFrame.setVisible(true);
        testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JComboBox cbClassificationScheme;
    public javax.swing.JComboBox cbControlledBy;
    public javax.swing.JComboBox cbSchemeAccess;
    /**
     * Name input used only in edit mode; in view mode the combo above shows the name instead.
     */
    public javax.swing.JTextField edClassificationScheme;
    public javax.swing.JTextField edControlledBy;
    public com.ralbera.m2crm.gui.JTextFieldWithHint edCountryZone;
    public com.ralbera.m2crm.gui.JTextFieldWithHint edCurrencyZone;
    public javax.swing.JTextArea edDescription;
    public com.ralbera.m2crm.gui.JTextFieldWithHint edGroupName;
    public javax.swing.JTextField edSchemeAccess;
    public com.ralbera.m2crm.gui.JTextFieldWithHint edTypeName;
    public javax.swing.JScrollPane jScrollPane1;
    public javax.swing.JLabel lbClassificationScheme;
    public javax.swing.JLabel lbControlledBy;
    public javax.swing.JLabel lbGroupingNames;
    public javax.swing.JLabel lbSchemeAccess;
    public javax.swing.JLabel lbSchemeDescription;
    // End of variables declaration//GEN-END:variables
    
    
    public void languageSet( String language ){
        // does nothing.
    }
    
    /**
     * Thin wrapper over the static Translator.translate; bcInit uses it for every label and for
     * the hint and undefined texts.
     */
    private String translate( String sIdentifier ){
        return Translator.translate( sIdentifier );
    }   
    
   /**
    * Class-wide logger for the debug messages; main attaches a console appender to it and sets it
    * to DEBUG.
    */
   private static final Logger moLogger = Logger.getLogger(ClassificationSchemeEditPanel.class);
}
