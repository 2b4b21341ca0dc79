/*
 * Carries daybook report settings as plain get/set properties, filled in by
 * DayBookControlPanel.getReportCriteria and passed to DayBookSearch and
 * ReportMgr.generateDayBookReport. The panel leaves a restriction field null when its "all"
 * placeholder is chosen.
 */
package com.ralbera.m2crm.reports.daybook;

import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.RefItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Bean containing criteria for generating DayBook report
 */
public class DayBookReportCriteria {
    private Date asAtDate;
    private AgentBank restrictByAgentBank;
    /**
     * Raw list; the panel either puts a single Executive in it or leaves it null.
     */
    private List restrictByExecutives;
    private RefItem restrictByBranchOffice;
    /**
     * One of the panel's sort comparators, e.g. DayBookSortByClientId.
     */
    private Comparator sortReportBy;
    private boolean suppressClientNames;

    private Currency reportCurrency;
    /**
     * The panel sets neither recordLimit nor commissionTotal, so they keep their defaults of 0 and
     * 0.0.
     */
    private int recordLimit;
	private double commissionTotal;
    
	/**
	 * Constructor
	 */
	public DayBookReportCriteria() {
	}
	public RefItem getRestrictByBranchOffice() {
		return restrictByBranchOffice;
	}
	public void setRestrictByBranchOffice(RefItem restrictByBranchOffice) {
		this.restrictByBranchOffice = restrictByBranchOffice;
	}
	public Date getAsAtDate() {
		return asAtDate;
	}
	public void setAsAtDate(Date asAtDate) {
		this.asAtDate = asAtDate;
	}
	public int getRecordLimit() {
		return recordLimit;
	}
	public void setRecordLimit(int recordLimit) {
		this.recordLimit = recordLimit;
	}
	public Currency getReportCurrency() {
		return reportCurrency;
	}
	public void setReportCurrency(Currency reportCurrency) {
		this.reportCurrency = reportCurrency;
	}
	public AgentBank getRestrictByAgentBank() {
		return restrictByAgentBank;
	}
	public void setRestrictByAgentBank(AgentBank restrictByAgentBank) {
		this.restrictByAgentBank = restrictByAgentBank;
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
	

}
