/*
 * Represents a named, coded item that also owns a list of child items, with lookup by name or by
 * code and ordering by name. The child list is handed out directly through getAll, so callers fill
 * it there, and sort reorders it in place.
 */
package com.ralbera.m2crm.grouporders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SilkData implements Comparable
{
	private List moList = new ArrayList();
	private String msCode;
	private String msName;

	public SilkData()
	{
	}

	public SilkData(String sCode, String sName)
	{
		this.msCode = sCode;
		this.msName = sName;
	}

  /**
   * Sort the list.
   */
	public void sort()
	{
		// Every element must be a SilkData, since compareTo casts its argument and orders by name.
		Collections.sort(this.getAll());
	}

	public String getCode()
	{
		return this.msCode;
	}

	public String getName()
	{
		return this.msName;
	}

	public List getAll()
	{
		return this.moList;
	}

	/**
	 * Returns the name of this object.
	 * @return name of this object.
	 */
	public String toString()
	{
		return this.msName;
	}

	/** 
	 * Returns the SilkData for this requested name.
	 * @param sName the name to get.
	 * @returns SilkData
	 */
	public SilkData getByName(String sName)
	{
		SilkData oResult = null;
		List oList = this.getAll();
		SilkData oSilkData;
		// Linear scan that returns the first child whose name matches exactly, case-sensitive, or
		// null when none does.
		for (int i = 0; i < oList.size(); i++)
		{
			oSilkData = (SilkData) oList.get(i);
			if (oSilkData.getName().equals(sName))
			{
				oResult = oSilkData;
				break;
			}
		}

		return oResult;
	}

	/**
	 * Same scan as getByName, but it matches on code.
	 */
	public SilkData getByCode(String sCode)
	{
		SilkData oResult = null;
		List oList = this.getAll();
		SilkData oSilkData;
		for (int i = 0; i < oList.size(); i++)
		{
			oSilkData = (SilkData) oList.get(i);
			if (oSilkData.getCode().equals(sCode))
			{
				oResult = oSilkData;
				break;
			}
		}

		return oResult;
	}
	
	public int compareTo (Object oObject)
	{
		return this.getName().compareTo(
				((SilkData) oObject).getName());
	}
}
