package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.DefaultMovementDetailsEditor;
import com.ralbera.m2crm.movement_entry.MovementDetailsEditor;
import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base for the detail of one movement; subclasses pick the type rules by overriding the default
 * hooks below, and date and local state live on the parent movement.
 */
public abstract class MovementDetailData {

	
	// Public Constants
	public static final String DATE_FIELD = "1";
	/**
	 * Error-field ids passed to the parent's addErrorField so the matching grid column can be
	 * flagged.
	 */
	public static final String TYPE_FIELD = "2";
	public static final String CLIENT_FIELD = "3";
	public static final String ACCOUNT_FIELD = "4";
	public static final String DETAILS_FIELD = "5";
	public static final String CURRENCY_FIELD = "6";
	public static final String CHARGE_CATEGORY_FIELD = "7";
	public static final String CHARGE_AMOUNT_FIELD = "8";
	public static final String NET_AMOUNT_FIELD = "9";
	
	
	// Protected Data
	protected final MovementData moParent;
	
	
	// Constructor
	public MovementDetailData(MovementData oParent) {
		moParent = oParent;
		// Runs before subclass fields are set, so setOwner sees no account and no categories here.
		setOwner(QuikOwnerData.getDefaultOwner());
	}
	
	// Parent movement
	public MovementData getMovementData() {
		return moParent;
	}
	
