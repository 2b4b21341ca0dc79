/*
 * Holds the parameters of a usage statistics search: a date range as strings, a detail flag, an
 * executive uid and name, and a sort order. It only stores values; nothing here checks the dates
 * or the sort code.
 */
package com.ralbera.reports.usage;

public class UsageStatisticSearchRequest {

	private String fromDate;
	private String toDate;
	private boolean detailReport;
	private long restrictByExecutiveUid;
	/**
	 * Starts at 0, the value of SORT_BY_EXECUTIVE; SORT_BY_CLIENT is 1, and any other int is also
	 * accepted.
	 */
	private int sortOrder;
	private String executiveName;
	
	public static final int SORT_BY_CLIENT = 1;
	public static final int SORT_BY_EXECUTIVE = 0;
	
	
	public boolean isDetailReport() {
		return detailReport;
	}
	public void setDetailReport(boolean detailReport) {
		this.detailReport = detailReport;
	}
	public long getRestrictByExecutiveUid() {
		return restrictByExecutiveUid;
	}
	public void setRestrictByExecutiveUid(long executiveUid) {
		this.restrictByExecutiveUid = executiveUid;
	}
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
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getExecutiveName() {
		return executiveName;
	}
	public void setExecutiveName(String executiveName) {
		this.executiveName = executiveName;
	}
}
