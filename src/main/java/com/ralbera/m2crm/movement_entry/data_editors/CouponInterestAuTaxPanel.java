/*
 * Panel for entering coupon interest on a receipt: a gross amount in a chosen currency, tax
 * withheld, an optional charge picked from the owner's charge codes, and a read-only net received
 * derived from them. setDetails loads a ReceiptInvestData into the fields. Leaving the gross, tax
 * or charge field recomputes the net, validateData checks the entries, and saveDetails writes them
 * back. Withheld tax travels as category "WTH" and the charge under its selected code, and
 * setDetails splits incoming categories the same way. initCombos fills the charge combo, so it
 * should run before setDetails so that the stored code can be among its items.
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

public class CouponInterestAuTaxPanel extends AbstractInvestIncomeDetailPanel
{
	public CouponInterestAuTaxPanel(ReceiptEditorDialog oParent)       
	{
		// The superclass is built first so that inherited controls such as edDiffAmount and
		// cbCashPosting exist before initGUI lays them out. internationalize then overwrites the
		// default English label text.
		super(oParent);

		initGUI();
		internationalize();
        
        // These registrations feed the moValidation.validate() call that opens validateData.
        moValidation.add(edGrossAmount);
        moValidation.add(edTaxAmount);
        moValidation.add(edChargeAmount);

	}      


    private ValidationManager moValidation = new ValidationManager();

    /**
     * Net is copied as text straight from the read-only field, while gross is stored as the
     * field's numeric value.
     */
    public void saveDetails(ReceiptInvestData oReceiptData)
    {       

    	oReceiptData.setNetAmount(edNetAmount.getText());

        oReceiptData.setGrossAmount(edGrossAmount.getValue());        
        oReceiptData.setCurrency(getCurrency());
        // Categories are rebuilt from scratch on every save, so saving twice does not duplicate
        // the tax or charge entries.
        oReceiptData.clearCategories();
        
        // A zero tax amount produces no "WTH" entry at all.
        if (edTaxAmount.getValue() != 0) oReceiptData.addCategoryData("WTH", edTaxAmount.getText());
                
        CategoryCodeData oCategory = getChargeCategory();

        // The charge is added whenever a category is selected, whatever its amount, so
        // validateData is what rejects a selected category with a zero amount.
        if (oCategory != null) oReceiptData.addCategoryData(oCategory.getCode(), edChargeAmount.getText());
        
    }
    
    
    /**
     * Fields are not cleared here, so any value absent from the data keeps its current text. Every
     * "WTH" entry goes to the tax field and any other code to the charge combo and field, so with
     * several non-tax entries the last one wins.
     */
    public void setDetails(ReceiptInvestData oReceiptData)
    {
    	edNetAmount.setText(oReceiptData.getNetAmount());
    	
    	// A gross that parses to zero, such as "" or "0", leaves the field as it is, for example
    	// keeping a value from calculateGrossAmount.
    	if (M2Formatter.parseNumber(oReceiptData.getGrossAmount()) != 0) edGrossAmount.setText(oReceiptData.getGrossAmount());
    	
    	setDefaultCurrency(oReceiptData.getCurrency());

    	for (int i = 0; i < oReceiptData.getCategoryCount(); i++)
    	{
    		CategoryData oCategory = oReceiptData.getCategoryData(i);
    		CategoryCodeData oCode = oCategory.getCode();

    		// Entries without a code, or whose code has a null string, are skipped.
    		if ((oCode != null) && (oCode.getCode() != null))
    		{
    			if (oCode.getCode().equals("WTH"))
    			{
    				edTaxAmount.setText(oCategory.getAmount());	
    			}
    			else 
    			{
    				cbCategory.setSelectedItem(oCode);
    				edChargeAmount.setText(oCategory.getAmount());
    			}

    		}

    	}
    	    	
    }


    /**
     * Index 0 is a plain String placeholder. Because getChargeCategory only accepts
     * CategoryCodeData, selecting it means "no charge". With a null owner the combo holds only the
     * placeholder.
     */
    public void initCombos(ReceiptInvestData oReceiptData)
    {
    	cbCategory.removeAllItems();
    	
    	QuikOwnerData oOwner = oReceiptData.getOwner();    	    	
    	List oCategories = new ArrayList(); 
    	
    	if (oOwner != null) oCategories = oOwner.getReceiptChargeCodes();

    	cbCategory.addItem("Select Charge");
    	    	
    	for (int i = 0; i < oCategories.size(); i++)
    	{
    		CategoryCodeData oCode = (CategoryCodeData) oCategories.get(i);    		
    		cbCategory.addItem(oCode);    		
    	}
    	
    	setupCashPosting(oReceiptData);
    	
    }


	/**
	 * Returns null when nothing is selected, as after clearGUI sets index -1, or when the item is
	 * not a CurrencyData.
	 */
	private CurrencyData getCurrency()
	{
		Object oResult = cbGrossCurrency.getSelectedItem();
		
		if (oResult instanceof CurrencyData)
		{
			return (CurrencyData) oResult;				
		}
		else 
		{
			return null;
		}
		
	}
	
	
	private CategoryCodeData getChargeCategory()
	{
		Object oResult = cbCategory.getSelectedItem();
		
		if (oResult instanceof CategoryCodeData)
		{
			return (CategoryCodeData) oResult;				
		}
		else 
		{
			return null;
		}
		
	}


	/**
	 * Checks run in order: field validation, then currency, then charge pairing. The first failure
	 * shows a message, moves focus and returns false.
	 */
	public boolean validateData()
	{
            
		if (!moValidation.validate()) return false;
            
		if (getCurrency() == null)
		{
			showMessage("Please select a gross currency.");
        	cbGrossCurrency.requestFocus();
			return false;
		}
		
		CategoryCodeData oCategory = getChargeCategory();
		double nValue = edChargeAmount.getValue();
		
		// For example, choosing a charge code but leaving the amount at 0 stops here with the
		// amount field flagged.
		if ((oCategory != null) && (nValue == 0))
		{
			showMessage("Please enter an amount for the " + oCategory.getName() + " charge.");
			edChargeAmount.setErrorState(true);
			edChargeAmount.requestFocus();
			return false;
		}

		// For example, a charge of 12.5 with the placeholder selected asks for a category and
		// quotes the formatted 12.5.
		if ((oCategory == null) && (nValue != 0))
		{
			showMessage("Please select a charge category for the amount " 
					+ M2Formatter.formatAmount("" + nValue));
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
	 * After the superclass call, the currency combo is set to moDefaultCurrency, so a null or
	 * unlisted currency leaves it without a valid selection.
	 */
	public void setDefaultCurrency(CurrencyData oCurrency)
	{
		super.setDefaultCurrency(oCurrency);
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
	
	private AmountTextField edGrossAmount = new AmountTextField(true) 
	{
		
		@Override
		public void setText(String sText)
		{
			super.setText(sText);
		}

		
	};
	
	private AmountTextField edTaxAmount = new AmountTextField(false);
	private AmountTextField edChargeAmount = new AmountTextField(false);	
    
	/**
	 * Every setText, including clearGUI's "" and each recalculation, also calls
	 * setDifferenceControl after the text changes.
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
	 * Net amount is left out because initGUI disables it permanently.
	 */
	private JComponent[] maoControls = {cbGrossCurrency, edGrossAmount, cbCategory, edTaxAmount, edChargeAmount}; 


	public void disableControls(boolean bDisable)
	{
		GUIManager.disableComponents(maoControls, bDisable);		
	}
	
	
	/**
	 * Combos return to their first item when they have one, otherwise to no selection. The
	 * currency combo always ends with nothing selected, so validateData will demand a choice.
	 */
	public void clearGUI()
	{
		cbGrossCurrency.setSelectedIndex(-1);

		if (cbCategory.getItemCount() > 0)
	    {
			cbCategory.setSelectedIndex(0);
	    }
	    else 
	    {
			cbCategory.setSelectedIndex(-1);
		}

		if (cbCashPosting.getItemCount() > 0)
	    {
			cbCashPosting.setSelectedIndex(0);
	    }
	    else 
	    {
			cbCashPosting.setSelectedIndex(-1);
		}
		
		edGrossAmount.setText("");
		edTaxAmount.setText("");
		edChargeAmount.setText("");
		edNetAmount.setText("");				
	}


	private GenericFocusPolicy moFocusPolicy = new GenericFocusPolicy();

	
	/**
	 * Tab order is currency, gross, tax, charge category, charge amount. The combos contribute
	 * their edit fields rather than themselves. The returned policy is the same object
	 * getFocusPolicy returns.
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
	 * The grid uses column 0 for row labels and the charge combo, column 1 for currency and column
	 * 2 for amounts. Column 3, rows 5 and 6, holds the difference label and field, whose weightx
	 * of 1.0 takes the spare width while they stay anchored east.
	 */
	private void initGUI()
	{
		cbGrossCurrency.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent oEvent)
			{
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
		
		JLabel laLabel2 = new JLabel("Comment");
        
        // The difference field is display-only and starts as "None" until other code updates it.
        GUIManager.disable(edDiffAmount, true);
		edDiffAmount.setText("None");
        edDiffAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		GUIManager.setPreferredWidth(edDiffAmount, 120);
		
//		Construct the layout

		add(laCurrency,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,10,0,0), 0, 0));
		
        add(laAmount,   new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,10,0,0), 0, 0));
        
        add(laGrossIncome,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,0,0,0), 0, 0));

        add(laTaxWithheld,   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,0,0,0), 0, 0));

        add(laNetReceived,   new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,0,5,0), 0, 0));


        add(cbGrossCurrency,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,10,0,0), 0, 0));

        add(cbCategory,   new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,0,0,0), 0, 0));


        add(edGrossAmount,   new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,10,0,0), 0, 0));

        add(edTaxAmount,   new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,10,0,0), 0, 0));

        add(edChargeAmount,   new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,10,0,0), 0, 0));
        
        add(edNetAmount,   new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0 ,
	            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,10,5,0), 0, 0));

        // Standard Label/Edit (Difference Amount)
        
        add(laDiffLabel,  new GridBagConstraints(3, 5, 1, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));
        
        add(edDiffAmount,  new GridBagConstraints(3, 6, 1, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0, 0));

        GUIManager.normalizeComponentWidths(new JComponent[] {laDiffLabel, edDiffAmount});

        // Populate

        laDiffLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // Net is never typed in; only calculateNetAmount, setDetails and clearGUI set it.
        GUIManager.disable(edNetAmount, true);                
                  		
        QuikCurrencyData.setupComboBox(cbGrossCurrency);
    
        // Calculation
        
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
        
        edGrossAmount.addFocusListener(oNetListener);
        edTaxAmount.addFocusListener(oNetListener);
        edChargeAmount.addFocusListener(oNetListener);
        
	}
    
    /**
     * Registers the same three fields with an outside manager as well as the panel's own.
     */
    public void addValidationComponents(ValidationManager oValidationManager)
    {
        oValidationManager.add(edGrossAmount);
        oValidationManager.add(edChargeAmount);
        oValidationManager.add(edTaxAmount);
    }

	
	/**
	 * Net is gross minus tax minus charge, each parsed from text. For example, 1000, 150 and 25
	 * give "825.0", an unformatted double string.
	 */
	private void calculateNetAmount()
	{
		double nNetAmount = 0;
		
		double nGross = M2Formatter.parseNumber(edGrossAmount.getText());
		double nTax = M2Formatter.parseNumber(edTaxAmount.getText());
		double nCharge = M2Formatter.parseNumber(edChargeAmount.getText());
		
		nNetAmount = nGross - nTax - nCharge;
		
		edNetAmount.setText("" + nNetAmount);
		
	}


	/**
	 * Gross is face value times the annual percentage rate spread over the given months. For
	 * example, "10000", "6" and 6 months give 10000 × (0.06 / 12 × 6), roughly 300.0, since double
	 * arithmetic can add tiny rounding digits. mnGrossAmount keeps the result in every case, but
	 * the field and net change only when it is positive.
	 */
	public void calculateGrossAmount(String sFaceValue, String sRate, int iMonths)
	{
		double nQuantity = M2Formatter.parseNumber(sFaceValue);
		double nCost = M2Formatter.parseNumber(sRate) / 100; 		
		double nAmount = nQuantity * ((nCost / 12) * iMonths);
		
		mnGrossAmount = nAmount;
		
		if (nAmount > 0)
		{
			edGrossAmount.setText("" + nAmount);
			calculateNetAmount();			
		}
		
	}
	
	
	private void grossCurrencyChange()
	{
		cbGrossCurrency.getSelectedItem();
	}

	
	/**
	 * Gives an empty string, not null, when the placeholder or nothing is selected.
	 */
	public String getChargeCode()
	{
		String sResult = "";
		
		CategoryCodeData oCategory = getChargeCategory();
		
		if (oCategory != null)
		{
			sResult = oCategory.getCode();
		}
		
		return sResult;
		 
	}


	private double mnGrossAmount = 0;
	
	/**
	 * Reads the live field, so manual edits made after calculateGrossAmount are reflected.
	 */
	public double getGrossAmount()
	{
		return edGrossAmount.getValue();
	}
	

	public GenericFocusPolicy getFocusPolicy()
	{
		return moFocusPolicy;
	}
	
	
	/**
	 * Matches focusFirstControl, which also starts at the currency combo.
	 */
	public Component getFirstControlToFocus()
	{
		return cbGrossCurrency;
	}


    /**
     * Each label's default text is replaced by the translation for its key. This runs after
     * initGUI in the constructor.
     */
    private void internationalize()
    {
		laGrossIncome.setText(translate("LAB0294"));
		laTaxWithheld.setText(translate("LAB0289"));
		laNetReceived.setText(translate("LAB0290"));
		laCurrency.setText(translate("LAB0067"));
		laAmount.setText(translate("LAB0020"));
		laCashPosting.setText(translate("LAB0032"));
    }

}
