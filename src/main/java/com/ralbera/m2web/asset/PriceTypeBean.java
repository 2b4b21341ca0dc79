package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * The price type of an asset (for example per unit).
 */
public class PriceTypeBean implements Serializable {

	/**
	 * Same letter as QuantityTypeBean.UNIT but a separate constant, so changing one leaves the
	 * other alone.
	 */
	public static final String UNIT = "U";

	private String uid;
	private String name;

	public PriceTypeBean() {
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
