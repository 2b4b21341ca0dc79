/*
 * Edits the income detail of a dividend receipt: franked, unfranked and foreign amounts, withheld
 * tax, expenses, imputation and foreign credits, and a gross currency. setDetails copies a
 * ReceiptInvestData into the fields and saveDetails copies them back. Between the two, overridden
 * setText methods on the amount and percentage fields chain recalculations, so setting one field
 * can rewrite several others. The franked percentage splits mnGrossCalculated, the last positive
 * quantity-times-price product, into franked and unfranked amounts. The company tax rate turns the
 * franked amount into an imputation credit, and edGrossAmount shows how much of that product the
 * three dividend amounts leave unallocated.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.movement_entry.AmountTextField;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;
import com.ralbera.m2crm.movement_entry.QuantityTextField;
import com.ralbera.m2crm.movement_entry.ValidationManager;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/* Income detail panel for dividends with franking credits: franked, unfranked and foreign amounts
 together with imputation and foreign credits. Withheld tax and expenses are stored as the
 category codes WTH and CHG. */
public class DividendAuTaxPanel extends AbstractInvestIncomeDetailPanel
{

	public DividendAuTaxPanel()
	{
		this(new ReceiptEditorDialog());
	}

	public DividendAuTaxPanel(ReceiptEditorDialog oParent)
	{
		// The superclass constructor runs first and the field initializers run next, both before
		// this body, so initGUI and the registrations below already see every field. The panel's
		// own manager then holds the seven amount fields that validateData checks.
		super(oParent);
		initGUI();
		internationalize();
		moValidation.add(edFrankedAmount);
		moValidation.add(edUnfrankedAmount);
		moValidation.add(edForeignAmount);
		moValidation.add(edTaxAmount);
		moValidation.add(edChargeAmount);
		moValidation.add(edImputationCreditAmount);
		moValidation.add(edForeignCreditAmount);
	}

	private ValidationManager moValidation = new ValidationManager();

	/**
	* Grab values from the UI and set them into the data object.
	* @param oReceiptData
	*/
	@Override
	public void saveDetails(ReceiptInvestData oReceiptData)
	{
		// The calculated gross is stored from mnGrossCalculated, while the gross amount is the sum
		// of the three dividend fields from calcFrankGross. For example, franked 700, unfranked
		// 300 and foreign 0 save a gross of 1000 whatever the product was. getCurrency gives null
		// when no CurrencyData is selected, a case that validateData rejects.
		oReceiptData.setCalculatedGrossAmount("" + mnGrossCalculated);
		oReceiptData.setNetAmount(edNetAmount.getText());
		oReceiptData.setGrossAmount(calcFrankGross());
		oReceiptData.setCurrency(getCurrency());
		oReceiptData.clearCategories();
		oReceiptData.setFrankedAmount(edFrankedAmount.getText());
		oReceiptData.setUnFrankedAmount(edUnfrankedAmount.getText());
		oReceiptData.setForeignAmount(edForeignAmount.getText());
		oReceiptData.setImputationCreditAmount(edImputationCreditAmount.getText());
		oReceiptData.setForeignCreditAmount(edForeignCreditAmount.getText());
		oReceiptData.clearCategories();
		// Categories are rebuilt here, so a tax or charge field that is zero or empty leaves no
		// WTH or CHG category behind.
		if (edTaxAmount.getValue() != 0.0)
			oReceiptData.addCategoryData("WTH", M2Formatter.invertAmount(edTaxAmount.getText()));
		if (edChargeAmount.getValue() != 0.0)
			oReceiptData.addCategoryData("CHG", M2Formatter.invertAmount(edChargeAmount.getText()));
	}

