/*
 * Renders a list of MovementBean rows into a cash movements report through JasperReports.
 * createReport sets the report and save file names, then calls showReportDialog from
 * BaseJasperReport. createReportLayoutSettings builds the title, disclaimer and logo settings.
 * generateReport takes those settings, prepares the rows, parameters and template, and hands them
 * to ReportExporter. PDF output uses its own template and shortened client IDs; every other format
 * uses the plain template.
 */
package com.ralbera.m2crm.reports.cashMovements;

import com.lowagie.text.DocumentException;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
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

public class CashMovementsReportType1 extends BaseJasperReport {

    private final static String PDF_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/CashMovementsType1.jasper";
    private final static String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/CashMovementsType1-plain.jasper";

    /**
     * Rows to print, in the given order; Jasper reads them through a JRBeanCollectionDataSource.
     */
    private List cashMovementsBeanList = null;

    CashMovementReportCriteria reportCriteria = null;
    private String reportName = "Cash Movements";

    /**
     * The constructor replaces reportName even when the argument is null, and createReport
     * restores the default name in that case.
     */
    public CashMovementsReportType1(List cashMovementsBeanList,
        CashMovementReportCriteria reportCriteria, String reportName) {
        this.reportCriteria = reportCriteria;
        this.cashMovementsBeanList = cashMovementsBeanList;
        this.reportName = reportName;
    }


    public void createReport() throws Exception {

        if (reportName == null) {
            reportName = "Cash Movements";
        }

        // The save name adds the current date after " - ", so "Cash Movements" becomes "Cash
        // Movements - " followed by the M2Formatter.formatXMLDate text.
        this.msReportFileName = reportName;

        this.msSaveReportFileName = reportName+ " - " + M2Formatter.formatXMLDate(new java.util.Date()) ;

        showReportDialog();
    }


    protected String getTitle () {
        return reportName;
    }


    public ReportLayoutSettings createReportLayoutSettings () {
        // Called before the layout is built, because the ReportLayoutSettings constructor below
        // reads msDisclaimer.
        loadDisclaimerText();
        ReportLayoutSettings oLayout = new ReportLayoutSettings(getTitle(), "", "", true, "", "", null, "", "", true, msDisclaimer, false);
        oLayout.setLogoImage (ReportConfig.getReportLogoPrimaryPath());
        oLayout.setLogoImageSecondary (ReportConfig.getReportLogoSecondaryPath());
        return oLayout;
    }


    protected void generateReport (ReportLayoutSettings oLayoutSettings, boolean isPreview) throws DocumentException, IOException {

       // client ids are cut to 10 characters for the pdf layout
       if (oLayoutSettings.getSaveFormat().equals(FileFormat.PDF)) {
    	   for(int i = 0; i < cashMovementsBeanList.size(); i++){
	    	   MovementBean mvmt = (MovementBean)cashMovementsBeanList.get(i);
	    	   String clientId = mvmt.getClientId();
	    	   // An ID of 12 characters such as "ABCDEFGHIJKL" becomes "ABCDEFGHIJ". The beans are
	    	   // modified in place, so the shortened IDs remain in the list after this export.
	    	   if((clientId != null) && (clientId.length() > 10)){
	    		   clientId = clientId.substring(0,10);        	   
	    		   mvmt.setClientId(clientId);
		       }
    	   }
       }

       JRDataSource oDataSource = new JRBeanCollectionDataSource(this.cashMovementsBeanList);

       // The user name shown in the report is read from the data source's current user at export
       // time.
       String userName = CRMControl.getDataSource().getUser().getName();
       
       // Params to pass through
       HashMap oParams = new HashMap();
       oParams.put("toDate", M2Formatter.formatDate(reportCriteria.getToDate()));
       oParams.put("fromDate", M2Formatter.formatDate(reportCriteria.getFromDate()));
       // getCode is called directly, so the criteria must carry a report currency.
       oParams.put("valuationCurrency", reportCriteria.getReportCurrency().getCode());
       oParams.put("title", oLayoutSettings.getTitle());
       oParams.put("userName", userName);
       oParams.put("reportDate", new Date()); // now
       // These Boolean flags let the template show which options were in force. Client names stay
       // in the rows whatever suppressClientNames says.
       oParams.put("suppressClientNames", new Boolean(reportCriteria.isSuppressClientNames()));
       oParams.put("bankAndManagerFreeIncluded", new Boolean(reportCriteria.isIncludeBankAndManagerFeeMvmts()));
       oParams.put("purchasesAndSalesIncluded", new Boolean(reportCriteria.isIncludePurchasesAndSalesMvmts()));
       oParams.put("excludeCashTransfer", new Boolean(reportCriteria.isExcludeCashTransferMvmts()));
       oParams.put("trailer", oLayoutSettings.getTrailerMsg());
       // The disclaimer parameter is absent, not empty, when the layout turns it off. The two logo
       // parameters are only ever added together.
       if (oLayoutSettings.getDisclaimer()) {
           oParams.put("disclaimer", oLayoutSettings.getDisclaimerMsg());
       }
       if (oLayoutSettings.hasLogo()) {
           oParams.put("logo", oLayoutSettings.getLogoImage());
           oParams.put("logoTwo", oLayoutSettings.getLogoImageSecondary());
       }
       oParams.put("showExecFilter", new Boolean(reportCriteria.isShowExecutiveFilter()));
       oParams.put("advisorReport", new Boolean(reportCriteria.isAdvisorReport()));

       String reportLocation = PLAIN_JASPER_REPORT_LOCATION;
	   
	   if(oLayoutSettings.getSaveFormat().equals(FileFormat.PDF)){
		   reportLocation = PDF_JASPER_REPORT_LOCATION;
	   }
	   
       try {
          ReportExporter.export(reportLocation, oDataSource, oParams, oLayoutSettings.getFilenameWithExtension(), oLayoutSettings.getSaveFormat());
       }
       catch(Exception ex) {
          // Failures from ReportExporter surface as a RuntimeException that keeps the original
          // exception as its cause.
          throw new RuntimeException("Error creating jasper report, " + ex.getMessage(), ex);
       }
    }
}
