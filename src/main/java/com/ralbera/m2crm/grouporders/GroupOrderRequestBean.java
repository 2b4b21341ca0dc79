/*
 * Carries a currency, an asset id and an owner list on top of the token passed to the superclass
 * constructor; with the no-argument constructor every field here stays null until its setter is
 * called.
 */
package com.ralbera.m2crm.grouporders;

import java.util.List;

/**
 * Parameters of the controllerGroupOrders request: token, currency, asset and the owner ids.
 */
public class GroupOrderRequestBean extends RequestBean
{
	private String msCurrency = null;
	private String msAssetId = null;
	/**
	 * The list is kept by reference, so getOwnerList returns the very list given and later changes
	 * by the caller show through.
	 */
	private List moOwnerList = null;

	public GroupOrderRequestBean()
	{
	}

	public GroupOrderRequestBean(String sToken, String sCurrency, String sAssetId, List oOwnerList)
	{
		super(sToken);
		msCurrency = sCurrency;
		msAssetId = sAssetId;
		moOwnerList = oOwnerList;
	}

	public String getCurrency()
	{
		return msCurrency;
	}

	public void setCurrency(String sCurrency)
	{
		msCurrency = sCurrency;
	}

	public String getAssetId()
	{
		return msAssetId;
	}

	public void setAssetId(String sAssetId)
	{
		msAssetId = sAssetId;
	}

	public List getOwnerList()
	{
		return moOwnerList;
	}

	public void setOwnerList(List oOwnerList)
	{
		moOwnerList = oOwnerList;
	}
}
