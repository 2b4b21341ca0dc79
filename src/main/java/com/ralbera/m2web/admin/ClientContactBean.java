/*
 * Serializable holder for one contact detail, read and written only through plain getters and
 * setters.
 */
package com.ralbera.m2web.admin;

import java.io.Serializable;

public class ClientContactBean implements Serializable {

	/**
	 * uid and contactType are wrapper types that stay null until set, while contactOwnerRef is a
	 * primitive that defaults to 0.
	 */
	private Long uid;
	private Integer contactType;
	private String detail;
	private long contactOwnerRef;

	public Long getUid() {
		return uid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public Integer getContactType() {
		return contactType;
	}
	public void setContactType(Integer contactType) {
		this.contactType = contactType;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public long getContactOwnerRef() {
		return contactOwnerRef;
	}
	public void setContactOwnerRef(long contactOwnerRef) {
		this.contactOwnerRef = contactOwnerRef;
	}
}
