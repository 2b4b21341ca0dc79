package com.ralbera.m2w.common.movements;

import java.io.Serializable;

/**
 * A currency named in a movement, by its ISO code.
 */
public class m2Currency implements Serializable {

	/**
	 * Null until set; nothing here checks the code's form.
	 */
	private String isoCode;

	public m2Currency() {
	}

	public String getIsoCode() {
		return isoCode;
	}
	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}
}
