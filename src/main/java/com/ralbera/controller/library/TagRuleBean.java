package com.ralbera.controller.library;

import java.io.Serializable;

/**
 * A tag rule, by its code.
 */
public class TagRuleBean implements Serializable {

	/**
	 * The rule carries only this code and has no uid.
	 */
	private String code;

	public TagRuleBean() {
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
