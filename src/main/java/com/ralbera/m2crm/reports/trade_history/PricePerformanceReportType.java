/*
 * Renders the price performance rows as a Jasper report. createReport settles the report name and
 * the save file name and opens the report dialog. createReportLayoutSettings supplies the title,
 * the disclaimer and the logos. generateReport wraps the row list in a bean data source, fills the
 * template parameters from the criteria and the layout settings, and exports with a PDF or a plain
 * template depending on the save format.
 */
package com.ralbera.m2crm.reports.trade_history;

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

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * The Price Performance report
 * 
 */
public class PricePerformanceReportType extends BaseJasperReport {
    
	/*
	 * The location of jasper file with pdf representation
	 */
	
	private static final String PDF_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/PricePerformanceType.jasper";
	/*
	 * The location of jasper file for all other formats
	 */
	private static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/PricePerformanceType-plain.jasper";
	
    /**
     * Rows for the report, each expected to be a PricePerformanceMvmtBean; generateReport casts
     * them and may shorten their client ids.
     */
    private List cashMovementsBeanList = null;
    PricePerformanceReportCriteria reportCriteria = null;
    private String reportName = "Trade History - Price Performance";
    
	/**
	 * 
	 * @param cashMovementsBeanList
	 * @param reportCriteria
	 * @param reportName
	 */
    public PricePerformanceReportType(List cashMovementsBeanList, PricePerformanceReportCriteria reportCriteria, String reportName) {
        this.reportCriteria = reportCriteria;
        this.cashMovementsBeanList = cashMovementsBeanList;
        this.reportName= reportName;
    }

    /**
     *  Creates the Price Performance report
     */
    @Override
    public void createReport() throws Exception {
    	 // The constructor overwrites the default name, so a null argument is set back to the
    	 // default here.
    	 if(this.reportName == null ) {
    		this. reportName = "Trade History - Price Performance"; 
    	 }
    	msReportFileName = reportName;
		// The save name adds the current date, as formatted by formatXMLDate, to the report name.
		msSaveReportFileName = reportName+ " - " + M2Formatter.formatXMLDate(new java.util.Date());
        showReportDialog();
    }
    
    protected String getTitle() {
		return reportName;
	}
    
    /**
     * @return Report Details
	 */
	@Override
	public ReportLayoutSettings createReportLayoutSettings() {

    	// Fills msDisclaimer before it is handed to the layout settings.
    	loadDisclaimerText();
		ReportLayoutSettings oLayout = new ReportLayoutSettings(
				getTitle(), "", "",
				true , "", "", null, "", "", true, msDisclaimer , false);
				oLayout.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
		oLayout.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());
		return oLayout;
	}

	@Override
	protected void generateReport(ReportLayoutSettings oLayoutSettings,
			boolean isPreview) throws DocumentException, IOException {
		
		// For PDF only, client ids longer than ten characters are cut to their first ten, so a
		// twelve-character id keeps its first ten. The change is written into the wrapped
		// MovementBean, so it stays on the shared rows.
		if (oLayoutSettings.getSaveFormat().equals(FileFormat.PDF)) {
			for (int i=0;i<cashMovementsBeanList.size();i++) {
				PricePerformanceMvmtBean mvmt = (PricePerformanceMvmtBean)cashMovementsBeanList.get(i);
				String clientId = mvmt.getClientId();
				if (clientId != null && clientId.length() > 10) {
					clientId = clientId.substring(0,10);
					mvmt.setClientId(clientId);
				}
			}
		}

		// The template reads its fields through the beans' getter properties.
		JRDataSource oDataSource = new JRBeanCollectionDataSource(cashMovementsBeanList);
		String userName = CRMControl.getDataSource().getUser().getName();

		HashMap oParams = new HashMap();
        oParams.put("toDate", M2Formatter.formatDate(reportCriteria.getToDate()));
		oParams.put("fromDate", M2Formatter.formatDate(reportCriteria.getFromDate()));
        // The report currency must be set, because getCode is called on it without a null check.
        oParams.put("valuationCurrency", reportCriteria.getReportCurrency().getCode());
		oParams.put("title", oLayoutSettings.getTitle());
		oParams.put("userName", userName);
		oParams.put("reportDate", new Date());
		oParams.put("suppressClientNames", new Boolean(reportCriteria.isSuppressClientNames()));
		oParams.put("bankAndManagerFreeIncluded", new Boolean(false));
		oParams.put("purchasesAndSalesIncluded", new Boolean(true));	
		// Each filter label starts as All and is replaced by the chosen item's name when that
		// restriction is set.
		oParams.put("agentBankFilter", "All");
		if (reportCriteria.getRestrictByAgentBank() != null) {
			oParams.put("agentBankFilter", reportCriteria.getRestrictByAgentBank().getName());
		}
		oParams.put("branchOfficeFilter", "All");
		if (reportCriteria.getRestrictByBranchOffice() != null) {
			oParams.put("branchOfficeFilter", reportCriteria.getRestrictByBranchOffice().getName());
		}
		oParams.put("executiveFilter", "All");
		// A null or empty executive list keeps All, a single executive shows that executive's
		// name, and more than one shows All linked.
		if (reportCriteria.getRestrictByExecutives() != null) {
			if (reportCriteria.getRestrictByExecutives().size() == 1){
				Executive exec = (Executive) reportCriteria.getRestrictByExecutives().get(0);
				oParams.put("executiveFilter", exec.getName());
			} else if (reportCriteria.getRestrictByExecutives().size() > 1){
				oParams.put("executiveFilter", "All linked");
			}
		}
		oParams.put("clientStatusFilter","All");
		if (reportCriteria.getRestrictByClientStatus() !=  null) {
			oParams.put("clientStatusFilter", reportCriteria.getRestrictByClientStatus().getName());
		}
		oParams.put("trailer",oLayoutSettings.getTrailerMsg());
		
		// The disclaimer and logo parameters are added only when the layout enables them.
		if(oLayoutSettings.getDisclaimer()) {
			oParams.put("disclaimer",oLayoutSettings.getDisclaimerMsg());
		}
		
		if (oLayoutSettings.hasLogo()) {
			oParams.put("logo", oLayoutSettings.getLogoImage());
			oParams.put("logoTwo", oLayoutSettings.getLogoImageSecondary());

		}
		oParams.put("showExecFilter", new Boolean(false));
		oParams.put("advisorReport", new Boolean(false));
		
		// The plain template serves every save format other than PDF.
		String reportLocation = PLAIN_JASPER_REPORT_LOCATION;
		if (oLayoutSettings.getSaveFormat().equals(FileFormat.PDF)){
			reportLocation = PDF_JASPER_REPORT_LOCATION;
		}
		
		try {
			ReportExporter.export(reportLocation, 
					oDataSource, 
					oParams,
					oLayoutSettings.getFilenameWithExtension(),
					oLayoutSettings.getSaveFormat());
		} catch (Exception ex) {
			// Export failures are rethrown unchecked with the cause kept, since the method
			// declares only DocumentException and IOException.
			throw new RuntimeException("Error creating jasper report, " + ex.getMessage(),ex);
		}
	}
	
}
