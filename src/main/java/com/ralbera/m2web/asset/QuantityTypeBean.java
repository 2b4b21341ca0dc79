package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * The quantity type of an asset: units or a single object.
 */
public class QuantityTypeBean implements Serializable {

	/**
	 * UNIT and OBJECT_SINGLE are distinct codes; UNIT shares its letter with PriceTypeBean.UNIT by
	 * value only.
	 */
	public static final String UNIT = "U";
	public static final String OBJECT_SINGLE = "S";

	private String uid;
	private String name;

	public QuantityTypeBean() {
	}

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
