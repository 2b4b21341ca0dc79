/*
 * A single shared comparator that orders exchanges by code and then, for equal codes, by name. The
 * private constructor makes getInstance the only way to obtain it.
 */
package com.ralbera.asset_components;

import java.util.Comparator;

public class ExchangeDataComparator implements Comparator
{
	private ExchangeDataComparator()
	{
	}

	public int compare (Object o1, Object o2)
	{
		ExchangeData oInstance1 = (ExchangeData)o1;
		ExchangeData oInstance2 = (ExchangeData)o2;
		// Arguments that are not ExchangeData throw ClassCastException, and a null code or name
		// throws NullPointerException.
		int iResult = oInstance1.getCode().compareTo (oInstance2.getCode());
		if (iResult == 0)
		{
			iResult = oInstance1.getName().compareTo (oInstance2.getName());
		}
		return iResult;
	}

	private final static Comparator moComparator = new ExchangeDataComparator();

	public static Comparator getInstance()
	{
		return moComparator;
	}
}
