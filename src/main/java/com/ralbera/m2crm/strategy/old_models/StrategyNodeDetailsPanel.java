package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchComponent;
import com.ralbera.asset_components.AssetSearchListener;
import com.ralbera.asset_components.AssetSearchParent;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.asset_components.ExchangeDataComparator;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.AssetGroup;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DefaultComparator;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.IndustryGroup;
import com.ralbera.m2crm.data.IndustryGroupSector;
import com.ralbera.m2crm.data.IndustrySector;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.strategy.AssetInvalidDialog;
import com.ralbera.m2crm.strategy.IndustryGroupSectorRenderer;
import com.ralbera.m2crm.strategy.StrategyParent;
import com.ralbera.m2crm.strategy.StrategyUtils;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * This class represents the panel in which the details of the current display for
 * the selected node are displayed.
 */
public class StrategyNodeDetailsPanel extends JPanel implements ModificationListener,
    TranslationObserver, AssetSearchListener, AssetSearchParent {

  public static final int NO_MODEL_SELECTED = 0;
  public static final int MODEL_SELECTED = 1;
  public static final int CREATE_NEW_EMPTY_MODEL = 2;
  public static final int CREATE_NEW_FROM_EXISTING_MODEL = 3;
  public static final int NODE_SELECTED = 4;
  public static final int ROOT_SELECTED = 5;

  JLabel laItemDetails = new JLabel();
  JLabel laItemType = new JLabel();
  JComboBox cbItemType = new JComboBox();
  JLabel laPercentAllocated = new JLabel();
  JLabel laPercentofTotalStrat = new JLabel();
  JTextField edPercentAllocated = new JTextField();
  JLabel laPercentofTotalStratValue = new JLabel();
  JLabel laPercentSign2 = new JLabel();
  JLabel laPercentSign1 = new JLabel();
  JLabel laInstruction = new JLabel();
  JScrollPane spInstructionText = new JScrollPane();
  JTextArea edInstructionText = new JTextArea();
  // Currency fields
  JLabel laCurrency = new JLabel();
  JComboBox cbCurrency = new JComboBox();
  // Asset Group fields
  JLabel laAssetGroup = new JLabel();
  JComboBox cbAssetGroup = new JComboBox();
  // User Defined Category fields
  JLabel laUserDefinedCategory = new JLabel();
  JTextField edUserCategory = new JTextField();
  // Industry Group/Sector fields
  JLabel laIndustryGroupSector = new JLabel();
  JComboBox cbIndustryGroupSector = new JComboBox();
  // Location fields
  JLabel laLocation = new JLabel();
  JComboBox cbLocation = new JComboBox();
  // Asset fields
  JLabel laSearch = new JLabel();
  JComboBox cbExchange = new JComboBox();
  JButton pbSearchByName = new FancyButton(50);
  JButton pbSearchByCode = new FancyButton(50);
  JTextField edSymbol = new JTextField();
  JTextField edAssetDescription = new JTextField();
  JComboBox cbCashAsset = new JComboBox();
  private AssetSearchComponent moAssetSearchComponent = null;

  JButton pbDeleteItem = new FancyButton(75);
  JButton pbAddSubItem = new FancyButton(75);
  JButton pbCancelItem = new FancyButton(75);
  JButton pbUpdateItem = new FancyButton(75);

  private AssetData moAsset = null;
  private Currency moCashAsset = null;
  private StrategyNode moCurrentNode = null;          // The current node that user has clicked on
  private DefaultMutableTreeNode moTreeNode = null;          // The current node that user has clicked on
  private ModificationMgr moModificationMgr = new ModificationMgr();
  private StrategyParent moParent = null;
  private boolean mbAssetChanged = false;                               // Flag to determine wether user has changed the asset for this node
  private boolean mbNewNode = false;
  // This is hashmap fo all nodes and their corresponding keys indexed by node uid
  // ie. HashMap(String nodeUID,StrategyNode node)
  private HashMap moStrategyNodeMap = null;
  // This is a HashSet of all leaf node (ie 'P') and their corresponding asset ids
  private HashSet moStrategyAssetNodeSet = null;
  private boolean mbMaintainStrategies = true;     // Flag to set the status of the buttons on this panel
  private boolean mbAssetSelected = false;
  private boolean mbCashAssetSelected = false;
  // Dimension fields

  Rectangle moSubItemLabel = new Rectangle(6, 58, 110, 20);
  Rectangle moSubItemCombo = new Rectangle(120, 58, 190, 22);
  Rectangle moSubItemCombo2 = new Rectangle(170, 58, 140, 22);

  String msCCyCashAsset = "Currency - Cash Asset";
  String msAllExchanges = "All Exchanges";

  private StrategyModelInstructionPanel oInstructionPanel = new StrategyModelInstructionPanel();

  /**
   * Constructs this new display panel.
   */
  StrategyNodeDetailsPanel() {
    try {
      jbInit();
      bcInit();
    } catch (Exception ex) {
      moLogger.error("Exception",ex);
    }
  }

  /**
   * Initialises the GUI components.
   * @throws Exception when something goes wrong during the GUI initialisation.
   */
  void jbInit() throws Exception {
    setLayout(null);

    laItemDetails.setText("Model Line Item Details");
    laItemDetails.setBounds(new Rectangle(6, 4, 140, 21));

    laItemType.setText("Item Type");
    laItemType.setBounds(new Rectangle(6, 33, 54, 20));
    cbItemType.setBounds(new Rectangle(120, 34, 190, 22));
    cbItemType.addActionListener(new StrategyNodeDetailsPanel_cbItemType_actionAdapter(this));

    laCurrency.setText("Currency");
    laCurrency.setBounds(moSubItemLabel);
    cbCurrency.setBounds(moSubItemCombo);
    cbCurrency.addActionListener(new StrategyNodeDetailsPanel_cbCurrency_actionAdapter(this));

    laLocation.setText("Location");
    laLocation.setBounds(moSubItemLabel);
    cbLocation.setBounds(moSubItemCombo);
    cbLocation.addActionListener(new StrategyNodeDetailsPanel_cbLocation_actionAdapter(this));

    laAssetGroup.setText("Asset Group");
    laAssetGroup.setBounds(moSubItemLabel);
    cbAssetGroup.setBounds(moSubItemCombo);
    cbAssetGroup.addActionListener(new StrategyNodeDetailsPanel_cbAssetGroup_actionAdapter(this));

    laUserDefinedCategory.setText("User Category");
    laUserDefinedCategory.setBounds(moSubItemLabel);
    edUserCategory.setBounds(moSubItemCombo);
    edUserCategory.addKeyListener(new StrategyNodeDetailsPanel_edUserCategory_keyAdapter(this));

    laIndustryGroupSector.setText("Industry Group/Sector");
    laIndustryGroupSector.setBounds(moSubItemLabel);
    cbIndustryGroupSector.setBounds(moSubItemCombo);
    cbIndustryGroupSector.setRenderer(new IndustryGroupSectorRenderer());
    cbIndustryGroupSector.addActionListener(new StrategyNodeDetailsPanel_cbIndustryGroupSector_actionAdapter(this));

    laSearch.setText("Search");
    laSearch.setBounds(new Rectangle(165, 60, 50, 22));
    cbExchange.setBounds(new Rectangle(6, 58, 150, 22));
    cbExchange.addItemListener(new StrategyNodeDetailsPanel_cbExchange_itemAdapter(this));

    pbSearchByName.setText("by Name");
    pbSearchByName.setName("Name");
    pbSearchByName.setBounds(new Rectangle(205, 60, 50, 22));

    pbSearchByCode.setText("by Code");
    pbSearchByCode.setName("Code");
    pbSearchByCode.setBounds(new Rectangle(260, 60, 50, 22));

    edSymbol.setBounds(new Rectangle(6, 83, 86, 22));
    edAssetDescription.setBounds(new Rectangle(95, 83, 215, 22));
    edAssetDescription.setEnabled(false);
    cbCashAsset.setBounds(new Rectangle(6, 83, 150, 22));
    cbCashAsset.setVisible(false);
    cbCashAsset.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cbCashAsset_itemStateChanged();
      }
    });

    laPercentAllocated.setText("Percentage Allocated to this Item");
    laPercentAllocated.setBounds(new Rectangle(6, 119, 175, 19));
    edPercentAllocated.setBounds(new Rectangle(218, 121, 64, 18));
    edPercentAllocated.addActionListener(new StrategyNodeDetailsPanel_edPercentAllocated_actionAdapter(this));
    edPercentAllocated.addFocusListener(new StrategyNodeDetailsPanel_edPercentAllocated_focusAdapter(this));
    edPercentAllocated.setName("edPercentAllocated");
    edPercentAllocated.setHorizontalAlignment(SwingConstants.RIGHT);
    laPercentSign1.setText("%");
    laPercentSign1.setBounds(new Rectangle(289, 123, 17, 18));

    laPercentofTotalStrat.setText("Percentage of Total Model");
    laPercentofTotalStrat.setBounds(new Rectangle(6, 138, 175, 21));
    laPercentofTotalStratValue.setBounds(new Rectangle(218, 141, 64, 18));
    laPercentofTotalStratValue.setHorizontalAlignment(SwingConstants.RIGHT);
    laPercentSign2.setText("%");
    laPercentSign2.setBounds(new Rectangle(289, 142, 17, 18));

    pbCancelItem.setText("Cancel");
    pbCancelItem.setBounds(new Rectangle(4, 170, 75, 20));
    pbCancelItem.addActionListener(new StrategyNodeDetailsPanel_pbCancelItem_actionAdapter(this));

    pbDeleteItem.setText("Delete Item");
    pbDeleteItem.setBounds(new Rectangle(81, 170, 75, 20));
    pbDeleteItem.addActionListener(new StrategyNodeDetailsPanel_pbDeleteItem_actionAdapter(this));

    pbAddSubItem.setText("Add Item");
    pbAddSubItem.setBounds(new Rectangle(157, 170, 75, 20));
    pbAddSubItem.addActionListener(new StrategyNodeDetailsPanel_pbAddSubItem_actionAdapter(this));

    pbUpdateItem.setText("Update item");
    pbUpdateItem.setBounds(new Rectangle(234, 170, 75, 20));
    pbUpdateItem.addActionListener(new StrategyNodeDetailsPanel_pbUpdateItem_actionAdapter(this));

    oInstructionPanel.setBounds(new Rectangle(5, 190, 310, 150));

    add(laItemType);
    add(cbItemType);
    add(laCurrency);
    add(cbCurrency);
    add(laAssetGroup);
    add(cbAssetGroup);
    add(laUserDefinedCategory);
    add(edUserCategory);
    add(laLocation);
    add(cbLocation);
    add(laIndustryGroupSector);
    add(cbIndustryGroupSector);
    add(cbExchange);
    add(laSearch);
    add(pbSearchByName);
    add(pbSearchByCode);
    add(edSymbol);
    add(cbCashAsset);
    add(edAssetDescription);

    add(laPercentAllocated);
    add(laPercentofTotalStrat);
    add(laPercentofTotalStratValue);
    add(edPercentAllocated);
    add(laPercentSign1);
    add(laPercentSign2);
    add(pbDeleteItem);
    add(pbAddSubItem);
    add(pbCancelItem);
    add(pbUpdateItem);

    add(laItemDetails);

    add(oInstructionPanel);

    internationalize();
  }

  /**
   * Initialises various components.
   * @throws Exception when something goes wrong during initialisation.
   */
  void bcInit() throws Exception {
    initItemTypes();
    initCurrencies();
    initCountries();
    initIndustryGroupSectors();
    initAssetGroups();
    hideItemDetailFields();
    initExchanges();
    disableAllButtons();
    initFilters();
    moModificationMgr.addListener(this);
    moModificationMgr.addSource(edPercentAllocated);
    // Whether editing is allowed comes from the user's rights, and a new strategy overrides it to
    // editable.
    mbMaintainStrategies = getDataSource().getUser().canMaintainStrategies();
    moAssetSearchComponent = new AssetSearchComponent(this, cbExchange, pbSearchByName,
                                                      pbSearchByCode, edSymbol, edAssetDescription,
                                                      edPercentAllocated, getExchangeCode());
    moAssetSearchComponent.addListener(this);
  }

  /**
   * Initialise the filers on various components.
   */
  private void initFilters() {
    char[] oIncludedChars = {
        '.'};

    GenericFilter oPercentAllocatedFilter = new GenericFilter(edPercentAllocated);
    oPercentAllocatedFilter.setAllowAlpha(false);
    oPercentAllocatedFilter.setAllowDigits(true);
    oPercentAllocatedFilter.setIncludedChars(oIncludedChars);
    GenericFilter oUserDefinedCategoryFilter = new GenericFilter(edUserCategory);
    oUserDefinedCategoryFilter.setLength(30);
  }

  /**
   * Initialises the asset group drop down.
   */
  private void initAssetGroups() {
    List oList = CRMControl.getDataSource().getAssetGroupList();
    java.util.Collections.sort(oList, DefaultComparator.getInstance());
    // Remove the dummy 'Non Cash Only' group.
    for (int i = 0; i < oList.size(); i++) {
      AssetGroup oAssetGroup = (AssetGroup) oList.get(i);
      // Drops the placeholder "Non Cash only" group, matched by exact name, from the choices.
      if (oAssetGroup.getName().equals("Non Cash only")) {
        oList.remove(i);
        break;
      }
    }
    addInstances(cbAssetGroup, oList);
  }

  /**
   * Initialises the exchange drop down.
   */
  private void initExchanges() {
    cbExchange.removeAllItems();
    cbExchange.addItem(msCCyCashAsset);
    cbExchange.addItem(msAllExchanges);
    List oExchanges = ExchangeData.getAllIncCodes();
    java.util.Collections.sort(oExchanges, ExchangeDataComparator.getInstance());
    addInstances(cbExchange, oExchanges);
    cbExchange.setSelectedItem(msAllExchanges);
  }

  /**
   * Initialises the item types in the drop down.
   */
  private void initItemTypes() {
    cbItemType.removeAllItems();
    List oList = CRMControl.getDataSource().getRefItemList("NODETYPE");
    java.util.Collections.sort(oList, DefaultComparator.getInstance());
    cbItemType.addItem("Select an Item Type");
    addInstances(cbItemType, oList);
  }

  /**
   * Initialises the currency drop down.
   */
  private void initCurrencies() {
    List oList = CRMControl.getDataSource().getCurrencies();
    java.util.Collections.sort(oList, DefaultComparator.getInstance());
    addInstances(cbCurrency, oList);
    cbCashAsset.addItem("Select a Cash Asset");
    cbCashAsset.setSelectedIndex(0);
    addInstances(cbCashAsset, oList);
  }

  /**
   * Initialiese the country drop down.
   */
  private void initCountries() {
    List oList = CRMControl.getDataSource().getCountryList();
    java.util.Collections.sort(oList, DefaultComparator.getInstance());
    addInstances(cbLocation, oList);
  }

  /**
   * Utility method to add instances to a drop down.
   * @param oBox JComboBox in to which to add instances.
   * @param oInstances the instances to add to the drop down.
   */
  private void addInstances(JComboBox oBox, List oInstances) {
    for (int i = 0; i < oInstances.size(); i++) {
      Object oInstance = oInstances.get(i);
      oBox.addItem(oInstance);
    }
  }

  /**
   * Initialiese the industry group/sector drop down.
   */
  private void initIndustryGroupSectors() {
    List oList = CRMControl.getDataSource().getIndustryGroupsList();
    java.util.Collections.sort(oList, DefaultComparator.getInstance());
    for (int i = 0; i < oList.size(); i++) {
      IndustryGroup oIndustryGroup = (IndustryGroup) oList.get(i);
      cbIndustryGroupSector.addItem(oIndustryGroup);
      List oSectorList = oIndustryGroup.getIndustrySectors();
      java.util.Collections.sort(oSectorList, DefaultComparator.getInstance());
      for (int j = 0; j < oSectorList.size(); j++) {
        IndustrySector oIndustrySector = (IndustrySector) oSectorList.get(j);
        cbIndustryGroupSector.addItem(oIndustrySector);
      }
    }
  }

  /**
   * Utility method to reset the items on the panel.
   * @param bCanAdd boolean value used to set the state of the 'Add Item' button.
   */
  public void clearStrategyDetails(boolean bCanAdd) {
    cbItemType.setSelectedIndex( -1);
    edPercentAllocated.setText("");
    laPercentofTotalStratValue.setText("");
    edPercentAllocated.setEnabled(false);
    edUserCategory.setText("");
    cbItemType.setEnabled(false);
    hideItemDetailFields();
    pbAddSubItem.setEnabled(bCanAdd);
    pbDeleteItem.setEnabled(bCanAdd);
  }

  /**
   * Utility method to hide all item detail fields.  These detail fields change
   * depending on the type of the item.
   */
  private void hideItemDetailFields() {
    laCurrency.setVisible(false);
    cbCurrency.setVisible(false);
    laLocation.setVisible(false);
    cbLocation.setVisible(false);
    laAssetGroup.setVisible(false);
    cbAssetGroup.setVisible(false);
    laUserDefinedCategory.setVisible(false);
    edUserCategory.setVisible(false);
    laIndustryGroupSector.setVisible(false);
    cbIndustryGroupSector.setVisible(false);
    cbExchange.setVisible(false);
    laSearch.setVisible(false);
    pbSearchByName.setVisible(false);
    pbSearchByCode.setVisible(false);
    edSymbol.setVisible(false);
    edAssetDescription.setVisible(false);
    cbCashAsset.setVisible(false);
  }

  /**
   * Utility method to work out the percentage of the total model for a given node.
   * @param oNode StrategyNode for which the summed percentage will be calculated.
   * @return String value of the calculated percentage.
   */
  private String calculatePercentageOfTotalStrategy(StrategyNode oNode) {
    String sResult = "0";
    double nPercent = 0;
    double nLevel = 0;
    StrategyNode oTempNode = null;

    // An empty percentage counts as zero, but ancestor percentages are parsed directly and must be
    // numeric.
    if ( (oNode.getPercentage()).equals("")) {
      nPercent = 0;
    }
    else {
      nPercent = Double.parseDouble(oNode.getPercentage());
    }
    oTempNode = (StrategyNode) moStrategyNodeMap.get(oNode.getParentNodeId());

    // Multiplies the node's own percentage by each ancestor's percentage up to ROOT, then divides
    // once by 100 per ancestor. Example: 50 under a 40 parent under ROOT gives 50*40/100 = 20. A
    // parent id missing from the node map throws here, and a non-numeric ancestor percentage
    // throws NumberFormatException.
    while (!oTempNode.getItemCode().equals("ROOT")) {
      nPercent = nPercent * Double.parseDouble(oTempNode.getPercentage());
      oTempNode = (StrategyNode) moStrategyNodeMap.get(oTempNode.getParentNodeId());
      nLevel++;
    }
    nPercent = nPercent / (Math.pow(100, nLevel));
    sResult = String.valueOf(nPercent).trim();

    return sResult;
  }

  /**
   * Sets the currency node details based on the input node.
   * @param oStrategyNode StrategyNode from which the details will be set.
   */
  private void showCurrencyNode(StrategyNode oStrategyNode) {
    Currency oCurrency = CRMControl.getDataSource().getCurrencyByUID(oStrategyNode.getItemId());
    cbItemType.setSelectedItem(CRMControl.getDataSource().getRefItem("NODETYPE", "C"));
    cbCurrency.setSelectedItem(oCurrency);
    cbCurrency.setEnabled(mbMaintainStrategies);
    showCurrencyDetails();
  }

  /**
   * Sets the location node details based on the input node.
   * @param oStrategyNode StrategyNode from which the details will be set.
   */
  private void showLocationNode(StrategyNode oStrategyNode) {
    Country oCountry = CRMControl.getDataSource().getCountry(oStrategyNode.getItemId());
    cbItemType.setSelectedItem(CRMControl.getDataSource().getRefItem("NODETYPE", "L"));
    cbLocation.setSelectedItem(oCountry);
    cbLocation.setEnabled(mbMaintainStrategies);
    showLocationDetails();
  }

  /**
   * Sets the industry group sector node details based on the input node.
   * @param oStrategyNode StrategyNode from which the details will be set.
   */
  private void showIndustryGroupSectorNode(StrategyNode oStrategyNode) {
    cbItemType.setSelectedItem(CRMControl.getDataSource().getRefItem("NODETYPE", "G"));
    String sCode = oStrategyNode.getItemCode();
    if (sCode.equals("G")) {
      IndustryGroup oIndustryGroup = CRMControl.getDataSource().getIndustryGroup(oStrategyNode.
          getItemId());
      cbIndustryGroupSector.setSelectedItem(oIndustryGroup);
    }
    else {
      IndustrySector oIndustrySector = CRMControl.getDataSource().getIndustrySector(oStrategyNode.
          getItemId());
      cbIndustryGroupSector.setSelectedItem(oIndustrySector);
    }
    cbIndustryGroupSector.setEnabled(mbMaintainStrategies);
    showIndustryGroupSectorDetails();
  }

  /**
   * Shows the asset detail fields.
   */
  private void showAssetDetails() {
    hideItemDetailFields();
    cbExchange.setVisible(true);
    laSearch.setVisible(true);
    pbSearchByName.setVisible(true);
    pbSearchByCode.setVisible(true);
    edSymbol.setVisible(true);
    edAssetDescription.setVisible(true);
  }

  /**
   * Sets the currency  node details based on the input node.
   */
  private void showCurrencyDetails() {
    hideItemDetailFields();
    laCurrency.setVisible(true);
    cbCurrency.setVisible(true);
    cbCurrency.setBounds(moSubItemCombo);
  }

  /**
   * Sets the asset group node details based on the input node.
   */
  private void showAssetGroupDetails() {
    hideItemDetailFields();
    laAssetGroup.setVisible(true);
    cbAssetGroup.setVisible(true);
  }

  /**
   * Sets the user defined category node details based on the input node.
   */
  private void showUserDefinedCategoryDetails() {
    hideItemDetailFields();
    laUserDefinedCategory.setVisible(true);
    edUserCategory.setVisible(true);
  }

  /**
   * Sets the industry group sector node details based on the input node.
   */
  private void showIndustryGroupSectorDetails() {
    hideItemDetailFields();
    laIndustryGroupSector.setVisible(true);
    cbIndustryGroupSector.setVisible(true);
  }

  /**
   * Sets the location node details based on the input node.
   */
  private void showLocationDetails() {
    hideItemDetailFields();
    laLocation.setVisible(true);
    cbLocation.setVisible(true);
  }

  /**
   * Sets the asset node details based on the input node.
   * @param oStrategyNode StrategyNode from which the details will be set.
   */
  private void showAssetNode(StrategyNode oStrategyNode) {
    cbItemType.setSelectedItem(CRMControl.getDataSource().getRefItem("NODETYPE", "P"));
    cbExchange.setSelectedItem(ExchangeData.getByCode(oStrategyNode.getAssetExchangeCode()));
    edSymbol.setText(oStrategyNode.getAssetDisplayCode());
    edAssetDescription.setText(oStrategyNode.getName());
    cbExchange.setEnabled(mbMaintainStrategies);
    pbSearchByName.setEnabled(mbMaintainStrategies);
    pbSearchByCode.setEnabled(mbMaintainStrategies);
    edSymbol.setEnabled(mbMaintainStrategies);
    showAssetDetails();
  }

  /**
   * Sets the cash Asset node details based on the input node.
   * @param oStrategyNode StrategyNode from which the details will be set.
   */
  private void showCashAssetNode(StrategyNode oStrategyNode) {
    cbItemType.setSelectedItem(CRMControl.getDataSource().getRefItem("NODETYPE", "P"));
    cbExchange.setSelectedItem(msCCyCashAsset);
    cbCashAsset.setSelectedItem(CRMControl.getDataSource().
                                getCurrencyByCode(oStrategyNode.getAssetDisplayCode()));
    cbExchange.setEnabled(mbMaintainStrategies);
    cbExchange.setVisible(true);
    cbCashAsset.setVisible(true);
  }

  /**
   * Sets the asset group node details based on the input node.
   * @param oStrategyNode StrategyNode from which the details will be set.
   */
  private void showAssetGroupNode(StrategyNode oStrategyNode) {
    cbItemType.setSelectedItem(CRMControl.getDataSource().getRefItem("NODETYPE", "A"));
    AssetGroup oAssetGroup = CRMControl.getDataSource().getAssetGroup(oStrategyNode.getItemId());
    cbAssetGroup.setSelectedItem(oAssetGroup);
    cbAssetGroup.setEnabled(mbMaintainStrategies);
    showAssetGroupDetails();
  }

  /**
   * Sets the user defined category node details based on the input node.
   * @param oStrategyNode StrategyNode from which the details will be set.
   */
  private void showUserDefinedCategoryNode(StrategyNode oStrategyNode) {
    cbItemType.setSelectedItem(CRMControl.getDataSource().getRefItem("NODETYPE", "U"));
    String sUserDefinedCategory = oStrategyNode.getAssetDisplayCode();
    edUserCategory.setText(sUserDefinedCategory);
    edUserCategory.setEnabled(mbMaintainStrategies);
    showUserDefinedCategoryDetails();
  }

  /**
   * Utility method to enable all control buttons on this panel.
   * @param bEnable Flag used to determine the boolean value with which to set the buttons to.
   */
  private void enableDetailButtons(boolean bEnable) {
    pbDeleteItem.setEnabled(bEnable);
    pbCancelItem.setEnabled(bEnable);
    pbUpdateItem.setEnabled(bEnable);
  }

  /**
   * Utility method to disable all control buttons on this panel.
   */
  public void disableAllButtons() {
    pbDeleteItem.setEnabled(false);
    pbCancelItem.setEnabled(false);
    pbUpdateItem.setEnabled(false);
    pbAddSubItem.setEnabled(false);
  }

  /**
   * Method to work out if the curent node is modified.
   * @return Boolean value whether the current node is modified.
   */
  public boolean isCurrentNodeModified() {
    return pbUpdateItem.isEnabled();
  }

  /**
   * Handles a notification of the current model state.
   * @param iNotificationType int value for the notification type.
   */
  public void strategyModelNotification(int iNotificationType) {
    switch (iNotificationType) {
      case NO_MODEL_SELECTED:
        oInstructionPanel.setText(0);
        break;
      case MODEL_SELECTED:
        oInstructionPanel.setText(1);
        break;
      case CREATE_NEW_EMPTY_MODEL:
        oInstructionPanel.setText(2);
        break;
      case CREATE_NEW_FROM_EXISTING_MODEL:
        oInstructionPanel.setText(3);
        break;
      case NODE_SELECTED:
        if (pbAddSubItem.isEnabled() && pbDeleteItem.isEnabled()) {
          oInstructionPanel.setText(6);
        }
        else if (pbAddSubItem.isEnabled()) {
          oInstructionPanel.setText(4);
        }
        else if (pbDeleteItem.isEnabled()) {
          oInstructionPanel.setText(5);
        }
        else {
          oInstructionPanel.setText(7);
        }
        break;
      case ROOT_SELECTED:
        if (pbAddSubItem.isEnabled()) {
          oInstructionPanel.setText(16);
        }
        else {
          oInstructionPanel.setText(15);
        }
    }
  }

  /**
   * Sets the strategy details based on the user's selected parent node.
   * @param oStrategyNodeMap HashMap of all defined strategy nodes.
   * @param oStrategyAssetNodeSet HashSet of all defined strategy asset nodes.
   * @param oStrategyNode DefaultMutableTreeNode of the selected parent node.
   * @param oParent StrategyParent of this panel.
   */
  public void setStrategyDetails(HashMap oStrategyNodeMap, HashSet oStrategyAssetNodeSet,
                                 DefaultMutableTreeNode oStrategyNode, StrategyParent oParent) {
    mbNewNode = false;
    moAsset = null;
    moAssetSearchComponent.clearAsset(false, false);
    initItemTypes();
    moTreeNode = oStrategyNode;
    moStrategyNodeMap = oStrategyNodeMap;
    moStrategyAssetNodeSet = oStrategyAssetNodeSet;
    StrategyNode oNode = (StrategyNode) oStrategyNode.getUserObject();
    setStrategyDetails(oNode, oParent);

    if (oParent.isNewStrategy()) {
      mbMaintainStrategies = true;
    }
    else {
      mbMaintainStrategies = getDataSource().getUser().canMaintainStrategies();
    }
  }

  /**
   * Sets the strategy details based on the user's selected node.
   * @param oStrategyNode StrategyNode representing the current selected node.
   * @param oParent StrategyParent of this panel.
   */
  private void setStrategyDetails(StrategyNode oStrategyNode, StrategyParent oParent) {
    mbAssetChanged = false;
    moCurrentNode = oStrategyNode;
    moParent = oParent;

    if (oParent.isNewStrategy()) {
      mbMaintainStrategies = true;
    }
    else {
      mbMaintainStrategies = getDataSource().getUser().canMaintainStrategies();
    }

    pbAddSubItem.setEnabled(false);
    // Asset and cash-asset nodes are leaves. Other nodes allow adding only if they have no
    // children yet or still have an OTHER remainder to split.
    if ( (! (oStrategyNode.getItemCode().equals("P"))) &&
        (! (oStrategyNode.getItemCode().equals("Q")))) {
      if (moTreeNode.getChildCount() != 0) {
        for (Enumeration oEnum = moTreeNode.children(); oEnum.hasMoreElements(); ) {
          DefaultMutableTreeNode oTreeNode = (DefaultMutableTreeNode) oEnum.nextElement();
          StrategyNode oNode = (StrategyNode) oTreeNode.getUserObject();
          if (oNode.getItemCode().equals("OTHER")) {
            pbAddSubItem.setEnabled(mbMaintainStrategies);
            break;
          }
        }
      }
      else {
        pbAddSubItem.setEnabled(mbMaintainStrategies);
      }
    }

    String sCode = oStrategyNode.getItemCode();

    if (sCode.equals("ROOT")) {
      clearStrategyDetails(mbMaintainStrategies);
      enableDetailButtons(false);
      edPercentAllocated.setEnabled(false);
      edPercentAllocated.setText("100");
      laPercentofTotalStratValue.setText("100");
      cbItemType.setEnabled(false);
      boolean bCanAdd = false;

      if (moTreeNode.getChildCount() != 0) {
        for (int i = 0; i < moTreeNode.getChildCount(); i++) {
          DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) moTreeNode.getChildAt(i);
          StrategyNode oSNode = (StrategyNode) oNode.getUserObject();
          if (oSNode.getItemCode().equals("OTHER")) {
            bCanAdd = true;
            break;
          }
        }
      }
      else {
        bCanAdd = true;
      }
      pbAddSubItem.setEnabled(bCanAdd && mbMaintainStrategies);
      return;

    }

    if (oStrategyNode.getItemCode().equals("P")) {
      mbAssetSelected = true;
      mbCashAssetSelected = false;
    }
    else if (oStrategyNode.getItemCode().equals("Q")) {
      mbCashAssetSelected = true;
      mbAssetSelected = false;
    }
    else {
      mbAssetSelected = false;
      mbCashAssetSelected = false;
    }

    edPercentAllocated.setText(M2Formatter.formatPercent2(oStrategyNode.getPercentage()));
    String sPercentageTotalStrategy = calculatePercentageOfTotalStrategy(oStrategyNode);
    laPercentofTotalStratValue.setText(M2Formatter.formatPercent2(sPercentageTotalStrategy));
    cbItemType.setEnabled(false);
    edPercentAllocated.setEnabled(true);

    if (sCode.equals("OTHER")) {
      clearStrategyDetails(mbMaintainStrategies);
      enableDetailButtons(false);
      edPercentAllocated.setEnabled(false);
      // Where the allocated siblings before OTHER are leaf-like types, no sub-items may be added
      // below OTHER.
      StrategyNode oNode = (StrategyNode) moTreeNode.getPreviousSibling().getUserObject();
      if (oNode.getItemCode().equals("P") || oNode.getItemCode().equals("Q") ||
          oNode.getItemCode().equals("U")) {
        pbAddSubItem.setEnabled(false);
      }
      return;
    }
    else if (sCode.equals("C")) { // CURRENCY
      showCurrencyNode(oStrategyNode);
      cbItemType.setEnabled(false);
      edPercentAllocated.setEnabled(mbMaintainStrategies);
      enableDetailButtons(false);
      pbDeleteItem.setEnabled(mbMaintainStrategies);
    }
    else if (sCode.equals("L")) { // LOCATION
      showLocationNode(oStrategyNode);
      cbItemType.setEnabled(false);
      edPercentAllocated.setEnabled(mbMaintainStrategies);
      enableDetailButtons(false);
      pbDeleteItem.setEnabled(mbMaintainStrategies);
    }
    else if (sCode.equals("G") || sCode.equals("S")) { // Industry Group/Sector
      showIndustryGroupSectorNode(oStrategyNode);
      cbItemType.setEnabled(false);
      edPercentAllocated.setEnabled(mbMaintainStrategies);
      enableDetailButtons(false);
      pbDeleteItem.setEnabled(mbMaintainStrategies);
    }
    else if (sCode.equals("P")) { // Asset Code
      showAssetNode(oStrategyNode);
      cbItemType.setEnabled(false);
      edPercentAllocated.setEnabled(mbMaintainStrategies);
      enableDetailButtons(false);
      pbDeleteItem.setEnabled(mbMaintainStrategies);
    }
    else if (sCode.equals("Q")) { //Cash Asset
      showCashAssetNode(oStrategyNode);
      cbItemType.setEnabled(false);
      edPercentAllocated.setEnabled(mbMaintainStrategies);
      enableDetailButtons(false);
      pbDeleteItem.setEnabled(mbMaintainStrategies);
    }
    else if (sCode.equals("A")) {
      showAssetGroupNode(oStrategyNode);
      cbItemType.setEnabled(false);
      edPercentAllocated.setEnabled(mbMaintainStrategies);
      enableDetailButtons(false);
      pbDeleteItem.setEnabled(mbMaintainStrategies);
    }
    else if (sCode.equals("U")) {
      showUserDefinedCategoryNode(oStrategyNode);
      cbItemType.setEnabled(false);
      edPercentAllocated.setEnabled(mbMaintainStrategies);
      enableDetailButtons(false);
      pbDeleteItem.setEnabled(mbMaintainStrategies);
    }
  }

  /**
   * Utility method to filter the drop down item types available based on the parent of the
   * selected node.
   */
  private void filterItemTypeCombo() {
    // With existing children, a new child must have the same type as the first child; sector
    // counts as group and cash as asset.
    if (!moTreeNode.isLeaf()) {
      DefaultMutableTreeNode oTreeNode = (DefaultMutableTreeNode) moTreeNode.getFirstChild();
      if (oTreeNode != null) {
        StrategyNode oNode = (StrategyNode) oTreeNode.getUserObject();
        String sItemCode = oNode.getItemCode();
        if (sItemCode.equals("S")) {
          sItemCode = "G";
        }
        if (sItemCode.equals("Q")) {
          sItemCode = "P";
        }
        cbItemType.removeAllItems();
        cbItemType.addItem(CRMControl.getDataSource().getRefItem("NODETYPE", sItemCode));
        cbItemType.setSelectedIndex(0);
        cbItemType.setEnabled(false);
        if (sItemCode.equals("P")) {
          oInstructionPanel.setText(9);
        }
        else if (sItemCode.equals("L")) {
          oInstructionPanel.setText(13);
        }
        else if (sItemCode.equals("C")) {
          oInstructionPanel.setText(11);
        }
        else if (sItemCode.equals("G")) {
          oInstructionPanel.setText(12);
        }
        else if (sItemCode.equals("A")) {
          oInstructionPanel.setText(10);
        }
        else if (sItemCode.equals("U")) {
          oInstructionPanel.setText(14);
        }
        return;
      }
    }
    oInstructionPanel.setText(8);
    DefaultMutableTreeNode oTreeNode = moTreeNode;
    StrategyNode oNode = (StrategyNode) oTreeNode.getUserObject();

    // Under OTHER, or beside user categories, only assets (and further categories) may be added.
    if (oNode.getItemCode().equals("OTHER")) {
      cbItemType.removeAllItems();
      cbItemType.addItem(CRMControl.getDataSource().getRefItem("NODETYPE", "P"));
      cbItemType.setSelectedIndex(0);
      cbItemType.setEnabled(false);
      return;
    }

    if (oNode.getItemCode().equals("U")) {
      cbItemType.removeAllItems();
      cbItemType.addItem(CRMControl.getDataSource().getRefItem("NODETYPE", "P"));
      cbItemType.addItem(CRMControl.getDataSource().getRefItem("NODETYPE", "U"));
      cbItemType.setSelectedIndex(0);
      return;
    }

    // Otherwise each type already used on the path to the root is removed, so a classification is
    // never repeated down a branch. When only the prompt and one type remain, that type is
    // selected and locked.
    initItemTypes();
    while (oTreeNode != null) {
      oNode = (StrategyNode) oTreeNode.getUserObject();
      if (!oNode.getItemCode().equals("ROOT")) {
        String sItemCode = oNode.getItemCode();
        if (sItemCode.equals("S")) {
          sItemCode = "G";
        }
        if (sItemCode.equals("Q")) {
          sItemCode = "P";
        }
        RefItem oRefItem = CRMControl.getDataSource().getRefItem("NODETYPE", sItemCode);
        cbItemType.removeItem(oRefItem);
      }
      if (cbItemType.getItemCount() == 2) {
        cbItemType.removeItemAt(0);
        cbItemType.setSelectedIndex(0);
        cbItemType.setEnabled(false);
      }
      oTreeNode = (DefaultMutableTreeNode) oTreeNode.getParent();
    }
  }

  //**************************
  // ADD ITEM (PARENT)
  //**************************
  /**
   * Event handler invoked when a user clicks the 'Add Item' button.
   * @param e ActionEvent representing the causing event.
   */
  public void pbAddSubItem_actionPerformed(ActionEvent e) {
    if (!moParent.advisorCanAdd()) {
      CRMControl.getCRMFrame().handleError(translate("LAB0906"));
      return;
    }
    edPercentAllocated.setText("");
    edPercentAllocated.setEnabled(true);
    laPercentofTotalStratValue.setText("");
    hideItemDetailFields();
    cbItemType.setEnabled(true);
    filterItemTypeCombo();
    mbNewNode = true;

    pbAddSubItem.setEnabled(false);
    pbCancelItem.setEnabled(true);
    pbUpdateItem.setEnabled(true);
  }

  //**************************
  // DELETE ITEM (PARENT)
  //**************************
  /**
   * Event handler invoked when a user clicks the 'Delete Item' button.
   * @param e ActionEvent representing the causing event.
   */
  public void pbDeleteItem_actionPerformed(ActionEvent e) {
    if (!moParent.advisorCanAdd()) {
      CRMControl.getCRMFrame().handleError(translate("LAB0906"));
      return;
    }

    // The OTHER remainder is recalculated without this node before the node is detached, while
    // moTreeNode still has its parent.
    updatePercentages(moCurrentNode);

    // Now delete the children
    DefaultMutableTreeNode oParentTreeNode = (DefaultMutableTreeNode) moTreeNode.getParent();
    deleteTreeSubNodes(moTreeNode);
    moStrategyNodeMap.remove(moCurrentNode.getUID());
    if (moCurrentNode.getItemCode().equals("P") || moCurrentNode.getItemCode().equals("Q")) {
      deleteStrategyNodeFromSet(moCurrentNode);
    }

    moTreeNode.removeFromParent();
    // If only OTHER is left after the deletion, it is removed as well, so the branch ends up with
    // no children.
    if (oParentTreeNode.getChildCount() == 1) {
      DefaultMutableTreeNode oTreeNode = (DefaultMutableTreeNode) oParentTreeNode.getChildAt(0);
      StrategyNode oStrategyNode = (StrategyNode) oTreeNode.getUserObject();
      if (oStrategyNode.getItemCode().equals("OTHER")) {
        deleteTreeSubNodes(oParentTreeNode);
        oTreeNode.removeFromParent();
      }
    }

    clearStrategyDetails(false);
    pbDeleteItem.setEnabled(false);
    moParent.modified();
    moParent.refresh();
  }

  /**
   * Utility method used to remove the sub-nodes from a specified tree node.
   * @param oTreeNode DefaultMutableTreeNode
   */
  private void deleteTreeSubNodes(DefaultMutableTreeNode oTreeNode) {
    if (oTreeNode.getChildCount() > 0) {
      for (Enumeration oEnum = oTreeNode.children(); oEnum.hasMoreElements(); ) {
        DefaultMutableTreeNode oCurrentTreeNode = (DefaultMutableTreeNode) oEnum.nextElement();
        // Depth-first: descendants are cleared from the map and the asset set before their parent,
        // but the tree nodes themselves are left attached.
        deleteTreeSubNodes(oCurrentTreeNode);
        StrategyNode oStrategyNode = (StrategyNode) oCurrentTreeNode.getUserObject();
        moStrategyNodeMap.remove(oStrategyNode.getUID());
        if (oStrategyNode.getItemCode().equals("P") || oStrategyNode.getItemCode().equals("Q")) {
          deleteStrategyNodeFromSet(oStrategyNode);
        }
      }
    }
  }

  //**************************
  // CANCEL ITEM (PARENT)
  //**************************
  /**
   * Event handler invoked when a user clicks the 'Cancel Item' button.
   * @param e ActionEvent representing the causing event.
   */
  public void pbCancelItem_actionPerformed(ActionEvent e) {
    pbUpdateItem.setEnabled(false);
    pbCancelItem.setEnabled(false);

    if (mbNewNode) {
      mbNewNode = false;
      moCurrentNode = null;
      moTreeNode = null;
    }

    clearStrategyDetails(false);
    enableDetailButtons(false);
    moParent.refresh();
    moAsset = null;
    moAssetSearchComponent.clearAsset(false, false);
  }

  //**************************
  // UPDATE LOCATION ITEM
  //**************************
  /**
   * Updates the location node based on the location selected by the user.
   * @return boolean value for whether the node is updated.
   */
  private boolean updateLocationNode() {
    Country oNewCountry = (Country) cbLocation.getSelectedItem();
    String sNewKey = oNewCountry.getUID();
    String sName = oNewCountry.getName();

    // Check for duplicate
    Enumeration oEnum = null;
    // When adding, the siblings of the new node are the children of moTreeNode; when editing, they
    // are its parent's children, skipping itself and OTHER. The same pattern appears in every
    // update method.
    if (mbNewNode) {
      oEnum = moTreeNode.children();
    }
    else {
      oEnum = moTreeNode.getParent().children();
    }
    while (oEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oEnum.nextElement();
      StrategyNode oCurrentNode = (StrategyNode) oNode.getUserObject();

      if (! (mbNewNode) &&
          (oCurrentNode.getUID().equals(moCurrentNode.getUID()) ||
           oCurrentNode.getItemCode().equals("OTHER"))) {
        continue;
      }
      if (sNewKey.equals(oCurrentNode.getItemId())) {
        CRMControl.getCRMFrame().handleError(translate("LAB0942") + " " +
                                             oNewCountry.getName() + " " +
                                             translate("LAB0927"));
        return false;
      }
    }

    // Now get all the children nodes and validate
    if (mbNewNode) {
      // No need to do anything for a new node
    }
    else {
      // Changing a location is rejected if any asset below it lies in a different country.
      Enumeration oCurrentNodeEnum = moTreeNode.children();
      while (oCurrentNodeEnum.hasMoreElements()) {
        DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oCurrentNodeEnum.nextElement();
        if (! (validateLocationSubNodes(oNode, oNewCountry))) {
          CRMControl.getCRMFrame().handleError(translate("LAB0941") + sName + ".");
          return false;
        }
      }
    }

    if (!createStrategyNode("L")) {
      return false;
    }
    moCurrentNode.setName(sName);
    moCurrentNode.setItemId(oNewCountry.getUID());
    StrategyNode oNode = (StrategyNode) moStrategyNodeMap.get(moCurrentNode.getUID());
    oNode.setPercentage(moCurrentNode.getPercentage());
    return true;
  }

  /**
   * Updates the industry group/sector details for the current node.
   * @return boolean value for whether the node can be updated.
   */
  private boolean updateIndustryGroupSectorNode() {
    IndustryGroupSector oNewIndustryGroupSector = (IndustryGroupSector)
        cbIndustryGroupSector.getSelectedItem();
    String sNewKey = oNewIndustryGroupSector.getUID();
    String sName = oNewIndustryGroupSector.getName();

    // Check for duplicate
    Enumeration oEnum = null;
    if (mbNewNode) {
      oEnum = moTreeNode.children();
    }
    else {
      oEnum = moTreeNode.getParent().children();
    }
    while (oEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oEnum.nextElement();
      StrategyNode oCurrentNode = (StrategyNode) oNode.getUserObject();
      if (! (mbNewNode) &&
          (oCurrentNode.getUID().equals(moCurrentNode.getUID()) ||
           oCurrentNode.getItemCode().equals("OTHER"))) {
        continue;
      }

      // Check node itself
      if (sNewKey.equals(oCurrentNode.getItemId())) {
        CRMControl.getCRMFrame().handleError(translate("LAB0935") +
                                             oNewIndustryGroupSector.getName() +
                                             " " + translate("LAB0927"));
        return false;
      }

      // Look for duplicate group/sector
      if (oCurrentNode.getItemCode().equals("G")) {

        // Don't allow sub-item if same sector exists under new group
        if (oNewIndustryGroupSector.getType().equals("S")) {
          IndustrySector oSector = (IndustrySector) oNewIndustryGroupSector;
          String sNewGroupUID = oSector.getIndustryGroupUID();
          if (sNewGroupUID.equals(oCurrentNode.getItemId())) {
            CRMControl.getCRMFrame().handleError(translate("LAB0935") +
                                                 " " + translate("LAB0936") +
                                                 " " + oCurrentNode.getName() +
                                                 " " + translate("LAB0927"));
            return false;
          }
        }
      }
      else {

        // Don't allow new top level item if sub-item with same group exists
        if (oNewIndustryGroupSector.getType().equals("G")) {
          IndustryGroup oGroup = CRMControl.getDataSource().getIndustryGroup(oNewIndustryGroupSector.
              getUID());
          List oSectorList = oGroup.getIndustrySectors();
          for (int i = 0; i < oSectorList.size(); i++) {
            IndustrySector oSector = (IndustrySector) oSectorList.get(i);
            if (oSector.getUID().equals(oCurrentNode.getItemId())) {
              CRMControl.getCRMFrame().handleError(translate("LAB0935") +
                                                   " " + translate("LAB0937") +
                                                   " " + oCurrentNode.getName() +
                                                   translate("LAB0938"));
              return false;
            }
          }
        }
      }
    }

    // Now get all the children nodes and validate
    if (mbNewNode) {
      // No need to do anything for a new node
    }
    else {
      Enumeration oCurrentNodeEnum = moTreeNode.children();
      while (oCurrentNodeEnum.hasMoreElements()) {
        DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oCurrentNodeEnum.nextElement();
        if (! (validateIndustrySubNodes(oNode, oNewIndustryGroupSector))) {
          CRMControl.getCRMFrame().handleError(translate("LAB0935") +
                                               " " + translate("LAB0939") + " " +
                                               translate("LAB0940") + " " +
                                               sName + ".");
          return false;
        }
      }
    }

    if (!createStrategyNode(oNewIndustryGroupSector.getType())) {
      return false;
    }
    moCurrentNode.setName(sName);
    moCurrentNode.setItemId(oNewIndustryGroupSector.getUID());
    StrategyNode oNode = (StrategyNode) moStrategyNodeMap.get(moCurrentNode.getUID());
    oNode.setPercentage(moCurrentNode.getPercentage());
    return true;
  }

  /**
   * Validates the currenct node against the input Country.
   * @param oTreeNode DefaultMutableTreeNode of the current node.
   * @param oCountry Country Selected by the user.
   * @return boolean value for whether the current node is valid.
   */
  private boolean validateLocationSubNodes(DefaultMutableTreeNode oTreeNode, Country oCountry) {
    StrategyNode oCurrentNode = (StrategyNode) oTreeNode.getUserObject();
    if (! (validateNodeAgainstCountry(oCurrentNode, oCountry))) {
      return false;
    }

    Enumeration oCurrentNodeEnum = oTreeNode.children();
    while (oCurrentNodeEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oCurrentNodeEnum.nextElement();
      if (! (validateLocationSubNodes(oNode, oCountry))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Validates the current node against the input AssetGroup.
   * @param oTreeNode DefaultMutableTreeNode of the current node.
   * @param oAssetGroup AssetGroup selected by the user.
   * @return boolean value for whether the current node is valid.
   */
  private boolean validateAssetGroupSubNodes(DefaultMutableTreeNode oTreeNode,
                                             AssetGroup oAssetGroup) {
    StrategyNode oCurrentNode = (StrategyNode) oTreeNode.getUserObject();
    if (! (validateNodeAgainstAssetGroup(oCurrentNode, oAssetGroup))) {
      return false;
    }
    Enumeration oCurrentNodeEnum = oTreeNode.children();
    while (oCurrentNodeEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oCurrentNodeEnum.nextElement();
      if (! (validateAssetGroupSubNodes(oNode, oAssetGroup))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Validates the current node against the input IndustryGroupSector.
   * @param oTreeNode DefaultMutableTreeNode of the current node.
   * @param oIndustryGroupSector IndustryGroupSector selected by the user from the drop down.
   * @return boolean value for whether the current node is valid.
   */
  private boolean validateIndustrySubNodes(DefaultMutableTreeNode oTreeNode,
                                           IndustryGroupSector oIndustryGroupSector) {
    StrategyNode oCurrentNode = (StrategyNode) oTreeNode.getUserObject();
    if (! (validateNodeAgainstIndustrySector(oCurrentNode, oIndustryGroupSector))) {
      return false;
    }

    Enumeration oCurrentNodeEnum = oTreeNode.children();
    while (oCurrentNodeEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oCurrentNodeEnum.nextElement();
      if (! (validateIndustrySubNodes(oNode, oIndustryGroupSector))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Validates the specified node against the location selected by the user.
   * @param oCurrentNode StrategyNode for the current selected node.
   * @param oCountry Country just selected by the user.
   * @return boolean value for whether the node is valid.
   */
  private boolean validateNodeAgainstCountry(StrategyNode oCurrentNode, Country oCountry) {
    boolean bValidated = true;
    if (oCurrentNode.getItemCode().equals("P")) {
      bValidated = validateAssetNodeAgainstCountry(oCurrentNode, oCountry);
    }
    return bValidated;
  }

  /**
   * Validates the specified node against the asset group selected by the user.
   * @param oCurrentNode StrategyNode for the current selected node.
   * @param oAssetGroup AsetGroup just selected by the user.
   * @return boolean value for whether the node is valid.
   */
  private boolean validateNodeAgainstAssetGroup(StrategyNode oCurrentNode, AssetGroup oAssetGroup) {
    boolean bValidated = true;
    if (oCurrentNode.getItemCode().equals("P")) {
      bValidated = validateAssetNodeAgainstAssetGroup(oCurrentNode, oAssetGroup);
    }
    return bValidated;
  }

  /**
   * Validates the specified node against the industry group/sector selected by the user.
   * @param oCurrentNode StrategyNode for the current selected node.
   * @param oIndustryGroupSector IndustryGroupSector just selected by the user.
   * @return boolean value for whether the node is valid.
   */
  private boolean validateNodeAgainstIndustrySector(StrategyNode oCurrentNode,
                                                    IndustryGroupSector oIndustryGroupSector) {
    boolean bValidated = true;
    if (oCurrentNode.getItemCode().equals("P")) {
      bValidated = validateAssetNodeAgainstIndustrySector(oCurrentNode, oIndustryGroupSector);
    }
    return bValidated;
  }

  /**
   * Validates the asset node against the Location selected by the user.
   * @param oNode StrategyNode for the current selected node.
   * @param oCountry Country just selected by the user.
   * @return boolean value for whether the node is valid.
   */
  private boolean validateAssetNodeAgainstCountry(StrategyNode oNode, Country oCountry) {
    String sLocationId = oNode.getAssetLocationId();
    if (sLocationId.equals(oCountry.getUID())) {
      return true;
    }
    return false;
  }

  /**
   * Validates the asset node against the asset group selected by the user.
   * @param oNode StrategyNode for the current selected node.
   * @param oAssetGroup AssetGroup just selected by the user.
   * @return boolean value for whether the node is valid.
   */
  private boolean validateAssetNodeAgainstAssetGroup(StrategyNode oNode, AssetGroup oAssetGroup) {
    // The asset's group is the group of its asset type; an asset without a type is not valid here.
    String sAssetTypeId = oNode.getAssetTypeId();
    if (! (sAssetTypeId.equals("")) &&
        getDataSource().getAssetType(sAssetTypeId).getAssetGroup().getUID().equals(oAssetGroup.getUID())) {
      return true;
    }
    return false;
  }

  /**
   * Validates the asset node against the industry group/sector selected by the user.
   * @param oNode StrategyNode for the current selected node.
   * @param oIndustryGroupSector IndustryGroupSector just selected by the user.
   * @return boolean value for whether the node is valid.
   */
  private boolean validateAssetNodeAgainstIndustrySector(StrategyNode oNode,
      IndustryGroupSector oIndustryGroupSector) {
    String sIndustrySectorId = oNode.getAssetIndustrySectorId();
    if (sIndustrySectorId.equals(oIndustryGroupSector.getUID())) {
      return true;
    }
    else if (oIndustryGroupSector.getType().equals("G")) {
      IndustryGroup oIndustryGroup = (IndustryGroup) oIndustryGroupSector;
      List oList = oIndustryGroup.getIndustrySectors();
      for (int i = 0; i < oList.size(); i++) {
        IndustrySector oIndustrySector = (IndustrySector) oList.get(i);
        if (sIndustrySectorId.equals(oIndustrySector.getUID())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Updates the currency node.
   * @return boolean value for whether the node can be updated.
   */
  private boolean updateCurrencyNode() {
    Currency oNewCurrency = (Currency) cbCurrency.getSelectedItem();
    String sNewKey = oNewCurrency.getUID();
    String sName = oNewCurrency.getName();

    // Check for duplicate
    Enumeration oEnum = null;
    if (mbNewNode) {
      oEnum = moTreeNode.children();
    }
    else {
      oEnum = moTreeNode.getParent().children();
    }
    while (oEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oEnum.nextElement();
      StrategyNode oCurrentNode = (StrategyNode) oNode.getUserObject();

      if (! (mbNewNode) &&
          (oCurrentNode.getUID().equals(moCurrentNode.getUID()) ||
           oCurrentNode.getItemCode().equals("OTHER"))) {
        continue;
      }
      if (sNewKey.equals(oCurrentNode.getItemId())) {
        CRMControl.getCRMFrame().handleError(translate("LAB0934") + " " +
                                             oNewCurrency.getName() + " " +
                                             translate("LAB0927"));
        return false;
      }
    }

    // Now get all the children nodes and validate
    if (mbNewNode) {
      // No need to do anything for a new node
    }
    else if (!validateCurrencySubNodes(oNewCurrency.getCode(), moTreeNode)) {
      return false;
    }

    if (!createStrategyNode("C")) {
      return false;
    }
    moCurrentNode.setName(sName);
    moCurrentNode.setItemId(oNewCurrency.getUID());
    StrategyNode oNode = (StrategyNode) moStrategyNodeMap.get(moCurrentNode.getUID());
    oNode.setPercentage(moCurrentNode.getPercentage());
    return true;
  }

  /**
   * Validates the currency node against the sub-nodes of the selected node.
   * @param sCurrencyCode String for the selected currency.
   * @param oTreeNode DefaultMutableTreeNode for the current node.
   * @return boolean value for whether the currency code is valid.
   */
  private boolean validateCurrencySubNodes(String sCurrencyCode, DefaultMutableTreeNode oTreeNode) {
    for (Enumeration oEnum = oTreeNode.children(); oEnum.hasMoreElements(); ) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oEnum.nextElement();
      StrategyNode oCurrentNode = (StrategyNode) oNode.getUserObject();
      if (oCurrentNode.getItemCode().equals("P")) {
        // Compares each descendant asset's country currency with the chosen currency. Non-asset
        // nodes are searched recursively, but asset children are not.
        String sAssetCurrencyCode = getDataSource().getCountry(oCurrentNode.getAssetLocationId()).
            getCurrency().getCode();
        if (! (sCurrencyCode.equals(sAssetCurrencyCode))) {
          CRMControl.getCRMFrame().handleError(translate("LAB0949"));
          return false;
        }
      }
      else if (!validateCurrencySubNodes(sCurrencyCode, oNode)) {
        return false;
      }
    }
    return true;
  }

  private boolean updateUserDefinedCatergoryNode() {
    String sUserDefinedCatName = edUserCategory.getText();

    // Check for duplicate
    Enumeration oEnum = null;
    if (mbNewNode) {
      oEnum = moTreeNode.children();
    }
    else {
      oEnum = moTreeNode.getParent().children();
    }
    while (oEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oEnum.nextElement();
      StrategyNode oCurrentNode = (StrategyNode) oNode.getUserObject();
      if (! (mbNewNode) &&
          (oCurrentNode.getUID().equals(moCurrentNode.getUID()) ||
           oCurrentNode.getItemCode().equals("OTHER"))) {
        continue;
      }
      // User categories clash case-insensitively on the stored display code.
      if (sUserDefinedCatName.toLowerCase().equals(oCurrentNode.getAssetDisplayCode().toLowerCase())) {
        CRMControl.getCRMFrame().handleError(translate("LAB0948") +
                                             " " + sUserDefinedCatName + " " +
                                             translate("LAB0927"));
        return false;
      }
    }

    if (!createStrategyNode("U")) {
      return false;
    }
    moCurrentNode.setAssetDisplayCode(sUserDefinedCatName);
    moCurrentNode.setName(sUserDefinedCatName);
    // User categories have no reference item, so the id is fixed at "0".
    moCurrentNode.setItemId("0");
    StrategyNode oNode = (StrategyNode) moStrategyNodeMap.get(moCurrentNode.getUID());
    oNode.setPercentage(moCurrentNode.getPercentage());
    return true;
  }

  //**************************
  // UPDATE ASSET GROUP ITEM
  //**************************
  /**
   * Updates the asset group details for the current node.
   * @return boolean value for whether the node is valid.
   */
  private boolean updateAssetGroupNode() {
    AssetGroup oNewAssetGroup = (AssetGroup) cbAssetGroup.getSelectedItem();
    String sNewKey = oNewAssetGroup.getUID();
    String sName = oNewAssetGroup.getName();

    // Check for duplicate
    Enumeration oEnum = null;
    if (mbNewNode) {
      oEnum = moTreeNode.children();
    }
    else {
      oEnum = moTreeNode.getParent().children();
    }
    while (oEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oEnum.nextElement();
      StrategyNode oCurrentNode = (StrategyNode) oNode.getUserObject();
      if (! (mbNewNode) &&
          (oCurrentNode.getUID().equals(moCurrentNode.getUID()) ||
           oCurrentNode.getItemCode().equals("OTHER"))) {
        continue;
      }
      if (sNewKey.equals(oCurrentNode.getItemId())) {
        CRMControl.getCRMFrame().handleError(translate("LAB0932") +
                                             " " + oNewAssetGroup.getName() +
                                             " " + translate("LAB0927"));
        return false;
      }
    }

    // Now get all the children nodes and validate
    if (mbNewNode) {
      // No need to do anything for a new node
    }
    else {
      Enumeration oCurrentNodeEnum = moTreeNode.children();
      while (oCurrentNodeEnum.hasMoreElements()) {
        DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oCurrentNodeEnum.nextElement();
        if (! (validateAssetGroupSubNodes(oNode, oNewAssetGroup))) {
          CRMControl.getCRMFrame().handleError(translate("LAB0932") +
                                               " " + oNewAssetGroup.getName() +
                                               " " + translate("LAB0933"));
          return false;
        }
      }
    }

    if (!createStrategyNode("A")) {
      return false;
    }
    moCurrentNode.setName(sName);
    moCurrentNode.setItemId(oNewAssetGroup.getUID());
    StrategyNode oNode = (StrategyNode) moStrategyNodeMap.get(moCurrentNode.getUID());
    oNode.setPercentage(moCurrentNode.getPercentage());
    return true;
  }

  //**************************
  // UPDATE ASSET ITEM
  //**************************
  private void showAssetHasNoCountryUIDMessage() {
    CRMControl.getCRMFrame().handleError(translate("LAB0926") + " " +
                                         translate("LAB0931") + " " +
                                         translate("LAB0929"));
  }

  /**
   * Displays an error message to the user because the selected asset does not have a
   * specific industry group or sector defined.
   */
  private void showAssetHasNoIndustrySectorUIDMessage() {
    CRMControl.getCRMFrame().handleError(translate("LAB0926") + " " +
                                         translate("LAB0930") + " " +
                                         translate("LAB0929"));
  }

  /**
   * Displays an error message to the user because the selected asset does not have a
   * specific asset type defined.
   */
  private void showAssetHasNoAssetTypeUIDMessage() {
    CRMControl.getCRMFrame().handleError(translate("LAB0926") + " " +
                                         translate("LAB0928") + " " +
                                         translate("LAB0929"));
  }

  /**
   * Displays an error message to the user because the selected asset does not have a
   * specific currency.
   */
  private void showAssetHasNoCurrencyUIDMessage() {
    CRMControl.getCRMFrame().handleError(translate("LAB0926") + " " +
                                         translate("LAB0950") + " " +
                                         translate("LAB0929"));
  }

  /**
   * Displays an error message indicating that the asset is not valid.
   * @param oTreeNode DefaultMutableTreeNode representing the current node.
   */
  private void showAssetIsNotValid(DefaultMutableTreeNode oTreeNode) {
    CRMControl.getCRMFrame().handleError(translate("LAB1077") + " " + getBranchAsString(oTreeNode));
  }

  /**
   * Utility method to return the full branch path as a string starting at the input tree node.
   * @param oTreeNode DefaultMutableTreeNode indicating the start of the branch of path.
   * @return String representing the full path.
   */
  public String getBranchAsString(DefaultMutableTreeNode oTreeNode) {
    String sBranch = "";
    while (oTreeNode != null) {
      StrategyNode oStrategyNode = (StrategyNode) oTreeNode.getUserObject();
      if (oStrategyNode.getItemCode().equals("L")) { // LOCATION
        Country oCountry = CRMControl.getDataSource().getCountry(oStrategyNode.getItemId());
        if (sBranch.length() > 0) {
          sBranch = oCountry.getName() + "/" + sBranch;
        }
        else {
          sBranch = oCountry.getName();
        }
      }
      else if (oStrategyNode.getItemCode().equals("G")) { // Industry Group
        IndustryGroup oIndustryGroup = CRMControl.getDataSource().getIndustryGroup(oStrategyNode.
            getItemId());
        if (sBranch.length() > 0) {
          sBranch = oIndustryGroup.getName() + "/" + sBranch;
        }
        else {
          sBranch = oIndustryGroup.getName();
        }
      }
      else if (oStrategyNode.getItemCode().equals("S")) { // Industry Sector
        IndustrySector oIndustrySector = CRMControl.getDataSource().getIndustrySector(oStrategyNode.
            getItemId());
        if (sBranch.length() > 0) {
          sBranch = oIndustrySector.getName() + "/" + sBranch;
        }
        else {
          sBranch = oIndustrySector.getName();
        }
      }
      else if (oStrategyNode.getItemCode().equals("A")) { // Asset Group
        AssetGroup oAssetGroup = CRMControl.getDataSource().getAssetGroup(oStrategyNode.getItemId());
        if (sBranch.length() > 0) {
          sBranch = oAssetGroup.getName() + "/" + sBranch;
        }
        else {
          sBranch = oAssetGroup.getName();
        }
      }
      else if (oStrategyNode.getItemCode().equals("C")) { // Currency
        Currency oCurrency = CRMControl.getDataSource().getCurrencyByUID(oStrategyNode.getItemId());
        if (sBranch.length() > 0) {
          sBranch = oCurrency.getName() + "/" + sBranch;
        }
        else {
          sBranch = oCurrency.getName();
        }
      }

      oTreeNode = (DefaultMutableTreeNode) oTreeNode.getParent();
    }
    return sBranch;
  }

  /**
   * Validates a selected cash asset.
   * @return boolean value for whether the cash asset is valid.
   */
  private boolean validateCashAssetNode() {
    if (moCashAsset == null) {
      CRMControl.getCRMFrame().handleError(translate("LAB0917"));
      return false;
    }

    // Check for duplicate
    Enumeration oEnum = null;
    if (mbNewNode) {
      oEnum = moTreeNode.children();
    }
    else {
      oEnum = moTreeNode.getParent().children();
    }
    while (oEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oEnum.nextElement();
      StrategyNode oCurrentNode = (StrategyNode) oNode.getUserObject();

      String sUpdatedNodeAssetKey = moCashAsset.getCode();

      if (! (mbNewNode) &&
          (oCurrentNode.getUID().equals(moCurrentNode.getUID()) ||
           oCurrentNode.getItemCode().equals("OTHER"))) {
        continue;
      }

      String sAssetKey = oCurrentNode.getAssetDisplayCode();

      // A blank exchange code marks a sibling as a cash asset; a sibling with the same currency
      // code there is a duplicate.
      if ( (oCurrentNode.getAssetExchangeCode().equals("")) &&
          (sUpdatedNodeAssetKey.equals(sAssetKey))) {
        CRMControl.getCRMFrame()
            .handleError(translate("LAB0918") + " " +
                         translate("LAB0067") + " - " +
                         oCurrentNode.getAssetDisplayCode() + " " +
                         translate("LAB0927"));
        return false;
      }
    }

    // Check in hash set to make sure the asset hasn't been used elsewhere.
    Iterator oIterator = moStrategyAssetNodeSet.iterator();
    while (oIterator.hasNext()) {
      StrategyNode oStrategyNode = (StrategyNode) oIterator.next();
      if (! (oStrategyNode.getUID().equals(moCurrentNode.getUID())) &&
          (oStrategyNode.getAssetDisplayCode().equals(moCashAsset.getCode()))) {
        CRMControl.getCRMFrame()
            .handleError("Sorry, cannot update asset node as Currency (" +
                         moCashAsset.getCode() + ") " + translate("LAB0927"));
        return false;
      }
    }

    // Now validate against parents and siblings.
    boolean isValid = true;
    DefaultMutableTreeNode oTreeNode = moTreeNode;
    if (!mbNewNode) {
      oTreeNode = (DefaultMutableTreeNode) oTreeNode.getParent();
    }

    // Make sure there are no currency node parents/siblings i.e. are valid
    if (!oTreeNode.isRoot()) {
      Enumeration oSiblingEnum = oTreeNode.getParent().children();
      while (oSiblingEnum.hasMoreElements()) {
        DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oSiblingEnum.nextElement();
        if (oNode != oTreeNode) {
          StrategyNode oStrategyNode = (StrategyNode) oNode.getUserObject();
          String sItemId = oStrategyNode.getItemId();
          if ( (oStrategyNode.getItemCode().equals("C")) && (sItemId.equals(moCashAsset.getUID()))) {
            Currency oNodeCurrency = CRMControl.getDataSource().getCurrencyByUID(oStrategyNode.
                getItemId());
            CRMControl.getCRMFrame().handleError(
                translate("LAB0918") + " " +
                translate("LAB0067") + " " + translate("LAB0951") + " " +
                oNodeCurrency.getName());
            return false;
          }
        }
      }
    }

    while (oTreeNode != null) { // Check if that the asset is valid at this level
      StrategyNode oStratNode = (StrategyNode) oTreeNode.getUserObject();
      if (oStratNode.getItemCode().equals("L")) {
        // Within valid location
        Country oCountry = getDataSource().getCountry(oStratNode.getItemId());
        Currency oCurrency = oCountry.getCurrency();
        // The location's currency code must equal the cash asset's code.
        if (! (oCurrency.getCode().equals(moCashAsset.getCode()))) {
          showAssetIsNotValid(oTreeNode);
          return false;
        }
      }
      else if (oStratNode.getItemCode().equals("A")) {
        AssetGroup oAssetGroup = getDataSource().getAssetGroup(oStratNode.getItemId());
        // Under an asset group, only groups named "Cash At Call" or "Cash" accept a cash asset.
        // The names are compared literally.
        if (!oAssetGroup.getName().equals("Cash At Call") &&
            !oAssetGroup.getName().equals("Cash")) {
          showAssetIsNotValid(oTreeNode);
          return false;
        }
      }
      else if (oStratNode.getItemCode().equals("G") || oStratNode.getItemCode().equals("S")) {
        // A cash asset is never valid under an industry group/sector
        showAssetIsNotValid(oTreeNode);
        return false;
      }
      oTreeNode = (DefaultMutableTreeNode) oTreeNode.getParent();
    }
    return isValid;
  }

  /**
   * Updates the Cash Asset node.
   * @return boolean value for whther the updatre is successful.
   */
  private boolean updateCashAssetNode() {
    if (!createStrategyNode("Q")) {
      return false;
    }
    if (moCashAsset != null) {
      // Same remove and re-add around the change of the item id as for ordinary assets. The set is
      // later scanned by display code to find duplicate cash currencies.
      deleteStrategyNodeFromSet(moCurrentNode);
      moCurrentNode.setItemId(moCashAsset.getUID());
      moStrategyAssetNodeSet.add(moCurrentNode);
      moCurrentNode.setAssetDisplayCode(moCashAsset.getCode());
      moCurrentNode.setName(moCashAsset.getName());
    }
    StrategyNode oNode = (StrategyNode) moStrategyNodeMap.get(moCurrentNode.getUID());
    oNode.setPercentage(moCurrentNode.getPercentage());
    return true;
  }

  //**************************
  // UPDATE ASSET ITEM
  //**************************
  /**
   * Validates the entered asset.
   * @return boolean value for whether the entered and selected asset is valid.
   */
  private boolean validateAssetNode() {
    String sAssetCountryUID = "";
    String sAssetIndustryUID = "";
    String sAssetGroupUID = "";
    String sAssetTypeUID = "";
    String sCurrencyUID = "";

    // Full validation runs only when a search picked a new asset; otherwise an existing node just
    // needs an asset id already set.
    if (mbAssetChanged) {
      if (moAsset == null) {
        CRMControl.getCRMFrame().handleError(translate("LAB0917"));
        return false;
      }

      // Check for duplicate
      Enumeration oEnum = null;
      if (mbNewNode) {
        oEnum = moTreeNode.children();
      }
      else {
        oEnum = moTreeNode.getParent().children();
      }
      while (oEnum.hasMoreElements()) {
        DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oEnum.nextElement();
        StrategyNode oCurrentNode = (StrategyNode) oNode.getUserObject();

        // The duplicate key is the symbol text plus the exchange UID, while siblings use display
        // code plus exchange code. The two match only where an exchange's UID equals its code.
        String sUpdatedNodeAssetKey = edSymbol.getText() + moAsset.getExchange().getUID();

        if (! (mbNewNode) &&
            (oCurrentNode.getUID().equals(moCurrentNode.getUID()) ||
             oCurrentNode.getItemCode().equals("OTHER"))) {
          continue;
        }

        String sAssetKey = oCurrentNode.getAssetDisplayCode() + oCurrentNode.getAssetExchangeCode();

        if (sUpdatedNodeAssetKey.equals(sAssetKey)) {
          CRMControl.getCRMFrame()
              .handleError(translate("LAB0918") + " " +
                           oCurrentNode.getAssetDisplayCode() + " " +
                           translate("LAB0927"));
          return false;
        }
      }

      // Each classification missing from the asset leaves its UID empty, and an empty UID makes
      // the matching ancestor or sibling check report that the asset has no value for it.
      if (moAsset.getCountry() != null) {
        sAssetCountryUID = moAsset.getCountry().getUID();
      }
      if (moAsset.getIndustrySector() != null) {
        sAssetIndustryUID = moAsset.getIndustrySector().getUID();
      }
      if (moAsset.getType() != null) {
        sAssetTypeUID = moAsset.getType().getUID();
        AssetGroup oAssetGroup = CRMControl.getDataSource().getAssetType(sAssetTypeUID).getAssetGroup();
        sAssetGroupUID = oAssetGroup.getUID();
      }

      if (! (sAssetCountryUID.equals("")) && ! (moAsset.getCountry().getCurrencyUID().equals(""))) {
        sCurrencyUID = moAsset.getCountry().getCurrencyUID();
      }

      // Check in hash set to make sure the asset hasn't been used elsewhere.
      Iterator oIterator = moStrategyAssetNodeSet.iterator();
      while (oIterator.hasNext()) {
        StrategyNode oStrategyNode = (StrategyNode) oIterator.next();
        if (! (oStrategyNode.getUID().equals(moCurrentNode.getUID())) &&
            (oStrategyNode.getAssetId().equals(moAsset.getUID()))) {
          CRMControl.getCRMFrame()
              .handleError(translate("LAB0926") + " (" + moAsset.getCode() + ") " +
                           translate("LAB0927"));
          return false;
        }
      }

      // Now validate against parents and siblings.
      DefaultMutableTreeNode oTreeNode = moTreeNode;
      if (!mbNewNode) {
        oTreeNode = (DefaultMutableTreeNode) oTreeNode.getParent();
      }

      // Make sure there are no coutry node siblings i.e. are valid
      if (!oTreeNode.isRoot()) {
        Enumeration oSiblingEnum = oTreeNode.getParent().children();
        while (oSiblingEnum.hasMoreElements()) {
          DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oSiblingEnum.nextElement();
          if (oNode != oTreeNode) {
            StrategyNode oStrategyNode = (StrategyNode) oNode.getUserObject();
            String sItemId = oStrategyNode.getItemId();
            if (oStrategyNode.getItemCode().equals("L")) {
              if (sAssetCountryUID.equals("")) {
                showAssetHasNoCountryUIDMessage();
                return false;
              }
              if (sItemId.equals(sAssetCountryUID)) {
                showAssetInvalidDialog(moAsset, oTreeNode);
                return false;
              }
            }
            else if (oStrategyNode.getItemCode().equals("G") ||
                     oStrategyNode.getItemCode().equals("S")) {
              if (sAssetIndustryUID.equals("")) {
                showAssetHasNoIndustrySectorUIDMessage();
                return false;
              }

              if (sItemId.equals(sAssetIndustryUID)) {
                showAssetInvalidDialog(moAsset, oTreeNode);
                return false;
              }
              else if (oStrategyNode.getItemCode().equals("G")) {
                IndustryGroup oIndustryGroup = CRMControl.getDataSource().getIndustryGroup(sItemId);
                List oList = oIndustryGroup.getIndustrySectors();
                for (int i = 0; i < oList.size(); i++) {
                  IndustrySector oIndustrySector = (IndustrySector) oList.get(i);
                  if (oIndustrySector.getUID().equals(sAssetIndustryUID)) {
                    showAssetInvalidDialog(moAsset, oTreeNode);
                    return false;
                  }
                }
              }
            }
            else if (oStrategyNode.getItemCode().equals("C")) {
              if (sCurrencyUID.equals("")) {
                showAssetHasNoCurrencyUIDMessage();
                return false;
              }
              if (sItemId.equals(sCurrencyUID)) {
                showAssetInvalidDialog(moAsset, oTreeNode);
                return false;
              }
            }
            else if (oStrategyNode.getItemCode().equals("A")) {
              if (sAssetGroupUID.equals("")) {
                showAssetHasNoAssetTypeUIDMessage();
                return false;
              }
              if (oStrategyNode.getItemId().equals(sAssetGroupUID)) {
                showAssetInvalidDialog(moAsset, oTreeNode);
                return false;
              }
            }
          }
        }
      }

      // Walks up to the root; every classifying ancestor (location, industry, asset group,
      // currency) must match the asset, and a group also accepts any of its sectors.
      while (oTreeNode != null) { // Check if that the asset is valid at this level
        StrategyNode oStratNode = (StrategyNode) oTreeNode.getUserObject();
        if (oStratNode.getItemCode().equals("L")) {
          // Within valid location
          if (sAssetCountryUID.equals("")) {
            showAssetHasNoCountryUIDMessage();
            return false;
          }
          if (! (oStratNode.getItemId().equals(sAssetCountryUID))) {
            showAssetInvalidDialog(moAsset, oTreeNode);
            return false;
          }
        }
        else if (oStratNode.getItemCode().equals("G") || oStratNode.getItemCode().equals("S")) {
          // Within valid group/sector
          if (sAssetIndustryUID.equals("")) {
            showAssetHasNoIndustrySectorUIDMessage();
            return false;
          }
          String sIndustryItemId = oStratNode.getItemId();
          boolean bIndustryValid = false;
          if (! (sIndustryItemId.equals(sAssetIndustryUID))) {
            if (oStratNode.getItemCode().equals("G")) {
              IndustryGroup oIndustryGroup = CRMControl.getDataSource().getIndustryGroup(
                  sIndustryItemId);
              List oList = oIndustryGroup.getIndustrySectors();
              for (int i = 0; i < oList.size(); i++) {
                IndustrySector oIndustrySector = (IndustrySector) oList.get(i);
                if (oIndustrySector.getUID().equals(sAssetIndustryUID)) {
                  bIndustryValid = true;
                  break;
                }
              }
            }
          }
          else {
            bIndustryValid = true;
          }

          if (!bIndustryValid) {
            showAssetInvalidDialog(moAsset, oTreeNode);
            return false;
          }

        }
        else if (oStratNode.getItemCode().equals("A")) {
          // Within valid asset group
          if (sAssetGroupUID.equals("")) {
            showAssetHasNoAssetTypeUIDMessage();
            return false;
          }
          if (! (oStratNode.getItemId().equals(sAssetGroupUID))) {
            showAssetInvalidDialog(moAsset, oTreeNode);
            return false;
          }
        }
        else if (oStratNode.getItemCode().equals("C")) {
          // Check against currency
          if (sCurrencyUID.equals("")) {
            showAssetHasNoCurrencyUIDMessage();
            return false;
          }
          if (! (oStratNode.getItemId().equals(sCurrencyUID))) {
            showAssetInvalidDialog(moAsset, oTreeNode);
            return false;
          }
        }
        oTreeNode = (DefaultMutableTreeNode) oTreeNode.getParent();
      }
    }
    else {
      if (moCurrentNode.getAssetId().equals("")) {
        CRMControl.getCRMFrame().handleError(translate("LAB0917"));
        return false;
      }
    }
    return true;
  }

  /**
   * Displayg the asset invalid dialog.
   * @param oAsset AssetData of the entered asset.
   * @param oTreeNode DefaultMutableTreeNode of the current selected node.
   */
  private void showAssetInvalidDialog(AssetData oAsset, DefaultMutableTreeNode oTreeNode) {
    AssetInvalidDialog oDialog = new AssetInvalidDialog(CRMControl.getCRMFrame(),
        translate("LAB0637"), true);
    GUIManager.centerInParent(oDialog);
    oDialog.setAsset(oAsset);
    oDialog.setTreeNode(oTreeNode);
    oDialog.setVisible(true);
  }

  /**
   * Updates the current tree node with the entered asset details.
   * @return boolean value for whether th udpdate is successful.
   */
  private boolean updateAssetNode() {
    if (!createStrategyNode("P")) {
      return false;
    }
    if (moAsset != null) {
      String sAssetCountryUID = "";
      String sAssetIndustryUID = "";
      String sAssetGroupUID = "";
      String sAssetTypeUID = "";
      String sCurrencyUID = "";

      if (moAsset.getCountry() != null) {
        sAssetCountryUID = moAsset.getCountry().getUID();
      }
      if (moAsset.getIndustrySector() != null) {
        sAssetIndustryUID = moAsset.getIndustrySector().getUID();
      }
      if (moAsset.getType() != null) {
        sAssetTypeUID = moAsset.getType().getUID();
        AssetGroup oAssetGroup = CRMControl.getDataSource().getAssetType(sAssetTypeUID).getAssetGroup();
        sAssetGroupUID = oAssetGroup.getUID();
      }

      if (! (sAssetCountryUID.equals("")) && ! (moAsset.getCountry().getCurrencyUID().equals(""))) {
        sCurrencyUID = moAsset.getCountry().getCurrencyUID();
      }

      // Takes the node out of the asset set before its asset fields change and adds it back
      // afterwards, so that set lookups see the current asset. Duplicate checks elsewhere scan
      // this set by asset id.
      deleteStrategyNodeFromSet(moCurrentNode);
      moCurrentNode.setAssetId(moAsset.getUID());
      moCurrentNode.setAssetIndustrySectorId(sAssetIndustryUID);
      moCurrentNode.setAssetTypeId(sAssetTypeUID);
      moCurrentNode.setAssetIsin(moAsset.getISIN());
      moCurrentNode.setAssetLocationId(sAssetCountryUID);
      moStrategyAssetNodeSet.add(moCurrentNode);
      moCurrentNode.setAssetDisplayCode(edSymbol.getText());
      moCurrentNode.setName(edAssetDescription.getText());
      moCurrentNode.setAssetExchangeCode(((ExchangeData) cbExchange.getSelectedItem()).getCode());
    }
    StrategyNode oNode = (StrategyNode) moStrategyNodeMap.get(moCurrentNode.getUID());
    oNode.setPercentage(moCurrentNode.getPercentage());
    return true;
  }

  /**
   * Utility method to remove the specified node from the HashSet of asset nodes.
   * @param oStrategyNode StrategyNode to remove from the HashSet.
   */
  private void deleteStrategyNodeFromSet(StrategyNode oStrategyNode) {
    // Removal matches on UID rather than on object identity, so a different instance with the same
    // UID is also found. It returns after the first match.
    Iterator oIterator = moStrategyAssetNodeSet.iterator();
    while (oIterator.hasNext()) {
      StrategyNode oTempStrategyNode = (StrategyNode) oIterator.next();
      if (oTempStrategyNode.getUID().equals(oStrategyNode.getUID())) {
        moStrategyAssetNodeSet.remove(oTempStrategyNode);
        return;
      }
    }
  }

  /**
   * Utility method to insert a new strategy node into the tree.
   * @param sNodeType String representing the type of node.
   * @return boolean value for whether this is successful
   */
  private boolean createStrategyNode(String sNodeType) {
    // A new node is attached under moTreeNode, which holds the parent while adding, and then
    // becomes moCurrentNode. The percentage check runs first so that a rejected value never adds a
    // tree node.
    if (mbNewNode) {
      if (! (validatePercentagesForNewNode(moCurrentNode.getStrategyVersionId()))) {
        return false;
      }
      StrategyNode oStrategyNode = createStrategyNode(moTreeNode);
      // New nodes get a placeholder UID from StrategyUtils until they are stored.
      oStrategyNode.setUID(StrategyUtils.getDummyUID());
      oStrategyNode.setItemCode(sNodeType);
      oStrategyNode.setTimestamp(new java.util.Date());
      oStrategyNode.setStrategyVersionId(moCurrentNode.getStrategyVersionId());
      double dPercentAlloc = M2Formatter.parseNumber(edPercentAllocated.getText());
      // Stores the parsed double as text, so "25" is kept as "25.0".
      String sPercentAlloc = String.valueOf(dPercentAlloc);
      oStrategyNode.setPercentage(sPercentAlloc);
      moStrategyNodeMap.put(oStrategyNode.getUID(), oStrategyNode);
      moCurrentNode = oStrategyNode;
    }
    else {
      if (! (validatePercentagesForExistingNode(moCurrentNode))) {
        return false;
      }
      double dPercentAlloc = M2Formatter.parseNumber(edPercentAllocated.getText());
      String sPercentAlloc = String.valueOf(dPercentAlloc);
      moCurrentNode.setPercentage(sPercentAlloc);
      // An existing node may change type, as with G to S when a sector replaces a group.
      moCurrentNode.setItemCode(sNodeType);
    }
    return true;
  }

  //**************************
  // UPDATE  ITEM (Parent)
  //**************************
  /**
   * Event handler invoked when the user clicks the 'Update Item' button.
   * @param e ActionEvent representing the causing event.
   */
  public void pbUpdateItem_actionPerformed(ActionEvent e) {
    String sPercentAllocated = edPercentAllocated.getText();
    if (sPercentAllocated.equals("")) {
      CRMControl.getCRMFrame().handleError(translate("LAB0916"));
      edPercentAllocated.requestFocus();
      return;
    }

    try {
      double dPercentage = M2Formatter.parseNumber(sPercentAllocated);
      if (dPercentage == 0) {
        CRMControl.getCRMFrame().handleError(translate("LAB0915"));
        edPercentAllocated.requestFocus();
        return;
      }
    }
    catch (NumberFormatException ex) {
      CRMControl.getCRMFrame().handleError(translate("LAB0914"));
      edPercentAllocated.requestFocus();
      return;
    }

    if (! (cbItemType.getSelectedItem() instanceof RefItem)) {
      CRMControl.getCRMFrame().handleError(translate("LAB0994"));
      cbItemType.requestFocus();
      return;
    }
    RefItem oRefItem = (RefItem) cbItemType.getSelectedItem();
    String sItemType = oRefItem.getCode();
    if (sItemType.equals("P")) {
      if (moAsset == null && !mbAssetSelected) {
        if (moCashAsset != null || mbCashAssetSelected) {
          if (!validateCashAssetNode()) {
            return;
          }
          if (!updateCashAssetNode()) {
            return;
          }
        }
      }
      else {
        if (!validateAssetNode()) {
          return;
        }
        if (!updateAssetNode()) {
          return;
        }
      }
    }
    else if (sItemType.equals("G") || sItemType.equals("S")) {
      if (!updateIndustryGroupSectorNode()) {
        return;
      }
    }
    else if (sItemType.equals("L")) {
      if (!updateLocationNode()) {
        return;
      }
    }
    else if (sItemType.equals("C")) {
      if (!updateCurrencyNode()) {
        return;
      }
    }
    else if (sItemType.equals("A")) {
      if (!updateAssetGroupNode()) {
        return;
      }
    }
    else if (sItemType.equals("U")) {
      if (!updateUserDefinedCatergoryNode()) {
        return;
      }
    }

    mbNewNode = false;
    pbUpdateItem.setEnabled(false);
    pbCancelItem.setEnabled(false);
    pbDeleteItem.setEnabled(false);
    clearStrategyDetails(false);
    moParent.modified();
    moParent.refresh();
  }

  /**
   * Updates all the percentage values for a model branch.
   * @param oNode StrategyNode for the current selected node.
   */
  private void updatePercentages(StrategyNode oNode) {
    DefaultMutableTreeNode oParent = null;
    if (mbNewNode) {
      oParent = moTreeNode;
    }
    else {
      oParent = (DefaultMutableTreeNode) moTreeNode.getParent();
    }
    Enumeration oEnum = oParent.children();
    DefaultMutableTreeNode oOtherTreeNode = null;
    // Sums every sibling except the given node and the OTHER placeholder, so OTHER can be set to
    // the remainder. Example: siblings at 30 and 45 leave OTHER at 25.
    BigDecimal totalNotIncludingParamNode = new BigDecimal("0");

    StrategyNode oCurrentNode;
    while (oEnum.hasMoreElements()) {
      DefaultMutableTreeNode oCurrentTreeNode = (DefaultMutableTreeNode) oEnum.nextElement();
      oCurrentNode = (StrategyNode) oCurrentTreeNode.getUserObject();
      if (oCurrentNode.getItemCode().equals("OTHER")) {
        oOtherTreeNode = oCurrentTreeNode;
        continue;
      }

      if (oCurrentNode != oNode) {
        totalNotIncludingParamNode = totalNotIncludingParamNode.add(new
            BigDecimal(oCurrentNode.getPercentage()));
      }
    }
    // With no OTHER node, one is created only when the remaining siblings are non-zero; an empty
    // branch gets no placeholder.
    if (oOtherTreeNode == null) {
      if (totalNotIncludingParamNode.doubleValue() != 0) {
        StrategyNode oNewNode = createOtherStrategyNode(oParent, oNode.getStrategyVersionId());
        oNewNode.setPercentage(new BigDecimal("100").subtract(totalNotIncludingParamNode).toString());
      }
    }
    else {
      // Siblings already sum to exactly 100, so the OTHER node has no remainder left and is
      // removed with its subtree.
      if (totalNotIncludingParamNode.doubleValue() == 100) {
        deleteTreeSubNodes(oOtherTreeNode);
        oOtherTreeNode.removeFromParent();
      }
      else {
        StrategyNode oOtherNode = (StrategyNode) oOtherTreeNode.getUserObject();
        oOtherNode.setPercentage(new BigDecimal("100").subtract(totalNotIncludingParamNode).
                                 toString());
      }
    }
  }

  /**
   * Validates the percentage value for a new node.
   * @param sVersionID String for the current model version.
   * @return boolean value for whether the percentage is valid.
   */
  private boolean validatePercentagesForNewNode(String sVersionID) {
    Enumeration oEnum = moTreeNode.children();
    DefaultMutableTreeNode oOtherNode = null;
    // The entered text is parsed straight into BigDecimal, so values with grouping characters
    // throw NumberFormatException here instead of going through M2Formatter.parseNumber.
    BigDecimal total = new BigDecimal(edPercentAllocated.getText());
    BigDecimal totalNotIncludingNewNode = new BigDecimal("0");

    while (oEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oEnum.nextElement();
      StrategyNode oCurrentNode = (StrategyNode) oNode.getUserObject();
      if (oCurrentNode.getItemCode().equals("OTHER")) {
        oOtherNode = oNode;
        continue;
      }

      totalNotIncludingNewNode = totalNotIncludingNewNode.add(new BigDecimal(oCurrentNode.
          getPercentage()));
      total = total.add(new BigDecimal(oCurrentNode.getPercentage()));
    }

    // Exactly 100 drops any OTHER node, below 100 creates or resizes OTHER to the remainder, and
    // above 100 rejects the entry. Example: existing 60 plus new 30 leaves OTHER at 10.
    if (total.doubleValue() == 100) {
      if (oOtherNode == null) {
        return true;
      }
      // The removed OTHER tree node is not taken out of moStrategyNodeMap here, unlike the
      // existing-node path.
      oOtherNode.removeFromParent();
    }
    else if (total.doubleValue() < 100) {
      if (oOtherNode == null) {
        StrategyNode oNode = createOtherStrategyNode(moTreeNode, sVersionID);
        oNode.setPercentage(new BigDecimal("100").subtract(total).toString());
      }
      else {
        StrategyNode oNode = (StrategyNode) oOtherNode.getUserObject();
        oNode.setPercentage(new BigDecimal("100").subtract(total).toString());
      }
    }
    else if (total.doubleValue() > 100) {
      // The reported figure is 100 minus the new total, so it comes out negative and shows by how
      // much the entry exceeds 100.
      CRMControl.getCRMFrame().handleError(translate("LAB0912") + "  " +
                                           translate("LAB0913") +
                                           new BigDecimal("100").subtract(total).toString() + ".");
      edPercentAllocated.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Validates the percentage value for an existing node.
   * @param oNewNode StrategyNode for the selected node.
   * @return boolean value for whether the percentage is valid.
   */
  private boolean validatePercentagesForExistingNode(StrategyNode oNewNode) {
    Enumeration oEnum = moTreeNode.getParent().children();
    DefaultMutableTreeNode oOtherNode = null;
    // The total is summed as BigDecimal, so a decimal sum such as 33.3 + 33.3 + 33.4 compares equal
    // to 100.
    double dTotal = M2Formatter.parseNumber(edPercentAllocated.getText());
    BigDecimal total = BigDecimal.valueOf(dTotal);
    double dTotalNotIncludingNewNode = 0;
    while (oEnum.hasMoreElements()) {
      DefaultMutableTreeNode oNode = (DefaultMutableTreeNode) oEnum.nextElement();
      StrategyNode oCurrentNode = (StrategyNode) oNode.getUserObject();
      if (oCurrentNode.getItemCode().equals("OTHER")) {
        oOtherNode = oNode;
        continue;
      }

      // The edited node is matched by UID so that its old stored percentage is replaced by the
      // entered value.
      if (!oCurrentNode.getUID().equals(oNewNode.getUID())) {
        dTotalNotIncludingNewNode += Double.parseDouble(oCurrentNode.getPercentage());
        total = total.add(new BigDecimal(oCurrentNode.getPercentage()));
      }
    }
    dTotal = total.doubleValue();

    if (dTotal == 100) {
      if (oOtherNode == null) {
        return true;
      }
      deleteTreeSubNodes(oOtherNode);
      oOtherNode.removeFromParent();
    }
    else if (dTotal < 100) {
      if (oOtherNode == null) {
        StrategyNode oNode = createOtherStrategyNode( (DefaultMutableTreeNode) moTreeNode.
            getParent(), oNewNode.getStrategyVersionId());
        oNode.setPercentage(String.valueOf(100 - dTotal));
        // Copies the OTHER percentage into the map entry for the same UID so that the map and the
        // tree stay in step.
        StrategyNode oN = (StrategyNode) moStrategyNodeMap.get(oNode.getUID());
        oN.setPercentage(oNode.getPercentage());
      }
      else {
        StrategyNode oNode = (StrategyNode) oOtherNode.getUserObject();
        oNode.setPercentage(String.valueOf(100 - dTotal));
        StrategyNode oN = (StrategyNode) moStrategyNodeMap.get(oNode.getUID());
        oN.setPercentage(oNode.getPercentage());
      }
    }
    else if (dTotal > 100) {
      // Unlike the new-node path, this message reports the room left for the node, 100 minus its
      // siblings. Example: siblings 70 give 30.
      CRMControl.getCRMFrame().handleError(translate("LAB0912") + "  " +
                                           translate("LAB0913") +
                                           (100 - dTotalNotIncludingNewNode) + ".");
      edPercentAllocated.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Creates a new StrategyNode, as an 'Other' category, for the specified parentnode .
   * @param oParentNode DefaultMutableTreeNode of the parent node.
   * @param sStrategyVersionID String for the model version ID.
   * @return StrategyNode for the newly created node.
   */
  private StrategyNode createOtherStrategyNode(DefaultMutableTreeNode oParentNode,
                                               String sStrategyVersionID) {
    StrategyNode oNode = createStrategyNode(oParentNode);
    oNode.setUID(StrategyUtils.getDummyUID());
    oNode.setItemCode("OTHER");
    oNode.setName("Other");
    oNode.setTimestamp(new java.util.Date());
    oNode.setStrategyVersionId(sStrategyVersionID);
    moStrategyNodeMap.put(oNode.getUID(), oNode);
    return oNode;
  }

  /**
   * Utility method to create a new StrategyNode.
   * @param oParentNode DefaultMutableTreeNode for the parent of this node.
   * @return StrategyNode representing the newly created node.
   */
  private StrategyNode createStrategyNode(DefaultMutableTreeNode oParentNode) {
    StrategyNode oNewNode = CRMControl.getDataSource().createStrategyNode();
    StrategyNode oCurrentNode = (StrategyNode) oParentNode.getUserObject();
    oNewNode.setParentNodeId(oCurrentNode.getUID());
    DefaultMutableTreeNode oNewTreeNode = new DefaultMutableTreeNode(oNewNode);
    oParentNode.add(oNewTreeNode);
    return oNewNode;
  }

  /**
   * Event handler invoked when user changes the selected item in the location drop down.
   * @param e ActionEvent expressing the causing event.
   */
  void cbLocation_actionPerformed(ActionEvent e) {
    modifiedNode();
  }

  /**
   * Event handler invoked when user changes the selected item in the asset group drop down.
   * @param e ActionEvent expressing the causing event.
   */
  void cbAssetGroup_actionPerformed(ActionEvent e) {
    modifiedNode();
  }

  /**
   * Event handler invoked when user changes the selected item in the currency drop down.
   * @param e ActionEvent expressing the causing event.
   */
  void cbCurrency_actionPerformed(ActionEvent e) {
    modifiedNode();
  }

  /**
   * Event handler invoked when a key is released within the user defined category field.
   * @param e KeyEvent expressing the causing event.
   */
  public void edUserCategory_keyReleased(KeyEvent e) {
    modifiedNode();
  }

  /**
   * Utility method used to return a handle to the M2DataSource
   * @return M2DataSource associated with this panel.
   */
  private M2DataSource getDataSource() {
    return CRMControl.getDataSource();
  }

  /**
   * Event handler invoked when user changes the selected item in the item type drop down.
   * @param e ActionEvent expressing the causing event.
   */
  void cbItemType_actionPerformed(ActionEvent e) {
    RefItem oRefItem = null;

    if (cbItemType.getSelectedItem() instanceof RefItem) {
      oRefItem = (RefItem) cbItemType.getSelectedItem();
    }

    if (oRefItem != null) {
      if (oRefItem.getCode().equals("P")) {
        edAssetDescription.setText("");
        edSymbol.setText("");
        cbExchange.setEnabled(mbMaintainStrategies);
        pbSearchByName.setEnabled(mbMaintainStrategies);
        pbSearchByCode.setEnabled(mbMaintainStrategies);
        edSymbol.setEnabled(mbMaintainStrategies);
        showAssetDetails();
        oInstructionPanel.setText(9);
        Exchange oUserDefaultExchange = getDataSource().getUser().getDefaultExchange();
        cbExchange.setSelectedItem(ExchangeData.getByCode(oUserDefaultExchange.getCode()));
      }
      else if (oRefItem.getCode().equals("C")) {
        cbCurrency.setSelectedIndex(0);
        showCurrencyDetails();
        oInstructionPanel.setText(11);
      }
      else if (oRefItem.getCode().equals("L")) {
        cbLocation.setSelectedIndex(0);
        showLocationDetails();
        oInstructionPanel.setText(13);
      }
      else if (oRefItem.getCode().equals("G")) {
        cbIndustryGroupSector.setSelectedIndex(0);
        showIndustryGroupSectorDetails();
        oInstructionPanel.setText(12);
      }
      else if (oRefItem.getCode().equals("A")) {
        cbAssetGroup.setSelectedIndex(0);
        showAssetGroupDetails();
        oInstructionPanel.setText(10);
      }
      else if (oRefItem.getCode().equals("U")) {
        edUserCategory.setText("");
        showUserDefinedCategoryDetails();
        oInstructionPanel.setText(14);
      }
    }
    else {
      hideItemDetailFields();
      oInstructionPanel.setText(8);
    }
    pbUpdateItem.setEnabled(false);
  }

  /**
   * Event handler invoked when user changes the selected item in the industry group/sector drop down.
   * @param e ActionEvent expressing the causing event.
   */
  void cbIndustryGroupSector_actionPerformed(ActionEvent e) {
    modifiedNode();
  }

  /**
   * Event handler invoked when the user provides a value in the percentage field.
   * @param e ActionEvent expressing the causing event.
   */
  void edPercentAllocated_actionPerformed(ActionEvent e) {
    modifiedNode();
  }

  /**
   * Utility method to return the percentage of the whole model represented by a tree node,
   * i.e. the node's own percentage applied to the percentages of all its ancestors.
   * @param oChildNode TreeNode
   * @return double value representing the cumulative percentage.
   */
  private double getPercentageFromTreeNodesParent(TreeNode oChildNode) {
    // Recursive form of the same product: the root contributes 100 and each level scales by its
    // own percentage/100. Example: root 100, child 40, grandchild 50 gives 100*0.40*0.50 = 20.
    double dResult = 0;
    TreeNode oParentTreeNode = oChildNode.getParent();
    if (oParentTreeNode != null) {
      double dPercent = getPercentageFromTreeNodesParent(oParentTreeNode);
      DefaultMutableTreeNode oTreeNode = (DefaultMutableTreeNode) oChildNode;
      StrategyNode oNode = (StrategyNode) oTreeNode.getUserObject();
      double d = Double.parseDouble(oNode.getPercentage());
      dResult = dPercent * (d / 100);
    }
    else {
      dResult = 100;
    }
    return dResult;
  }

  /**
   * Event handler invoked when user leaves the percentage allocated field.
   * @param e FocusEvent expressing the causing event.
   */
  void edPercentAllocated_focusLost(FocusEvent e) {
    double dPercentage = 0;

    // For a new node the edited node is the parent-to-be, so its own share is folded in; for an
    // existing node only the ancestors of its parent are counted.
    if (moTreeNode.getParent() != null) {
      dPercentage = getPercentageFromTreeNodesParent(moTreeNode.getParent());
      if (mbNewNode) {
        DefaultMutableTreeNode oTreeNode = moTreeNode;
        StrategyNode oNode = (StrategyNode) oTreeNode.getUserObject();
        dPercentage = dPercentage * ( (Double.parseDouble(oNode.getPercentage()) / 100));
      }
    }
    else {
      if (mbNewNode) {
        DefaultMutableTreeNode oTreeNode = moTreeNode;
        StrategyNode oNode = (StrategyNode) oTreeNode.getUserObject();
        dPercentage = Double.parseDouble(oNode.getPercentage());
      }
      else {
        dPercentage = 100;
      }
    }

    double dNewNodePercentage = M2Formatter.parseNumber(edPercentAllocated.getText());
    // Example: with 20 available above this node and 25 entered, the total share shown is 20*0.25
    // = 5.
    double dPercentageOfTotal = dPercentage * ( (dNewNodePercentage / 100));
    edPercentAllocated.setText(M2Formatter.formatPercent2(edPercentAllocated.getText()));
    laPercentofTotalStratValue.setText(M2Formatter.formatPercent2(Double.toString(dPercentageOfTotal)));
  }

  /**
   * Updates the state of the update button to indicate we are modifying the model.
   */
  private void modifiedNode() {
    pbUpdateItem.setEnabled(true);
    pbCancelItem.setEnabled(true);
    // Resets the tracker's flag so that the next edit to the percentage field notifies again.
    moModificationMgr.setModified(false);
  }

  /**
   * Event handler invoked when modification state changes.
   * @param bModified boolean value for the current state of modification.
   */
  public void modificationStateChanged(boolean bModified) {
    modifiedNode();
  }

  /**
   * Convenience method to translate a particular identifier into the current locale language.
   * @param sIdentifier String for the identifier to translate.
   * @return String for the translated text.
   */
  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  /**
   * Event handler indicating that the language has been changed.
   * @param sLanguageCode String for the label identifier.
   */
  public void languageSet(String sLanguageCode) {
    internationalize();
    initExchanges();
  }

  /**
   * Updates the language within the attached components.
   */
  private void internationalize() {
    laItemDetails.setText(translate("LAB0828"));
    laItemType.setText(translate("LAB0122"));
    laCurrency.setText(translate("LAB0067"));
    laLocation.setText(translate("LAB0125"));
    laAssetGroup.setText(translate("LAB0024"));
    laUserDefinedCategory.setText(translate("LAB0947"));
    laIndustryGroupSector.setText(translate("LAB0252"));
    laSearch.setText(translate("LAB0189"));
    pbSearchByName.setText(translate("LAB0376"));
    pbSearchByCode.setText(translate("LAB0375"));
    laPercentAllocated.setText(translate("LAB0156"));
    laPercentofTotalStrat.setText(translate("LAB0823"));
    laPercentSign2.setText(translate("LAB0248"));
    laPercentSign1.setText(translate("LAB0248"));
    pbAddSubItem.setText(translate("LAB0826"));
    pbDeleteItem.setText(translate("LAB0673"));
    pbCancelItem.setText(translate("LAB0031"));
    pbUpdateItem.setText(translate("LAB0827"));
    // These labels also act as the sentinel values in the exchange list, so they must be
    // translated before initExchanges adds them.
    msAllExchanges = translate("LAB1145");
    msCCyCashAsset = translate("LAB1146");
  }

  /**
   * Displays the Currency panel with a Currency Cash Asset drop down or the Asset panel.
   * @param bShow boolean value for the state of the currency display.
   */
  private void showCurrencyDetails(boolean bShow) {
    laSearch.setVisible(!bShow);
    pbSearchByCode.setVisible(!bShow);
    pbSearchByName.setVisible(!bShow);
    edSymbol.setVisible(!bShow);
    edAssetDescription.setVisible(!bShow);
    cbCashAsset.setVisible(bShow);
    pbUpdateItem.setEnabled(false);
    pbCancelItem.setEnabled(false);
  }

  /**
   *  Event handler invoked when a user changes the selected item in the cash asset drop down.
   */
  private void cbCashAsset_itemStateChanged() {
    moCashAsset = null;

    if (cbCashAsset.getSelectedItem() instanceof Currency) {
      moCashAsset = (Currency) cbCashAsset.getSelectedItem();
      modifiedNode();
    }
  }

  /**
   * No private asset search is offered from this panel, so null is returned.
   */
  public List privateAssetSearchInvoked(String criteria) {
    return null;
  }

  public void privateAssetSearchDisplayInvoked(String uid) {
    //Unused
  }

  public void currencySearched(String code) {

  }

  /**
   * Event handler invoked when selected item has changed in the exchange drop down.
   * @param e ItemEvent expressing the causing event.
   */
  public void cbExchange_itemStateChanged(ItemEvent e) {
    // Choosing the cash-asset entry swaps the symbol search for the currency list and clears any
    // searched asset; choosing "All Exchanges" only clears the asset.
    if (cbExchange.getSelectedItem() instanceof String &&
        ( (String) cbExchange.getSelectedItem()).equals(msCCyCashAsset)) {
      showCurrencyDetails(true);
      cbCashAsset_itemStateChanged();
      if (moAssetSearchComponent != null) {
        moAssetSearchComponent.clearAsset(false, false);
      }
    }
    else {
      showCurrencyDetails(false);
      if (cbExchange.getSelectedItem() instanceof String &&
          ( (String) cbExchange.getSelectedItem()).equals(msAllExchanges) &&
          moAssetSearchComponent != null) {
        moAssetSearchComponent.clearAsset(false, false);
      }
    }
  }

  public void assetSelected(AssetData oAssetData) {
    moLogger.debug("assetSelected " + oAssetData);
    mbAssetChanged = true;
    moAsset = oAssetData;
    if (oAssetData != null) {
      modifiedNode();
      // Validates at once so that a conflict is reported as soon as an asset is picked. The result
      // is ignored here because Update validates again.
      validateAssetNode();
    }
  }

  public void handleMessage(String sMessage) {
    getM2UserInterface().handleMessage(sMessage);
  }

  /**
   * Returns a handle to the M2UserInterface.
   * @return M2UserInterface attached to this component.
   */
  private M2UserInterface getM2UserInterface() {
    return CRMControl.getM2UserInterface();
  }

  private String getExchangeCode() {
    Exchange oExchange = getDataSource().getUser().getDefaultExchange();
    return oExchange.getCode();
  }

  private static final Logger moLogger = Logger.getLogger(StrategyNodeDetailsPanel.class);

}


/**
 * This class is a convenience class used to listening to keyevents from the
 * user defined category TextField.
 */
class StrategyNodeDetailsPanel_edUserCategory_keyAdapter extends java.awt.event.KeyAdapter {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_edUserCategory_keyAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
    adaptee.edUserCategory_keyReleased(e);
  }
}

/**
 * This class is a convenience class used to listen to action events from the
 * industry group/sector drop down.
 */
class StrategyNodeDetailsPanel_cbIndustryGroupSector_actionAdapter
    implements java.awt.event.ActionListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_cbIndustryGroupSector_actionAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cbIndustryGroupSector_actionPerformed(e);
  }
}

/**
 * This class is a connveinece class used to listen to action events from the
 * item type drop down.
 */
class StrategyNodeDetailsPanel_cbItemType_actionAdapter implements java.awt.event.ActionListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_cbItemType_actionAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cbItemType_actionPerformed(e);
  }
}

/**
 * This class is a convenient class used to listen to action events from the
 * currency drop down.
 */
class StrategyNodeDetailsPanel_cbCurrency_actionAdapter implements java.awt.event.ActionListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_cbCurrency_actionAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cbCurrency_actionPerformed(e);
  }
}

/**
 * This class is a convenient class used to listen to action events from the
 * asset group drop down.
 */
class StrategyNodeDetailsPanel_cbAssetGroup_actionAdapter
    implements java.awt.event.ActionListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_cbAssetGroup_actionAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cbAssetGroup_actionPerformed(e);
  }
}

/**
 * This class is a convenient class used to listen to action events from the
 * location drop down.
 */
class StrategyNodeDetailsPanel_cbLocation_actionAdapter implements java.awt.event.ActionListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_cbLocation_actionAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cbLocation_actionPerformed(e);
  }
}

/**
 * This class is a convenient class used to listen to focus events from the
 * percentage TextField.
 */
class StrategyNodeDetailsPanel_edPercentAllocated_focusAdapter
    extends java.awt.event.FocusAdapter {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_edPercentAllocated_focusAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.edPercentAllocated_focusLost(e);
  }
}

/**
 * This class is a convenient class used to listen to action events from the
 * percentage TextField.
 */
class StrategyNodeDetailsPanel_edPercentAllocated_actionAdapter
    implements java.awt.event.ActionListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_edPercentAllocated_actionAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.edPercentAllocated_actionPerformed(e);
  }
}

/**
 * This class is a convenient class used to listen to action events from the
 * 'Add Sub-Item' Button.
 */
class StrategyNodeDetailsPanel_pbAddSubItem_actionAdapter
    implements java.awt.event.ActionListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_pbAddSubItem_actionAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbAddSubItem_actionPerformed(e);
  }
}

/**
 * This class is a convenient class used to listen to action events from the
 * 'Delete Item' button.
 */
class StrategyNodeDetailsPanel_pbDeleteItem_actionAdapter
    implements java.awt.event.ActionListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_pbDeleteItem_actionAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbDeleteItem_actionPerformed(e);
  }
}

/**
 * This class is a convenient class used to listen to action events from the
 * 'Cancel Button.
 */
class StrategyNodeDetailsPanel_pbCancelItem_actionAdapter implements java.awt.event.ActionListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_pbCancelItem_actionAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbCancelItem_actionPerformed(e);
  }
}

class StrategyNodeDetailsPanel_cbExchange_itemAdapter implements java.awt.event.ItemListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_cbExchange_itemAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.cbExchange_itemStateChanged(e);
  }
}

/**
 * This class is a convenient class used to listen to action events from the
 * 'Update Item' Button.
 */
class StrategyNodeDetailsPanel_pbUpdateItem_actionAdapter
    implements java.awt.event.ActionListener {
  StrategyNodeDetailsPanel adaptee;

  StrategyNodeDetailsPanel_pbUpdateItem_actionAdapter(StrategyNodeDetailsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbUpdateItem_actionPerformed(e);
  }
}
