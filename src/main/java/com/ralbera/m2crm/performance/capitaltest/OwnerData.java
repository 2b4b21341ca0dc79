/*
 * Holds one owner record: a string user id and two longs, all set by the constructor and each
 * replaceable through a setter.
 */
package com.ralbera.m2crm.performance.capitaltest;

public class OwnerData {

	private String userId;
	private long externalRef;
	
	/**
	 * Arguments come in the order userId, ownerUid, externalRef, which differs from the order the
	 * fields are declared.
	 */
	public OwnerData(String userId, long ownerUid, long externalRef) {
		super();
		this.userId = userId;
		this.ownerUid = ownerUid;
		this.externalRef = externalRef;
	}
	
	private long ownerUid;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getExternalRef() {
		return externalRef;
	}

	public void setExternalRef(long externalRef) {
		this.externalRef = externalRef;
	}

	public long getOwnerUid() {
		return ownerUid;
	}

	public void setOwnerUid(long ownerUid) {
		this.ownerUid = ownerUid;
	}
}
