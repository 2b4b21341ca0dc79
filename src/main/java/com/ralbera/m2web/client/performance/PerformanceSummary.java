/*
 * Carries one reporting period's performance summary as JAXB-bindable, Serializable data: opening
 * and closing values and dates, cash flows, returns, reconciliation items, currency, benchmarks
 * and a return target. Almost every amount and percentage is held as a String, so values arrive
 * already formatted and no arithmetic happens here. Only returnTarget is a double,
 * numberOfReportDays an int and annualisedVisible a boolean. Each field has a public getter and
 * setter and no member derives one value from another, so callers must set each field themselves.
 * toString dumps only the opening, closing, cash flow and return fields, one labelled line each,
 * for logging.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PerformanceSummary implements Serializable {

	
	/**
	 * JAXB's default public-member access binds each public getter/setter pair like this one as an
	 * XML element of the root.
	 */
	public String getFxGain() {
				return fxGain;
			}

				public void setFxGain(String fxGain) {
				this.fxGain = fxGain;
			}



	
	/**
	 * Deprecated, so callers get a compiler warning, yet JAXB still binds the value and toString
	 * still prints it.
	 */
	@Deprecated
	public String getAdjustedValue() {
		return adjustedValue;
	}

	@Deprecated
	public void setAdjustedValue(String adjustedValue) {
		this.adjustedValue = adjustedValue;
	}

	/**
	 * The Date and its matching closingDateString are set separately, and nothing keeps them in
	 * step.
	 */
	public Date getClosingDate() {
		return closingDate;
	}

	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
	}

	public String getClosingValue() {
		return closingValue;
	}

	public void setClosingValue(String closingValue) {
		this.closingValue = closingValue;
	}

	public String getContributions() {
		return contributions;
	}

	public void setContributions(String contributions) {
		this.contributions = contributions;
	}

	/**
	 * Deprecated like adjustedValue, but still bound and still printed by toString.
	 */
	@Deprecated
	public String getNetTrading() {
		return netTrading;
	}

	@Deprecated
	public void setNetTrading(String netTrading) {
		this.netTrading = netTrading;
	}

	/**
	 * Kept apart from openingDateString; setting one leaves the other unchanged.
	 */
	public Date getOpeningDate() {
		return openingDate;
	}

	public void setOpeningDate(Date openingDate) {
		this.openingDate = openingDate;
	}

	public String getOpeningValue() {
		return openingValue;
	}

	public void setOpeningValue(String openingValue) {
		this.openingValue = openingValue;
	}

	public String getReturnForPeriod() {
		return returnForPeriod;
	}

	public void setReturnForPeriod(String returnForPeriod) {
		this.returnForPeriod = returnForPeriod;
	}

	public String getWithdrawals() {
		return withdrawals;
	}

	public void setWithdrawals(String withdrawals) {
		this.withdrawals = withdrawals;
	}
  /**
   * Stored exactly as given; no day weighting or cash flow calculation happens in this class.
   */
  public void setDayWeightedNetCashFlow(String data){
	  this.dayWeightedNetCashFlow=data;
  }
  public String getDayWeightedNetCashFlow(){
	  return dayWeightedNetCashFlow;
  }
  /**
   * Takes a preformatted percentage String; it is never parsed or checked here.
   */
  public void setDayWeightedTWRPercent(String data){
	  this.dayWeightedTWRPercent=data;
  }
  public String getDayWeightedTWRPercent(){
	  return dayWeightedTWRPercent;
  }
  
/**
 * The TWR figures and the annualisedPerformance and simplePercentTotal values sit in separate
 * fields, with no check that they agree.
 */
public String getTwrAnnualisedPerformance() {
	return twrAnnualisedPerformance;
}

public void setTwrAnnualisedPerformance(String twrAnnualisedPerformance) {
	this.twrAnnualisedPerformance = twrAnnualisedPerformance;
}

public String getTwrPercentTotal() {
	return twrPercentTotal;
}

public void setTwrPercentTotal(String twrPercentTotal) {
	this.twrPercentTotal = twrPercentTotal;
}

/**
 * Stored apart from returnForPeriod; both appear in toString under their own labels.
 */
public String getPerformanceForPeriod() {
	return performanceForPeriod;
}

