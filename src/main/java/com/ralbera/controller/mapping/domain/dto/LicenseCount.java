/*
 * Holds the licence count of one pool as a serializable bean of plain fields with getters and
 * setters.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

/**
 * The number of licences of one licence pool.
 */
public class LicenseCount implements Serializable {

	private long uid;
	/**
	 * The count is an int set from outside. Nothing here counts licences or keeps the value from
	 * going negative.
	 */
	private int count;
	/**
	 * The description and type are free strings, stored as given.
	 */
	private String licenseDescription;
	private String licenseType;

	public LicenseCount() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getLicenseDescription() {
		return licenseDescription;
	}
	public void setLicenseDescription(String licenseDescription) {
		this.licenseDescription = licenseDescription;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
}
