package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

/** Wrapper object that represents a holding on an asset by a client.
 * A list of these can be obtained via the getHoldings method on the clienthandler.
 */
public interface HoldingLine extends LineItem, AccruedInterestItem, InfoNoteItem
{
	/**
	 * Values are Strings ready for display, and numbers must be parsed.
	 */
	public String getAssetType();
	public String getAccount();
	public String getQty();
	public String getCost();
	public String getAvgPrice();
	public String getMktPrice();

	public String getInfoNoteCode();
	public String getInfoNote();

	public String getValuationCost();
	public String getValuationMktVal();
	public String getDiff();
	public String getValuationPercent();
	public String getPercentageOfPortfolio();
	/**
	 * Plural name; a single String may hold several uids.
	 */
	public String getHoldingUIDs();
	public String getAssetUID();
	public boolean isCashAsset();
	public boolean isPublicAsset();
	public String getAssetIndustryUID();
	public String getAssetGroupUID();
	public String getAssetCountryUID();

	public String getOwner();
	public String getClient();
	public String getYieldPercentage();

	/**
	 * Returns true if this is a group summary row in the reports.
	 */
	public boolean isGroupSummary();
	public String getGroupSummary();
	public boolean isHeldInOtherCurrency();
	public boolean isReportSummaryLine();
	public void setReportSummaryText(String summaryText);
	public String getReportSummaryText();
	public List getSubItems();

	/** Sorts the child rows, optionally by date. **/
	public void sortChildRows(boolean sortByDate);
	public void setMaturityDate(Date date);
	public void setFaceValue(double faceValue);
	public long getOwnerAccountM2ID();
	public boolean isTermDeposit();

	public String getPriceSource();
	public Date getPriceDate();
	public String getSourcePrice();
	public String getPriceCcy();
	public String getPriceFxRate();
	public String getPrintSource();
	public String getPrintPrice();
	public String getPriceUID();
    public String getPrefMethod();
    public String getActMethod();
}
