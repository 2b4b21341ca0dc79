/*
 * Holds the user's choices for an assets-under-management report as plain get/set pairs with no
 * validation. AumSearch and AumSearchByAgentBank read it to filter owners and to fill the web
 * service request, so values must be set before search() is called. The report currency and short
 * position are dereferenced there without null checks.
 */
package com.ralbera.m2crm.reports.aum;

import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.reports.aum.beans.ShortPositionMeta;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AumReportCriteria {

	/**
	 * Copied unchanged into the request's grouping id.
	 */
	private int groupingId;
	/**
	 * Copied unchanged into the request's record limit.
	 */
	private int recordLimit;
	/**
	 * Its UID is turned into a Long for the valuation currency id, so it must be non-null with a
	 * numeric UID.
	 */
	private Currency reportCurrency;
	/**
	 * Sent as the request's as-at date.
	 */
	private Date asAtDate;
	/**
	 * When set, only controller accounts whose agent bank UID equals this bank's UID are sent in
	 * the request. When null, the request carries no controller account restriction.
	 */
	private AgentBank restrictByAgentBank;
	/**
	 * This filter, the client status and the executives list are passed to the owner lookup, with
	 * null forwarded unchanged.
	 */
	private RefItem restrictByBranchOffice;
	private ClientStatus restrictByClientStatus;
	private List restrictByExecutives;
	/**
	 * Can hold a Comparator such as AumAgentBankMinorSort, which orders by account short name and
	 * then by currency.
	 */
	private Comparator sortReportBy;
	private boolean suppressClientNames;
	/**
	 * Must be non-null when searching, because the value of its getShortPosition() is copied into
	 * the request.
	 */
	private ShortPositionMeta shortPosition;
	/**
	 * This id and the scheme id are passed to the request as Long objects, so null is forwarded as
	 * is.
	 */
	private Long assetClassificationId;
	private Long assetClassificationSchemeId;
	/**
	 * Text forms set separately from the two ids; the searches read only the ids.
	 */
	private String assetClassification;
	private String assetClassificationScheme;
	/**
	 * Sent as the request's exclude-cash flag.
	 */
	private boolean cashExcluded;
	/**
	 * Sent as the request's asset class.
	 */
	private int assetClass;
	/**
	 * Only AumSearch passes this to the owner lookup; AumSearchByAgentBank calls the overload
	 * without it.
	 */
	private Long companyId;
	private String sortByValue;
	private String showValue;
	private String aumReportType;
	private String clientStatusFilter;
	private boolean printSummaryOnly;



	public int getGroupingId() {
		return groupingId;
	}

	public void setGroupingId(int groupingId) {
		this.groupingId = groupingId;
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

	public Date getAsAtDate() {
		return asAtDate;
	}

	public void setAsAtDate(Date asAtDate) {
		this.asAtDate = asAtDate;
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

	public ShortPositionMeta getShortPosition() {
		return shortPosition;
	}

	public void setShortPosition(ShortPositionMeta shortPosition) {
		this.shortPosition = shortPosition;
	}

	public Long getAssetClassificationId() {
		return assetClassificationId;
	}

	public void setAssetClassificationId(Long assetClassificationId) {
		this.assetClassificationId = assetClassificationId;
	}

	public Long getAssetClassificationSchemeId() {
		return assetClassificationSchemeId;
	}

	public void setAssetClassificationSchemeId(Long assetClassificationSchemeId) {
		this.assetClassificationSchemeId = assetClassificationSchemeId;
	}


	public String getAssetClassification() {
		return assetClassification;
	}


	public void setAssetClassification(String assetClassificationString) {
		this.assetClassification = assetClassificationString;
	}

	public String getAssetClassificationScheme() {
		return assetClassificationScheme;
	}

	public void setAssetClassificationScheme(String assetClassificationSchemeString) {
		this.assetClassificationScheme = assetClassificationSchemeString;
	}

	public boolean isCashExcluded() {
		return cashExcluded;
	}

	public void setCashExcluded(boolean excludeCash) {
		this.cashExcluded = excludeCash;
	}

	public int getAssetClass() {
		return assetClass;
	}

	public void setAssetClass(int assetClass) {
		this.assetClass = assetClass;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public String getSortByValue() {
		return sortByValue;
	}

	public void setSortByValue(String sortByValue) {
		this.sortByValue = sortByValue;
	}

	public String getShowValue() {
		return showValue;
	}

	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}

	public String getAumReportType() {
		return aumReportType;
	}

	public void setAumReportType(String aumReportType) {
		this.aumReportType = aumReportType;
	}

	public String getClientStatusFilter() {
		return clientStatusFilter;
	}

	public void setClientStatusFilter(String clientStatusFilter) {
		this.clientStatusFilter = clientStatusFilter;
	}

	public boolean isPrintSummaryOnly() {
		return printSummaryOnly;
	}

	public void setPrintSummaryOnly(boolean printSummaryOnly) {
		this.printSummaryOnly = printSummaryOnly;
	}
}
