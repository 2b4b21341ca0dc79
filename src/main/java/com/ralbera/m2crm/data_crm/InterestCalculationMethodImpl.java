package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.InterestCalculationMethod;

/**
 * Day-count method used to calculate interest: a code and the name it is shown by.
 */
public final class InterestCalculationMethodImpl implements InterestCalculationMethod
{
	private String msCode = "";
	private String msName = "";

	/**
	 * The code and name are fixed once built. toString gives the name, so lists show it.
	 */
	public InterestCalculationMethodImpl(String sCode, String sName)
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
