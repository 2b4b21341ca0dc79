/*
 * Links one capability, named by a free-form string, to an external system through
 * externalSystemId, under its own uid.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class ExternalSystemCapabilityBean implements Serializable {
	
	private long uid;
	/**
	 * Plain long with no reference check; reads 0 when never set.
	 */
	private long externalSystemId;
	private String capabilityType;
	
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getExternalSystemId() {
		return externalSystemId;
	}
	public void setExternalSystemId(long externalSystemId) {
		this.externalSystemId = externalSystemId;
	}
	public String getCapabilityType() {
		return capabilityType;
	}
	public void setCapabilityType(String capabilityType) {
		this.capabilityType = capabilityType;
	}
	
}
