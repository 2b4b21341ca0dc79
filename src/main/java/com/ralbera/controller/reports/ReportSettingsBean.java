/*
 * Pairs a uid with a settings string in a mutable serializable bean; the string is stored
 * unchanged and nothing here parses or checks its contents.
 */
package com.ralbera.controller.reports;

import java.io.Serializable;

/**
 * A saved set of report settings.
 */
public class ReportSettingsBean implements Serializable {

	private long uid;
	private String settings;

	public ReportSettingsBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getSettings() {
		return settings;
	}
	public void setSettings(String settings) {
		this.settings = settings;
	}
}
