/*
 * Keeps one saved entity list as a serializable bean of plain fields with getters and setters. A
 * list can carry stored search criteria as a JSON string as well as an array of client ids. This
 * bean neither parses the JSON nor checks that the two agree.
 */
package com.ralbera.controller.entity;

import java.io.Serializable;

/**
 * A saved list of entities (client list or search criteria).
 */
public class EntityListBean implements Serializable {

	private long uid;
	private String name;
	private String notes;
	private String status;
	private int type;
	/**
	 * companyWide is an int, not a boolean, so any number can be stored. Nothing here maps it to
	 * true or false.
	 */
	private int companyWide;
	/**
	 * The controlling uid and the user id are separate ids, and both read 0 when unset.
	 */
	private long controlledByUid;
	private long userId;
	/**
	 * The created and updated date-times are strings set by the caller. Neither setter stamps the
	 * current time itself.
	 */
	private String createdDateTime;
	private String updatedDateTime;
	/**
	 * The search criteria are kept as raw JSON text and passed through unparsed.
	 */
	private String searchParamJSON;
	/**
	 * The client id array is kept by reference, so changes made through the array the getter
	 * returns show in this bean. It is null until set.
	 */
	private long[] clientCrmIds;

	public EntityListBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCompanyWide() {
		return companyWide;
	}
	public void setCompanyWide(int companyWide) {
		this.companyWide = companyWide;
	}
	public long getControlledByUid() {
		return controlledByUid;
	}
	public void setControlledByUid(long controlledByUid) {
		this.controlledByUid = controlledByUid;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	public String getUpdatedDateTime() {
		return updatedDateTime;
	}
	public void setUpdatedDateTime(String updatedDateTime) {
		this.updatedDateTime = updatedDateTime;
	}
	public String getSearchParamJSON() {
		return searchParamJSON;
	}
	public void setSearchParamJSON(String searchParamJSON) {
		this.searchParamJSON = searchParamJSON;
	}
	public long[] getClientCrmIds() {
		return clientCrmIds;
	}
	public void setClientCrmIds(long[] clientCrmIds) {
		this.clientCrmIds = clientCrmIds;
	}
}
