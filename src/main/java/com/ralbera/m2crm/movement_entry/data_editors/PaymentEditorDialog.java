/*
 * Dialog for editing one investment-expense payment record (PaymentInvestData), offering two
 * mutually exclusive expense types: bank/manager fee or interest charged. The type toggles call
 * ExpenseTypeChanged, which sets mbIsBankFee, swaps the tab order, reloads the standard entry
 * panel's categories, may seed the comment and clears the amounts. setDetailData loads a record
 * and selects its type before filling the panel; validateData checks currency, the amounts the
 * chosen type needs and a positive net amount; save writes the comment, type and panel details
 * back. When the dialog is in tooltip mode, moving the mouse out of it hides it.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.ExpenseTypeData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.PaymentInvestData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

/**
 * Editing dialog for Payments (i.e., Investment Expenses).
 */
public class PaymentEditorDialog extends DetailEditorDialog implements MouseListener
{

  /**
   * Opens modal over MovementEntryGUI's parent frame; the title passed here is replaced by the
   * setTitle call in jbInit.
   */
  public PaymentEditorDialog() {
    this(MovementEntryGUI.getParentFrame(), "ii", true);
  }

  private PaymentEditorDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // Order matters: components are built, then given translated text, and only then packed, so
    // the size fits the final labels before centering; any exception is printed and the dialog
    // stays as far as it got.
    try {
      jbInit();
      internationalize();
      pack();
      GUIManager.centerInParent(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private JLabel laExpenseType = new JLabel("Expense Type");

  /**
   * Grouping the two toggles makes selecting one deselect the other.
   */
  private ButtonGroup moButtonGroup = new ButtonGroup();

  private JToggleButton pbBankMgmt = new JToggleButton("Bank Mgmt Fee");
  private JToggleButton pbInterest = new JToggleButton("Interest Charged");

  private JPanel paContent = new JPanel(new GridBagLayout());
  private JPanel paButtons = new JPanel(new GridBagLayout());

  private JLabel laDescription2 = new JLabel("Comment");
  protected JTextField edDescription2 = new JTextField("");

  protected JLabel laDiffLabel = new JLabel("Diff from Original");
  protected JTextField edDiffAmount = new JTextField();

  /**
   * Holds the currency, amount and category controls; the meaning of each amount slot depends on
   * the selected expense type (bank: 1 manager fee, 2 bank fee, 3 tax; interest: 1 interest
   * charged, 2 to 4 extra charges).
   */
  private StdInvestExpenseEntryPanel paStdEntryPanel = new StdInvestExpenseEntryPanel(this);

  /**
   * Filled by paStdEntryPanel.addValidationComponents in jbInit and run as the last check in
   * validateData.
   */
  private ValidationManager moValidationManager = new ValidationManager();


  /** Sets the initial focus before showing. */
  @Override
  public void show()
  {
    // Focus is registered before the base show, which is expected to display the dialog.
    setInitialFocus(pbBankMgmt);
    super.show(); // call this LAST!!
  }



  @Override
  protected void jbInit() {
    // Base setup runs first because the steps below add to paMain and wire pbContinue.
    super.jbInit();

    // plus the rest

    moButtonGroup.add(pbBankMgmt);
    moButtonGroup.add(pbInterest);

    // These mouse listeners feed mouseExited, which hides the dialog in tooltip mode.
    paMain.addMouseListener(this);

    paContent.addMouseListener(this);
    paContent.setBorder(new BevelBorder(BevelBorder.RAISED));

    paMain.add(paContent, BorderLayout.CENTER);

    setModal(true);
    setResizable(false);
    setTitle("Payment - Investment Expense");

    GUIManager.disable(edDiffAmount, true);

    //---------- i18n -----------------//

    pbBankMgmt.setText(translate("LAB0322"));
    pbInterest.setText(translate("LAB0323"));

    // normalize the buttons
    GUIManager.normalizeComponents(new JComponent[] { pbBankMgmt, pbInterest });

    //------------ Listeners -----------------//

    FocusListener oFeeChanged = new FocusListener() {
      // Leaving either fee amount field may rewrite the comment from which fees are filled in.
      public void focusLost(FocusEvent oEvent) {
        constructFeeComment();
      }
      public void focusGained(FocusEvent oEvent) {
        // NO.
      }
    };

    // listen for the expense type being toggled.
    pbBankMgmt.addActionListener(new java.awt.event.ActionListener() {
      // Each toggle click re-runs the type switch, which also clears the typed amounts (currency
      // kept).
      public void actionPerformed(ActionEvent oEvent) {
        ExpenseTypeChanged(true);
      }
    });
    pbInterest.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent oEvent) {
        ExpenseTypeChanged(false);
      }
    });

