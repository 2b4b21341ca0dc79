/*
 * Holds a usage type of library objects as a string code with a full name and a short name, all
 * null until set.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

/**
 * A usage type of library objects.
 */
public class LibraryUsageTypeBean implements Serializable {

	/**
	 * Unlike the int code of LibraryFormatTypeBean, this code is a string.
	 */
	private String code;
	private String name;
	private String shortName;

	public LibraryUsageTypeBean() {
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}
