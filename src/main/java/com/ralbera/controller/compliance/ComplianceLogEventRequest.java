package com.ralbera.controller.compliance;

/**
 * a compliance log enquiry request contains the following elements:
 * complianceGroupId: the compliance group for the company
 * company_id: the company
 * advisorId: the specified advisor
 * 
 * fromDate: a specified start date
 * toDate: a specified end date.
 * 
 */
public class ComplianceLogEventRequest{

	/**
	 * This request is not Serializable, unlike the beans it asks for, so it cannot be sent in
	 * serialized form as it stands.
	 */
	private long complianceGroupId;
	private long advisorId;
	private long company_id;
	/**
	 * The date bounds are plain text, and their format and whether the range is inclusive are set
	 * by whatever reads them.
	 */
	private String fromDate;
	private String toDate;

	public long getComplianceGroupId() {
		return complianceGroupId;
	}

	public void setComplianceGroupId(long complianceGroupId) {
		this.complianceGroupId = complianceGroupId;
	}

	public long getAdvisorId() {
		return advisorId;
	}

	public void setAdvisorId(long advisorId) {
		this.advisorId = advisorId;
	}

	public long getCompany_id() {
		return company_id;
	}

	public void setCompany_id(long company_id) {
		this.company_id = company_id;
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

}
