package com.ralbera.m2crm.data;

import java.util.Comparator;

/**
 * This class will compare the ToCurrencyISO property of a set of
 * exchange rate data value objects.
 *
 */
public class ExchangeRateComparator implements Comparator
{
	private ExchangeRateComparator()
	{
	}

	/**
	 * Orders rates by the ISO code of the target currency; a null ISO code on either rate throws
	 * NullPointerException.
	 */
	public int compare(Object o1, Object o2)
	{
		ExchangeRate	oInstance1;
		ExchangeRate	oInstance2;
		int		iResult;

		oInstance1 = (ExchangeRate)o1;
		oInstance2 = (ExchangeRate)o2;

		iResult = oInstance1.getToCurrencyISO().compareTo(oInstance2.getToCurrencyISO());
		return iResult;
	}

	// Default comparator which will compare on the ToCurrencyISO property.
	// Note this code assumes that the ExchangeRateComparator is thread safe,
	// of course it is.
	private static final Comparator moComparator = new ExchangeRateComparator();

	public static Comparator getInstance()
	{
		return moComparator;
	}

}
