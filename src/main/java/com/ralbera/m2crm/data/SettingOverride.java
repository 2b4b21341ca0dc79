package com.ralbera.m2crm.data;

/**
 * The public interface of a SettingOverride.
 * This extends Setting.
 */
public interface SettingOverride extends Setting
{
	/**
	 * Overriding a setting replaces only its text; getSystemSetting returns the setting it
	 * overrides.
	 */
	public String getText();

	public void setText(String sText);

	public Setting getSystemSetting();
	
	public Client getClient();
}
