/*
 * Identifies a sub-account by its numeric uid and carries its short name. JAXB can marshal it as a
 * root element.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A sub-account of an account.
 */
@XmlRootElement
public class SubAccountBean implements Serializable {

	/**
	 * A primitive long, so it reads 0 until set.
	 */
	private long uid;
	private String shortName;

	public SubAccountBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}
