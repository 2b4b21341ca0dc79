package com.ralbera.m2web.client.pages;

import java.io.Serializable;

/**
 * A scheme of m2Web pages, by its uid; the m2Web Access dialog's combo shows its name.
 */
public class PageSchemeBean implements Serializable {

	private long uid;
	private String name;

	public PageSchemeBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the raw name, so a scheme with no name set yields null rather than a string.
	 */
	public String toString() {
		return name;
	}
}
