/*
 * Declares a contact channel as a RefItem type paired with a free-text detail string.
 */
package com.ralbera.m2crm.data;

public interface ContactMethod extends DataObject
{
	public RefItem getType();
	public void setType(RefItem type);
	public String getDetail();
	public void setDetail(String detail);
}
