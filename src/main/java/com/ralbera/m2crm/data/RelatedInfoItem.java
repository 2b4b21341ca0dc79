package com.ralbera.m2crm.data;

/**
 * The visible interface of a RelatedInfoItem.
 */
public interface RelatedInfoItem 
{
	/** The name of a RelatedInfo Item. */
	public String getName();

	/** Set the name of a RelatedInfo Item. */
	public void setName(String sName);

	/** The value of a RelatedInfo Item. */
	public String getValue();

	/** Set the value of a RelatedInfo Item. */
	public void setValue(String sValue);

	/**
	 * toString is restated here only to list it in the interface.
	 */
	public String toString();

	/**
	 * The deleted flag marks an item; the shown code does not remove it.
	 */
	public boolean isDeleted();

	public void setDeleted(boolean bDeleted);
}
