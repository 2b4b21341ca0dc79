/*
 * Holds one classification's fields as plain mutable state: an instance is built empty with the
 * no-argument constructor and filled through its setters, and each getter returns whatever was
 * last set, unchecked.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Classification;

/**
 * A classification code from the controller's static data; it may belong to a classification
 * scheme and to a classification group (null when it does not).
 */
public class ClassificationImpl implements Classification
{
	/**
	 * Stays 0 until setUID is called.
	 */
	private long miUID = 0;
	/**
	 * The text fields start empty rather than null, though their setters accept and store null.
	 */
	private String msCode = "";
	private String msShortName = "";
	private String msDescription = "";
	/**
	 * Boxed Long, unlike the primitive UID, so that null can stand for no link.
	 */
	private Long moFkClassificationGroup = null;
	private Long moFkClassificationScheme = null;

	public ClassificationImpl()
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

	public String getCode()
	{
		return msCode;
	}

	public void setCode(String sCode)
	{
		msCode = sCode;
	}

	public String getShortName()
	{
		return msShortName;
	}

	public void setShortName(String sShortName)
	{
		msShortName = sShortName;
	}

	public String getDescription()
	{
		return msDescription;
	}

	public void setDescription(String sDescription)
	{
		msDescription = sDescription;
	}

	public Long getFkClassificationGroup()
	{
		return moFkClassificationGroup;
	}

	public void setFkClassificationGroup(Long oFkClassificationGroup)
	{
		moFkClassificationGroup = oFkClassificationGroup;
	}

	public Long getFkClassificationScheme()
	{
		return moFkClassificationScheme;
	}

	public void setFkClassificationScheme(Long oFkClassificationScheme)
	{
		moFkClassificationScheme = oFkClassificationScheme;
	}
}
