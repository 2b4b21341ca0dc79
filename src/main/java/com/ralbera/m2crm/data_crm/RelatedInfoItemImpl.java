package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.RelatedInfoItem;

/**
 * A related information item of an advice given event: a name and a value (for example
 * "Declaration" and the declaration's name). Deleted items are kept, flagged.
 */
public class RelatedInfoItemImpl implements RelatedInfoItem
{
	private String msName = "";
	private String msValue = "";
	/**
	 * Deleting only sets this flag, and the item keeps its name and value.
	 */
	private boolean mbDeleted = false;

	public RelatedInfoItemImpl()
	{
	}

	public String getName()
	{
		return msName;
	}

	public void setName(String sName)
	{
		msName = sName;
	}

	public String getValue()
	{
		return msValue;
	}

	public void setValue(String sValue)
	{
		msValue = sValue;
	}

	public boolean isDeleted()
	{
		return mbDeleted;
	}

	public void setDeleted(boolean bDeleted)
	{
		mbDeleted = bDeleted;
	}

	/**
	 * Shown in the related information list as "name: value".
	 */
	public String toString()
	{
		// For example, name "Declaration" with value "Annual" gives "Declaration: Annual". A null
		// field appears as "null".
		return msName + ": " + msValue;
	}
}
