/*
 * Serializable holder of three long ids for a client extension record: its uid, an owner CRM id
 * and a compliance group id, each defaulting to 0 and set without checks.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

public class ClientExtensionBean implements Serializable
{
	private long ownerCrmId;
	private long complianceGroupId;
	private long uid;
	
	public long getOwnerCrmId() {
		return ownerCrmId;
	}
	public void setOwnerCrmId(long ownerCrmId) {
		this.ownerCrmId = ownerCrmId;
	}
	public long getComplianceGroupId() {
		return complianceGroupId;
	}
	public void setComplianceGroupId(long complianceGroupId) {
		this.complianceGroupId = complianceGroupId;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
}
