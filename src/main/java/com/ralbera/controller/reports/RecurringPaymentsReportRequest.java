/*
 * Gathers the filter values of a recurring payments report in a mutable serializable bean: status
 * codes, a from and a to date kept as unparsed strings, a company id and a flag. Nothing is
 * validated, and an unset request reads null, 0 and false.
 */
package com.ralbera.controller.reports;

import java.io.Serializable;

/**
 * The criteria of the recurring payments report.
 */
public class RecurringPaymentsReportRequest implements Serializable {

	private int[] instructionStatuses;
	private String fromDate;
	private String toDate;
	private long companyId;
	private boolean byMasterCompanyForSelectedCompany;

	public RecurringPaymentsReportRequest() {
	}

	public int[] getInstructionStatuses() {
		return instructionStatuses;
	}
	/**
	 * The array is stored by reference, not copied, so a caller who changes it after this call
	 * changes the request too; null is kept as given.
	 */
	public void setInstructionStatuses(int[] instructionStatuses) {
		this.instructionStatuses = instructionStatuses;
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
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public boolean isByMasterCompanyForSelectedCompany() {
		return byMasterCompanyForSelectedCompany;
	}
	public void setByMasterCompanyForSelectedCompany(boolean byMasterCompanyForSelectedCompany) {
		this.byMasterCompanyForSelectedCompany = byMasterCompanyForSelectedCompany;
	}
}
