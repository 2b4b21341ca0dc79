/*
 * Carries the inputs for printing income data: a date range as Strings, a valuation currency and a
 * plain currency, account, controller and grouping choices, and flags. It also carries the
 * ReportPrintOptions object and the names of groups to hide. It is a Serializable, JAXB-bindable
 * holder made only of get/set pairs, with no validation or conversion.
 */
package com.ralbera.m2web.client.income;

import com.ralbera.m2web.client.reports.ReportPrintOptions;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A wrapper object that holds the income print request fields and print options.
 */
@XmlRootElement
public class IncomePrintRequest implements Serializable {

	/**
	 * The dates are Strings with no parsing here, unlike the search request, which also has Date
	 * fields.
	 */
	private String fromDate;
	private String toDate;
	private String valCcy;
	/**
	 * Primitive ids default to 0, so unlike the search request's Long ids, an unset value cannot
	 * be told apart from an explicit 0.
	 */
	private long valCcyId;
	private boolean includeStockDivsDRP = false;
	/**
	 * A long here, whereas the search request and the row bean hold clientExtRef as a String, so
	 * moving a value between them needs a conversion.
	 */
	private long clientExtRef;
	private long controllerId;
	private boolean supportUser;
	private String ccy;
	private long accountId;
	/**
	 * An int like the search request's groupingId, but no constants in this class limit its
	 * values.
	 */
	private int groupingId;
	
	private ReportPrintOptions reportPrintOptions;
	
	/**
	 * Null until set; the getter returns the stored array itself, so changes made by a caller show
	 * through this request.
	 */
	private String [] groupsToHide;
		
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	public String getValCcy() {
		return valCcy;
	}
	public void setValCcy(String valCcy) {
		this.valCcy = valCcy;
	}
	public long getValCcyId() {
		return valCcyId;
	}
	public void setValCcyId(long valCcyId) {
		this.valCcyId = valCcyId;
	}
	public boolean isIncludeStockDivsDRP() {
		return includeStockDivsDRP;
	}
	public void setIncludeStockDivsDRP(boolean includeStockDivsDRP) {
		this.includeStockDivsDRP = includeStockDivsDRP;
	}
	public long getClientExtRef() {
		return clientExtRef;
	}
	public void setClientExtRef(long clientExtRef) {
		this.clientExtRef = clientExtRef;
	}
	public long getControllerId() {
		return controllerId;
	}
	public void setControllerId(long controllerId) {
		this.controllerId = controllerId;
	}
	public boolean isSupportUser() {
		return supportUser;
	}
	public void setSupportUser(boolean supportUser) {
		this.supportUser = supportUser;
	}
	public String getCcy() {
		return ccy;
	}
	public void setCcy(String ccy) {
		this.ccy = ccy;
	}
	public long getAccountId() {
		return accountId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public int getGroupingId() {
		return groupingId;
	}
	public void setGroupingId(int groupingId) {
		this.groupingId = groupingId;
	}
	
	public ReportPrintOptions getReportPrintOptions() {
		return reportPrintOptions;
	}
	public void setReportPrintOptions(ReportPrintOptions reportPrintOptions) {
		this.reportPrintOptions = reportPrintOptions;
	}
	public String[] getGroupsToHide() {
		return groupsToHide;
	}
	public void setGroupsToHide(String[] groupsToHide) {
		this.groupsToHide = groupsToHide;
	}
}
