package com.ralbera.m2crm.data_crm.requests.proposal;

import java.io.Serializable;

/**
 * A holding that a proposal supposes (asset, exchange, currency and quantity), sent to the
 * controller to get proposal information for it.
 */
public class MockHoldingBean implements Serializable
{
	/**
	 * The codes start as null and the quantity as 0.0.
	 */
	private String assetCode;
	private String exchangeCode;
	private String currencyCode;
	/**
	 * A double, so fractional quantities are allowed. Binary rounding applies, for example 0.1 is
	 * not held exactly.
	 */
	private double quantity;

	public MockHoldingBean()
	{
	}

	public String getAssetCode()
	{
		return assetCode;
	}

	public void setAssetCode(String assetCode)
	{
		this.assetCode = assetCode;
	}

	public String getExchangeCode()
	{
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode)
	{
		this.exchangeCode = exchangeCode;
	}

	public String getCurrencyCode()
	{
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode)
	{
		this.currencyCode = currencyCode;
	}

	public double getQuantity()
	{
		return quantity;
	}

	public void setQuantity(double quantity)
	{
		this.quantity = quantity;
	}
}
