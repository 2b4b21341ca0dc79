/*
 * Compares a client's holdings with a chosen model version and lets the user propose buy and sell
 * lines. Refresh runs rebalance in a progress task. It fetches net holdings, prices the model's
 * assets and fills ReBalanceTableData, which holds the lines shown in tbReBalance. Clicking a row
 * copies that line into the detail form, and typing a quantity or a market value recomputes the
 * other field from the unit price. Save writes the change to the line, adds the difference to
 * every ancestor line and rebuilds the footer totals. Fields such as moSelectedReBalanceLine,
 * moAsset, mdAssetUnitPrice, mbNewLine and mbLoadingValues carry state between these handlers.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.asset_components.AssetData;
import com.ralbera.asset_components.AssetSearchComponent;
import com.ralbera.asset_components.AssetSearchListener;
import com.ralbera.asset_components.AssetSearchParent;
import com.ralbera.asset_components.ExchangeData;
import com.ralbera.asset_components.ExchangeDataComparator;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.AssetGroup;
import com.ralbera.m2crm.data.AssetPrice;
import com.ralbera.m2crm.data.AssetPriceRef;
import com.ralbera.m2crm.data.AssetSearchMajorGrouping;
import com.ralbera.m2crm.data.AssetSearchMinorGrouping;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.IndustryGroup;
import com.ralbera.m2crm.data.IndustrySector;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ReBalanceLine;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.panel.CRMPanel;
import com.ralbera.m2crm.reports.ReBalanceReportData;
import com.ralbera.m2crm.util.UpdateUI;
import com.ralbera.m2crm.view_movement.ViewMovementListDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Acts as its own mouse and key listener for the rebalance table and as the asset search listener,
 * so row selection and asset picks arrive as calls to methods of this class.
 */
