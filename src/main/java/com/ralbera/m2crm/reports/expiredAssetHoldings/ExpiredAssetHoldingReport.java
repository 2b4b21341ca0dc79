/*
 * Produces the matured and expired holdings report with JasperReports from line beans and criteria
 * given at construction. createReport sets the fixed report and saved file names and hands over to
 * the base class dialog, and createReportLayoutSettings builds the title, disclaimer and logo
 * settings. generateReport wraps the lines in a bean data source, builds parameters through
 * createReportParamters and exports with a template chosen from the save format and sort
 * comparator. Lines are exported in the order the caller supplies them.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

import com.lowagie.text.DocumentException;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.reports.BaseJasperReport;
import com.ralbera.m2crm.reports.FileFormat;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.jasper.ReportExporter;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class ExpiredAssetHoldingReport extends BaseJasperReport {

	
	private static final String PDF_JASPER_REPORT_LOCATION_ASSET_NAME = "com/ralbera/m2crm/reports/jasper/templates/ExpiredAssetHoldings-groupByAssetName.jasper";
	private static final String PDF_JASPER_REPORT_LOCATION_CLIENT_ID = "com/ralbera/m2crm/reports/jasper/templates/ExpiredAssetHoldings-groupByClientId.jasper";
	private static final String PDF_JASPER_REPORT_LOCATION_EXPIRY_DATE = "com/ralbera/m2crm/reports/jasper/templates/ExpiredAssetHoldings-groupByExpiryDate.jasper";
	private static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/ExpiredAssetHoldings-plain.jasper";
	
	
	/**
	 * Default text for the agent bank, branch office and executive filters when no restriction is
	 * set; the client status filter uses All instead.
	 */
	private static String all = "all";
	private List reportLines = null;
	ExpiredAssetHoldingsReportCriteria reportCriteria = null;
	
	
	public ExpiredAssetHoldingReport(List reportLines, ExpiredAssetHoldingsReportCriteria reportCriteria) {		
		
		this.reportCriteria = reportCriteria;
		this.reportLines = reportLines;
	}
	
	
	
	public void createReport() throws Exception{
		
		//Set the File Name and Title that appears in the file finder
		super.msReportFileName = "Matured and Expired Holdings";
		// The saved name appends today's date, formatted by M2Formatter.formatXMLDate, to the
		// fixed title.
		super.msSaveReportFileName = "Matured and Expired Holdings - " + M2Formatter.formatXMLDate(new Date());
		
		//call this method to show file finder or direct to printer
		showReportDialog();
		
	}
	
	protected String getTitle() {
		return "Matured and Expired Holdings";
	}
	
	public ReportLayoutSettings createReportLayoutSettings(){
		
		//Any Additional information to be added to report before display		
		loadDisclaimerText();
		
		ReportLayoutSettings oLayout = new ReportLayoutSettings(getTitle(),
				"",
				"",
				true,
				"",
				"",
				null,
				"",
				"",
				true,
				msDisclaimer, false);		
						
		
		oLayout.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
		oLayout.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());
		
		return oLayout;
	}

	
	protected Map createReportParamters(ReportLayoutSettings layoutSettings){
		
		//Create the parameters
		HashMap parameters = new HashMap();
		
		parameters.put("title", layoutSettings.getTitle());
		parameters.put("trailer", layoutSettings.getTrailerMsg());
		
		if (layoutSettings.getDisclaimer()) 
			parameters.put("disclaimer", layoutSettings.getDisclaimerMsg());
		
 
		// Only the primary logo is passed, under the key logo.
		if (layoutSettings.hasLogo())
		{
			parameters.put("logo", layoutSettings.getLogoImage());
		}
		
		parameters.put("userName", CRMControl.getDataSource().getUser().getName());
		parameters.put("reportDate", new Date());
		
		//restrict by agentbank
		parameters.put("agentBankFilter", this.all);
		if (reportCriteria.getRestrictByAgentBank() != null) {
			parameters.put("agentBankFilter", reportCriteria.getRestrictByAgentBank().getName());
		}
		//restrict by branch office
		parameters.put("branchOfficeFilter", this.all);
		if (reportCriteria.getRestrictByBranchOffice() != null) {						
			parameters.put("branchOfficeFilter", reportCriteria
					.getRestrictByBranchOffice().getName());
		}
		//restrict by clientStatus
		parameters.put("clientStatusFilter","All");
		if(reportCriteria.getRestrictByClientStatus() != null){
			parameters.put("clientStatusFilter",reportCriteria.getRestrictByClientStatus().getName());
		}
		//restrict by executives
		parameters.put("executiveFilter", this.all);		
		if (reportCriteria.getRestrictByExecutives() != null) {				
			if (reportCriteria.getRestrictByExecutives().size() == 1) {
				Executive exec = (Executive)reportCriteria.getRestrictByExecutives().get(0);								
				parameters.put("executiveFilter", exec.getName());				
			}
			else if(reportCriteria.getRestrictByExecutives().size() > 1){
				parameters.put("executiveFilter", "All linked");				
			}						
		} 
		
		parameters.put("suppressClientNames", new Boolean(reportCriteria.isSuppressClientNames()));
		// The subtitle date is the moment the report is built, not a date taken from the criteria.
		parameters.put("subtitle", "As at " + M2Formatter.formatDate(new Date()));
		// Uses the sort comparator's toString as the label after by, so getSortReportBy must not
		// be null or this throws NullPointerException.
		parameters.put("subtitle2", "by " + reportCriteria.getSortReportBy().toString());
		// True for a null or empty line list and false otherwise, e.g. three lines give false.
		parameters.put("displayNoDataBanner", new Boolean(this.reportLines == null || this.reportLines.size() == 0));
		parameters.put("advisorReport", new Boolean(this.reportCriteria.isAdvisorReport()));
		
		return parameters;
	
	}
	
	
	
	protected void generateReport(ReportLayoutSettings layoutSettings,
			boolean isPreview) throws com.lowagie.text.DocumentException, java.io.IOException {						
								
		// Each element of reportLines is read as a bean, and template fields are resolved from its
		// getter properties.
		JRDataSource oDataSource = new JRBeanCollectionDataSource(reportLines);
				
		Map oParams = createReportParamters(layoutSettings);
					
		
		String reportLocation = PLAIN_JASPER_REPORT_LOCATION;		
		
		// Only PDF output varies by sort: asset-name and client-id comparators get their grouped
		// templates and any other comparator the expiry-date one, while every other format uses
		// the plain template.
		if(layoutSettings.getSaveFormat().equals(FileFormat.PDF))
		{
			if(reportCriteria.getSortReportBy() instanceof SortByAssetName){
				reportLocation = PDF_JASPER_REPORT_LOCATION_ASSET_NAME;
			}
			else if(reportCriteria.getSortReportBy() instanceof SortByClientId){
				reportLocation = PDF_JASPER_REPORT_LOCATION_CLIENT_ID;
			}
			else{
				reportLocation = PDF_JASPER_REPORT_LOCATION_EXPIRY_DATE;
			}
		}
		
		try {		
			//Export the report
			ReportExporter.export(reportLocation, oDataSource, oParams,	layoutSettings.getFilenameWithExtension(), layoutSettings.getSaveFormat());
			
		} catch (Exception ex) {
			// Wraps any export failure in a RuntimeException with the cause kept, so callers get
			// an unchecked exception rather than the declared ones.
			throw new RuntimeException("Error creating jasper report, " + ex.getMessage(), ex);
		}			
				
	}
		
	
	
}
