/*
 * A name/value pair of strings that JAXB can marshal as a root element. Both fields are null until
 * set.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A named value.
 */
@XmlRootElement
public class DataBean implements Serializable {

	private String name;
	private String value;

	public DataBean() {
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
