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
import com.ralbera.m2crm.movement_entry.data.ReceiptInvestData;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/* Income detail panel for fund distributions with an Australian tax analysis: the distribution is
 split into its tax components (tax free, tax deferred, other taxable, capital distribution, the
 three capital gain methods, CGT concession and foreign gross), with the foreign tax credit, the
 tax withheld (category WTH) and the distribution and foreign expenses (together category CHG). */
public class DistributionAuTaxPanel extends AbstractInvestIncomeDetailPanel
{

	public DistributionAuTaxPanel(ReceiptEditorDialog oParent)
	{
		super(oParent);
		initGUI();
		// Replaces the English texts the labels were created with by translated ones.
		internationalize();
		// The component amounts and the deductions are all checked before saving.
		AmountTextField[] aoFields = getAmountFields();
		// The panel's own manager gets the same fields that addValidationComponents hands to an
		// outside one.
		for (int i = 0; i < aoFields.length; i++)
			moValidation.add(aoFields[i]);
	}

	/**
	 * Field initializers run after the superclass constructor and before this constructor's body,
	 * so this manager exists when the constructor fills it.
	 */
	private ValidationManager moValidation = new ValidationManager();

	/**
	* Grab values from the UI and set them into the data object.
	* @param oReceiptData
	*/
	@Override
	public void saveDetails(ReceiptInvestData oReceiptData)
	{
		// The calculated gross is what quantity times price last produced; the gross amount stored
		// is the sum of the distribution components.
		oReceiptData.setCalculatedGrossAmount("" + mnGrossCalculated);
		// The net stored is the displayed text that calculateNetAmount last produced; it is not
		// recalculated here.
		oReceiptData.setNetAmount(edNetAmount.getText());
		oReceiptData.setGrossAmount(calcDistributionGross());
		oReceiptData.setCurrency(getCurrency());
		oReceiptData.setTaxFreeAmount(edTaxFree.getText());
		oReceiptData.setTaxDeferredAmount(edTaxDeferred.getText());
		oReceiptData.setOtherTaxable(edOtherTaxable.getText());
		oReceiptData.setCapitalDistribution(edCapitalDistribution.getText());
		oReceiptData.setCGIndexed(edCGIndexed.getText());
		oReceiptData.setCGDiscounted(edCGDiscounted.getText());
		oReceiptData.setCGOtherMethod(edCGOtherMethod.getText());
		oReceiptData.setCGTConcession(edCGTConcession.getText());
		oReceiptData.setForeignGross(edForeignGross.getText());
		oReceiptData.setForeignTaxCredit(edForeignTaxCredit.getText());
		// Expenses are entered as negative amounts and stored as positive ones, like the
		// categories below.
		oReceiptData.setDistExpense(edDistExpense.getValue() != 0.0 ? M2Formatter.invertAmount(edDistExpense.getText()) : "");
		oReceiptData.setForeignExpense(edForeignExpense.getValue() != 0.0 ? M2Formatter.invertAmount(edForeignExpense.getText()) : "");
		// Categories are rebuilt on every save, so only WTH and CHG are added back from this
		// panel.
		oReceiptData.clearCategories();
		// A zero amount adds no category; each nonzero amount is stored with its sign inverted by
		// M2Formatter.invertAmount. The two expenses together make the CHG category.
		if (edTaxAmount.getValue() != 0.0)
			oReceiptData.addCategoryData("WTH", M2Formatter.invertAmount(edTaxAmount.getText()));
		// Example: distribution expense -10 and foreign expense -5 make -15, stored under CHG with
		// its sign inverted.
		final double nExpenses = edDistExpense.getValue() + edForeignExpense.getValue();
		if (nExpenses != 0.0)
			oReceiptData.addCategoryData("CHG", M2Formatter.invertAmount("" + nExpenses));
	}

