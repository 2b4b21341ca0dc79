package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Widget panel for entering Coupon income details.
 */
public class CouponInterestStdPanel extends AbstractInvestIncomeDetailPanel {
    /* Constructor */
    public CouponInterestStdPanel(final ReceiptEditorDialog oParent) {
        super(oParent);
        initGUI();
        internationalize();
        /* Add amounts to validation manager */
        moValidation.add(edGrossAmount);
        moValidation.add(edTaxAmount);
        moValidation.add(edChargeAmount);
    }

    private ValidationManager moValidation = new ValidationManager();

    @Override
    public void saveDetails(final ReceiptInvestData oReceiptData) {
        /* Retrieve details from GUI and save to transaction data */
        oReceiptData.setNetAmount(edNetAmount.getText());
        oReceiptData.setGrossAmount(edGrossAmount.getValue());
        oReceiptData.setCurrency(getCurrency());
        /* Setup multiple charges : clear old ones first */
        oReceiptData.clearCategories();
        // Withholding tax is stored under the fixed code "WTH" only when non-zero. setDetails
        // reads the same code back into the tax field, so both places must use the same code.
        if (edTaxAmount.getValue() != 0) {
            oReceiptData.addCategoryData("WTH",edTaxAmount.getText());
        }
        /* Add custom charge if any item is selected */
        CategoryCodeData oCategory = getChargeCategory();
        if (oCategory != null) {
            oReceiptData.addCategoryData(oCategory.getCode(), edChargeAmount.getText());
        }
    }

    /**
     * Set the GUI's control to the passed in receipt transaction data.
     * @param oReceiptData Transaction data to retrieve from.
     */
    @Override
    public void setDetails(final ReceiptInvestData oReceiptData) {
        edNetAmount.setText(oReceiptData.getNetAmount());
        // A gross amount that parses to 0 is not written into the field, so a gross value already
        // shown (e.g. one from calculateGrossAmount) is kept.
        if (M2Formatter.parseNumber(oReceiptData.getGrossAmount()) != 0) {
          edGrossAmount.setText(oReceiptData.getGrossAmount());
        }

        setDefaultCurrency(oReceiptData.getCurrency());

        /* Setup received charges, loop through all Categories returned */
        for (int i = 0; i < oReceiptData.getCategoryCount(); i++) {
            CategoryData oCategory = oReceiptData.getCategoryData(i);
            CategoryCodeData oCode = oCategory.getCode();
            if (oCode != null && oCode.getCode() != null) {
                if (oCode.getCode().equals("WTH")) {
                    edTaxAmount.setText(oCategory.getAmount());
                }
                else {
                    cbCategory.setSelectedItem(oCode);
                    edChargeAmount.setText(oCategory.getAmount());
                }
            }
        }
    }

    /**
     * Initialize this panels combo boxes.
     * @param oReceiptData Transaction data to retrieve from.
     */
    @Override
    public void initCombos(final ReceiptInvestData oReceiptData) {
      cbCategory.removeAllItems();
      QuikOwnerData oOwner = oReceiptData.getOwner();
      // With no owner the list stays empty and the combo holds only the placeholder.
      List oCategories = new ArrayList();

      if(oOwner != null) {
          oCategories = oOwner.getReceiptChargeCodes();
      }

      // The placeholder must stay at index 0. clearGUI selects index 0 to mean "no charge", and
      // getChargeCategory treats non-CategoryCodeData items as no selection.
      cbCategory.addItem("Select Charge");
      for (int i = 0; i < oCategories.size(); i++) {
          CategoryCodeData oCode = (CategoryCodeData)oCategories.get(i);
          cbCategory.addItem(oCode);
      }
      setupCashPosting(oReceiptData);
    }

    private CurrencyData getCurrency() {
      Object oResult = cbGrossCurrency.getSelectedItem();
      // Returns null when nothing is selected (index −1 after clearGUI) or when the selected item
      // is not a CurrencyData.
      if (oResult instanceof CurrencyData) {
          return (CurrencyData)oResult;
      }
      return null;
    }

