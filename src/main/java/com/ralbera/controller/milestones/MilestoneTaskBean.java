/*
 * Represents a concrete milestone task by extending MilestoneTaskDefBean with per-task state. That
 * state covers status, compliance event id, manualNa and notes, a selection flag, the owning
 * milestone id, an instruction reference, an event date, metadata and a list of
 * MilestoneTaskReceiptBean receipts. compareTo orders tasks by the inherited sort sequence, so
 * sorting a task list follows the definition's sequence numbers. The receipts list is transient
 * and starts null, so Java serialization does not carry it and callers must set it before reading.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;
import java.util.List;

public class MilestoneTaskBean extends MilestoneTaskDefBean implements Serializable, Comparable<MilestoneTaskDefBean>{

	private int status;
	private long complianceEventUid;
	private int manualNa;
	private String manualTaskNotes;
	private boolean selected;
	private long milestoneUid;
	private long milestoneTaskDefId;
	private long instructionId;
	private String instructionTransferType;
	private String manualResult;
	/**
	 * Held as a String in whatever format the caller supplies, and nothing here parses it.
	 */
	private String eventDate;
	/**
	 * Transient and initially null, so a deserialized copy has null here; the setter stores the
	 * caller's list reference as given, and the getter returns that same reference.
	 */
	private transient List<MilestoneTaskReceiptBean> taskReceipts = null;
	private String metadata;
	
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @return the complianceEventUid
	 */
	public long getComplianceEventUid() {
		return complianceEventUid;
	}
	/**
	 * @param complianceEventUid the complianceEventUid to set
	 */
	public void setComplianceEventUid(long complianceEventUid) {
		this.complianceEventUid = complianceEventUid;
	}
	/**
	 * @return the manualNa
	 */
	public int getManualNa() {
		return manualNa;
	}
	/**
	 * @param manualNa the manualNa to set
	 */
	public void setManualNa(int manualNa) {
		this.manualNa = manualNa;
	}
	public String getManualTaskNotes() {
		return manualTaskNotes;
	}
	public void setManualTaskNotes(String manualTaskNotes) {
		this.manualTaskNotes = manualTaskNotes;
	}
	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}
	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * @return the milestoneUid
	 */
	public long getMilestoneUid() {
		return milestoneUid;
	}
	/**
	 * @param milestoneUid the milestoneUid to set
	 */
	public void setMilestoneUid(long milestoneUid) {
		this.milestoneUid = milestoneUid;
	}
	/**
	 * @return the milestoneTaskDefId
	 */
	public long getMilestoneTaskDefId() {
		return milestoneTaskDefId;
	}
	/**
	 * @param milestoneTaskDefId the milestoneTaskDefId to set
	 */
	public void setMilestoneTaskDefId(long milestoneTaskDefId) {
		this.milestoneTaskDefId = milestoneTaskDefId;
	}
	@Override
	public int compareTo(MilestoneTaskDefBean o) {
		// Compares the sort sequences of this task and the other as Integers, ascending; for
		// example sequences 3 and 5 give -1, so 3 comes first. It accepts any
		// MilestoneTaskDefBean, not only tasks, and a null argument throws NullPointerException.
		return new Integer(this.getSortSequence()).compareTo(o.getSortSequence());
	}
	public long getInstructionId() {
		return instructionId;
	}
	public void setInstructionId(long instructionId) {
		this.instructionId = instructionId;
	}
	public String getInstructionTransferType() {
		return instructionTransferType;
	}
	public void setInstructionTransferType(String instructionTransferType) {
		this.instructionTransferType = instructionTransferType;
	}
	public String getManualResult() {
		return manualResult;
	}
	public void setManualResult(String manualResult) {
		this.manualResult = manualResult;
	}
	public String getEventDate() {
		return eventDate;
	}
	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}
	public void setTaskReceipts(List<MilestoneTaskReceiptBean> taskReceipts) {
		this.taskReceipts = taskReceipts;
	}
	public List<MilestoneTaskReceiptBean> getTaskReceipts() {
		return taskReceipts;
	}
	public String getMetadata() {
		return metadata;
	}
	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}
}
