package com.ralbera.m2crm.data;

/**
 * The public interface of a Setting.
 */
public interface Setting extends DataObject 
{
	/**
	 * The type is a reference item, not a string code.
	 */
	public RefItem getType();

	public String getDescription();

	public String getText();

	public String getTemplateTag();
}
