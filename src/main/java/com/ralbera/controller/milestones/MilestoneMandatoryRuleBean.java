/*
 * Holds one rule tying a milestone definition to a compliance group and a client type;
 * MilestoneDefBean carries an array of these.
 */
package com.ralbera.controller.milestones;

import java.io.Serializable;

public class MilestoneMandatoryRuleBean implements Serializable {

	private long uid;
	private long milestoneDefId;
	/**
	 * A boxed Long, unlike the other ids, so a rule can leave the compliance group unset as null;
	 * unboxing a null value into a long throws NullPointerException.
	 */
	private Long complianceGroupId;
	private String clientType;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getMilestoneDefId() {
		return milestoneDefId;
	}
	public void setMilestoneDefId(long milestoneDefId) {
		this.milestoneDefId = milestoneDefId;
	}
	public Long getComplianceGroupId() {
		return complianceGroupId;
	}
	public void setComplianceGroupId(Long complianceGroupId) {
		this.complianceGroupId = complianceGroupId;
	}
	public String getClientType() {
		return clientType;
	}
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}


}
