/*
 * Adds postal address fields to the contact method bean it extends, as a serializable bean of
 * plain fields with getters and setters. It stores each value as given and does no formatting or
 * checking.
 */
package com.ralbera.controller.entity;

import java.io.Serializable;

/**
 * A postal address contact method of an entity.
 */
public class ContactAddressBean extends ContactMethodBean implements Serializable {

	/**
	 * The address type is a free string, and nothing here limits its values.
	 */
	private String addressType;
	/**
	 * The three address lines are kept apart. Callers that join them must handle any line that is
	 * still null.
	 */
	private String line1;
	private String line2;
	private String line3;
	private String city;
	private String state;
	private String postcode;
	/**
	 * The country is held by numeric id, not by name. An unset id reads as 0.
	 */
	private long countryId;

	public ContactAddressBean() {
	}

	public String getAddressType() {
		return addressType;
	}
	public void setAddressType(String addressType) {
		this.addressType = addressType;
	}
	public String getLine1() {
		return line1;
	}
	public void setLine1(String line1) {
		this.line1 = line1;
	}
	public String getLine2() {
		return line2;
	}
	public void setLine2(String line2) {
		this.line2 = line2;
	}
	public String getLine3() {
		return line3;
	}
	public void setLine3(String line3) {
		this.line3 = line3;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	public long getCountryId() {
		return countryId;
	}
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}
}
