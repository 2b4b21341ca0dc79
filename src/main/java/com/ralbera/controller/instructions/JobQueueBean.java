/*
 * Stores one job queue as a serializable bean of plain fields with getters and setters.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

/**
 * A job queue that instructions and to-dos are sent to.
 */
public class JobQueueBean implements Serializable {

	private long uid;
	/**
	 * The company id reads 0 when unset.
	 */
	private long companyId;
	private String searchName;
	private String description;

	public JobQueueBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public String getSearchName() {
		return searchName;
	}
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The text form is the search name alone. Two queues with the same search name print alike,
	 * and an unset name gives null.
	 */
	public String toString() {
		return searchName;
	}
}
