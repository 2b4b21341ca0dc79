/*
 * Holds the outcome of one performance search as a flat value object: an ordered list of per-line
 * results plus many portfolio-level figures kept as strings, with a few flags and day counts.
 * Callers fill it through the setters and read it back through the PerformanceSearchResult
 * getters. No method computes, parses or checks a value, so each getter returns exactly what was
 * last set, or the starting value. Most string figures start as empty strings. A group of fields
 * starts as null: the imbalance, income-taken-directly, net-flow, net-movement and unreconciled
 * figures, plus every field the constructor never touches.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared final, so it cannot be subclassed; none of its state is guarded by a lock.
 */
public final class PerformanceSearchResultImpl
  implements PerformanceSearchResult
{

  /**
   * Field initializers run before this body, so the values assigned here are the ones a new
   * instance starts with. A reader gets an empty string rather than null for every figure set to
   * "" here. Null must still be handled for the handful of figures assigned null.
   */
  public PerformanceSearchResultImpl()
  {
    // Raw list holding whatever addPerformanceLine appends, in insertion order; it is only ever
    // reached element by element.
    moPerformanceLines = new ArrayList();
    msOpeningValue = "";
    msContributions = "";
    msWithdrawals = "";
    msAdjusted = "";
    msClosingValue = "";
    msReturnForPeriod = "";
    msInterestIncome = "";
    msDividendIncome = "";
    msRealisedLosses = "";
    msRealisedProfitApportioned = "";
    msUnrealisedLosses = "";
    msTotalReturn = "";
    msPerformanceForPeriod = "";
    msAnnualised = "";
    msOpeningTotal = "";
    msContributedTotal = "";
    msWithdrawnTotal = "";
    msClosingTotal = "";
    msIncomeTotal = "";
    msReturnTotal = "";
    msPercentTotal = "";
    msTWRPercentTotal = "";
    msTWRAnnualised = "";
    msNetTradingTotal = "";
    msAccruedInterestTotal = "";
    msTWR_BMV = "";
    msTWR_EMV = "";
    msTWR_C = "";
    msTWR_I = "";
    msTWR_DWC = "";
    msValuationCcy = "";
    msFXGainLoss = "";
    // The FX-adjusted flag starts false and changes only through setIsFXAdjusted.
    mbIsFXAdjusted = false;
    msFinanceFees = "";
    // These null starts override nothing, because the field initializers further down also give
    // null; code reading them must cope with null until the matching setter runs.
    imbalance = null;
    imbalanceTotal = null;
    incomeTakenDirectly = null;
    netCapitalFlows = null;
    netMovements = null;
    cashAccountCount = 0;
    unreconciled = null;
    // Both flags start true, so a result reports its return as applicable and the search as full
    // unless a caller clears them.
    returnIsApplicable = true;
    fullPerformanceSearch = true;
    marketBenchmarkName1 = "";
    marketBenchmarkValue1 = "";
    marketBenchmarkName2 = "";
    marketBenchmarkValue2 = "";
  }

  /**
   * Valid indices for getPerformanceLine run from 0 to this count minus one; an empty result gives
   * 0.
   */
  public int getPerformanceLineCount()
  {
    return moPerformanceLines.size();
  }

  /**
   * The index goes straight to the list, so a value outside 0 to count-1 throws
   * IndexOutOfBoundsException. The cast relies on every added element being a PerformanceLine.
   */
  public PerformanceLine getPerformanceLine(int iIndex)
  {
    return (PerformanceLine)moPerformanceLines.get(iIndex);
  }

  /**
   * Appends with no null or duplicate check; the same line added twice appears twice and is
   * counted twice by getPerformanceLineCount.
   */
  public void addPerformanceLine(PerformanceLineImpl oPerformanceLine)
  {
    moPerformanceLines.add(oPerformanceLine);
  }

  public String getOpeningValue()
  {
    return msOpeningValue;
  }

  public void setOpeningValue(String sOpeningValue)
  {
    // Like every setter here, this stores the reference as given, null included, replacing the
    // empty-string default.
    msOpeningValue = sOpeningValue;
  }

  public String getContributions()
  {
    return msContributions;
  }

  public void setContributions(String sContributions)
  {
    msContributions = sContributions;
  }

  public String getWithdrawals()
  {
    return msWithdrawals;
  }

  public void setWithdrawals(String sWithdrawals)
  {
    msWithdrawals = sWithdrawals;
  }

  public String getAdjusted()
  {
    return msAdjusted;
  }

  public void setAdjusted(String sAdjusted)
  {
    msAdjusted = sAdjusted;
  }

  public String getClosingValue()
  {
    return msClosingValue;
  }

  public void setClosingValue(String sClosingValue)
  {
    msClosingValue = sClosingValue;
  }

  public String getReturnForPeriod()
  {
    return msReturnForPeriod;
  }

  public void setReturnForPeriod(String sReturnForPeriod)
  {
    msReturnForPeriod = sReturnForPeriod;
  }

  public String getInterestIncome()
  {
    return msInterestIncome;
  }

  public void setInterestIncome(String sInterestIncome)
  {
    msInterestIncome = sInterestIncome;
  }

  public String getDividendIncome()
  {
    return msDividendIncome;
  }

  public void setDividendIncome(String sDividendIncome)
  {
    msDividendIncome = sDividendIncome;
  }

  public String getRealisedLosses()
  {
    return msRealisedLosses;
  }

  public String getRealisedProfitApportioned() {
	  return msRealisedProfitApportioned;
  }
  
  public void setRealisedProfitApportioned(String value) {
	  msRealisedProfitApportioned = value;
  }
  
  public void setRealisedLosses(String sRealisedLosses)
  {
    msRealisedLosses = sRealisedLosses;
  }

  public String getUnrealisedLosses()
  {
    return msUnrealisedLosses;
  }

  public void setUnrealisedLosses(String sUnrealisedLosses)
  {
    msUnrealisedLosses = sUnrealisedLosses;
  }

  public String getTotalReturn()
  {
    return msTotalReturn;
  }

  public void setTotalReturn(String sTotalReturn)
  {
    msTotalReturn = sTotalReturn;
  }

  public String getPerformanceForPeriod()
  {
    return msPerformanceForPeriod;
  }

  public void setPerformanceForPeriod(String sPerformanceForPeriod)
  {
    msPerformanceForPeriod = sPerformanceForPeriod;
  }

  public String getAnnualised()
  {
    return msAnnualised;
  }

  public void setAnnualised(String sAnnualised)
  {
    msAnnualised = sAnnualised;
  }

  public String getOpeningTotal()
  {
    return msOpeningTotal;
  }

  public void setOpeningTotal(String sOpeningTotal)
  {
    msOpeningTotal = sOpeningTotal;
  }

  public String getContributedTotal()
  {
    return msContributedTotal;
  }

  public void setContributedTotal(String sContributedTotal)
  {
    msContributedTotal = sContributedTotal;
  }

  public String getWithdrawnTotal()
  {
    return msWithdrawnTotal;
  }

  public void setWithdrawnTotal(String sWithdrawnTotal)
  {
    msWithdrawnTotal = sWithdrawnTotal;
  }

  public String getClosingTotal()
  {
    return msClosingTotal;
  }

  public void setClosingTotal(String sClosingTotal)
  {
    msClosingTotal = sClosingTotal;
  }

  public String getIncomeTotal()
  {
    return msIncomeTotal;
  }

  public void setIncomeTotal(String sIncomeTotal)
  {
    msIncomeTotal = sIncomeTotal;
  }

  public String getReturnTotal()
  {
    return msReturnTotal;
  }

  public void setReturnTotal(String sReturnTotal)
  {
    msReturnTotal = sReturnTotal;
  }

  public String getPercentTotal()
  {
    return msPercentTotal;
  }

  public void setPercentTotal(String sPercentTotal)
  {
    msPercentTotal = sPercentTotal;
  }

  /**
   * Read counterpart of setIsFXAdjusted; the two names differ in the case of FX, so a search for
   * one spelling will not find the other.
   */
  public boolean isFxAdjusted()
  {
	 return mbIsFXAdjusted; 
  }
  
  public String getTWRPercentTotal()
  {
    return msTWRPercentTotal;
  }

  public void setTWRPercentTotal(String sTWRPercentTotal)
  {
    msTWRPercentTotal = sTWRPercentTotal;
  }

  public String getTWRAnnualised()
  {
    return msTWRAnnualised;
  }

  public void setTWRAnnualised(String sTWRAnnualised)
  {
    msTWRAnnualised = sTWRAnnualised;
  }

  public String getNetTradingTotal()
  {
    return msNetTradingTotal;
  }

  public void setNetTradingTotal(String sNetTradingTotal)
  {
    msNetTradingTotal = sNetTradingTotal;
  }

  public String getAccruedInterestTotal()
  {
    return msAccruedInterestTotal;
  }

  public void setAccruedInterestTotal(String sAccruedInterestTotal)
  {
    msAccruedInterestTotal = sAccruedInterestTotal;
  }

  public String getTWR_BMV()
  {
    return msTWR_BMV;
  }

  public void setTWR_BMV(String sTWR_BMV)
  {
    msTWR_BMV = sTWR_BMV;
  }

  public String getTWR_EMV()
  {
    return msTWR_EMV;
  }

  public void setTWR_EMV(String sTWR_EMV)
  {
    msTWR_EMV = sTWR_EMV;
  }

  public String getTWR_C()
  {
    return msTWR_C;
  }

  public void setTWR_C(String sTWR_C)
  {
    msTWR_C = sTWR_C;
  }

  public String getTWR_I()
  {
    return msTWR_I;
  }

  public void setTWR_I(String sTWR_I)
  {
    msTWR_I = sTWR_I;
  }

  public String getTWR_DWC()
  {
    return msTWR_DWC;
  }

  public void setTWR_DWC(String sTWR_DWC)
  {
    msTWR_DWC = sTWR_DWC;
  }

  public String getValuationCcy()
  {
    return msValuationCcy;
  }

  public void setValuationCcy(String sValuationCcy)
  {
    msValuationCcy = sValuationCcy;
  }

  public String getFXGainLoss()
  {
    return msFXGainLoss;
  }

  public void setFXGainLoss(String sFXGainLoss)
  {
    msFXGainLoss = sFXGainLoss;
  }

  /**
   * Sets the flag that isFxAdjusted returns; it has no effect on msFXGainLoss or any other figure.
   */
  public void setIsFXAdjusted (boolean bIsFXAdjusted) {
	  mbIsFXAdjusted = bIsFXAdjusted;
  }
  
  /**
   * Per-line results in the order added; this object owns the list and never hands it out whole.
   */
  private List moPerformanceLines;
  private String msOpeningValue;
  private String msContributions;
  private String msWithdrawals;
  private String msAdjusted;
  private String msClosingValue;
  private String msReturnForPeriod;
  private String msInterestIncome;
  private String msDividendIncome;
  private String msRealisedLosses;
  private String msRealisedProfitApportioned;
  private String msUnrealisedLosses;
  private String msTotalReturn;
  private String msPerformanceForPeriod;
  private String msAnnualised;
  private String msOpeningTotal;
  private String msContributedTotal;
  private String msWithdrawnTotal;
  private String msClosingTotal;
  private String msIncomeTotal;
  private String msReturnTotal;
  private String msPercentTotal;
  private String msTWRPercentTotal;
  private String msTWRAnnualised;
  private String msNetTradingTotal;
  private String msAccruedInterestTotal;
  private String msTWR_BMV;
  private String msTWR_EMV;
  private String msTWR_C;
  private String msTWR_I;
  private String msTWR_DWC;
  private String msValuationCcy;
  private String msFXGainLoss;
  private boolean mbIsFXAdjusted;
  /**
   * Given the empty string both here and in the constructor; the constructor runs later, and both
   * assignments agree.
   */
  private String msFinanceFees = "";
public void setFinanceFees(String financeFees){
	
	msFinanceFees = financeFees;
	}
public String getFinanceFees(){

	return msFinanceFees;
}
/**
 * These four fields are not assigned in the constructor, so their getters return null until the
 * setters are called. The same holds for startDate, endDate, priorAccruedAdjustment, unknown and
 * adjustReceivedIncome.
 */
private String returnCapitalFlows;
private String returnReturnComponents;
private String other;
private String unrealisedProfitEndDate;

public String getReturnCapitalFlows() {
	return returnCapitalFlows;
}
public void setReturnCapitalFlows(String returnCapitalFlows) {
	this.returnCapitalFlows = returnCapitalFlows;
}
public String getReturnReturnComponents() {
	return returnReturnComponents;
}
public void setReturnReturnComponents(String returnReturnComponents) {
	this.returnReturnComponents = returnReturnComponents;
}
public String getOther() {
	return other;
}
public void setOther(String other) {
	this.other = other;
}
public String getUnrealisedProfitEndDate() {
	return unrealisedProfitEndDate;
}
public void setUnrealisedProfitEndDate(String unrealisedProfitEndDate) {
	this.unrealisedProfitEndDate = unrealisedProfitEndDate;
}
  /**
   * getImbalance returns null until setImbalance runs; the total has its own accessors further
   * down.
   */
  private String imbalance = null;
  public String getImbalance() {
  	return imbalance;
  }
  public void setImbalance (String value) {
  	imbalance = value;
  }
  /**
   * Kept separately from imbalance; its getter and setter appear after the unreconciled accessors.
   */
  private String imbalanceTotal = null;

private  String incomeTakenDirectly = null;
public String getIncomeTakenDirectly(){
	return 	incomeTakenDirectly	;
}
public void setIncomeTakenDirectly(String incomeTakenDirectly){
	this.incomeTakenDirectly = incomeTakenDirectly;
}

	private String netCapitalFlows = null;
	
	public String getNetCapitalFlows(){
		return netCapitalFlows;
	}
	
	public void setNetCapitalFlows(String netCapitalFlows){
		this.netCapitalFlows = netCapitalFlows;
	}

	private String netMovements = null;
	
	public String getNetMovements(){
		return netMovements;
	}
	
	public void setNetMovements(String netMovements){
		this.netMovements= netMovements;
	}
	
	/**
	 * Period bounds are stored as plain strings with no ordering check between start and end.
	 */
	private String startDate ;
	
	private String endDate;	
	
	public String getStartDate(){
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;		
	}
	
	public String getEndDate(){
		return endDate;
	}
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * Starts at 0; setCashAccountCount stores any int, negative values included.
	 */
	private int cashAccountCount = 0;
	private String unreconciled = null;
	public String getUnreconciled() {
		return unreconciled;
	}
	public void setUnreconciled(String unreconciled) {
		this.unreconciled = unreconciled;
	}
	public String getImbalanceTotal() {
		return imbalanceTotal;
	}
	public void setImbalanceTotal(String imbalanceTotal) {
		this.imbalanceTotal = imbalanceTotal;
	}


	public void setPriorAccruedAdjustment(String adjustment) {
		this.priorAccruedAdjustment = adjustment;
		
	}

	private String priorAccruedAdjustment;

	public String getPriorAccruedAdjustment() {
		return priorAccruedAdjustment;
	}
	
	private String unknown;
	
	public String getUnknown(){
		return unknown;
	}
	
	public void setUnknown(String unknown){
		this.unknown=unknown;
	}

	private String adjustReceivedIncome;
	
	public String getAdjustReceivedIncome(){
		return adjustReceivedIncome;
	}
	
	public void setAdjustReceivedIncome(String adjustReceivedIncome){
		this.adjustReceivedIncome=adjustReceivedIncome;
	}
	
	/**
	 * The getter shares this field's name, which Java allows because fields and methods live in
	 * separate namespaces. That is why it reads returnIsApplicable() with no "is" prefix.
	 */
	private boolean returnIsApplicable = true;
	
	public boolean returnIsApplicable(){
		return returnIsApplicable;
	}
	public void setReturnIsApplicable(boolean isApplicable){
		returnIsApplicable = isApplicable;
	}
	
	private boolean fullPerformanceSearch = true;
	
	public boolean isFullPerformanceSearch(){
		return fullPerformanceSearch;
	}
	
	public void setFullPerformanceSearch(boolean fullPerformanceSearch){
		this.fullPerformanceSearch = fullPerformanceSearch;
	}
	
	/**
	 * Not set in the constructor, so it is 0 until set. This count and daysInPeriodCount are
	 * stored as given, with no check of one against the other.
	 */
	private int annualisedPeriodDayCount;
	
	public void setAnnualisedPeriodDayCount(int annualisedPeriodDayCount){
		this.annualisedPeriodDayCount = annualisedPeriodDayCount;
	}
	
	public int getAnnualisedPeriodDayCount(){
		return annualisedPeriodDayCount;
	}
	
	private int daysInPeriodCount;
	
	public int getDaysInPeriodCount(){
		return daysInPeriodCount;
	}
	
	public void setDaysInPeriodCount(int daysInPeriodCount){
		this.daysInPeriodCount = daysInPeriodCount;
	}
	
	public int getCashAccountCount() {
		return cashAccountCount;
	}
	public void setCashAccountCount(int cashAccountCount) {
		this.cashAccountCount = cashAccountCount;
	}
	
	/**
	 * Two benchmark name/value pairs, each starting as an empty string. Only the digit in the
	 * field name links a name to its value; nothing in the code ties them together.
	 */
	private String marketBenchmarkName1 = "";
	public String getMarketBenchmarkName1() {
		return marketBenchmarkName1;
	}
	public void setMarketBenchmarkName1(String marketBenchmarkName1) {
		this.marketBenchmarkName1 = marketBenchmarkName1;
	}
	
	private String marketBenchmarkValue1 = "";
	public String getMarketBenchmarkValue1() {
		return marketBenchmarkValue1;
	}
	public void setMarketBenchmarkValue1(String marketBenchmarkValue1) {
		this.marketBenchmarkValue1 = marketBenchmarkValue1;
	}
	
	private String marketBenchmarkName2 = "";
	public String getMarketBenchmarkName2() {
		return marketBenchmarkName2;
	}
	public void setMarketBenchmarkName2(String marketBenchmarkName2) {
		this.marketBenchmarkName2 = marketBenchmarkName2;
	}

	private String marketBenchmarkValue2 = "";
	public String getMarketBenchmarkValue2() {
		return marketBenchmarkValue2;
	}
	public void setMarketBenchmarkValue2(String marketBenchmarkValue2) {
		this.marketBenchmarkValue2 = marketBenchmarkValue2;
	}
}