	/**
	* Transfer data from the data object into the UI controls.
	* @param oReceiptData
	*/
	@Override
	public void setDetails(ReceiptInvestData oReceiptData)
	{
		// This text lasts only until the franked amount is set two lines on. That field's setText
		// override runs calcGrossLabel, which replaces the text with mnGrossCalculated minus the
		// dividend sum. mnGrossCalculated is not read from the receipt, so it holds whatever the
		// panel last calculated.
		edGrossAmount.setText(oReceiptData.getCalculatedGrossAmount());
		edNetAmount.setText(oReceiptData.getNetAmount());
		edFrankedAmount.setText(oReceiptData.getFrankedAmount());
		System.out.println(
			"DividendAuTaxPanel 1 edUnfrankedAmount.setText =  edFrankedPercentage.getValue() = "
				+ edFrankedPercentage.getValue()
				+ " old value: "
				+ edUnfrankedAmount.getText()
				+ " new value: "
				+ oReceiptData.getUnFrankedAmount());
		edUnfrankedAmount.setText(oReceiptData.getUnFrankedAmount());
		edForeignAmount.setText(oReceiptData.getForeignAmount());
		edForeignCreditAmount.setText(oReceiptData.getForeignCreditAmount());
		edImputationCreditAmount.setText(oReceiptData.getImputationCreditAmount());
		setDefaultCurrency(oReceiptData.getCurrency());
		// retrieve categories, WTH and CHG
		for (int i = 0; i < oReceiptData.getCategoryCount(); i++)
		{
			// Only the codes WTH and CHG are read, and other categories and entries without a code
			// are skipped. A repeated code leaves the last amount, and an absent code leaves its
			// field with the text it already had.
			final CategoryData oCategory = oReceiptData.getCategoryData(i);
			final CategoryCodeData oCode = oCategory.getCode();
			if ((oCode != null) && (oCode.getCode() != null))
			{
				if (oCode.getCode().equals("WTH"))
				{
					edTaxAmount.setText(oCategory.getAmount());
				}
				else
				{
					if (oCode.getCode().equals("CHG"))
					{
						edChargeAmount.setText(oCategory.getAmount());
					}
				}
			}
		}
		// Percentages are derived from the loaded franked amount before calculateGrossAmount,
		// which, for a nonzero quantity times price, overwrites the franked and unfranked fields
		// from it and that percentage.
		setPercentages(oReceiptData.getShareQuantity(), oReceiptData.getSharePrice());
		calculateGrossAmount(oReceiptData.getShareQuantity(), oReceiptData.getSharePrice(), 0);
		calcGrossLabel();
	}

	/**
	 * Derives the franked percentage as the franked amount over quantity times price, so franked
	 * 700 with quantity 1000 at price 1 gives 70. Setting edFrankedPercentage runs its setText
	 * override, which makes the unfranked percentage 30 and recomputes both amounts from
	 * mnGrossCalculated. A franked amount above the product gives a percentage over 100, which
	 * validatePercentages rejects with a message.
	 */
	private void setPercentages(final String sQuantity, final String sCost)
	{
		final double dFranked = edFrankedAmount.getValue();
		final double dQuantity = M2Formatter.parseNumber(sQuantity);
		final double dCost = M2Formatter.parseNumber(sCost);
		final double dAmount = dQuantity * dCost;
		// When quantity or price is zero there is no gross to take a percentage of, so the
		// percentage already shown is kept.
		if (dAmount == 0.0)
			return;
		final double dFrankedPercentage = (dFranked / dAmount) * 100.0;
		edFrankedPercentage.setText(dFrankedPercentage + "");
	}

	/**
	 * Returns the selected item only when it is a CurrencyData; no selection or any other item
	 * type yields null.
	 */
	private CurrencyData getCurrency()
	{
		final Object oResult = cbGrossCurrency.getSelectedItem();
		if (oResult instanceof CurrencyData)
			return (CurrencyData) oResult;
		return null;
	}

	/**
	* Logic for validating the data entered into the UI components.
	*/
	@Override
	public boolean validateData()
	{
		// The currency check runs only when all seven registered amount fields pass, and a missing
		// currency stops validation with focus on the combo.
		if (!moValidation.validate())
			return false;
		if (getCurrency() == null)
		{
			showMessage("Please select a gross currency.");
			cbGrossCurrency.requestFocus();
			return false;
		}
		return true;
	}

	/**
	* Focus the first control.
	*/
	@Override
	public void focusFirstControl()
	{
		cbGrossCurrency.requestFocus();
	}

	/* Return the Net Amount field value. */
	@Override
	public String getNetAmount()
	{
		return edNetAmount.getText();
	}

	private JComponent moLastField = null;

	/**
	* Set our default currency into the combo
	* @param oCurrency
	*/
	@Override
	public void setDefaultCurrency(CurrencyData oCurrency)
	{
		// The combo is set from moDefaultCurrency after the superclass call, not from the
		// argument, so it shows whatever that field holds once super has run.
		super.setDefaultCurrency(oCurrency);
		cbGrossCurrency.setSelectedItem(moDefaultCurrency);
	}

