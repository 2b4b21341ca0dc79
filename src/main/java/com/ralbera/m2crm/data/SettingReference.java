package com.ralbera.m2crm.data;

/**
 * The visible interface of a SettingReference.
 */
public interface SettingReference
{
	/**
	 * This returns null if the stored UID no longer matches a setting; use getSettingUID to keep
	 * the link.
	 */
	public SystemSetting getSetting();

	/**
	 * Return the M@2 UID of an SystemSetting, so that the owner of the setting
	 * can be linked to the proper setting, even if one has been deleted in the default template.
	 * Note: The getSetting method will return null if the UID is not found to be
	 * a valid SystemSetting while the getSettingUID call returns the original, dangling pointer.
	 * @return The M@2 UID
	 */
	public String getSettingUID();
	
	/**
	 * Return the name of a setting, so that user interfaces listing the owners of
	 * SettingReferences have the name of the SettingReference available. 
	 * @return The setting name
	 */
	public String getSettingName();
}
