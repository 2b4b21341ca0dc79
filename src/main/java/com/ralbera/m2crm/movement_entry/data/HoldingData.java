/*
 * Carries one asset holding as display-ready strings, built from whichever of five constructor
 * shapes matches the data the caller has. Any field that a constructor skips stays as the empty
 * string. Each instance is either in detailed mode or in name-only mode. getDescription and
 * toString show quantity, account and cost in detailed mode, and only the asset name in name-only
 * mode. The three-argument constructor starts in name-only mode, the others start in detailed
 * mode, and setIsDetailedHolding can switch the mode later. Exchange and owner are stored as keys
 * and resolved through ExchangeData and QuikOwnerData when they are requested.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.M2Formatter;

/**
 * This class represents a 'holding' held by an account belonging to an owner.
 */
public class HoldingData {

	/**
	 * Every string field starts as "", so getters on a partly built instance return empty text
	 * rather than null, unless a constructor was passed null.
	 */
	private String msAssetCode = "";
	private String msAssetName = "";
	private String msAssetType = "";

	private String msAssetPriceType = "";
	private String msAssetQuantityType = "";

	private String msAccount = "";
	private String msQty = "";
	private String msCost = "";
	private String msCcy = "";
	private String msAvgPrice = "";
	private String msMktPrice = "";
	private String msValuationCost = "";
	private String msMktVal = "";
	private String msPandL = "";
	private String msPercent = "";
	private String msHoldingUID = "";
	private String msAssetUID = "";
	private String msExchangeUID = "";
	private String msOwnerUID = "";

	private String msMaturityDate = "";
	private String msInterestRate = "";

	/**
	 * Full valuation constructor; owner UID, price and quantity types, maturity date and interest
	 * rate stay empty, and the holding is in detailed mode.
	 */
	public HoldingData(final String s_AssetCode, final String s_AssetName,

			final String s_AssetType, final String s_Account,

			final String s_Qty, final String s_Cost,

			final String s_Ccy, final String s_AvgPrice,

			final String s_MktPrice, final String s_ValuationPrice, final String s_MktVal,

			final String s_PandL, final String s_Percent,

			final String s_HoldingUID, final String s_AssetUID,

			final String s_ExchangeUID) {
		msAssetCode = s_AssetCode;
		msAssetName = s_AssetName;
		msAssetType = s_AssetType;
		msAccount = s_Account;
		msQty = s_Qty;
		msCost = s_Cost;
		msCcy = s_Ccy;
		msAvgPrice = s_AvgPrice;
		msMktPrice = s_MktPrice;
		msValuationCost = s_ValuationPrice;
		msMktVal = s_MktVal;
		msPandL = s_PandL;
		msPercent = s_Percent;
		msHoldingUID = s_HoldingUID;
		msAssetUID = s_AssetUID;
		msExchangeUID = s_ExchangeUID;
	}// end HoldingData

	/**
	 * Same as the previous constructor but without the exchange, so msExchangeUID stays "" and
	 * getExchange looks up "" first by UID and then by code.
	 */
	public HoldingData(final String s_AssetCode, final String s_AssetName,

			final String s_AssetType, final String s_Account,

			final String s_Qty, final String s_Cost,

			final String s_Ccy, final String s_AvgPrice,

			final String s_MktPrice, final String s_ValuationPrice, final String s_MktVal,

			final String s_PandL, final String s_Percent,

			final String s_HoldingUID, final String s_AssetUID) {
		msAssetCode = s_AssetCode;
		msAssetName = s_AssetName;
		msAssetType = s_AssetType;
		msAccount = s_Account;
		msQty = s_Qty;
		msCost = s_Cost;
		msCcy = s_Ccy;
		msAvgPrice = s_AvgPrice;
		msMktPrice = s_MktPrice;
		msValuationCost = s_ValuationPrice;
		msMktVal = s_MktVal;
		msPandL = s_PandL;
		msPercent = s_Percent;
		msHoldingUID = s_HoldingUID;
		msAssetUID = s_AssetUID;
	}// end HoldingData

	/**
	 * The exchange argument may be a code, yet it is stored in msExchangeUID, which is why
	 * getExchange falls back to a lookup by code. No account, quantity or cost is set here, but
	 * the holding stays in detailed mode. getDescription therefore builds its text from those
	 * empty fields until setIsDetailedHolding(false) is called.
	 */
	public HoldingData(final String s_AssetCode, final String s_AssetName,

			final String s_AssetType,

			final String s_AssetUID, final String s_ExchangeCode,

			final String s_OwnerUID) {
		msAssetCode = s_AssetCode;
		msAssetName = s_AssetName;
		msAssetType = s_AssetType;
		msAssetUID = s_AssetUID;
		msOwnerUID = s_OwnerUID;
		msExchangeUID = s_ExchangeCode;
	}// end HoldingData

