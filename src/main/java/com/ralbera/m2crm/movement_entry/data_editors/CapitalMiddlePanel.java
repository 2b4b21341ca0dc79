/*
 * Builds a Swing panel for entering a capital call or capital return against a holding. It
 * collects the per-share price and currency, the actual new quantity and value, a comment and a
 * cash posting account, and shows beside them a calculated quantity and value. The flag given at
 * construction picks the labels, the type word used in the generated comment and in one validation
 * message, and the action type that saveData writes. Callers typically fill the account list with
 * initCashPosting, populate fields with setDetailData or setHolding, check them with validateData,
 * then copy them into a CorporateActionData with saveData. The focus policy only contains
 * components after buildTabSequence has added a holder to it.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.FocusRequester;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.PriceTextField;
import com.ralbera.m2crm.movement_entry.QuantityTextField;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.CorporateActionData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CapitalMiddlePanel extends JPanel {

  /**
   * Parent window used as the owner of validation dialogs and as the target of setTabPolicy; it is
   * assigned last in the constructor, so it is still null while initGUI and internationalize run.
   */
  private final Window moParent;

  /**
   * Constructor.
   * 
   * @param bIsCall
   *            True if a capital call.
   */
  public CapitalMiddlePanel(boolean bIsCall, Window oParent) {
    super();
    // Must be set before initGUI and internationalize, because both read it to choose labels.
    // Field initializers, including the default of true, run before this body, so this assignment
    // is the value that counts.
    mbIsCall = bIsCall;
    initGUI();
    // Runs after initGUI so the translated texts replace the English defaults set there.
    internationalize();
    moParent = oParent;
  }

  // controls
  private boolean mbIsCall = true;
  /**
   * The three currency combos are loaded from the same source in initGUI, and the amount currency
   * listener copies its selected index onto the other two.
   */
  protected M2ComboBox cbAmountCurrency = new M2ComboBox(true);
  protected M2ComboBox cbValueCurrency = new M2ComboBox(true);
  protected M2ComboBox cbCalcValueCurrency = new M2ComboBox(true);
  protected JLabel laCapital = new JLabel("");
  protected JLabel laPerShare = new JLabel("per share");
  protected PriceTextField edPerShare = new PriceTextField(true);
  protected QuantityTextField edQuantity = new QuantityTextField(true);
  protected AmountTextField edValue = new AmountTextField(true);
  protected JTextField edComment = new JTextField();
  protected JLabel laQuantity = new JLabel("Quantity");
  protected JLabel laValue = new JLabel("");
  protected JLabel laComment = new JLabel("Comment");
  protected JLabel laActual = new JLabel("Actual");
  protected JLabel laCalculated = new JLabel("Calculated");
  /**
   * The calculated quantity and value are held only as formatted label text; they are parsed back
   * into numbers whenever a product is computed and when the original quantity is saved.
   */
  protected JLabel laCalcQuantity = new JLabel("0.00");
  protected JLabel laCalcValue = new JLabel("0.00");
  protected JLabel laCashPosting = new JLabel("Cash Posting");
  protected JLabel laDifference = new JLabel("Difference from Original");
  protected JComboBox cbCashPosting = new JComboBox();
  protected JTextField edDifference = new JTextField();

  // validation helper
  protected ValidationManager moValidation = new ValidationManager();

  /**
   * Initialize the UI.
   */
  private void initGUI() {
    // the calculated value currency is not editable
    GUIManager.disable(cbCalcValueCurrency, true);

    setLayout(new GridBagLayout());

    // disable controls that are not editable
    GUIManager.disable(edDifference, true);

    // set up the currency comboboxes
    QuikCurrencyData.setupComboBox(cbAmountCurrency);
    // All three combos get the same list, which is what lets the amount currency listener sync
    // them by index instead of by item.
    QuikCurrencyData.setupComboBox(cbValueCurrency);
    QuikCurrencyData.setupComboBox(cbCalcValueCurrency);

    // prepare the GUI
    GUIManager.setPreferredWidth(edPerShare, 80);
    GUIManager.setPreferredWidth(laCalcValue, 100);
    GUIManager.setPreferredWidth(cbCashPosting, 100);
    GUIManager
        .normalizeComponents(new JComponent[] { laCalcQuantity, laCalcValue });
    GUIManager.normalizeComponents(new JComponent[] { edPerShare, edValue });
    GUIManager
        .normalizeComponents(new JComponent[] { cbCashPosting, edDifference });

    // Labels and msType default to the return wording; a call overrides all three. msType is later
    // used in the generated comment and in the missing-value message.
    String sLabel1 = "Capital Return";
    String sLabel2 = "Return Value";
    msType = "Return";
    if (mbIsCall) {
      sLabel1 = "Capital Call";
      sLabel2 = "Call Value";
      msType = "Call";
    }

    laCapital.setText(sLabel1);
    laValue.setText(sLabel2);

    // Right alignment keeps the calculated numbers lined up under the Calculated header in column
    // 4.
    laCalcQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
    laCalcValue.setHorizontalAlignment(SwingConstants.RIGHT);

    // arrange the GUI
    // ROW 0
    add(laCapital, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 10, 0,
            0), 0, 0));
    add(cbAmountCurrency, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 10, 0,
            0), 0, 0));
    add(edPerShare, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 10, 0,
            0), 0, 0));
    add(laPerShare, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 10, 0,
            0), 0, 0));

    // ROW 1
    add(laActual, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(50,
            10, 0, 0), 0, 0));
    add(laCalculated, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE,
        new Insets(50, 10, 0, 0), 0, 0));

    // ROW 2
    add(laQuantity, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0,
            0), 0, 0));
    add(edQuantity, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10,
            10, 0, 0), 0, 0));
    add(laCalcQuantity, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10,
            0, 0), 0, 0));

    // ROW 3
    add(laValue, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0,
            0), 0, 0));
    add(cbValueCurrency, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0,
            0), 0, 0));
    add(edValue, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0,
            0), 0, 0));
    add(cbCalcValueCurrency, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 25, 0,
            0), 0, 0));
    add(laCalcValue, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10,
            0, 0), 0, 0));

    // ROW 4
    add(laComment, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0,
            0), 0, 0));
    // The comment spans five columns with horizontal weight so it stretches across the panel; only
    // it and the difference field take extra width.
    add(edComment, new GridBagConstraints(1, 4, 5, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10,
            10, 0, 10), 0, 0));

    // ROW 5
    add(laCashPosting, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10,
            10, 10, 0), 0, 0));
    add(cbCashPosting, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
        GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10,
            10, 10, 0), 0, 0));
    add(laDifference, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10,
            10, 10, 0), 0, 0));
    // The difference field is the only component with vertical weight, so extra height in the
    // panel goes to this bottom row.
    add(edDifference, new GridBagConstraints(5, 5, 1, 1, 1.0, 1.0,
        GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));

    // setup validation
    moValidation.add(edPerShare);
    // Only these three numeric fields are checked by the validation manager; currency and cash
    // posting checks are done by hand in validateData.
    moValidation.add(edQuantity);
    moValidation.add(edValue);

    // listen to the controls
    cbAmountCurrency.addActionListener(new ActionListener() {
      // Selecting an amount currency copies its index into the calculated and value currency
      // combos, so any earlier value currency choice is overwritten each time this fires.
      public void actionPerformed(ActionEvent oEvent) {
        int iIndex = cbAmountCurrency.getSelectedIndex();
        cbCalcValueCurrency.setSelectedIndex(iIndex);
        cbValueCurrency.setSelectedIndex(iIndex);
      }
    });

    // listen to the controls
    edPerShare.addFocusListener(new FocusAdapter() {
      /** @inheritDoc */
      public void focusGained(FocusEvent oEvent) {
      }

      /** @inheritDoc */
      public void focusLost(FocusEvent oEvent) {
        // Recomputes the calculated value as calculated quantity times per-share price when the
        // price field loses focus, for example 1000 times 2.5 gives 2500. The product is turned
        // into text by string concatenation before formatting, and the result then overwrites the
        // actual value field, discarding anything typed there.
        double nQty = M2Formatter.parseNumber(laCalcQuantity.getText());
        laCalcValue.setText(M2Formatter.formatAmount("" + nQty
            * edPerShare.getValue()));

        edValue.setText(laCalcValue.getText());
      }
    });
  }

  // declare strings here
  private String msType = "";

  // custom business logic

  /**
   * Generate a comment for this data.
   */
  private void generateNewComment() {
    if (moHolding != null) {
      // Produces text such as the type word, a colon and the asset name. With no holding the
      // existing comment is left as it is.
      edComment.setText(msType + " : " + moHolding.getAssetName());
    }
  }

  // focus traversal
  /**
   * Give focus to the first relevant component.
   */
  public void focusFirstComponent() {
    // Installs the policy on this panel before asking for focus on the amount currency.
    setFocusTraversalPolicy(moFocusPolicy);
    cbAmountCurrency.requestFocus();
  }

  // array of controls allows for disabling this component group
  private JComponent[] maoControls = new JComponent[] { cbAmountCurrency,
      edPerShare, edQuantity, cbValueCurrency, edValue, cbCashPosting,
      edComment };

  /**
   * Disable the components in this panel.
   * 
   * @param bDisable
   *            True to disable.
   */
  public void disableComponents(boolean bDisable) {
    GUIManager.disableComponents(maoControls, bDisable);
  }

  // generic focus policy helper class
  private GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

  /**
   * Build a tab sequence for this component group.
   * 
   * @param oHolder
   *            Component holder that will aggregate the elements appropriately.
   * @param pbContinue
   *            Pushbutton that is added at the end of the sequence.
   */
  public void buildTabSequence(ComponentHolder oHolder, JButton pbContinue) {
    // The add order is the tab order. Currency combos contribute their edit fields, not the combo
    // itself, and the continue button always comes last.
    oHolder.add(cbAmountCurrency.getEditField());
    oHolder.add(edPerShare);
    oHolder.add(edQuantity);
    oHolder.add(cbValueCurrency.getEditField());
    oHolder.add(edValue);
    oHolder.add(cbCalcValueCurrency.getEditField());
    oHolder.add(edComment);
    oHolder.add(cbCashPosting);
    oHolder.add(pbContinue);

    // Registers the filled holder with the focus policy used by focusFirstComponent and
    // setTabPolicy.
    moFocusPolicy.add(oHolder);
  }

  // clear the GUI
  /**
   * Clear the GUI to its default state.
   * 
   * @param oDefaultExchange
   *            Default exchange (not used here).
   * @param oDefaultCurrency
   *            Default currency to use.
   */
  protected void clearGUI(ExchangeData oDefaultExchange,
      CurrencyData oDefaultCurrency) {
    // The exchange argument is ignored. Setting the amount currency can fire its listener, which
    // also syncs the other two combos by index. The cash posting choice and the difference field
    // are not reset.
    cbAmountCurrency.setSelectedItem(oDefaultCurrency);
    cbCalcValueCurrency.setSelectedItem(oDefaultCurrency);
    cbValueCurrency.setSelectedItem(oDefaultCurrency);

    edPerShare.setText("");
    edQuantity.setText("");
    laCalcQuantity.setText(M2Formatter.formatAmount("0"));
    laCalcValue.setText(M2Formatter.formatAmount("0"));
    edValue.setText("");
    edComment.setText("");
  }

  // set data as appropriate
  /**
   * Set the asset.
   * 
   * @param oAsset
   *            Asset to set.
   */
  public void setAsset(AssetData oAsset) {
    // default behavior does nothing
  }

  /**
   * Set the holding.
   * 
   * @param oHolding
   *            The holding to set.
   */
  public void setHolding(HoldingData oHolding) {
    moHolding = oHolding;

    // Overwrites the calculated labels, the actual quantity and the actual value from the new
    // holding, or sets them to zero when it is null.
    setQuantityLabels();

    // Runs after the holding is stored, since the comment is built from its asset name.
    generateNewComment();
  }

  // holding to keep track of
  private HoldingData moHolding = null;

  // corporate action data object
  private CorporateActionData moCorpData = null;

  // load the combo boxes with data
  /**
   * Set up the available cash accounts.
   * 
   * @param oData
   *            Movement data.
   */
  public void initCashPosting(MovementDetailData oData) {
    // Clears the list first so repeated calls do not duplicate accounts. The no-cash-posting entry
    // is always first, and it is the only entry when the owner is null.
    cbCashPosting.removeAllItems();

    cbCashPosting.addItem(AccountData.getNoCashPostingAccount());

    QuikOwnerData oOwner = oData.getOwner();
    if (oOwner != null) {
      List oList = oOwner.getCashAccounts();
      for (int i = 0; i < oList.size(); i++) {
        AccountData oAccount = (AccountData) oList.get(i);
        cbCashPosting.addItem(oAccount);
      }
    }

    // The argument must be a CorporateActionData, or this cast throws ClassCastException.
    cbCashPosting.setSelectedItem(((CorporateActionData) oData)
        .getDefaultCashAccount());
  }

  // set data in the UI
  /**
   * Set the UI to display this data.
   * 
   * @param oData
   *            Data to set up.
   */
  public void setDetailData(MovementDetailData oData) {
    // The argument must be a CorporateActionData, or this cast throws ClassCastException; the cast
    // object is kept for later use.
    moCorpData = (CorporateActionData) oData;

    moCorpData.getOwner();

    // The price is set first because the calculated value below reads it back through
    // edPerShare.getValue().
    edPerShare.setText(moCorpData.getPrice());

    CurrencyData oCcy = moCorpData.getCurrency();
    if (oCcy != null) {
      // Setting the amount currency fires its listener, which also moves the value currency. The
      // cash received currency set below therefore has to come after it to win.
      cbAmountCurrency.setSelectedItem(oCcy);
      cbCalcValueCurrency.setSelectedItem(oCcy);
    }

    oCcy = moCorpData.getCashReceivedCurrency();
    if (oCcy != null) {
      cbValueCurrency.setSelectedItem(oCcy);
    }

    // Here the calculated quantity comes from the stored original quantity, not from a holding.
    // The calculated value is price times that quantity, for example 1.5 times 200 gives 300.
    laCalcQuantity.setText(M2Formatter.formatAmount(moCorpData
        .getOriginalQuantity()));
    double nQty = M2Formatter.parseNumber(moCorpData.getOriginalQuantity());
    double nShare = edPerShare.getValue();
    laCalcValue.setText(M2Formatter.formatAmount("" + nShare * nQty));

    // The actual quantity and value are restored from the stored data as they are, not
    // recalculated.
    edQuantity.setText(moCorpData.getNewQuantity());

    edValue.setText(moCorpData.getCashReceived());

    AccountData oAccount = moCorpData.getCashAccount();

    // With no saved account, the data's default cash account is preselected instead.
    if (oAccount == null) {
      oAccount = moCorpData.getDefaultCashAccount();
    }

    cbCashPosting.setSelectedItem(oAccount);

    edComment.setText(moCorpData.getComment());
  }

  /**
   * Cause the cash posting combo box to select the default cash account.
   */
  private void selectDefaultCashAccount() {
    cbCashPosting.setSelectedItem(moCorpData.getDefaultCashAccount());
  }

  // validate the data
  private ValidationManager moValidationManager = new ValidationManager();

  /**
   * Validate the field values.
   * 
   * @return True if good.
   */
  public boolean validateData() {
    // Runs field-level validation first. Only if it passes are the checks below made in order, and
    // the first failure shows a dialog, schedules focus on the offending control and returns
    // false.
    boolean bResult = moValidation.validate();

    if (bResult) {
      if (!(cbAmountCurrency.getSelectedItem() instanceof CurrencyData)) {
        GUIManager.showM2MessageDialog(moParent, "Please select a currency.");
        FocusRequester.setFocusLater(cbAmountCurrency.getEditField());
        return false;
      } else if (edPerShare.getValue() == 0d) {
        GUIManager.showM2MessageDialog(moParent, "Please enter a per share value.");
        FocusRequester.setFocusLater(edPerShare);
        return false;
      } else if (edQuantity.getValue() == 0d) {
        GUIManager.showM2MessageDialog(moParent, "Please enter a quantity.");
        FocusRequester.setFocusLater(edQuantity);
        return false;
      } else if (cbValueCurrency.getSelectedItem() != null
          && !(cbValueCurrency.getSelectedItem() instanceof QuikCurrencyData)) {
        GUIManager.showM2MessageDialog(moParent, "Please select a currency.");
        FocusRequester.setFocusLater(cbValueCurrency.getEditField());
        return false;
      } else if (edValue.getValue() == 0d) {
        // The message includes msType, for example asking for a Call value on a capital call.
        GUIManager.showM2MessageDialog(moParent,
            "Please enter a " + msType + " value.");
        FocusRequester.setFocusLater(edValue);
        return false;
      }
    }

    return bResult;
  }

  // save the data
  /**
   * Extract the data and set it into the indicated object.
   * 
   * @param oData
   *            Data to update.
   */
  public void saveData(CorporateActionData oData) {
    // The given object replaces the panel's current data object, so later reads use it.
    moCorpData = oData;

    // Relies on validateData having confirmed the selection is a CurrencyData; otherwise this cast
    // throws.
    moCorpData.setCurrency((CurrencyData) cbAmountCurrency.getSelectedItem());
    // The value currency selection must be a QuikCurrencyData or null; anything else throws
    // ClassCastException. validateData() rejects any other selection.
    moCorpData
        .setCashReceivedCurrency((QuikCurrencyData) cbValueCurrency.getSelectedItem());
    moCorpData.setPrice(edPerShare.getText());
    // The original quantity is saved from the calculated quantity label, so it is stored as
    // formatted text.
    moCorpData.setOriginalQuantity(laCalcQuantity.getText());
    moCorpData.setNewQuantity(edQuantity.getText());
    moCorpData.setCashReceived(edValue.getText());
    moCorpData.setComment(edComment.getText());
    // The saved account may be the no-cash-posting entry added first by initCashPosting.
    moCorpData.setCashAccount((AccountData) cbCashPosting.getSelectedItem());
    // The action type follows the flag given at construction, not anything the user edited.
    if (mbIsCall) {
      moCorpData.setActionType(CorporateActionData.CAPITAL_CALL_TYPE);
    } else {
      moCorpData.setActionType(CorporateActionData.CAPITAL_RETURN_TYPE);
    }
  }

  // call this method to set the parent window's focus traversal policy
  public void setTabPolicy() {
    // Needs a non-null parent window and a policy already filled by buildTabSequence.
    moParent.setFocusTraversalPolicy(moFocusPolicy);
  }

  // reset the quantity indicators from the current holding
  private void setQuantityLabels() {
    // With a holding, the calculated quantity is the formatted holding quantity and the calculated
    // value is that quantity times the current price. The actual quantity receives the raw holding
    // quantity and the actual value the calculated value.
    if (moHolding != null) {
      laCalcQuantity.setText(M2Formatter.formatAmount(moHolding.getQty()));
      double nQty = M2Formatter.parseNumber(laCalcQuantity.getText());
      laCalcValue.setText(M2Formatter.formatAmount("" + nQty
          * edPerShare.getValue()));

      edQuantity.setText(moHolding.getQty());
      edValue.setText(laCalcValue.getText());
    } else {
      // Without a holding, the calculated fields show a formatted zero while the actual quantity
      // receives the plain text "0".
      laCalcQuantity.setText(M2Formatter.formatAmount("0"));
      laCalcValue.setText(M2Formatter.formatAmount("0"));
      edValue.setText(laCalcValue.getText());
      edQuantity.setText("0");
    }
  }

  // perform translations
  /**
   * Return a translated string.
   * 
   * @param sIdentifier
   *            Identifier for translation.
   * @return Translated string.
   */
  private String translate(String sIdentifier) {
    return Translator.translate(sIdentifier);
  }

  // translate the components
  /**
   * Perform translations here.
   */
  private void internationalize() {
    // Replaces the English defaults from initGUI. msType is not changed here, so the generated
    // comment and the value message keep the words set in initGUI.
    laPerShare.setText(translate("LAB0281"));
    laQuantity.setText(translate("LAB0169"));
    laComment.setText(translate("LAB0051"));
    laActual.setText(translate("LAB0282"));
    laCalculated.setText(translate("LAB0283"));
    laCashPosting.setText(translate("LAB0032"));
    laDifference.setText(translate("LAB0271"));

    String sLabel1 = translate("LAB0284");
    String sLabel2 = translate("LAB0285");
    // The call-or-return choice mirrors the one in initGUI, so both label sets stay consistent.
    if (mbIsCall) {
      sLabel1 = translate("LAB0286");
      sLabel2 = translate("LAB0287");
    }
    laCapital.setText(sLabel1);
    laValue.setText(sLabel2);
  }
}
