/*
 * Serializable row of a compliance log enquiry result. It holds the owner id, the portfolio id and
 * its search name, the advisor name, the event date, the event type, the notes and the company id.
 * It only stores values: the setters accept null for the object-typed fields, and nothing is
 * checked.
 */
package com.ralbera.controller.compliance;

import java.io.Serializable;
import java.util.Date;

/**
 * this bean represents an information item for a compliance log enquiry:
 * an event against a portfolio owner, with its advisor, date, type and notes.
 */
public class ComplianceLogEventBean implements Serializable {
	
	private long ownerId;
	private String portfolioId;
	private String portfolioSearchName;
	private String advisorName;
	/**
	 * The getter returns the same mutable Date that is held here, so a caller that changes that
	 * Date also changes this bean.
	 */
	private Date eventDate;
	/**
	 * An Integer rather than a long like the ids, so the type can be null; unboxing a null value
	 * into an int throws NullPointerException.
	 */
	private Integer eventType;
	private String eventNotes;
	/**
	 * Defaults to 0 when it is never set.
	 */
	private long companyId;

	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public String getPortfolioId() {
		return portfolioId;
	}

	public void setPortfolioId(String portfolioId) {
		this.portfolioId = portfolioId;
	}

	public String getPortfolioSearchName() {
		return portfolioSearchName;
	}

	public void setPortfolioSearchName(String portfolioSearchName) {
		this.portfolioSearchName = portfolioSearchName;
	}

	public String getAdvisorName() {
		return advisorName;
	}

	public void setAdvisorName(String advisorName) {
		this.advisorName = advisorName;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}

	public Integer getEventType() {
		return eventType;
	}

	public void setEventType(Integer eventType) {
		this.eventType = eventType;
	}

	public String getEventNotes() {
		return eventNotes;
	}

	public void setEventNotes(String eventNotes) {
		this.eventNotes = eventNotes;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}


	
}
