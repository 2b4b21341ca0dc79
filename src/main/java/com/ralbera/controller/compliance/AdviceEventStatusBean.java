/*
 * Serializable record of one status entry of an advice event. It holds its own uid, the uid of the
 * advice event it belongs to, status and action text, a timestamp, the updating user's id and
 * name, and a change log. Every value is a plain field with a getter and setter, and nothing links
 * the fields, so keeping them consistent is up to the caller.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * an extract of a particular SoA advice event status. implemented to suit the M2 object view.
 *
 */
public class AdviceEventStatusBean implements Serializable {
	/**
	 * updateUserId and userName are set separately, and nothing here checks that they describe the
	 * same user.
	 */
	private long updateUserId;
	private long adviceEventUid;
	private long uid;
	private String soaStatus;
	private String soaAction;
	/**
	 * Held as a String, so its format is whatever the filler supplies; no parsing or ordering
	 * happens in this class.
	 */
	private String timeStamp;
	private String userName;
	private String changeLog;

	public long getUpdateUserId() {
		return updateUserId;
	}

	public void setUpdateUserId(long updateUserId) {
		this.updateUserId = updateUserId;
	}

	public long getAdviceEventUid() {
		return adviceEventUid;
	}

	public void setAdviceEventUid(long adviceEventUid) {
		this.adviceEventUid = adviceEventUid;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getSoaStatus() {
		return soaStatus;
	}

	public void setSoaStatus(String soaStatus) {
		this.soaStatus = soaStatus;
	}

	public String getSoaAction() {
		return soaAction;
	}

	public void setSoaAction(String soaAction) {
		this.soaAction = soaAction;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

}
