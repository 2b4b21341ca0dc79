/*
 * Holds one file-management record as a plain bean of getters and setters. Unlike the beans around
 * it, it does not implement Serializable. Who registered the file, and who last changed its
 * status, are kept as separate user name and time pairs.
 */
package com.ralbera.controller.fms;

/**
 * A file exchanged with the bank through the file management service: its type and status, and who
 * registered it and last changed its status, and when.
 */
public class FMSFile {

	private long uid;
	private String type;
	private String status;
	/**
	 * Users are held by name string, not by id.
	 */
	private String createdByUser;
	/**
	 * The registered and status-changed date-times are strings. Nothing here parses them or keeps
	 * them in order.
	 */
	private String registeredDateTime;
	/**
	 * Setting the status does not change who changed it or when. A caller updating the status must
	 * set all three fields itself.
	 */
	private String statusModifiedByUser;
	private String statusModifiedDateTime;

	public FMSFile() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreatedByUser() {
		return createdByUser;
	}
	public void setCreatedByUser(String createdByUser) {
		this.createdByUser = createdByUser;
	}
	public String getRegisteredDateTime() {
		return registeredDateTime;
	}
	public void setRegisteredDateTime(String registeredDateTime) {
		this.registeredDateTime = registeredDateTime;
	}
	public String getStatusModifiedByUser() {
		return statusModifiedByUser;
	}
	public void setStatusModifiedByUser(String statusModifiedByUser) {
		this.statusModifiedByUser = statusModifiedByUser;
	}
	public String getStatusModifiedDateTime() {
		return statusModifiedDateTime;
	}
	public void setStatusModifiedDateTime(String statusModifiedDateTime) {
		this.statusModifiedDateTime = statusModifiedDateTime;
	}
}
