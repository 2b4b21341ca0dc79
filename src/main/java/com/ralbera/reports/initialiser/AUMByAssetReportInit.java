/*
 * Builds the per-asset assets-under-management report. It searches the assets data provider, wraps
 * it in content labelled with the valuation currency code, and sets the as-at date header and
 * titles. It then sets the shared ad hoc sections and attaches the content. No step catches
 * exceptions, so a failed search or ad hoc setup ends the build and reaches the caller.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;
import com.ralbera.m2crm.reports.newgen.AumAssetsReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportAumByAssetsCP;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.AumAssetsReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

import org.apache.log4j.Logger;

public class AUMByAssetReportInit extends AUMReportInitialiserImpl {
    private static final Logger logger = Logger.getLogger(AUMByAssetReportInit.class);
    
    public M2ReportContentProvider createContentProvider(
            ReportsBaseParameters baseReportParams,
            ReportTypeBean updatedReportTypeBean,
            boolean printSummaryOnly,
            AumSearch search,
            AumReportCriteria reportCriteria)
    throws Exception {
        final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        final ReportDataProvider aumAssetReportDataProvider = new AumAssetsReportDataProvider(search, reportCriteria);        
        // Runs before the content is created; any exception here propagates without being logged.
        aumAssetReportDataProvider.search();
        final AumAssetsReportContent content = new AumAssetsReportContent(aumAssetReportDataProvider,
        		baseReportParams.getValuationCurrency().getCode());
        //set up the header data
        reportContentProvider.setDateComponents(baseReportParams.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Assets Under Management - Assets");
        reportContentProvider.setReportFilename("Assets-Under-Management");
        
        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
        reportContentProvider.setSubTitleTwo(null); // no filter for Assets report

        // Unlike the agent-bank and client initialisers, a failure here is not caught, so no
        // report is returned.
        setAumAdhocSections(reportContentProvider, reportCriteria);

        // The content is attached after the ad hoc sections are set, and is added regardless of
        // printSummaryOnly.
        reportContentProvider.addContent(content);
        return reportContentProvider;
    }

    /**
     * A new assets control panel is built on each call, with reportPackageMode passed through.
     */
    public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean reportPackageMode) {
        return new M2ReportAumByAssetsCP(reportTypeBean, reportPackageMode);
    }
    
}
