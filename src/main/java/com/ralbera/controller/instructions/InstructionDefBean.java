/*
 * Holds an instruction definition as a serializable bean with an array of component beans.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

/**
 * The definition of an instruction: uid, search name and its components.
 */
public class InstructionDefBean implements Serializable {

	private long uid;
	private String searchName;
	/**
	 * The components array is kept by reference and is null until set.
	 */
	private InstructionDefComponentBean[] components;

	public InstructionDefBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getSearchName() {
		return searchName;
	}
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
	public InstructionDefComponentBean[] getComponents() {
		return components;
	}
	public void setComponents(InstructionDefComponentBean[] components) {
		this.components = components;
	}

	/**
	 * The text form is the search name alone, and it is null when no name is set.
	 */
	public String toString() {
		return searchName;
	}
}
