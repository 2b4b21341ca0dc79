/*
 * Carries payment search criteria as a serializable bean of plain fields with getters and setters.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

/**
 * The criteria of a payment search: dates and payment statuses.
 */
public class PaymentRequest implements Serializable {

	/**
	 * The start and end dates are strings. Nothing here parses them or checks that the start comes
	 * before the end.
	 */
	private String startDate;
	private String endDate;
	/**
	 * A single status and a status array are both held. This bean does not decide which one a
	 * search uses.
	 */
	private int status;
	private int[] statuses;

	public PaymentRequest() {
	}

	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int[] getStatuses() {
		return statuses;
	}
	public void setStatuses(int[] statuses) {
		this.statuses = statuses;
	}
}
