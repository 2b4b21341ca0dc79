package com.ralbera.m2crm.data;

import java.io.Serializable;

/**
 * Entry of the allocation view combo of the gains and losses reports: the view's name as shown,
 * and its UID (-1 for "Average Cost"). The key is the UID as text, the form in which the report
 * settings store the chosen view.
 */
public class AllocationView implements Serializable
{
	private String name;
	private long value;

	public AllocationView()
	{
	}

	public AllocationView(String name, long value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public long getValue()
	{
		return value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}

	/** The UID as text. */
	public String getKey()
	{
		// For example, -1 gives "-1".
		return String.valueOf(value);
	}

	public String toString()
	{
		// This is the text the combo shows. A null name shows as empty, not "null".
		return name == null ? "" : name;
	}
}
