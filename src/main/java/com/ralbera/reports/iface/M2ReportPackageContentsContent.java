package com.ralbera.reports.iface;

/**
 * One contents entry pairs a report name with the page number where that report starts.
 */
public class M2ReportPackageContentsContent implements M2ReportContent {

	private String reportName;
	private int pageNumber;

	public M2ReportPackageContentsContent(String name, int pageNumber){
		this.reportName = name;
		this.pageNumber = pageNumber;
	}

	/**
	 * @return the reportName
	 */
	public String getReportName() {
		return reportName;
	}

	/**
	 * @param reportName the reportName to set
	 */
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/**
	 * @return the pageNumber
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * @param pageNumber the pageNumber to set
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}




}
