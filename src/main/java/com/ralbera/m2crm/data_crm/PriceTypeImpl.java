package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.PriceType;

/**
 * Price type of an asset: a code and the name it is shown by.
 */
public final class PriceTypeImpl implements PriceType
{
	private String msCode = "";
	private String msName = "";

	/**
	 * Immutable after construction. toString gives the name, so lists show it.
	 */
	public PriceTypeImpl(String sCode, String sName)
	{
		msCode = sCode;
		msName = sName;
	}

	public String getCode()
	{
		return msCode;
	}

	public String getName()
	{
		return msName;
	}

	public String toString()
	{
		return msName;
	}
}
