package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * One key/value line of the details shown for a private asset event.
 */
public class AssetEventDetailsBean implements Serializable {

	private String key;
	private String value;

	/**
	 * Kept beside the two-argument constructor so bean tools can create an empty line and fill it
	 * through the setters.
	 */
	public AssetEventDetailsBean() {
	}

	public AssetEventDetailsBean(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
