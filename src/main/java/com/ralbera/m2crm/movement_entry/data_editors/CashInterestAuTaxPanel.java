/*
 * Edits the cash-interest part of an investment receipt: gross amount and currency, withheld tax,
 * one optional charge with its category, and a net amount derived from them. initCombos fills the
 * charge combo from the owner's receipt charge codes. setDetails then loads amounts and categories
 * from a ReceiptInvestData, and saveDetails writes them back, with tax under the code "WTH" and
 * the charge under the selected category's code. Whenever the gross, tax or charge field loses
 * focus, net is recomputed as gross minus tax minus charge, and each net update calls
 * setDifferenceControl. validateData runs field validation first, then checks the currency and the
 * charge/category pairing.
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

public class CashInterestAuTaxPanel extends AbstractInvestIncomeDetailPanel
{
	/** Element validation manager. */
	private ValidationManager	moValidation	= new ValidationManager();

	/**
	 * constructor
	 */
	public CashInterestAuTaxPanel(ReceiptEditorDialog oParent)
	{
		// Java runs the field initializers after super() returns, so the controls below exist by
		// the time initGUI lays them out; internationalize then replaces the English label texts.
		super(oParent);
		initGUI();
		internationalize();
		//--- Register validation
		moValidation.add(edGrossAmount);
		// Net is left out of validation because it is computed and permanently disabled.
		moValidation.add(edTaxAmount);
		moValidation.add(edChargeAmount);
	}

	// ******************************************
	// Implementation of the abstract base class API
	// ****************************************** 

	public void saveDetails(ReceiptInvestData oReceiptData)
	{
		//--- Set Amounts
		oReceiptData.setNetAmount(edNetAmount.getText());
		// Gross is stored as the parsed numeric value, while net is passed through as the field
		// text.
		oReceiptData.setGrossAmount(edGrossAmount.getValue());
		//Currency
		oReceiptData.setCurrency(getCurrency());

		//--- Store categories
		oReceiptData.clearCategories();
		// The categories were cleared just above, so repeated saves never pile up duplicates. A
		// zero tax adds no "WTH" category at all.
		if (edTaxAmount.getValue() != 0)
			oReceiptData.addCategoryData("WTH", edTaxAmount.getText());

		//--- Store the charge
		CategoryCodeData oCategory = getChargeCategory();
		// The "Select Charge" placeholder is a String, not a CategoryCodeData, so
		// getChargeCategory returns null for it and no charge is stored.
		if (oCategory != null)
			oReceiptData.addCategoryData(oCategory.getCode(), edChargeAmount.getText());
	}//saveDetails()

	/**
	 * Init combos.
	 */
	public void initCombos(ReceiptInvestData oReceiptData)
	{
		// Clearing first keeps repeated calls, for example after an owner change, from
		// accumulating entries.
		cbCategory.removeAllItems();

		QuikOwnerData oOwner = oReceiptData.getOwner();
		// With no owner the list stays empty, so the combo holds only the placeholder.
		List oCategories = new ArrayList();
		if (oOwner != null)
			oCategories = oOwner.getReceiptChargeCodes();

		//--- Populate the combo
		cbCategory.addItem("Select Charge");
		for (int i = 0; i < oCategories.size(); i++)
		{
			CategoryCodeData oCode = (CategoryCodeData)oCategories.get(i);
			cbCategory.addItem(oCode);
		}//for

		// Index 0 is always the placeholder, so an index of n in cbCategory maps to entry n-1 of
		// the owner's charge codes.
		setupCashPosting(oReceiptData);
	}// initCombos()

	public void setDetails(ReceiptInvestData oReceiptData)
	{
		QuikOwnerData oOwner = oReceiptData.getOwner();

		edNetAmount.setText(oReceiptData.getNetAmount());
		// A gross that parses to zero leaves the field as it was instead of showing 0.
		if (M2Formatter.parseNumber(oReceiptData.getGrossAmount()) != 0)
			edGrossAmount.setText(oReceiptData.getGrossAmount());

		setDefaultCurrency(oReceiptData.getCurrency());

		//--- Handle the categories
		for (int i = 0; i < oReceiptData.getCategoryCount(); i++)
		{
			CategoryData oCategory = oReceiptData.getCategoryData(i);
			CategoryCodeData oCode = oCategory.getCode();
			if ((oCode != null) && (oCode.getCode() != null))
			{
				// Any category other than "WTH" is treated as the charge. With two such
				// categories, the loop overwrites the first, so the last one is shown. Selecting
				// it relies on cbCategory already holding the owner's codes from initCombos.
				if (oCode.getCode().equals("WTH"))
					edTaxAmount.setText(oCategory.getAmount());
				else
				{
					cbCategory.setSelectedItem(oCode);
					edChargeAmount.setText(oCategory.getAmount());
				}//else
			}//if
		}//for
	}//setDetails()

	/**
	 * Returns null both when nothing is selected (index -1 after clearGUI) and when the selection
	 * is not a CurrencyData.
	 */
	private CurrencyData getCurrency()
	{
		Object oResult = cbGrossCurrency.getSelectedItem();
		if (oResult instanceof CurrencyData)
			return (CurrencyData)oResult;
		else
			return null;
	}//getCurrency()

	/**
	 * Returns null while the "Select Charge" placeholder or nothing is selected.
	 */
	private CategoryCodeData getChargeCategory()
	{
		Object oResult = cbCategory.getSelectedItem();
		if (oResult instanceof CategoryCodeData)
			return (CategoryCodeData)oResult;
		else
			return null;
	}//getChargeCategory()
	
	/**
	 * Checks run in order and stop at the first failure, moving focus to the offending control so
	 * the user can correct it.
	 */
	public boolean validateData()
	{
		//--- First, always validate all fields via the basic validator
		if (!moValidation.validate())
			return false;
		
		//--- There should be a currency selected - we don't accept default
		if (getCurrency() == null)
		{
			showMessage("Please select a gross currency.");
			cbGrossCurrency.requestFocus();
			return false;
		}//if
		else
		{
			//--- A selected charge category needs an amount, and an amount needs a category
			CategoryCodeData oCategory = getChargeCategory();
			double nValue = edChargeAmount.getValue();
			// Example: category chosen but charge left at 0 fails here, and the charge field is
			// also marked as in error.
			if ((oCategory != null) && (nValue == 0))
			{
				showMessage("Please enter an amount for the " + oCategory.getName() + " charge.");
				edChargeAmount.setErrorState(true);
				edChargeAmount.requestFocus();
				return false;
			}//if
			else if ((oCategory == null) && (nValue != 0))
			{
				showMessage("Please select a charge category for the amount " + M2Formatter.formatAmount( nValue+""));
				cbCategory.requestFocus();
				return false;
			}//else if
		}//else
		// Reached only when a currency is selected and the category and charge amount are either
		// both set or both empty.
		return true;
	}// validateData()

	public void focusFirstControl()
	{
		cbGrossCurrency.requestFocus();
	}

	/**
	 * Returns whatever text calculateNetAmount or setDetails last put in the field.
	 */
	public String getNetAmount()
	{
		return edNetAmount.getText();
	}

	private JComponent	moLastField		= null;

	/**
	 * The base class records the currency in moDefaultCurrency, which is then shown in the gross
	 * currency combo.
	 */
	public void setDefaultCurrency(CurrencyData oCurrency)
	{
		super.setDefaultCurrency(oCurrency);
		cbGrossCurrency.setSelectedItem(moDefaultCurrency);
	}

	// *********************************************
	// GUI Definition
	// ********************************************* 

	private JLabel					laGrossIncome		= new JLabel("Gross Cash Interest");
	private JLabel					laTaxWithheld		= new JLabel("Tax Withheld");
	private JLabel					laNetReceived		= new JLabel("Net Received");

	private JLabel					laCurrency			= new JLabel("Currency");
	private JLabel					laAmount			= new JLabel("Amount");
	private JLabel					laCashPosting		= new JLabel("Cash Posting");

	private M2ComboBox	cbGrossCurrency			= new M2ComboBox();
	private M2ComboBox	cbCategory		= new M2ComboBox();
	private AmountTextField				edGrossAmount		= new AmountTextField(true)
	{
		public void setText(String sText)
		{
			super.setText(sText);
		}
	};
	private AmountTextField				edTaxAmount			= new AmountTextField(false);
	private AmountTextField				edChargeAmount		= new AmountTextField(false);
	/**
	 * Overriding setText means every net update, whether from calculateNetAmount, setDetails or
	 * clearGUI, also refreshes the difference display.
	 */
	private AmountTextField				edNetAmount			= new AmountTextField(false)
	{
		public void setText(String sText)
		{
			super.setText(sText);
			CashInterestAuTaxPanel.this.setDifferenceControl();
		}//setText()
	};

	/**
	 * These are the controls toggled by disableControls. Net is not among them since initGUI
	 * disables it permanently.
	 */
	private JComponent[]			maoControls			=
	{ 
		cbGrossCurrency, 
		edGrossAmount, 
		cbCategory,
		edTaxAmount,
		edChargeAmount
	};

	public void disableControls( boolean bDisable)
	{
		GUIManager.disableComponents( maoControls, bDisable);
	}

	public void clearGUI()
	{
		// Index -1 leaves no currency selected, so validateData will insist on an explicit choice.
		cbGrossCurrency.setSelectedIndex(-1);

		// Index 0 is the "Select Charge" placeholder once initCombos has run.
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
		// Clearing net also triggers setDifferenceControl through the override above.
		edNetAmount.setText("");
	}

	private GenericFocusPolicy	moFocusPolicy		= new GenericFocusPolicy();

	/**
	 * Tab order puts tax before the category combo, unlike the on-screen row order. The combos
	 * contribute their edit fields rather than themselves. The same policy object is returned by
	 * getFocusPolicy.
	 */
	public GenericFocusPolicy buildTabSequence( ComponentHolder oHolder)
	{
		oHolder.add( cbGrossCurrency.getEditField());
		oHolder.add( edGrossAmount);
		oHolder.add( edTaxAmount);
		oHolder.add( cbCategory.getEditField());
		oHolder.add( edChargeAmount);
		return moFocusPolicy;
	}//buildTabSequence()

	private void initGUI()
	{
		cbGrossCurrency.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent oEvent)
			{
				grossCurrencyChange();
			}//actionPerformed()
		});

		// Setup
		GUIManager.setPreferredWidth( cbCategory, 130);
		GUIManager.setPreferredWidth( cbCashPosting, 110);
		GUIManager.setPreferredWidth( edGrossAmount, 110);
		GUIManager.setPreferredWidth( edTaxAmount, 110);
		GUIManager.setPreferredWidth( edChargeAmount, 110);
		GUIManager.setPreferredWidth( edNetAmount, 110);
		GUIManager.setPreferredWidth( laAmount, 110);
		laAmount.setHorizontalAlignment( SwingConstants.RIGHT);

		JLabel laComment = new JLabel("Comment");
		// The difference field is display-only and starts as "None".
		GUIManager.disable( edDiffAmount, true);
		edDiffAmount.setText("None");
		edDiffAmount.setHorizontalAlignment( SwingConstants.RIGHT);
		GUIManager.setPreferredWidth( edDiffAmount, 120);

		// --- Add to layout
		add(laCurrency, 	new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10,10,0,0), 0, 0));
		// Column 0 holds the row labels and the category combo, column 1 the currency, column 2
		// the amounts, and column 3 the difference display.
		add(laAmount, 		new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10,10,0,0), 0, 0));
		add(laGrossIncome, 	new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1,0,0,0), 0, 0));	
		add(laTaxWithheld, 	new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10,0,0,0), 0, 0));
		add(laNetReceived, 	new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10,0,5,0), 0, 0));

		add(cbGrossCurrency,new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1,10,0,0), 0, 0));
		add(cbCategory, 	new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10,0,0,0), 0, 0));

		add(edGrossAmount,  new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1,10,0,0), 0, 0));
		add(edTaxAmount, 	new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10,10,0,0), 0, 0));
		add(edChargeAmount, new GridBagConstraints( 2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10,10,0,0), 0, 0));
		add(edNetAmount, 	new GridBagConstraints( 2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 10,10,5,0), 0, 0));

		// Weight 1.0 lets column 3 absorb extra width, which pushes the difference label and field
		// to the east edge.
		add(laDiffLabel, 	new GridBagConstraints( 3, 5, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0,10,0,0), 0, 0));	
		add(edDiffAmount, 	new GridBagConstraints( 3, 6, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0,10,0,0), 0, 0));

		GUIManager.normalizeComponentWidths( new JComponent[] {laDiffLabel, edDiffAmount});
		laDiffLabel.setHorizontalAlignment( SwingConstants.LEFT);

		// Make sure to prevent getting focus
		GUIManager.disable(edNetAmount, true);
		// Configures the currency combo, which getCurrency expects to yield CurrencyData items.
		QuikCurrencyData.setupComboBox(cbGrossCurrency);

		// Setup the listeners
		FocusListener oNetListener = new FocusListener()
		{
			// Recomputing on focus loss keeps net in step after any edit of gross, tax or charge.
			public void focusLost(FocusEvent oEvent)
			{
				calculateNetAmount();
			}//focusLost()

			public void focusGained(FocusEvent oEvent)
			{
			}//focusGained()
		};
		edGrossAmount.addFocusListener( oNetListener);
		edTaxAmount.addFocusListener( oNetListener);
		edChargeAmount.addFocusListener( oNetListener);
	}// initGUI()
	
	public void addValidationComponents( ValidationManager oValidationManager)
	{
		// Registers the same three fields with a caller's manager, so the panel can join a wider
		// validation pass.
		oValidationManager.add( edGrossAmount);
		oValidationManager.add( edChargeAmount);
		oValidationManager.add( edTaxAmount);
	}//addValidationComponents()

	private void calculateNetAmount()
	{
		double nNetAmount = 0;

		double nGross = M2Formatter.parseNumber(edGrossAmount.getText());
		double nTax = M2Formatter.parseNumber(edTaxAmount.getText());
		double nCharge = M2Formatter.parseNumber(edChargeAmount.getText());

		// Example: gross 100, tax 15 and charge 5 give 80.0, written as the text "80.0" by string
		// concatenation.
		nNetAmount = nGross - nTax - nCharge;
		edNetAmount.setText(nNetAmount + "");
	}// calculateNetAmount()

	/**
	 * Calculates the gross amount as quantity * cost and updates the net amount.
	 */
	public void calculateGrossAmount(String sQuantity, String sCost, int iPlaceholder)
	{
		//--- Calculate the quantity * cost = gross
		double nQuantity = M2Formatter.parseNumber(sQuantity);
		// Example: quantity 10 and cost 2.5 give 25.0, which becomes the gross text and triggers a
		// net recompute.
		double nCost = M2Formatter.parseNumber(sCost);
		double nAmount = nQuantity * nCost;
		mnGrossAmount = nAmount;
		// A zero or negative product leaves the gross field untouched, though mnGrossAmount still
		// records it.
		if (nAmount > 0)
		{
			edGrossAmount.setText( nAmount+"");
			calculateNetAmount();
		}//if
	}//calculateGrossAmount()

	private void grossCurrencyChange()
	{
		cbGrossCurrency.getSelectedItem();
	}//grossCurrencyChange()

	public String getChargeCode()
	{
		// An empty string means no charge category is selected.
		String sResult = "";
		CategoryCodeData oCategory = getChargeCategory();
		if (oCategory != null)
			sResult = oCategory.getCode();
		
		return sResult;
	}//getChargeCode()

	/**
	 * Written only by calculateGrossAmount; getGrossAmount reads the text field instead.
	 */
	private double	mnGrossAmount	= 0;

	public double getGrossAmount()
	{
		//--- Use the textfield - it is the "master"
		return edGrossAmount.getValue();
	}//getGrossAmount()

	public GenericFocusPolicy getFocusPolicy()
	{
		return moFocusPolicy;
	}// getFocusPolicy()

	public Component getFirstControlToFocus()
	{
		// Matches focusFirstControl, which also targets the gross currency combo.
		return cbGrossCurrency;
	}//getFirstControlToFocus()
	
	private void internationalize()
	{
		// Label texts come from translate lookups keyed by label codes, overriding the defaults
		// set at construction.
		laGrossIncome.setText( translate( "LAB0288"));
		laTaxWithheld.setText( translate( "LAB0289"));
		laNetReceived.setText( translate( "LAB0290"));

		laCurrency.setText( translate( "LAB0067"));
		laAmount.setText( translate( "LAB0020"));
		laCashPosting.setText( translate( "LAB0032"));
		
	}//internationalize()
}// CashInterestAuTaxPanel
