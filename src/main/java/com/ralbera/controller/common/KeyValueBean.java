/*
 * Keeps one name and value pair of strings in a serializable bean, with no checks on either value.
 */
package com.ralbera.controller.common;

import java.io.Serializable;

/**
 * A name and value pair.
 */
public class KeyValueBean implements Serializable {

	private String name;
	private String value;

	public KeyValueBean() {
	}

	/**
	 * Sets both fields at once. The no-argument constructor leaves both null for the setters to
	 * fill.
	 */
	public KeyValueBean(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