	// Defaults, overridden by the movement types
	public boolean requiresCategories() {return false;}
	public boolean canHaveCategories() {return false;}
	public boolean canViewCategoriesOnMainGrid() {return false;}
	public String toString() {return getComment();}
	public DetailEditorDialog getEditorDialog() {return null;}
	public boolean hasEditorDialog() {return false;}
	private static final MovementDetailsEditor moDefaultCellEditor = new DefaultMovementDetailsEditor();
	public MovementDetailsEditor getTableCellEditor() {return moDefaultCellEditor;}
	public boolean displayDialogOnDetailFocus() {return true;}
	private String msComment = "";
	public void setComment(String sComment) {msComment = sComment;}
	public String getComment() {return msComment;}

	
	// Factory Create
	public void setOriginalNetAmount(String sAmount) {msOriginalNetAmount = sAmount;}
	/**
	 * Replaces a movement's detail when its type changes; the type text is matched ignoring case
	 * and an unknown type throws before anything is copied.
	 */
	public static MovementDetailData create(MovementData oMovementData, String sType) {

		// Initialise
		oMovementData.clearErrorFields();
		MovementDetailData oResult = null;
		
		// Get a copy of the existing details (before it is replaced by a new one)
		MovementDetailData oCopy = oMovementData.getDetailData();
		String sOriginalAmount = "";
		if (oCopy != null) {
			sOriginalAmount = oCopy.getOriginalNetAmount();
		}

		// Create the detail data
		if (sType.equalsIgnoreCase("Buy")) oResult = new BuyData(oMovementData);
		else if (sType.equalsIgnoreCase("Sell")) oResult = new SellData(oMovementData);
		else if (sType.equalsIgnoreCase("Deposit")) oResult = new DepositData(oMovementData);
		else if (sType.equalsIgnoreCase("Withdraw")) oResult = new WithdrawData(oMovementData);
		else if (sType.equalsIgnoreCase("Payment Misc")) oResult = new PaymentMiscData(oMovementData);
		else if (sType.equalsIgnoreCase("Expense Invest")) oResult = new PaymentInvestData(oMovementData);
		else if (sType.equalsIgnoreCase("Receipt Misc")) oResult = new ReceiptMiscData(oMovementData);
		else if (sType.equalsIgnoreCase("Income Invest")) oResult = new ReceiptInvestData(oMovementData);
		else if (sType.equalsIgnoreCase("Corporate Action")) oResult = new CorporateActionData(oMovementData);
		else if (sType.equalsIgnoreCase("Transfer")) oResult = new TransferData(oMovementData);
		else if (sType.equalsIgnoreCase("Asset In")) oResult = new AssetInOutData(oMovementData, true);
		else if (sType.equalsIgnoreCase("Asset Out")) oResult = new AssetInOutData(oMovementData, false);
		else if (sType.equalsIgnoreCase("Cash Balance")) oResult = new CashBalanceData(oMovementData);
		else if (sType.equalsIgnoreCase("Open (Dep & Loan)")) oResult = new TermDepositLoanData(oMovementData, true);
		else if (sType.equalsIgnoreCase("Close (Dep & Loan)")) oResult = new TermDepositLoanData(oMovementData, false);
		else {
			throw new RuntimeException("MovementDetailData.create: Unrecognised Type '" + sType + "'");
		}
		
		// If we have a previous detail data
		if (oCopy != null) {
			// Owner is copied before account, so setAccount matches the account against the real
			// owner rather than the default one; setAccount also drops an account not valid for
			// the new type.
			oResult.setOwner(oCopy.getOwner());
			oResult.setAccount(oCopy.getAccount());
			oResult.setComment(oCopy.getComment());
			oResult.setCurrency(oCopy.getCurrency());
			oResult.setDate(oCopy.getDate());
			// The new type's setNetAmount rules apply, e.g. "50" becomes "-50" when
			// netAmountIsAlwaysNegative is true.
			oResult.setNetAmount(oCopy.getNetAmount());
		}
		
		// Set the original net amount back
		oResult.setOriginalNetAmount(sOriginalAmount);

		// Return the result
		return oResult;
	}
	
	
	// Net Amount
	private String msNetAmount = "";
	private String msNetCashAmount = "";
	private String msOriginalNetAmount = "";
	public String getOriginalNetAmount() {return msOriginalNetAmount;}
	/**
	 * False when no original amount was recorded; amounts are compared after formatting, so "5"
	 * and "5.00" count as equal if formatAmount renders them alike.
	 */
	public boolean netAmountDifference() {
		return getOriginalNetAmount().length() > 0 && 
			!M2Formatter.formatAmount(getOriginalNetAmount()).equals(M2Formatter.formatAmount(msNetAmount));
	}
	public double getNetAmountAsDouble() {
		return M2Formatter.parseNumber(msNetAmount);
	}
	/**
	 * Original minus current, sign dropped: original 100, net 80 gives "20"; empty when no
	 * original or no difference.
	 */
	public String getAbsoluteNetAmountDifference() {
		double nAmount = M2Formatter.parseNumber(getOriginalNetAmount()) - M2Formatter.parseNumber(getNetAmount());
		String sValue = "";
		if (getOriginalNetAmount().length() > 0 && nAmount != 0) {
			sValue = M2Formatter.formatAmount("" + Math.abs(nAmount));
		}
		return sValue;
	}	
	public String getNetAmountDifference() {
		double nAmount = M2Formatter.parseNumber(getOriginalNetAmount()) - M2Formatter.parseNumber(getNetAmount());
		String sValue = "";
		if (getOriginalNetAmount().length() > 0 && nAmount != 0) {
			sValue = M2Formatter.formatAmount("" + nAmount);
		}
		return sValue;
	}	
	/**
	 * Unlike the no-argument form, an original of zero (not just empty) yields "".
	 */
	public String getNetAmountDifference(String sNetAmount) {
		double nOriginalAmount = M2Formatter.parseNumber(getOriginalNetAmount());
		double nAmount = nOriginalAmount - M2Formatter.parseNumber(sNetAmount);
		String sValue = "";
		if (nOriginalAmount != 0 && nAmount != 0) {
			sValue = M2Formatter.formatAmount("" + nAmount);
		}
		return sValue;
	}	
	/**
	 * Returns the stored net amount field directly, not msNetCashAmount and not any subclass
	 * getNetAmount override.
	 */
	public String getNetCashAmount() {return msNetAmount;}
	public double getCashNetAmountAsDouble() {
		return M2Formatter.parseNumber(getNetCashAmount());
	}	
	public String getNetAmount() {return msNetAmount;}	
	public void clearOriginalNetAmount() {msOriginalNetAmount = "";}
	public void setNetAmount(String sNetAmount) {
		
		// Format the net amount
		sNetAmount = M2Formatter.formatPrice(sNetAmount);
		
		// If we always have a negative amount, i.e. payment, ensure negative
		if (netAmountIsAlwaysNegative() && 
			sNetAmount.length() > 0 &&
			!sNetAmount.startsWith("-")) {
			sNetAmount = "-" + sNetAmount;
		}
		
		// now set it
		msNetAmount = sNetAmount;
	
	}
	public boolean canEditNetAmount() {return false;}
	public boolean netAmountIsAlwaysNegative() {return false;}
	/**
	 * Zero and unparsable amounts are both reported as an invalid net amount.
	 */
	private void validateNetAmount() {
		
		// If we cannot edit the net amount, it will normally be valid
		if (!canEditNetAmount()) return;
		
		// Test the net amount
		try {
			double nAmount = getNetAmountAsDouble();
			if (nAmount == 0) {
				throw new NumberFormatException();
			}
		}
		catch (NumberFormatException e) {
			moParent.addErrorField(NET_AMOUNT_FIELD);
			throw new RuntimeException("Invalid Net Amount");
		}
		
	}
	
