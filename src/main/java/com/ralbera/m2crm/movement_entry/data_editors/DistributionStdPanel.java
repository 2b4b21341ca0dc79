/*
 * A form panel for entering a distribution receipt: the gross amount and its currency, the
 * withheld tax, and one optional charge with its category. The net amount is worked out as gross
 * minus tax minus charge whenever one of those three amount fields loses focus. The result goes
 * into a disabled net field. initCombos fills the charge combo from the owner's charge codes, and
 * setDetails then selects the stored charge in that list, so initCombos should run first.
 * validateData checks the entries before saveDetails writes them back into the same
 * ReceiptInvestData object.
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

public class DistributionStdPanel extends AbstractInvestIncomeDetailPanel
{
	/**
	 * This panel's own validator for the gross, tax and charge fields. validateData checks it
	 * before any of its other rules.
	 */
	private ValidationManager moValidation = new ValidationManager();

	public DistributionStdPanel(ReceiptEditorDialog oParent)
	{
		super(oParent);

		initGUI();
		internationalize();

		//setup validation.
		moValidation.add(edGrossAmount);
		moValidation.add(edTaxAmount);
		moValidation.add(edChargeAmount);
	}

	/**
	 * Net and tax are saved as field text and gross as the parsed value. The tax goes under the
	 * fixed code "WTH", and the charge goes under the code of the selected category.
	 */
	public void saveDetails(ReceiptInvestData oReceiptData)
	{
		//Save net and gross amounts and the currency.
		oReceiptData.setNetAmount(edNetAmount.getText());
		oReceiptData.setGrossAmount(edGrossAmount.getValue());
		oReceiptData.setCurrency(getCurrency());

		// Categories are cleared first so that saving twice does not add the tax and charge
		// entries a second time.
		oReceiptData.clearCategories();
		//Add withholders tax amount.
		if (edTaxAmount.getValue() != 0)
			oReceiptData.addCategoryData("WTH", edTaxAmount.getText());

		//Add charge amount
		CategoryCodeData oCategory = getChargeCategory();
		// The charge is written whenever a real category is selected. validateData has already
		// rejected a selected category that has a zero amount.
		if (oCategory != null)
			oReceiptData.addCategoryData(oCategory.getCode(), edChargeAmount.getText());
	}

	/**
	 * Rebuilds the charge combo on each call, so earlier items and the current selection are
	 * discarded.
	 */
	public void initCombos(ReceiptInvestData oReceiptData)
	{
		cbCategory.removeAllItems();

		QuikOwnerData oOwner = oReceiptData.getOwner();
		//Get the list of categories from the owner setup.
		List oCategories = new ArrayList();
		// With no owner the list stays empty, and the combo holds only the placeholder.
		if (oOwner != null)
			oCategories = oOwner.getReceiptChargeCodes();

		// The placeholder is a String, not a CategoryCodeData, so getChargeCategory returns null
		// while it is selected.
		cbCategory.addItem("Select Charge");

		//Add categories to the combo.
		for (int i=0; i<oCategories.size(); i++)
		{
			CategoryCodeData oCode = (CategoryCodeData)oCategories.get(i);
			cbCategory.addItem(oCode);
		}

	}
	

	/**
	 * Tax and charge are rebuilt from the stored category entries. The entry with code "WTH" fills
	 * the tax field, and every other entry selects a charge category.
	 */
	public void setDetails(ReceiptInvestData oReceiptData)
	{
		QuikOwnerData oOwner = oReceiptData.getOwner();

		edNetAmount.setText(oReceiptData.getNetAmount());
		// A zero stored gross leaves the gross field unchanged rather than writing a zero into it.
		if (M2Formatter.parseNumber(oReceiptData.getGrossAmount()) != 0)
			edGrossAmount.setText(oReceiptData.getGrossAmount());
		setDefaultCurrency(oReceiptData.getCurrency());


		//Setup the categories
		for (int i=0; i<oReceiptData.getCategoryCount() ; i++)
		{
			CategoryData oCategory = oReceiptData.getCategoryData(i);
			CategoryCodeData oCode = oCategory.getCode();
			if (oCode != null && oCode.getCode() != null)
			{
				// If several entries have codes other than "WTH", each one overwrites the combo
				// and charge field, so the last entry wins.
				if (oCode.getCode().equals("WTH"))
					edTaxAmount.setText(oCategory.getAmount());
				else
				{
					cbCategory.setSelectedItem(oCode);
					edChargeAmount.setText(oCategory.getAmount());
				}
			}
		}
	}

	/**
	 * Returns null when nothing is selected or the selection is not a CurrencyData.
	 */
	private CurrencyData getCurrency()
	{
		Object oResult = cbGrossCurrency.getSelectedItem();
		if (oResult instanceof CurrencyData)
			return (CurrencyData)oResult;
		return null;
	}

	private CategoryCodeData getChargeCategory()
	{
		Object oResult = cbCategory.getSelectedItem();
		if (oResult instanceof CategoryCodeData)
			return (CategoryCodeData)oResult;
		return null;
	}

	/**
	 * Each failed check shows a message, focuses the control at fault and stops at that first
	 * failure.
	 */
	public boolean validateData()
	{
		//Check and report that the amount fields are valid.
		if (!moValidation.validate()) return false;

		if (getCurrency() == null)
		{
			showMessage("Please select a gross currency.");
			cbGrossCurrency.requestFocus();
			return false;
		}

		if (edGrossAmount.getValue() == 0)
		{
			showMessage("Please enter a gross amount.");
			edGrossAmount.requestFocus();
			return false;
		}

		CategoryCodeData oCategory = getChargeCategory();
		double nValue = edChargeAmount.getValue();

		// For example, a category selected with the charge left at 0 is rejected, and the charge
		// field is flagged in error.
		if (oCategory != null && nValue == 0)
		{
			showMessage("Please enter an amount for the " + oCategory.getName() + " charge.");
			edChargeAmount.setErrorState(true);
			edChargeAmount.requestFocus();
			return false;
		}

		// For example, a charge of 12.5 with the placeholder still selected is rejected until a
		// category is chosen.
		if (oCategory == null && nValue != 0)
		{
			showMessage("Please select a charge category for the amount " + M2Formatter.formatAmount("" + nValue));
			cbCategory.requestFocus();
			return false;
		}



		return true;
	}

	public void focusFirstControl()
	{
		cbGrossCurrency.requestFocus();
	}

	public String getNetAmount()
	{
		return edNetAmount.getText();
	}
	private JComponent moLastField = null;



	/**
	 * After the superclass call, the currency combo is set to moDefaultCurrency so the displayed
	 * gross currency follows the default.
	 */
	public void setDefaultCurrency(CurrencyData oCurrency)
	{
			super.setDefaultCurrency(oCurrency);
			cbGrossCurrency.setSelectedItem(moDefaultCurrency);
	}

	private JLabel
		laGrossIncome = new JLabel("Gross Income"),
		laTaxWithheld = new JLabel("Tax Withheld"),
		laNetReceived = new JLabel("Net Received"),
		laCurrency = new JLabel("Currency"),
		laAmount = new JLabel("Amount"),
		laCashPosting = new JLabel("Cash Posting");

	private M2ComboBox
		cbGrossCurrency = new M2ComboBox(),
		cbCategory = new M2ComboBox();

	/**
	 * Any setText on the net field also calls setDifferenceControl, including calls from
	 * calculateNetAmount and clearGUI.
	 */
	private AmountTextField
		//Gross income amount
		edGrossAmount = new AmountTextField(true){public void setText(String sText){super.setText(sText);}},
		edTaxAmount = new AmountTextField(false),
		edChargeAmount = new AmountTextField(false),
		//Net amount field
		edNetAmount = new AmountTextField(false){public void setText(String sText){super.setText(sText);setDifferenceControl();}}; 


	/**
	 * The controls switched by disableControls. The net field is left out because initGUI keeps it
	 * disabled.
	 */
	private JComponent[] maoControls =
		{cbGrossCurrency, edGrossAmount, cbCategory,   edTaxAmount, edChargeAmount};

	public void disableControls(boolean bDisable)
	{
		GUIManager.disableComponents(maoControls, bDisable);
	}


	/**
	 * Resets the charge combo to index 0, which after initCombos is the "Select Charge"
	 * placeholder. An empty combo gets no selection instead.
	 */
	public void clearGUI()
	{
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
	 * Tab order is currency, gross, tax, charge category, then charge amount. For the combos,
	 * their edit fields take part rather than the combos themselves.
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



	private void initGUI()
	{
		cbGrossCurrency.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent oEvent)
			{
				grossCurrencyChange();
			}});



		GUIManager.setPreferredWidth(cbCategory, 130);
		GUIManager.setPreferredWidth(cbCashPosting, 110);
		GUIManager.setPreferredWidth(edGrossAmount, 110);
		GUIManager.setPreferredWidth(edTaxAmount, 110);
		GUIManager.setPreferredWidth(edChargeAmount, 110);
		GUIManager.setPreferredWidth(edNetAmount , 110);
		GUIManager.setPreferredWidth(laAmount, 110);
		laAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		JLabel laComment = new JLabel("Comment");

		// The difference display is read-only and shows "None" until its text is set elsewhere.
		GUIManager.disable(edDiffAmount, true);
		edDiffAmount.setText("None");
		edDiffAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		GUIManager.setPreferredWidth(edDiffAmount, 120);

	    // Grid layout: column 0 holds the row labels and the charge category combo, column 1 the
	    // currency, column 2 the amounts, and column 3 the difference label and value. Rows 1 to 4
	    // are gross, tax, charge and net.
	    add(laCurrency, new GridBagConstraints(1, 0, 1, 1, 0, 0,
					    GridBagConstraints.WEST, GridBagConstraints.NONE,
					    new Insets(10, 10, 0, 0), 0, 0));
		add(laAmount, new GridBagConstraints(2, 0, 1, 1, 0, 0,
					 GridBagConstraints.WEST, GridBagConstraints.NONE,
					 new Insets(10, 10, 0, 0), 0, 0));


		add(laGrossIncome, new GridBagConstraints(0, 1, 1, 1, 0, 0,
					  GridBagConstraints.WEST, GridBagConstraints.NONE,
					  new Insets(1, 0, 0, 0), 0, 0));
		add(laTaxWithheld, new GridBagConstraints(0, 2, 1, 1, 0, 0,
					  GridBagConstraints.WEST, GridBagConstraints.NONE,
					  new Insets(10, 0, 0, 0), 0, 0));
		add(laNetReceived, new GridBagConstraints(0, 4, 1, 1, 0, 0,
					  GridBagConstraints.WEST, GridBagConstraints.NONE,
					  new Insets(10, 0, 5, 0), 0, 0));

	    add(cbGrossCurrency, new GridBagConstraints(1, 1, 1, 1, 0, 0,
					    GridBagConstraints.WEST, GridBagConstraints.NONE,
					    new Insets(1, 10, 0, 0), 0, 0));

	    add(cbCategory, new GridBagConstraints(0, 3, 1, 1, 0, 0,
					    GridBagConstraints.WEST, GridBagConstraints.NONE,
					    new Insets(10, 0, 0, 0), 0, 0));

	    add(edGrossAmount, new GridBagConstraints(2, 1, 1, 1, 0, 0,
			   GridBagConstraints.WEST, GridBagConstraints.NONE,
			   new Insets(1, 10, 0, 0), 0, 0));

		add(edTaxAmount, new GridBagConstraints(2, 2, 1, 1, 0, 0,
			  GridBagConstraints.WEST, GridBagConstraints.NONE,
			  new Insets(10, 10, 0, 0), 0, 0));

	    add(edChargeAmount, new GridBagConstraints(2, 3, 1, 1, 0, 0,
			  GridBagConstraints.WEST, GridBagConstraints.NONE,
			  new Insets(10, 10, 0, 0), 0, 0));

		add(edNetAmount, new GridBagConstraints(2, 4, 1, 1, 0, 0,
		    GridBagConstraints.WEST, GridBagConstraints.NONE,
		    new Insets(10, 10, 5, 0), 0, 0));

		add(laDiffLabel, new GridBagConstraints(3, 5, 1, 1, 1, 0,
			   GridBagConstraints.EAST, GridBagConstraints.NONE,
			   new Insets(0, 10, 0, 0), 0, 0));


		add(edDiffAmount, new GridBagConstraints(3, 6, 1, 1, 1, 0,
			  GridBagConstraints.EAST, GridBagConstraints.NONE,
			  new Insets(0, 10, 0, 0), 0, 0));


		GUIManager.normalizeComponentWidths(new JComponent[]{laDiffLabel, edDiffAmount});
		laDiffLabel.setHorizontalAlignment(SwingConstants.LEFT);



		// Net is only ever computed and is never typed in.
		GUIManager.disable(edNetAmount, true);
		QuikCurrencyData.setupComboBox(cbGrossCurrency);

		// The same listener is shared by gross, tax and charge, so leaving any of them refreshes
		// the net amount.
		FocusListener oNetListener = new FocusListener(){
			public void focusLost(FocusEvent oEvent)
			{
				//calculate net amount.
				calculateNetAmount();
			}
			public void focusGained(FocusEvent oEvent)
			{}

			};


        edGrossAmount.addFocusListener(oNetListener);
        edTaxAmount.addFocusListener(oNetListener);
        edChargeAmount.addFocusListener(oNetListener);

	}

	/**
	 * Registers the three editable amount fields with a caller's manager, apart from this panel's
	 * own moValidation.
	 */
	public void addValidationComponents(ValidationManager oValidationManager)
	{
		oValidationManager.add(edGrossAmount);

		oValidationManager.add(edChargeAmount);
		oValidationManager.add(edTaxAmount);
	}

	
	/**
	 * Parses the current text of each field, not the stored values. For example, gross 100, tax 15
	 * and charge 5 give 100 - 15 - 5 = 80.0, shown as "80.0".
	 */
	private void calculateNetAmount()
	{
		//try to work out the net amount.

		double nNetAmount = 0;
		//Gross amount.
		double nGross = M2Formatter.parseNumber(edGrossAmount.getText());
		//Tax amount.
		double nTax = M2Formatter.parseNumber(edTaxAmount.getText());
		//Charge amount.
		double nCharge = M2Formatter.parseNumber(edChargeAmount.getText());

	   	nNetAmount = nGross - nTax - nCharge;
			//Set the net amount after tax and charges.
			edNetAmount.setText("" + nNetAmount);
	}
	

	/**
	 * Gross is quantity times cost. For example, 200 × 0.5 = 100.0 fills the gross field with
	 * "100.0" and then recomputes the net amount.
	 */
	public void calculateGrossAmount(String sQuantity, String sCost, int iPlaceHolder)
	{
		//Calculate the gross amount.
		double nQuantity = M2Formatter.parseNumber(sQuantity );
		double nCost = M2Formatter.parseNumber(sCost);
		double nAmount = nQuantity * nCost;

		mnGrossAmount = nAmount;
		// A product of zero or less is still stored in mnGrossAmount, but it leaves the gross
		// field and the net amount unchanged.
		if (nAmount > 0)
		{
			//Update the gross amount.
			edGrossAmount.setText("" + nAmount);

			calculateNetAmount();
		}
	}

	private void grossCurrencyChange()
	{
		cbGrossCurrency.getSelectedItem();
	}

	/**
	 * Returns an empty string while no charge category is selected.
	 */
	public String getChargeCode()
	{
		String sResult = "";
		CategoryCodeData oCategory = getChargeCategory();
		if (oCategory != null)
			sResult = oCategory.getCode();
		return sResult;
	}

	private double mnGrossAmount = 0;

	/**
	 * Reads the gross field itself, so a hand-edited amount is returned rather than the last
	 * product from calculateGrossAmount.
	 */
	public double getGrossAmount()
	{
		return edGrossAmount.getValue();
	}

	public GenericFocusPolicy getFocusPolicy()
	{
		return moFocusPolicy;
	}

	public Component getFirstControlToFocus()
	{
		return cbGrossCurrency;
	}

	/**
	 * Runs after initGUI and replaces the English label texts with translated ones looked up by
	 * key.
	 */
	private void internationalize()
	{
	    laGrossIncome.setText(translate("LAB0310"));
	    laTaxWithheld.setText(translate("LAB0289"));
	    laNetReceived.setText(translate("LAB0290"));
	    laCurrency.setText(translate("LAB0067"));
	    laAmount.setText(translate("LAB0020"));
	    laCashPosting.setText(translate("LAB0032"));
	}
}
