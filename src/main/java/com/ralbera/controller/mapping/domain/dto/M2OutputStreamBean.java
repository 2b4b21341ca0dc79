package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

/**
 * An output stream of movement messages, by its number.
 */
public class M2OutputStreamBean implements Serializable {

	private short number;

	public M2OutputStreamBean() {
	}

	public short getNumber() {
		return number;
	}
	/**
	 * A short holds -32768 to 32767, so casting 40000 to short gives -25536.
	 */
	public void setNumber(short number) {
		this.number = number;
	}
}
