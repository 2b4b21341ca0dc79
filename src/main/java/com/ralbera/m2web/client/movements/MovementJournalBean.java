/*
 * Holds one journal record tied to a movement header. It carries its own uid, the header id,
 * status and record type codes, and the recorded date as a string. It also holds an XML payload
 * string and several indicator, override and description strings. It has no logic, and every field
 * is reached through a getter and setter.
 */
package com.ralbera.m2web.client.movements;

import java.io.Serializable;

public class MovementJournalBean implements Serializable {

	/**
	 * The primitive ids and codes read 0 when unset. The string fields, including recordedDate,
	 * stay null until they are set.
	 */
	private long movementHeaderId;
	private int status;
	private String recordedDate;
	/**
	 * xml is stored as plain text, and this bean neither parses nor checks it.
	 */
	private String xml;
	private long uid;
	/**
	 * status and recordType are int codes, and this bean defines no values for either of them.
	 */
	private int recordType;
	private String mvmtPageDescription;
	private String source;
	private String verifyStatus;
	private String disposalIndicator;
	private String movementIndicator;
	private String typeOverride;

	public long getMovementHeaderId() {
		return movementHeaderId;
	}
	public void setMovementHeaderId(long movementHeaderId) {
		this.movementHeaderId = movementHeaderId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getRecordedDate() {
		return recordedDate;
	}
	public void setRecordedDate(String recordedDate) {
		this.recordedDate = recordedDate;
	}
	public String getXml() {
		return xml;
	}
	public void setXml(String xml) {
		this.xml = xml;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public int getRecordType() {
		return recordType;
	}
	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}
	public String getMvmtPageDescription() {
		return mvmtPageDescription;
	}
	public void setMvmtPageDescription(String mvmtPageDescription) {
		this.mvmtPageDescription = mvmtPageDescription;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getVerifyStatus() {
		return verifyStatus;
	}
	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}
	public String getDisposalIndicator() {
		return disposalIndicator;
	}
	public void setDisposalIndicator(String disposalIndicator) {
		this.disposalIndicator = disposalIndicator;
	}
	public String getMovementIndicator() {
		return movementIndicator;
	}
	public void setMovementIndicator(String movementIndicator) {
		this.movementIndicator = movementIndicator;
	}
	public String getTypeOverride() {
		return typeOverride;
	}
	public void setTypeOverride(String typeOverride) {
		this.typeOverride = typeOverride;
	}


}
