/*
 * Serializable record of one advisor user event: a timestamp String, an int event code and
 * free-text event data, with plain accessors. The class also declares event code constants
 * numbered 1 through 10 as longs, so comparing them with getEventCode widens the int. The
 * transient modifier on these static fields changes nothing, because Java serialization never
 * writes static fields.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

/**
 * This represent an event log related to an advisor user operation.
 */

public class AdvisorUserEventLog implements Serializable
{
	private String timeStamp; 
	private int eventCode;
	private String eventData;
	
	public static transient final long EVENT_M2ADVISOR_LOGON = 0x01L;
	public static transient final long EVENT_M2ADVISOR_LOGOFF = 0x02L;
	public static transient final long EVENT_USER_PASSWORD_CHANGE = 0x03L;
	public static transient final long EVENT_SHOW_CLIENT_PRIVATE_NAMES_M2_SUPPORT_USER = 0x04L;
	public static transient final long EVENT_M2ADVISOR_FAILED_LOGON = 0x05L;
	public static transient final long EVENT_M2ADVISOR_LOGON_NO_LICENSE = 0x06L;
	public static transient final long EVENT_M2ADVISOR_OFFICE_EXPORT_DLL = 0x07L;
	public static transient final long EVENT_M2ADVISOR_2_LOGON = 0x08L;
	public static transient final long EVENT_M2ADVISOR_2_LOGOFF = 0x09L;
	public static transient final long EVENT_M2A2_USER_PASSWORD_CHANGE = 0x0AL;

	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public int getEventCode() {
		return eventCode;
	}
	public void setEventCode(int eventCode) {
		this.eventCode = eventCode;
	}
	public String getEventData() {
		return eventData;
	}
	public void setEventData(String eventData) {
		this.eventData = eventData;
	}
	
	
	
}
