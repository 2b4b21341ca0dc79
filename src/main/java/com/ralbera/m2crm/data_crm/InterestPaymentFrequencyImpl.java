package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.InterestPaymentFrequency;

/**
 * How often interest is paid: a code and the name it is shown by.
 */
public final class InterestPaymentFrequencyImpl implements InterestPaymentFrequency
{
	private String msCode = "";
	private String msName = "";

	/**
	 * The code and name cannot change after construction. toString gives the name, so lists show
	 * it.
	 */
	public InterestPaymentFrequencyImpl(String sCode, String sName)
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