  private CategoryCodeData getChargeCategory() {
    Object oResult = cbCategory.getSelectedItem();
    if (oResult instanceof CategoryCodeData) {
      return (CategoryCodeData) oResult;
    }
    return null;
  }

  /**
   * Validate data on each panel.
   * @return Returns whether or not the data in these GUI object is valid.
   */
  @Override
  public boolean validateData() {
    /* Run default validation */
    if (!moValidation.validate()) {
        return false;
    }

    /* Make sure the user has selected a currency  */
    if(getCurrency() == null) {
        showMessage("Please select a gross currency.");
        cbGrossCurrency.requestFocus();
        return false;
    }

    /* See if there is a charge amount and category */
    CategoryCodeData oCategory = getChargeCategory();
    double nValue = edChargeAmount.getValue();
    // A charge category and a non-zero charge amount must be given together. Either one alone
    // fails validation and sends focus to the missing part.
    if (oCategory != null && nValue == 0) {
        showMessage("Please enter an amount for the " + oCategory.getName() + " charge.");
        edChargeAmount.setErrorState(true);
        edChargeAmount.requestFocus();
        return false;
    }
    else if (oCategory == null && nValue != 0) {
        showMessage("Please select a charge category for the amount " + M2Formatter.formatAmount("" + nValue));
        cbCategory.requestFocus();
        return false;
    }

    return true;
  }

  @Override
  public void focusFirstControl() {
    cbGrossCurrency.requestFocus();
  }

  /**
   * Get the net amount from the panel control.
   * @return Returns the net amount.
   */
  @Override
  public String getNetAmount() {
    return edNetAmount.getText();
  }

  private JComponent moLastField = null;

  @Override
  public void setDefaultCurrency(CurrencyData oCurrency) {
      super.setDefaultCurrency(oCurrency);
      // This selects the default currency as stored by the superclass in moDefaultCurrency, not
      // the argument directly.
      cbGrossCurrency.setSelectedItem(moDefaultCurrency);
  }

  private JLabel laGrossIncome = new JLabel("Gross Coupon Interest");
  private JLabel laTaxWithheld = new JLabel("Tax Withheld");
  private JLabel laNetReceived = new JLabel("Net Received");
  private JLabel laCurrency = new JLabel("Currency");
  private JLabel laAmount = new JLabel("Amount");
  private JLabel laCashPosting = new JLabel("Cash Posting");

  private M2ComboBox cbGrossCurrency = new M2ComboBox();
  private M2ComboBox cbCategory = new M2ComboBox();

  private AmountTextField edGrossAmount = new AmountTextField(true) {
    @Override
    public void setText(String sText) {
        super.setText(sText);
    }
  };

  private AmountTextField edTaxAmount = new AmountTextField(false);
  private AmountTextField edChargeAmount = new AmountTextField(false);

  /**
   * The override makes every write to the net amount, whether from calculation, setDetails or
   * clearGUI, also refresh the difference control.
   */
  private AmountTextField edNetAmount = new AmountTextField(false) {
    @Override
    public void setText(String sText) {
      super.setText(sText);
      setDifferenceControl();
    }
  };


  /**
   * Disable controls on the panel.
   * @param bDisable Disable controls if true.
   */
  public void disableControls(boolean bDisable) {
    GUIManager.disableComponents(maoControls, bDisable);
  }

  /**
   * This array lists the controls that disableControls toggles. The net amount and difference
   * fields are not in it because initGUI disables them permanently.
   */
  private JComponent[] maoControls = {
      cbGrossCurrency,edGrossAmount,cbCategory,edTaxAmount,edChargeAmount
  };

