package com.ralbera.m2web.client.reports;

import java.io.Serializable;

/**
 * The print options of a report request.
 */
public class ReportPrintOptions implements Serializable {

	/**
	 * A string, null until set.
	 */
	private String clientId;

	public ReportPrintOptions() {
	}

	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
