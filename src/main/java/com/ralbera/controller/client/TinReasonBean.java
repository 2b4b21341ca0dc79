package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * A reason for having no tax identification number, per country.
 */
public class TinReasonBean implements Serializable {

	private long uid;
	/**
	 * The reason belongs to the country of countryId; both ids read 0 until set.
	 */
	private long countryId;

	public TinReasonBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getCountryId() {
		return countryId;
	}
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}
}
