/*
 * Edits the dividend detail of an investment receipt: a gross currency and amount, withheld tax,
 * an optional charge with its category, and a read-only net amount. setDetails copies a
 * ReceiptInvestData into the controls and saveDetails copies them back. Tax is stored as a
 * category with code "WTH", and the charge is stored under the code of the selected category.
 * Losing focus on the gross, tax or charge field recomputes net as gross minus tax minus charge.
 * Setting the net text also refreshes the difference control through setDifferenceControl.
 * setDetails selects a stored charge code in the category combo that initCombos fills from the
 * receipt owner.
 */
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

public class DividendStdPanel extends AbstractInvestIncomeDetailPanel
{

   /**
    * Builds the layout, then replaces label texts with translations, then registers the three
    * editable amount fields with the panel's own validator, which validateData runs before its own
    * checks.
    */
   public DividendStdPanel(ReceiptEditorDialog oParent)
   {
      super(oParent);
      initGUI();
      internationalize();
      moValidation.add(edGrossAmount);
      moValidation.add(edTaxAmount);
      moValidation.add(edChargeAmount);
   }

   /**
    * Holds the gross, tax and charge fields; addValidationComponents registers the same fields
    * with a caller's manager instead.
    */
   private ValidationManager moValidation = new ValidationManager();

   @Override
   public void saveDetails(ReceiptInvestData oReceiptData)
   {
      // Net is saved as the text of the computed field, while gross is saved as the field's parsed
      // value.
      oReceiptData.setNetAmount(edNetAmount.getText());

      oReceiptData.setGrossAmount(edGrossAmount.getValue());

      oReceiptData.setCurrency(getCurrency());

      // Categories are cleared first so repeated saves do not pile up entries. Tax is written only
      // when nonzero, so a zero tax leaves no "WTH" entry.
      oReceiptData.clearCategories();
      if (edTaxAmount.getValue() != 0)
         oReceiptData.addCategoryData("WTH", edTaxAmount.getText());

      // The "Select Charge" placeholder string is not a CategoryCodeData, so getChargeCategory
      // returns null and no charge entry is written.
      CategoryCodeData oCategory = getChargeCategory();
      if (oCategory != null)
         // Add the charge category data
         oReceiptData.addCategoryData(oCategory.getCode(), edChargeAmount.getText());
   }

   @Override
   public void initCombos(ReceiptInvestData oReceiptData)
   {
      // Index 0 is always the "Select Charge" placeholder, and clearGUI relies on this when it
      // selects index 0. With no owner only the placeholder is added.
      cbCategory.removeAllItems();
      QuikOwnerData oOwner = oReceiptData.getOwner();

      List oCategories = new ArrayList();
      if (oOwner != null)
         oCategories = oOwner.getReceiptChargeCodes();

      cbCategory.addItem("Select Charge");
      for (int i = 0; i < oCategories.size(); i++) {
         CategoryCodeData oCode = (CategoryCodeData)oCategories.get(i);
         cbCategory.addItem(oCode);
      }
   }

   @Override
   public void setDetails(ReceiptInvestData oReceiptData)
   {
      oReceiptData.getOwner();

      edNetAmount.setText(oReceiptData.getNetAmount());
      // A stored gross that parses to zero leaves the gross field as it is, rather than writing a
      // zero into it.
      if (M2Formatter.parseNumber(oReceiptData.getGrossAmount()) != 0)
         edGrossAmount.setText(oReceiptData.getGrossAmount());

      // Always reset the currency from the receipt data
      setDefaultCurrency(oReceiptData.getCurrency());

      // Each category with a code is routed by that code. "WTH" fills the tax field, and any other
      // code selects the charge category and fills the charge amount. When several non-WTH entries
      // exist, the last one wins. Entries whose code is null are skipped.
      for (int i = 0; i < oReceiptData.getCategoryCount(); i++) {
         CategoryData oCategory = oReceiptData.getCategoryData(i);
         CategoryCodeData oCode = oCategory.getCode();
         if (oCode != null && oCode.getCode() != null) {
            if (oCode.getCode().equals("WTH")) {
               edTaxAmount.setText(oCategory.getAmount());
            } else {
               // Set the charge category in the drop down
               cbCategory.setSelectedItem(oCode);
               edChargeAmount.setText(oCategory.getAmount());
            }
         }
      }
   }