	// special fields
	private AmountTextField edFrankedAmount = new AmountTextField(false)
	{
		// Each setText call on the franked amount refreshes the unallocated remainder and
		// recomputes the imputation credit from the new value. This is how calculateGrossAmount
		// and calcDividendAmountsByPercentage update the credit: they just set this field.
		@Override
		public void setText(String sText)
		{
			super.setText(sText);
			calcGrossLabel();
			calcImputationAmount(getValue());
		}
	};
	/**
	 * Setting the unfranked or foreign amount only refreshes the unallocated remainder; unlike the
	 * franked field, it leaves the imputation credit alone.
	 */
	private AmountTextField edUnfrankedAmount = new AmountTextField(false)
	{
		@Override
		public void setText(String sText)
		{
			super.setText(sText);
			calcGrossLabel();
		}
	};
	private AmountTextField edForeignAmount = new AmountTextField(false)
	{
		@Override
		public void setText(String sText)
		{
			super.setText(sText);
			calcGrossLabel();
		}
	};

	/**
	 * Tax withheld and expense are saved as WTH and CHG categories rather than as receipt fields.
	 */
	private AmountTextField edTaxAmount = new AmountTextField(false, false, true);
	private AmountTextField edChargeAmount = new AmountTextField(false, false, true);
	private AmountTextField edImputationCreditAmount = new AmountTextField(false);
	private AmountTextField edForeignCreditAmount = new AmountTextField(false);
	/**
	 * Display field that, once any dividend amount is set, shows the unallocated remainder from
	 * calcGrossLabel rather than the product itself.
	 */
	private AmountTextField edGrossAmount = new AmountTextField(false);

	private JLabel laUnallocated = new JLabel("Unallocated");
	private JLabel laCalculatedGross = new JLabel("Calculated Gross");
	private JLabel laFrankedAmount = new JLabel("Franked Dividend");
	private JLabel laUnfrankedAmount = new JLabel("Unfranked Dividend");
	private JLabel laForeignAmount = new JLabel("Foreign Dividend");
	private JLabel laTaxAmount = new JLabel("(Tax Withheld)");
	private JLabel laChargeAmount = new JLabel("(Expense)");
	private JLabel laImputationCreditAmount = new JLabel("Imputation Credit");
	private JLabel laForeignCreditAmount = new JLabel("Foreign Credit");
	private JLabel laNetReceived = new JLabel("Net Received");
	private JLabel laCurrency = new JLabel("Currency");
	private JLabel laCashPosting = new JLabel("Cash Posting");
	private M2ComboBox cbGrossCurrency = new M2ComboBox();
	private JLabel laPercent1 = new JLabel("%");
	private JLabel laPercent2 = new JLabel("%");
	private JLabel laPercent3 = new JLabel("");
	private JLabel laCoyTax = new JLabel("Coy Tax");

	/**
	 * Every setText on a percentage field first checks all three percentages. When one is outside
	 * 0 to 100, it shows a message and skips the dependent update, so one invalid rate also blocks
	 * changes to the others.
	 */
	private QuantityTextField edFrankedPercentage = new QuantityTextField(true)
	{
		@Override
		public void setText(String sText)
		{
			super.setText(sText);
			if (validatePercentages())
				frankedPercentageChange();
		}
	};
	/**
	 * Setting this field sets the franked percentage to its complement unless a franked change is
	 * in progress, then resplits the amounts.
	 */
	private QuantityTextField edUnfrankedPercentage = new QuantityTextField(true)
	{
		@Override
		public void setText(String sText)
		{
			super.setText(sText);
			if (validatePercentages())
				unfrankedPercentageChange();
		}
	};
	/**
	 * A new company tax rate only recomputes the imputation credit from the current franked
	 * amount; the dividend amounts stay as they are.
	 */
	private QuantityTextField edTaxRatePercentage = new QuantityTextField(true)
	{
		@Override
		public void setText(String sText)
		{
			super.setText(sText);
			if (validatePercentages())
				imputationPercentageChange();
		}
	};
	/**
	 * The net field is disabled in initGUI, so it changes through setText from calculateNetAmount,
	 * setDetails or clearGUI, and each change refreshes the difference control.
	 */
	private AmountTextField edNetAmount = new AmountTextField(false)
	{
		@Override
		public void setText(String sText)
		{
			super.setText(sText);
			setDifferenceControl();
		}
	};

