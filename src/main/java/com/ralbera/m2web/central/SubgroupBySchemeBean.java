/*
 * Holds a uid, a subgroup number, a sequence number and the id of a colour-by-scheme entry, as
 * plain fields whose setters store values unchanged; GroupedColoursBean carries arrays of these.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class SubgroupBySchemeBean implements Serializable {
	
	private long uid;
	private int subGroupNumber;
	/**
	 * No ordering is defined on this bean, so sequence numbers only take effect where callers sort
	 * by them.
	 */
	private int subGroupSequenceNumber;
	private long colourBySchemeId;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public int getSubGroupNumber() {
		return subGroupNumber;
	}
	public void setSubGroupNumber(int subGroupNumber) {
		this.subGroupNumber = subGroupNumber;
	}
	public int getSubGroupSequenceNumber() {
		return subGroupSequenceNumber;
	}
	public void setSubGroupSequenceNumber(int subGroupSequenceNumber) {
		this.subGroupSequenceNumber = subGroupSequenceNumber;
	}
	public long getColourBySchemeId() {
		return colourBySchemeId;
	}
	public void setColourBySchemeId(long colourBySchemeId) {
		this.colourBySchemeId = colourBySchemeId;
	}

}
