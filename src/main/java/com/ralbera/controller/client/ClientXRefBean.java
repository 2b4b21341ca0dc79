/*
 * A serializable JavaBean that links one client record to its id in an external system. It also
 * holds the status of that link and who created it and when. Everything is read and written only
 * through its getters and setters.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * A cross reference of a client to an id in an external system.
 */
public class ClientXRefBean implements Serializable {

	private long uid;
	private long ownerUid;
	/**
	 * externalSystemM2Id is a number, while externalId and externalName hold the external system's
	 * own values as text.
	 */
	private long externalSystemM2Id;
	private String externalId;
	private String externalName;
	private int status;
	/**
	 * createdDateTime is a string stored as set, not parsed. createdUserUid and createdByUserName
	 * are kept separately, and nothing here keeps them in step.
	 */
	private String createdDateTime;
	private long createdUserUid;
	private String createdByUserName;

	/**
	 * Numeric fields start at 0 and String fields at null until they are set.
	 */
	public ClientXRefBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getOwnerUid() {
		return ownerUid;
	}
	public void setOwnerUid(long ownerUid) {
		this.ownerUid = ownerUid;
	}
	public long getExternalSystemM2Id() {
		return externalSystemM2Id;
	}
	public void setExternalSystemM2Id(long externalSystemM2Id) {
		this.externalSystemM2Id = externalSystemM2Id;
	}
	public String getExternalId() {
		return externalId;
	}
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}
	public String getExternalName() {
		return externalName;
	}
	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	public long getCreatedUserUid() {
		return createdUserUid;
	}
	public void setCreatedUserUid(long createdUserUid) {
		this.createdUserUid = createdUserUid;
	}
	public String getCreatedByUserName() {
		return createdByUserName;
	}
	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}
}
