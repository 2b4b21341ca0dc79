/*
 * Read-only row of a strategy comparison that returns the strategy percentage, the actual holding,
 * the suggested action and the resulting values as strings; isTotal marks a totals row.
 */
package com.ralbera.m2crm.data;

/**
 * The interface of an StrategyLine.
 */
public interface StrategyLine extends DataObject {

	public String getGroupAsset();

	public String getStrategyPercentage();

	public String getActualHoldingPercentage();

	public String getActualHoldingQuantity();

	public String getActualHoldingCurrency();

	public String getActualHoldingValue();

	public String getSuggestedAction();

	public String getSuggestedQuantity();

	public String getSuggestedValue();

	public String getResultingValue();

	public String getResultingPercentageDiff();

	public boolean isTotal();
}
