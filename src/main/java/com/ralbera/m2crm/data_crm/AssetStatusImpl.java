package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetStatus;

/**
 * Asset status (active, ceased, suspended, expired): a code and the name it is shown by.
 */
public final class AssetStatusImpl implements AssetStatus
{
	private String msCode = "";
	private String msName = "";

	public AssetStatusImpl(String sCode, String sName)
	{
		// These replace the "" defaults, so a null passed in stays null.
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
		// Lists and combos show a status by this name.
		return msName;
	}
}