	/**
	* Controls toggled by disableControls.
	*/
	private JComponent[] maoControls = new JComponent[] { cbGrossCurrency, edFrankedAmount, edUnfrankedAmount, edForeignAmount, edTaxAmount, edChargeAmount, edImputationCreditAmount, edForeignCreditAmount };

	/**
	* Disable components.
	* @param bDisable
	*/
	public void disableControls(boolean bDisable)
	{
		// Percentages, net and gross are not in maoControls, so they keep their state. Field
		// initializers run in declaration order, so the array holds non-null elements only because
		// every listed field is declared above it.
		GUIManager.disableComponents(maoControls, bDisable);
	}

	/**
	* Clear all the UI controls.
	*/
	public void clearGUI()
	{
		// Resets every input, selecting the first cash posting when the combo has any items. The
		// defaults at the end run after the amounts are blanked, so their setText chains refill
		// some of those amounts.
		cbGrossCurrency.setSelectedIndex(-1);
		if (cbCashPosting.getItemCount() > 0)
			cbCashPosting.setSelectedIndex(0);
		else
			cbCashPosting.setSelectedIndex(-1);
		edFrankedAmount.setText("");
		System.out.println("DividendAuTaxPanel 2 edUnfrankedAmount.setText = old value: " + edUnfrankedAmount.getText() + " new value: ''");
		edUnfrankedAmount.setText("");
		edForeignAmount.setText("");
		edTaxAmount.setText("");
		edChargeAmount.setText("");
		edImputationCreditAmount.setText("");
		edForeignCreditAmount.setText("");
		edNetAmount.setText("");
		// The 100 default goes through frankedPercentageChange. The unfranked percentage becomes 0
		// and the franked amount becomes mnGrossCalculated, which clearGUI does not reset, so the
		// blanked franked field is refilled, with 0.0 if no positive product has been seen. The
		// tax rate of 30 then recomputes the imputation credit from that amount.
		edFrankedPercentage.setText("100");
		edTaxRatePercentage.setText("30");
	}

	/**
	 * One policy object is returned both by buildTabSequence and getFocusPolicy.
	 */
	private GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

	/**
	* Add controls to the ComponentHolder in order of their desired tab stops.
	* @param oHolder
	*/
	public GenericFocusPolicy buildTabSequence(ComponentHolder oHolder)
	{

		// Tab order runs down the percentage and amount column pairs. The disabled net and gross
		// fields are left out, and the currency combo contributes its edit field rather than
		// itself.
		oHolder.add(cbGrossCurrency.getEditField());
		oHolder.add(edFrankedPercentage);
		oHolder.add(edFrankedAmount);
		oHolder.add(edUnfrankedPercentage);
		oHolder.add(edUnfrankedAmount);
		oHolder.add(edForeignAmount);
		oHolder.add(edTaxAmount);
		oHolder.add(edChargeAmount);
		oHolder.add(edImputationCreditAmount);
		oHolder.add(edTaxRatePercentage);
		oHolder.add(edForeignCreditAmount);
		return moFocusPolicy;
	}

