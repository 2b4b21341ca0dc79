/*
 * Declares an FX search result: the base rate as an ExchangeRate plus a raw list of target rates.
 */
package com.ralbera.m2crm.data;

import java.util.List;

/**
 * Result of a FX search.
 */
public interface ExchangeRateSearchResult
{
	public void setExchangeRates(List oRates);
	public List getExchangeRates();
	public void setFromCurrency(ExchangeRate oFrom);
	public ExchangeRate getFromCurrency();

}
