/*
 * Carries the parameters for an unrealised gains and losses report request: the owner reference,
 * as-at date, valuation currency, filters, grouping and print options. It holds only fields with
 * getter and setter pairs, plus a toString that summarises the key identifying values. Callers
 * fill it through the setters and read it back through the getters; nothing is validated or
 * derived here.
 */
package com.ralbera.m2web.holdings.unrealised;

import com.ralbera.m2web.client.reports.ReportPrintOptions;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * With JAXB's default access type, the XML element is built from the public getter and setter
 * pairs rather than from the private fields directly.
 */
@XmlRootElement
public class UnrealisedGainsLossesRequest implements Serializable{
	
	private long ownerExtRef; 
	private String asAtDate;
	private String valCcy; 
	private long valCcyId;

	/**
	 * Only owner, as-at date and valuation currency appear in the text, so two requests that
	 * differ in flags, account or view id print the same; an unset date appends the literal
	 * "null", giving for example "owner=0,asAtDate=null,valCcy=null".
	 */
	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		result.append("owner="+ownerExtRef)
			  .append(",asAtDate=").append(asAtDate)
			  .append(",valCcy=").append(valCcy);
		
		return result.toString();
	}
	
	/**
	 * This is the only flag that starts true; history, grouping and zero positions start false,
	 * and accountUID starts at 0.
	 */
	private boolean net=true;

	private boolean history=false;

	private boolean isGroupByAccount=false;
	
	private long accountUID=0;
	
	private boolean showZeroPositions=false;
	
	private long cglAllocViewId; 
	private String legalType;
	private long countryId;
	
	private ReportPrintOptions reportPrintOptions;

	public long getOwnerExtRef() {
		return ownerExtRef;
	}

	public void setOwnerExtRef(long ownerExtRef) {
		this.ownerExtRef = ownerExtRef;
	}

	public String getAsAtDate() {
		return asAtDate;
	}

	public void setAsAtDate(String asAtDate) {
		this.asAtDate = asAtDate;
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

	public boolean isNet() {
		return net;
	}

	public void setNet(boolean net) {
		this.net = net;
	}

	public boolean isHistory() {
		return history;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}

	/**
	 * The doubled "is" prefix makes the bean property name "isGroupByAccount", which matches the
	 * setter below.
	 */
	public boolean isIsGroupByAccount() {
		return isGroupByAccount;
	}

	public void setIsGroupByAccount(boolean isGroupByAccount) {
		this.isGroupByAccount = isGroupByAccount;
	}

	public long getAccountUID() {
		return accountUID;
	}

	public void setAccountUID(long accountUID) {
		this.accountUID = accountUID;
	}

	public boolean isShowZeroPositions() {
		return showZeroPositions;
	}

	public void setShowZeroPositions(boolean showZeroPositions) {
		this.showZeroPositions = showZeroPositions;
	}

	public long getCglAllocViewId() {
		return cglAllocViewId;
	}

	public void setCglAllocViewId(long cglAllocViewId) {
		this.cglAllocViewId = cglAllocViewId;
	}

	public String getLegalType() {
		return legalType;
	}

	public void setLegalType(String legalType) {
		this.legalType = legalType;
	}

	public long getCountryId() {
		return countryId;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	public ReportPrintOptions getReportPrintOptions() {
		return reportPrintOptions;
	}

	public void setReportPrintOptions(ReportPrintOptions reportPrintOptions) {
		this.reportPrintOptions = reportPrintOptions;
	}
	

	
}
