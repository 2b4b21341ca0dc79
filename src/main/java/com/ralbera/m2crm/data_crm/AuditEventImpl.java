package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AuditEvent;

import java.util.Date;

/**
 * An audit record of a corporate action: what was done (type), when, and by whom (name).
 */
public class AuditEventImpl implements AuditEvent
{
	/**
	 * Type and name start empty and the date null until their setters run. The setters accept
	 * null.
	 */
	private String msType = "";
	private Date moDate = null;
	private String msName = "";

	public AuditEventImpl()
	{
	}

	public String getType()
	{
		return msType;
	}

	public void setType(String sType)
	{
		msType = sType;
	}

	public Date getDate()
	{
		return moDate;
	}

	public void setDate(Date oDate)
	{
		moDate = oDate;
	}

	public String getName()
	{
		return msName;
	}

	public void setName(String sName)
	{
		msName = sName;
	}
}
