package com.ralbera.m2crm.reports;

/**
 * Interface for providing a report to be used in a  package.
 */
public interface ReportPackageProvider {

    /**
     * Title shown for this report inside a package.
     */
    public String getReportTitle();

    /**
     * Type key of this report.
     */
    public String getReportType();

    // layoutSettings - the ReportLayoutSettings to configure the pagePackage
    // reportData - the data the report uses to generate
    public void generateReportPdf(ReportLayoutSettings layoutSettings, Object reportData, Object dynamicJasperReport);
    
    // settingsData - An object containing the data to set up the initial settings of the report.
    //  This is implementation based, but will usually either be a string or int 
    //  (used to pull data necessary to build settings) or a list of DynamicJasperColumn's.
    public ReportLayoutSettings createReportLayoutSettings(Object settingsData) throws Exception;
    
    // Called to check if this ReportPackageProvider should be excluded from rendering a DynamicJasper Report
    public boolean isDynamicJasperReport();
    
    // Called to check if this ReportPackageProvider should be excluded from rendering an iText Report
    public boolean isITextReport();
    
    // parameters - Search/display parameters.
    // Returns implementation-based results object.
    public Object generatePackageSearchResults(Object parameters) throws Exception;
    
    /**
     * Turns the common package parameters into the parameter object that
     * generatePackageSearchResults expects from this provider.
     */
    public Object generatePackageSearchParameters(ReportPackageParameters reportPackageParameters);
}
