/*
 * Keeps one name and value pair of strings as a serializable bean.
 */
package com.ralbera.controller.intercompany;

import java.io.Serializable;

/**
 * One named value of extra data passed along with an instruction.
 */
public class InstructionEnrichmentDataBean implements Serializable {

	private String name;
	private String value;

	public InstructionEnrichmentDataBean() {
	}

	/**
	 * Sets both fields at once. The no-argument constructor leaves them null for the setters to
	 * fill.
	 */
	public InstructionEnrichmentDataBean(String name, String value) {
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