	// Validate
	public void validate() {

		// If the original net amount wasn't provided, 
		// default it to the same value as the net amount
		if (msOriginalNetAmount.length() == 0 && M2Formatter.parseNumber(msNetAmount) != 0) {
			setOriginalNetAmount(msNetAmount);
		}

		// Test the date
		if (getDate() == null) {
			moParent.addErrorField(DATE_FIELD);
			throw new RuntimeException("Please enter a valid Date");			
		}
		
		
		// Confirm an owner is selected
		if (moOwner == null) {
			moParent.addErrorField(CLIENT_FIELD);
			throw new RuntimeException("Please select a Client");			
		}

		// Confirm an account is selected
		if (moAccount == null) {
			moParent.addErrorField(ACCOUNT_FIELD);
			throw new RuntimeException("Please select an Account");			
		}

		// Confirm a currency is selected
		if (moCurrency == null) {
			moParent.addErrorField(CURRENCY_FIELD);
			throw new RuntimeException("Please select a Currency");			
		}
		
		// Validate any categories
		try {
			for (int i = 0; i < getCategoryCount(); ++i) {
				CategoryData oCategoryData = getCategoryData(i);
				oCategoryData.validate();
			}
		}
		catch (RuntimeException e) {
			if (canViewCategoriesOnMainGrid()) {
				moParent.addErrorField(CHARGE_CATEGORY_FIELD);
			}
			else {
				moParent.addErrorField(DETAILS_FIELD);
			}
			throw e;
		}
		
		// Validate the Net Amount (if applicable)
		validateNetAmount();
		
	}
	
	
	// Date
	public Date getDate() {return moParent.getDate();}
	public void setDate(Date oDate) {moParent.setDate(oDate);}
	public void setDate(String sDate) {moParent.setDate(sDate);}
	
	
	// Account
	private AccountData moAccount = null;
	public AccountData getAccount() {return moAccount;}
    
	public String getAccountUID() {
    	String sResult = "";
    	if (moAccount != null) {
    		sResult = moAccount.getUID();
    	}
    	return sResult;
    }

	public String getControllerAccountUID() {
    	String sResult = "";
    	if (moAccount != null) {
    		sResult = moAccount.getControllerAccountUID();
    	}
    	return sResult;
    }
	
	public void setAccount(AccountData oAccount) {
		
		// If the owner and the account are defined, but the account 
    	// doesn't belong to the owner, try to get a matching account 
    	// belonging to the owner
		if (oAccount != null && moOwner != null && !oAccount.belongsToOwner(moOwner)) {
    		oAccount = moOwner.getAccountByName(getType(), oAccount.getName());
    	}
		
		// If the account is defined, but isn't valid for 
		// the transaction type, reset it to blank
		if (oAccount != null && !oAccount.isValidForMovementType(getType())) {
			oAccount = null;
		}
		
		// Now set the account
		moAccount = oAccount;
		
    }
	
