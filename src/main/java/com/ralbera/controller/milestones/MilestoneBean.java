/*
 * Holds one milestone instance as a mutable serializable bean. It inherits every definition field
 * from MilestoneDefBean, such as name, renewal defaults and mandatory rules. It adds per-instance
 * state: status, notes, due date, creator and client details. Accessors only store and return
 * values, with nothing validated or derived, so callers may fill and read fields in any order.
 * Because compareTo is inherited from MilestoneDefBean, sorting a list of these beans orders them
 * by definition name, not by due date or status.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class MilestoneBean extends MilestoneDefBean implements Serializable {

	private int status;
	private String notes;
	private long ownerUid; // FK from company uuid
	/**
	 * Separate from the inherited uid field, and no code here copies one into the other, so a bean
	 * can carry two different keys at once.
	 */
	private long milestoneDefUid; // FK from milestone def
	/**
	 * Held as a String in whatever format the caller supplies; nothing here parses it, and nothing
	 * here orders by it.
	 */
	private String dueDate;
	private String createdByUserName;
	private String createdDateTime;
	private long createdUserUid;
	/**
	 * Starts false and changes only through setRegenerateMilestone.
	 */
	private boolean regenerateMilestone = false;
	private String clientID;
	private String clientSearchName;
	private String executive;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public long getOwnerUid() {
		return ownerUid;
	}
	public void setOwnerUid(long ownerUid) {
		this.ownerUid = ownerUid;
	}
	public long getMilestoneDefUid() {
		return milestoneDefUid;
	}
	public void setMilestoneDefUid(long milestoneDefUid) {
		this.milestoneDefUid = milestoneDefUid;
	}
	public String getDueDate() {
		return dueDate;
	}
	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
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
	public long getCreatedUserUid() {
		return createdUserUid;
	}
	public void setCreatedUserUid(long createdUserUid) {
		this.createdUserUid = createdUserUid;
	}
	public boolean isRegenerateMilestone() {
		return regenerateMilestone;
	}
	public void setRegenerateMilestone(boolean regenerateMilestone) {
		this.regenerateMilestone = regenerateMilestone;
	}
	public String getClientID() {
		return clientID;
	}
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	public String getClientSearchName() {
		return clientSearchName;
	}
	public void setClientSearchName(String clientSearchName) {
		this.clientSearchName = clientSearchName;
	}
	public String getExecutive() {
		return executive;
	}
	public void setExecutive(String executive) {
		this.executive = executive;
	}

}
