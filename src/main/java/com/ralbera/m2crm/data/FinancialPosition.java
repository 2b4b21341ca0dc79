package com.ralbera.m2crm.data;

/**
 * Define a piece of classification that can be used in scattered placed through out the system to describe and categorise a client, ie for Baby Boomers
 * the Marital Status is divorced.
 */
public interface FinancialPosition extends DataObject
{
	/**
	 * A classification and its value, both Strings.
	 */
	public String getClassification();
	public String getValue();
	public void setClassification(String classification);
	public void setValue(String value);
	/**
	 * Returns a FinancialPosition so a caller can change it without touching the original.
	 */
	public FinancialPosition copy();
}
