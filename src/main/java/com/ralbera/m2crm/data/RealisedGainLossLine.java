/*
 * Read-only view of one row of a realised gain and loss report. The is-methods mark the kind of
 * row: account heading, asset name, total heading or quantity total. The disposal and acquisition
 * sides each give a date, type, quantity, currency, amount and description, next to the cost base,
 * proceeds and gain or loss.
 */
package com.ralbera.m2crm.data;

/**
 * The visible interface of an RealisedGainLossLine.
 */
public interface RealisedGainLossLine
{
	boolean isAcctHeading();
	String getAcctHeading();
	
	String getPLcalcMethod();

	boolean isAssetName();
	String getAssetName();
	String getAssetCode();

	boolean isTotalHeading();

	String getTotalHeading();
	
	String getDisposalDate();
	String getDisposalType();
	String getDisposalQty();
	String getDisposalCcy();
	String getDisposalAmt();
	String getDisposalDesc();
	
	String getAcquisitionDate();
	String getAcquisitionType();
	String getAcquisitionQty();
	String getAcquisitionCcy();
	String getAcquisitionAmt();
	String getAcquisitionDesc();
	
	String getCostBase();
	String getProceeds();
	String getGainLoss();
	
	String getPLrecent();
	String getPLprevious();

	boolean isInDateRange();

	boolean isDisposalMvmt();
	
	boolean isAcquisitionMvmt();
	
	boolean isQtyTotal();

}
