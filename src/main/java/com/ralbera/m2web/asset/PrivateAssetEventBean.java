/*
 * Carries one event of a private asset: the id of the record it belongs to, a numeric event type,
 * status, effective date, notes and who created it and when. A component object holds the values
 * specific to the kind of event. Dates and the creation time are kept as strings, so any parsing
 * or formatting happens outside this class.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * An event of a private asset (for example a term deposit amendment) and its component.
 */
public class PrivateAssetEventBean implements Serializable {

	/**
	 * A primitive long, so it reads 0 until set.
	 */
	private long privateInvestAssetLiabId;
	private int eventType;
	private String status;
	private String effectiveDate;
	private String notes;
	private String createdUserName;
	private String createdDateTime;
	/**
	 * Any PrivateAssetEventComponent implementation, for example TermDepositInterestComponentBean.
	 * It is null until set.
	 */
	private PrivateAssetEventComponent component;

	public PrivateAssetEventBean() {
	}

	public long getPrivateInvestAssetLiabId() {
		return privateInvestAssetLiabId;
	}
	public void setPrivateInvestAssetLiabId(long privateInvestAssetLiabId) {
		this.privateInvestAssetLiabId = privateInvestAssetLiabId;
	}
	public int getEventType() {
		return eventType;
	}
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getCreatedUserName() {
		return createdUserName;
	}
	public void setCreatedUserName(String createdUserName) {
		this.createdUserName = createdUserName;
	}
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	public PrivateAssetEventComponent getComponent() {
		return component;
	}
	public void setComponent(PrivateAssetEventComponent component) {
		this.component = component;
	}
}
