/*
 * Mutable holder for an asset's identifying text, with optional bond and money market detail
 * objects attached. Every setter stores its argument unchanged and every getter returns the field,
 * with no validation.
 */
package com.ralbera.mvmtserviceclient.m001creation;

public class M001AssetDetail {

	/**
	 * Text fields start as empty strings, so getters return "" rather than null until they are
	 * set. A setter can still store null, because nothing rejects it.
	 */
	private String msExch = "";
	private String msSym = "";
	private String msName = "";
	private String msM2ID = "";
	private String msISIN = "";
	private String msType = "";
	private String msCountry = "";
	private String msDesc = "";
	/**
	 * Both detail objects stay null unless they are set, so callers must check for null before
	 * using them. Nothing stops both from being set at once.
	 */
	private M001AssetBondDetails moAssetBondDetails = null;
	private M001AssetMoneyMarketDetails assetMoneyMarketDetails = null;

	public void setExchange(String sExch) {
		msExch = sExch;
	}

	public String getExchange() {
		return msExch;
	}

	public void setSymbol(String sSym) {
		msSym = sSym;
	}

	public String getSymbol() {
		return msSym;
	}

	public void setName(String sName) {
		msName = sName;
	}

	public String getName() {
		return msName;
	}

	public void setM2ID(String sM2ID) {
		msM2ID = sM2ID;
	}

	public String getM2ID() {
		return msM2ID;
	}

	public void setISIN(String sISIN) {
		msISIN = sISIN;
	}

	public String getISIN() {
		return msISIN;
	}

	public void setType(String sType) {
		msType = sType;
	}

	public String getType() {
		return msType;
	}

	public void setCountry(String sCountry) {
		msCountry = sCountry;
	}

	public String getCountry() {
		return msCountry;
	}

	public void setDescription(String sDesc) {
		msDesc = sDesc;
	}

	public String getDescription() {
		return msDesc;
	}

	public M001AssetBondDetails getAssetBondDetails() {
		return moAssetBondDetails;
	}

	public void setAssetBondDetails(M001AssetBondDetails oAssetBondDetails) {
		this.moAssetBondDetails = oAssetBondDetails;
	}

	public M001AssetMoneyMarketDetails getAssetMoneyMarketDetails() {
		return assetMoneyMarketDetails;
	}

	public void setAssetMoneyMarketDetails(M001AssetMoneyMarketDetails assetMoneyMarketDetails) {
		this.assetMoneyMarketDetails = assetMoneyMarketDetails;
	}



}
