package com.ralbera.controller.library;

import java.io.Serializable;

/**
 * A capability a tag group can have.
 */
public class TagCapabilityBean implements Serializable {

	private long capabilityType;
	private String name;

	public TagCapabilityBean() {
	}

	public long getCapabilityType() {
		return capabilityType;
	}
	public void setCapabilityType(long capabilityType) {
		this.capabilityType = capabilityType;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * True when the given capability flags include this capability.
	 */
	public boolean hasCapability(long capability) {
		// True when any bit is shared: type 4 with flags 6 (binary 110) is true, and with flags 3
		// is false. A zero type never matches.
		return (capability & capabilityType) != 0;
	}
}
