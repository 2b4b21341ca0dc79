package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;

import java.util.Date;

/**
 * The common parameters a report package hands to each of its package providers: the client,
 * the date selection text, the date range and the valuation currency chosen on the package
 * control panel. Each provider turns them into its own search parameters.
 */
public class ReportPackageParameters {

	/**
	 * All fields are final and there are no setters, so the values are fixed once the object is
	 * built.
	 */
	private final Client client;
	private final String dateSelectionText;
	private final Date fromDate;
	private final Date toDate;
	private final Currency valuationCurrency;

	/**
	 * No argument is checked, so any field may be null. The Date objects are kept as passed in.
	 */
	public ReportPackageParameters(Client client, String dateSelectionText, Date fromDate, Date toDate,
			Currency valuationCurrency) {
		this.client = client;
		this.dateSelectionText = dateSelectionText;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.valuationCurrency = valuationCurrency;
	}

	public Client getClient() {
		return client;
	}

	public String getDateSelectionText() {
		return dateSelectionText;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public Currency getValuationCurrency() {
		return valuationCurrency;
	}
}
