package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.QuantityType;

/**
 * How an asset's quantity is counted (units, amount, object, contracts): a code and the name it is shown by.
 */
public final class QuantityTypeImpl implements QuantityType
{
	private String msCode = "";
	private String msName = "";

	/**
	 * The code and name are fixed once built. toString gives the name for display.
	 */
	public QuantityTypeImpl(String sCode, String sName)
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
