/*
 * Holds the core record of a controller account as a JAXB root element, using a numeric uid and
 * numeric references to an external system and an agent bank, plus name, code, P&L method,
 * capability and custody fields. It has only plain accessors and no ordering or checks.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CtrlAccountBean implements Serializable {
	/**
	 * A long uid, unlike the String uid of ControllerAccountExtBean, so moving ids between the two
	 * beans needs conversion.
	 */
	private long uid;
	private String m2id;
	private String name;
	private String shortName;
	private String description;
	/**
	 * The referenced uids are primitive longs, so a missing reference reads as 0, not null.
	 */
	private long externalSysUid;
	private long agentBankUid;
	private String assetRestriction;
	private String plMethod;
	private String code;
	private String capability;
	private String omnibusCustody;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getM2id() {
		return m2id;
	}

	public void setM2id(String m2id) {
		this.m2id = m2id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getExternalSysUid() {
		return externalSysUid;
	}

	public void setExternalSysUid(long externalSysUid) {
		this.externalSysUid = externalSysUid;
	}

	public long getAgentBankUid() {
		return agentBankUid;
	}

	public void setAgentBankUid(long agentBankUid) {
		this.agentBankUid = agentBankUid;
	}

	public String getAssetRestriction() {
		return assetRestriction;
	}

	public void setAssetRestriction(String assetRestriction) {
		this.assetRestriction = assetRestriction;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPlMethod() {
		return plMethod;
	}

	public void setPlMethod(String plMethod) {
		this.plMethod = plMethod;
	}

	public String getCapability() {
		return capability;
	}

	public void setCapability(String capability) {
		this.capability = capability;
	}

	public String getOmnibusCustody() {
		return omnibusCustody;
	}

	public void setOmnibusCustody(String omnibusCustody) {
		this.omnibusCustody = omnibusCustody;
	}
}