  /**
   * Clear data from the GUI.
   */
  public void clearGUI() {
    cbGrossCurrency.setSelectedIndex(-1);
    // Index 0 is the "Select Charge" placeholder once initCombos has run. Before that the combo is
    // empty and only −1 is valid.
    if (cbCategory.getItemCount() > 0) {
        cbCategory.setSelectedIndex(0);
    }
    else {
        cbCategory.setSelectedIndex(-1);
    }
    if (cbCashPosting.getItemCount() > 0) {
      cbCashPosting.setSelectedIndex(0);
    }
    else {
      cbCashPosting.setSelectedIndex(-1);
    }
    edGrossAmount.setText("");
    edTaxAmount.setText("");
    edChargeAmount.setText("");
    edNetAmount.setText("");
  }

  /** This panels context local generic focus policy. */
  private GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();


  /**
   * Build the tab sequence for the passed in array of Components.<br>
   * Extending subclasses need to inherit this method if they want to add
   * to their tab sequence.
   * @param oHolder Array of Components to build tab sequence for.
   * @return Returns the GenericFocusPolicy associated with this class.
   */
  public GenericFocusPolicy buildTabSequence(ComponentHolder oHolder) {
    // The tab order is currency, gross, tax, then charge category and charge amount. The net field
    // is not included because it is calculated and disabled.
    oHolder.add(cbGrossCurrency.getEditField());
    oHolder.add(edGrossAmount);
    oHolder.add(edTaxAmount);

    oHolder.add(cbCategory.getEditField());
    oHolder.add(edChargeAmount);
    return moFocusPolicy;
  }

