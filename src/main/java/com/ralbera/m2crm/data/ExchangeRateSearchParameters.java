/*
 * Mutable holder for an FX rate search: a base currency, an as-at date and a list of target
 * currencies, each null until set.
 */
package com.ralbera.m2crm.data;

import java.util.Date;
import java.util.List;

public class ExchangeRateSearchParameters
{
	private Currency msBaseCurrency;
	private Date moAsAtDate;
	/**
	 * Raw List; the setter stores the caller's own list, so later changes to it show here.
	 */
	private List moToCurrencies;

	public Currency getBaseCurrency()
	{
		return msBaseCurrency;
	}

	public void setBaseCurrency(Currency sBaseCurrency)
	{
		msBaseCurrency = sBaseCurrency;
	}

	public Date getAsAtDate()
	{
		return moAsAtDate;
	}

	public void setAsAtDate(Date oAsAtDate)
	{
		moAsAtDate = oAsAtDate;
	}

	public List getToCurrencies()
	{
		return moToCurrencies;
	}

	public void setToCurrencies(List oToCurrencies)
	{
		moToCurrencies = oToCurrencies;
	}

}
