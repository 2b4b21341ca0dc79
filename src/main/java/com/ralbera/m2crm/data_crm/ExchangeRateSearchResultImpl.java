package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ExchangeRate;
import com.ralbera.m2crm.data.ExchangeRateSearchResult;

import java.util.List;

/**
 * Implementation of ExchangeRateSearchResult holding the FX exchange rates
 * found for a from-currency.
 */
public class ExchangeRateSearchResultImpl implements ExchangeRateSearchResult
{
	/**
	 * List of found currency rates
	 */
	private List moExchangeRates				=	null;

	/**
	 * FromCurrency
	 */
	private ExchangeRate moFromCurrency			=	null;

	/**
	 * Constructor
	 */
	public ExchangeRateSearchResultImpl()
	{
	}

	/**
	 * Simple setter.
	 *
	 * @param oExchangeRates List of found currency rates.
	 */
	public void setExchangeRates( List oExchangeRates )
	{
		// The list is stored by reference, not copied; changes made by the caller show through.
		this.moExchangeRates = oExchangeRates;
	}

	/**
	 * Simple getter.
	 *
	 * @return List of found currency rates
	 */
	public List getExchangeRates()
	{
		return moExchangeRates;
	}

	/**
	 * Simple setter.
	 *
	 * @param oExchangeRate Implementation of exchange rate
	 */
	public void setFromCurrency( ExchangeRate oExchangeRate )
	{
		// The from-currency is itself an ExchangeRate, holding the currency the listed rates
		// convert from.
		this.moFromCurrency = oExchangeRate;
	}

	/**
	 * Simple getter.
	 *
	 * @return Implementation of exchange rate
	 */
	public ExchangeRate getFromCurrency()
	{
		return moFromCurrency;
	}
}
