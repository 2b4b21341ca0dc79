/*
 * Holds one preference as a name and a string value, marshalled by JAXB as a root element.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One named preference value.
 */
@XmlRootElement
public class PreferenceBean implements Serializable {

	private String name;
	private String value;

	/**
	 * JAXB needs a no-argument constructor to create instances when unmarshalling, so this one is
	 * kept beside the two-argument form.
	 */
	public PreferenceBean() {
	}

	public PreferenceBean(String name, String value) {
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