    paStdEntryPanel.getAmount1Control().addFocusListener(oFeeChanged);
    paStdEntryPanel.getAmount2Control().addFocusListener(oFeeChanged);

    addWindowListener(new PaymentEditorDialog_this_windowAdapter(this));

    //---------------- rest of layout ----------------//

    paContent.add(laExpenseType,
                  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                         , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                         new Insets(5, 10, 0, 0), 0, 0));

    // Rows from top: type label, toggle panel, entry panel, comment label, then the comment field
    // spanning two columns and stretched horizontally.
    paContent.add(paButtons,
                  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                         , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                         new Insets(1, 0, 0, 0), 0, 0));
    paButtons.add(pbBankMgmt,
                  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                         , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                         new Insets(1, 10, 0, 0), 0, 0));

    paButtons.add(pbInterest,
                  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                         , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                         new Insets(1, 10, 0, 0), 0, 0));

    paContent.add(paStdEntryPanel,
                  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                         , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                         new Insets(1, 10, 0, 0), 0, 0));

    paContent.add(laDescription2,
                  new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                                         , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                         new Insets(10, 10, 0, 10), 0, 0));
    paContent.add(edDescription2,
                  new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0
                                         , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                         new Insets(1, 10, 10, 10), 0, 0));

    // ------------- Focus manager --------------//

    buildTabSequences();

    // Registers the entry panel's controls so moValidationManager.validate() can check them.
    paStdEntryPanel.addValidationComponents(moValidationManager);

    // Focus on Continue is forwarded to pbContinue_focusGained, which does nothing.
    pbContinue.addFocusListener(new FocusListener() {
      public void focusLost(FocusEvent e) {
      }
      public void focusGained(FocusEvent e) {
        pbContinue_focusGained(e);
      }
    });

  }

  /** Constructs a comment for fees. */
  private void constructFeeComment()
  {
    // Acts only in bank mode and only when the loaded record's comment is an empty string, so it
    // can overwrite whatever is in the comment field; it needs moPaymentData set by setDetailData.
    if (getExpenseTypeName().equals("Bank/Manager Fee")
        && moPaymentData.getComment() != null && moPaymentData.getComment().length() == 0)
    {
      // Example: amount 1 "12.50" and amount 2 "" gives "Manager Fee"; both filled gives
      // "Bank/Manager Fee"; both empty leaves the field unchanged.
      boolean bMgmtFee = paStdEntryPanel.getAmount1().length() > 0;
      boolean bBankFee = paStdEntryPanel.getAmount2().length() > 0;

      if (bBankFee && bMgmtFee)
      {
        edDescription2.setText("Bank/Manager Fee");
      }
      else if (bBankFee)
        edDescription2.setText("Bank Fee");
      else if (bMgmtFee)
        edDescription2.setText("Manager Fee");
    }
  }

  /**
   * These exact strings are compared with ExpenseTypeData names in setDetailData and looked up by
   * getByName in save.
   */
  private String getExpenseTypeName()
  {
    if (mbIsBankFee)
      return "Bank/Manager Fee";
    else
      return "Interest Charged";
  }


  /**
   * True means bank/manager fee; reset by clearGUI and set by each ExpenseTypeChanged call.
   */
  private boolean mbIsBankFee = true;

  @Override
  protected Component getFirstComponentToFocus()
  {
    return (pbBankMgmt);
  }

  ///// Unused

  private BorderLayout borderLayout1 = new BorderLayout();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();





  /**
   * Resets the flag but not the toggle selection; setDetailData reselects a toggle right after
   * calling this.
   */
  private void clearGUI() {
    // reset
    mbIsBankFee = true;
    edDescription2.setText("");
    paStdEntryPanel.clearGUI();
  }

  void this_windowOpened(WindowEvent e) {
  }

  void this_windowActivated(WindowEvent e) {
  }

  /**
   * Checks run in order and stop at the first failure, each showing a message: net currency, then
   * the amounts the chosen type requires, then a positive net amount, then the validation manager.
   */
  @Override
  protected boolean validateData()
  {
    boolean bResult = true;
    double nValue;

    String sExpenseName = getExpenseTypeName();
    if (bResult)
    {
      // currency
      if (bResult)
      {
        // Only this check and the final validation manager set bResult; every other failure
        // returns false directly.
        if (bResult && paStdEntryPanel.getNetCurrency() == null)
        {
          showMessage("Please select a net currency.");
          paStdEntryPanel.getCurrency1Control().requestFocus();
          bResult = false;
        }
      }
      if (bResult)
      {
        sExpenseName = getExpenseTypeName();
        if (sExpenseName.equals("Bank/Manager Fee")) {
          String sMgmtFee = paStdEntryPanel.getAmount1();
          String sBankFee = paStdEntryPanel.getAmount2();

          // Bank mode needs at least one of the manager fee (amount 1) or bank fee (amount 2); the
          // tax entry is then checked against its category.
          if (sMgmtFee.length() == 0 && sBankFee.length() == 0)
          {
            showMessage("Please enter a manager fee and/or a bank fee.");
            paStdEntryPanel.getAmount1Control().requestFocus();
            return false;
          }

          // now, if there's a tax entry, make sure there's an acct
          if (!validateCharge(this, paStdEntryPanel.getAmount3Control(),
                              paStdEntryPanel.getCategory3Control())) {
            return false;
          }
        }
        else if (sExpenseName.equals("Interest Charged")) {
          String sIntCharged = paStdEntryPanel.getAmount1();

          // Interest mode requires amount 1 and marks it in error; amounts 2 to 4 are each checked
          // with their category.
          if (sIntCharged.length() == 0)
          {
            showMessage("Please enter an interest charged amount.");
            paStdEntryPanel.getAmount1Control().setErrorState(true);
            paStdEntryPanel.getAmount1Control().requestFocus();
            return false;
          }

          // now for the rest of them.
          if (!validateCharge(this, paStdEntryPanel.getAmount2Control(),
                                        paStdEntryPanel.getCategory2Control())) {
            return false;
          }
          if (!validateCharge(this, paStdEntryPanel.getAmount3Control(),
                                        paStdEntryPanel.getCategory3Control())) {
            return false;
          }
          if (!validateCharge(this, paStdEntryPanel.getAmount4Control(),
                                        paStdEntryPanel.getCategory4Control())) {
            return false;
          }
        }
      }
      if (bResult)
      {
        // Example: a net amount of "-5" fails as negative, "0" fails as zero, "20" passes on to
        // the validation manager.
        nValue = M2Formatter.parseNumber(paStdEntryPanel.getNetAmount());
        if (nValue < 0)
        {
          showMessage("Net amount cannot be negative.");
          return false;
        }
        else if (nValue == 0)
        {
          showMessage("Net amount cannot be zero.");
          return false;
        }
      }

      if (bResult)
      {
        bResult = moValidationManager.validate();
      }
    }
    return bResult;
  }

  @Override
  protected boolean save()
  {
    // Nothing is written to the record unless validation passes; the result is returned so the
    // caller can tell.
    boolean bResult = validateData();
    if (bResult)
    {


      // set the comment on all the data
      moPaymentData.setComment(edDescription2.getText());

      // The type is stored as the ExpenseTypeData found by name, which depends on the flag rather
      // than on the toggle state.
      moPaymentData.setExpenseType(
            ExpenseTypeData.getByName(getExpenseTypeName()));

      paStdEntryPanel.saveDetails(moPaymentData);
    }
    return bResult;
  }

  /**
   * Built once in buildTabSequences; ExpenseTypeChanged installs whichever matches the selected
   * type.
   */
  private GenericFocusPolicy moBankFeePolicy = new GenericFocusPolicy();
  private GenericFocusPolicy moInterestPolicy = new GenericFocusPolicy();

  private void buildTabSequences()
  {
    // Bank order: toggles, currency, amounts 1 and 2, tax category, amounts 3 and 4, comment,
    // Continue; this policy is installed first.
    ComponentHolder oHolder = new ComponentHolder();
    oHolder.add(pbBankMgmt);
    oHolder.add(pbInterest);
    oHolder.add(paStdEntryPanel.getCurrency1Control().getEditField());
    oHolder.add(paStdEntryPanel.getAmount1Control());
    oHolder.add(paStdEntryPanel.getAmount2Control());
    oHolder.add(paStdEntryPanel.getCategory3Control().getEditField());
    oHolder.add(paStdEntryPanel.getAmount3Control());
    oHolder.add(paStdEntryPanel.getAmount4Control());
    oHolder.add(edDescription2);
    oHolder.add(pbContinue);
    moBankFeePolicy.add(oHolder);
    setFocusTraversalPolicy(moBankFeePolicy);

    // Interest order: toggles, currency, amount 1, extra category, amount 2, comment, Continue.
    oHolder = new ComponentHolder();
    oHolder.add(pbBankMgmt);
    oHolder.add(pbInterest);
    oHolder.add(paStdEntryPanel.getCurrency1Control().getEditField());
    oHolder.add(paStdEntryPanel.getAmount1Control());
    oHolder.add(paStdEntryPanel.getCategory2Control().getEditField());
    oHolder.add(paStdEntryPanel.getAmount2Control());
    oHolder.add(edDescription2);
    oHolder.add(pbContinue);
    moInterestPolicy.add(oHolder);
  }

  /**
   * Looks a category up by code on the record's owner; returns null when no record is loaded or
   * the record has no owner.
   */
  private CategoryCodeData getCategory(String sCode)
  {
    CategoryCodeData oResult = null;
    if (moPaymentData != null)
    {
      QuikOwnerData oOwner = moPaymentData.getOwner();
      if (oOwner != null)
        oResult = oOwner.getCategoryCode(sCode);
    }

    return oResult;
  }

  private void ExpenseTypeChanged(boolean bIsBankMgmt)
  {
    getExpenseTypeName();
    // The flag must be set before anything reads getExpenseTypeName, including a later save.
    mbIsBankFee = bIsBankMgmt;
    if (bIsBankMgmt)
    {
      setFocusTraversalPolicy(moBankFeePolicy);
      // Bank mode supplies three categories and leaves slot 3 empty; interest mode supplies only
      // one, with the last argument false.
      paStdEntryPanel.setCategories(getCategory("MTF"), getCategory("BKF"), null, getCategory("TAX"),
                                     true);
      // Like constructFeeComment, this tests the loaded record's comment, not the field, so it can
      // replace text typed in the field.
      if (moPaymentData != null
          && moPaymentData.getComment() != null && moPaymentData.getComment().length() == 0) {
        edDescription2.setText("Bank/Manager Fee");
      }
    }
    else
    {
      setFocusTraversalPolicy(moInterestPolicy);
      paStdEntryPanel.setCategories(getCategory("INE"), null, null, null, false); // no extras
      // Like the bank branch, this only fills the comment when the loaded comment is empty.
      if (moPaymentData != null
          && moPaymentData.getComment() != null && moPaymentData.getComment().length() == 0) {
        edDescription2.setText("Interest Charged");
      }
    }

    // reset the entries, keeping the currency
    paStdEntryPanel.clearGUIExceptForCurrency();
  }

  private FocusTraversalPolicy moCurrentFocusPolicy = null;
  @Override
  public void setFocusTraversalPolicy(FocusTraversalPolicy oPolicy)
  {
    super.setFocusTraversalPolicy(oPolicy);
  }

  void pbContinue_focusGained(FocusEvent e) {
  }

  @Override
  public void setDetailData(MovementDetailData oDetailData)
  {
    // Clearing first drops values left from a previous record.
    clearGUI();
    super.setDetailData(oDetailData);

    setEditResult(false); // assume cancel

    // The cast requires a PaymentInvestData; any other detail type throws ClassCastException here.
    moPaymentData = (PaymentInvestData)oDetailData;

    // Loaded before the type switch, which may replace an empty comment with the type name.
    edDescription2.setText(moPaymentData.getComment());

    ExpenseTypeData oExpense = moPaymentData.getExpenseType();
    if (oExpense != null) {
      // A type named "Bank/Manager Fee" selects bank mode; any other non-null type selects
      // interest mode; no type defaults to bank mode.
      if (oExpense.getName().equals("Bank/Manager Fee")) {
        pbBankMgmt.setSelected(true);
        ExpenseTypeChanged(true);
      }
      else  {
        pbInterest.setSelected(true);
        ExpenseTypeChanged(false);
      }
    }
    else  // no expense type set yet
    {
      pbBankMgmt.setSelected(true);
      ExpenseTypeChanged(true);
    }


    paStdEntryPanel.setDetails(moPaymentData);

    // A record without a currency falls back to moPreviousCurrency as the panel's default.
    CurrencyData oCurrency = moPaymentData.getCurrency();
    if (oCurrency == null)
      oCurrency = moPreviousCurrency;
    paStdEntryPanel.setDefaultCurrency(oCurrency);
  }


  public void mouseClicked(MouseEvent e)
  {
    // NO CHANGE
  }

  public void mousePressed(MouseEvent e)
  {
    // NO CHANGE
  }

  public void mouseReleased(MouseEvent e)
  {
    // NO CHANGE
  }

  public void mouseEntered(MouseEvent e)
  {
    // NO CHANGE
  }

  public void mouseExited(MouseEvent e)
  {
    // In tooltip mode, hide this dialog once the mouse has left its bounds.
    if (isInToolTipMode() && pointNotInDialogBounds(e.getPoint()))
    {
      hide();
    }
  }

  /**
   * Built lazily on the first disableAllControls call and reused after that.
   */
  private JComponent[] maoAllControls = null;
  /** Override to also enable or disable the internal components */
  @Override
  protected void disableAllControls(boolean bDisable)
  {
    if (maoAllControls == null)
    {
      maoAllControls = new JComponent[] { edDescription2, pbBankMgmt, pbInterest };
    }
    GUIManager.disableComponents(maoAllControls, bDisable);
    // The entry panel enables or disables its own controls separately.
    paStdEntryPanel.disableComponents(bDisable);
  }

  /**
   * The record being edited; null until setDetailData runs, then read by constructFeeComment,
   * getCategory, ExpenseTypeChanged and save.
   */
  private PaymentInvestData moPaymentData = null;


  ///////////////////////// internalization ////////////////////////////
  /** Convenience method for internalization. */
  protected String translate(String sIdentifier)
  {
    // Looks the identifier key up through the shared Translator.
    return Translator.translate(sIdentifier);
  }

  /**
   * Runs from the constructor after jbInit and sets the label texts, repeating the toggle texts
   * jbInit already set.
   */
  private void internationalize() {

    laExpenseType.setText(translate("LAB0321"));

    pbBankMgmt.setText(translate("LAB0322"));
    pbInterest.setText(translate("LAB0323"));

    laDescription2.setText(translate("LAB0051"));
    laDiffLabel.setText(translate("LAB0083"));

  }


}