	/**
	 * Same as setAccount but matches the owner's account by UID instead of name.
	 */
	public void setAccountByUid(AccountData oAccount) {
		
		// If the owner and the account are defined, but the account 
    	// doesn't belong to the owner, try to get a matching account 
    	// belonging to the owner
		if (oAccount != null && moOwner != null && !oAccount.belongsToOwner(moOwner)) {
    		oAccount = moOwner.getAccountByUid(getType(), oAccount.getUID());
    	}
		
		// If the account is defined, but isn't valid for 
		// the transaction type, reset it to blank
		if (oAccount != null && !oAccount.isValidForMovementType(getType())) {
			oAccount = null;
		}
		
		// Now set the account
		moAccount = oAccount;
		
    }
	
	// Owner
	private QuikOwnerData moOwner = null;
	public QuikOwnerData getOwner() {return moOwner;}
    
	public String getOwnerUID() {
    	String sResult = "";
    	if (moOwner != null) {
    		sResult = moOwner.getUID();
    	}
    	return sResult;
    }

	/**
	 * Keeps account and categories consistent with the owner: clearing the owner clears both, and
	 * a new owner drops an account and any coded categories not valid for it.
	 */
	public void setOwner(QuikOwnerData oOwner) {
		
		// Set the owner
		moOwner = oOwner;
		
		// If we removed the owner
		if (moOwner == null) {
			moAccount = null;
		}
		
		// If the account doesn't belong to the new owner
		else if (moAccount != null && !moAccount.belongsToOwner(oOwner)) {
			moAccount = null;
		}
		
		// Remove any categories that AREN'T valid for this owner
		if (oOwner == null) {
			clearCategories();
		}
		else {
			removeCategories(oOwner);
		}
		
	}

	// Currency
	private QuikCurrencyData moCurrency = null;
	public QuikCurrencyData getCurrency() {return moCurrency;}
	
	public CurrencyData getCurrencyForMainGridDisplay() {
		return moCurrency;
    }
	public String getNetAmountForMainGridDisplay() {
		return getNetAmount();
    }
	public String getCurrencyCode() {
    	String sResult = "";
    	if (moCurrency != null) {
    		sResult = moCurrency.getCode();
    	}
    	return sResult;
    }
	
	public String getCurrencyCashAssetUID() {
    	String sResult = "";
    	if (moCurrency != null) {
    		sResult = moCurrency.getCashAssetUID();
    	}
    	return sResult;
    }
	
	public void setCurrency(CurrencyData oCurrency) {
		// The cast throws ClassCastException for a CurrencyData that is not a QuikCurrencyData;
		// null passes.
		moCurrency = (QuikCurrencyData)oCurrency;
	}

	// Categories
	private List moCategories = new ArrayList(5);
	public int getCategoryCount() {return moCategories.size();}
	private String getType() {
		return moParent.getType();
	}
	public void addCategoryData(String sCategoryCode, String sAmount) {
		
		// Test we can have categories
		if (!canHaveCategories()) {
			try {
				String sMessage = "Movement type " + getType() + " cannot have categories.";
				throw new RuntimeException(sMessage);
			}
			catch (RuntimeException e) {
				e.printStackTrace();
				throw e;
			}
		}
		CategoryCodeData oCode = null;
		QuikOwnerData oOwner = getOwner();
		// Without an owner the category is silently not added.
		if (oOwner != null) {
			oCode = oOwner.getCategoryCode(sCategoryCode);
			CategoryData oCategoryData = new CategoryData(oCode, sAmount);
			moCategories.add(oCategoryData);
		}
		
	}
	/**
	 * Returns null for an out-of-range index instead of throwing.
	 */
	public CategoryData getCategoryData(int iIndex) {
		CategoryData oResult = null;
		if (iIndex >= 0 && iIndex < moCategories.size()) {
			oResult = (CategoryData)moCategories.get(iIndex);
		}
		return oResult;
	}
	public CategoryData addBlankCategoryData() {
		CategoryData oCategoryData = new CategoryData(null, "");
		moCategories.add(oCategoryData);
		return oCategoryData;
	}
	/**
	 * Appends blank rows until the index exists; a negative index never becomes valid and would
	 * loop forever.
	 */
	public void addBlankCategoryData(int iRequiredIndex) {
		CategoryData oCategoryData = getCategoryData(iRequiredIndex);
		while (oCategoryData == null) {
			addBlankCategoryData();
			oCategoryData = getCategoryData(iRequiredIndex);
		}
	}
	public void clearCategories() {
		moCategories.clear();
	}
	public void removeExtraBlankCategories() {
		// Iterates backwards so removing an entry does not shift the ones still to be checked.
		for (int i = moCategories.size() - 1; i >= 0; --i) {
			CategoryData oCategory = getCategoryData(i);
			if (oCategory.isEmpty()) {
				moCategories.remove(i);
			}
		}
	}
	public void removeCategories(QuikOwnerData oOwner) {
		for (int i = moCategories.size() - 1; i >= 0; --i) {
			CategoryData oCategory = getCategoryData(i);
			CategoryCodeData oCode = oCategory.getCode();
			// Categories with no code are kept.
			if (oCode != null && !oCode.isValidForOwner(oOwner)) {
				moCategories.remove(i);
			}
		}
	}
	