public class ReBalanceResultPanel extends JPanel implements CRMPanel,
    ClientSelectionListener,
    ModificationListener,
    TranslationObserver, MouseListener, KeyListener, AssetSearchListener, AssetSearchParent, UpdateUI {

  /**
   * Formats percentage differences with two decimals before they are stored on a line; for example
   * 3.14159 becomes "3.14".
   */
  DecimalFormat df = new DecimalFormat("0.00");

  JPanel paHeaderPanel = new JPanel();
  JPanel paStrategyDetail = new JPanel();
  JPanel paStrategyTotals = new JPanel();
  JPanel paStrategyTreePanel = new JPanel();
  JPanel paStrategySuggestedAction = new JPanel();
  JPanel paSuggestedActionDetail = new JPanel();
  JPanel paSubDetailPanel = new JPanel();

  JLabel laAccount = new JLabel();
  JLabel laSensitivity = new JLabel();
  JTextField edSensitivity = new JTextField();
  JLabel laSensitivityPercent = new JLabel();
  JLabel laValuationCurrency = new JLabel();

  M2ComboBox cbAccount = new M2ComboBox();
  M2ComboBox cbStrategy = new M2ComboBox();
  M2ComboBox cbStrategyVersion = new M2ComboBox();
  M2ComboBox cbValuationCurrency = new M2ComboBox();
  JLabel laModel = new JLabel();
  JLabel laModelTree = new JLabel();

  JLabel laSuggestedAction = new JLabel();
  JLabel laAction = new JLabel();
  M2ComboBox cbAssetAction = new M2ComboBox();
  JLabel laQuantity = new JLabel();
  JTextField edQuantity = new JTextField();
  JLabel laMarketValue = new JLabel();
  JTextField edMarketValue = new JTextField();
  JButton pbClear = new FancyButton(75);
  JButton pbSave = new FancyButton(75);
  JButton pbAdd = new FancyButton(75);
  JButton pbGotoSuggestedOrder = new FancyButton(150);

  JLabel laMktPriceFXRate = new JLabel();

  JScrollPane spStrategyTable = new JScrollPane();
  StrategyModelPanel  paStrategyTree = new StrategyModelPanel();

  /**
   * Static, so every instance shares one price cache. Keys are asset IDs and values are the
   * AssetPriceRef objects the data source filled. Entries are only valid for the currency held in
   * msAssetPriceLookUpCcyCode.
   */
  static HashMap moAssetPriceLookUp = new HashMap();

  /**
   * Currency code the shared cache was filled for. It starts null, so the first loadAssetPrices
   * call always clears the cache and records the current code.
   */
  private static String msAssetPriceLookUpCcyCode = null;

  /**
   * Asset nodes of the model version being rebalanced. processHoldings rebuilds this list each
   * time and loadAssetPrices reads it to decide which asset IDs to price.
   */
  List moStrategyNodeAssetPrices = new ArrayList();

  /**
   * The table is subclassed only so its tooltips use JMultiLineToolTip, which lets long line
   * details span several lines.
   */
  ReBalanceTable tbReBalance = new ReBalanceTable() {
    public JToolTip createToolTip() {
      return new JMultiLineToolTip();
    }
  };

  JLabel laTotals = new JLabel();
  JLabel laActualHolding = new JLabel();
  JTextField edActualHolding = new JTextField();
  JLabel laAnticipatedFunds = new JLabel();
  JTextField edAnticipatedFunds = new JTextField();
  JLabel laAdjustedHolding = new JLabel();
  JTextField edAdjustedHolding = new JTextField();
  JPanel paSuggestedNorth = new JPanel();
  private Client moSelectedClient = null;
  GridLayout gridLayout1 = new GridLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel laExchange = new JLabel();
  M2ComboBox cbSearchExchange = new M2ComboBox();
  JLabel laSymbol = new JLabel();
  JTextField edSymbolCode = new JTextField();
  JLabel laCurrency = new JLabel();
  M2ComboBox cbCurrency = new M2ComboBox();

  JButton pbSearchName = new FancyButton(75);
  JButton pbSearchCode = new FancyButton(75);
  JButton pbRefresh = new FancyButton(75);

  JTextField edAssetDescription = new JTextField();
  /**
   * The line last picked by mouse or keyboard. Save, insertReBalanceLine and the quantity and
   * value calculators all read it. The insert methods may replace it with its "other" line before
   * attaching a new child.
   */
  ReBalanceLineImpl moSelectedReBalanceLine = null;

  /**
   * Anticipated funds as last saved on the client, kept as a whole-number string. rebalance
   * compares it with the field to decide whether the client must be saved again.
   */
  String msLastAnticipatedFunds = "";

  /**
   * Currency of the anticipated funds. Its code is also shown in the totals label and in the grand
   * total row.
   */
  Currency moAnticipatedCcy = null;

  private ReBalanceTableData moReBalanceTableData = new ReBalanceTableData();

  /**
   * Exchange rates into the valuation currency, keyed by currency code. rebalance empties the map,
   * so rates are fetched again after each refresh.
   */
  HashMap moCachedExchangeRates = new HashMap();

  /**
   * Set when a line is saved or inserted. pbRefresh_actionPerformed then asks before a new
   * rebalance throws those edits away.
   */
  boolean mbSuggestedActionsModified = false;

  /**
   * True after Add Asset until Save inserts the line or Clear resets the form. While true,
   * pbSave_actionPerformed inserts a new line instead of updating the selected one.
   */
  boolean mbNewLine = false;

  /**
   * Asset picked through the asset search component. assetSelected sets it and insertReBalanceLine
   * clears it again after inserting.
   */
  private AssetData moAsset = null;

  /**
   * Unit price of moAsset in the valuation currency, fetched once in assetSelected and reused on
   * every key press in the quantity and value fields.
   */
  private double mdAssetUnitPrice = 0D;

  /**
   * Total market value and accrued interest taken from the holdings total line. recalculateTotals
   * rebuilds its footer rows from them after every edit.
   */
  private double mdMktValueTotal;

  private double mdAccruedIntVal;

  /**
   * Valuation currency of the last search, stored by getSearchParameters and copied onto the lines
   * and totals created later.
   */
  private Currency moValuationCurrency = null;

  /**
   * While true, the listeners on quantity, value, action and currency return at once, so filling
   * the form in code does not trigger recalculation.
   */
  private boolean mbLoadingValues = false;

  /**
   * Prefix for the description of inserted lines. A line under a top-level group gets one INDENT,
   * and a line under an indented group gets two.
   */
  public static final String INDENT = "    ";

  private String msSelectAModel = "Select a Model";

  private String msNoDataToPrint = "No data to print.";

  private String msSelectClient = "Please select a client.";

  private String msFamilyGroupError = "This function is only applicable to individual Clients and not Family Groups or Client List groups of multiple Clients.";

  private String msModel = "Model";

  private AssetSearchComponent moAssetSearchComponent;

  /**
   * Builds the widgets first, then loads data into them, then applies translations again. The
   * final internationalize replaces the English literals that jbInit sets after its own call. An
   * exception is logged and the panel is still created.
   */
  public ReBalanceResultPanel()  {
    try {
      jbInit();
      bcInit();
      internationalize();
    }
    catch(Exception ex) {
      moLogger.error("Exception", ex);
    }
  }

  /**
   * Most containers use absolute layouts with fixed bounds. The header sits north, the table in
   * the centre and the totals, model tree and action form south.
   */
  void jbInit() throws Exception {
    internationalize();
    int iyPad = 4;
    this.setLayout(new BorderLayout());
    paHeaderPanel.setLayout(null);
    paHeaderPanel.setPreferredSize(new Dimension(230, 30));
    laAccount.setText("Account");

    laModel.setText("Model");

    laSensitivity.setText("Sensitivity");

    // Sensitivity defaults to 2 percent and is only reformatted when the field loses focus;
    // processHoldings passes its text on unchanged.
    edSensitivity.setText(M2Formatter.formatPercent2("2"));

    edSensitivity.setHorizontalAlignment(SwingConstants.TRAILING);
    edSensitivity.addFocusListener(new ReBalanceResultPanel_edSensitivity_focusAdapter(this));
    laSensitivityPercent.setText("%");

    laValuationCurrency.setText("Valuation Ccy");
    cbStrategy.addActionListener(new ReBalancePanel_cbStrategy_actionAdapter(this));
    paStrategyTreePanel.setPreferredSize(new Dimension(154, 127));
    laExchange.setText("Exchange");
    laExchange.setBounds(new Rectangle(26, 10, 57, 21));
    cbSearchExchange.setEditable(false);
    cbSearchExchange.setBounds(new Rectangle(97, 10, 121, 21));
    cbSearchExchange.addItemListener(new ReBalanceResultPanel_cbSearchExchange_itemAdapter(this));
    // The search controls start disabled. Add Asset or selecting a detail line enables the parts
    // of them that apply.
    cbSearchExchange.setEnabled(false);

    laCurrency.setText("Currency");
    laCurrency.setBounds(new Rectangle(26, 34, 63, 21));
    // The currency chooser stays hidden until the cash option at index 0 of the exchange box is
    // chosen.
    laCurrency.setVisible(false);
    cbCurrency.setBounds(new Rectangle(97, 34, 121, 21));
    cbCurrency.addItemListener(new ReBalanceResultPanel_cbCurrency_itemAdapter(this));
    cbCurrency.setVisible(false);
    pbSearchName.setBounds(new Rectangle(240, 10, 75, 20));
    pbSearchName.setText("by Name");
    pbSearchName.setEnabled(false);
    pbClear.addActionListener(new ReBalancePanel_pbCancel_actionAdapter(this));

    pbSearchCode.setBounds(new Rectangle(320, 10, 75, 20));
    pbSearchCode.setText("by Code");
    pbSearchCode.setEnabled(false);

    laSymbol.setText("Symbol");
    laSymbol.setBounds(new Rectangle(26, 34, 63, 21));
    edSymbolCode.setHorizontalAlignment(SwingConstants.LEFT);
    edSymbolCode.setBounds(new Rectangle(97, 34, 121, 21));
    edSymbolCode.setEnabled(false);
    pbRefresh.setBounds(new Rectangle(630, 21, 75, 20));
    pbRefresh.setText("Refresh");
    pbRefresh.addActionListener(new ReBalancePanel_pbRefresh_actionAdapter(this));
    edAssetDescription.setEnabled(false);
    edAssetDescription.setHorizontalAlignment(SwingConstants.LEFT);
    edAssetDescription.setBounds(new Rectangle(220, 34, 176, 21));
    edAssetDescription.setEnabled(false);
    laModelTree.setPreferredSize(new Dimension(28, 25));
    laModelTree.setVerticalAlignment(SwingConstants.TOP);
    cbStrategyVersion.addActionListener(new ReBalancePanel_cbStrategyVersion_actionAdapter(this));
    cbValuationCurrency.setEditable(false);
    cbStrategy.setEditable(false);
    cbStrategyVersion.setEditable(false);
    cbAccount.setEditable(false);
    cbAssetAction.setEditable(false);
    cbAssetAction.addItemListener(new ReBalanceResultPanel_cbAssetAction_itemAdapter(this));
    cbAssetAction.setName("cbAssetAction");
    edActualHolding.setEnabled(false);
    edActualHolding.setHorizontalAlignment(SwingConstants.TRAILING);
    edAnticipatedFunds.setHorizontalAlignment(SwingConstants.TRAILING);

    edAdjustedHolding.setHorizontalAlignment(SwingConstants.TRAILING);
    edMarketValue.setHorizontalAlignment(SwingConstants.RIGHT);
    edMarketValue.addKeyListener(new ReBalanceResultPanel_edMarketValue_keyAdapter(this));
    edQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
    edQuantity.addKeyListener(new ReBalanceResultPanel_edQuantity_keyAdapter(this));
    pbSave.addActionListener(new ReBalancePanel_pbSave_actionAdapter(this));
    pbAdd.addActionListener(new ReBalanceResultPanel_pbAdd_actionAdapter(this));

    laPlus.setToolTipText("");
    laPlus.setHorizontalAlignment(SwingConstants.CENTER);
    laPlus.setHorizontalTextPosition(SwingConstants.CENTER);
    laPlus.setText("+");
    laPlus.setBounds(new Rectangle(175, 22, 16, 18));
    laEquals.setHorizontalAlignment(SwingConstants.CENTER);
    laEquals.setText("=");
    laEquals.setBounds(new Rectangle(286, 22, 16, 18));
    laResulting.setHorizontalAlignment(SwingConstants.CENTER);
    laResulting.setText("Resulting Total");
    laResulting.setBounds(new Rectangle(417, 1, 78, 21));
    edResulting.setEnabled(false);
    edResulting.setHorizontalAlignment(SwingConstants.RIGHT);
    edResulting.setBounds(new Rectangle(414, 21, 85, 21));
    laDifference.setHorizontalAlignment(SwingConstants.CENTER);
    laDifference.setText("Difference");
    laDifference.setBounds(new Rectangle(526, 1, 78, 21));
    edDifference.setEnabled(false);
    edDifference.setHorizontalAlignment(SwingConstants.RIGHT);
    edDifference.setBounds(new Rectangle(523, 21, 85, 21));
    laColon.setHorizontalAlignment(SwingConstants.CENTER);
    laColon.setText(":");
    laColon.setBounds(new Rectangle(393, 22, 15, 19));
    paSubDetailPanel.setPreferredSize(new Dimension(619, 180));
    laEquals2.setHorizontalAlignment(SwingConstants.CENTER);
    laEquals2.setText("=");
    laEquals2.setBounds(new Rectangle(502, 22, 19, 18));
    laAdjustedHolding.setHorizontalAlignment(SwingConstants.CENTER);
    laActualHolding.setHorizontalAlignment(SwingConstants.CENTER);
    laAnticipatedFunds.setHorizontalAlignment(SwingConstants.CENTER);
    spStrategyTable.getViewport().add(tbReBalance, null);
    spStrategyTable.getViewport().setBackground(Color.white);
    laAccount.setBounds(new Rectangle(2, iyPad, 50, 21));
    cbAccount.setBounds(new Rectangle(50, 4, 115, 21));
    laModel.setBounds(new Rectangle(181, 4, 35, 21));
    cbStrategy.setBounds(new Rectangle(217, 4, 120, 21));
    cbStrategyVersion.setBounds(new Rectangle(340, 4, 50, 21));
    laSensitivity.setBounds(new Rectangle(400, 4, 50, 21));
    edSensitivity.setBounds(new Rectangle(454, 4, 37, 21));
    laSensitivityPercent.setBounds(new Rectangle(494, 4, 12, 21));
    laValuationCurrency.setBounds(new Rectangle(512, 4, 70, 21));
    cbValuationCurrency.setBounds(new Rectangle(587, 4, 128, 21));

    paHeaderPanel.add(laAccount);
    paHeaderPanel.add(cbAccount);
    paHeaderPanel.add(cbStrategy);
    paHeaderPanel.add(laModel);
    paHeaderPanel.add(laValuationCurrency);
    paHeaderPanel.add(cbValuationCurrency);
    paHeaderPanel.add(edSensitivity);
    paHeaderPanel.add(laSensitivity);
    paHeaderPanel.add(laSensitivityPercent);
    paHeaderPanel.add(cbStrategyVersion);

    paStrategyDetail.setLayout(new BorderLayout());
    paStrategyDetail.setPreferredSize(new Dimension(230, 210));
    paSubDetailPanel.setLayout(gridBagLayout1);
    paStrategyTotals.setPreferredSize(new Dimension(630, 50));
    laTotals.setText("Totals ()");
    laTotals.setFont(new Font("Dialog", Font.BOLD, 11));
    laTotals.setBounds(new Rectangle(8, 21, 70, 21));
    laActualHolding.setText("Actual Holding");
    laActualHolding.setBounds(new Rectangle(203, 1, 71, 21));
    edActualHolding.setBounds(new Rectangle(196, 21, 85, 21));
    laAnticipatedFunds.setText("Anticipated Funds");
    laAnticipatedFunds.setBounds(new Rectangle(83, 1, 93, 21));
    edAnticipatedFunds.setBounds(new Rectangle(87, 21, 85, 21));
    laAdjustedHolding.setText("Proposal Total");
    laAdjustedHolding.setBounds(new Rectangle(302, 1, 90, 21));
    edAdjustedHolding.setBounds(new Rectangle(305, 21, 85, 21));
    edAdjustedHolding.setEnabled(false);
    paStrategyTotals.setLayout(null);
    paStrategyTotals.setBorder(BorderFactory.createLoweredBevelBorder());
    paStrategyTotals.add(pbRefresh);
    paStrategyTotals.add(edAdjustedHolding);
    paStrategyTotals.add(edAnticipatedFunds);
    paStrategyTotals.add(edDifference);
    paStrategyTotals.add(laDifference);
    paStrategyTotals.add(laResulting);
    paStrategyTotals.add(laAdjustedHolding);
    paStrategyTotals.add(edActualHolding);
    paStrategyTotals.add(laActualHolding);
    paStrategyTotals.add(laAnticipatedFunds);
    paStrategyTotals.add(laEquals);
    paStrategyTotals.add(laColon);
    paStrategyTotals.add(edResulting);
    paStrategyTotals.add(laEquals2);
    paStrategyTotals.add(laPlus);
    paStrategyTotals.add(laTotals);
    paSuggestedNorth.setLayout(null);
    paSuggestedNorth.setPreferredSize(new Dimension(230, 25));
    laModelTree.setText("Model");
    paStrategyTreePanel.setLayout(new BorderLayout());
    paStrategyTreePanel.add(laModelTree, BorderLayout.NORTH);
    paStrategyTreePanel.add(paStrategyTree, BorderLayout.CENTER);
    paStrategyDetail.add(paStrategyTotals, BorderLayout.NORTH);
    paStrategySuggestedAction.setLayout(new BorderLayout());
    laSuggestedAction.setText("Proposed Action");
    laSuggestedAction.setBounds(new Rectangle(0, 0, 100, 15));
    paSuggestedNorth.add(laSuggestedAction);
    paSuggestedNorth.add(pbGotoSuggestedOrder);
    laAction.setText("Action");
    laAction.setBounds(new Rectangle(26, 58, 67, 21));
    cbAssetAction.setBounds(new Rectangle(97, 58, 121, 21));
    laQuantity.setText("Quantity/FV");
    laQuantity.setBounds(new Rectangle(228, 82, 63, 21));
    edQuantity.setBounds(new Rectangle(295, 82, 101, 21));
    laMarketValue.setText("Market Value");
    laMarketValue.setBounds(new Rectangle(26, 82, 74, 21));
    edMarketValue.setBounds(new Rectangle(97, 82, 121, 21));
    laMktPriceFXRate.setText("Mkt Price");
    laMktPriceFXRate.setBounds(new Rectangle(228, 58, 176, 21));
    laMktPriceFXRate.setVisible(false);
    pbClear.setText("Clear");
    pbClear.setBounds(new Rectangle(240, 106, 75, 20));
    pbSave.setText("Save");
    pbSave.setBounds(new Rectangle(320, 106, 75, 20));
    pbAdd.setText("Add Asset");
    pbAdd.setBounds(new Rectangle(320, 106, 75, 20));
    pbAdd.setVisible(false);
    paSuggestedActionDetail.setLayout(null);
    paSuggestedActionDetail.setBorder(BorderFactory.createEtchedBorder());
    paSuggestedActionDetail.add(pbSave);
    paSuggestedActionDetail.add(pbClear);
    paSuggestedActionDetail.add(pbAdd);
    paSuggestedActionDetail.add(laMarketValue);
    paSuggestedActionDetail.add(laMktPriceFXRate);
    paSuggestedActionDetail.add(laAction);
    paSuggestedActionDetail.add(laSymbol);
    paSuggestedActionDetail.add(laCurrency);
    paSuggestedActionDetail.add(cbCurrency);
    paSuggestedActionDetail.add(edAssetDescription);
    paSuggestedActionDetail.add(pbSearchCode);
    paSuggestedActionDetail.add(pbSearchName);
    paSuggestedActionDetail.add(laExchange);
    paSuggestedActionDetail.add(laQuantity);
    paSuggestedActionDetail.add(edQuantity);
    paSuggestedActionDetail.add(cbSearchExchange);
    paSuggestedActionDetail.add(edMarketValue);
    paSuggestedActionDetail.add(cbAssetAction);
    paSuggestedActionDetail.add(edSymbolCode);
    paStrategySuggestedAction.add(paSuggestedNorth, BorderLayout.NORTH);
    paStrategySuggestedAction.add(paSuggestedActionDetail, BorderLayout.CENTER);
    pbGotoSuggestedOrder.setText("go to Suggested Order");
    pbGotoSuggestedOrder.setBounds(new Rectangle(253, 3, 150, 20));
    pbGotoSuggestedOrder.setVisible(false);
    paStrategyDetail.add(paSubDetailPanel, BorderLayout.CENTER);
    this.add(paHeaderPanel, BorderLayout.NORTH);
    this.add(spStrategyTable, BorderLayout.CENTER);
    // The action form and the model tree share the detail row with equal weights. The large
    // internal padding values decide their relative starting sizes.
    paSubDetailPanel.add(paStrategySuggestedAction, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 1), 133, 124));
    paSubDetailPanel.add(paStrategyTreePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 1), 100, -172));
    this.add(paStrategyDetail, BorderLayout.SOUTH);
  }

  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  /**
   * Runs only when a real model is selected, because index 0 is the placeholder. If any combo
   * entry is no longer in the data source's list, the box is rebuilt from fresh objects and the
   * previous choice is found again by name.
   */
  public void refreshStrategies() {
    if (cbStrategy.getSelectedIndex() > 0) {
      List oStrategyList = getDataSource().getStrategies();
      // check if the combo is different from list
      Strategy oStrategy = (Strategy) cbStrategy.getSelectedItem();
      boolean bDifferent = false;
      // Starts at 1 to skip the placeholder entry.
      for (int i = 1; i < cbStrategy.getItemCount(); i++) {
        if (!oStrategyList.contains(cbStrategy.getItemAt(i))) {
          bDifferent = true;
          setStrategiesBox();
          break;
        }
      } // for

      // is different, so find the one to set
      if (bDifferent) {
        // Matching is by name because the rebuilt box holds different Strategy objects than the
        // one remembered before the rebuild.
        for (int i = 1; i < cbStrategy.getItemCount(); i++) {
          // match by name
          Strategy oStrategyIdxd = (Strategy) cbStrategy.getItemAt(i);
          if (oStrategyIdxd.getName().equals(oStrategy.getName())) {
            cbStrategy.setSelectedIndex(i);
            break;
          } // if
        } // for
      } // if different
    } // if existing is not 'select a model'
  }

  /**
   * Toggles the controls used for cash lines; the symbol search controls are left alone.
   */
  private void enableCurrencyDetails(boolean bEnable) {
    cbSearchExchange.setEnabled(bEnable);
    cbCurrency.setEnabled(bEnable);
    edMarketValue.setEnabled(bEnable);
    edQuantity.setEnabled(bEnable);
    cbAssetAction.setEnabled(bEnable);
    pbSave.setEnabled(bEnable);
    pbClear.setEnabled(bEnable);
  }

  /**
   * Toggles the asset entry controls together. Callers often disable a few of them again right
   * afterwards, depending on the kind of line.
   */
  private void enableAssetDetails(boolean bEnable) {
    cbSearchExchange.setEnabled(bEnable);
    edSymbolCode.setEnabled(bEnable);
    pbSearchCode.setEnabled(bEnable);
    pbSearchName.setEnabled(bEnable);
    edMarketValue.setEnabled(bEnable);
    edQuantity.setEnabled(bEnable);
    cbAssetAction.setEnabled(bEnable);
    pbSave.setEnabled(bEnable);
    pbClear.setEnabled(bEnable);
  }

  /**
   * Makes the symbol search controls visible but always leaves them disabled, so each caller
   * enables what it needs afterwards.
   */
  private void showAssetDetails(boolean bShow) {
     laExchange.setVisible(bShow);
     cbSearchExchange.setVisible(bShow);
     pbSearchName.setVisible(bShow);
     pbSearchCode.setVisible(bShow);
     laSymbol.setVisible(bShow);
     edSymbolCode.setVisible(bShow);
     edAssetDescription.setVisible(bShow);
     enableAssetDetails(false);
  }

  /**
   * Choosing index 1, all exchanges, fires the exchange item listener when the index changes, and
   * that listener swaps the currency chooser back to the symbol fields.
   */
  private void clearAssetDetails() {
    cbSearchExchange.setSelectedIndex(1);
    cbAssetAction.setSelectedIndex(0);
    edQuantity.setText("");
    edMarketValue.setText("");
    edSymbolCode.setText("");
    edAssetDescription.setText("");
    laMktPriceFXRate.setVisible(false);
    enableAssetDetails(false);
  }

  public void languageSet(String sLanguageCode) {
      internationalize();
  }

  /**
   * Label keys are looked up on each language change. The totals label gets an empty currency in
   * brackets until processHoldings knows the currency code.
   */
  private void internationalize() {
    laAccount.setText(translate("LAB0002"));
    laModel.setText(translate("LAB0824"));
    laSensitivity.setText(translate("LAB0197"));
    laValuationCurrency.setText(translate("LAB0235"));
    laExchange.setText(translate("LAB0253"));
    laSymbol.setText(translate("LAB0861"));
    laCurrency.setText(translate("LAB0067"));
    pbSearchName.setText(translate("LAB0376"));
    pbSearchCode.setText(translate("LAB0375"));
    pbRefresh.setText(translate("LAB0955"));
    pbAdd.setText(translate("LAB0960"));
    laTotals.setText(translate("LAB0226") + " (" + "" + ")");
    laActualHolding.setText(translate("LAB0958"));
    laAnticipatedFunds.setText(translate("LAB0021"));
    laAdjustedHolding.setText(translate("LAB0961"));
    laResulting.setText(translate("LAB0962"));
    laSuggestedAction.setText(translate("LAB0959"));
    laAction.setText(translate("LAB0006"));
    laMarketValue.setText(translate("LAB0865"));
    pbClear.setText(translate("LAB0037"));
    pbSave.setText(translate("LAB0188"));
    pbGotoSuggestedOrder.setText(translate("LAB0875"));
    laQuantity.setText(translate("LAB0993"));
    msNoDataToPrint = translate("LAB1042");
    msSelectClient = translate("LAB0551");
    msFamilyGroupError = translate("LAB1520");
    msModel = translate("LAB0824");
  }

  /**
   * Fills the combos before the focus policies and filters are set up. Users who are not full CRM
   * users cannot refresh or choose a model. The asset search component is built last so it is
   * bound to the finished controls, and this panel registers to receive its picks.
   */
  private void bcInit() {
    setValuationCurrencyFilter();
    setStrategiesBox();
    setExchangeSearchBox();
    setActionBox();
    setCurrencyBox();
    // set/create focus policy
    createUpdateFocusTraversalPolicy();
    createInsertFocusTraversalPolicy();
    initFilters();

    tbReBalance.addMouseListener(this);
    tbReBalance.addKeyListener(this);
    showAssetDetails(true);

    if (!CRMControl.getDataSource().getUser().isFullCRMUser()) {
      pbRefresh.setEnabled(false);
      cbStrategy.setSelectedIndex(-1);
      cbStrategy.setEnabled(false);
      cbStrategyVersion.setEnabled(false);
    }

    // getExchangeCode reads the user's default exchange, so that exchange must be set before the
    // panel is built.
    moAssetSearchComponent = new AssetSearchComponent(this, cbSearchExchange, pbSearchName, pbSearchCode, edSymbolCode,  edAssetDescription, cbAssetAction, getExchangeCode());
    moAssetSearchComponent.addListener(this);
  }

  /**
   * Limits the numeric fields to digits, commas and points. Anticipated funds also accept a minus
   * sign, so a negative amount can be entered. Symbols are forced to upper case.
   */
  private void initFilters() {
    char[] oIncludedChars = {',', '.'};
    char[] oAnticipatedIncludedChars = {',', '.', '-'};
    GenericFilter oAnticipatedFundsFilter = new GenericFilter(edAnticipatedFunds);
    oAnticipatedFundsFilter.setAllowAlpha(false);
    oAnticipatedFundsFilter.setAllowOther(false);
    oAnticipatedFundsFilter.setAllowDigits(true);
    oAnticipatedFundsFilter.setIncludedChars(oAnticipatedIncludedChars);
    GenericFilter oMarketValueFilter = new GenericFilter(edMarketValue);
    oMarketValueFilter.setAllowAlpha(false);
    oMarketValueFilter.setAllowDigits(true);
    oMarketValueFilter.setIncludedChars(oIncludedChars);

    GenericFilter oQuantityFilter = new GenericFilter(edQuantity);
    oQuantityFilter.setAllowAlpha(false);
    oQuantityFilter.setAllowOther(false);
    oQuantityFilter.setAllowDigits(true);
    oQuantityFilter.setIncludedChars(oIncludedChars);

    GenericFilter oFilter = new GenericFilter(edSymbolCode);
    oFilter.setUpperCase(true);

  }

  /**
   * Fills the exchange search box with the cash asset option, the 'All' option
   * and the sorted exchanges, then selects 'All'.
   */
  private void setExchangeSearchBox() {
    // Index 0 is the cash option and index 1 is all exchanges. Other methods depend on these
    // positions: the exchange listener and selectReBalanceLine test index 0, and clearAssetDetails
    // and setClient select index 1.
    cbSearchExchange.removeAllItems();
    cbSearchExchange.addItem("Currency - Cash Asset");
    cbSearchExchange.addItem("All Exchanges");
    List oExchanges = ExchangeData.getAllIncCodes();
    Collections.sort(oExchanges, ExchangeDataComparator.getInstance());
    addInstances(cbSearchExchange, oExchanges);

    paStrategyTree.getTree().setAutoscrolls(true);

    cbSearchExchange.setSelectedIndex(1);
  }

  /**
   * The save and calculation methods compare these exact strings. The empty entry at index 0 means
   * no action, which both save paths reject.
   */
  private void setActionBox() {
    cbAssetAction.addItem("");
    cbAssetAction.addItem("Buy/Increase");
    cbAssetAction.addItem("Sell/Decrease");
  }

  /**
   * The blank entry at index 0 means no currency; the currency handlers ignore any index of 0 or
   * less.
   */
  private void setCurrencyBox() {
    cbCurrency.removeAllItems();
    List oCurrencies = getDataSource().getCurrencies();
    cbCurrency.addItem("");
    addInstances(cbCurrency, oCurrencies);
  }

  private void addInstances(JComboBox oBox, List oInstances) {
    for (int i = 0; i < oInstances.size(); i++) {
      Object oInstance = oInstances.get(i);
      oBox.addItem(oInstance);
    } // for
  }

  private M2UserInterface getM2UserInterface(){
    return CRMControl.getM2UserInterface();
  }

  /**
   * Index 0 holds the placeholder text, which cbStrategy_actionPerformed and refreshStrategies
   * treat as no model selected.
   */
  private void setStrategiesBox() {
    cbStrategy.clear();
    cbStrategy.addItem(msSelectAModel);
    addInstances(cbStrategy, getStrategies());
  }

  private void setValuationCurrencyFilter() {
    cbValuationCurrency.clear();
    addInstances(cbValuationCurrency, getCurrencies());
    cbValuationCurrency.setSelectedItem(getDataSource().getDefaultCurrency());
  }

  /**
   * Static helpers that return an empty list when no data source exists, so the combos can still
   * be built.
   */
  public static List getStrategies() {
    if (CRMControl.getDataSource() != null) {
      return CRMControl.getDataSource().getStrategies();
    }
    else {
      return new ArrayList();
    }
  }

  public static List getCurrencies() {
    if (CRMControl.getDataSource() != null) {
      return CRMControl.getDataSource().getCurrencies();
    }
    else {
      return new ArrayList();
    }
  }

  /**
   * Choosing the placeholder clears the version selection. Choosing a model reloads its versions
   * and selects the last one in its list. Setting the selected version fires the version combo's
   * action listener, which redraws the model tree.
   */
  public void cbStrategy_actionPerformed(ActionEvent e) {
    if (cbStrategy.getSelectedIndex() == 0) {
      cbStrategyVersion.setSelectedIndex(-1);
      laModelTree.setText(msModel);
    }
    else {
      Strategy oStrategy = (Strategy) cbStrategy.getSelectedItem();

      if (oStrategy != null) {
        List oVersions = oStrategy.getVersions();

        cbStrategyVersion.clear();
        for (int i = 0; i < oVersions.size(); i++) {
          StrategyVersion oStrategyVersion = (StrategyVersion) oVersions.get(i);
          cbStrategyVersion.addItem(oStrategyVersion);
        }

        // set selected to last one
        cbStrategyVersion.setSelectedIndex(cbStrategyVersion.getItemCount() - 1);
        laModelTree.setText(msModel + "  " + oStrategy.getCode());
      } // if
      else {
        cbStrategyVersion.setSelectedIndex(-1); // just in case
        laModelTree.setText(msModel);
      }
    } // else
  }

  public void modificationStateChanged(boolean bModified) {
  }

  /**
   * Ignored while the panel is hidden; otherwise only the single client from the selection is
   * used.
   */
  public void clientsSelected(ClientList oSelectedClients) {
    if (!isVisible()) {
        return;
    }

    Client oClient = oSelectedClients.getOnlyClient();
    setClient(oClient);
  }

  private M2DataSource getDataSource() {
    return CRMControl.getDataSource();
  }

  /**
   * Rebuilds the model list sorted by StrategyComparator, then searches every model for a version
   * with the given UID. Selecting the matching model fires its listener, which picks that model's
   * last version, so the versions are reloaded and the exact one is selected. For example, a
   * client on version 2 of a model gets version 2, not the latest. A null or unmatched UID leaves
   * the placeholder selected.
   */
  private void setStrategy(String sStrategyVersionUID) {
    cbStrategy.removeAllItems();
    List oStrategies = getDataSource().getStrategies();
    Collections.sort(oStrategies, new StrategyComparator());
    cbStrategy.addItem(msSelectAModel);
    addInstances(cbStrategy, oStrategies);

    // for each strategy, check if the version is listed
    for (int i = 0; i < oStrategies.size(); i++) {
      Strategy oStrategy = (Strategy) oStrategies.get(i);
      List oStrategyVersions = oStrategy.getVersions();
      for (int j = 0; j < oStrategyVersions.size(); j++) {
        StrategyVersion oStrategyVersion = (StrategyVersion) oStrategyVersions.get(j);
        // The null check on the UID sits inside the inner loop, so a null UID still walks every
        // version and then falls through to the placeholder.
        if (sStrategyVersionUID != null && oStrategyVersion.getUID().equals(sStrategyVersionUID)) {
          cbStrategy.setSelectedItem(oStrategy);
          // reset cb since changing it doesn't change content
          cbStrategyVersion.removeAllItems();
          List oVersions = oStrategy.getVersions();
          addInstances(cbStrategyVersion, oVersions);
          cbStrategyVersion.setSelectedItem(oStrategyVersion);
          return;
        } // if
      } // for
    } // for
    cbStrategy.setSelectedIndex(0);
    cbStrategyVersion.setSelectedItem(null);
  }

  /**
   * A null client only disables Refresh and keeps the previous combo contents. Otherwise the panel
   * loads the client's accounts, its model, the default exchange and the saved anticipated funds.
   */
  public void setClient(Client oClient) {
    moSelectedClient = oClient;

    // Refresh requires a client with a non-empty UID and a full CRM user.
    boolean bClientCanSearch = oClient != null && oClient.getUID().length() > 0 && getDataSource().getUser().isFullCRMUser();
    pbRefresh.setEnabled(bClientCanSearch);

    if (moSelectedClient != null) {
      List oAccountList = oClient.getAccounts();
      cbAccount.clear();
      // The all-accounts option is added first, and only when the client has at least one account.
      if (oAccountList.size() > 0) {
        cbAccount.addItem(getDataSource().getAllAccountsOption());
        for (int i = 0; i < oAccountList.size(); i++) {
          Account oAccount = (Account) oAccountList.get(i);
          cbAccount.addItem(oAccount);
        }
      }

      // set any selected strategy version
      String sStrategyVersion = oClient.getStrategy();
      setStrategy(sStrategyVersion); // null is considered in method

      // set search exchange to default
      Exchange oDefaultExchange = CRMControl.getDataSource().getDefaultExchange();
      if (oDefaultExchange != null) {
        ExchangeData oDefaultExchangeData = ExchangeData.getByUID(oDefaultExchange.getUID());
        cbSearchExchange.setSelectedItem(oDefaultExchangeData);
      }
      else {
        cbSearchExchange.setSelectedIndex(1);
      }

      // set anticipated funds by restoring saved ones
      msLastAnticipatedFunds = oClient.getLastAnticipatedFunds();
      moAnticipatedCcy = oClient.getReportingCurrency();
      edAnticipatedFunds.setText(M2Formatter.formatAmount(msLastAnticipatedFunds));
      if (moAnticipatedCcy != null) {
      cbValuationCurrency.setSelectedItem(moAnticipatedCcy);
      }
      else {
       cbValuationCurrency.setSelectedItem(getDataSource().getDefaultCurrency());
        moAnticipatedCcy = getDataSource().getDefaultCurrency();
      }
    } // if
  }

  public boolean permitClientSelectionChange() {
    return false;
  }

  /**
   * Handler for the Clear button. It resets the form to update mode and clears the table
   * selection, so the next Save works on a newly selected line again.
   */
  public void pbCancel_actionPerformed(ActionEvent e) {
    clearAssetDetails();
    cbSearchExchange.setEnabled(false);
    pbSearchCode.setEnabled(false);
    pbSearchName.setEnabled(false);
    edSymbolCode.setEnabled(false);
    mbNewLine = false;
    pbSave.setEnabled(false);
    pbClear.setEnabled(false);
    pbSave.setVisible(true);
    pbAdd.setVisible(false);
    tbReBalance.clearSelection();
  }

  /**
   * The previous result is dropped first. If validation fails the result stays null, and rebalance
   * then skips processHoldings.
   */
  void search() {
    moHoldingSearchResult = null;
    if (!validateSearchCriteria()) {
      return;
    }

    performSearchTask();
  }

  private HoldingSearchResult moHoldingSearchResult = null;

  /**
   * Runs the holdings query on the calling thread. rebalance calls it from inside its progress
   * task.
   */
  private void performSearchTask() {
    if (getDataSource() != null && moSelectedClient != null) {
        moHoldingSearchResult = getDataSource().getHoldings(getSearchParameters());
    }
  }

  /**
   * Only logs the names of detail lines, skipping total and heading lines.
   */
  private void displayHoldingSearchResults(HoldingSearchResult oHoldingSearchResult) {
    int iCount = oHoldingSearchResult.getHoldingLineCount();
    for (int i = 0; i < iCount; i++) {
      HoldingLine oHoldingLine = oHoldingSearchResult.getHoldingLine(i);
      if (!oHoldingLine.isTotal()) {
        if (!oHoldingLine.isHeading()) {
          moLogger.debug("oHoldingLine.getAssetName(): " + oHoldingLine.getAssetName());
        } // if none heading or group
      } // if none total
    } // for
  }

  /**
   * One parameters object is reused for every search, and print hands this same object to the
   * report.
   */
  private HoldingSearchParameters moCurrentSearchParameters = new HoldingSearchParameters();
  JLabel laPlus = new JLabel();
  JLabel laEquals = new JLabel();
  JLabel laResulting = new JLabel();
  JTextField edResulting = new JTextField();
  JLabel laDifference = new JLabel();
  JTextField edDifference = new JTextField();
  JLabel laColon = new JLabel();
  JLabel laEquals2 = new JLabel();

  /**
   * Requests a net view of the selected account as of now, with no asset, group or currency
   * filters. Strategy and accrued interest data are requested because processHoldings and
   * recalculateTotals use them. The groupings are fixed positions in the data source's lists, so
   * those lists must have at least 2 and 6 entries.
   */
  private HoldingSearchParameters getSearchParameters() {
        moCurrentSearchParameters.setView("net");
        moCurrentSearchParameters.setClient(moSelectedClient);
        moCurrentSearchParameters.setAccount(getAccount());
        moCurrentSearchParameters.setAssetType(null);
        moCurrentSearchParameters.setAssetGroup(null);
        moCurrentSearchParameters.setAsset(null);
        moCurrentSearchParameters.setCurrency(null);
        moCurrentSearchParameters.setAsAtDate(new Date());
        moCurrentSearchParameters.setMajorGrouping((AssetSearchMajorGrouping) getAssetSearchMajorGroupings().get(1));
        moCurrentSearchParameters.setMinorGrouping((AssetSearchMinorGrouping) getAssetSearchMinorGroupings().get(5));
        moValuationCurrency = getValuationCurrency();
        moCurrentSearchParameters.setValuationCurrency(moValuationCurrency);
        moCurrentSearchParameters.setIncludeAssetStrategyData(true);
        moCurrentSearchParameters.setIncludeAccruedInterestData(true);

    return moCurrentSearchParameters;
  } // getSearchParameters

  public static List getAssetSearchMajorGroupings() {
    return CRMControl.getDataSource().getAssetSearchMajorGroupings();
  }

  public static List getAssetSearchMinorGroupings() {
    return CRMControl.getDataSource().getAssetSearchMinorGroupings();
  }

  private Account getAccount() {
    return (Account) cbAccount.getSelectedItem();
  }

  private Currency getValuationCurrency() {
    return (Currency) cbValuationCurrency.getSelectedItem();
  }

  /**
   * Rebalancing needs exactly one individual client and a selected account. Each failure shows its
   * own message and stops the search.
   */
  private boolean validateSearchCriteria() {
    if(!CRMControl.isClientSelected()){
      showMessage(msSelectClient);
      return false;
    }

    if(CRMControl.isFamilyGroupSelected() || CRMControl.isMultipleClientsSelected()){
      showMessage(msFamilyGroupError);
      return false;
    }

    if (cbAccount.getSelectedIndex() == -1) {
      getM2UserInterface().handleMessage(translate("LAB0876"));
      return false;
    } // if

    return true;
  }

  /**
   * Redraws the model tree from the selected version's nodes and expands every branch. With no
   * version selected the tree is cleared.
   */
  private void refreshSelectedStrategyVersion() {
    StrategyVersion oStrategyVersion = (StrategyVersion) cbStrategyVersion.getSelectedItem();
    if (oStrategyVersion != null) {
      List oNodeList = oStrategyVersion.getNodeList();
      StrategyTreeModel oModel = StrategyUtils.createStrategyModel(oNodeList, false);
      paStrategyTree.setModel(oModel);
      paStrategyTree.expandAll(true);
    }
    else {
      paStrategyTree.setModel(null);
    }
  }

  public void cbStrategyVersion_actionPerformed(ActionEvent e) {
    refreshSelectedStrategyVersion();
  }

  public boolean permitPanelChange() {
    return true;
  }

  public void open() throws Exception {

  }

  public void close() throws Exception {

  }

  public void shutdown() throws Exception {

  }

  /**
   * Report data is built only when a real model is selected. Anticipated funds are passed on only
   * when they are neither empty nor "0". The holding-values flag depends on whether the actual
   * holding field parses to non-zero. Generation also needs a prior search; otherwise the message
   * says which of model or data is missing.
   */
  public void print() throws Exception {

     ReBalanceReportData oReBalanceReportData = null;

    if (cbStrategy.getSelectedIndex() > 0) { // model is selected
        Strategy strategy = (Strategy)cbStrategy.getSelectedItem();
        StrategyVersion strategyVersion = (StrategyVersion)cbStrategyVersion.getSelectedItem();
        String sModelName = strategy.getName();
        String sModelVersion = strategyVersion.getCode();

      oReBalanceReportData = new ReBalanceReportData(moCurrentSearchParameters, moReBalanceTableData.getReBalanceTableData(), sModelName, sModelVersion);
      if (msLastAnticipatedFunds.length() > 0 && !msLastAnticipatedFunds.equals("0")) {
        oReBalanceReportData.setAnticipatdFunds(msLastAnticipatedFunds);
      }

      double dCurrentHolding = M2Formatter.parseNumber(edActualHolding.getText());

      oReBalanceReportData.setHasHoldingValues(dCurrentHolding != 0.0);
    }

    // investors required
     if(!CRMControl.isClientSelected()){
        showMessage(msSelectClient);
        return;
      }

    if(CRMControl.isFamilyGroupSelected() || CRMControl.isMultipleClientsSelected()){
          showMessage(msFamilyGroupError);
          return;
       }

    // A null report here means no model was chosen, and a null search result means Refresh has not
    // completed a search.
    if (moSelectedClient != null && moCurrentSearchParameters != null && moHoldingSearchResult != null && oReBalanceReportData != null) {
      boolean bHasData = ReBalanceReportMgr.generate(oReBalanceReportData, tbReBalance);

      if (!bHasData) {
        showMessage(msNoDataToPrint);
      }
    } // if
    else {
      if (oReBalanceReportData == null) {
        showMessage(msSelectAModel);
      } else if (moHoldingSearchResult == null) {
        showMessage(msNoDataToPrint);
      }// if
    } // else
  } // print

  private void showMessage(String sMessage){
    CRMControl.getCRMFrame().handleMessage(sMessage);
  }

  public boolean userIsLicensed(User oUser) {
      return false;
  }

  /**
   * Must run after search has filled moHoldingSearchResult. The model and its asset prices are
   * prepared first so the table data can value the model's lines. Adjusted holding is the market
   * value total plus anticipated funds; for example, a total of 100000 with 25000 anticipated
   * gives 125000.
   */
  private void processHoldings() {
      moReBalanceTableData.setEffectiveDate(new Date());
      moReBalanceTableData.setValuationCurrency(getValuationCurrency());

      // generate model to get model values for each node
      StrategyVersion oStrategyVersion = (StrategyVersion) cbStrategyVersion.getSelectedItem();
      if (oStrategyVersion == null) {
        return;
      }

      // The tree model is built again here, separate from the one shown in the tree panel, and
      // handed to the table data.
      List oNodeList = oStrategyVersion.getNodeList();
      StrategyTreeModel oModel = StrategyUtils.createStrategyModel(oNodeList, false);
      moReBalanceTableData.setStrategyModel(oModel);
      // the model's assets are priced, so the line of an asset not held gets its quantity
      moStrategyNodeAssetPrices.clear();
      for (int i = 0; i < oNodeList.size(); i++) {
        if (ReBalanceTableData.isAssetNode((StrategyNode) oNodeList.get(i))) {
          moStrategyNodeAssetPrices.add(oNodeList.get(i));
        }
      }
      // Fetches prices for model assets that are not held, so their lines can be given a quantity.
      loadAssetPrices();

      String sAdjustedHolding = "0";
      double dAdjustedHolding = 0D;
      // Only the first total line is used. If there is none, the adjusted holding stays "0" and
      // the actual holding field keeps its old text.
      for ( int i = 0; i < moHoldingSearchResult.getHoldingLineCount(); i++) {
          HoldingLine oHoldingLine = moHoldingSearchResult.getHoldingLine(i);
          if (oHoldingLine.isTotal()) {
            // These strings are parsed with parseDouble, so they must be plain numbers. A parse
            // failure surfaces through the catch block in rebalance's task.
            mdMktValueTotal = Double.parseDouble(oHoldingLine.getValuationMktVal());
            mdAccruedIntVal = Double.parseDouble(oHoldingLine.getAccruedInterestVal());
            edActualHolding.setText(M2Formatter.formatAmount(oHoldingLine.getValuationMktVal()));

            // default adjusted holding to actual
            dAdjustedHolding = mdMktValueTotal;

            // is there an anticipated figure?
            if (!edAnticipatedFunds.getText().equals("")) {
              double dAnticipatedFunds = M2Formatter.parseNumber(edAnticipatedFunds.getText());
              dAdjustedHolding += dAnticipatedFunds;
            }
            sAdjustedHolding = String.valueOf(dAdjustedHolding);
            edAdjustedHolding.setText(M2Formatter.formatAmount(sAdjustedHolding));
            break;
          } // if
      } // for

      moReBalanceTableData.setAdjustedHolding(sAdjustedHolding);
      moReBalanceTableData.setSensitivity(edSensitivity.getText());

      // invoke methods in table to process data
      moReBalanceTableData.processHoldings(moHoldingSearchResult);
      // The table is replaced with the freshly processed lines before totals are rebuilt from
      // them, because recalculateTotals reads the table's items.
      List oReBalanceTableData = moReBalanceTableData.getReBalanceTableData();
      tbReBalance.set(oReBalanceTableData);
      recalculateTotals();
      laTotals.setText(translate("LAB0226") + " (" + moAnticipatedCcy.getCode()+ ")");
  }

  /**
   * Prices are looked up by asset ID and kept in a static cache shared by all panels. Assets
   * already cached are not asked for again until the valuation currency changes, which empties the cache.
   */
  private void loadAssetPrices() {
      M2DataSource oDataSource = CRMControl.getDataSource();
      // The selected currency is looked up again by code so the price requests carry the data
      // source's own currency object.
      String sCcyCode = ((Currency) cbValuationCurrency.getSelectedItem()).getCode();
      Currency oCurrency = oDataSource.getCurrencyByCode(sCcyCode);
      List oAssetPriceRefList = new ArrayList();
      // cached prices belong to one valuation currency
      if (!sCcyCode.equals(msAssetPriceLookUpCcyCode)) {
        // A change of valuation currency makes every cached price stale, so the whole map is
        // emptied and the new code is recorded.
        moAssetPriceLookUp.clear();
        msAssetPriceLookUpCcyCode = sCcyCode;
      }

        // request prices only for assets not already looked up
        for (int j = 0; j < moStrategyNodeAssetPrices.size(); j++) {
          // Only assets missing from the cache go into the request, so repeated refreshes in the
          // same currency ask for nothing new.
          StrategyNode oStrategyNode = (StrategyNode) moStrategyNodeAssetPrices.get(j);
          if (moAssetPriceLookUp.get(oStrategyNode.getAssetId()) == null) {

            AssetPriceRef oAssetPriceRef = new AssetPriceRef();
            oAssetPriceRef.setRefType("M2ID");
            oAssetPriceRef.setRef(oStrategyNode.getAssetId());
            oAssetPriceRef.setEffectiveDate(new Date());
            oAssetPriceRef.setCurrency(oCurrency);
            oAssetPriceRefList.add(oAssetPriceRef);
          }
        } //for


        if (oAssetPriceRefList.size() > 0) {

          // A single batch call fills each ref in place. Each ref is then cached whether or not a
          // price came back, so an asset with no price is not requested again until the currency
          // changes.
          oDataSource.getAssetPrices(oAssetPriceRefList);

          for (int j = 0; j < oAssetPriceRefList.size(); j++) {
            AssetPriceRef oAssetPriceRef = (AssetPriceRef) oAssetPriceRefList.get(j);
            moAssetPriceLookUp.put(oAssetPriceRef.getRef(), oAssetPriceRef);
          }
        }
      }

  private void displayHoldings(List oHoldings) {

  }

  /**
   * Appends a display name for a model node to a " / " separated path. C gives a currency code, A
   * an asset group, G an industry group, S a sector, L a country code, P the asset display code,
   * and OTHER the node name. Any other item code returns "", which drops the whole path.
   */
  private String addNodeToPath(String sPath, StrategyNode oStrategyNode) {
    String sItemCode = oStrategyNode.getItemCode();

    if (sItemCode.equals("C")) {
      Currency oCurrency = getDataSource().getCurrencyByUID(oStrategyNode.getItemId());
      return addStringToPath(sPath, oCurrency.getCode());

    } else if (sItemCode.equals("A")) {
      AssetGroup oAssetGroup = getDataSource().getAssetGroup(oStrategyNode.getItemId());
      return addStringToPath(sPath, oAssetGroup.getName());

    } else if (sItemCode.equals("G")) {
      IndustryGroup oIndustryGroup = getDataSource().getIndustryGroup(oStrategyNode.getItemId());
      return addStringToPath(sPath, oIndustryGroup.getName());

    } else if (sItemCode.equals("S")) {
      IndustrySector oIndustrySector = getDataSource().getIndustrySector(oStrategyNode.getItemId());
      return addStringToPath(sPath, oIndustrySector.getName());

    } else if (sItemCode.equals("L")) {
      Country oCountry = getDataSource().getCountry(oStrategyNode.getItemId());
      return addStringToPath(sPath, oCountry.getCode());

    } else if (sItemCode.equals("P")) {
      return addStringToPath(sPath, oStrategyNode.getAssetDisplayCode());

    } else if (sItemCode.equals("OTHER")) {
      return addStringToPath(sPath, oStrategyNode.getName());
    }
    // unknown item!!
    return "";
  }

  /**
   * Adds the separator only between parts; for example ("Equities", "AU") gives "Equities / AU"
   * and ("", "AU") gives "AU".
   */
  private String addStringToPath(String sPath, String sValue) {
    if (sPath.length() != 0) {
      sPath += " / ";
    }
    return sPath + sValue;
  }

  private void clearRebalanceLineDetails() {
    clearAssetDetails();
    pbSave.setEnabled(false);
    pbClear.setEnabled(false);
  }

  /**
   * Checks client and model on the calling thread, then does the slow work inside a progress
   * dialog task. Anticipated funds are rounded and saved to the client only when the amount or
   * currency changed. Exchange rates are flushed before the search so new lines use fresh rates.
   */
  private void rebalance() {
      clearRebalanceLineDetails();

      if ( moSelectedClient == null ){
        CRMControl.getM2UserInterface().handleMessage(translate("LAB0551"));
        return;
      } // if

      // When the placeholder model is selected, the version combo has no selection, so this check
      // stops the refresh.
      if (cbStrategy.getSelectedItem() == null || cbStrategyVersion.getSelectedItem() == null) {
        CRMControl.getCRMFrame().handleMessage( translate("LAB0878"));
        return;
      } // if

    String sLoadingData = translate("TIT0028"); //Loading data
      getM2UserInterface().showProgressDialog(sLoadingData, new LongIndeterminateTask() {
        public void start() {
            try {
              // Rounds to a whole number; for example 12345.6 becomes 12346 and is stored as
              // "12346".
              double dLastAnticipatedFunds = M2Formatter.parseNumber(edAnticipatedFunds.getText());
              String sLastAnticipatedFunds = "" + Math.round(dLastAnticipatedFunds);
              Currency oCurrency = (Currency) cbValuationCurrency.getSelectedItem();

              // Comparing the rounded string avoids saving the client again when only the
              // formatting of the field differs.
              if (!msLastAnticipatedFunds.equals(sLastAnticipatedFunds) || moAnticipatedCcy == null || !moAnticipatedCcy.equals(oCurrency)) {
                msLastAnticipatedFunds = sLastAnticipatedFunds;
                moAnticipatedCcy = oCurrency;
                moSelectedClient.setLastAnticipatedFunds(msLastAnticipatedFunds);
                moSelectedClient.setAnticipatedFundsCcy(oCurrency);
                getDataSource().saveClient(moSelectedClient, false, false);
              }
              edAnticipatedFunds.setText(M2Formatter.formatAmount(sLastAnticipatedFunds));

              moCachedExchangeRates.clear();
              search();
              // search leaves the result null when validation fails, so processing is skipped
              // rather than run on stale data.
              if (moHoldingSearchResult != null) {
                processHoldings();
              }
            }
            catch (Exception e) {
              moLogger.error("Exception", e);
              CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
            }
          // Sits after the try block so the progress dialog is closed even when loading throws.
          setDone(true);
          }

      });
  }

  /**
   * With unsaved edits, the user chooses between keeping them and discarding them. The first
   * button, index 0, returns without refreshing. The second clears the modified flag and
   * rebalances. Closing the dialog matches neither case, so nothing is refreshed.
   */
  public void pbRefresh_actionPerformed(ActionEvent e)  {
    if (mbSuggestedActionsModified) {
      Object[] options = {translate("LAB0031"), translate("LAB0879")};
      int iResult = JOptionPane.showOptionDialog(CRMControl.getCRMFrame(),
                     translate("LAB0952") ,
                     translate("LAB0881"), // title
                     JOptionPane.YES_NO_OPTION,
                     JOptionPane.QUESTION_MESSAGE,
                     null, // optional icon
                     options, // button labels
                     options[1]); // default button

      switch (iResult) {
        case 0:
          return;

        case 1:
          mbSuggestedActionsModified = false;
          rebalance();
        break;
      }
    } // if
    else {
      rebalance();
    }
    pbRefresh.setText(translate("LAB0955"));
  }

  /**
   * Every click records the row under the pointer as the selected line. A double-click on a
   * holding line opens its movements, filtered by the line's holding UIDs. A single click
   * highlights the matching model node and loads the form.
   */
  public void mouseClicked(MouseEvent e) {
    if (moSelectedClient != null) {
      ReBalanceTable oTable = tbReBalance;
      Point oPoint = e.getPoint();
      int iRow = oTable.rowAtPoint(oPoint);

      ReBalanceTableModel oModel = (ReBalanceTableModel) oTable.getModel();
      ReBalanceLineImpl oReBalanceLine = (ReBalanceLineImpl) oModel.get(iRow);
      moSelectedReBalanceLine = oReBalanceLine;

      if (e.getClickCount() == 2) { // double-click
        if (oReBalanceLine != null && oReBalanceLine.isHolding()) {
          String sHoldingUIDs = oReBalanceLine.getHoldingUIDs();
          String sTitle = translate("LAB0882") + oReBalanceLine.getAssetGroupName().trim();
          ViewMovementListDialog.show(sTitle, moSelectedClient, sHoldingUIDs);
        } // if
      } // if
      else if (oReBalanceLine != null) {
        // A single click selects the row and fills the form. The line comes from the model row at
        // the click point, so a click below the last row gives a null line, which is ignored.
        DefaultMutableTreeNode oTreeNode = oReBalanceLine.getTreeNode();
        selectStrategyNode(oTreeNode);
        selectReBalanceLine(oReBalanceLine);
      }
    } // if
  }

  /**
   * Loads a line into the action form with mbLoadingValues set, so listeners fired by the setters
   * do nothing. Heading and other lines only clear the form, and offer Add Asset unless they are
   * cash lines. Detail lines show their exchange or currency, price, quantity and value, and are
   * enabled only when their asset group is supported.
   */
  private void selectReBalanceLine(ReBalanceLineImpl oReBalanceLine) {
    pbSave.setEnabled(true);
    pbSave.setText(translate("LAB0188"));
    setFocusTraversalPolicy(moUpdateFocusPolicy);
    pbClear.setEnabled(true);
    pbAdd.setVisible(false);
    pbSave.setVisible(true);
    moAsset = null;
    mbNewLine = false;
    mbLoadingValues = true;
    laMarketValue.setText(translate("LAB0865"));
    laQuantity.setText(translate("LAB0993"));
    laMktPriceFXRate.setVisible(false);
    // Group rows cannot be edited directly. New assets are added beneath them through Add Asset
    // instead.
    if (oReBalanceLine.isHeading() || oReBalanceLine.isOther()) {
      clearAssetDetails();
      if( !oReBalanceLine.isCashAsset()) {
        pbAdd.setVisible(true);
        pbSave.setVisible(false);
      }
    }
    else {
      pbSave.setText(translate("LAB0231"));
      setFocusTraversalPolicy(moInsertFocusPolicy);
      showAssetDetails(true);

      if ( oReBalanceLine.isCashAsset()){
        // Changing the exchange index fires the listener that shows the currency chooser. When
        // index 0 is already selected no event fires, so the chooser is shown directly.
        if( cbSearchExchange.getSelectedIndex() != 0 ){
          cbSearchExchange.setSelectedIndex(0);
        } else {
          showCurrencyDetails(true);
        }
        Currency oCurrency = getDataSource().getCurrencyByCode(oReBalanceLine.getAssetCode());
        if(oCurrency != null) {
          cbCurrency.setSelectedItem(oCurrency);
        }
        cbCurrency.setEnabled(false);
        laMarketValue.setText(oReBalanceLine.getValuationCurrency().getCode());
        laQuantity.setText(oReBalanceLine.getAssetCode());
        laMktPriceFXRate.setText(translate("LAB0998") +" "+ oReBalanceLine.getAssetCode() +"-"+ oReBalanceLine.getValuationCurrency().getCode() + " " + M2Formatter.formatAmount(Double.toString(oReBalanceLine.getUnitPrice())));
        laMktPriceFXRate.setVisible(true);

      }else if(oReBalanceLine.getExchangeCode() != null && !oReBalanceLine.getExchangeCode().equals("")) {

        ExchangeData oExchange = ExchangeData.getByCode(oReBalanceLine.getExchangeCode());
        cbSearchExchange.setSelectedItem(oExchange);
        edSymbolCode.setText(oReBalanceLine.getAssetCode());
        edAssetDescription.setText(oReBalanceLine.getAssetGroupName().trim());
        laMktPriceFXRate.setText(translate("LAB0134")+" "+ oReBalanceLine.getValuationCurrency().getCode() + " " + M2Formatter.formatAmount(Double.toString(oReBalanceLine.getUnitPrice())));
        laMktPriceFXRate.setVisible(true);
      }
      // The form shows the proposed quantity and value when the line has one. Otherwise it shows
      // the actual holding, so the user starts from what is held.
      String sQty = oReBalanceLine.getSuggestedQty();
      String sMktValue = oReBalanceLine.getSuggestedValue();
      if (sQty.equals("")) {
          if (oReBalanceLine.isCashAsset()) {
              sQty = oReBalanceLine.getActualHoldingQty();
              sMktValue = oReBalanceLine.getActualHoldingValue();
          }
          else {
              sQty = oReBalanceLine.getActualHoldingQty();
              sMktValue = oReBalanceLine.getActualHoldingValue();
          }
      }
      else {
          sMktValue = oReBalanceLine.getSuggestedValue();
      }
      // The quantity is shown as an absolute value because the direction comes from the action
      // combo; for example "-500" is shown as 500.
      if (!sQty.equals("")) {
          double dQty = M2Formatter.parseNumber(sQty);
          sQty = String.valueOf(Math.abs(dQty));
      }

      edQuantity.setText(M2Formatter.formatAmount(sQty));
      edQuantity.setEnabled(true);
      edMarketValue.setText(M2Formatter.formatAmount(sMktValue));

      if (oReBalanceLine.getSuggestedAction().equals("Sell")) {
        cbAssetAction.setSelectedItem("Sell/Decrease");
      }
      else {
        cbAssetAction.setSelectedItem("Buy/Increase");
      }

      cbAssetAction.setSelectedItem(oReBalanceLine.getSuggestedAction());

      // Cash and asset lines keep their currency, exchange and symbol locked, so only the action,
      // quantity and value can be edited.
      if ( oReBalanceLine.isCashAsset()){
           enableCurrencyDetails(canProcessAssetGroup(oReBalanceLine));
           cbSearchExchange.setEnabled(false);
           cbCurrency.setEnabled(false);
      } else { // asset
         enableAssetDetails(canProcessAssetGroup(oReBalanceLine));
         edSymbolCode.setEnabled(false);
         cbSearchExchange.setEnabled(false);
         pbSearchName.setEnabled(false);
         pbSearchCode.setEnabled(false);
      } // if

      // Lines for which getParent returns non-null are shown read-only, with action, quantity,
      // Clear and Save disabled.
      if( oReBalanceLine.getParent() != null) {
        cbAssetAction.setEnabled(false);
        edQuantity.setEnabled(false);
        pbClear.setEnabled(false);
        pbSave.setEnabled(false);
      } // if
  } // if else
  mbLoadingValues = false;
  } // selectReBalanceLine

  /**
   * Only the named groups can be edited or added to. Matching is exact and case-sensitive, so
   * "equities" or any other name returns false, and the name must not be null.
   */
  private boolean canProcessAssetGroup(ReBalanceLine oReBalanceLine) {
    String sAssetGroup = oReBalanceLine.getAssetGroup();
    return canProcessAssetGroup(sAssetGroup);
  }

  private boolean canProcessAssetGroup(String sAssetGroup) {

    if( sAssetGroup.equals("Cash At Call") || sAssetGroup.equals("Cash") ) {
      return true;
    } else if( sAssetGroup.equals("Equities" ) ){
      return true;
    } else if( sAssetGroup.equals("Fixed Income" ) ){
      return true;
    } else if( sAssetGroup.equals("Fund" ) ){
      return true;
    } else if( sAssetGroup.equals("Bonds") ){
      return true;
    }else {
      return false;
    }
  }

  /**
   * Selects the line's node in the model tree and scrolls it into view; a line without a node is
   * only logged.
   */
  private void selectStrategyNode(DefaultMutableTreeNode oTreeNode) {
    if( oTreeNode != null) {
    TreePath oPath = new TreePath(oTreeNode.getPath());
    paStrategyTree.getTree().setSelectionPath(oPath);
    paStrategyTree.getTree().scrollPathToVisible(oPath);
    } // if
    else {
      moLogger.info("No Path Specified!!");
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }


  /**
   * Returns the rate that converts the currency into the valuation currency, cached by currency
   * code. On a cache miss one CURRENCY price is requested and the exchange rate of its first price
   * is used. When no price comes back the rate is 1, and that default is not cached, so the next
   * call asks again.
   */
  private double getExchangeRateForCurrency(Currency oCurrency) {
    double dExchangeRate = 1D;
    Double oExchangeRate = (Double)moCachedExchangeRates.get(oCurrency.getCode());
    if (oExchangeRate != null) {
      dExchangeRate = oExchangeRate.doubleValue();
    }
    else {
      List oAssetPriceRefList = new ArrayList();

      AssetPriceRef oAssetPriceRef = new AssetPriceRef();
      oAssetPriceRef.setRefType("CURRENCY");
      oAssetPriceRef.setRef(oCurrency.getCode());
      oAssetPriceRef.setEffectiveDate(new Date());
      oAssetPriceRef.setCurrency((Currency) cbValuationCurrency.getSelectedItem());
      oAssetPriceRefList.add(oAssetPriceRef);

      getDataSource().getAssetPrices(oAssetPriceRefList);

      if (oAssetPriceRef.getAssetPriceCount() > 0) {
        AssetPrice oAssetPrice = oAssetPriceRef.getAssetPrice(0);

        dExchangeRate = oAssetPrice.getExchangeRate();
        moCachedExchangeRates.put(oCurrency.getCode(), new Double(dExchangeRate));
      } // if
    } // if else

    return dExchangeRate;
  } // getExchangeRateForCurrency

  /**
   * Prices moAsset in the valuation currency. It prefers a price on the asset's own exchange, then
   * the first price returned, and returns 0 when there is none.
   */
  private double getUnitPriceForSearchedAsset() {
    double dUnitPrice = 0;
    List oAssetPriceRefList = new ArrayList();
    AssetPriceRef oAssetPriceRef = new AssetPriceRef();
    oAssetPriceRef.setRefType("M2ID");
    oAssetPriceRef.setRef(moAsset.getUID());
    oAssetPriceRef.setEffectiveDate(new Date());
    oAssetPriceRef.setCurrency((Currency) cbValuationCurrency.getSelectedItem());
    oAssetPriceRefList.add(oAssetPriceRef);

    getDataSource().getAssetPrices(oAssetPriceRefList);

    AssetPrice oAssetPrice = null;

    for (int i = 0; i < oAssetPriceRef.getAssetPriceCount(); i++) {
      AssetPrice oAssetPriceTemp = oAssetPriceRef.getAssetPrice(i);
      if (oAssetPriceTemp.getExchange().getCode().equals(moAsset.getExchange().getCode())) {
        oAssetPrice = oAssetPriceTemp;
        break;
      } // if
    } // for

    if (oAssetPrice == null) {
      // no price on the asset's exchange, so take the first one
      if (oAssetPriceRef.getAssetPriceCount() > 0) {
        for (int i = 0; i < oAssetPriceRef.getAssetPriceCount(); i++) {
          AssetPrice oAssetPriceTemp = oAssetPriceRef.getAssetPrice(i);
          dUnitPrice = oAssetPriceTemp.getValue();
          break;
        }
      } // if
    } else {
      dUnitPrice = oAssetPrice.getValue();
    } // if else

    return dUnitPrice;
  } // getUnitPriceForSearchedAsset

  /**
   * Resolves the asset's group name through its asset type. It returns "" when the type or its
   * group is not found.
   */
  private String getGroupNameForAsset(AssetData oAsset) {

    String sAssetGroupCode = "";
    AssetType oAssetTypeUID = getDataSource().getAssetType(oAsset.getType().getUID());
    if (oAssetTypeUID != null) {
      AssetGroup oAssetGroup = oAssetTypeUID.getAssetGroup();
      if (oAssetGroup != null) {
        sAssetGroupCode = oAssetGroup.getName();
      }//if
    }//if
    return sAssetGroupCode;
  }//getGroupNameForAsset

  /**
   * Checks that a new cash line fits the selected line. A non-empty currency code on the line must
   * equal the chosen currency, and a non-empty group code must be a cash group. For example, a
   * line restricted to "AUD" rejects USD.
   */
  private boolean doesCurrencyMatchGroup(Currency oCurrency) {

    String sCurrencyCode = oCurrency.getCode();
    if (!moSelectedReBalanceLine.getCurrencyCode().equals("") && !moSelectedReBalanceLine.getCurrencyCode().equals(sCurrencyCode)) {
      return false;
    }

    if ( !moSelectedReBalanceLine.getAssetGroupCode().equals("") && !moSelectedReBalanceLine.getAssetGroupCode().equals("Cash At Call") && !moSelectedReBalanceLine.getAssetGroupCode().equals("Cash")) {
      return false;
    }
    return true;
  }

  /**
   * Each non-empty constraint on the selected line must equal the asset's country, currency or
   * group. The industry check is also skipped when the asset has no sector. The asset's currency
   * comes from its country's currency UID.
   */
  private boolean doesAssetMatchGroup() {
    String sCountryCode = moAsset.getCountry().getCode();
    String sCurrencyUID = moAsset.getCountry().getCurrencyUID();
    String sCurrencyCode = "";
    if (!sCurrencyUID.equals("")) {
      sCurrencyCode = getDataSource().getCurrencyByUID(sCurrencyUID).getCode();
    }
    String sAssetGroupCode = getGroupNameForAsset(moAsset);
    String sIndustryCode = "";
    if (moAsset.getIndustrySector() != null) {
      sIndustryCode = moAsset.getIndustrySector().getName();
    }

    if (!moSelectedReBalanceLine.getCountryCode().equals("") && !moSelectedReBalanceLine.getCountryCode().equals(sCountryCode)) {
      return false;
    }

    if (!moSelectedReBalanceLine.getCurrencyCode().equals("") && !moSelectedReBalanceLine.getCurrencyCode().equals(sCurrencyCode)) {
      return false;
    }

    if (!moSelectedReBalanceLine.getAssetGroupCode().equals("") && !moSelectedReBalanceLine.getAssetGroupCode().equals(sAssetGroupCode)) {
      return false;
    }

    if (!moSelectedReBalanceLine.getIndustryCode().equals("") && !sIndustryCode.equals("") && !moSelectedReBalanceLine.getIndustryCode().equals(sIndustryCode)) {
      return false;
    }
    return true;
  }

  /**
   * Adds the line and shows the refreshed table. It then adds the new line's resulting value to
   * the selected line and each of its ancestors before the totals are summed again.
   */
  private void addReBalanceLineToTable(ReBalanceLineImpl oNewReBalanceLine) {
    moReBalanceTableData.addReBalanceLineToTable(oNewReBalanceLine);
    List oReBalanceTableData = moReBalanceTableData.getReBalanceTableData();
    tbReBalance.set(oReBalanceTableData);
    updateParentReBalanceLine(moSelectedReBalanceLine, M2Formatter.parseNumber(oNewReBalanceLine.getResultingValue()));
    recalculateTotals();
    tbReBalance.repaint();
  }

  /**
   * Validates in order: supported group, quantity, currency fit and action. A currency already in
   * the table only triggers a message, and the line is still added. The new line's unit price is
   * the currency's exchange rate.
   */
  private void saveCashAsset() {

    Currency oCurrency = (Currency) cbCurrency.getSelectedItem();
    String sCashAtCallCode = "Cash At Call";

    //cant save record if record Group is not supported
    if ( !canProcessAssetGroup( sCashAtCallCode) && !canProcessAssetGroup( "Cash")) {
      CRMControl.getCRMFrame().handleError(translate("LAB0957") + " (" + sCashAtCallCode + ").");
      return;
    }

    if (edQuantity.getText().equals("")) {
      CRMControl.getCRMFrame().handleMessage(translate("LAB0956"));
      return;
    }

    if (!doesCurrencyMatchGroup(oCurrency)) {
      CRMControl.getCRMFrame().handleMessage(translate("LAB0965"));
      return;
    }

    if (moReBalanceTableData.isCashAssetInTable( oCurrency)) {
      CRMControl.getCRMFrame().handleMessage(translate("LAB0023") + " " + oCurrency.getCode() + " " + translate("LAB0954"));
    }

    // When the selected line has an "other" line, the new line is attached to that one instead.
    if (moSelectedReBalanceLine.getOtherReBalanceLine() != null) {
      moSelectedReBalanceLine = (ReBalanceLineImpl) moSelectedReBalanceLine.getOtherReBalanceLine();
    }
    String sGroupName = moSelectedReBalanceLine.getAssetGroupName();

    String sTrim = moSelectedReBalanceLine.getAssetGroupName().trim();

    // The position of the first non-blank character tells whether the parent name is indented. For
    // example "    Equities" gives 4, so the new line gets two INDENTs.
    int i = sGroupName.indexOf(sTrim.charAt(0));
    String sIndent = INDENT;

    if (i > 0) {
      sIndent += INDENT;
    }

    String sAction = (String) cbAssetAction.getSelectedItem();

    if (sAction.equals("")) {
      CRMControl.getCRMFrame().handleMessage(translate("LAB0884"));
      cbAssetAction.requestFocus();
      return;
    }

    if (sAction.equals("Sell/Decrease")) {
      sAction = "Sell";
    }
    else {
      sAction = "Buy";
    }

    // A sell stores a negative value; for example an entered 5000 becomes -5000.
    double dMktValue = M2Formatter.parseNumber(edMarketValue.getText());
    if (sAction.equals("Sell")) {
      dMktValue = -Math.abs(dMktValue);
    }
    ReBalanceLineImpl oNewReBalanceLine = new ReBalanceLineImpl(sIndent + oCurrency.getCode() + " " + oCurrency.getName(), "0", "", "", null, "", sAction, edQuantity.getText(), Double.toString(dMktValue), Double.toString(dMktValue), "");
    oNewReBalanceLine.setParentReBalanceLine(moSelectedReBalanceLine);
    oNewReBalanceLine.setAssetCode(oCurrency.getCode());

    double dExchangeRate = getExchangeRateForCurrency(oCurrency);
    oNewReBalanceLine.setUnitPrice(dExchangeRate);
    oNewReBalanceLine.setValuationCurrency(moValuationCurrency);
    oNewReBalanceLine.setIsCashAsset(true);
    oNewReBalanceLine.setAssetGroup(sCashAtCallCode);
    addReBalanceLineToTable(oNewReBalanceLine);
    // Clears the unit price and resets the form, so the next Add starts from empty fields.
    mdAssetUnitPrice = 0D;
    showAssetDetails(true);
    clearAssetDetails();
    mbSuggestedActionsModified = true;
  }

  /**
   * A visible currency chooser means the cash path. Otherwise a searched asset is required, and
   * its group, quantity, constraints and action are checked the same way as for cash. A duplicate
   * asset only triggers a message.
   */
  public void insertReBalanceLine() {

    if (cbCurrency.isVisible()) {
      saveCashAsset();
      return;
    }

    if (moAsset == null) {
      CRMControl.getCRMFrame().handleError(translate("LAB0917"));
      return;
    }

    String sAssetGroupCode = getGroupNameForAsset(moAsset);

    //cant save record if record Group is not supported
    if ( !canProcessAssetGroup( sAssetGroupCode )) {
      CRMControl.getCRMFrame().handleError(translate("LAB0957") + " (" + sAssetGroupCode + ").");
      return;
    }

    if (edQuantity.getText().equals("")) {
      CRMControl.getCRMFrame().handleMessage(translate("LAB0956"));
      return;
    }

    if (!doesAssetMatchGroup()) {
      CRMControl.getCRMFrame().handleMessage(translate("LAB0953"));
      return;
    }

    if (moReBalanceTableData.isAssetInTable(moAsset)) {
      CRMControl.getCRMFrame().handleMessage(translate("LAB0023") + " " + moAsset.getCode() + " " + translate("LAB0954"));
    }

    if (moSelectedReBalanceLine.getOtherReBalanceLine() != null) {
      moSelectedReBalanceLine = (ReBalanceLineImpl) moSelectedReBalanceLine.getOtherReBalanceLine();
    }
    String sGroupName = moSelectedReBalanceLine.getAssetGroupName();

    String sTrim = moSelectedReBalanceLine.getAssetGroupName().trim();

    int i = sGroupName.indexOf(sTrim.charAt(0));
    String sIndent = INDENT;

    if (i > 0) {
      sIndent += INDENT;
    }

    String sAction = (String) cbAssetAction.getSelectedItem();

    if (sAction.equals("")) {
      CRMControl.getCRMFrame().handleMessage(translate("LAB0884"));
      cbAssetAction.requestFocus();
      return;
    }

    if (sAction.equals("Sell/Decrease")) {
      sAction = "Sell";
    }
    else {
      sAction = "Buy";
    }

    double dMktValue = M2Formatter.parseNumber(edMarketValue.getText());
    if (sAction.equals("Sell")) {
      dMktValue = -Math.abs(dMktValue);
    }
    ReBalanceLineImpl oNewReBalanceLine = new ReBalanceLineImpl(sIndent + moAsset.getCode() + " " + moAsset.getName(), "0", "", "", null, "", sAction, edQuantity.getText(), Double.toString(dMktValue), Double.toString(dMktValue), "");
    oNewReBalanceLine.setParentReBalanceLine(moSelectedReBalanceLine);
    oNewReBalanceLine.setAssetCode(moAsset.getCode());
    oNewReBalanceLine.setUnitPrice(mdAssetUnitPrice);
    oNewReBalanceLine.setExchangeCode(moAsset.getExchange().getCode());
    oNewReBalanceLine.setValuationCurrency(moValuationCurrency);
    oNewReBalanceLine.setAssetGroup(sAssetGroupCode);
    // Bond lines are flagged so later value calculations treat the price as a percentage of face
    // value.
    if (moAsset.getType().getName().equals("Bonds")) {
      oNewReBalanceLine.setIsBondAsset(true);
    }
    addReBalanceLineToTable(oNewReBalanceLine);
    moAsset = null;
    mdAssetUnitPrice = 0D;
    showAssetDetails(true);
    clearAssetDetails();
    mbSuggestedActionsModified = true;
  }

  /**
   * Gives how far the resulting value is above (+) or below (-) the model value, in percent. For
   * example, resulting 110 against model 100 gives 10, and 90 gives -10. A model value of 0 makes
   * the result infinite or NaN.
   */
  private double calculatePercentageDiff(double dResultingValue, double dModelRequiredValue) {
    return (100 - ((dResultingValue / dModelRequiredValue) * 100)) * -1.0;
  }

  /**
   * Updates the selected line from the form unless a new line is being added. It computes the
   * signed quantity and market value, then the resulting value and the gap to the model. The
   * change in suggested value is passed up to every ancestor line.
   */
  public void pbSave_actionPerformed(ActionEvent e) {

    if (moSelectedReBalanceLine == null) {
      return;
    }

    if (mbNewLine) {
      insertReBalanceLine();
      return;
    }

    if (edQuantity.getText().equals("")) {
      CRMControl.getCRMFrame().handleMessage( translate("LAB0956"));
      return;
    }


    // The quantity is read as an absolute value, and its sign is set below from the action.
    double dQuantity = Math.abs( M2Formatter.parseNumber( edQuantity.getText()));
    double dUnitPrice = moSelectedReBalanceLine.getUnitPrice();
    double dPreviousMktValue = M2Formatter.parseNumber(moSelectedReBalanceLine.getSuggestedValue());
    String sAction = (String) cbAssetAction.getSelectedItem();

    // A zero quantity clears the action, leaving a line with no proposal.
    if (dQuantity == 0D) {
      sAction = "";
    }
    else {

      if (sAction.equals("")) {
        CRMControl.getCRMFrame().handleMessage(translate("LAB0884"));
        cbAssetAction.requestFocus();
        return;
      }

      if (sAction.equals("Sell/Decrease")) {
        sAction = "Sell";

        double dActualQuantity = M2Formatter.parseNumber(moSelectedReBalanceLine.getActualHoldingQty());
        // Selling more than the actual holding needs confirmation; for example, selling 150 of 100
        // held asks first.
        if ( (dActualQuantity - dQuantity) < 0D) {
          if (!CRMControl.getCRMFrame().showOkCancelDialog(translate("LAB0885") + moSelectedReBalanceLine.getAssetCode() + translate("LAB0886"))) {
            return;
          }
        }
        dQuantity = -1 * dQuantity;
      }
      else {
        sAction = "Buy";
      }
    }

    // Bonds are priced per 100 of face value, so 10000 at 98.5 gives 9850. A sale of 200 at 12.5
    // gives -2500.
    double dMktValue = 0D;
    if (moSelectedReBalanceLine.isBond()) {
      dMktValue = dQuantity * (dUnitPrice / 100);
    }
    else {
      dMktValue = dQuantity * dUnitPrice;
    } // if else

    moSelectedReBalanceLine.setSuggestedQty(String.valueOf(dQuantity));
    moSelectedReBalanceLine.setSuggestedValue(String.valueOf(dMktValue));

    double dActualHoldingValue = 0D;
    String sActualHoldingValue = moSelectedReBalanceLine.getActualHoldingValue();
    if (!sActualHoldingValue.equals("")) {
      dActualHoldingValue = Double.parseDouble(sActualHoldingValue);
    }

    // Resulting value is the actual holding plus the proposal; an empty actual holding counts as
    // 0.
    moSelectedReBalanceLine.setResultingValue(String.valueOf(dActualHoldingValue + dMktValue));
    moSelectedReBalanceLine.setSuggestedAction(sAction);

    double dPercentageDiff = 0D;
    double dDiffAmount = 0D;
    double dModelRequiredValue = 0;
    // Lines that are children of the "other" line are not compared with the model, so their model
    // value and differences stay 0.
    if (!moSelectedReBalanceLine.isChildOfOther()) {
      double dAdjustedHolding = M2Formatter.parseNumber(edAdjustedHolding.getText());
      double dModelPercentage = M2Formatter.parseNumber(moSelectedReBalanceLine.getModelPercentage());

      // For example, 20% of an adjusted holding of 125000 requires 25000. A resulting 27500 is
      // then 10.00% over, with a difference of 2500.
      dModelRequiredValue = (dModelPercentage / 100) * dAdjustedHolding;
      dPercentageDiff = calculatePercentageDiff(dActualHoldingValue + dMktValue, dModelRequiredValue);

      dDiffAmount = Math.abs(( (dModelPercentage / 100) * dAdjustedHolding) - (dActualHoldingValue + dMktValue));
    }

    moSelectedReBalanceLine.setModelValue(Double.toString(dModelRequiredValue));

    moSelectedReBalanceLine.setResultingPercentageDiff(df.format(dPercentageDiff));

    // handle negativity
    if ( dPercentageDiff < 0D)  {
      dDiffAmount = dDiffAmount *(-1);
    } else if( dPercentageDiff > 0D) {
        dDiffAmount = Math.abs(dDiffAmount);
    }

    // The difference amount takes the sign of the percentage difference. When the percentage is
    // exactly 0 the amount keeps its absolute value.
    moSelectedReBalanceLine.setResultingDiffAmount(Double.toString(dDiffAmount));

    // If parent of tree node calculate parent node's suggested value by adding dMktValue
    ReBalanceLineImpl oParentRebalanceLine = (ReBalanceLineImpl) moSelectedReBalanceLine.getParentReBalanceLine();

    // calculate every parent node's new values
    if (oParentRebalanceLine != null) {
      // Only the change is passed up; for example, a suggestion moving from 1000 to 2500 adds 1500
      // to each ancestor.
      updateParentReBalanceLine(oParentRebalanceLine, dMktValue - dPreviousMktValue);
    }

    recalculateTotals();
    tbReBalance.repaint();
    // Reloading the line puts the stored values back into the form in their formatted form.
    selectReBalanceLine(moSelectedReBalanceLine);
    mbSuggestedActionsModified = true;
  }

  /**
   * Tab orders for the form. The update order leaves out the symbol field, which is only edited
   * when adding a line.
   */
  final GenericFocusPolicy moUpdateFocusPolicy = new GenericFocusPolicy();
  final GenericFocusPolicy moInsertFocusPolicy = new GenericFocusPolicy();

  private void createUpdateFocusTraversalPolicy() {
    moUpdateFocusPolicy.setDebug(false);

    ComponentHolder oComponentHolder = null;

    oComponentHolder = new ComponentHolder();
    moUpdateFocusPolicy.add(oComponentHolder);
    oComponentHolder.add(cbAssetAction);
    oComponentHolder.add(edMarketValue);
    oComponentHolder.add(edQuantity);
    oComponentHolder.add(pbSave);

    // Makes the panel a focus cycle root, so the installed policy decides the tab order inside it.
    setFocusCycleRoot(true);
  }

  private void createInsertFocusTraversalPolicy() {
    moInsertFocusPolicy.setDebug(false);

    ComponentHolder oComponentHolder = null;

    oComponentHolder = new ComponentHolder();
    moInsertFocusPolicy.add(oComponentHolder);
    oComponentHolder.add(edSymbolCode);
    oComponentHolder.add(cbAssetAction);
    oComponentHolder.add(edMarketValue);
    oComponentHolder.add(edQuantity);
    oComponentHolder.add(pbSave);

    setFocusCycleRoot(true);
  }


  /**
   * Rebuilds the footer figures from the table's lines and then appends the accrued interest and
   * grand total rows. Only headings and lines without a parent are summed, because
   * updateParentReBalanceLine has already added child changes into their parents. The model,
   * suggested and resulting values must be numeric strings.
   */
  private void recalculateTotals() {
    List oResults = tbReBalance.getInstances();
    double dModelValue = 0D;
    double dSuggestedValueTotal = 0D;
    double dResultingValueTotal = 0D;
    double dDifferenceAmount = 0D;

    for (int i = 0; i < oResults.size(); i++) {
      ReBalanceLineImpl oLineItem = (ReBalanceLineImpl)tbReBalance.getItem(i);
      if (oLineItem.isHeading() ||(oLineItem.getParentReBalanceLine() == null)) {
      dModelValue += Double.parseDouble(oLineItem.getModelValue().trim());
      dSuggestedValueTotal += Double.parseDouble(oLineItem.getSuggestedValue());
      dResultingValueTotal += Double.parseDouble(oLineItem.getResultingValue());

      if( !oLineItem.getResultingDiffAmount().equals("") ) {
        dDifferenceAmount += Double.parseDouble(oLineItem.getResultingDiffAmount());
      }
    }
    }

    String sResultingValue = Double.toString(dResultingValueTotal);

    double dAdjustedHolding = M2Formatter.parseNumber(edAdjustedHolding.getText());
    edResulting.setText(M2Formatter.formatAmount(sResultingValue));

    // The gap is shown as resulting minus adjusted holding. For example, an adjusted holding of
    // 125000 with 120000 resulting shows -5000 in red, and 130000 resulting shows 5000.
    double dDifference = (dAdjustedHolding - dResultingValueTotal);
    // handle negativity
    if ( dDifference > 0D) {
      dDifference = dDifference * (-1);
    } else if( dDifference < 0D) {
      dDifference = Math.abs(dDifference);
    }

    edDifference.setText(M2Formatter.formatAmount(Double.toString(dDifference)));
    edDifference.setForeground(Color.BLACK);
    edDifference.setEditable(false);
    edDifference.setEnabled(true);

    if ( dDifference == 0D) {
      laDifference.setText(translate("LAB0964"));
    } else if (dDifference < 0D) {
      laDifference.setText(translate("LAB0999")) ;
      edDifference.setForeground(Color.RED) ;
    } else {
      laDifference.setText(translate("LAB0963")) ;
    } // if else

    ReBalanceLineImpl  oAccruedIntLine = new ReBalanceLineImpl(translate("LAB1151"), "", "", "", null, String.valueOf(mdAccruedIntVal), "", "", "", "", "");
    oAccruedIntLine.setIsAccruedIntTotal(true);
    oAccruedIntLine.setValuationCurrency(moCurrentSearchParameters.getValuationCurrency());
    moReBalanceTableData.addTotalLineToTable(oAccruedIntLine);

    // Total Line
    ReBalanceLineImpl oReBalanceLineImpl= new ReBalanceLineImpl(translate("LAB0686") + " ("+ moAnticipatedCcy.getCode() +")", "", "", "", null, String.valueOf(mdMktValueTotal), "", "", String.valueOf(dSuggestedValueTotal), String.valueOf(dResultingValueTotal), "");
    // The grand total row combines the actual market total from the search with the proposal sums
    // calculated here.
    oReBalanceLineImpl.setIsTotal(true);
    oReBalanceLineImpl.setValuationCurrency(moValuationCurrency);
    oReBalanceLineImpl.setModelValue(String.valueOf(dModelValue));
    oReBalanceLineImpl.setResultingDiffAmount(String.valueOf(dDifferenceAmount));
    moReBalanceTableData.addTotalLineToTable(oReBalanceLineImpl);

    // Gives the table the resulting and adjusted totals.
    tbReBalance.setTotalResultingValue(dResultingValueTotal);
    tbReBalance.setTotalProposedValue(dAdjustedHolding);

  }

  /**
   * Adds a change amount to a line's suggested and resulting values. It then recomputes the model
   * gap when the line has a non-zero model percentage, and repeats with the same amount for each
   * ancestor up to the root. The argument must not be null, since its resulting value is read
   * whatever the first check decides.
   */
  private void  updateParentReBalanceLine(ReBalanceLineImpl oParentReBalanceLine, double dChangeAmount) {

    double dSuggestedValue = 0D ;

    if ( oParentReBalanceLine != null) {
      String sSuggestedValue = oParentReBalanceLine.getSuggestedValue();
      dSuggestedValue = M2Formatter.parseNumber(sSuggestedValue);
    }

    // update node's new suggested value
    double dNewSuggestedValue = dSuggestedValue + dChangeAmount;
    // The action shows the sign of the new total suggestion; for example, 1000 plus a change of
    // -1500 gives -500 and "-".
    String sAction = "+";

    if (dNewSuggestedValue < 0D) {
      sAction = "-";
    }

    //update node's new resulting value
    String sResultingValue = oParentReBalanceLine.getResultingValue();
    double dResultingValue = M2Formatter.parseNumber(sResultingValue);
    double dNewResultingValue = dResultingValue + dChangeAmount;

    oParentReBalanceLine.setSuggestedAction(sAction);
    oParentReBalanceLine.setSuggestedValue(String.valueOf(dNewSuggestedValue));
    oParentReBalanceLine.setResultingValue(String.valueOf(dNewResultingValue));

    double dPercentDiff = 0D;
    double dDiffAmount = 0D;
    double dModelRequiredValue = 0;

    // With no model percentage, or a zero one, the model value and percentage become 0 and no
    // division by zero occurs.
    if (!oParentReBalanceLine.getModelPercentage().equals("")) {
      double dModelPercentage = M2Formatter.parseNumber(oParentReBalanceLine.getModelPercentage());
      if (dModelPercentage != 0D) {
        double dAdjustedHolding = M2Formatter.parseNumber(edAdjustedHolding.getText());
        dModelRequiredValue = (dModelPercentage / 100) * dAdjustedHolding;
        dPercentDiff = calculatePercentageDiff(dNewResultingValue, dModelRequiredValue);
        dDiffAmount = Math.abs((dModelPercentage / 100) * dAdjustedHolding - dNewResultingValue);
      }
    }

    String sPercentDiff = df.format(dPercentDiff);

    oParentReBalanceLine.setModelValue(Double.toString(dModelRequiredValue));
    oParentReBalanceLine.setResultingPercentageDiff(sPercentDiff);
    // When the percentage difference is exactly 0, the line keeps its previous difference amount.
    if( dPercentDiff < 0D)  {
      oParentReBalanceLine.setResultingDiffAmount(Double.toString(dDiffAmount *(-1)));
    } else if( dPercentDiff > 0D) {
        oParentReBalanceLine.setResultingDiffAmount(Double.toString(Math.abs(dDiffAmount)));
    }

    //recursive call to update node's value
    ReBalanceLineImpl oReBalanceLine = (ReBalanceLineImpl) oParentReBalanceLine.getParentReBalanceLine();

    if (oReBalanceLine != null) {
      updateParentReBalanceLine(oReBalanceLine, dChangeAmount);
    }
  }

  public void keyPressed(KeyEvent e) {

  }

  /**
   * Any key release on the table reloads the form from the selected row, so arrow key movement
   * behaves like a click. With no row selected the form is cleared and disabled.
   */
  public void keyReleased(KeyEvent e) {
    if (moSelectedClient != null) {
      ReBalanceTable oTable = tbReBalance;
      int iRow = oTable.getSelectedRow();

      if( iRow != -1 ) {
        ReBalanceTableModel oModel = (ReBalanceTableModel) oTable.getModel();
        ReBalanceLineImpl oReBalanceLine = (ReBalanceLineImpl) oModel.get(iRow);
        moSelectedReBalanceLine = oReBalanceLine;

      DefaultMutableTreeNode oTreeNode = oReBalanceLine.getTreeNode();
      selectStrategyNode(oTreeNode);
      selectReBalanceLine(oReBalanceLine);
    } else {
      clearRebalanceLineDetails();  // no row so disable detail components
    } // if else
    } // if
  }

  public void keyTyped(KeyEvent e) {

  }

  /**
    * Show the add data section.
    */
  public void pbAdd_actionPerformed(ActionEvent e) {
    // Switches the form into insert mode. Save now calls insertReBalanceLine for the line chosen
    // before.
    setFocusTraversalPolicy(moInsertFocusPolicy);
    mbNewLine = true;
    clearAssetDetails();
    enableAssetDetails(true);
    cbSearchExchange.setEnabled(true);
    edSymbolCode.setEnabled(true);
    pbSearchCode.setEnabled(true);
    pbSearchName.setEnabled(true);

    // new, set the exchange to user's default
    Exchange oUserDefaultExchange = getDataSource().getUser().getDefaultExchange();
    // The user's default exchange must be set, since its code is read without a null check.
    cbSearchExchange.setSelectedItem(ExchangeData.getByCode(oUserDefaultExchange.getCode()));

    pbAdd.setVisible(false);
    pbSave.setVisible(true);
    pbSave.setEnabled(true);
    pbClear.setEnabled(true);
  }

  public void edQuantity_keyReleased(KeyEvent e) {
    calculateNewMktValue();
  }

  public void cbAssetAction_itemStateChanged(ItemEvent e) {
    calculateNewMktValue();
  }

  public void edMarketValue_keyReleased(KeyEvent e) {
    calculateNewQtyValue();
  }

  // rounds the quantity unless its fractional part is worth 5% or more of the market value
  private double roundQtyForMktVal(double dOriginalMktValue, double dUnitPrice, double dNewQty) {
    // For example, a value of 1000 at price 3 gives 333.33, whose fraction is worth about 1, or
    // 0.1%, so 333 is used. At price 300 the fraction of 3.33 is worth 100, or 10%, and is kept.
    String sQty = Double.toString(dNewQty);
    double dDecimalPart = 0D;

    if (sQty.indexOf(".") != -1) {
      dDecimalPart = Double.parseDouble(sQty.substring(sQty.indexOf(".")));
    }

    double dDecPartMktVal = dDecimalPart * dUnitPrice;

    if (Math.abs( (dDecPartMktVal / dOriginalMktValue) * 100) >= 5) {
      return dNewQty;
    }
    else {
      return Math.round(dNewQty);
    }
  }

  /**
   * Derives the quantity from the typed market value. The price comes from the searched asset,
   * from the exchange rate of a new cash line's currency, or from the selected line's unit price,
   * in that order. Values are taken as absolute because the action carries the direction. Bonds
   * divide by price/100, so 9850 at 98.5 gives 10000.
   */
  private void calculateNewQtyValue() {
    if (mbLoadingValues) {
      return;
    }

    if (moAsset != null && !edMarketValue.getText().equals("")) {
      double dMktVal = Math.abs(M2Formatter.parseNumber(edMarketValue.getText()));


      if (moAsset.getType().getName().equals("Bonds")) {
        edQuantity.setText(M2Formatter.formatAmount(Double.toString( dMktVal / (mdAssetUnitPrice / 100))));
      }
      else {
        double dQty = dMktVal / mdAssetUnitPrice;
        dQty = roundQtyForMktVal(dMktVal, mdAssetUnitPrice, dQty);
        edQuantity.setText(M2Formatter.formatAmount(Double.toString(dQty)));
      }
    }
    else if (cbCurrency.isVisible() && mbNewLine) {
      // Nothing is computed until a real currency, above the blank entry, is chosen.
      if (cbCurrency.getSelectedIndex() <= 0) {
        return;
      }
      double dUnitPrice = getExchangeRateForCurrency((Currency) cbCurrency.getSelectedItem());
      double dMktVal = Math.abs(M2Formatter.parseNumber(edMarketValue.getText()));
      double dQty = dMktVal / dUnitPrice;
      dQty = roundQtyForMktVal(dMktVal, dUnitPrice, dQty);
      edQuantity.setText(M2Formatter.formatAmount(Double.toString(dQty)));
    }
    else if (!edMarketValue.getText().equals("")) {
      // Editing an existing line reuses the unit price stored on that line.
      double dUnitPrice = moSelectedReBalanceLine.getUnitPrice();
      double dMktVal = Math.abs(M2Formatter.parseNumber(edMarketValue.getText()));
      if (moSelectedReBalanceLine.isBond()) {
        edQuantity.setText(M2Formatter.formatAmount(Double.toString(dMktVal / (dUnitPrice / 100))));
      }
      else {
        double dQty = dMktVal / dUnitPrice;
        dQty = roundQtyForMktVal(dMktVal, dUnitPrice, dQty);
        edQuantity.setText(M2Formatter.formatAmount(Double.toString(dQty)));
      } // if else
    }
  }

  /**
   * Derives the market value from the quantity with the same three price sources as
   * calculateNewQtyValue. A sell action makes the value negative; for example 100 at 20 sold gives
   * -2000.
   */
  private void calculateNewMktValue() {
    if (mbLoadingValues) {
      return;
    }

    if (moAsset != null && !edQuantity.getText().equals("")) {
      double dQty = M2Formatter.parseNumber(edQuantity.getText());
      // The selected action is compared as text; the blank entry matches no action and leaves the
      // sign positive.
      if (( (String) cbAssetAction.getSelectedItem()).equals("Sell/Decrease")) {
        dQty *= -1;
      }
      if (moAsset.getType().getName().equals("Bonds")) {
        edMarketValue.setText(M2Formatter.formatAmount(Double.toString( (dQty * mdAssetUnitPrice) / 100)));
      }
      else {
        edMarketValue.setText(M2Formatter.formatAmount(Double.toString( dQty * mdAssetUnitPrice)));
      }
    }
    else if (cbCurrency.isVisible() && mbNewLine) {
      if (cbCurrency.getSelectedIndex() <= 0) {
        return;
      }
      double dUnitPrice = getExchangeRateForCurrency((Currency) cbCurrency.getSelectedItem());
      double dQty = M2Formatter.parseNumber(edQuantity.getText());
      if (( (String) cbAssetAction.getSelectedItem()).equals("Sell/Decrease")) {
        dQty *= -1;
      } // if
      edMarketValue.setText(M2Formatter.formatAmount(Double.toString( dQty * dUnitPrice)));
    }
    else if (!edQuantity.getText().equals("")) {
      double dUnitPrice = moSelectedReBalanceLine.getUnitPrice();
      double dQty = M2Formatter.parseNumber(edQuantity.getText());
      if (( (String) cbAssetAction.getSelectedItem()).equals("Sell/Decrease")) {
        dQty *= -1;
      }
      if (moSelectedReBalanceLine.isBond()) {
        edMarketValue.setText(M2Formatter.formatAmount(Double.toString( (dQty * (dUnitPrice / 100)))));
      }
      else {
        edMarketValue.setText(M2Formatter.formatAmount(Double.toString( (dQty * dUnitPrice))));
      } // if else
    } // if else
  }

  /**
   * Hooks required by AssetSearchParent. No private asset list is offered, so a search returns
   * null and the display hook does nothing.
   */
  public List privateAssetSearchInvoked(String criteria) {
    return null;
  }

  public void privateAssetSearchDisplayInvoked(String uid) {
    // when asset is selected for display.
  }

  /**
   * Swaps the symbol search controls for the currency chooser. insertReBalanceLine uses the
   * chooser's visibility to pick the cash path.
   */
  private void showCurrencyDetails(boolean bShow) {

    pbSearchCode.setVisible(!bShow);
    pbSearchName.setVisible(!bShow);
    laSymbol.setVisible(!bShow);
    edSymbolCode.setVisible(!bShow);
    edAssetDescription.setVisible(!bShow);
    laCurrency.setVisible(bShow);
    cbCurrency.setVisible(bShow);
    cbCurrency.setEnabled( true );

  } // showCurrencyDetails

  /**
   * Index 0 is the cash option; every other entry is an exchange or all exchanges.
   */
  public void cbSearchExchange_itemStateChanged(ItemEvent e) {

      if( cbSearchExchange.getSelectedIndex() == 0 ) {
        showCurrencyDetails(true);
      } else {
        showCurrencyDetails(false);
      } // if else
  }// cbSearchExchange_itemStateChanged

  /**
   * On picking a currency, the market value is set to rate times quantity; for example 1000 at a
   * rate of 0.65 gives 650.
   */
  public void cbCurrency_itemStateChanged(ItemEvent e) {
    if( !mbLoadingValues && cbCurrency.getSelectedIndex() > 0 ) {
      double dExchangeRate = getExchangeRateForCurrency((Currency)cbCurrency.getSelectedItem());
      if ( !edQuantity.getText().equals("")) {
        double dQty = M2Formatter.parseNumber(edQuantity.getText());
        edMarketValue.setText(M2Formatter.formatAmount(Double.toString(dExchangeRate * dQty)));
      }
    } // if
  } // cbCurrency_itemStateChanged

  /**
   * Reformats the typed sensitivity as a percentage when the field loses focus.
   */
  public void edSensitivity_focusLost(FocusEvent e) {

     String sSensitivity = edSensitivity.getText();
     edSensitivity.setText(M2Formatter.formatPercent2(sSensitivity));
  }

  /**
   * Picking a different asset clears quantity, value and action while mbLoadingValues is set, so
   * no recalculation runs with the old price. The new asset is then priced. Picking the same asset
   * again keeps the entries but fetches its price again.
   */
  public void assetSelected(AssetData oAssetData) {
    if( moAsset != oAssetData ) {
      mbLoadingValues = true;
      edQuantity.setText("");
      edMarketValue.setText("");
      cbAssetAction.setSelectedIndex(0);
      mbLoadingValues = false;
    }
    moAsset = oAssetData;
    if (moAsset != null) {
      mdAssetUnitPrice = getUnitPriceForSearchedAsset();
    }
  } // assetSelected

  /**
   * Assumes the user has a default exchange, since its code is read directly.
   */
  private String getExchangeCode() {
    Exchange oExchange = getDataSource().getUser().getDefaultExchange();
    return oExchange.getCode();
  }

  public void handleMessage(String sMessage) {
      showMessage(sMessage);
  } // handleMessage

  private static final Logger moLogger = Logger.getLogger(ReBalanceResultPanel.class);

  /**
   * Reapplies the current look and feel to the panel and all of its children.
   */
  public void refreshUI() {
    SwingUtilities.updateComponentTreeUI(ReBalanceResultPanel.this);
  }

  public void currencySearched(String code) {
  }

}//ReBalanceResultPanel
