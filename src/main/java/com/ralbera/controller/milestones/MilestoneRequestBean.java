package com.ralbera.controller.milestones;

import java.io.Serializable;

/**
 * Filter or request parameters for milestone lookups. Primitive ids default to 0, so an unset id
 * cannot be told apart from an explicit 0.
 */
public class MilestoneRequestBean implements Serializable{


	private int status; // status of the milestone
	private long ownerUid; // owner of milestone
	private long specifiedDocumentUid;
	private int milestoneTaskStatus;
	private int milestoneTaskType;
	private long companyId;
	private long executiveId;
	private long milestoneDefId;
	/**
	 * A primitive long here, unlike the nullable Long in MilestoneMandatoryRuleBean, so there is
	 * no null for an absent group.
	 */
	private long complianceGroupId;
	private boolean complianceMilestones;
	/**
	 * Defaults to false; set to true to narrow the request.
	 */
	private boolean noLinkedPayments = false;
	
	public boolean isNoLinkedPayments() {
		return noLinkedPayments;
	}

	public void setNoLinkedPayments(boolean noLinkedPayments) {
		this.noLinkedPayments = noLinkedPayments;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getOwnerUid() {
		return ownerUid;
	}

	public void setOwnerUid(long ownerUid) {
		this.ownerUid = ownerUid;
	}

	public long getSpecifiedDocumentUid() {
		return specifiedDocumentUid;
	}

	public void setSpecifiedDocumentUid(long specifiedDocumentUid) {
		this.specifiedDocumentUid = specifiedDocumentUid;
	}

	/**
	 * @param milestoneTaskStatus the milestoneTaskStatus to set
	 */
	public void setMilestoneTaskStatus(int milestoneTaskStatus) {
		this.milestoneTaskStatus = milestoneTaskStatus;
	}

	/**
	 * @return the milestoneTaskStatus
	 */
	public int getMilestoneTaskStatus() {
		return milestoneTaskStatus;
	}

	/**
	 * @return the milestoneTaskType
	 */
	public int getMilestoneTaskType() {
		return milestoneTaskType;
	}

	/**
	 * @param milestoneTaskType the milestoneTaskType to set
	 */
	public void setMilestoneTaskType(int milestoneTaskType) {
		this.milestoneTaskType = milestoneTaskType;
	}

	/**
	 * @return the companyId
	 */
	public long getCompanyId() {
		return companyId;
	}

	/**
	 * @param companyId the companyId to set
	 */
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	/**
	 * @return the executiveId
	 */
	public long getExecutiveId() {
		return executiveId;
	}

	/**
	 * @param executiveId the executiveId to set
	 */
	public void setExecutiveId(long executiveId) {
		this.executiveId = executiveId;
	}

	/**
	 * @return the milestoneDefId
	 */
	public long getMilestoneDefId() {
		return milestoneDefId;
	}

	/**
	 * @param milestoneDefId the milestoneDefId to set
	 */
	public void setMilestoneDefId(long milestoneDefId) {
		this.milestoneDefId = milestoneDefId;
	}

	/**
	 * @return the complianceGroupId
	 */
	public long getComplianceGroupId() {
		return complianceGroupId;
	}

	/**
	 * @param complianceGroupId the complianceGroupId to set
	 */
	public void setComplianceGroupId(long complianceGroupId) {
		this.complianceGroupId = complianceGroupId;
	}

	/**
	 * @return the complianceMilestones
	 */
	public boolean isComplianceMilestones() {
		return complianceMilestones;
	}

	/**
	 * @param complianceMilestones the complianceMilestones to set
	 */
	public void setComplianceMilestones(boolean complianceMilestones) {
		this.complianceMilestones = complianceMilestones;
	}

}
