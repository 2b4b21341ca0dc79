/*
 * One item of information as three strings: a name, a type and a value. The type is stored as
 * given and does not change how the value is held.
 */
package com.ralbera.m2web.common;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One named, typed item of information attached to a record.
 */
@XmlRootElement
public class InfoItemBean implements Serializable {

	private String name;
	/**
	 * Plain text, with no check against any set of allowed types.
	 */
	private String type;
	private String value;

	public InfoItemBean() {
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
