/*
 * Holds one holding row as strings, exactly as received. It covers the asset, account, quantity,
 * cost and currency, prices, valuation cost, market value, profit and loss, percentage, and the
 * holding and asset UIDs. Nothing is parsed on construction; only getDescription passes the
 * quantity and cost through M2Formatter to build a one-line summary.
 */
package com.ralbera.asset_components;

public class HoldingData
{
	public HoldingData (String sAssetCode, String sAssetName, String sAssetType, String sAccount, String sQty, String sCost, String sCcy, String sAvgPrice, String sMktPrice, String sValuationCost, String sMktVal, String sPandL, String sPercent, String sHoldingUID, String sAssetUID)
	{
		msAssetCode = sAssetCode;
		msAssetName = sAssetName;
		msAssetType = sAssetType;
		msAccount = sAccount;
		msQty = sQty;
		msCost = sCost;
		msCcy = sCcy;
		msAvgPrice = sAvgPrice;
		msMktPrice = sMktPrice;
		msValuationCost = sValuationCost;
		msMktVal = sMktVal;
		msPandL = sPandL;
		msPercent = sPercent;
		msHoldingUID = sHoldingUID;
		msAssetUID = sAssetUID;
	}
	/**
	 * The constructor overwrites these empty-string defaults, so a null argument leaves the field
	 * null.
	 */
	private String msAssetCode = "";
	public String getAssetCode()
	{
		return msAssetCode;
	}
	private String msAssetName = "";
	public String getAssetName()
	{
		return msAssetName;
	}
	private String msAssetType = "";
	public String getAssetType()
	{
		return msAssetType;
	}
	private String msAccount = "";
	public String getAccount()
	{
		return msAccount;
	}
	private String msQty = "";
	public String getQty()
	{
		return msQty;
	}
	private String msCost = "";
	public String getCost()
	{
		return msCost;
	}
	private String msCcy = "";
	public String getCcy()
	{
		return msCcy;
	}
	private String msAvgPrice = "";
	public String getAvgPrice()
	{
		return msAvgPrice;
	}
	private String msMktPrice = "";
	public String getMktPrice()
	{
		return msMktPrice;
	}
	private String msValuationCost = "";
	public String getValuationCost()
	{
		return msValuationCost;
	}
	private String msMktVal = "";
	public String getMktVal()
	{
		return msMktVal;
	}
	private String msPandL = "";
	public String getPandL()
	{
		return msPandL;
	}
	private String msPercent = "";
	public String getPercent()
	{
		return msPercent;
	}
	private String msHoldingUID = "";
	public String getHoldingUID()
	{
		return msHoldingUID;
	}
	private String msAssetUID = "";
	public String getAssetUID()
	{
		return msAssetUID;
	}

	public String getDescription()
	{
		// Layout: the formatted quantity, two spaces, "Account = " and the account, then "Cost = "
		// followed by the currency and the formatted cost.
		return M2Formatter.formatQuantity (getQty()) + "  Account = " + msAccount + "  Cost = " + msCcy + " " + M2Formatter.formatAmount (msCost);
	}
}
