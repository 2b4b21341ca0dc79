/*
 * Stores one log entry on a library object as a serializable bean of plain fields with getters and
 * setters.
 */
package com.ralbera.controller.library;

import java.io.Serializable;

/**
 * One logged action on a library object: the action, when and by whom.
 */
public class LibraryObjectLogBean implements Serializable {

	/**
	 * The action is a plain int code, and nothing here limits its values.
	 */
	private int action;
	/**
	 * The date-time and user name are strings, stored as given with no parsing.
	 */
	private String actionDateTime;
	private String actionUserName;

	public LibraryObjectLogBean() {
	}

	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public String getActionDateTime() {
		return actionDateTime;
	}
	public void setActionDateTime(String actionDateTime) {
		this.actionDateTime = actionDateTime;
	}
	public String getActionUserName() {
		return actionUserName;
	}
	public void setActionUserName(String actionUserName) {
		this.actionUserName = actionUserName;
	}
}
