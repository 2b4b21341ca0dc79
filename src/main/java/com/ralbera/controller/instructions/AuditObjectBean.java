package com.ralbera.controller.instructions;

import java.io.Serializable;

/**
 * The audit record of a change: the object as it was before and after.
 */
public class AuditObjectBean implements Serializable {

	/**
	 * Both states are plain text, and nothing here compares them or checks their format.
	 */
	private String before;
	private String after;

	public AuditObjectBean() {
	}

	public String getBefore() {
		return before;
	}
	public void setBefore(String before) {
		this.before = before;
	}
	public String getAfter() {
		return after;
	}
	public void setAfter(String after) {
		this.after = after;
	}
}
