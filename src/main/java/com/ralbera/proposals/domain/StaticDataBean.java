/*
 * Holds one static data item as a serializable, XML-bindable bean of three properties, each set on
 * its own with no checks between them.
 */
package com.ralbera.proposals.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An item of static data (exchange, currency ...): uid, code and name.
 */
@XmlRootElement
public class StaticDataBean implements Serializable {

	/**
	 * A primitive, so an item that was never given a uid reads as 0.
	 */
	private long uid;
	private String code;
	private String name;

	public StaticDataBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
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
}
