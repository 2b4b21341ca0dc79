package com.ralbera.m2crm.m2reports;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;

import java.io.Serializable;
import java.util.Date;

/**
 * The parameters every report control panel hands to its report: the selected client, the
 * valuation currency and the dates (as-at date or from/to range with its date selection).
 * Every field starts null; each panel sets only the values its report reads.
 */
public class ReportsBaseParameters implements Serializable {

	/**
	 * Fixed at 1; deserialization accepts a stream only when its value matches this one, whatever
	 * fields have changed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No setter checks its argument, so null values and a from date after the to date are stored
	 * as given.
	 */
	private Client client;
	private Currency valuationCurrency;
	private Date asAtDate;
	private Date fromDate;
	private Date toDate;
	private String dateSelection;

	public ReportsBaseParameters() {
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public Currency getValuationCurrency() {
		return valuationCurrency;
	}

	public void setValuationCurrency(Currency valuationCurrency) {
		this.valuationCurrency = valuationCurrency;
	}

	public Date getAsAtDate() {
		return asAtDate;
	}

	public void setAsAtDate(Date asAtDate) {
		this.asAtDate = asAtDate;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public String getDateSelection() {
		return dateSelection;
	}

	public void setDateSelection(String dateSelection) {
		this.dateSelection = dateSelection;
	}
}
