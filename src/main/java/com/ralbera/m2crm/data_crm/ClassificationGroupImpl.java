/*
 * Holds a classification group's UID, name and short name as plain get and set fields, with no
 * checks on the values set.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ClassificationGroup;

/**
 * A named group of classifications from the controller's static data.
 */
public class ClassificationGroupImpl implements ClassificationGroup
{
	/**
	 * 0 until setUID is called; the two names start empty rather than null.
	 */
	private long miUID = 0;
	private String msName = "";
	private String msShortName = "";

	public ClassificationGroupImpl()
	{
	}

	public long getUID()
	{
		return miUID;
	}

	public void setUID(long iUID)
	{
		miUID = iUID;
	}

	public String getName()
	{
		return msName;
	}

	public void setName(String sName)
	{
		msName = sName;
	}

	public String getShortName()
	{
		return msShortName;
	}

	public void setShortName(String sShortName)
	{
		msShortName = sShortName;
	}
}
