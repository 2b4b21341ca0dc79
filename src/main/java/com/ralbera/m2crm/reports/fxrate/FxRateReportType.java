/*
 * Turns the FX rate rows from a search into a Jasper report and uses the criteria only for its
 * as-at date. createReport sets the display and save-as file names and shows the report dialog.
 * createReportLayoutSettings builds the heading, disclaimer and logo settings. generateReport
 * sorts the rows, fills the template parameters from those settings and exports through
 * ReportExporter, with the save format choosing between a PDF template and a plain template.
 */
package com.ralbera.m2crm.reports.fxrate;

import com.lowagie.text.DocumentException;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.reports.BaseJasperReport;
import com.ralbera.m2crm.reports.FileFormat;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.assetsheld.PriceRuleCodesConstant;
import com.ralbera.m2crm.reports.jasper.ReportExporter;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * FX Rate Reporting Type
 */
public class FxRateReportType extends BaseJasperReport implements
        PriceRuleCodesConstant {

    /**
     * Raw list of rate rows; generateReport sorts it in place, so its elements must be mutually
     * Comparable.
     */
    private List reportLines = null;

    private FxRateReportCriteria reportCriteria = null;

    /**
     * The constructor replaces this initial value with its title, which then drives the file names
     * and the layout heading.
     */
    private String reportName = "FX Rates - Combinations";

    
    private static final String PDF_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/FxRateType.jasper";
    
    private static final String PLAIN_JASPER_REPORT_LOCATION = "com/ralbera/m2crm/reports/jasper/templates/FxRateType-plain.jasper";

    public FxRateReportType(List reportLines,
            FxRateReportCriteria reportCriteria, String title) {
        super();
        this.reportCriteria = reportCriteria;
        this.reportLines = reportLines;
        this.reportName = title;
    }

    @Override
    public void createReport() throws Exception {

        // The save-as name is the title, then ' - ', then the current date in XML date form, so
        // saves on different days get different names.
        msReportFileName = reportName;

        // set the report saveAs filename
        msSaveReportFileName = reportName
                + " - "
                + M2Formatter.formatXMLDate(new Date());

        // Show the report dialog
        showReportDialog();
    }

    @Override
    public ReportLayoutSettings createReportLayoutSettings() {
        // Must run before the constructor call below, which takes msDisclaimer as its disclaimer
        // text.
        loadDisclaimerText();

        ReportLayoutSettings oLayout = new ReportLayoutSettings(getTitle(),
                "", // statement for heading
                "", // date string
                true, // boolean for producedBy
                "", // system name
                "", // owner name
                null, // filter menu list (for securities and/or currency)
                "", // trailer
                "", // report template filename
                 true, // have disclaimer
                msDisclaimer, false // include comments column
                );
        // Logo paths come from ReportConfig; generateReport passes them to the template only when
        // the layout reports that it has a logo.
        oLayout.setLogoImage(ReportConfig.getReportLogoPrimaryPath());
        oLayout.setLogoImageSecondary(ReportConfig.getReportLogoSecondaryPath());
        return oLayout;
    }

    @Override
    protected void loadDisclaimerText() {
        msDisclaimer = ReportConfig.getDisclaimerText();
    }

    @Override
    protected void generateReport(final ReportLayoutSettings oLayoutSettings,
            final boolean isPreview) throws DocumentException, IOException {
        // Create the datasource
    	 Collections.sort(reportLines);
        // Because the rows were sorted just above, the data source feeds them to the template in
        // natural order. The sort also reorders the list that was passed to the constructor.
        final JRDataSource oDataSource = new JRBeanCollectionDataSource(
                reportLines);

        // Fill the parameters hashmap
        final HashMap oParams = new HashMap();
        // The as-at date is sent as formatted text, while reportDate below is sent as the raw
        // current Date.
        oParams.put("asAtDate", M2Formatter.formatDate(reportCriteria.getAsAtDate()));


        // The template title is fixed text and ignores the title passed to the constructor, which
        // affects only the file names and the layout heading.
        oParams.put("title",
                "FX Rates - Combinations");
        oParams.put("trailer", oLayoutSettings.getTrailerMsg());

        // The disclaimer and logo keys are left out of the map when the layout turns them off.
        if (oLayoutSettings.getDisclaimer()) {
            oParams.put("disclaimer", oLayoutSettings.getDisclaimerMsg());
        }
        if (oLayoutSettings.hasLogo()) {
            oParams.put("logo", oLayoutSettings.getLogoImage());
            oParams.put("logoTwo", oLayoutSettings.getLogoImageSecondary());
        }
        // Looked up at generation time from the data source's current user.
        String userName = CRMControl.getDataSource().getUser().getName();
        oParams.put("userName", userName);
        oParams.put("reportDate", new Date());

        // Fixed flags and column headings for the template; the heading texts are not translated.
        oParams.put("showExecFilter", new Boolean(false));
        oParams.put("advisorReport", new Boolean(false));
        oParams.put("headerHoldingCCY", "Holding CCY - From");
        oParams.put("headerReportingCCY", "Reporting CCY - To");
        oParams.put("headerFxRate", "M2 FX Rate");
        oParams.put("headerReverseRate", "Reverse rate");

        // Every format other than PDF uses the plain template.
        String reportLocation = PLAIN_JASPER_REPORT_LOCATION;
        if (oLayoutSettings.getSaveFormat().equals(FileFormat.PDF)) {
            reportLocation = PDF_JASPER_REPORT_LOCATION;
        }

        // export the file
        try {
            ReportExporter.export(reportLocation, oDataSource, oParams,
                    oLayoutSettings. getFilenameWithExtension(), oLayoutSettings.getSaveFormat());
        } catch (Exception ex) {
            // Export failures are rethrown unchecked, keeping the original cause and its message.
            throw new RuntimeException("Error creating jasper report, "
                    + ex.getMessage(), ex);
        }
    }


    private String getTitle() {
       return this.reportName;
    }

    /**
     * Maps price rule codes to display labels.
     */
    private static Map accountPriceRuleMap = new HashMap();

    static {
        accountPriceRuleMap.put("D", "Global Best Fit - Prices Either way");
        accountPriceRuleMap.put("DPO", "Global Best Fit - Prior Prices only");
        accountPriceRuleMap.put("XF", "Exchange Fixed - Prices Either way");
        accountPriceRuleMap.put("XP", "Exchange Preferred - Prices Either way");
        accountPriceRuleMap.put("XPPO",
                "Exchange Preferred - Prior Prices only");
        accountPriceRuleMap.put("SF", "Source Fixed - Prices Either way");
        accountPriceRuleMap.put("SP", "Source Preferred - Prices Either way");
        accountPriceRuleMap.put("SPPO",
                "Source Preferred - Prior Prices only");

    }

}
