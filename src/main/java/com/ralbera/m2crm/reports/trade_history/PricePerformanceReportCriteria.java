/*
 * Holds the user's filters, date range, sort order and valuation currency for the price
 * performance report, and turns them into the cash movement criteria that the search runs on. The
 * search and the report also read the restrictions directly, using them for owner lookups and for
 * filter labels.
 */
package com.ralbera.m2crm.reports.trade_history;

import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.reports.cashMovements.CashMovementReportCriteria;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Provides the criteria for Price Performance report
 * 
 */
public class PricePerformanceReportCriteria {
	private Date toDate;
	private Date fromDate;
	/**
	 * The report labels a null agent bank, branch office or client status as All.
	 */
	private AgentBank restrictByAgentBank;
	private RefItem restrictByBranchOffice;
	private List restrictByExecutives; // null means no executive restriction
	/**
	 * Passed on unchanged as the sort order of the cash movement criteria.
	 */
	private Comparator sortReportBy;
	private boolean suppressClientNames;
	private ClientStatus restrictByClientStatus;
	private Currency reportCurrency;
	public Currency getReportCurrency() {
		return reportCurrency;
	}
	public void setReportCurrency(Currency reportCurrency) {
		this.reportCurrency = reportCurrency;
	}

	public Date getFromDate() {
		return fromDate;
	}
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	public AgentBank getRestrictByAgentBank() {
		return restrictByAgentBank;
	}
	public void setRestrictByAgentBank(AgentBank restrictByAgentBank) {
		this.restrictByAgentBank = restrictByAgentBank;
	}
	public RefItem getRestrictByBranchOffice() {
		return restrictByBranchOffice;
	}
	public void setRestrictByBranchOffice(RefItem restrictByBranchOffice) {
		this.restrictByBranchOffice = restrictByBranchOffice;
	}
	public ClientStatus getRestrictByClientStatus() {
		return restrictByClientStatus;
	}
	public void setRestrictByClientStatus(ClientStatus restrictByClientStatus) {
		this.restrictByClientStatus = restrictByClientStatus;
	}
	public List getRestrictByExecutives() {
		return restrictByExecutives;
	}
	public void setRestrictByExecutives(List restrictByExecutives) {
		this.restrictByExecutives = restrictByExecutives;
	}
	public Comparator getSortReportBy() {
		return sortReportBy;
	}
	public void setSortReportBy(Comparator sortReportBy) {
		this.sortReportBy = sortReportBy;
	}
	public boolean isSuppressClientNames() {
		return suppressClientNames;
	}
	public void setSuppressClientNames(boolean suppressClientNames) {
		this.suppressClientNames = suppressClientNames;
	}
	public Date getToDate() {
		return toDate;
	}
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
	
	
	/**
	 * Builds a new criteria object from the current fields on each call. Client status is not
	 * copied here; PricePerformanceSearch applies it through its owner and account lookups
	 * instead.
	 */
	public CashMovementReportCriteria getCashMovementReportCriteria() {
		CashMovementReportCriteria result = new CashMovementReportCriteria();
		result.setFromDate(this.fromDate);
		result.setToDate(this.toDate);
		// The advisor report flag is set off, purchase and sale movements are included and bank
		// and manager fee movements are excluded; these values are fixed here whatever the user
		// chose.
		result.setAdvisorReport(false);
		result.setIncludePurchasesAndSalesMvmts(true);
		result.setSuppressClientNames(suppressClientNames);
		result.setIncludeBankAndManagerFeeMvmts(false);
		result.setSortBy(sortReportBy);
		result.setReportCurrency(reportCurrency);
		result.setRestrictByAgentBank(restrictByAgentBank);
		result.setRestrictByBranchOffice(this.restrictByBranchOffice);
		result.setRestrictByExecutives(this.restrictByExecutives);
		return result;
	}
}
