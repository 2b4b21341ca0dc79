/*
 * Holds one to-do item's data as a serializable bean of plain getters and setters. Dates and
 * timestamps are kept as strings, and ids are primitive longs that read 0 when unset. Apart from
 * the accessors, its only behaviour is copy, which builds a new instance carrying most fields
 * forward and raising the version by one.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class ToDoDetailBean  implements Serializable{
	
	/**
	 * Version counter that copy advances: copying a bean at version 3 yields a bean at version 4.
	 */
	private int version;
	private long whoToDoUserId;
	private long whoToDoJobQueueId;
	private int toDoType;
	private String originalDate;
	private int frequencyFactor;
	private int frequencyType;
	private int status;
	private long lastUpdatedByUser;
	private String lastUpdatedByUserName;
	private String lastUpdateDatetime;
	private long createdByUser;
	private String createdByUserName;
	private String createdDatetime;
	private long companyId;
	/**
	 * Marked transient, so Java serialization skips it and a deserialized bean holds null here.
	 * Copy does not carry it over either, so it must be set again on any new instance that needs
	 * it.
	 */
	private transient String recurringDueDate;
	private String todoUuid;
	private long plannedInstructionId;
	private long authInstructionId;
	private long generatedFromInstructionId;
	private long generatedFromMilestoneTaskId;
	/**
	 * Free-form string, stored and returned as given with no parsing in this class.
	 */
	private String metadata;
	
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public long getWhoToDoUserId() {
		return whoToDoUserId;
	}
	public void setWhoToDoUserId(long whoToDoUserId) {
		this.whoToDoUserId = whoToDoUserId;
	}
	public long getWhoToDoJobQueueId() {
		return whoToDoJobQueueId;
	}
	public void setWhoToDoJobQueueId(long whoToDoJobQueueId) {
		this.whoToDoJobQueueId = whoToDoJobQueueId;
	}
	public int getToDoType() {
		return toDoType;
	}
	public void setToDoType(int toDoType) {
		this.toDoType = toDoType;
	}
	public String getOriginalDate() {
		return originalDate;
	}
	public void setOriginalDate(String originalDate) {
		this.originalDate = originalDate;
	}
	public int getFrequencyFactor() {
		return frequencyFactor;
	}
	public void setFrequencyFactor(int frequencyFactor) {
		this.frequencyFactor = frequencyFactor;
	}
	public int getFrequencyType() {
		return frequencyType;
	}
	public void setFrequencyType(int frequencyType) {
		this.frequencyType = frequencyType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getLastUpdatedByUser() {
		return lastUpdatedByUser;
	}
	public void setLastUpdatedByUser(long lastUpdatedByUser) {
		this.lastUpdatedByUser = lastUpdatedByUser;
	}
	public String getLastUpdatedByUserName() {
		return lastUpdatedByUserName;
	}
	public void setLastUpdatedByUserName(String lastUpdatedByUserName) {
		this.lastUpdatedByUserName = lastUpdatedByUserName;
	}
	public String getLastUpdateDatetime() {
		return lastUpdateDatetime;
	}
	public void setLastUpdateDatetime(String lastUpdateDatetime) {
		this.lastUpdateDatetime = lastUpdateDatetime;
	}
	public long getCreatedByUser() {
		return createdByUser;
	}
	public void setCreatedByUser(long createdByUser) {
		this.createdByUser = createdByUser;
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
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	
	public String getRecurringDueDate() {
		return recurringDueDate;
	}
	public void setRecurringDueDate(String recurringDueDate) {
		this.recurringDueDate = recurringDueDate;
	}
	
	/**
	 * Builds a new bean by calling its setters with this bean's values. Sixteen fields are carried
	 * over: the ids, user names, datetimes, type, frequency, status and uuid, with version
	 * incremented (0 gives 1, and Integer.MAX_VALUE wraps to Integer.MIN_VALUE). recurringDueDate,
	 * plannedInstructionId, authInstructionId, the two generatedFrom ids and metadata are not set,
	 * so they stay null or 0 on the result. String fields are shared references, which is harmless
	 * because String is immutable.
	 */
	public ToDoDetailBean copy(){
		ToDoDetailBean result = new ToDoDetailBean();
		result.setCompanyId(this.companyId);
		result.setCreatedByUser(this.createdByUser);
		result.setCreatedByUserName(this.createdByUserName);
		result.setCreatedDatetime(this.createdDatetime);
		result.setFrequencyFactor(this.frequencyFactor);
		result.setFrequencyType(this.frequencyType);
		result.setLastUpdateDatetime(this.lastUpdateDatetime);
		result.setLastUpdatedByUser(this.lastUpdatedByUser);
		result.setLastUpdatedByUserName(this.lastUpdatedByUserName);
		result.setOriginalDate(this.originalDate);
		result.setStatus(this.status);
		result.setToDoType(this.toDoType);
		result.setVersion(this.version + 1);
		result.setWhoToDoJobQueueId(this.whoToDoJobQueueId);
		result.setWhoToDoUserId(this.whoToDoUserId);
		// The uuid is carried unchanged, so the copy and its source share one uuid and differ only
		// in version.
		result.setTodoUuid(this.todoUuid);
		return result;
	}
	public String getTodoUuid() {
		return todoUuid;
	}
	public void setTodoUuid(String todoUuid) {
		this.todoUuid = todoUuid;
	}
	public long getPlannedInstructionId() {
		return plannedInstructionId;
	}
	public void setPlannedInstructionId(long plannedInstructionId) {
		this.plannedInstructionId = plannedInstructionId;
	}
	public long getAuthInstructionId() {
		return authInstructionId;
	}
	public void setAuthInstructionId(long authInstructionId) {
		this.authInstructionId = authInstructionId;
	}
	public long getGeneratedFromInstructionId() {
		return generatedFromInstructionId;
	}
	public void setGeneratedFromInstructionId(long generatedFromInstructionId) {
		this.generatedFromInstructionId = generatedFromInstructionId;
	}
	public long getGeneratedFromMilestoneTaskId() {
		return generatedFromMilestoneTaskId;
	}
	public void setGeneratedFromMilestoneTaskId(long generatedFromMilestoneTaskId) {
		this.generatedFromMilestoneTaskId = generatedFromMilestoneTaskId;
	}
	public String getMetadata() {
		return metadata;
	}
	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}
	
	
	
	
}
