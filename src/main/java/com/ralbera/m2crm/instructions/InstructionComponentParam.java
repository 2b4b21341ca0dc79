package com.ralbera.m2crm.instructions;

import java.io.Serializable;

/**
 * One configuration parameter of an instruction component: the name and the value of a
 * param element of the component's config XML (or of a saved task choice).
 */
public class InstructionComponentParam implements Serializable {

	private String name;
	private String value;

	/**
	 * Name and value stay null until the setters are called.
	 */
	public InstructionComponentParam() {
	}

	public InstructionComponentParam(String name, String value) {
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
