package com.ralbera.m2crm.data;

public interface DataObject
{
	//This method will return a String in case this UID is relevant to the container interface e.g. SearchResult
	//Map etc. It should be used only where these structures, which depend on String uids, are in use.
	public String getUID();

	/**
	 * The uid is also available as a long for numeric use.
	 */
	public String getCode();
	public String getName();
	public long getUIDAsLong();
}
