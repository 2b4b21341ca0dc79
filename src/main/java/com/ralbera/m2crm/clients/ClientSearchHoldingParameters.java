package com.ralbera.m2crm.clients;

import com.ralbera.asset_components.AssetData;

/**
 * Plain holder for the values of a holding-based client search; the strings start as "" and the
 * asset starts as null.
 */
public class ClientSearchHoldingParameters implements ClientSearchParameters
{
	private AssetData moAsset = null;
	/**
	 * Kept as text; nothing in this class checks or parses the date.
	 */
	private String msAsAtDate = "";
	private String msCurrency = "";
	private String msAdvisor = "";

	public ClientSearchHoldingParameters()
	{
	}

	/**
	 * get the as at date
	 * @return as at date
	 */
	public String getAsAtDate()
	{
		return msAsAtDate;
	}

	/**
	 * get the asset
	 * @return the asset data
	 */
	public AssetData getAsset()
	{
		return moAsset;
	}

	/**
	 * get the currency
	 */
	public String getCurrency()
	{
		return msCurrency;
	}

	/**
	 * set the as at date
	 * @param sAsAtDate date
	 */
	public void setAsAtDate(String sAsAtDate)
	{
		msAsAtDate = sAsAtDate;
	}

	/**
	 * set the asset
	 * @param oAsset asset data
	 */
	public void setAsset(AssetData oAsset)
	{
		moAsset = oAsset;
	}

	/**
	 * set the currency
	 * @param sCurrency
	 */
	public void setCurrency(String sCurrency)
	{
		msCurrency = sCurrency;
	}

	/**
	 * get the advisor
	 * @return the advisor name
	 */
	public String getAdvisor()
	{
		return msAdvisor;
	}

	/**
	 * set the advisor
	 * @param sAdvisor
	 */
	public void setAdvisor(String sAdvisor)
	{
		msAdvisor = sAdvisor;
	}
}
