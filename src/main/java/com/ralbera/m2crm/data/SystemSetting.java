package com.ralbera.m2crm.data;

/**
 * Descriptive user settable item, possibly canned text, stored for further manipulation.
 * It may be stored at the system level, or custom setting per client level and
 * can be used arbitrarily. Note, the following vocabulary has been historically used:
 * <ul>
 * <li><b>Setting</b> refers to either SystemSetting or SettingOveride.
 * <li><b>SystemSetting</b> refers to the M@2 settings.
 * <li><b>SettingOverride</b> refers to the client specific setting of a SystemSetting.
 * <li><b>SettingReference</b> refers to referencing of a Setting.
 * </ul>
 */
public interface SystemSetting extends Setting, SettingReference, Comparable<SystemSetting>
{
	/** Set the system name of a Setting. */
	public void setCode(String sCode);

	/** Set the name of a Setting. Setting objects can be sorted by their name. */
	public void setName(String sName);

	/** The type of a Setting (REFDATA). */
	public RefItem getType();

	/** Set the type of a Setting (REFDATA). */
	public void setType(RefItem oType);

	/**
	 * These restate the Setting getters and add setters for each, which makes a SystemSetting
	 * editable.
	 */
	public String getDescription();

	/** Set the description of a Setting. */
	public void setDescription(String sDescription);
	
	public String getText();

	public void setText( String sText );
	
	public String getTemplateTag();

	/*
	 * Set the Template Tag
	 */
	public void setTemplateTag( String sTemplateTag );

	/** Set the sort sequence of a Setting. */
	public void setSortSequence(int iSortSequence);
	
	/**
	 * The sort sequence is the second key after the type name in SystemSettingComparator.
	 */
	public int getSortSequence();
}
