/*
 * Records one run entry for a rule: a prerequisite status and a cleanup status, each held as an
 * int code plus text. It also carries the outcome, a timestamp, notes, the rule code and id, and
 * the user.
 */
package com.ralbera.controller.enrich;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB binds it as a root element through its getter and setter pairs. The class keeps Object's
 * equals, so two logs with identical fields still differ, and EnrichRuleMetaData.removeRuleLog
 * matches only the exact instance passed in.
 */
@XmlRootElement
public class EnrichRuleLogBean implements Serializable {

	/**
	 * Each code and its text are set separately, so nothing keeps preReqStatusCode matching
	 * preReqStatus; the same holds for the cleanup pair.
	 */
	private int preReqStatusCode;
	private String preReqStatus;
	private String outcome;
	private String cleanupStatus;
	private int cleanupStatusCode;
	/**
	 * The timestamp is held as an unparsed string.
	 */
	private String dateTime;
	private String notes;
	private String ruleCode;
	private long ruleId;
	private String user;
	
	public int getPreReqStatusCode() {
		return preReqStatusCode;
	}
	public void setPreReqStatusCode(int preReqStatusCode) {
		this.preReqStatusCode = preReqStatusCode;
	}
	public String getPreReqStatus() {
		return preReqStatus;
	}
	public void setPreReqStatus(String preReqStatus) {
		this.preReqStatus = preReqStatus;
	}
	public String getOutcome() {
		return outcome;
	}
	public void setOutcome(String outcome) {
		this.outcome = outcome;
	}
	public String getCleanupStatus() {
		return cleanupStatus;
	}
	public void setCleanupStatus(String cleanupStatus) {
		this.cleanupStatus = cleanupStatus;
	}
	public int getCleanupStatusCode() {
		return cleanupStatusCode;
	}
	public void setCleanupStatusCode(int cleanupStatusCode) {
		this.cleanupStatusCode = cleanupStatusCode;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getRuleCode() {
		return ruleCode;
	}
	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}
	public long getRuleId() {
		return ruleId;
	}
	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}

}
