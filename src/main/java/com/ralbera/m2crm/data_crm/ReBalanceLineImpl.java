/*
 * ReBalanceLineImpl holds one row of a portfolio rebalance view: display strings for the model and
 * actual holding, the suggested trade and its result, plus reference data and accrued-interest
 * details. Most values are kept as preformatted strings. isOverWeight and isUnderWeight parse the
 * two percentage strings with M2Formatter.parseNumber and compare the gap against a sensitivity.
 * Rows form a tree: addSubItem puts a child in this row's list and links it back through
 * setParent, which first detaches the child from any earlier parent. Boolean flags mark a row as
 * heading, total, cash, bond, child or "Other", and isHolding combines some of them with the group
 * name.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data.ReBalanceLine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class ReBalanceLineImpl implements ReBalanceLine{

	/**
	 * Doubles as the heading text returned by getHeading, and is the value isHolding and
	 * isNonModelHoldings test, so it must not be null when those are called.
	 */
	private String msAssetGroupName = "";
	private String msModelPercentage = ""; 
	private String msActualHoldingPercentage = "";
	private String msActualHoldingQty = "";
	/**
	 * Only the eleven-argument constructor sets this, since there is no setter, so a row built
	 * with the no-argument constructor keeps null here.
	 */
	private Currency moActualHoldingCcy = null;
	private String msActualHoldingValue = "";
	private String msSuggestedAction = "";
	private String msSuggestedQty = "";
	private String msSuggestedValue = "";
	private String msResultingValue = "";
	private String msResultingPercentageDiff = "";
	private String msResultingDiffAmount = "";
	/**
	 * All holding identifiers for the row are held together in one string.
	 */
	private String msHoldingUIDs = "";
	private String msModelValue = "";
	private Currency moValuationCurrency = null;
	private String msAccount = "";
	
	private String msExchangeCode = "";
	private String msAssetGroup = "";
	private String msCurrencyCode = "" ;	
	private String msCountryCode = "";
	private String msIndustryCode = "";
	private String msAssetGroupCode = "";
	private String msHoldingMktValue = "";
	private String msHoldingCost = "";
		
	private boolean mbTotal = false;
	private boolean mbHeading = false;
	private boolean mbAccruedIntTotal = false;
	private boolean mbCashAsset = false;
	private boolean mbBondAsset = false;
	
	
	/**
	 * Set only through setIsChild; addSubItem does not change it, so it can disagree with whether
	 * getParent is non-null.
	 */
	private boolean mbIsChild = false;

	/**
	 * Separate from the literal "Other" group-name test in isHolding: setting this flag alone does
	 * not stop isHolding from returning true.
	 */
	private boolean mbOther = false;
	
	private boolean mbIsChildOfOther = false;
	
	private DefaultMutableTreeNode moTreeNode = null;
	private double mdUnitPrice = 0.0;
	/**
	 * The only flag that starts out true, so a suggested order is shown unless a caller turns it
	 * off.
	 */
	private boolean mbShowSuggestedOrder = true;
	private String msInfoNoteCode = "";
	/**
	 * A plain reference that is unrelated to the moParent tree link below and is not updated by
	 * addSubItem or removeSubItem.
	 */
	private ReBalanceLine moParentRebalanceLine = null;
	private ReBalanceLine moOtherReBalanceLine = null;

	//ref-data
	private String msExchange = "";
	private String msAssetCode = "";
	private String msAssetName = "";
	private String msAssetLongName = "";
	private String msISIN = "";		
	private String msExchangeRate = "";
	private String msExchangeRateDate = "";
	private String msCcy = "";
	private String msSector = "";

	//accrued interest
	private String msAccruedInterest = "";
	private String msAccruedInterestVal = "";
	private String msAccruedInterestInd = "";
	private String msAICalcMethod = "";
	private String msAIInterestRate = "";
	private String msAIPaymentFreq = "";
	private String msAIPaymentCcy = "";
	private String msAIValuationCcy = "";
	private String msAIPaymentDate = "";
	private String msAINoOfInterestDays = "";
	private String msAINextPaymentDate = "";
	
	public ReBalanceLineImpl()
	{
	}
		
	/**
	 * Fills only the display values passed in; every other field keeps its default of "", false, 0
	 * or null.
	 */
	public ReBalanceLineImpl(String sAssetGroupName, String sModelPercentage,
			String sActualHoldingPercentage, String sActualHoldingQty, Currency oActualHoldingCcy,
			String sActualHoldingValue, String sSuggestedAction,
			String sSuggestedQty, String sSuggestedValue,
			String sResultingValue, String sResultingPercentageDiff) 
	{
		msAssetGroupName = sAssetGroupName;
		msModelPercentage = sModelPercentage;
		msActualHoldingPercentage = sActualHoldingPercentage;
		msActualHoldingQty = sActualHoldingQty;
		moActualHoldingCcy = oActualHoldingCcy;
		msActualHoldingValue = sActualHoldingValue;
		msSuggestedAction = sSuggestedAction;
		msSuggestedQty = sSuggestedQty;
		msSuggestedValue = sSuggestedValue;
		msResultingValue = sResultingValue;
		msResultingPercentageDiff = sResultingPercentageDiff;
	}
	
	public void setIsTotal(boolean bIsTotal)
	{
		mbTotal = bIsTotal;		
	}
	public void setIsHeading(boolean bIsHeading)
	{
		mbHeading = bIsHeading;		
	}
	
	
	public void setIsAccruedIntTotal(boolean bIsAccruedIntTotal)
	{
		mbAccruedIntTotal = bIsAccruedIntTotal;		
	}
	
	public void setIsCashAsset(boolean bIsCashAsset)
	{
		mbCashAsset = bIsCashAsset;		
	}

	
	public void setIsBondAsset(boolean bIsBondAsset)
	{
		mbBondAsset = bIsBondAsset;		
	}
	
	public void setIsChild(boolean bIsChild)
	{
		mbIsChild = bIsChild;		
	}
	
	public boolean isChild()
	{
		return mbIsChild;
	}
	
	public String getAssetGroupName()
	{
		return msAssetGroupName;
	}
        
        /**
         * Joins the group name and the currency's code with a hyphen, so group "Equities" with a
         * currency whose code is "USD" gives "Equities-USD". A row made with the no-argument
         * constructor has a null currency and throws NullPointerException here.
         */
        public String getAssetGroupNameCcy()
	{
		return msAssetGroupName + "-" + moActualHoldingCcy.getCode();
	}
	
	public String getModelPercentage()
	{
		return msModelPercentage;
	}
	
	public String getActualHoldingPercentage()
	{
		return msActualHoldingPercentage;
	}

	public String getActualHoldingQty()
	{
		return msActualHoldingQty;
	}
	
	public Currency getActualHoldingCcy()
	{
		return moActualHoldingCcy;
	}

	public void setActualHoldingValue(String sActualHoldingValue)
	{
		msActualHoldingValue = sActualHoldingValue;
	}
	
	public String getActualHoldingValue()
	{
		return msActualHoldingValue;
	}
	
	public void setSuggestedAction(String sAction)
	{
		msSuggestedAction = sAction;
	}
	
	public String getSuggestedAction()
	{
		return msSuggestedAction;
	}
	
	public void setSuggestedQty(String sSuggestedQty)
	{
		msSuggestedQty = sSuggestedQty;
	}
	
	public String getSuggestedQty() 
	{
		return msSuggestedQty;
	}

	public void setSuggestedValue(String sSuggestedValue)
	{
		msSuggestedValue = sSuggestedValue;
	}
	
	public String getSuggestedValue() 
	{
		return msSuggestedValue;
	}
	
	public void setResultingValue(String sResultingValue)
	{
		msResultingValue = sResultingValue;
	}

	public String getResultingValue() 
	{
		return msResultingValue;
	}
	
	public String getResultingPercentageDiff()
	{
		return msResultingPercentageDiff;
	}
	
	public void setResultingPercentageDiff(String sResultingPercentageDiff)
	{		
		msResultingPercentageDiff = sResultingPercentageDiff;
	}
	
	public void setResultingDiffAmount(String sResultingDiffAmount)
	{
		msResultingDiffAmount = sResultingDiffAmount;
	}
	
	public String getResultingDiffAmount()
	{
		return msResultingDiffAmount;
	}
	
	public boolean isTotal()
	{
		return mbTotal;
	}
	
	public boolean isHeading()
	{
		return mbHeading;
	}
	
	public boolean isAccruedIntTotal()
	{
		return mbAccruedIntTotal;
	}
	
	public boolean isCashAsset()
	{
		return mbCashAsset;
	}
	
	public boolean isBond()
	{
		return mbBondAsset;
	}
	
	/**
	 * Returns the same field as getAssetGroupName; a heading row keeps its label in the group
	 * name.
	 */
	public String getHeading()
	{
		return msAssetGroupName;
	}
	
	/**
	 * A row counts as a holding unless it is flagged as heading or total, or its trimmed group
	 * name is exactly the untranslated "Other"; isOther is not consulted.
	 */
	public boolean isHolding()
	{
		return (!isHeading() && !isTotal() && !msAssetGroupName.trim().equals("Other"));
	}
	
	public String getHoldingUIDs()
	{
		return msHoldingUIDs;
	}
	
	public void setHoldingUIDs(String sHoldingUIDs)
	{
		msHoldingUIDs = sHoldingUIDs;
	}
	
	public void setTreeNode(DefaultMutableTreeNode oTreeNode)
	{
		moTreeNode = oTreeNode;
	}
	
	public DefaultMutableTreeNode getTreeNode()
	{
		return moTreeNode;
	}

	
	
	/**
	 * Tree parent kept by addSubItem and removeSubItem; null for a root row.
	 */
	private ReBalanceLineImpl moParent = null;
	public LineItem getParent() 
	{
		return moParent;
	}
	
	// Detaches this line from its current parent before linking the new one
	private void setParent(ReBalanceLineImpl oParent)
	{
		// moParent is cleared before removeSubItem runs, so the setParent(null) that removeSubItem
		// calls back finds no old parent and returns without a second removal.
		ReBalanceLineImpl oOldParent = moParent;
		moParent = null;
		if(oOldParent != null)
		{
			oOldParent.removeSubItem(this);
		}
		moParent = oParent;
	}

	
	/**
	 * Created on the first addSubItem; null means the row has never had children, and
	 * getSubItemCount reports 0.
	 */
	private List moSubItems = null;
	public int getSubItemCount() 
	{
		if(moSubItems == null)
		{
			return 0;
		}
		return moSubItems.size();
	}

	
	/**
	 * Returns null when the list was never created; once it exists, an index outside 0..count-1
	 * throws IndexOutOfBoundsException from ArrayList.get.
	 */
	public LineItem getSubItem(int iIndex) 
	{
		ReBalanceLineImpl oResult = null;
		if(moSubItems != null) // precaution
		{
			oResult = (ReBalanceLineImpl)moSubItems.get(iIndex);
		}
		return oResult;
	}

	
	/**
	 * The child is appended before setParent runs. If it already belongs to this same row, the
	 * list briefly holds it twice and setParent removes the first copy, so [A, B] becomes [B, A]:
	 * the child ends up once, at the end.
	 */
	public void addSubItem(ReBalanceLineImpl oItem) 
	{
		if(moSubItems == null)
		{
			moSubItems = new ArrayList();
		}
		moSubItems.add(oItem);
		oItem.setParent(this);
	}

	/**
	 * The parent link is cleared only when the item was actually in this row's list; if the item
	 * was absent, nothing changes.
	 */
	private void removeSubItem(ReBalanceLineImpl oItem)
	{
		if(moSubItems == null)
		{
			return;
		}
		if(moSubItems.remove(oItem))
		{
			oItem.setParent(null);
		}
	}	
	
	public void setIsChildOfOther(boolean bIsChildOfOther)
	{
		mbIsChildOfOther = bIsChildOfOther;
	}
	
	public boolean isChildOfOther()
	{
		return mbIsChildOfOther;
	}
	
	public boolean isOther()
	{
		return mbOther;
	}
	
	public void setIsOther(boolean bOther)
	{
		mbOther = bOther;
	}

	public String getAssetGroup()
	{
		return msAssetGroup;
	}


	public void setAssetGroup(String sAssetGroup)
	{
		msAssetGroup = sAssetGroup;
	}

	public void setExchangeCode(String sExchangeCode)
	{
		msExchangeCode = sExchangeCode;
	}



	public String getExchangeCode()
	{
		return msExchangeCode;
	}


	public void setUnitPrice(double dUnitPrice)
	{
		mdUnitPrice = dUnitPrice;
	}
	
	public double getUnitPrice()
	{
		return mdUnitPrice;
	}

	
	public void setShowSuggestedOrder(boolean bShowSuggestedOrder)
	{
		mbShowSuggestedOrder = bShowSuggestedOrder;
	}
	
	public boolean showSuggestedOrder()
	{
		return mbShowSuggestedOrder;
	}
	
	public void setParentReBalanceLine(ReBalanceLine oParentReBalanceLine)
	{
		moParentRebalanceLine = oParentReBalanceLine;
	}
	
	public ReBalanceLine getParentReBalanceLine()
	{
		return moParentRebalanceLine;
	}
	
	public void setCurrencyCode(String sCurrencyCode)
	{
		msCurrencyCode = sCurrencyCode;
	}
	
	public String getCurrencyCode()
	{
		return msCurrencyCode;
	}
	public void setAssetGroupCode(String sAssetGroupCode)
	{
		msAssetGroupCode = sAssetGroupCode;
	}
	
	
	public String getAssetGroupCode()
	{
		return msAssetGroupCode;
	}
	
	public void setIndustryCode(String sIndustryCode)
	{
		msIndustryCode = sIndustryCode;
	}


	public String getIndustryCode()
	{
		return msIndustryCode;
	}

	public void setCountryCode(String sCountryCode)
	{
		msCountryCode = sCountryCode;
	}
	
	public String getCountryCode()
	{
		return msCountryCode;
	}
	
	public void setOtherReBalanceLine(ReBalanceLine oOtherReBalanceLine)
	{
		moOtherReBalanceLine = oOtherReBalanceLine;
	}
	
	public ReBalanceLine getOtherReBalanceLine()
	{
		return moOtherReBalanceLine;
	}
	
	public void setHoldingMktValue(String sHoldingMktValue)
	{
		msHoldingMktValue = sHoldingMktValue;
	}
	
	public String getHoldingMktValue()
	{
		return msHoldingMktValue;
	}
	
	public void setHoldingCost(String sHoldingCost)
	{
		msHoldingCost = sHoldingCost;
	}
	
	public String getHoldingCost()
	{
		return msHoldingCost;
	}

	public Currency getValuationCurrency() 
	{
		return moValuationCurrency;
	}


	public void setValuationCurrency(Currency oValuationCurrency) 
	{
		moValuationCurrency = oValuationCurrency;
	}


	public String getModelValue() 
	{
		return msModelValue;
	}


	public void setModelValue(String sModelValue) 
	{
		msModelValue = sModelValue;
	}
	
	public String getAccount() 
	{
		return msAccount;
	}

	
	public void setAccount(String sAccount)
	{
		msAccount = sAccount;
	}	
	
	public String getInfoNoteCode() 
	{
		return msInfoNoteCode;
	}

	public void setInfoNoteCode(String sInfoNoteCode) 
	{
		msInfoNoteCode = sInfoNoteCode;
	}


	//ref-data
	public String getExchange() 
	{
		return msExchange;
	}
	
	public void setExchange(String sExchange)
	{
		msExchange = sExchange;
	}

	public String getAssetCode() 
	{
		return msAssetCode;
	}
	
	public void setAssetCode(String sAssetCode)
	{
		msAssetCode = sAssetCode;
	}

	public String getAssetName() 
	{
		return msAssetName;
	}	
	
	public void setAssetName(String sAssetName)
	{
		msAssetName = sAssetName;
	}

	public void setAssetLongName(String sAssetLongName) 
	{
		msAssetLongName = sAssetLongName;
	}

	public String getAssetLongName() 
	{
		return msAssetLongName;
	}
	
	public void setISIN(String sISIN)
	{
		msISIN = sISIN;
	}
	
	public String getISIN()
	{
		return msISIN;
	}
		
	
	public void setExchangeRate(String sExchangeRate)
	{
		msExchangeRate = sExchangeRate;
	}
	
	public String getExchangeRate()
	{
		return msExchangeRate;
	}
	
	private String msExchangeRateSource = "";
	
	public void setExchangeRateSource(String sExchangeRateSource)
	{
		msExchangeRateSource = sExchangeRateSource;
	}
	
	public String getExchangeRateSource()
	{
		return msExchangeRateSource;
	}
	
	
	public void setExchangeRateDate(String sExchangeRateDate)
	{
		msExchangeRateDate = sExchangeRateDate;
	}
	
	public String getExchangeRateDate()
	{
		return msExchangeRateDate;
	}

	
	public String getCcy() 
	{
		return msCcy;
	}


	public void setCcy(String sCcy) 
	{
		msCcy = sCcy;
	}
	
	//end ref-data
	
	//accrued interest
	public void setAccruedInterest(String sAccruedInterest) 
	{
		msAccruedInterest = sAccruedInterest;
	}

	public String getAccruedInterest()
	{
		return msAccruedInterest;
	}
	
	public void setAccruedInterestVal(String sAccruedInterestVal) 
	{
		msAccruedInterestVal = sAccruedInterestVal;
	}
	
	public String getAccruedInterestVal()
	{
		return msAccruedInterestVal;
	}

	public void setAccruedInterestInd(String sAccruedInterestInd) 
	{
		msAccruedInterestInd = sAccruedInterestInd;
	}
	
	public String getAccruedInterestInd()
	{
		return msAccruedInterestInd;
	}

	public void setAICalcMethod(String sAICalcMethod)
	{
		msAICalcMethod = sAICalcMethod;
	}
	
	public String getAICalcMethod()
	{
		return msAICalcMethod;
	}

	public void setAIInterestRate(String sAIInterestRate)
	{
		msAIInterestRate = sAIInterestRate;
	}
	public String getAIInterestRate()
	{
		return msAIInterestRate;
	}	

	public void setAIPaymentFreq(String sAIPaymentFreq)
	{
		msAIPaymentFreq = sAIPaymentFreq;
	}
	
	public String getAIPaymentFreq()
	{
		return msAIPaymentFreq;
	}

	public void setAIPaymentCcy(String sAIPaymentCcy)
	{
		msAIPaymentCcy = sAIPaymentCcy;
	}
	public String getAIPaymentCcy()
	{
		return msAIPaymentCcy;
	}	
	
	public void setAIValuationCcy(String sAIValuationCcy)
	{
		msAIValuationCcy = sAIValuationCcy;
	}
	
	public String getAIValuationCcy()
	{
		return msAIValuationCcy;
	}
		
	public void setAIPaymentDate(String sAIPaymentDate)
	{
		msAIPaymentDate = sAIPaymentDate;
	}
	public String getAIPaymentDate()
	{
		return msAIPaymentDate;
	}
		
	public void setAINoOfInterestDays(String sAINoOfInterestDays)
	{
		msAINoOfInterestDays = sAINoOfInterestDays;
	}
		
	public String getAINoOfInterestDays()
	{
		return msAINoOfInterestDays;
	}
	
	private String msAILastPaymentDate = "";
	
	public void setAILastPaymentDate(String sAILastPaymentDate)
	{
		msAILastPaymentDate = sAILastPaymentDate;
	}
	
	public String getAILastPaymentDate()
	{
		return msAILastPaymentDate;
	}
	
	
		
	public void setAINextPaymentDate(String sAINextPaymentDate)
	{
		msAINextPaymentDate = sAINextPaymentDate;
	}
	
	public String getAINextPaymentDate()
	{
		return msAINextPaymentDate;
	}
	//end accrued interest

	public boolean isAccruedInterest()
	{
		// Tested against the asset code, not the accrued-interest total flag, so an
		// accrued-interest total row need not match here.
		return msAssetCode.equals("Acr Int");
	}

	/**
	 * Asset code "ABC" with exchange "X" gives "ABC:X" when bDisplayExCode is true. With the flag
	 * false or an empty exchange it gives "ABC", and an empty asset code gives "" whatever the
	 * flag.
	 */
	public String getSymbolCode(boolean bDisplayExCode)
	{
		String oResult = "";
		if(bDisplayExCode && !msAssetCode.equals("") && !msExchange.equals(""))
		{
			oResult = msAssetCode + ":" + msExchange;
		}
		else if(!msAssetCode.equals(""))
		{
			oResult = msAssetCode;
		}
		return oResult;
	}

	/**
	 * Model "10" and actual "13" give a difference of 3, which is over weight at sensitivity 2 but
	 * not at 3, because the test is strict. A zero model percentage counts as not over weight
	 * unless the row is a non-model holding.
	 */
	public boolean isOverWeight(double dSensitivity) {
		double dStrategyPercentage = M2Formatter.parseNumber(msModelPercentage);
		double dHoldingPercentage = M2Formatter.parseNumber(msActualHoldingPercentage);
		double dDiff = dHoldingPercentage - dStrategyPercentage;
		boolean bIsOverWeight = false;
		
			if (dStrategyPercentage != 0)
			{
				if( (dDiff > dSensitivity))
				{
					bIsOverWeight = true;
				}
			}
			
			// Holdings outside the model are judged on the difference alone
			if(isNonModelHoldings()){
				// This replaces the earlier result, so for a non-model row with model 0 and actual
				// 5 at sensitivity 2, the difference of 5 makes it over weight.
				bIsOverWeight = dDiff > dSensitivity;
			}
		return bIsOverWeight;
	}

	/**
	 * This mirrors isOverWeight with the sign flipped. Model "10" and actual "7" give a difference
	 * of -3, which is below -2, so the row is under weight at sensitivity 2.
	 */
	public boolean isUnderWeight(double dSensitivity) {
		double dStrategyPercentage = M2Formatter.parseNumber(msModelPercentage);
		double dHoldingPercentage = M2Formatter.parseNumber(msActualHoldingPercentage);
		double dDiff = dHoldingPercentage - dStrategyPercentage;
		boolean bIsUnderWeight = false;
		
		
			if (dStrategyPercentage != 0)
			{
			if ((dDiff < -dSensitivity) )
				{
					bIsUnderWeight = true;
				}	
			}
			
			// Holdings outside the model are judged on the difference alone
			if(isNonModelHoldings()){
				// For a non-model row the zero-model guard above is overridden, so only the
				// difference against the negated sensitivity decides the result.
				bIsUnderWeight = dDiff < -dSensitivity;
			}
		return bIsUnderWeight;
	}
	
	
	// Translated group name of lines created for assets not in the strategy
	private final String NON_STRATEGY = translate("LAB0877");
	/**
	 * Only the group name is trimmed; the label must match exactly, case included, the translation
	 * read when this object was created.
	 */
	public boolean isNonModelHoldings(){
		return getAssetGroupName().trim().equals(NON_STRATEGY);
	}

	
	
	/**
	 * Lets the NON_STRATEGY field initializer look up the label once per instance, before any
	 * constructor body runs.
	 */
	private String translate(String sIdentifier){
		return Translator.translate(sIdentifier);
	}
	


	public String getSector() {
		return msSector;
	}



	public void setSector(String msSector) {
		this.msSector = msSector;
	} 

	
	/**
	 * These three values are plain doubles and read as 0.0 until set; nothing in this class
	 * derives them from the string fields.
	 */
	private double annualIncome;
	private double yield;
	private double marketPrice;
	
	public double getAnnualIncome() {
		return annualIncome;
	}

	public void setAnnualIncome(double annualIncome) {
		this.annualIncome = annualIncome;
	}

	public double getYield() {
		return yield;
	}

	public void setYield(double yield) {
		this.yield = yield;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	/**
	 * Set independently of the sub-item list, so a row can report isParent with no children, or
	 * have children without it.
	 */
	private boolean mbIsParent = false;
	private double faceValue;
	/**
	 * Stays null until setMaturityDate is called. The getter and setter pass the same Date object
	 * through, so changes made to it by a caller are seen by this row.
	 */
	private Date maturityDate;

	public boolean isParent() {
		return mbIsParent;
	}

	public void setIsParent(boolean bIsParent) {
		this.mbIsParent = bIsParent;
	}

	public double getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(double faceValue) {
		this.faceValue = faceValue;
	}

	public Date getMaturityDate() {
		return maturityDate;
	}

	public void setMaturityDate(Date maturityDate) {
		this.maturityDate = maturityDate;
	}
    
}