	/**
	* Transfer data from the data object into the UI controls.
	* @param oReceiptData
	*/
	@Override
	public void setDetails(ReceiptInvestData oReceiptData)
	{
		// The stored calculated gross stands unless quantity times price below comes out positive.
		mnGrossCalculated = M2Formatter.parseNumber(oReceiptData.getCalculatedGrossAmount());
		edTaxFree.setText(oReceiptData.getTaxFreeAmount());
		edTaxDeferred.setText(oReceiptData.getTaxDeferredAmount());
		edOtherTaxable.setText(oReceiptData.getOtherTaxable());
		edCapitalDistribution.setText(oReceiptData.getCapitalDistribution());
		edCGIndexed.setText(oReceiptData.getCGIndexed());
		edCGDiscounted.setText(oReceiptData.getCGDiscounted());
		edCGOtherMethod.setText(oReceiptData.getCGOtherMethod());
		edCGTConcession.setText(oReceiptData.getCGTConcession());
		edForeignGross.setText(oReceiptData.getForeignGross());
		edForeignTaxCredit.setText(oReceiptData.getForeignTaxCredit());
		edDistExpense.setText(oReceiptData.getDistExpense());
		edForeignExpense.setText(oReceiptData.getForeignExpense());
		setDefaultCurrency(oReceiptData.getCurrency());
		// retrieve the tax withheld category
		for (int i = 0; i < oReceiptData.getCategoryCount(); i++)
		{
			// Only WTH is read back, the last one if there are several; CHG is not, as the
			// expenses load from their own fields.
			final CategoryData oCategory = oReceiptData.getCategoryData(i);
			final CategoryCodeData oCode = oCategory.getCode();
			// Categories without a code or code text are skipped.
			if ((oCode != null) && (oCode.getCode() != null) && oCode.getCode().equals("WTH"))
			{
				edTaxAmount.setText(oCategory.getAmount());
			}
		}
		// The third argument is not read by calculateGrossAmount in this class.
		calculateGrossAmount(oReceiptData.getShareQuantity(), oReceiptData.getSharePrice(), 0);
		// Needed because setting the component fields refreshes only the unallocated display, not
		// the net.
		calculateNetAmount();
		calcGrossLabel();
	}

	/**
	 * A selection that is not a CurrencyData, including none, counts as no currency.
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
		// The field checks come first, so their messages appear before the currency one.
		if (!moValidation.validate())
			return false;
		// A currency must be chosen even when every amount field is valid.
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

	/**
	* Set our default currency into the combo
	* @param oCurrency
	*/
	@Override
	public void setDefaultCurrency(CurrencyData oCurrency)
	{
		super.setDefaultCurrency(oCurrency);
		// Selects the default the superclass kept from oCurrency, rather than oCurrency itself.
		cbGrossCurrency.setSelectedItem(moDefaultCurrency);
	}

	/**
	 * Distribution component field: a change refreshes the unallocated gross.
	 */
	private class ComponentAmountField extends AmountTextField
	{
		ComponentAmountField()
		{
			super(false);
		}

		@Override
		public void setText(String sText)
		{
			super.setText(sText);
			// Runs on every setText, including those from clearGUI and setDetails; calcGrossLabel
			// returns early while the fields are still being created.
			calcGrossLabel();
		}
	}

	// distribution components, which make up the gross
	private AmountTextField edTaxFree = new ComponentAmountField();
	private AmountTextField edTaxDeferred = new ComponentAmountField();
	private AmountTextField edOtherTaxable = new ComponentAmountField();
	private AmountTextField edCapitalDistribution = new ComponentAmountField();
	private AmountTextField edCGIndexed = new ComponentAmountField();
	private AmountTextField edCGDiscounted = new ComponentAmountField();
	private AmountTextField edCGOtherMethod = new ComponentAmountField();
	private AmountTextField edCGTConcession = new ComponentAmountField();
	private AmountTextField edForeignGross = new ComponentAmountField();

	// deductions, forced negative
	private AmountTextField edTaxAmount = new AmountTextField(false, false, true);
	private AmountTextField edDistExpense = new AmountTextField(false, false, true);
	private AmountTextField edForeignExpense = new AmountTextField(false, false, true);

