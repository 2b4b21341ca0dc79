package com.ralbera.m2crm.util;

/**
 * Item of a client combo box: the client's CRM UID with the text shown for it (client id or
 * search name).
 */
public class ComboItemWrapper
{
	private final long mlUid;
	private final String msValue;

	public ComboItemWrapper(long lUid, String sValue)
	{
		mlUid = lUid;
		msValue = sValue;
	}

	public long getUid()
	{
		return mlUid;
	}

	public String getValue()
	{
		return msValue;
	}

	public String toString()
	{
		// Null text shows as an empty item.
		return msValue == null ? "" : msValue;
	}

	/**
	 * Equality and hash use only the UID, so a combo finds the item by UID whatever text it shows.
	 */
	public boolean equals(Object oOther)
	{
		return oOther instanceof ComboItemWrapper && ((ComboItemWrapper) oOther).mlUid == mlUid;
	}

	public int hashCode()
	{
		return Long.valueOf(mlUid).hashCode();
	}
}
