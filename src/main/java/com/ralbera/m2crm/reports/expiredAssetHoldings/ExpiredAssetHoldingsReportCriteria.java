/*
 * Mutable set of filters and options for the matured and expired holdings report, filled through
 * setters and read by ExpiredAssetHoldingReport. A restriction field left null means no
 * restriction, and the report then prints default filter text. Setters keep the given objects as
 * they are, so later changes to a passed list show up in the criteria.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.RefItem;

import java.util.Comparator;
import java.util.List;

public class ExpiredAssetHoldingsReportCriteria {

	private AgentBank restrictByAgentBank;
	private RefItem restrictByBranchOffice;
	/**
	 * Raw list whose elements ExpiredAssetHoldingReport casts to Executive; its size picks the
	 * executive filter text.
	 */
	private List restrictByExecutives;
	/**
	 * The comparator's class chooses the PDF template and its toString supplies the subtitle
	 * label, so the report needs it non-null.
	 */
	private Comparator sortReportBy;
	private boolean suppressClientNames;
	private boolean advisorReport;
	private ClientStatus restrictByClientStatus;
	private String assetTypeCode;
	private String assetTypeDescription;
	private Long companyId;

	
	public ClientStatus getRestrictByClientStatus() {
		return restrictByClientStatus;
	}
	public void setRestrictByClientStatus(ClientStatus restrictByClientStatus) {
		this.restrictByClientStatus = restrictByClientStatus;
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
	public boolean isAdvisorReport() {
		return advisorReport;
	}
	public void setAdvisorReport(boolean advisorReport) {
		this.advisorReport = advisorReport;
	}
	public String getAssetTypeCode() {
		return assetTypeCode;
	}
	public void setAssetTypeCode(String assetTypeCode) {
		this.assetTypeCode = assetTypeCode;
	}
	public Long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
	public String getAssetTypeDescription() {
		return assetTypeDescription;
	}
	public void setAssetTypeDescription(String assetTypeDescription) {
		this.assetTypeDescription = assetTypeDescription;
	}
	
	
	
}
