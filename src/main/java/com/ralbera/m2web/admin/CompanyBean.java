/*
 * Plain serializable pair of a company's m2id and name.
 */
package com.ralbera.m2web.admin;

import java.io.Serializable;

/**
 * A company, by its m2 id and name.
 */
public class CompanyBean implements Serializable {

	private long m2id;
	private String name;

	public CompanyBean() {
	}

	public long getM2id() {
		return m2id;
	}
	public void setM2id(long m2id) {
		this.m2id = m2id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the name alone, so a list or combo box holding companies shows their names; it is
	 * null when no name is set.
	 */
	public String toString() {
		return name;
	}
}
