/*
 * A request bean for the income report that JAXB can map as an XML root element. It carries a date
 * range, report and valuation currency codes, client, controller and account ids, a support-user
 * flag and the includeStockDivsDRP switch, which defaults to false.
 */
package com.ralbera.m2web.client.income;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IncomeAURequest implements Serializable{

	/**
	 * Dates and currencies are held as plain strings with no format check here, so parsing is left
	 * to whoever reads them.
	 */
	private String fromDate;
	private String toDate;
	private String valCcy;
	private boolean includeStockDivsDRP = false;
	/**
	 * These ids are primitive longs, so an unset value reads as 0 rather than null; clientExtRef
	 * is a long here while the search request interfaces take it as a String.
	 */
	private long clientExtRef;
	private long controllerId;
	private boolean supportUser;
	private String ccy;
	private long accountId;
	
	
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

}
