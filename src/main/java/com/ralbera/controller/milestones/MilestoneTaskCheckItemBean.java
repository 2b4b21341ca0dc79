/*
 * Records one check item on a milestone task. It holds the task id, a library object id and name,
 * a mandatory flag, an int checked value and created/updated audit fields. Accessors store and
 * return values without checks or conversions.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class MilestoneTaskCheckItemBean implements Serializable {

	private long uid;
	private long milestoneTaskId;
	private long libraryObjectId;
	private String objectName;
	private boolean mandatory;
	/**
	 * Unlike mandatory, this is an int rather than a boolean, and nothing here limits it to 0 and
	 * 1, so readers must know which values count as checked.
	 */
	private int checked;
	private String createdByUserName;
	/**
	 * Audit timestamps are strings, so their format comes from whoever sets them, and nothing here
	 * parses or orders them.
	 */
	private String createdDatetime;
	private String updatedByUserName;
	private String updatedDatetime;
	
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getMilestoneTaskId() {
		return milestoneTaskId;
	}
	public void setMilestoneTaskId(long milestoneTaskId) {
		this.milestoneTaskId = milestoneTaskId;
	}
	public long getLibraryObjectId() {
		return libraryObjectId;
	}
	public void setLibraryObjectId(long libraryObjectId) {
		this.libraryObjectId = libraryObjectId;
	}
	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public boolean isMandatory() {
		return mandatory;
	}
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	public int getChecked() {
		return checked;
	}
	public void setChecked(int checked) {
		this.checked = checked;
	}
	public String getCreatedByUserName() {
		return createdByUserName;
	}
	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}
	public String getCreatedDatetime() {
		return createdDatetime;
	}
	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	public String getUpdatedByUserName() {
		return updatedByUserName;
	}
	public void setUpdatedByUserName(String updatedByUserName) {
		this.updatedByUserName = updatedByUserName;
	}
	public String getUpdatedDatetime() {
		return updatedDatetime;
	}
	public void setUpdatedDatetime(String updatedDatetime) {
		this.updatedDatetime = updatedDatetime;
	} 
}
