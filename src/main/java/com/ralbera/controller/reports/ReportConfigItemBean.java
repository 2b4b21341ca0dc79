package com.ralbera.controller.reports;

import java.io.Serializable;

/**
 * One configuration setting of a report type: the id of the setting (for example "dateSelector")
 * and its value, both kept as strings.
 */
public class ReportConfigItemBean implements Serializable {

	private String id;
	private String value;

	public ReportConfigItemBean() {
	}

	/**
	 * Neither argument is checked, so a null id or value is kept as null.
	 */
	public ReportConfigItemBean(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
