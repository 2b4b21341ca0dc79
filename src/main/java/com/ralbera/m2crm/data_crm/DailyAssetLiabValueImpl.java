/*
 * Holds one daily value record as nine text fields filled through setters after the no-argument
 * constructor; nothing is parsed, so dates and prices keep whatever format was set, and a
 * malformed value only shows up in code that later converts it.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.DailyAssetLiabValue;

/**
 * One day's value (price) of an asset or liability as the controller sends it; every field is kept
 * as the text sent.
 */
public class DailyAssetLiabValueImpl implements DailyAssetLiabValue
{
	/**
	 * Every field starts as empty text rather than null; the setters store null as given.
	 */
	private String msUid = "";
	private String msAssetId = "";
	private String msEffectiveDate = "";
	private String msCurrency = "";
	/**
	 * Price is text, not a number, so callers that need arithmetic must parse it and handle empty
	 * or non-numeric input themselves.
	 */
	private String msPrice = "";
	private String msPriceType = "";
	/**
	 * Exchange ID and exchange code are set independently; nothing keeps them consistent.
	 */
	private String msExchangeId = "";
	private String msExchangeCode = "";
	private String msSource = "";

	public DailyAssetLiabValueImpl()
	{
	}

	public String getUid()
	{
		return msUid;
	}

	public void setUid(String sUid)
	{
		msUid = sUid;
	}

	public String getAssetId()
	{
		return msAssetId;
	}

	public void setAssetId(String sAssetId)
	{
		msAssetId = sAssetId;
	}

	public String getEffectiveDate()
	{
		return msEffectiveDate;
	}

	public void setEffectiveDate(String sEffectiveDate)
	{
		msEffectiveDate = sEffectiveDate;
	}

	public String getCurrency()
	{
		return msCurrency;
	}

	public void setCurrency(String sCurrency)
	{
		msCurrency = sCurrency;
	}

	public String getPrice()
	{
		return msPrice;
	}

	public void setPrice(String sPrice)
	{
		msPrice = sPrice;
	}

	public String getPriceType()
	{
		return msPriceType;
	}

	public void setPriceType(String sPriceType)
	{
		msPriceType = sPriceType;
	}

	public String getExchangeId()
	{
		return msExchangeId;
	}

	public void setExchangeId(String sExchangeId)
	{
		msExchangeId = sExchangeId;
	}

	public String getExchangeCode()
	{
		return msExchangeCode;
	}

	public void setExchangeCode(String sExchangeCode)
	{
		msExchangeCode = sExchangeCode;
	}

	public String getSource()
	{
		return msSource;
	}

	public void setSource(String sSource)
	{
		msSource = sSource;
	}
}