	/**
	 * Saved as entered but added to neither the distribution gross nor the net.
	 */
	private AmountTextField edForeignTaxCredit = new AmountTextField(false);
	private AmountTextField edGrossAmount = new AmountTextField(false);

	/**
	 * Setting the net amount refreshes the difference display.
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

	private JLabel laUnallocated = new JLabel("Unallocated");
	private JLabel laCalculatedGross = new JLabel("Calculated Gross");
	private JLabel laCurrency = new JLabel("Currency");
	private JLabel laTaxFree = new JLabel("Tax Free");
	private JLabel laTaxDeferred = new JLabel("Tax Deferred");
	private JLabel laOtherTaxable = new JLabel("Other Taxable");
	private JLabel laCapitalDistribution = new JLabel("Capital Distribution");
	private JLabel laCGIndexed = new JLabel("Capital Gain Indexed");
	private JLabel laCGDiscounted = new JLabel("Capital Gain Discounted");
	private JLabel laCGOtherMethod = new JLabel("Capital Gain Other Method");
	private JLabel laCGTConcession = new JLabel("CGT Concession");
	private JLabel laForeignGross = new JLabel("Foreign Gross");
	private JLabel laForeignTaxCredit = new JLabel("Foreign Tax Credit");
	private JLabel laTaxAmount = new JLabel("(Tax Withheld)");
	private JLabel laDistExpense = new JLabel("(Distribution Expense)");
	private JLabel laForeignExpense = new JLabel("(Foreign Expense)");
	private JLabel laNetReceived = new JLabel("Net Received");
	private M2ComboBox cbGrossCurrency = new M2ComboBox();

	/** The amount fields that take input, in tab order. */
	private AmountTextField[] getAmountFields()
	{
		// This list drives validation, disabling, clearing, tab order and the net focus listener;
		// net and gross are not in it. A new input field belongs here to get all of these.
		return new AmountTextField[] { edTaxFree, edTaxDeferred, edOtherTaxable, edCapitalDistribution, edCGIndexed, edCGDiscounted, edCGOtherMethod,
			edCGTConcession, edForeignGross, edForeignTaxCredit, edTaxAmount, edDistExpense, edForeignExpense };
	}

	/**
	* Disable components.
	* @param bDisable
	*/
	public void disableControls(boolean bDisable)
	{
		GUIManager.disable(cbGrossCurrency, bDisable);
		GUIManager.disableComponents(getAmountFields(), bDisable);
	}

	/**
	* Clear all the UI controls.
	*/
	public void clearGUI()
	{
		// Index -1 leaves the gross currency unselected, which validateData then rejects until one
		// is chosen.
		cbGrossCurrency.setSelectedIndex(-1);
		// Cash posting falls back to its first entry when the list has any entries.
		if (cbCashPosting.getItemCount() > 0)
			cbCashPosting.setSelectedIndex(0);
		else
			cbCashPosting.setSelectedIndex(-1);
		AmountTextField[] aoFields = getAmountFields();
		for (int i = 0; i < aoFields.length; i++)
			aoFields[i].setText("");
		// Net is outside getAmountFields, so it is cleared here. mnGrossCalculated is not reset,
		// so the unallocated display then shows the whole calculated gross.
		edNetAmount.setText("");
	}

	private GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

	/**
	* Add controls to the ComponentHolder in order of their desired tab stops.
	* @param oHolder
	*/
	public GenericFocusPolicy buildTabSequence(ComponentHolder oHolder)
	{
		// The combo's edit field, not the combo itself, takes the first tab stop.
		oHolder.add(cbGrossCurrency.getEditField());
		AmountTextField[] aoFields = getAmountFields();
		for (int i = 0; i < aoFields.length; i++)
			oHolder.add(aoFields[i]);
		return moFocusPolicy;
	}

