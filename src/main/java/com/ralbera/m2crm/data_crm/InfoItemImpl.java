package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.InfoItem;

/**
 * A supplementary information item of a corporate action: name, type and value as sent.
 */
public class InfoItemImpl implements InfoItem
{
	/**
	 * All three are kept as the text sent, and each starts as "". The type is not used here to
	 * convert the value.
	 */
	private String msName = "";
	private String msType = "";
	private String msValue = "";

	public InfoItemImpl()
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

	public String getType()
	{
		return msType;
	}

	public void setType(String sType)
	{
		msType = sType;
	}

	public String getValue()
	{
		return msValue;
	}

	public void setValue(String sValue)
	{
		msValue = sValue;
	}
}
