/*
 * Serializable holder of an asset's code, name, exchange and type, with plain getters and setters
 * that check nothing.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

/**
 * The asset a movement is for: its code, name, exchange and asset type.
 */
public class Asset implements Serializable {

	private String code;
	private String name;
	private String exchange;
	private String type;

	/**
	 * The no-argument constructor leaves every field null.
	 */
	public Asset() {
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getExchange() {
		return exchange;
	}
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