public void setPerformanceForPeriod(String performanceForPeriod) {
	this.performanceForPeriod = performanceForPeriod;
}

/**
 * Parameter named val; it is assigned without any check, so null or an empty String passes
 * through.
 */
public void setSimplePercentTotal(String val){
	this.simplePercentTotal=val;
}
public String getSimplePercentTotal(){
	return simplePercentTotal;
}



/**
 * Uses the explicit this prefix like the other setters; the getter below returns the field
 * unchanged.
 */
public void setAnnualisedPerformance(String val){
	this.annualisedPerformance=val;
}
public String getAnnualisedPerformance(){
	return this.annualisedPerformance;
}

/**
 * Fields sit after the accessors; their textual position has no effect on how the accessors work.
 */
private String openingValue;
private Date openingDate;
/**
 * The String form of the opening date, held apart from the Date field.
 */
private String openingDateString;
private String contributions;
private String withdrawals;
private String netTrading;
private String adjustedValue; 

private String closingValue;
private Date closingDate;
private String closingDateString;
private String returnForPeriod;

private String fxGain;


private String dayWeightedNetCashFlow;
private String dayWeightedTWRPercent;
private String twrAnnualisedPerformance;


private String twrPercentTotal;
private String performanceForPeriod;
private String simplePercentTotal;

private String annualisedPerformance;


/**
 * From here down, the reconciliation, currency and benchmark fields never appear in toString
 * output.
 */
private String netCapitalFlows;
  
private String financingAndFees;
 
private String balancingItems;
 
private String incomeTakenDirectly;
 
private String receivedIncomeExcluded;
  
private String buySellAccrualsExcluded;
 
private String unreconciledCapitalFlows;
 
private String imbalance;
 
/**
 * The int defaults to 0 until a caller sets it.
 */
private int numberOfReportDays;
 
/**
 * The boolean defaults to false, and nothing in this class sets it from the period length.
 */
private boolean annualisedVisible;
 
private String valuationCcyCode;
 
private String valuationCcyName;
  
/**
 * Benchmark names and values come in parallel pairs (1 and 2), and nothing ties a name to its
 * value.
 */
private String marketBenchmarkName1;
 
private String marketBenchmarkValue1;
   
private String marketBenchmarkName2;
  
private String marketBenchmarkValue2;	

/**
 * The only double in the summary, defaulting to 0.0 and left out of toString.
 */
