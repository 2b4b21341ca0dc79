/*
 * Carries a progress narrative from a source company, identified both by name and by id, together
 * with the creating user's name. It is sent as a service message tagged with type 503 in its
 * constructor.
 */
package com.ralbera.controller.intercompany;

import java.io.Serializable;

public class ProgressAuditLogBean extends ServiceDataBean implements Serializable {

	private String sourceCompany;
	private long sourceCompanyM2Id;
	private String narrative;
	/**
	 * Separate from the base class's originalUserName: both can be set, and nothing here keeps
	 * them equal.
	 */
	private String createdByUserName;
	
	/**
	 * Sets type 503, which sets this payload apart from the 501 and 502 transfer messages that
	 * share the same base.
	 */
	public ProgressAuditLogBean(){
		super.setMessageType(503);
	}
	
	public String getSourceCompany() {
		return sourceCompany;
	}
	public void setSourceCompany(String sourceCompany) {
		this.sourceCompany = sourceCompany;
	}
	public String getNarrative() {
		return narrative;
	}
	public void setNarrative(String narrative) {
		this.narrative = narrative;
	}
	public String getCreatedByUserName() {
		return createdByUserName;
	}
	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	public long getSourceCompanyM2Id() {
		return sourceCompanyM2Id;
	}

	public void setSourceCompanyM2Id(long sourceCompanyM2Id) {
		this.sourceCompanyM2Id = sourceCompanyM2Id;
	} 
	
	
}