   /**
    * Returns null when nothing is selected, for example after clearGUI sets index -1, or when the
    * selection is not a CurrencyData.
    */
   private CurrencyData getCurrency()
   {
      Object oResult = cbGrossCurrency.getSelectedItem();
      if (oResult instanceof CurrencyData) {
         return (CurrencyData)oResult;
      } else
         return null;
   }

   /**
    * Returns null for the placeholder entry or when nothing is selected; callers treat null as "no
    * charge".
    */
   private CategoryCodeData getChargeCategory()
   {
      Object oResult = cbCategory.getSelectedItem();
      if (oResult instanceof CategoryCodeData) {
         return (CategoryCodeData)oResult;
      } else
         return null;
   }

   /**
    * Checks run in a fixed order and stop at the first failure, which shows a message and moves
    * focus to the control at fault. The order is the field validators, then currency, then a
    * nonzero gross, then the charge pairing. For example, a category with amount 0 is rejected,
    * and so is an amount of 12.5 with the placeholder selected.
    */
   @Override
   public boolean validateData()
   {
      if (!moValidation.validate())
         return false;

      if (getCurrency() == null) {
         showMessage("Please select a gross currency.");
         cbGrossCurrency.requestFocus();
         return false;
      }
      if (edGrossAmount.getValue() == 0) {
         showMessage("Please enter a gross amount.");
         edGrossAmount.requestFocus();
         return false;
      }

      // Check the charge details
      CategoryCodeData oCategory = getChargeCategory();
      double nValue = edChargeAmount.getValue();
      if (oCategory != null && nValue == 0) {
         showMessage("Please enter an amount for the " + oCategory.getName() + " charge.");
         edChargeAmount.setErrorState(true);
         edChargeAmount.requestFocus();
         return false;
      } else if (oCategory == null && nValue != 0) {
         showMessage("Please select a charge category for the amount " +
                     M2Formatter.formatAmount("" + nValue));
         cbCategory.requestFocus();
         return false;
      }

      return true;
   }

   @Override
   public void focusFirstControl()
   {
      cbGrossCurrency.requestFocus();
   }

   @Override
   public String getNetAmount()
   {
      return edNetAmount.getText();
   }

   private JComponent moLastField = null;

   /**
    * Set the default currency (perhaps chosen on the previous step)
    */
   @Override
   public void setDefaultCurrency(CurrencyData oCurrency)
   {
      // The parent stores the currency in moDefaultCurrency, and the combo is then set from that
      // stored value.
      super.setDefaultCurrency(oCurrency);
      cbGrossCurrency.setSelectedItem(moDefaultCurrency);
   }

   // GUI MANAGEMENT
   private JLabel laGrossIncome = new JLabel("Gross Income");
   private JLabel laTaxWithheld = new JLabel("Tax Withheld");
   private JLabel laNetReceived = new JLabel("Net Received");
   private JLabel laCurrency = new JLabel("Currency");
   private JLabel laAmount = new JLabel("Amount");
   private JLabel laCashPosting = new JLabel("Cash Posting");

   // Controls
   private M2ComboBox cbGrossCurrency = new M2ComboBox();
   private M2ComboBox cbCategory = new M2ComboBox();
   private AmountTextField edGrossAmount = new AmountTextField(true) {
      @Override
      public void setText(String sText)
      {
         super.setText(sText);
      }
   };
   private AmountTextField edTaxAmount = new AmountTextField(false);
   private AmountTextField edChargeAmount = new AmountTextField(false);
   // Control data
   private AmountTextField edNetAmount = new AmountTextField(false) {
      @Override
      public void setText(String sText)
      {
         super.setText(sText);
         DividendStdPanel.this.setDifferenceControl();
      }
   };
   /**
    * Contains the controls that disableControls toggles. The net field is not included because
    * initGUI always disables it.
    */
   private JComponent[] maoControls = { cbGrossCurrency, edGrossAmount, cbCategory, edTaxAmount, edChargeAmount };

