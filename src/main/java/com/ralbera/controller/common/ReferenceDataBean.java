package com.ralbera.controller.common;

import java.io.Serializable;

/**
 * One item of reference data, by id and code.
 */
public class ReferenceDataBean implements Serializable {

	/**
	 * The id is a String, so it is stored and compared as text, not as a number.
	 */
	private String id;
	private String code;

	public ReferenceDataBean() {
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