	/**
	 * Extends the previous constructor with price type, quantity type, maturity date and interest
	 * rate; all four can also be replaced later through their setters.
	 */
	public HoldingData(final String s_AssetCode, final String s_AssetName,

			final String s_AssetType,

			final String s_AssetUID, final String s_ExchangeCode,

			final String s_OwnerUID, final String s_AssetPriceType, final String s_AssetQuantityType, final String s_MaturityDate,
			final String s_InterestRate) {
		msAssetCode = s_AssetCode;
		msAssetName = s_AssetName;
		msAssetType = s_AssetType;
		msAssetUID = s_AssetUID;
		msOwnerUID = s_OwnerUID;
		msExchangeUID = s_ExchangeCode;
		msAssetPriceType = s_AssetPriceType;
		msAssetQuantityType = s_AssetQuantityType;
		msMaturityDate = s_MaturityDate;
		msInterestRate = s_InterestRate;
	}// end HoldingData

	public void setIsDetailedHolding(final boolean b_Value) {
		mbIsDetailedHolding = b_Value;
	}// end setIsDetailedHolding

	/**
	 * Arguments come in the order UID, name, code, unlike the other constructors, which take the
	 * code first. This constructor turns on name-only mode, so the holding describes itself by its
	 * asset name.
	 */
	public HoldingData(final String s_AssetUID, final String s_AssetName, final String s_AssetCode) {
		msAssetCode = s_AssetCode;
		msAssetName = s_AssetName;
		msAssetUID = s_AssetUID;
		mbIsDetailedHolding = false;
	}// end HoldingData

	/**
	 * The initialiser runs before every constructor body, so the false set by the three-argument
	 * constructor is not overwritten even though this declaration comes later.
	 */
	private boolean mbIsDetailedHolding = true;

	public String getAssetCode() {
		return msAssetCode;
	}// end getAssetCode

	public String getAssetName() {
		return msAssetName;
	}// end getAssetName

	public String getAssetType() {
		return msAssetType;
	}// end getAssetType

	public String getAccount() {
		return msAccount;
	}// end getAccount

	public String getQty() {
		return msQty;
	}// end getQty

	public String getCost() {
		return msCost;
	}// end getCost

	public String getCcy() {
		return msCcy;
	}// end getCcy

	public String getAvgPrice() {
		return msAvgPrice;
	}// end getAvgPrice

	public String getMktPrice() {
		return msMktPrice;
	}// end getMktPrice

	public String getValuationCost() {
		return msValuationCost;
	}// end getValuationCost

	public String getMktVal() {
		return msMktVal;
	}// end getMktVal

	public String getPandL() {
		return msPandL;
	}// end getPandL

	public String getPercent() {
		return msPercent;
	}// end getPercent

	public String getHoldingUID() {
		return msHoldingUID;
	}// end getHoldingUID

	public String getAssetUID() {
		return msAssetUID;
	}// end getAssetUID

	/**
	 * msExchangeUID may hold a UID or an exchange code depending on the constructor used, so a
	 * failed UID lookup is retried as a code; the result is null if neither matches.
	 */
	public ExchangeData getExchange() {
		ExchangeData oResult = ExchangeData.getByUID(msExchangeUID);
		if (oResult == null) {
			oResult = ExchangeData.getByCode(msExchangeUID);
		}
		return oResult;
	}// end getExchange

	public QuikOwnerData getOwner() {
		return QuikOwnerData.getByUID(msOwnerUID);
	}// end getOwner

	/**
	 * Detailed example: quantity "100", account "A1", currency "AUD" and cost "2500" give the
	 * formatted quantity, two spaces, "Account = A1", two spaces, then "Cost = AUD " followed by
	 * the formatted amount.
	 */
	public String getDescription() {

		if (mbIsDetailedHolding) {
			return M2Formatter.formatQuantity(getQty()) + "  " + "Account = " + msAccount + "  " + "Cost = " + msCcy + " " + M2Formatter.formatAmount(msCost);
		}

		return msAssetName;

	}

	/**
	 * Delegates to getDescription, so the printed form follows the detailed flag.
	 */
	public String toString() {
		return getDescription();
	}// end toString

	public String getAssetPriceType() {
		return msAssetPriceType;
	}

	public void setAssetPriceType(String msAssetPriceType) {
		this.msAssetPriceType = msAssetPriceType;
	}

	public String getAssetQuantityType() {
		return msAssetQuantityType;
	}

	public void setAssetQuantityType(String msAssetQuantityType) {
		this.msAssetQuantityType = msAssetQuantityType;
	}

	public String getMaturityDate() {
		return msMaturityDate;
	}

	public void setMaturityDate(String date) {
		msMaturityDate = date;
	}

	public String getInterestRate() {
		return msInterestRate;
	}

	public void setInterestRate(String rate) {
		msInterestRate = rate;
	}
}// end HoldingData