private double returnTarget;


	/**
	 * Output starts with no leading newline, and every later label begins with \n, so the text has
	 * no trailing newline.
	 */
	@Override
	public String toString() {
		
		// StringBuffer.append writes the text "null" for any field that is unset rather than
		// throwing.
		StringBuffer result=new StringBuffer();
		result.append("opening value : ");
		result.append(openingValue);
		
		result.append("\nopening date : ");
		// A Date is appended through Date.toString, so it shows in the JVM's default time zone
		// rather than as openingDateString.
		result.append(openingDate);
		
		result.append("\ncontributions : ");
		result.append(contributions);		
		
		result.append("\nwithdrawals : ");
		result.append(withdrawals);
		
		result.append("\nnet trading : ");
		result.append(netTrading);
		
		result.append("\nadjusted val : ");
		result.append(adjustedValue); 
		
		result.append("\nclosing value : ");
		result.append(closingValue);
				
		result.append("\nclosing date : ");
		result.append(closingDate);
		
		result.append("\nreturn for period : ");
		result.append(returnForPeriod);
				
		result.append("\nfx gain : ");
		result.append(fxGain);
		
		     
		// Labels are lower case and spelled out in full, one line per field.
		result.append("\nday weighted net cash flow : ");
		result.append(dayWeightedNetCashFlow);
		
		result.append("\nday weighted twr percent : ");
		result.append(dayWeightedTWRPercent);
		
		result.append("\ntwr annualised performance : ");
		result.append(twrAnnualisedPerformance);
			
		
		result.append("\ntwr percent total : ");
		result.append(twrPercentTotal);
		
		result.append("\nperformance for period : ");
		result.append(performanceForPeriod);
			
		result.append("\nannualised performance : ");
		result.append(annualisedPerformance);
			
		result.append("\nsimple percent total : ");
		result.append(simplePercentTotal);
				
		// The result covers sixteen fields, ending with simple percent total.
		return result.toString();

	}
	public String getOpeningDateString() {
		return openingDateString;
	}
	public void setOpeningDateString(String openingDateString) {
		this.openingDateString = openingDateString;
	}
	public String getClosingDateString() {
		return closingDateString;
	}
	public void setClosingDateString(String closingDateString) {
		this.closingDateString = closingDateString;
	}
	public String getNetCapitalFlows() {
		return netCapitalFlows;
	}
	public void setNetCapitalFlows(String netCapitalFlows) {
		this.netCapitalFlows = netCapitalFlows;
	}
	public String getFinancingAndFees() {
		return financingAndFees;
	}
	public void setFinancingAndFees(String financingAndFees) {
		this.financingAndFees = financingAndFees;
	}
	public String getBalancingItems() {
		return balancingItems;
	}
	public void setBalancingItems(String balancingItems) {
		this.balancingItems = balancingItems;
	}
	public String getIncomeTakenDirectly() {
		return incomeTakenDirectly;
	}
	public void setIncomeTakenDirectly(String incomeTakenDirectly) {
		this.incomeTakenDirectly = incomeTakenDirectly;
	}
	public String getReceivedIncomeExcluded() {
		return receivedIncomeExcluded;
	}
	public void setReceivedIncomeExcluded(String receivedIncomeExcluded) {
		this.receivedIncomeExcluded = receivedIncomeExcluded;
	}
	public String getBuySellAccrualsExcluded() {
		return buySellAccrualsExcluded;
	}
	public void setBuySellAccrualsExcluded(String buySellAccrualsExcluded) {
		this.buySellAccrualsExcluded = buySellAccrualsExcluded;
	}
	public String getUnreconciledCapitalFlows() {
		return unreconciledCapitalFlows;
	}
	public void setUnreconciledCapitalFlows(String unreconciledCapitalFlows) {
		this.unreconciledCapitalFlows = unreconciledCapitalFlows;
	}
	public String getImbalance() {
		return imbalance;
	}
	public void setImbalance(String imbalance) {
		this.imbalance = imbalance;
	}
	public int getNumberOfReportDays() {
		return numberOfReportDays;
	}
	public void setNumberOfReportDays(int numberOfReportDays) {
		this.numberOfReportDays = numberOfReportDays;
	}
	/**
	 * Returns the stored flag as-is; visibility is decided by callers.
	 */
	public boolean isAnnualisedVisible() {
		return annualisedVisible;
	}
	public void setAnnualisedVisible(boolean annualisedVisible) {
		this.annualisedVisible = annualisedVisible;
	}
	public String getValuationCcyCode() {
		return valuationCcyCode;
	}
	public void setValuationCcyCode(String valuationCcyCode) {
		this.valuationCcyCode = valuationCcyCode;
	}
	public String getMarketBenchmarkName1() {
		return marketBenchmarkName1;
	}
	public void setMarketBenchmarkName1(String marketBenchmarkName1) {
		this.marketBenchmarkName1 = marketBenchmarkName1;
	}
	public String getMarketBenchmarkValue1() {
		return marketBenchmarkValue1;
	}
	public void setMarketBenchmarkValue1(String marketBenchmarkValue1) {
		this.marketBenchmarkValue1 = marketBenchmarkValue1;
	}
	public String getMarketBenchmarkName2() {
		return marketBenchmarkName2;
	}
	public void setMarketBenchmarkName2(String marketBenchmarkName2) {
		this.marketBenchmarkName2 = marketBenchmarkName2;
	}
	public String getMarketBenchmarkValue2() {
		return marketBenchmarkValue2;
	}
	public void setMarketBenchmarkValue2(String marketBenchmarkValue2) {
		this.marketBenchmarkValue2 = marketBenchmarkValue2;
	}
	/**
	 * Returns 0.0 when no target was ever set.
	 */
	public double getReturnTarget() {
		return returnTarget;
	}
	public void setReturnTarget(double returnTarget) {
		this.returnTarget = returnTarget;
	}
	public String getValuationCcyName() {
		return valuationCcyName;
	}
	public void setValuationCcyName(String valuationCcyName) {
		this.valuationCcyName = valuationCcyName;
	}
	


}