   public void disableControls(boolean bDisable)
   {
      GUIManager.disableComponents(maoControls, bDisable);
   }

   public void clearGUI()
   {
      // Currency goes to no selection, so validateData will ask for one. Category goes back to the
      // placeholder when items exist. cbCashPosting comes from the parent class.
      cbGrossCurrency.setSelectedIndex(-1);
      if (cbCategory.getItemCount() > 0)
         cbCategory.setSelectedIndex(0);
      else
         cbCategory.setSelectedIndex(-1);

      if (cbCashPosting.getItemCount() > 0)
         cbCashPosting.setSelectedIndex(0);
      else
         cbCashPosting.setSelectedIndex(-1);

      edGrossAmount.setText("");
      edTaxAmount.setText("");
      edChargeAmount.setText("");
      edNetAmount.setText("");
   }

   private GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

   /**
    * Adds the editable controls to the caller's holder in tab order, using the combos' edit
    * fields, and leaves out the disabled net field. It returns the panel's shared focus policy.
    */
   public GenericFocusPolicy buildTabSequence(ComponentHolder oHolder)
   {
      oHolder.add(cbGrossCurrency.getEditField());
      oHolder.add(edGrossAmount);
      oHolder.add(edTaxAmount);
      oHolder.add(cbCategory.getEditField());
      oHolder.add(edChargeAmount);
      return moFocusPolicy;
   }

