/*
 * Holds one audit log entry as a serializable bean. Each field is set and read through a plain
 * getter and setter, with no checks or conversion, so a caller gets back exactly what it stored.
 */
package com.ralbera.m2web.admin;

import java.io.Serializable;

/*******************************************************************************************************************
 * This is a transfer object used to hold audit log detail data from the database.
 ******************************************************************************************************************/
public class CentralAuditLogBean implements Serializable {

	/**
	 * The audited table and item are identified by number; being primitives, unset ids read as 0,
	 * not null.
	 */
	private int auditedTableId;
	private long auditedItemId;
	private String comment;
	private String createdByUserName;
	/**
	 * Kept as text and never parsed, so its format is whatever the setter received.
	 */
	private String createdDateTime;

	public int getAuditedTableId() {
		return auditedTableId;
	}

	public void setAuditedTableId(int auditedTableId) {
		this.auditedTableId = auditedTableId;
	}

	public long getAuditedItemId() {
		return auditedItemId;
	}

	public void setAuditedItemId(long auditedItemId) {
		this.auditedItemId = auditedItemId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreatedByUserName() {
		return createdByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
}