	private void initGUI()
	{

		// The gross field is made read-only here; its text comes from setDetails,
		// calculateGrossAmount and calcGrossLabel.
		GUIManager.disable(edGrossAmount, true);
		cbGrossCurrency.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent oEvent)
			{
				grossCurrencyChange();
			}
		});
		GUIManager.setPreferredWidth(cbCashPosting, 110);
		GUIManager.setMinimumWidth(cbCashPosting, 110);
		// The amount fields and the cash posting combo get a common width after the combo is
		// pinned to 110, so the amount column lines up. The currency combo is set up by
		// QuikCurrencyData before its own width is normalized with the percentage fields.
		GUIManager.normalizeComponentWidths(
			new JComponent[] { edFrankedAmount, edUnfrankedAmount, edForeignAmount, edTaxAmount, edChargeAmount, edNetAmount, edImputationCreditAmount, edForeignCreditAmount, edGrossAmount, cbCashPosting });
		QuikCurrencyData.setupComboBox(cbGrossCurrency);
		GUIManager.normalizeComponentWidths(new JComponent[] { cbGrossCurrency, edFrankedPercentage, edUnfrankedPercentage, edTaxRatePercentage });
		int iPercentWidth = edFrankedPercentage.getPreferredSize().width;
		final JLabel laForBaseComments = new JLabel("Comment");

		// Display-only difference field, starting with the text None.
		GUIManager.disable(edDiffAmount, true);
		edDiffAmount.setText("None");
		edDiffAmount.setHorizontalAlignment(JTextField.RIGHT);
		GUIManager.setPreferredWidth(edDiffAmount, 120);

		// Column 0 holds row labels, columns 1 and 2 the percentage and its sign, column 3 the
		// amounts, columns 4 and 5 the credit labels and fields, and column 6 the company tax
		// rate. Rows run from currency at 0 to net at 7, with the difference label and field at
		// rows 8 and 9.
		add(laCurrency, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laCalculatedGross, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 0, 0), 0, 0));
		add(cbGrossCurrency, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
		add(edGrossAmount, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
		add(laUnallocated, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
		add(laFrankedAmount, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		add(edFrankedPercentage, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laPercent1, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		add(edFrankedAmount, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laImputationCreditAmount, new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));	
		add(edImputationCreditAmount, new GridBagConstraints(5, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laCoyTax, new GridBagConstraints(6, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(edTaxRatePercentage, new GridBagConstraints(6, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laPercent3, new GridBagConstraints(7, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));		
		add(laUnfrankedAmount, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		add(edUnfrankedPercentage, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laPercent2, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		add(edUnfrankedAmount, new GridBagConstraints(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laForeignAmount, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		add(edForeignAmount, new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laForeignCreditAmount, new GridBagConstraints(4, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(edForeignCreditAmount, new GridBagConstraints(5, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laTaxAmount, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		add(edTaxAmount, new GridBagConstraints(3, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laChargeAmount, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		add(edChargeAmount, new GridBagConstraints(3, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laNetReceived, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
		add(edNetAmount, new GridBagConstraints(3, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
		add(laDiffLabel, new GridBagConstraints(6, 8, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		add(edDiffAmount, new GridBagConstraints(6, 9, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		GUIManager.normalizeComponentWidths(new JComponent[] { laDiffLabel, edDiffAmount });
		laDiffLabel.setHorizontalAlignment(JLabel.LEFT);
		// The net is computed, never typed: this field is disabled and filled by
		// calculateNetAmount.
		GUIManager.disable(edNetAmount, true);

		// One listener recomputes the net when focus leaves any of the five fields summed into it.
		// The credit fields get no listener because they are not part of the net.
		FocusListener oNetListener = new FocusListener()
		{
			public void focusLost(FocusEvent oEvent)
			{
				calculateNetAmount();
			}

			public void focusGained(FocusEvent oEvent)
			{
			}
		};

		edFrankedAmount.addFocusListener(oNetListener);
		edUnfrankedAmount.addFocusListener(oNetListener);
		edForeignAmount.addFocusListener(oNetListener);
		edTaxAmount.addFocusListener(oNetListener);
		edChargeAmount.addFocusListener(oNetListener);		

	}

	/**
	 * Registers the same seven amount fields that the constructor adds to the panel's own manager,
	 * but into the manager the caller passes in.
	 */
	public void addValidationComponents(ValidationManager oValidationManager)
	{
		oValidationManager.add(edFrankedAmount);
		oValidationManager.add(edUnfrankedAmount);
		oValidationManager.add(edForeignAmount);
		oValidationManager.add(edImputationCreditAmount);
		oValidationManager.add(edForeignCreditAmount);
		oValidationManager.add(edChargeAmount);
		oValidationManager.add(edTaxAmount);
	}

	private void calculateNetAmount()
	{
		// Tax and charge are added as their values stand, so they lower the net only when held as
		// negatives. For example, franked 700, unfranked 300, tax -50 and charge -10 give 940.
		final double nNetAmount = edFrankedAmount.getValue() + edUnfrankedAmount.getValue() + edForeignAmount.getValue() + edTaxAmount.getValue() + edChargeAmount.getValue();
		edNetAmount.setText("" + nNetAmount);
	}

	@Override
	public void calculateGrossAmount(String sQuantity, String sCost, int iPlaceHolder)
	{
		final double nQuantity = M2Formatter.parseNumber(sQuantity);
		final double nCost = M2Formatter.parseNumber(sCost);
		final double nAmount = nQuantity * nCost;
		// mnGrossAmount always takes the product, even zero or negative. mnGrossCalculated and the
		// gross field change only for a positive product, so percentage splits elsewhere keep
		// using the last positive one.
		mnGrossAmount = nAmount;
		if (nAmount > 0.0)
		{
			mnGrossCalculated = nAmount;
			edGrossAmount.setText("" + nAmount);
		}
		// With no quantity times price the amounts entered or loaded are kept as well.
		if (nAmount == 0.0)
			return;
		// The split is applied even when quantity times price is negative, so both amounts then
		// follow mnGrossAmount as it is; mnGrossCalculated keeps its previous value in that case.
		final double nFranked = mnGrossAmount * (edFrankedPercentage.getValue() / 100);
		// Quantity 1000 at price 2.5 gives 2500. At 70 percent the franked amount is 1750 and the
		// unfranked 750, and a 30 percent tax rate gives a credit of 1750 / 0.7 - 1750 = 750.
		// Setting the franked field also runs calcGrossLabel, which replaces the product just
		// shown in edGrossAmount with the remainder.
		edFrankedAmount.setText("" + nFranked);
		System.out.println(
			"DividendAuTaxPanel 3 edUnfrankedAmount.setText = old value: "
				+ edUnfrankedAmount.getText()
				+ " edFrankedPercentage.getValue() = "
				+ edFrankedPercentage.getValue()
				+ " mnGrossAmount: "
				+ mnGrossAmount
				+ " nFranked: "
				+ nFranked
				+ " new value: "
				+ (mnGrossAmount - nFranked));
		edUnfrankedAmount.setText("" + (mnGrossAmount - nFranked));
		calcImputationAmount(nFranked);
		// The net of a positive product is summed only now, from the franked and unfranked
		// amounts just set.
		if (nAmount > 0.0)
			calculateNetAmount();
		System.out.println("calculated set gross amount = " + nAmount);
	}

	// imputation credit: franked amount grossed up by the company tax rate, less the franked amount
	private void calcImputationAmount(final double nFranked)
	{
		// Grosses the franked amount up by the company tax rate, then subtracts it, so 700 at 30
		// percent gives 700 / 0.7 - 700 = 300. A rate of 100, which validatePercentages accepts,
		// divides by zero and yields an infinite credit, or NaN when the franked amount is zero.
		edImputationCreditAmount.setText("" + ((nFranked / (1 - (edTaxRatePercentage.getValue() / 100))) - nFranked));
	}

	private void grossCurrencyChange()
	{
		final Object oCurrency = cbGrossCurrency.getSelectedItem();
	}

	/**
	 * Product from the last calculateGrossAmount call, whatever its sign; the split in that method
	 * reads it.
	 */
	private double mnGrossAmount = 0;

	private void calculateUnfrankedDividend()
	{
		double nUnfranked = mnGrossCalculated - edFrankedAmount.getValue();
		if (nUnfranked == mnGrossCalculated)
			nUnfranked = 0;
		System.out.println(
			"DividendAuTaxPanel 4 edUnfrankedAmount.setText = old value: " + edUnfrankedAmount.getText() + " new value: " + nUnfranked);
		edUnfrankedAmount.setText("" + nUnfranked);
	}

	/**
	 * Returns the number in edGrossAmount, which after calcGrossLabel has run is the unallocated
	 * remainder rather than quantity times price.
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

	/**
	 * Last positive quantity-times-price product, 0 until calculateGrossAmount sees one. It is the
	 * base for percentage splits and for the unallocated remainder, and it is saved as the
	 * calculated gross.
	 */
	private double mnGrossCalculated = 0.0;

	/**
	 * Sums only the three dividend amounts; credits, tax and charge are excluded. The result is
	 * the saved gross and the allocated part in calcGrossLabel.
	 */
	private double calcFrankGross()
	{
		return edFrankedAmount.getValue() + edUnfrankedAmount.getValue() + edForeignAmount.getValue();
	}

	@Override
	public void initCombos(ReceiptInvestData oReceiptData)
	{
		setupCashPosting(oReceiptData);
	}

	private void calcGrossLabel()
	{
		final double nGrossUsed = calcFrankGross();
		// A calculated gross of 2500 with franked 1750 and unfranked 700 leaves 50 shown as
		// unallocated. A negative result means the amounts exceed the product.
		final double nGrossRemaining = mnGrossCalculated - nGrossUsed;

		edGrossAmount.setText(M2Formatter.formatAmount("" + nGrossRemaining));
	}

	/**
	 * return the currency control
	 */
	@Override
	public Component getFirstControlToFocus()
	{
		return cbGrossCurrency;
	}

	/**
	 * Checks franked, unfranked and tax rate in that order and stops at the first one out of
	 * range, marking that field in error and focusing it. Later fields are not checked in that
	 * call.
	 */
	private boolean validatePercentages()
	{
		double nPercent;
		nPercent = edFrankedPercentage.getValue();
		if ((nPercent < 0) || (nPercent > 100))
		{
			showMessage("Franked percent amount must be between 0 and 100% inclusive.");
			edFrankedPercentage.setErrorState(true);
			edFrankedPercentage.requestFocus();
			return false;
		}
		nPercent = edUnfrankedPercentage.getValue();
		if ((nPercent < 0) || (nPercent > 100))
		{
			showMessage("Unfranked percent amount must be between 0 and 100% inclusive.");
			edUnfrankedPercentage.setErrorState(true);
			edUnfrankedPercentage.requestFocus();
			return false;
		}
		nPercent = edTaxRatePercentage.getValue();
		if ((nPercent < 0) || (nPercent > 100))
		{
			showMessage("Imputation Credit percent amount must be between 0 and 100% inclusive.");
			edTaxRatePercentage.setErrorState(true);
			edTaxRatePercentage.requestFocus();
			return false;
		}

		return true;
	}

	private void unfrankedPercentageChange()
	{
		// The flag is set while frankedPercentageChange runs; that method sets this field, which
		// calls back here. Without the check, the two percentage fields would keep setting each
		// other. Setting unfranked to 40 sets franked to 60, whose change sets unfranked to 40
		// again; that nested call sees the flag and only recalculates.
		if (!mbInFrankedPercentageChange)
		{
			double nPercent;
			nPercent = edUnfrankedPercentage.getValue();
			edFrankedPercentage.setText("" + (100 - nPercent));
		}
		calcDividendAmountsByPercentage();
	}

	private void imputationPercentageChange()
	{
		calcImputationAmount(edFrankedAmount.getValue());
	}

	private boolean mbInFrankedPercentageChange = false;
	private void frankedPercentageChange()
	{
		// The finally block clears the flag even if a recalculation throws, so later unfranked
		// changes still update the franked percentage.
		mbInFrankedPercentageChange = true;
		try
		{
			double nPercent;
			nPercent = edFrankedPercentage.getValue();
			edUnfrankedPercentage.setText("" + (100 - nPercent));
			calcDividendAmountsByPercentage();
		}
		finally
		{
			mbInFrankedPercentageChange = false;
		}
	}

	private void calcDividendAmountsByPercentage()
	{
		double nPercent;
		nPercent = edFrankedPercentage.getValue();
		// Splits the last positive product, not the current quantity and price, so both amounts
		// become 0 before any positive product is seen. For example, 2500 at 60 percent gives
		// franked 1500 and unfranked 1000.
		final double nGross = mnGrossCalculated;
		final double nFranked = nGross * (nPercent / 100);
		edFrankedAmount.setText("" + nFranked);
		System.out.println(
			"DividendAuTaxPanel 5 edUnfrankedAmount.setText = old value: "
				+ edUnfrankedAmount.getText()
				+ " new value: "
				+ (nGross - nFranked));
		edUnfrankedAmount.setText("" + (nGross - nFranked));
	}

	private void internationalize()
	{
		// Replaces the English defaults with translated labels. The tax and charge labels keep
		// their parentheses, and the percent signs and the Coy Tax label are not translated.
		laUnallocated.setText(translate("LAB0306"));
		laCalculatedGross.setText(translate("LAB0307"));
		laFrankedAmount.setText(translate("LAB0311"));
		laUnfrankedAmount.setText(translate("LAB0312"));
		laForeignAmount.setText(translate("LAB0313"));
		laTaxAmount.setText("(" + translate("LAB0289") + ")");
		laChargeAmount.setText("(" + translate("LAB0314") + ")");
		laImputationCreditAmount.setText(translate("LAB0315"));
		laForeignCreditAmount.setText(translate("LAB0316"));
		laNetReceived.setText(translate("LAB0290"));
		laCurrency.setText(translate("LAB0067"));
		laCashPosting.setText(translate("LAB0032"));
	}
}
