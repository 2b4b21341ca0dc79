package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.DataObject;

/**
 * Base of the CRM data objects: holds the UID, code and name every DataObject carries. Objects
 * show their name where they are listed.
 */
public abstract class DataObjectImpl implements DataObject
{
	/**
	 * These start as "", so the getters give "" rather than null until they are set.
	 */
	private String msUID = "";
	private String msCode = "";
	private String msName = "";

	public String getUID()
	{
		return msUID;
	}

	public void setUID(String sUID)
	{
		msUID = sUID;
	}

	/**
	 * The UID as a number; an empty or non-numeric UID gives 0.
	 */
	public long getUIDAsLong()
	{
		try
		{
			// Trimmed, so " 42 " gives 42. A null UID, text such as "A1" and a value beyond the
			// long range all give 0, so 0 cannot be told apart from a real UID of 0.
			return Long.parseLong(msUID.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public String getCode()
	{
		return msCode;
	}

	public void setCode(String sCode)
	{
		msCode = sCode;
	}

	public String getName()
	{
		return msName;
	}

	public void setName(String sName)
	{
		msName = sName;
	}

	public String toString()
	{
		return msName;
	}
}