   /**
    * In the grid, row 0 holds the currency and amount headers in columns 1 and 2. Rows 1 to 4 hold
    * gross, tax, charge (with its category combo in column 0) and net. The difference label and
    * value sit in column 3, rows 5 and 6.
    */
   private void initGUI()
   {
      // Add handlers
      cbGrossCurrency.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent oEvent)
         {
            grossCurrencyChange();
         }
      });

      // Normalize the widths...
      GUIManager.setPreferredWidth(cbCategory, 130);
      GUIManager.setPreferredWidth(cbCashPosting, 110);
      GUIManager.setPreferredWidth(edGrossAmount, 110);
      GUIManager.setPreferredWidth(edTaxAmount, 110);
      GUIManager.setPreferredWidth(edChargeAmount, 110);
      GUIManager.setPreferredWidth(edNetAmount, 110);
      GUIManager.setPreferredWidth(laAmount, 110);
      laAmount.setHorizontalAlignment(SwingConstants.RIGHT);

      JLabel laBottomLabel = new JLabel("Comment");
      GUIManager.disable(edDiffAmount, true);
      // The difference display is read-only and starts out showing "None".
      edDiffAmount.setText("None");
      edDiffAmount.setHorizontalAlignment(SwingConstants.RIGHT);
      GUIManager.setPreferredWidth(edDiffAmount, 120);

      // Currency/cash
      add(laCurrency, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
      add(laAmount, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

      add(laGrossIncome, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 0, 0, 0), 0, 0));
      add(laTaxWithheld, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
      add(laNetReceived, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));

      add(cbGrossCurrency, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
      add(cbCategory, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

      add(edGrossAmount, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
      add(edTaxAmount, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
      add(edChargeAmount, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
      add(edNetAmount, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(10, 10, 5, 0), 0, 0));

      add(laDiffLabel, new GridBagConstraints(3, 5, 1, 1, 1, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
      add(edDiffAmount, new GridBagConstraints(3, 6, 1, 1, 1, 0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

      GUIManager.disable(edNetAmount, true);
      GUIManager.normalizeComponentWidths(new JComponent[] { laDiffLabel, edDiffAmount });
      laDiffLabel.setHorizontalAlignment(SwingConstants.LEFT);

      // Fills the currency combo, which getCurrency later reads.
      QuikCurrencyData.setupComboBox(cbGrossCurrency);

      // Tie the calculation to the lose focus event
      FocusListener oNetListener = new FocusListener() {
         public void focusLost(FocusEvent oEvent)
         {
            calculateNetAmount();
         }

         public void focusGained(FocusEvent oEvent)
         {
         }
      };
      edGrossAmount.addFocusListener(oNetListener);
      edTaxAmount.addFocusListener(oNetListener);
      edChargeAmount.addFocusListener(oNetListener);
   }

   public void addValidationComponents(ValidationManager oValidationManager)
   {
      oValidationManager.add(edGrossAmount);
      oValidationManager.add(edChargeAmount);
      oValidationManager.add(edTaxAmount);
   }

   private void calculateNetAmount()
   {
      double nNetAmount = 0.0;
      double nGross;
      double nTax;
      double nCharge;

      // Sum up the amounts
      nGross = M2Formatter.parseNumber(edGrossAmount.getText());
      nTax = M2Formatter.parseNumber(edTaxAmount.getText());
      nCharge = M2Formatter.parseNumber(edChargeAmount.getText());
      // For example, gross 100, tax 15 and charge 2.5 give 82.5, which is written back as the
      // unformatted text "82.5".
      nNetAmount = nGross - nTax - nCharge;

      // Set the amount, ensuring the calculation is done.
      edNetAmount.setText(nNetAmount + "");
   }

   /**
    * Gross is quantity × cost, for example 100 × 0.5 = 50.0. It is stored in mnGrossAmount, and
    * only a positive product is written to the field and followed by a net recalculation. A zero
    * or negative product leaves both fields unchanged.
    */
   @Override
   public void calculateGrossAmount(String sQuantity, String sCost, int iPlaceHolder)
   {
      double nQuantity, nCost, nAmount;

      nQuantity = M2Formatter.parseNumber(sQuantity);
      nCost = M2Formatter.parseNumber(sCost);
      nAmount = (nQuantity * nCost);
      mnGrossAmount = nAmount;

      if (nAmount > 0) {
         edGrossAmount.setText(nAmount + "");
         // Calculate the net amount based on the tax and charge amounts
         calculateNetAmount();
      }
   }

   private void grossCurrencyChange()
   {
      cbGrossCurrency.getSelectedItem();
   }

   /**
    * Returns an empty string rather than null when no real category is selected.
    */
   public String getChargeCode()
   {
      String sResult = "";

      CategoryCodeData oCategory = getChargeCategory();
      if (oCategory != null)
         sResult = oCategory.getCode();
      return sResult;
   }

   /**
    * Set to the last quantity × cost product from calculateGrossAmount, including zero or negative
    * products.
    */
   private double mnGrossAmount = 0.0;

   /**
    * Reads the gross field's current value, which may differ from mnGrossAmount after the user
    * edits it.
    */
   public double getGrossAmount()
   {
      return edGrossAmount.getValue();
   }

   @Override
   public GenericFocusPolicy getFocusPolicy()
   {
      return moFocusPolicy;
   }

   @Override
   public Component getFirstControlToFocus()
   {
      return cbGrossCurrency;
   }

   // MULTI LANGUAGE MANAGEMENT /////////////////////////////////////////////////////////////////////

   /**
    * Called by the constructor to convert all text.
    */
   private void internationalize()
   {
      // Labels
      laGrossIncome.setText(translate("LAB0310"));
      laTaxWithheld.setText(translate("LAB0289"));
      laNetReceived.setText(translate("LAB0290"));
      laCurrency.setText(translate("LAB0067"));
      laAmount.setText(translate("LAB0020"));
      laCashPosting.setText(translate("LAB0032"));
   }

}
