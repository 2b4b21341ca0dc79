/*
 * Carries one record of advice as a serializable bean of plain fields with getters and setters.
 * Values pass through as given.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * One record of advice given to a client.
 */
public class RecordOfAdviceDetailBean implements Serializable {

	/**
	 * The event, owner and executive ids are primitive longs, so an unset id reads as 0, not null.
	 */
	private long eventUid;
	private long ownerCrmId;
	private long executiveId;
	/**
	 * Type and status are free strings. Nothing here restricts them to a fixed set of values.
	 */
	private String type;
	private String assetCode;
	/**
	 * The date-time is kept as an unparsed string, in whatever format the caller supplies.
	 */
	private String dateTime;
	private String status;
	/**
	 * The justification text is stored as given and stays null until set.
	 */
	private String justification;

	public RecordOfAdviceDetailBean() {
	}

	public long getEventUid() {
		return eventUid;
	}
	public void setEventUid(long eventUid) {
		this.eventUid = eventUid;
	}
	public long getOwnerCrmId() {
		return ownerCrmId;
	}
	public void setOwnerCrmId(long ownerCrmId) {
		this.ownerCrmId = ownerCrmId;
	}
	public long getExecutiveId() {
		return executiveId;
	}
	public void setExecutiveId(long executiveId) {
		this.executiveId = executiveId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAssetCode() {
		return assetCode;
	}
	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getJustification() {
		return justification;
	}
	public void setJustification(String justification) {
		this.justification = justification;
	}
}
