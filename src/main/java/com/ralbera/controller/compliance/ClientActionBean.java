/*
 * Carries one logged client action as a serializable bean of plain fields with matching getters
 * and setters. It does no checking or conversion, so each value is stored exactly as the setter
 * receives it.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * One logged client action (contact event or complaint): when, by whom, how and what.
 */
public class ClientActionBean implements Serializable {

	/**
	 * Uid and owner id are primitive longs, so an unset id reads as 0 rather than null.
	 */
	private long uid;
	private long ownerId;
	private String clientId;
	/**
	 * The date-time is kept as a string, not a date type. Its format is whatever the caller
	 * supplies, since nothing here parses or checks it.
	 */
	private String dateTime;
	private String executiveName;
	private String method;
	private String detail;

	public ClientActionBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getExecutiveName() {
		return executiveName;
	}
	public void setExecutiveName(String executiveName) {
		this.executiveName = executiveName;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
