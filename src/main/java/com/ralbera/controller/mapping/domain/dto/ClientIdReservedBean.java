/*
 * Serializable record of a uid, reserved characters and a reserve position, the last two as
 * Strings. The class defines PREFIX "P" and SUFFIX "S" constants, but the setters store any
 * position value as given.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

public class ClientIdReservedBean implements Serializable {

	public static transient final  String PREFIX="P";
	public static transient final  String SUFFIX="S";
	
	private long uid;
	private String reservedChars;
	private String reservePosition;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getReservedChars() {
		return reservedChars;
	}
	public void setReservedChars(String reservedChars) {
		this.reservedChars = reservedChars;
	}
	public String getReservePosition() {
		return reservePosition;
	}
	public void setReservePosition(String reservePosition) {
		this.reservePosition = reservePosition;
	}
	
}
