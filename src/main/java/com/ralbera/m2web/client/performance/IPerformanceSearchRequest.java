/*
 * Declares the getter and setter pairs that a performance search request exposes: ids for asset,
 * account, currency, valuation currency, asset type, controller, manager, portfolio and groupings,
 * a start and end date, calculation flags, an income treatment code and several tokens. Code
 * written against this interface can read or fill a request without knowing the implementing
 * class. It declares no behaviour of its own; defaults, validation and how each value is used
 * belong to implementations.
 */
package com.ralbera.m2web.client.performance;

import java.util.Date;

public interface IPerformanceSearchRequest {

	/**
	 * Ids are boxed Long, so an implementation can hold null for any of them.
	 */
	public Long getAssetGroupId();

	public void setAssetGroupId(Long assetGroupId);
	
	public String getClientExtRef();

	public void setClientExtRef(String clientExtRef);

	public boolean isUseMarketPriceInsteadOfCost();

	public void setUseMarketPriceInsteadOfCost(boolean useMarketPriceInsteadOfCost);
	
	public boolean isUseHoldingAssetDetails();
	
	public void setUseHoldingAssetDetails(boolean useHoldingAssetDetails);
	
	public boolean isForceControlledAccountsOnly ();
	
	public void setForceControlledAccountsOnly (boolean forceControlledAccountsOnly);
	
	public Long getAccountId();

	public void setAccountId(Long accountId);

	/**
	 * The end date, like the start date, is declared in both Date and String form; the interface
	 * does not say how the two relate, so callers should not assume one is derived from the other.
	 */
	public Date getEndDate();

	public void setEndDate(Date endDate);
	
	public String getEndDateString ();

	public void setEndDateString (String endDate);

	public Long getAssetId();

	public void setAssetId(Long assetId);

	public void setCurrencyId(Long currencyId);
	
	public Long getCurrencyId();

	public Long getValuationCurrencyId();

	public void setValuationCurrencyId(Long valuationCurrencyId);

	public Long getAssetTypeId();

	public void setAssetTypeId(Long assetTypeId);

	public Long getControllerId();

	public void setControllerId(Long controllerId);

	public boolean isAnnualised();

	public void setAnnualised(boolean annualised);

	public void setStandardCalculations(boolean standardCalculations);

	public boolean isStandardCalculations();

	public boolean isTimeWeightedReturn();

	public void setTimeWeightedReturn(boolean timeWeightedReturn);

	public boolean isGrossAmount();

	public void setGrossAmount(boolean grossAmount);

	public Date getStartDate();

	public void setStartDate(Date startDate);

	public String getStartDateString ();

	public void setStartDateString (String startDate);

	/**
	 * A plain int code whose values are not defined here.
	 */
	public int getIncomeTreatment();

	public void setIncomeTreatment(int incomeTreatment);
	
	public String getSessionToken();

	public void setSessionToken(String sessionToken);
	
	public String getReportToken();

	public void setReportToken(String reportToken);

	public Long getManagerId();

	public void setManagerId(Long managerId);

	public Long getPortfolioId();

	public void setPortfolioId(Long portfolioId);
	
	public String getForcePricingAlgorithm();
	
	public void setForcePricingAlgorithm(String forcePricingAlgorithm);
	
	public boolean isCtrlAccountCashCapFlowRule();

	public void setCtrlAccountCashCapFlowRule(boolean capFlowRule);
	
	public String getOwnerToken();

	public void setOwnerToken(String ownerToken);

	public Long getMajorGroupingId();

	public void setMajorGroupingId(Long majorGroupingId);

	public Long getMinorGroupingId();

	public void setMinorGroupingId(Long minorGroupingId);

}
