package com.ralbera.m2crm.data;

/**
 * The visible interface of a TypeOverride.
 */
public interface TypeOverride {

	/**
	 * Every field here is a string and can be set.
	 */
	public void setName(String name);
	public void setCode(String code);
	public void setShortName(String shortName);
	public String getName();
	public String getCode();
	public String getShortName();
}
