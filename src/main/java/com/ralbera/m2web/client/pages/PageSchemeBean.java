package com.ralbera.m2web.client.pages;

import java.io.Serializable;

/**
 * A scheme of m2Web pages, by its uid.
 */
public class PageSchemeBean implements Serializable {

	private long uid;

	public PageSchemeBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
}