	private void initGUI()
	{
		// The gross field is display-only: it shows the unallocated part of the calculated gross.
		GUIManager.disable(edGrossAmount, true);
		// Preferred and minimum width are both 110 pixels, so the layout cannot shrink the combo
		// below that.
		GUIManager.setPreferredWidth(cbCashPosting, 110);
		GUIManager.setMinimumWidth(cbCashPosting, 110);
		// One common width for every amount field, net, gross and the cash posting combo.
		GUIManager.normalizeComponentWidths(
			new JComponent[] { edTaxFree, edTaxDeferred, edOtherTaxable, edCapitalDistribution, edCGIndexed, edCGDiscounted, edCGOtherMethod,
				edCGTConcession, edForeignGross, edForeignTaxCredit, edTaxAmount, edDistExpense, edForeignExpense, edNetAmount, edGrossAmount,
				cbCashPosting });
		QuikCurrencyData.setupComboBox(cbGrossCurrency);

		GUIManager.disable(edDiffAmount, true);
		edDiffAmount.setText("None");
		edDiffAmount.setHorizontalAlignment(JTextField.RIGHT);
		GUIManager.setPreferredWidth(edDiffAmount, 120);

		add(laCurrency, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		add(laCalculatedGross, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 0, 0), 0, 0));
		add(cbGrossCurrency, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
		add(edGrossAmount, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
		add(laUnallocated, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));

		// Left column: income components; right column: capital gains, credits and deductions.
		addRow(laTaxFree, edTaxFree, 0, 2);
		addRow(laTaxDeferred, edTaxDeferred, 0, 3);
		addRow(laOtherTaxable, edOtherTaxable, 0, 4);
		addRow(laCapitalDistribution, edCapitalDistribution, 0, 5);
		addRow(laForeignGross, edForeignGross, 0, 6);
		addRow(laTaxAmount, edTaxAmount, 0, 7);
		addRow(laDistExpense, edDistExpense, 0, 8);
		addRow(laForeignExpense, edForeignExpense, 0, 9);
		add(laNetReceived, new GridBagConstraints(0, 10, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
		add(edNetAmount, new GridBagConstraints(2, 10, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));

		addRow(laCGIndexed, edCGIndexed, 3, 2);
		addRow(laCGDiscounted, edCGDiscounted, 3, 3);
		addRow(laCGOtherMethod, edCGOtherMethod, 3, 4);
		addRow(laCGTConcession, edCGTConcession, 3, 5);
		addRow(laForeignTaxCredit, edForeignTaxCredit, 3, 6);

		// Column 4 is the only one with horizontal weight 1, so spare width goes to the difference
		// display.
		add(laDiffLabel, new GridBagConstraints(4, 9, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		add(edDiffAmount, new GridBagConstraints(4, 10, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		GUIManager.normalizeComponentWidths(new JComponent[] { laDiffLabel, edDiffAmount });
		laDiffLabel.setHorizontalAlignment(JLabel.LEFT);
		// Net is display-only and is filled by calculateNetAmount.
		GUIManager.disable(edNetAmount, true);

		// Net is recalculated when an amount field loses focus, not on every keystroke.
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
		AmountTextField[] aoFields = getAmountFields();
		for (int i = 0; i < aoFields.length; i++)
			aoFields[i].addFocusListener(oNetListener);
	}

	/** Adds a label and its field to one row; iColumn is the label's grid column. */
	private void addRow(JLabel oLabel, JComponent oField, int iColumn, int iRow)
	{
		// Example: a label in column 0 spans columns 0 and 1 and its field goes in 2; a label in
		// column 3 has its field in 4.
		int iFieldColumn = iColumn == 0 ? 2 : iColumn + 1;
		// Right-hand labels get a 20-pixel left inset to separate the two columns.
		add(oLabel, new GridBagConstraints(iColumn, iRow, iColumn == 0 ? 2 : 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(10, iColumn == 0 ? 0 : 20, 0, 0), 0, 0));
		add(oField, new GridBagConstraints(iFieldColumn, iRow, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0,
			0));
	}

	/**
	 * Registers the same fields with a manager from outside; the panel's own manager keeps its own
	 * registrations.
	 */
	public void addValidationComponents(ValidationManager oValidationManager)
	{
		AmountTextField[] aoFields = getAmountFields();
		for (int i = 0; i < aoFields.length; i++)
			oValidationManager.add(aoFields[i]);
	}

	/**
	 * Net received: the distribution components plus the deductions, which hold negative values.
	 * The foreign tax credit is information only and is not received.
	 */
	private void calculateNetAmount()
	{
		// Example: components 100 and 20 with tax -15 and expenses -5 and 0 give 100. The text is
		// the raw double, "100.0", not formatted.
		final double nNetAmount = calcDistributionGross() + edTaxAmount.getValue() + edDistExpense.getValue() + edForeignExpense.getValue();
		edNetAmount.setText("" + nNetAmount);
	}

	@Override
	public void calculateGrossAmount(String sQuantity, String sCost, int iPlaceHolder)
	{
		final double nQuantity = M2Formatter.parseNumber(sQuantity);
		final double nCost = M2Formatter.parseNumber(sCost);
		final double nAmount = nQuantity * nCost;
		// Only a positive product replaces the calculated gross; zero or unparsable input leaves
		// it as it was.
		if (nAmount > 0.0)
		{
			mnGrossCalculated = nAmount;
			calculateNetAmount();
		}
		calcGrossLabel();
	}

	public double getGrossAmount()
	{
		return mnGrossCalculated;
	}

	@Override
	public GenericFocusPolicy getFocusPolicy()
	{
		return moFocusPolicy;
	}

	/**
	 * Loaded from the stored calculated gross, replaced by a positive quantity times price, and
	 * never reset by clearGUI.
	 */
	private double mnGrossCalculated = 0.0;

	private double calcDistributionGross()
	{
		// The nine component fields only; the foreign tax credit and the deductions are left out.
		return edTaxFree.getValue() + edTaxDeferred.getValue() + edOtherTaxable.getValue() + edCapitalDistribution.getValue() + edCGIndexed.getValue()
			+ edCGDiscounted.getValue() + edCGOtherMethod.getValue() + edCGTConcession.getValue() + edForeignGross.getValue();
	}

	@Override
	public void initCombos(ReceiptInvestData oReceiptData)
	{
		setupCashPosting(oReceiptData);
	}

	private void calcGrossLabel()
	{
		// The display shows how much of the calculated gross is not yet allocated to a component.
		// The fields are created after the superclass constructor, so this can run before they
		// all exist.
		if (edGrossAmount == null || edForeignGross == null)
			return;
		// Example: calculated gross 500 with components 300 and 150 leaves 50; over-allocation
		// shows a negative amount.
		final double nGrossRemaining = mnGrossCalculated - calcDistributionGross();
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

	private void internationalize()
	{
		laUnallocated.setText(translate("LAB0306"));
		laCalculatedGross.setText(translate("LAB0307"));
		laCurrency.setText(translate("LAB0067"));
		laTaxFree.setText(translate("LAB0483"));
		laTaxDeferred.setText(translate("LAB0296"));
		laOtherTaxable.setText(translate("LAB0297"));
		laCapitalDistribution.setText(translate("LAB0298"));
		laCGIndexed.setText(translate("LAB0299"));
		laCGDiscounted.setText(translate("LAB0300"));
		laCGOtherMethod.setText(translate("LAB0301"));
		laForeignGross.setText(translate("LAB0302"));
		// The three deduction labels keep parentheses around their translated text, as in their
		// English defaults.
		laForeignExpense.setText("(" + translate("LAB0303") + ")");
		laCGTConcession.setText(translate("LAB0304"));
		laForeignTaxCredit.setText(translate("LAB0305"));
		laDistExpense.setText("(" + translate("LAB0308") + ")");
		laTaxAmount.setText("(" + translate("LAB0289") + ")");
		laNetReceived.setText(translate("LAB0290"));
	}
}
