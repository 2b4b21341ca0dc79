/*
 * Carries the criteria for a to-do lookup as a serializable bean. These are owner, user, company
 * and job-queue ids, a status, an optional date range, instruction ids, and boolean switches.
 * Nothing is validated here, and unset primitives read as 0 or false.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class ToDoRequest implements Serializable {

	private long ownerId;
	private long userId;
	/**
	 * Boxed Long, unlike the other ids, so a caller can leave it null to mean no company was
	 * given, which is distinct from an id of 0. Unboxing it into a long while it is null throws
	 * NullPointerException.
	 */
	private Long companyId;
	private long jobQueueId;
	private boolean includeUserSubscriptions;
	private boolean excludeCompliance;
	private boolean summaryOnly;
	private int status;
	/**
	 * Explicitly set to false, which matches the default for a boolean field, so the flag starts
	 * off unless a caller sets it.
	 */
	private boolean includeGroup = false;
	/**
	 * Kept as a string, with no parsing and no check that it comes before toDate.
	 */
	private String fromDate;
	private String toDate;
	/**
	 * Primitive, so an unset value reads as 0 rather than null.
	 */
	private long plannedInstructionId;
	private long authInstructionId;
	private boolean instructionRelatedOnly;
	
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public long getJobQueueId() {
		return jobQueueId;
	}
	public void setJobQueueId(long jobQueueId) {
		this.jobQueueId = jobQueueId;
	}
	public boolean isIncludeUserSubscriptions() {
		return includeUserSubscriptions;
	}
	public void setIncludeUserSubscriptions(boolean includeUserSubscriptions) {
		this.includeUserSubscriptions = includeUserSubscriptions;
	}
	public boolean isExcludeCompliance() {
		return excludeCompliance;
	}
	public void setExcludeCompliance(boolean excludeCompliance) {
		this.excludeCompliance = excludeCompliance;
	}
	public boolean isSummaryOnly() {
		return summaryOnly;
	}
	public void setSummaryOnly(boolean summaryOnly) {
		this.summaryOnly = summaryOnly;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isIncludeGroup() {
		return includeGroup;
	}
	public void setIncludeGroup(boolean includeGroup) {
		this.includeGroup = includeGroup;
	}
	
	public Long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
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
	public boolean isInstructionRelatedOnly() {
		return instructionRelatedOnly;
	}
	public void setInstructionRelatedOnly(boolean instructionRelatedOnly) {
		this.instructionRelatedOnly = instructionRelatedOnly;
	}
	
	
}
