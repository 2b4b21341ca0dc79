/*
 * Carries the lookup keys for one request as a JAXB-bindable, serializable bean: five long ids and
 * an effective date, none of them checked here.
 */
package com.ralbera.controller.omnibus;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class OmnibusRecsRequestBean implements Serializable{
	/**
	 * Unset ids read as 0, so a request that omits one cannot be told apart from one that sends 0.
	 */
	private long omnibusParentId;
	private long ownerAccountId ;
    private long omnibusGroupId ;
	private long ownerCashAccountId ;
	/**
	 * effectiveDate is free text with no format check; null means it was never set.
	 */
	private String  effectiveDate;
	private long ctrlM2Id;
	
	public long getOwnerAccountId() {
		return ownerAccountId;
	}
	public void setOwnerAccountId(long ownerAccountId) {
		this.ownerAccountId = ownerAccountId;
	}
	public long getOmnibusParentId() {
		return omnibusParentId;
	}
	public void setOmnibusParentId(long omnibusParentId) {
		this.omnibusParentId = omnibusParentId;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public long getCtrlM2Id() {
		return ctrlM2Id;
	}
	public void setCtrlM2Id(long ctrlM2Id) {
		this.ctrlM2Id = ctrlM2Id;
	}
	public long getOwnerCashAccountId() {
		return ownerCashAccountId;
	}
	public void setOwnerCashAccountId(long ownerCashAccountId) {
		this.ownerCashAccountId = ownerCashAccountId;
	}
	public long getOmnibusGroupId() {
		return omnibusGroupId;
	}
	public void setOmnibusGroupId(long omnibusGroupId) {
		this.omnibusGroupId = omnibusGroupId;
	}
	
	
}
