/*
 * Carries the arguments for a detailed compliance request: an owner CRM id, a proxy CRM id and a
 * milestone request, each exposed through a getter and a setter.
 */
package com.ralbera.controller.client;

import com.ralbera.controller.library.LibraryObjectRequest;
import com.ralbera.controller.milestones.MilestoneRequestBean;

import java.io.Serializable;

public class DetailedComplianceArgBean implements Serializable {
	
	private long ownerCrmId;
	private long proxyCRMid;
	private MilestoneRequestBean MilestoneRequest;
	/**
	 * request has package-private access and no accessor, so only code in
	 * com.ralbera.controller.client can read or set it.
	 */
	LibraryObjectRequest request;
	
	public long getProxyCRMid() {
		return proxyCRMid;
	}

	public void setProxyCRMid(long proxyCRMid) {
		this.proxyCRMid = proxyCRMid;
	}

	public long getOwnerCrmId() {
		return ownerCrmId;
	}

	public void setOwnerCrmId(long ownerCrmId) {
		this.ownerCrmId = ownerCrmId;
	}

	public MilestoneRequestBean getMilestoneRequest() {
		return MilestoneRequest;
	}

	public void setMilestoneRequest(MilestoneRequestBean milestoneRequest) {
		MilestoneRequest = milestoneRequest;
	}
	
	
	
	
}
