package com.ralbera.m2crm.data;

public interface SettingListener {
	/**
	 * These numbers are the only event types; listeners should compare against the constants.
	 */
	public int DELETED = 1;
	public int CREATED = 2;
	public int UPDATED = 3;

	/**
	 * Called when a setting has been deleted, created or updated.
	 * @param nEventType One of the DELETED, CREATED or UPDATED constants to describe the type of event
	 * @param oSetting The setting the event refers to
	 */
	public void settingChanged(int nEventType, SystemSetting oSetting);
}
