/*
 * Builds a Swing panel that edits the four group-item lists of an asset classification scheme,
 * with one ListEditor per group laid out side by side under a header row of column labels. The
 * constructor lays out the widgets, installs shared add, delete and update validators that protect
 * the reserved 'Undefined' item, and then translates the labels. setScheme binds a scheme: it
 * gives each editor a factory and that scheme's items, and stores the scheme in the shared
 * instance field. The delete validator, validateForm and commitChanges all read that field later.
 * Callers collect pending changes through the create, update and delete list getters and write the
 * edited lists back with commitChanges.
 */
package com.ralbera.m2crm.assetinfo.classification;

import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationGroupItem;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data_crm.ClassificationGroupItemFactory;
import com.ralbera.m2crm.gui.ListEditor.ListEditor;
import com.ralbera.m2crm.gui.ListEditor.ListEditorItem;
import com.ralbera.m2crm.gui.ListEditor.ListEditorItemValidator;
import com.ralbera.m2crm.gui.TextFieldLimiter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

public class ClassificationGroupItemEditPanel extends JPanel implements TranslationObserver
{
    /**
     * Reserved group item name. Every comparison against it in this class ignores case, so
     * 'UNDEFINED' and 'undefined' count as the same item.
     */
    private final static String UNDEFINED = "Undefined";
    /**
     * The four public defaults all equal the reserved name, so a default group, type or zone value
     * is the very item the validators protect.
     */
    public static final String DEFAULT_ASSET_GROUP = UNDEFINED;
    public static final String DEFAULT_ASSET_TYPE = UNDEFINED;
    public static final String DEFAULT_COUNTRY_ZONE = UNDEFINED;
    public static final String DEFAULT_CURRENCY_ZONE = UNDEFINED;
    public JPanel jPanel1;
    public JPanel jPanel2;
    public JLabel lbAssetName;
    public JLabel lbHelpText;
    public JLabel lbMaturityExpiryDate;
    public JLabel lbSortOrder;
    public JLabel lbSpacer;
    public JLabel lbSymbolCode;
    public JLabel lbValueMarket;
    /**
     * One editor per group. Editors one to four map to the scheme's group one to four item lists
     * in both setScheme and commitChanges.
     */
    public ListEditor leGroupOneEditor;
    public ListEditor leGroupTwoEditor;
    public ListEditor leGroupThreeEditor;
    public ListEditor leGroupFourEditor;

    /**
     * Order matters: bcInit sets labels, icons and validators on components that initComponents
     * creates, so it must run second.
     */
    public ClassificationGroupItemEditPanel() {
        initComponents();
        bcInit();
    }

   
    /**
     * Creates every component and arranges them, with the header labels in jPanel1 and the four
     * editors in jPanel2.
     */
    private void initComponents() {      //GEN-BEGIN:initComponents
        
        jPanel1 = new JPanel();
        lbSortOrder = new JLabel();
        lbAssetName = new JLabel();
        lbValueMarket = new JLabel();
        lbMaturityExpiryDate = new JLabel();
        lbSymbolCode = new JLabel();
        lbHelpText = new JLabel();
        lbSpacer = new JLabel();
        jPanel2 = new JPanel();
        leGroupOneEditor = new ListEditor();
        leGroupTwoEditor = new ListEditor();
        leGroupThreeEditor = new ListEditor();
        leGroupFourEditor = new ListEditor();

        setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        // Sort Order and Asset Name leave gridx and gridy at their relative defaults. Symbol Code,
        // Value and Maturity take explicit columns 2, 3 and 4 of row 0.
        lbSortOrder.setFont(new Font("Tahoma", Font.BOLD, 11));
        lbSortOrder.setText("Sort Order");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 0, 0, 20);
        jPanel1.add(lbSortOrder, gridBagConstraints);