  /**
   * Initialize this panels GUI.
   */
  private void initGUI() {
    cbGrossCurrency.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent oEvent) {
          grossCurrencyChange();
      }
    });

    GUIManager.setPreferredWidth(cbCategory, 130);
    GUIManager.setPreferredWidth(cbCashPosting, 110);
    GUIManager.setPreferredWidth(edGrossAmount, 110);
    GUIManager.setPreferredWidth(edTaxAmount, 110);
    GUIManager.setPreferredWidth(edChargeAmount, 110);
    GUIManager.setPreferredWidth(edNetAmount, 110);
    GUIManager.setPreferredWidth(laAmount, 110);
    laAmount.setHorizontalAlignment(SwingConstants.RIGHT);

    JLabel laComment = new JLabel("Comment");

    /* Setup difference control */
    GUIManager.disable(edDiffAmount, true);
    edDiffAmount.setText("None");
    edDiffAmount.setHorizontalAlignment(SwingConstants.RIGHT);
    GUIManager.setPreferredWidth(edDiffAmount, 120);

    add(laCurrency,new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,0),0,0));
    add(laAmount,new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,0),0,0));

    add(laGrossIncome,new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,0,0,0),0,0));
    add(laTaxWithheld,new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0));
    add(laNetReceived,   new GridBagConstraints(0,4,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,5,0),0,0));

    add(cbGrossCurrency, new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,10,0,0),0,0));
    add(cbCategory,      new GridBagConstraints(0,3,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0));

    add(edGrossAmount,   new GridBagConstraints(2,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,10,0,0),0,0));
    add(edTaxAmount,     new GridBagConstraints(2,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,0),0,0));
    add(edChargeAmount,  new GridBagConstraints(2,3,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,0),0,0));
    add(edNetAmount,     new GridBagConstraints(2,4,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,5,0),0,0));

    add(laDiffLabel,     new GridBagConstraints(3,5,1,1,1,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,10,0,0),0,0));

    add(edDiffAmount,    new GridBagConstraints(3,6,1,1,1,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,10,0,0),0,0));

    // The difference label and value are sized alike so that they line up in column 3.
    GUIManager.normalizeComponentWidths(new JComponent[]{laDiffLabel, edDiffAmount});

    /* Setup net amount to be calculated amount */
    laDiffLabel.setHorizontalAlignment(SwingConstants.LEFT);
    // The net amount is calculated only, so the user cannot edit it.
    GUIManager.disable(edNetAmount, true);

    QuikCurrencyData.setupComboBox(cbGrossCurrency);

    /* Recalculate net amount on focus lost of any fee edit control */
    FocusListener oNetListener = new FocusListener() {
      public void focusLost(FocusEvent oEvent) {
          calculateNetAmount();
      }
      public void focusGained(FocusEvent oEvent) {
      }
    };
    edGrossAmount.addFocusListener(oNetListener);
    edTaxAmount.addFocusListener(oNetListener);
    edChargeAmount.addFocusListener(oNetListener);
  }

  /**
   * Add relevant components to validation manager.
   * @param oValidationManager Add required components to the passed in ValidationManager.
   */
  public void addValidationComponents(ValidationManager oValidationManager) {
    oValidationManager.add(edGrossAmount);
    oValidationManager.add(edChargeAmount);
    oValidationManager.add(edTaxAmount);
  }

  /**
   * Calculate net amount.
   */
  private void calculateNetAmount() {
    // Net = gross − tax − charge, e.g. 1000 − 150 − 25 = 825. Empty fields go through
    // M2Formatter.parseNumber like any other text. The result is written unformatted through
    // setText, which also refreshes the difference control.
    double nNetAmount = 0;
    double nGross = M2Formatter.parseNumber(edGrossAmount.getText());
    double nTax = M2Formatter.parseNumber(edTaxAmount.getText());
    double nCharge = M2Formatter.parseNumber(edChargeAmount.getText());
    nNetAmount = nGross - nTax - nCharge;
    // Setting the net text triggers setDifferenceControl through the edNetAmount override, so the
    // difference display follows every recalculation.
    edNetAmount.setText(""+nNetAmount);
  }

    /**
     * Calculate the gross amount from face value, annual rate and months.
     * @param sFaceValue Face value for calculation.
     * @param sRate Rate for calculation.
     * @param iMonths Months for calculation.
     */
    @Override
    public void calculateGrossAmount(String sFaceValue, String sRate, int iMonths) {
        // Gross is face value × annual rate% / 12 × months, e.g. face 10000, rate "6", 3 months
        // gives 10000 × (0.06 / 12) × 3 = 150. The result is kept in mnGrossAmount even when it is
        // not positive.
        double nQuantity = M2Formatter.parseNumber(sFaceValue);
        double nCost = M2Formatter.parseNumber(sRate) / 100.0;
        double nAmount = nQuantity * ((nCost / 12.0) * iMonths );
        mnGrossAmount = nAmount;
        // A zero or negative result leaves the gross field and the net amount as they were, so an
        // entry the user already typed is not overwritten with 0.
        if (nAmount > 0) {
            edGrossAmount.setText(""+nAmount);
            calculateNetAmount();
        }
    }

  private void grossCurrencyChange() {
    Object obCurrency = cbGrossCurrency.getSelectedItem();
  }

  /**
   * Returns an empty string, not null, when no charge category is selected.
   */
  public String getChargeCode() {
    String sResult = "";
    CategoryCodeData oCategory = getChargeCategory();
    if (oCategory != null) {
      sResult = oCategory.getCode();
    }
    return sResult;
  }

  private double mnGrossAmount = 0.0;
  /**
   * This returns the value currently in the field, which can differ from mnGrossAmount after the
   * user edits it.
   */
  public double getGrossAmount() {
    return edGrossAmount.getValue();
  }

  @Override
  public GenericFocusPolicy getFocusPolicy() {
    return moFocusPolicy;
  }

  @Override
  public Component getFirstControlToFocus() {
    return cbGrossCurrency;
  }


    /***************************************
     * Translation handler method.         *
     ***************************************/
    private void internationalize() {
        laGrossIncome.setText(translate("LAB0294")); // Gross Coupon Interest
        laTaxWithheld.setText(translate("LAB0289")); // Tax Withheld
        laNetReceived.setText(translate("LAB0290")); // Net Received
        laCurrency.setText(translate("LAB0067")); // Currency
        laAmount.setText(translate("LAB0020")); // Amount
        laCashPosting.setText(translate("LAB0032")); // Cash Posting
    }

}
