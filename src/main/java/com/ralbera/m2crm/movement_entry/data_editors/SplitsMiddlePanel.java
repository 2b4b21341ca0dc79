/*
 * Builds the Swing panel for entering a share split or consolidation. The panel takes a
 * new-for-old ratio, cash payable per share for fractions, a minimum parcel, a new asset, the
 * actual and calculated quantities, the cash received, a comment and a cash posting account.
 * setDetailData loads a CorporateActionData into the fields, and setHolding supplies the held
 * quantity that the calculations start from. Focus-loss listeners then recompute the calculated
 * column, classify the ratio as split or consolidate and rewrite the comment. validateData checks
 * the entries before saveData writes them back into a CorporateActionData. initCashPosting must
 * fill the cash posting combo before setDetailData or the Per Share listener select from it.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.PriceTextField;
import com.ralbera.m2crm.movement_entry.QuantityTextField;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.asset_search.AssetSearchPanel;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.CorporateActionData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SplitsMiddlePanel extends JPanel {	
	
  /**
   * Field initializers run before this body, so every component, moValidationManager and
   * moSplitsPolicy already exist when initGUI runs, even though some are declared further down.
   * internationalize runs first, so the labels hold translated text when initGUI sizes and lays
   * them out. moParent and pbContinue are assigned after initGUI, and the listeners built there
   * read them only when focus events fire.
   */
  public SplitsMiddlePanel(Window oParent, boolean bIsSplit, JButton pbContinue) {
  	internationalize();
    initGUI();
    mbIsSplit = bIsSplit;
    moParent = oParent;
    this.pbContinue = pbContinue;
  }
  
  private final JButton pbContinue;
  private final Window moParent;
  
  private boolean mbIsSplit = true;
  protected JLabel laAdjustRatio = new JLabel("Adjust Ratio");
  protected JLabel laNewShares = new JLabel("new shares for");
  protected JLabel laOldShares = new JLabel("old shares");
  protected JPanel paParcel = new JPanel(new GridBagLayout());
  protected JLabel laMin = new JLabel("Minimum");
  protected JLabel laParcel = new JLabel("Parcel");
  protected JLabel laType = new JLabel("");
  protected JLabel laCashPayable = new JLabel("Cash Payable");
  protected JLabel laPerShare = new JLabel("per share for fractions");
  protected JLabel laNewAsset = new JLabel("New Asset");
  protected AmountTextField edNewShares = new AmountTextField(true);
  protected AmountTextField edOldShares = new AmountTextField(true);
  protected QuantityTextField edParcel = new QuantityTextField(false);
  // Cash Payable.  Also drives the currency of the calculated cash received
  protected M2ComboBox cbCashCurrency = new M2ComboBox();
  protected PriceTextField edPerShare = new PriceTextField(false);
  protected JPanel paAdjust = new JPanel(new GridBagLayout());
  protected AssetSearchPanel paAssetSearch = new AssetSearchPanel(false, null, edPerShare, "", true, null, null);
  
  protected JLabel laQtyOrig = new JLabel("Original Quantity");
  protected JLabel laQtyNew = new JLabel("New Quantity");
  protected JLabel laQtyFraction = new JLabel("Fraction Quantity");
  // Disabled currency component shown beside the calculated cash received.
  protected M2ComboBox cbCashRcvdCalc = new M2ComboBox();
  
  /**
   * The x placeholder texts give these calculated labels a starting width before
   * normalizeComponents runs in initGUI; clearGUI and setQuantityLabels replace them with
   * formatted numbers.
   */
  protected JLabel laQtyOrigCalc = new JLabel("xxxxxxxxxxxxxxx.xxx");
  protected JLabel laQtyNewCalc = new JLabel("xxx.xxx");
  protected JLabel laQtyRcvdCalc = new JLabel("xxxxxxxxxx.xxx");
  protected JLabel laQtyFractionCalc = new JLabel("xxxxxx.xxx");
  
  protected JLabel laCashReceived = new JLabel("Cash Received");
  protected JLabel laComment = new JLabel("Comment");
  protected JLabel laCashPosition = new JLabel("Cash Posting");
  protected JLabel laActual = new JLabel("Actual");
  protected JLabel laCalculated = new JLabel("Calculated");
  protected JLabel laDiffFromOrg = new JLabel("Difference from Original");
  
  protected AmountTextField edQtyOrig = new AmountTextField(true);
  protected AmountTextField edQtyNew = new AmountTextField(true);
  protected PriceTextField edQtyFraction = new PriceTextField(false);
  // Incorrect name for this but ok - user populated, and is a currency.
  protected M2ComboBox cbRsvdCurrency = new M2ComboBox();
  protected AmountTextField edCashReceived = new AmountTextField(false);
  protected JTextField edComment = new JTextField();
  /**
   * Filled by initCashPosting; its first entry is always the no-cash-posting account, which the
   * Per Share listener selects by index 0.
   */
  protected JComboBox cbCashPosting = new JComboBox();
  protected JTextField edDifference = new JTextField();
  
  protected JPanel paQuantity = new JPanel(new GridBagLayout());
  protected JPanel paCash = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
  protected JPanel paDiff = new JPanel(new GridBagLayout());
  
  private void initGUI() {
    // Display only: its selection changes only through the cbCashCurrency action listener below.
    GUIManager.disable(cbCashRcvdCalc, true);
    // no restriction on decimal places for the ratio, it just has to be a number
    edOldShares.setDecimalsOptional(true);
    edNewShares.setDecimalsOptional(true);
    paAssetSearch.setEnabled(false);
    setLayout(new GridBagLayout());
    // All three combos are set up by the same call. The listeners and defaultCashReceivedCurrency
    // copy selected indexes between them, which relies on each combo listing the same currencies
    // in the same order.
    QuikCurrencyData.setupComboBox(cbCashCurrency);
    QuikCurrencyData.setupComboBox(cbRsvdCurrency);
    QuikCurrencyData.setupComboBox(cbCashRcvdCalc);
    
    // Only digits pass the filter, so the parcel is always a whole number with no sign or decimal
    // point.
    GenericFilter oFilter = new GenericFilter(edParcel);
    oFilter.setAllowAlpha(false);
    oFilter.setAllowDigits(true);
    oFilter.setAllowOther(false);
    oFilter.setAllowWhiteSpace(false);
    edParcel.setHorizontalAlignment(JTextField.RIGHT);
    // zero parcels are allowed
    edParcel.setAllowZero(true);
    
        
    GUIManager.setPreferredWidth(edParcel, 30);
    GUIManager.setMinimumWidth(edParcel, 30);
    GUIManager.setPreferredWidth(edNewShares, 50);
    GUIManager.setMinimumWidth(edNewShares, 50);
    
    GUIManager.setPreferredWidth(edCashReceived, 80);
    GUIManager.setPreferredWidth(cbCashPosting, 120);
    GUIManager.setPreferredWidth(edQtyOrig, (90 + cbCashCurrency.getPreferredSize().width));
    GUIManager.normalizeComponents(new JComponent[] {edNewShares, edOldShares, edPerShare});
    GUIManager.normalizeComponents(new JComponent[] {laActual, edQtyOrig, edQtyNew, edQtyFraction});
    GUIManager.normalizeComponents(new JComponent[] {cbCashPosting, edDifference});
    GUIManager.normalizeComponents(new JComponent[] {laCalculated, laQtyFractionCalc, laQtyNewCalc, laQtyOrigCalc, laQtyRcvdCalc});
    GUIManager.normalizeComponents(new JComponent[] {laQtyOrig, laAdjustRatio, laQtyFraction});
    
    laActual.setHorizontalAlignment(SwingConstants.CENTER);
    laCalculated.setHorizontalAlignment(SwingConstants.RIGHT);
    laQtyOrigCalc.setHorizontalAlignment(SwingConstants.RIGHT);
    laQtyNewCalc.setHorizontalAlignment(SwingConstants.RIGHT);
    laQtyRcvdCalc.setHorizontalAlignment(SwingConstants.RIGHT);
    laQtyFractionCalc.setHorizontalAlignment(SwingConstants.RIGHT);
    
    GUIManager.disable(edDifference, true);
    Insets oInsets = new Insets(10,10,0,0);
    
    paAdjust.add(edNewShares, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    paAdjust.add(laNewShares, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    paAdjust.add(edOldShares, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    paAdjust.add(laOldShares, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    // laType spans two columns and is anchored east. Its text is written by shareValuesChanged and
    // setDetailData.
    paAdjust.add(laType, new GridBagConstraints(4, 0, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10 , 0, 10), 0, 0));
    
    add(laAdjustRatio, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    // adjust ratio is 4 wide as the asset search is not on this row
    add(paAdjust, new GridBagConstraints(1, 0, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
    
    add(laCashPayable, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    add(cbCashCurrency, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    add(edPerShare, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    add(laPerShare, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    
    
    // laMin and laParcel share one cell, anchored north and south, so they read as two stacked
    // lines. edParcel's top inset of 10 lowers it alongside them.
    paParcel.add(laMin, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0,0,0, 10), 0, 0));
    paParcel.add(laParcel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,10), 0, 0));
    paParcel.add(edParcel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,0,0,10), 0, 0));
    // paParcel sits in the same grid cell as laPerShare (3,1) and is anchored east, so it shows at
    // the right end of that cell.
    add(paParcel, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));

    
    add(laNewAsset, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 10 , 0, 0), 0, 0));
    // The asset search spans columns 1 to 3 and rows 2 to 3. Its weightx of 1 gives it the panel's
    // spare horizontal width.
    add(paAssetSearch, new GridBagConstraints(1, 2, 3, 2, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0 , 0, 10), 0, 0));
    GUIManager.setMinimumWidth(paAssetSearch, 400);
    GUIManager.setPreferredWidth(paAssetSearch, 400);
    
    
    paCash.add(cbRsvdCurrency);
    paCash.add(edCashReceived);
    paCash.add(cbCashRcvdCalc);
    
    laDiffFromOrg.setHorizontalAlignment(SwingConstants.RIGHT);
    paDiff.add(cbCashPosting, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    paDiff.add(laDiffFromOrg, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
    paDiff.add(edDifference, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    
    // Rows inside paQuantity start at 3 for the headings and run from 4 to 9. They are independent
    // of the outer panel's rows.
    paQuantity.add(laQtyOrig, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    paQuantity.add(laQtyNew, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    paQuantity.add(laQtyFraction, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    paQuantity.add(laCashReceived, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    paQuantity.add(laComment, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    
    // column headings
    paQuantity.add(laActual, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 2, 10), 0, 0));
    paQuantity.add(laCalculated, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 2, 10), 0, 0));
    
    paQuantity.add(laQtyOrigCalc, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    paQuantity.add(laQtyNewCalc, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    paQuantity.add(laQtyFractionCalc, new GridBagConstraints(2, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    paQuantity.add(laQtyRcvdCalc, new GridBagConstraints(2, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    
    // Each actual field lies in column 1 only, so it stays clear of the Calculated column.
    // This keeps the actual and calculated values in separate grid columns.
    paQuantity.add(edQtyOrig, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    paQuantity.add(edQtyNew, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    paQuantity.add(edQtyFraction, new GridBagConstraints(1, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, oInsets, 0, 0));
    paQuantity.add(paCash, new GridBagConstraints(1, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    
    paQuantity.add(edComment, new GridBagConstraints(1, 8, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    
    paQuantity.add(laCashPosition, new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
    paQuantity.add(paDiff, new GridBagConstraints(1, 9, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    
    // paQuantity goes in row 5 of the outer grid, below the two rows taken by the asset search.
    add(paQuantity, new GridBagConstraints(0, 5, 4, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0, 0), 0, 0));
    
    //focus actions looking to fire calculations and the like.
    FocusListener oQuantityFocus = new FocusAdapter() {
      // This listener is shared by five fields, so leaving any of them recomputes the quantity
      // labels. edNewShares and edOldShares also carry oShareAction, so leaving either of them
      // also reclassifies the ratio.
      public void focusGained(FocusEvent oEvent) {
      }
      
      public void focusLost(FocusEvent e) {
        setQuantityLabels();
      }
    };
    
    edNewShares.addFocusListener(oQuantityFocus);
    edOldShares.addFocusListener(oQuantityFocus);
    edPerShare.addFocusListener(oQuantityFocus);
    edQtyFraction.addFocusListener(oQuantityFocus);
    edParcel.addFocusListener(oQuantityFocus);
    
    // Copies the index rather than the item, so the disabled calculated combo shows the matching
    // currency.
    cbCashCurrency.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent oEvent) {
        // keep the calculated cash received currency in step with the cash payable currency
        cbCashRcvdCalc.setSelectedIndex(cbCashCurrency.getSelectedIndex());
      }
    });
    
    FocusListener oShareAction = new FocusAdapter () {
      // Entering a ratio field installs this panel's policy on the parent window, so Tab then
      // follows the order set up in buildTabSequence.
      public void focusGained(FocusEvent oEvent) {
        moParent.setFocusTraversalPolicy(moSplitsPolicy);
      }

      public void focusLost(FocusEvent oEvent) {
        // no recalculation when leaving for the continue button
        if (oEvent.getOppositeComponent() == pbContinue) {
          return;
        }

        // The ratio check needs text in both fields. After typing only the new shares and tabbing
        // on, no dialog appears until the old shares are filled too.
        if (edNewShares.getText().length() > 0 && edOldShares.getText().length() > 0) {
          shareValuesChanged();
        }
      }
    };
    
    edNewShares.addFocusListener(oShareAction);
    edOldShares.addFocusListener(oShareAction);
    
    // when the user leaves the cash payable currency ensure the cash received
    // currency has a suitable value
    cbCashCurrency.getEditField().addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent oEvent) {
        
      }
      
      @Override
      public void focusLost(FocusEvent oEvent) {
        defaultCashReceivedCurrency();
      }
    });
    
    // when the user leaves the Per Share (per share for fractions) with a zero value
    // select the first item in the 'cash posting', otherwise the default cash account
    edPerShare.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent oEvent) {
        
      }
      
      @Override
      public void focusLost(FocusEvent e) {
        // A zero per-share amount means no cash is paid for fractions, so index 0 (the
        // no-cash-posting entry added first by initCashPosting) is chosen. That index exists only
        // after initCashPosting has run. A non-zero amount uses moCorpData's default account,
        // which needs setDetailData or saveData to have set moCorpData.
        boolean bZeroCashValue = (edPerShare.getValue() == 0);
        if (bZeroCashValue) {
          cbCashPosting.setSelectedIndex(0);
        }
        else {
          selectDefaultCashAccount();
        }
      }
    });
    
    // moValidationManager.validate() checks these fields at the start of validateData.
    // edQtyFraction, edComment and the combos are not registered.
    moValidationManager.add(edNewShares);
    moValidationManager.add(edOldShares);
    moValidationManager.add(edPerShare);
    moValidationManager.add(edParcel);
    moValidationManager.add(edQtyOrig);
    moValidationManager.add(edQtyNew);
    moValidationManager.add(edCashReceived);
  }
  
  /**
   * Defaults the cash received currency to the cash payable currency when no
   * currency is selected for it.
   */
  private void defaultCashReceivedCurrency() {
    // Any of three states counts as "no currency": index -1, a null item, or an item that is not a
    // CurrencyData. In each case the cash payable index is copied. If that index is also -1, the
    // received currency stays unselected.
    boolean bCurrencyEmpty = cbRsvdCurrency.getSelectedIndex() == -1;
    boolean bAmountSelected = (cbRsvdCurrency.getSelectedItem() != null);
    boolean bCurrencySelected = (cbRsvdCurrency.getSelectedItem() instanceof CurrencyData);
    // if no currency then set default
    if (bCurrencyEmpty || !bAmountSelected || !bCurrencySelected) {
      cbRsvdCurrency.setSelectedIndex(cbCashCurrency.getSelectedIndex());
    }
  }
  
  private boolean mbInFocusListener = false;
  private void shareValuesChanged() {
    // Parses the raw text with M2Formatter rather than calling getValue, so the ratio is read
    // exactly as typed.
    double nNew = M2Formatter.parseNumber(edNewShares.getText());
    double nOld = M2Formatter.parseNumber(edOldShares.getText());
    // not going to allow this "do nothing" scenario.
    if (nNew == nOld) {
      GUIManager.showM2MessageDialog(moParent, "New and old share amounts cannot be the same.");
      return;
    }

    // For example, 3 new for 2 old gives SPLIT and 1 new for 10 old gives CONSOLIDATE. msType
    // holds the mixed-case word used in the comment.
    if (nNew > nOld) {
      laType.setText("SPLIT");
      msType = "Split";
    }
    else if (nOld > nNew) {
      laType.setText("CONSOLIDATE");
      msType = "Consolidate";
    }
    else {
      laType.setText("");
      msType = "";
    }

    // if this is a split or consolidate then default a comment in for the user.
    String sComment = edComment.getText();
    String sHolding ="";
    if (moHolding != null) {
      sHolding = moHolding.getAssetName();
    }

    // Overwrites whatever the user has typed in the comment with the generated text.
    generateNewComment();
  }

  /**
   * Set only by shareValuesChanged; generateNewComment uses it as the comment prefix.
   */
  private String msType = "";

  /**
   * Builds the comment only when a holding is set, for example "Split 3 : 2 " followed by the
   * asset name. With no holding the comment is left as it is. Called from shareValuesChanged and
   * setHolding.
   */
  private void generateNewComment() {
    String sHolding;
    if (moHolding != null) {
       sHolding = moHolding.getAssetName();
      edComment.setText(msType + " " + edNewShares.getText() + " : " + edOldShares.getText() + " " + sHolding);
    }
  }
  
  /**
   * Sets the policy on the panel itself, whereas setTabPolicy and the ratio focus listener set it
   * on the parent window.
   */
  public void focusFirstComponent() {
  	setFocusTraversalPolicy(moSplitsPolicy);
    edNewShares.requestFocus();
  }
  
  // some useful list of controls for all sorts of manipulation.
  private JComponent[] maoControls = new JComponent[] {
    edNewShares, edOldShares, edParcel, 
    // one combo for the cash payable and recvd currency
    cbCashCurrency, edPerShare, cbCashPosting, 
    edQtyOrig, edQtyNew, edQtyFraction, cbRsvdCurrency, edCashReceived, edComment
  };
  
  /**
   * The asset search panel, cbCashRcvdCalc and edDifference are not in the list; initGUI already
   * disables the last two.
   */
  public void disableComponents(boolean bDisable) {
  	GUIManager.disableComponents(maoControls, bDisable);
  }
  
  /**
   * Empty until buildTabSequence adds a holder to it.
   */
  private GenericFocusPolicy moSplitsPolicy = new GenericFocusPolicy();
  
  /**
   * The holder receives the tab order from the ratio, through the asset search and quantity
   * fields, to the cash posting combo and finally the continue button passed in here.
   */
  public void buildTabSequence(ComponentHolder oHolder, JButton pbContinue) {
    // tab order of the panel's components
    oHolder.add(edNewShares);
    oHolder.add(edOldShares);
    oHolder.add(cbCashCurrency.getEditField());
    oHolder.add(edPerShare);
    oHolder.add(edParcel);
    
    // The asset search panel contributes three stops: its exchange edit, code edit and search
    // button.
    oHolder.add(paAssetSearch.getExchangeEdit());
    oHolder.add(paAssetSearch.getCodeEdit());
    oHolder.add(paAssetSearch.getSearchButton());
    oHolder.add(edQtyOrig);
    oHolder.add(edQtyNew);
    oHolder.add(edQtyFraction);
    oHolder.add(cbRsvdCurrency.getEditField());
    oHolder.add(edCashReceived);
    oHolder.add(edComment);
    oHolder.add(cbCashPosting);
    oHolder.add(pbContinue);
    moSplitsPolicy.add(oHolder);
  }

  /**
   * Resets every input for a new entry. The parcel goes back to 1, matching the default
   * setQuantityLabels uses for a blank parcel. An index of -1 leaves the combos with no selection.
   * moHolding, moCorpData and laType are not touched.
   */
  protected void clearGUI(ExchangeData oDefaultExchange, CurrencyData oDefaultCurrency) {
    edNewShares.setText("");
    edOldShares.setText("");
    cbCashCurrency.setSelectedItem(oDefaultCurrency);
    edPerShare.setText("");
    edParcel.setText("1");
    
    paAssetSearch.clearGUI();
    paAssetSearch.setSelectedExchange(oDefaultExchange);
    
    edQtyOrig.setText("");
    edQtyNew.setText("");
    edQtyFraction.setText("");
    cbRsvdCurrency.setSelectedIndex(-1);
    edCashReceived.setText("");
    edComment.setText("");
    cbCashPosting.setSelectedIndex(-1);
    
    laQtyFractionCalc.setText(M2Formatter.formatAmount("0"));
    laQtyNewCalc.setText(M2Formatter.formatAmount("0"));
    laQtyOrigCalc.setText(M2Formatter.formatAmount("0"));
    laQtyRcvdCalc.setText(M2Formatter.formatAmount("0"));
  }
  
  public void setAsset(AssetData oAsset) {
    paAssetSearch.setInitialAsset(oAsset);
  }
  
  private void setQuantityLabels() {
    // Without a holding, only the calculated labels are reset to zero; the actual fields keep
    // their contents.
    if (moHolding != null) {
      //manual values
      double nNew = edNewShares.getValue();
      double nOld = edOldShares.getValue();
      double nQty = M2Formatter.parseNumber(moHolding.getQty());
      double nQtyNew = 0;
      // A zero old-share count guards the division and gives a new quantity of 0.
      if (nOld != 0) {
        nQtyNew = nQty * nNew / nOld;
      }
      else {
        nQtyNew = 0;
      }
      
      // A blank parcel is treated as a parcel of 1.
      double nParcel = 1;
      
      if (edParcel.getText().length() > 0) {
        nParcel = edParcel.getValue();
      }
      
      // A fraction typed by the user takes precedence; zero or blank falls back to the calculated
      // remainder.
      double nFrQty = edQtyFraction.getValue();
      
      // The remainder is the part of the new quantity below a whole parcel. For example, holding
      // 1001 with a ratio of 3 new for 2 old gives 1501.5, and a parcel of 1 leaves 0.5 as the
      // fraction and 1501 as the new quantity. With a parcel of 100, 1500 leaves 0 and 1550 leaves
      // 50. A zero parcel gives no remainder and skips the subtraction below.
      double nCalcFrQty = (nParcel == 0) ? 0 : nQtyNew % nParcel;
      
      if (nFrQty == 0) {
        nFrQty = nCalcFrQty;
      }
      
      // A zero parcel forces the fraction to 0 and leaves the new quantity unreduced.
      if (nParcel == 0) {
        nFrQty = 0;
      }
      else {
        // Rounds the new quantity down to whole parcels, for example 1501.5 − 0.5 = 1501.
        nQtyNew -= nCalcFrQty;
      }
      
      // Evaluated before the labels and fields are rewritten, so it compares the actual fields
      // with the previous calculation.
      boolean bActualMatchCalculated = actualValuesMatchCalculated();

      double nPerShare = edPerShare.getValue();
      
      // calculated column
      laQtyOrigCalc.setText(M2Formatter.formatAmount(moHolding.getQty()));
      laQtyNewCalc.setText(M2Formatter.formatAmount("" + nQtyNew));
      laQtyFractionCalc.setText(M2Formatter.formatPrice("" + nCalcFrQty));
      // Calculated cash is the per-share amount times the calculated fraction, for example 0.40 ×
      // 0.5 = 0.2.
      String sCashRcvd = "" + (nPerShare * nCalcFrQty);
      laQtyRcvdCalc.setText(M2Formatter.formatAmount(sCashRcvd));
      // actual column - the user may override the calculated values.
      // the original qty is kept in the old value
      String sOrigQty = moHolding.getQty();
      
      // update the fields if any is blank or they still match the calculated values
      boolean bChange = edQtyOrig.getValue() == 0 && M2Formatter.parseNumber(sOrigQty) != 0;
      // bChange is true when any actual field is zero while its calculated value is not, or when
      // all actual fields matched the previous calculation. Actual values that the user changed
      // away from the calculation are kept.
      bChange = bChange || (edQtyNew.getValue() == 0 && nQtyNew != 0);
      bChange = bChange || (edQtyFraction.getValue() == 0 && nFrQty != 0);
      bChange = bChange || (edCashReceived.getValue() == 0 && M2Formatter.parseNumber(sCashRcvd) != 0);
      bChange = bChange || bActualMatchCalculated;
      
      // Always rewritten, using the actual fraction nFrQty. A user fraction of 0.75 at 0.40 per
      // share gives 0.3 here while the calculated label shows 0.2.
      edCashReceived.setText("" + (nPerShare * nFrQty));
      if (bChange) {
        // Written as raw Java double strings, so a new quantity of 1501 appears as "1501.0".
        edQtyOrig.setText(sOrigQty);
        edQtyNew.setText("" + nQtyNew);
        edQtyFraction.setText("" + nFrQty);
      }
    }
    else {
      laQtyOrigCalc.setText(M2Formatter.formatAmount("0"));
      laQtyNewCalc.setText(M2Formatter.formatAmount("0"));
      laQtyFractionCalc.setText(M2Formatter.formatAmount("0"));
      laQtyRcvdCalc.setText(M2Formatter.formatAmount("0"));
    }
  }

  /**
   * just a little method that tells me if the calculated values match those manually entered
   */
  private boolean actualValuesMatchCalculated() {
    // Uses exact string equality, so the same number written in two different forms counts as a
    // mismatch.
    return (edQtyOrig.getText().equals(laQtyOrigCalc.getText())
          && edQtyNew.getText().equals(laQtyNewCalc.getText())
          && edQtyFraction.getText().equals(laQtyFractionCalc.getText()));
  }
  
  /**
   * Recomputes the quantities and regenerates the comment. A null holding resets the calculated
   * labels and leaves the comment as it is.
   */
  public void setHolding(HoldingData oHolding) {
    moHolding = oHolding;
    
    setQuantityLabels();
    
    generateNewComment();
  }

  /**
   * moHolding supplies the held quantity and asset name for the calculations and comment.
   * moCorpData is set by setDetailData and saveData, and selectDefaultCashAccount reads it.
   */
  private HoldingData moHolding = null;
  private CorporateActionData moCorpData = null;
  
  /**
   * The argument must be a CorporateActionData. The cash account is found in cbCashPosting only if
   * initCashPosting has already loaded it.
   */
  public void setDetailData(MovementDetailData oData) {
    moCorpData = (CorporateActionData) oData;
    Object oOwner = moCorpData.getOwner();
    edNewShares.setText(moCorpData.getNewSharesAmount());
    edOldShares.setText(moCorpData.getOldSharesAmount());
    CurrencyData oCcy = moCorpData.getCurrency();
    if (oCcy != null) {
      cbCashCurrency.setSelectedItem(oCcy);
    }
    double nValue = 0;
    // A zero cash payable leaves edPerShare as it was, which is blank after clearGUI.
    nValue = M2Formatter.parseNumber(moCorpData.getCashPayable());
    if (nValue != 0) {
      edPerShare.setText("" + nValue);
    }
    edParcel.setText(moCorpData.getMinimumParcel());
    edQtyNew.setText(moCorpData.getNewQuantity());
    edQtyOrig.setText(moCorpData.getOriginalQuantity());
    edQtyFraction.setText(moCorpData.getFractionQuantity());
    edCashReceived.setText(moCorpData.getCashReceived());
    // The stored calculated cash replaces the label text until setQuantityLabels next runs.
    laQtyRcvdCalc.setText(moCorpData.getCashReceivedCalculated());
    
    edComment.setText(moCorpData.getComment());
    cbCashPosting.setSelectedItem(moCorpData.getCashAccount());
    
    cbRsvdCurrency.setSelectedItem(moCorpData.getCashReceivedCurrency());
    
    
    // derive split/consolidate from the ratio values
    if (edNewShares.getValue() > edOldShares.getValue()) {
      laType.setText("SPLIT");
    }
    else if (edOldShares.getValue() > edNewShares.getValue()) {
      laType.setText("CONSOLIDATE");
    }
  }
  
  /**
   * Needs moCorpData set by setDetailData or saveData.
   */
  private void selectDefaultCashAccount() {
    cbCashPosting.setSelectedItem(moCorpData.getDefaultCashAccount());
  }
  
  private ValidationManager moValidationManager = new ValidationManager();

  /**
   * The checks run in a fixed order: registered field validation, a non-zero original quantity, a
   * non-zero new quantity, then a currency whenever cash is received. The first failure shows a
   * message, asks FocusRequester to move focus to the field concerned, and returns false.
   */
  public boolean validateData() {
    boolean bResult = moValidationManager.validate();
    
    if (bResult) {
      if (edQtyOrig.getValue() == 0) {
        GUIManager.showM2MessageDialog(moParent, "Please enter an original quantity.");
        FocusRequester.setFocusLater(edQtyOrig);
        return false;
      }

      if (edQtyNew.getValue() == 0) {
        GUIManager.showM2MessageDialog(moParent, "Please enter a new quantity.");
        FocusRequester.setFocusLater(edQtyNew);
        return false;
      }

      // A zero cash received needs no currency.
      if (edCashReceived.getValue() != 0 && !(cbRsvdCurrency.getSelectedItem() instanceof CurrencyData)) {
        GUIManager.showM2MessageDialog(moParent, "Please select a cash received currency.");
        FocusRequester.setFocusLater(cbRsvdCurrency.getEditField());
        return false;
      }
    }
    
    return bResult;
  }
    
  /**
   * Replaces moCorpData with the given object, so a later selectDefaultCashAccount reads from it.
   */
  public void saveData(CorporateActionData oData) {
    moCorpData = oData;
    //detail
    
    moCorpData.setNewSharesAmount(edNewShares.getText());
    moCorpData.setOldSharesAmount(edOldShares.getText());
    moCorpData.setCurrency((CurrencyData)cbCashCurrency.getSelectedItem());
    moCorpData.setCashPayable(edPerShare.getText());
    moCorpData.setMinimumParcel(edParcel.getText());
    moCorpData.setOriginalQuantity(edQtyOrig.getText());
    moCorpData.setNewQuantity(edQtyNew.getText());
    moCorpData.setFractionQuantity(edQtyFraction.getText());
    moCorpData.setCashReceived(edCashReceived.getText());
    // Saves the calculated label's formatted text, which setDetailData later puts straight back
    // into the label.
    moCorpData.setCashReceivedCalculated(laQtyRcvdCalc.getText());
    moCorpData.setComment(edComment.getText());
    moCorpData.setCashAccount((AccountData)cbCashPosting.getSelectedItem());
    // The net amount is the same cash received text stored by setCashReceived above.
    moCorpData.setNetAmount(edCashReceived.getText());
    
    // A selection that is not a CurrencyData is saved as null. Both received-currency properties
    // get the same value.
    Object oCcy = cbRsvdCurrency.getSelectedItem();
    if (!(oCcy instanceof CurrencyData)) {
      oCcy = null;
    }
    moCorpData.setCashReceivedCurrency((QuikCurrencyData) oCcy);
    moCorpData.setCashReceivedCalculatedCurrency((QuikCurrencyData) oCcy);
    
    // Difference field not used.
    
    if (edNewShares.getValue() > edOldShares.getValue()) {
      // Only new greater than old counts as a split; any other case, including equal values, is
      // stored as a consolidation.
      moCorpData.setActionType(CorporateActionData.SPLIT_TYPE);
    }
    else {
      moCorpData.setActionType(CorporateActionData.CONSOLIDATION_TYPE);
    }
  }
  
  /**
   * Installs the panel's policy on the parent window, the same step the ratio fields take when
   * they gain focus.
   */
  public void setTabPolicy() {
  	moParent.setFocusTraversalPolicy(moSplitsPolicy);
  }

  /**
   * Clears the combo and adds the no-cash-posting account first, so it is always index 0. The
   * owner's cash accounts follow in list order, each cast to AccountData. A null owner leaves only
   * the first entry.
   */
  public void initCashPosting(MovementDetailData oData) {
    cbCashPosting.removeAllItems();
    cbCashPosting.addItem(AccountData.getNoCashPostingAccount());

    // Load cash combos
    QuikOwnerData oOwner = oData.getOwner();
    if (oOwner != null) {
      List oList = oOwner.getCashAccounts();
      for (int i = 0; i < oList.size(); i++) {
        AccountData oAccount = (AccountData) oList.get(i);
        cbCashPosting.addItem(oAccount);
      }
    }
  }

  protected String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }
  
  /**
   * Method called by constructor to perform internationalization
   */
  protected void internationalize() {
    // Replaces the English defaults given in the field initializers with the Translator text for
    // each key.
    laAdjustRatio.setText(translate("LAB0343"));
    laNewShares.setText(translate("LAB0344"));
    laOldShares.setText(translate("LAB0345"));
    laMin.setText(translate("LAB0346"));
    laParcel.setText(translate("LAB0347"));
    laCashPayable.setText(translate("LAB0348"));
    laPerShare.setText(translate("LAB0349"));
    laNewAsset.setText(translate("LAB0270"));
    laQtyOrig.setText(translate("LAB0350"));
    laQtyNew.setText(translate("LAB0351"));
    laQtyFraction.setText(translate("LAB0353"));
    laCashReceived.setText(translate("LAB0352"));
    laComment.setText(translate("LAB0051"));
    laCashPosition.setText(translate("LAB0032"));
    laActual.setText(translate("LAB0282"));
    laCalculated.setText(translate("LAB0283"));
    laDiffFromOrg.setText(translate("LAB0271"));
  }
  
  
}