        lbAssetName.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/assetinfo/classification/icons/n.gif")));
        lbAssetName.setText("Asset Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 0, 0, 20);
        jPanel1.add(lbAssetName, gridBagConstraints);

        lbValueMarket.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/assetinfo/classification/icons/v.gif")));
        lbValueMarket.setText("Value (Market)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 0, 0, 20);
        jPanel1.add(lbValueMarket, gridBagConstraints);

        lbMaturityExpiryDate.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/assetinfo/classification/icons/m.gif")));
        lbMaturityExpiryDate.setText("Maturity/Expiry Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 0, 0, 0);
        jPanel1.add(lbMaturityExpiryDate, gridBagConstraints);

        lbSymbolCode.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/assetinfo/classification/icons/s.gif")));
        lbSymbolCode.setText("Symbol Code");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(8, 0, 0, 20);
        jPanel1.add(lbSymbolCode, gridBagConstraints);

        // Help text sits in row 1 under the Value and Maturity columns (gridwidth 2 starting at
        // column 3), pushed right by a 72-pixel left inset.
        lbHelpText.setFont(new Font("Tahoma", Font.PLAIN, 10));
        lbHelpText.setText("(right-click an item to change Sort Order)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(0, 72, 0, 0);
        jPanel1.add(lbHelpText, gridBagConstraints);

        // An empty spacer in column 5 with weightx 1 takes all spare width, so the labels in
        // columns 0 to 4 stay packed at the left instead of spreading out.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(lbSpacer, gridBagConstraints);

        // The header panel spans four columns and stretches only horizontally.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(jPanel1, gridBagConstraints);

        // A GridLayout with one row and zero columns makes as many columns as there are
        // components, so the four editors get equal widths with 6-pixel gaps.
        jPanel2.setLayout(new GridLayout(1, 0, 6, 0));

        jPanel2.add(leGroupOneEditor);

        jPanel2.add(leGroupTwoEditor);

        jPanel2.add(leGroupThreeEditor);

        jPanel2.add(leGroupFourEditor);

        // The editor row has weight in both directions, so it absorbs extra width and height when
        // the panel is resized.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel2, gridBagConstraints);

    }
    
    //GEN-END:initComponents
    private boolean canEdit = false;
    /**
     * English defaults are kept until bcInit replaces them with translations. init reads the four
     * title fields at the moment it runs.
     */
    private String assetGroupTitle = "Asset Group (M2)";
    private String assetTypeTitle = "Asset Type (M2)";
    private String countryZoneTitle = "Country - Zone (M2)";
    private String curencyZoneTitle = "Currency - Zone (M2)";
    private String sortOrder = "Sort Order";
    private String assetName = "Asset Name";
    private String symbolCode = "Symbol Code";
    private String valueMarket = "Value (Market)";
    private String maturityExpiryDate = "Maturity/Expiry Date";

    /**
     * Runs init first and translates afterwards. init passes the title fields to the editors as
     * they stand at that moment, so during construction the editors receive the English default
     * titles, not the translated ones.
     */
    private void bcInit(){
        init();
        assetGroupTitle = translate("LAB1279");
        assetTypeTitle = translate("LAB1280");
        countryZoneTitle = translate("LAB1281");
        curencyZoneTitle = translate("LAB1282");
        sortOrder = translate("LAB1309");
        assetName = translate("LAB1310");
        symbolCode = translate("LAB1311");
        valueMarket = translate("LAB1312");
        maturityExpiryDate = translate("LAB1214");
        
        // The header labels are set again because initComponents gave them fixed English text.
        lbSortOrder.setText(sortOrder);
        lbAssetName.setText(assetName);
        lbSymbolCode.setText(symbolCode);
        lbValueMarket.setText(valueMarket);
        lbMaturityExpiryDate.setText(maturityExpiryDate);

        // Icons are reloaded through GUIManager from the same resource paths, replacing the ones
        // initComponents set. The Sort Order label has no icon.
        lbAssetName.setIcon(GUIManager.getIcon("/com/ralbera/m2crm/assetinfo/classification/icons/n.gif"));
        lbSymbolCode.setIcon(GUIManager.getIcon("/com/ralbera/m2crm/assetinfo/classification/icons/s.gif"));
        lbValueMarket.setIcon(GUIManager.getIcon("/com/ralbera/m2crm/assetinfo/classification/icons/v.gif"));
        lbMaturityExpiryDate.setIcon(GUIManager.getIcon("/com/ralbera/m2crm/assetinfo/classification/icons/m.gif"));
    }
    
    /**
     * Puts the panel into an unbound, read-only state: editing is off, no scheme is bound, and
     * each editor is given null instances and the same three validator objects. It can be called
     * again to drop a previously bound scheme.
     */
    public void init() {
        setCanEdit(false);
        instance = null;
        // default validators
        // - create default add validator
        ListEditorItemValidator defaultAddValidator = new ListEditorItemValidator() {
            // Refuses a new item named 'Undefined' only when one already exists; any other name
            // passes, including a repeat of another name. Example: with existing [Undefined,
            // Bonds], a new 'undefined' shows the error and returns false, while a new 'Bonds'
            // returns true.
            public boolean validate(List existingListEditorItems, ListEditorItem oldItem, ListEditorItem newItem) {
            	// invalidate the add if they are trying to create a second 'Undefined' GroupItem
                boolean canAdd=true;
                if((newItem.getListItemName().equalsIgnoreCase(UNDEFINED))){
	                for(int i=0;i<existingListEditorItems.size();i++){
	                    ListEditorItem item = (ListEditorItem) existingListEditorItems.get(i);
	                    if(item.getListItemName().equalsIgnoreCase(UNDEFINED)){
	                        JOptionPane.showMessageDialog(null,"cannot add new 'Undefined' group items", "Error", JOptionPane.ERROR_MESSAGE);
	                        canAdd=false;
	                        // Stops at the first match so the error dialog appears only once.
	                        break;
	                    }
	                }
                }
                return canAdd;
            }
        };
        // - create default delete validator
        ListEditorItemValidator defaultDeleteValidator = new ListEditorItemValidator() {
            // Always refuses to delete the reserved item. For any other item it counts the bound
            // scheme's classifications that use it; if the count is above zero, deletion goes
            // ahead only when the user answers yes. An unused item is deleted with no prompt.
            public boolean validate(List existingListEditorItems, ListEditorItem oldItem, ListEditorItem newItem) {
                    // - prevent default undefined delete
                    boolean canDelete=true;
                    // The check is by name, so an item named Undefined in any letter case is
                    // protected in whichever group holds it.
                    if(oldItem.getListItemName().equalsIgnoreCase(UNDEFINED)){
                        JOptionPane.showMessageDialog(null,"cannot delete 'Undefined' group items", "Error", JOptionPane.ERROR_MESSAGE);
                        canDelete=false;
                    }else{
                        // - warn group item usage
                        int usageCount = getGroupItemUsage(oldItem);
                        if(usageCount>0){
                            // The prompt starts with the count, e.g. '3 Asset Classifications use
                            // this Group Item.'
                            if(!CRMControl.getCRMFrame().showYesNoDialog(usageCount + " Asset Classifications use this Group Item.  Proceed with deletion?")){
                                canDelete=false;
                            }
                        }
                    }
                    return canDelete;
            }
            
            // Counts the current scheme's classifications whose group one, two, three or four id
            // equals the item's M2 id. An item that is not an AssetClassificationGroupItem yields
            // 0. Example: classifications with group ids (3,7,1,2) and (5,3,9,9) and an item with
            // id 3 give 2, and a classification matching in several groups still counts once.
            private int getGroupItemUsage(ListEditorItem item){
                int usageCount = 0;
                
                // - get the list of classifications for this scheme
                if(item instanceof AssetClassificationGroupItem){
                    AssetClassificationGroupItem groupItem = (AssetClassificationGroupItem) item;
                    // The final list lets the anonymous task hand its results back, since an
                    // anonymous class can only capture final locals. It is cleared before filling
                    // so it holds only this query's rows.
                    final List schemesClassifications = new ArrayList();
                    CRMControl.getM2UserInterface().showProgressDialog("Processing", new LongIndeterminateTask(){
                        public void start() {
                            // Loads classifications for the scheme stored in instance, which is
                            // the one last passed to setScheme.
                            List classifications = CRMControl.getDataSource().getAssetClassifications(instance);
                            schemesClassifications.clear();
                            schemesClassifications.addAll(classifications);
                            // Marks the indeterminate task finished once the list is filled.
                            setDone(true);
                        }
                    });
                    
                    // Reads the list the task filled, after showProgressDialog returns.
                    for (int i=0; i<schemesClassifications.size(); i++){
                        AssetClassification classification = (AssetClassification)schemesClassifications.get(i);
                        if (classification.getGroupOneM2ID()==groupItem.getM2Id() ||
                            classification.getGroupTwoM2ID()==groupItem.getM2Id() ||
                            classification.getGroupThreeM2ID()==groupItem.getM2Id() ||
                            classification.getGroupFourM2ID()==groupItem.getM2Id()){
                            usageCount++;
                        }
                    }
                }
                
                return usageCount;
            }
        };
        // - create default update validator
        ListEditorItemValidator defaultUpdateValidator = new ListEditorItemValidator() {
            // Refuses to rename the reserved item, and refuses to rename any other item to
            // 'Undefined', in either letter case; every other update passes.
            public boolean validate(List existingListEditorItems, ListEditorItem oldItem, ListEditorItem newItem) {
                // - prevent updating the default group items
                boolean canUpdate=true;
                if(oldItem.getListItemName().equalsIgnoreCase(UNDEFINED)){
                    JOptionPane.showMessageDialog(null,"cannot modify 'Undefined' group items", "Error", JOptionPane.ERROR_MESSAGE);
                    canUpdate=false;
                }else if(newItem.getListItemName().equalsIgnoreCase(UNDEFINED)){
                    JOptionPane.showMessageDialog(null,"cannot modify existing group items to be 'Undefined'", "Error", JOptionPane.ERROR_MESSAGE);
                    canUpdate=false;
                }
                return canUpdate;
            }
        };
    	//GroupOne Editor
        leGroupOneEditor.setInstances(null);
        // Titles stay hidden here; setScheme decides later whether to show them.
        leGroupOneEditor.setTitle(assetGroupTitle);
        leGroupOneEditor.setTitleVisible(false);
        leGroupOneEditor.setAddItemValidator(defaultAddValidator);
        leGroupOneEditor.setDeleteItemValidator(defaultDeleteValidator);
        leGroupOneEditor.setUpdateItemValidator(defaultUpdateValidator);
        //GroupTwo Editor
        leGroupTwoEditor.setInstances(null);
        leGroupTwoEditor.setTitle(assetTypeTitle);
        leGroupTwoEditor.setTitleVisible(false);
        leGroupTwoEditor.setAddItemValidator(defaultAddValidator);
        leGroupTwoEditor.setDeleteItemValidator(defaultDeleteValidator);
        leGroupTwoEditor.setUpdateItemValidator(defaultUpdateValidator);
        //GroupThree Editor
        leGroupThreeEditor.setInstances(null);
        leGroupThreeEditor.setTitle(countryZoneTitle);
        leGroupThreeEditor.setTitleVisible(false);
        leGroupThreeEditor.setAddItemValidator(defaultAddValidator);
        leGroupThreeEditor.setDeleteItemValidator(defaultDeleteValidator);
        leGroupThreeEditor.setUpdateItemValidator(defaultUpdateValidator);
        //GroupFour Editor
        leGroupFourEditor.setInstances(null);
        leGroupFourEditor.setTitle(curencyZoneTitle);
        leGroupFourEditor.setTitleVisible(false);
        leGroupFourEditor.setAddItemValidator(defaultAddValidator);
        leGroupFourEditor.setDeleteItemValidator(defaultDeleteValidator);
        leGroupFourEditor.setUpdateItemValidator(defaultUpdateValidator);
    }
    public boolean isCanEdit() {
        return canEdit;
    }
    /**
     * The currently bound scheme, or null. setScheme sets it and init clears it; the delete
     * validator's usage query, validateForm and commitChanges read it.
     */
    AssetClassificationScheme instance = null;
    /** maximum ClassificationGroupItem name length */
    private static final int MAX_GROUP_ITEM_NAME_LENGTH = 40;
    
    /**
     * Rebinds all four editors to the given scheme, or clears their lists when it is null. Each
     * editor gets a new factory configured with this scheme, the default position and a type code
     * for its group ('A', 'T', 'G' or 'C'). It ends with validateForm so the list backgrounds
     * match the new content at once.
     */
    public void setScheme(AssetClassificationScheme scheme) {
        instance = scheme;
        
        ClassificationGroupItemFactory groupOneFactory = new ClassificationGroupItemFactory();
        groupOneFactory.setDefaultClassifiedByScheme(scheme);
        groupOneFactory.setDefaultPosition(AssetClassificationGroupItem.GROUP_ITEM_DEFAULT_POSITION);
        groupOneFactory.setDefaultType("A");
        leGroupOneEditor.setFactory(groupOneFactory);
        // - limit the group one text field length
        leGroupOneEditor.edEditField.getTextField().setDocument(new TextFieldLimiter(MAX_GROUP_ITEM_NAME_LENGTH));
        // A null scheme still gets the factory above; only the item list is set to null.
        if(scheme!=null){
            leGroupOneEditor.setInstances(scheme.getGroupOneItems());
        }else{
            leGroupOneEditor.setInstances(null);
        }
        
        ClassificationGroupItemFactory groupTwoFactory = new ClassificationGroupItemFactory();
        groupTwoFactory.setDefaultClassifiedByScheme(scheme);
        groupTwoFactory.setDefaultPosition(AssetClassificationGroupItem.GROUP_ITEM_DEFAULT_POSITION);
        groupTwoFactory.setDefaultType("T");
        leGroupTwoEditor.setFactory(groupTwoFactory);
        // - limit the group two text field length
        leGroupTwoEditor.edEditField.getTextField().setDocument(new TextFieldLimiter(MAX_GROUP_ITEM_NAME_LENGTH));
        if(scheme!=null){
            leGroupTwoEditor.setInstances(scheme.getGroupTwoItems());
        }else{
            leGroupTwoEditor.setInstances(null);
        }
        
        ClassificationGroupItemFactory groupThreeFactory = new ClassificationGroupItemFactory();
        groupThreeFactory.setDefaultClassifiedByScheme(scheme);
        groupThreeFactory.setDefaultPosition(AssetClassificationGroupItem.GROUP_ITEM_DEFAULT_POSITION);
        groupThreeFactory.setDefaultType("G");
        leGroupThreeEditor.setFactory(groupThreeFactory);
        // - limit the group three text field length
        leGroupThreeEditor.edEditField.getTextField().setDocument(new TextFieldLimiter(MAX_GROUP_ITEM_NAME_LENGTH));
        if(scheme!=null){
            leGroupThreeEditor.setInstances(scheme.getGroupThreeItems());
        }else{
            leGroupThreeEditor.setInstances(null);
        }
        
        ClassificationGroupItemFactory groupFourFactory = new ClassificationGroupItemFactory();
        groupFourFactory.setDefaultClassifiedByScheme(scheme);
        groupFourFactory.setDefaultPosition(AssetClassificationGroupItem.GROUP_ITEM_DEFAULT_POSITION);
        groupFourFactory.setDefaultType("C");
        leGroupFourEditor.setFactory(groupFourFactory);
        // - limit the group four text field length
        leGroupFourEditor.edEditField.getTextField().setDocument(new TextFieldLimiter(MAX_GROUP_ITEM_NAME_LENGTH));
        if(scheme!=null){
            leGroupFourEditor.setInstances(scheme.getGroupFourItems());
        }else{
            leGroupFourEditor.setInstances(null);
        }
        // Titles are shown only for a bound scheme whose M2 id is 0. For example, id 0 shows them,
        // while id 12 or a null scheme hides them.
        boolean titlesVisible = scheme!=null && (scheme.getM2Id()==0);
        leGroupTwoEditor.setTitleVisible(titlesVisible);
        leGroupOneEditor.setTitleVisible(titlesVisible);
        leGroupThreeEditor.setTitleVisible(titlesVisible);
        leGroupFourEditor.setTitleVisible(titlesVisible);
        
        validateForm();
    }

    /**
     * Each of the four add methods forwards a name to its own group's editor; nothing depends on
     * the order in which they are declared.
     */
    public void addNewGroupFourItem(String name){
        leGroupFourEditor.addListItem(name);
    }

    public void addNewGroupThreeItem(String name){
        leGroupThreeEditor.addListItem(name);
    }

    public void addNewGroupOneItem(String name){
        leGroupOneEditor.addListItem(name);
    }

    public void addNewGroupTwoItem(String name){
        leGroupTwoEditor.addListItem(name);
    }

    /**
     * Checks that each group list holds exactly one item named 'Undefined' (ignoring case), tints
     * any failing list pink, and returns true only when all four pass. With no scheme bound, every
     * list is reset to white and the result is false. Example: group two holding [Undefined,
     * Equity, undefined] counts 2, so it turns pink and the result is false; an empty list counts
     * 0 and fails too.
     */
    public boolean validateForm(){
        // - highlight any group list that does not contain exactly one 'Undefined' item
        
        // - returns boolean to indicate we can continue with saving 
        boolean groupOneOkay = false;
        boolean groupFourOkay = false;
        boolean groupThreeOkay = false;
        boolean groupTwoOkay = false;

        // Flags start true and are cleared one group at a time, so a failing group does not stop
        // the other groups from being checked and tinted.
        if(instance!=null){
            // - flag any problems 
            groupFourOkay = true;
            groupThreeOkay = true;
            groupTwoOkay = true;
            groupOneOkay = true;

            // reset all list backgrounds
            leGroupOneEditor.lbList.setBackground(Color.WHITE);
            leGroupTwoEditor.lbList.setBackground(Color.WHITE);
            leGroupThreeEditor.lbList.setBackground(Color.WHITE);
            leGroupFourEditor.lbList.setBackground(Color.WHITE);

            if(countOccurancesOfGroupItemName(leGroupOneEditor.getInstances(),UNDEFINED)!=1){
                leGroupOneEditor.lbList.setBackground(Color.PINK);
                groupOneOkay=false;
            }
            if(countOccurancesOfGroupItemName(leGroupTwoEditor.getInstances(),UNDEFINED)!=1){
                leGroupTwoEditor.lbList.setBackground(Color.PINK);
                groupTwoOkay=false;
            }
            if(countOccurancesOfGroupItemName(leGroupThreeEditor.getInstances(),UNDEFINED)!=1){
                leGroupThreeEditor.lbList.setBackground(Color.PINK);
                groupThreeOkay=false;
            }
            if(countOccurancesOfGroupItemName(leGroupFourEditor.getInstances(),UNDEFINED)!=1){
                leGroupFourEditor.lbList.setBackground(Color.PINK);
                groupFourOkay=false;
            }
        }else{
            leGroupFourEditor.lbList.setBackground(Color.WHITE);
            leGroupThreeEditor.lbList.setBackground(Color.WHITE);
            leGroupOneEditor.lbList.setBackground(Color.WHITE);
            leGroupTwoEditor.lbList.setBackground(Color.WHITE);
        }

        // return if all conditions are okay
        boolean groupItemsValid = (groupFourOkay &&
            groupThreeOkay &&
            groupTwoOkay &&
            groupOneOkay);

        return groupItemsValid; 
    }
    
    /**
     * Counts the items whose name equals the given name, ignoring case. Every element must be an
     * AssetClassificationGroupItem or the cast throws ClassCastException. An empty list returns 0.
     */
    private int countOccurancesOfGroupItemName(List groupItems, String name){
        int occurances = 0;
        for(int i=0;i<groupItems.size();i++){
            AssetClassificationGroupItem item = (AssetClassificationGroupItem) groupItems.get(i);
            if(item.getName().equalsIgnoreCase(name)){
                occurances++;
            }
        }
        return occurances;
    }
    
    /**
     * Registers the same listener on all four editors' list models, so one listener hears changes
     * in any group. To detach it, pass the same object to removeListDataListener.
     */
    public void addListDataListener(ListDataListener l){
        ListModel listModel = this.leGroupOneEditor.lbList.getModel();
        listModel.addListDataListener(l);
        listModel = this.leGroupTwoEditor.lbList.getModel();
        listModel.addListDataListener(l);
        listModel = this.leGroupThreeEditor.lbList.getModel();
        listModel.addListDataListener(l);
        listModel = this.leGroupFourEditor.lbList.getModel();
        listModel.addListDataListener(l);
    }

    public void removeListDataListener(ListDataListener l){
        ListModel listModel = this.leGroupOneEditor.lbList.getModel();
        listModel.removeListDataListener(l);
        listModel = this.leGroupTwoEditor.lbList.getModel();
        listModel.removeListDataListener(l);
        listModel = this.leGroupThreeEditor.lbList.getModel();
        listModel.removeListDataListener(l);
        listModel = this.leGroupFourEditor.lbList.getModel();
        listModel.removeListDataListener(l);
    }

    /**
     * Keeps the flag and the enabled state of all four editors in step; init calls this with
     * false.
     */
    public void setCanEdit(boolean canEdit){
        this.canEdit = canEdit;
        leGroupOneEditor.setEnabled(canEdit);
        leGroupTwoEditor.setEnabled(canEdit);
        leGroupThreeEditor.setEnabled(canEdit);
        leGroupFourEditor.setEnabled(canEdit);
    }
    /**
     * Each of the three list getters returns a new list holding group one's entries first, then
     * groups two, three and four; the entries come from each editor's own tracking.
     */
    public List getGroupItemUpdateList() {
        List updateList = new ArrayList();
        updateList.addAll(leGroupOneEditor.getUpdateList());
        updateList.addAll(leGroupTwoEditor.getUpdateList());
        updateList.addAll(leGroupThreeEditor.getUpdateList());
        updateList.addAll(leGroupFourEditor.getUpdateList());
        
        return updateList;
    }

    public List getGroupItemCreateList() {
        List createList = new ArrayList();
        createList.addAll(leGroupOneEditor.getCreateList());
        createList.addAll(leGroupTwoEditor.getCreateList());
        createList.addAll(leGroupThreeEditor.getCreateList());
        createList.addAll(leGroupFourEditor.getCreateList());
        
        return createList;
    }

    public List getGroupItemDeleteList() {
        List deleteList = new ArrayList();
        deleteList.addAll(leGroupOneEditor.getDeleteList());
        deleteList.addAll(leGroupTwoEditor.getDeleteList());
        deleteList.addAll(leGroupThreeEditor.getDeleteList());
        deleteList.addAll(leGroupFourEditor.getDeleteList());
        
        return deleteList;
    }
    
    
    /**
     * Writes each editor's current list back to the bound scheme. A scheme must have been bound by
     * setScheme first: with instance null, the first line throws NullPointerException.
     */
    public void commitChanges() {
        instance.setGroupOneItems(leGroupOneEditor.getInstances());
        instance.setGroupTwoItems(leGroupTwoEditor.getInstances());
        instance.setGroupThreeItems(leGroupThreeEditor.getInstances());
        instance.setGroupFourItems(leGroupFourEditor.getInstances());
    }
     public void languageSet(String language) {
    }
    
    /**
     * Looks up a label by its key through the shared Translator.
     */
    private String translate(String sIdentifier){
        return Translator.translate(sIdentifier);
    }
     //Class logger
    private static final Logger moLogger = Logger.getLogger(ClassificationGroupItemEditPanel.class);

}