	// Should the editor be displayed when the main grid has focus?
	public boolean displayEditorOnDetailsFocus() {return false;}
	
	
	// Local state details
	private static final String EXCHANGE_LOCAL = "exchangeUID";
	
	public static final String IS_IMPORTED = "isImported";
	public void setLocalAssetExchangeUID(String sExchangeUID) {
		moParent.getLocalStateHolder().setValue(EXCHANGE_LOCAL, sExchangeUID);
	}
	/**
	 * An unset exchange reads as "-1".
	 */
	public String getLocalAssetExchangeUID() {
		String sResult = moParent.getLocalStateHolder().getValue(EXCHANGE_LOCAL);
		if (sResult.length() == 0) {
			sResult = "-1";
		}
		return sResult;
	}
	protected String getLocalValue(String sId) {
		String sResult = "";
		LocalStateData oState = moParent.getLocalStateHolder().get(sId);
		if (oState != null) {
			sResult = oState.getValue();
		}
		return sResult;
	}
	public void setIsImported(boolean bIsImported) {
		moParent.getLocalStateHolder().setValue(IS_IMPORTED, "" + bIsImported);
	}
	/**
	 * Only the exact text "true" counts; missing or other values give false.
	 */
	public boolean getIsImported() {
		boolean bResult = false;
		String sValue = getLocalValue(IS_IMPORTED);
		if (sValue.length() > 0) {
			bResult = sValue.equals("true");
		}
		return bResult;
	}
	
	// Asset Details
	public void setAssetDetails(String sRefType, String sDetail) {
		msAssetRefType = sRefType;
		msAssetDetail = sDetail;
	}
	
	// Asset Details
	private String msAssetRefType = "";
	private String msAssetDetail = "";
	private String msAssetUID = "";
	public boolean hasAssetDetails() {return msAssetRefType.length() > 0;}
	public String getAssetRefType() {return msAssetRefType;}
	public String getAssetDetail() {return msAssetDetail;}
	
	// Result Quantity (from asset)
	private String msResultQuantity = "";
	public void setResultQuantity(String sQty) {msResultQuantity = sQty;}
	public String getResultQuantity() {return msResultQuantity;}
	
	// Result Amount (from asset)
	private String msResultAmount = "";
	public void setResultAmount(String sQty) {msResultAmount = sQty;}
	public String getResultAmount() {return msResultAmount;}
	/**
	 * Zero, negative and unparsable amounts all count as no result amount.
	 */
	public boolean hasResultAmount() {return M2Formatter.parseNumber(msResultAmount) > 0;}

	// Asset UID 
	public String getAssetUID() {return msAssetUID;}
	public void setAssetUID(String msAssetUID) {this.msAssetUID = msAssetUID;}

	// IsPublic Asset
	private boolean mbIsPublicAsset = true;
	public boolean isPublicAsset() {return mbIsPublicAsset;}
	public void setIsPublicAsset(boolean mbIsPublicAsset) {this.mbIsPublicAsset = mbIsPublicAsset;}
	

}
