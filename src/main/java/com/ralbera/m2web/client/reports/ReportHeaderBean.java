/*
 * Carries the header, footer and client details printed around a report, plus data for a
 * performance header section. It is Serializable, so every non-transient field, including the held
 * PerformanceSearchResults, goes into the serialized form. Every member is a plain getter or
 * setter with no cross-field checks. contentPerformanceHeader, annualized,
 * performanceSearchResults and openingValue are each set on their own, and nothing here ties them
 * together.
 */
package com.ralbera.m2web.client.reports;

import com.ralbera.m2web.client.performance.PerformanceSearchResults;

import java.io.Serializable;

public class ReportHeaderBean implements Serializable{

	/**
	 * The criteria are kept as one string; any structure inside it depends on the code that builds
	 * and prints it.
	 */
	private String reportCriteria;

	private String headerText;
	
	private String subHeaderLine1;

	private String subHeaderLine2;
	
	private String subHeaderLine3;
	
	/**
	 * Kept as a string; nothing here checks it against a list of currencies.
	 */
	private String valuationCurrency;
	
	private String timestampString;
	
	private String logoImagePath;
	
	/**
	 * A second logo path kept beside logoImagePath; both are plain strings, and neither is checked
	 * to exist.
	 */
	private String logoImagePathSecondary;
	
	private String clientIdentifier;
	
	private String clientName;
	
	private String advisorName;
	
	private String addressDetails;
	
	private String trailerMessage;
	
	private String disclaimer;
	
	private String footerText;
	
	/**
	 * Starts true, so table headers are bold unless a caller turns this off; packageReport below
	 * starts false.
	 */
	private boolean boldTableHeaderText = true;
	
	private boolean packageReport = false;
	
	/**
	 * Free-form string; this bean does not limit which section names are allowed.
	 */
	private String reportHeaderSection;
	
	/**
	 * Left at the Java default of false, as is annualized.
	 */
	private boolean contentPerformanceHeader;
	
	private boolean annualized;
		
	/**
	 * Held by reference, so changes made to the results object after it is set show through this
	 * bean.
	 */
	private PerformanceSearchResults performanceSearchResults;
	
    /**
     * A primitive double, so an unset opening value reads as 0.0 and cannot be told apart from a
     * real zero.
     */
    private double openingValue;
	
    public PerformanceSearchResults getPerformanceSearchResults() {
		return performanceSearchResults;
	}
	
    public void setPerformanceSearchResults(
			PerformanceSearchResults performanceSearchResults) {
		this.performanceSearchResults = performanceSearchResults;
	}
    
    public boolean isContentPerformanceHeader() {
		return contentPerformanceHeader;
	}
    
    public void setContentPerformanceHeader(boolean contentPerformanceHeader) {
		this.contentPerformanceHeader = contentPerformanceHeader;
	}
    
    public double getOpeningValue() {
		return openingValue;
	}
    
    public void setOpeningValue(double openingValue) {
		this.openingValue = openingValue;
	}
    
    public String getValuationCurrency() {
		return valuationCurrency;
	}
    
    public void setValuationCurrency(String valuationCurrency) {
		this.valuationCurrency = valuationCurrency;
	}
    
    public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public String getReportCriteria() {
		return reportCriteria;
	}

	public void setReportCriteria(String reportCriteria) {
		this.reportCriteria = reportCriteria;
	}

	/**
	 * The accessors spell the property subHeaaderLine1 while the field is subHeaderLine1, so
	 * bean-property lookups by name must use the accessor spelling. The third sub-header uses
	 * subHeaderLine3 in both places.
	 */
	public String getSubHeaaderLine1() {
		return subHeaderLine1;
	}

	public void setSubHeaaderLine1(String subHeaaderLine1) {
		this.subHeaderLine1 = subHeaaderLine1;
	}

	/**
	 * Same accessor spelling as the first sub-header, so the property name is subHeaaderLine2.
	 */
	public String getSubHeaaderLine2() {
		return subHeaderLine2;
	}

	public void setSubHeaaderLine2(String subHeaaderLine2) {
		this.subHeaderLine2 = subHeaaderLine2;
	}

	public boolean isAnnualized() {
		return annualized;
	}

	public void setAnnualized(boolean annualized) {
		this.annualized = annualized;
	}

	public String getTimestampString() {
		return timestampString;
	}

	public void setTimestampString(String timestampString) {
		this.timestampString = timestampString;
	}

	public String getLogoImagePath() {
		return logoImagePath;
	}

	public void setLogoImagePath(String logoImagePath) {
		this.logoImagePath = logoImagePath;
	}

	public String getSubHeaderLine3() {
		return subHeaderLine3;
	}

	public void setSubHeaderLine3(String subHeaderLine3) {
		this.subHeaderLine3 = subHeaderLine3;
	}

	public String getClientIdentifier() {
		return clientIdentifier;
	}

	public void setClientIdentifier(String clientIdentifier) {
		this.clientIdentifier = clientIdentifier;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getAdvisorName() {
		return advisorName;
	}

	public void setAdvisorName(String advisorName) {
		this.advisorName = advisorName;
	}

	public String getAddressDetails() {
		return addressDetails;
	}

	public void setAddressDetails(String addressDetails) {
		this.addressDetails = addressDetails;
	}

	public String getTrailerMessage() {
		return trailerMessage;
	}

	public void setTrailerMessage(String trailerMessage) {
		this.trailerMessage = trailerMessage;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public String getFooterText() {
		return footerText;
	}

	public void setFooterText(String footerText) {
		this.footerText = footerText;
	}

	public boolean isBoldTableHeaderText() {
		return boldTableHeaderText;
	}

	public void setBoldTableHeaderText(boolean boldTableHeaderText) {
		this.boldTableHeaderText = boldTableHeaderText;
	}

	public String getReportHeaderSection() {
		return reportHeaderSection;
	}

	public void setReportHeaderSection(String reportHeaderSection) {
		this.reportHeaderSection = reportHeaderSection;
	}

	public boolean isPackageReport() {
		return packageReport;
	}

	public void setPackageReport(boolean packageReport) {
		this.packageReport = packageReport;
	}

	public String getLogoImagePathSecondary() {
		return logoImagePathSecondary;
	}

	public void setLogoImagePathSecondary(String logoImagePathSecondary) {
		this.logoImagePathSecondary = logoImagePathSecondary;
	}	
	
}
