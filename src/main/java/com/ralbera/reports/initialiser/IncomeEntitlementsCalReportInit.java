/*
 * Builds the spreadsheet "Income Entitlement Calendar" report as a grid by month. It searches an
 * IncomeEntitlementCalendarAdhocDataProvider and builds a calendar content from it using the
 * provider's month names. The subtitle is taken from the month and year config items.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.IncomeEntitlementCalendarAdhocDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportIncomeEntitlementsCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.IncomeEntitlementCalendarViewReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

import org.apache.log4j.Logger;

public class IncomeEntitlementsCalReportInit implements ReportInitialiser {
    private static final Logger logger = Logger.getLogger(IncomeEntitlementsCalReportInit.class);
    
    
    @Override
    public M2ReportContentProvider createContentProvider (ReportsBaseParameters params,
                                                          ReportTypeBean rtBean,
                                                          boolean doDataSearch) throws Exception {
        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
        // The month is read as a long, so it appears in the subtitle as a number rather than a
        // month name.
        long month = rtBean.getConfigItemLong("monthIncome");
        String year = rtBean.getConfigItem("yearIncome");

        IncomeEntitlementCalendarAdhocDataProvider dataProvider = new IncomeEntitlementCalendarAdhocDataProvider(params, rtBean); 
        // The search runs outside the try block, so its failures propagate without the log entry
        // below.
        dataProvider.search();

        try {
            // The month name strings are read from the provider after its search has run.
            IncomeEntitlementCalendarViewReportContent content = new IncomeEntitlementCalendarViewReportContent(dataProvider, dataProvider.getMonthNamesStrings());

            // Add common parameters to the content provider.
            reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
            reportContentProvider.setReportTitle("Income Entitlement Calendar");
            reportContentProvider.setReportFilename("Income-Report");
            // The subtitle joins the numeric month and the year text with spaces after "12 Months
            // Ending".
            reportContentProvider.setSubTitleOne("12 Months Ending " + month + " " + year);
            reportContentProvider.setSubTitleTwo("based on Entitlement Date");

            reportContentProvider.addContent(content);
        } catch (Exception ex) {
            // Failures while building the content or setting titles are logged and then rethrown
            // unchanged, so callers still see them.
            logger.error("Can't get the report", ex);
            throw ex;
        }

        return reportContentProvider;
    }
    
    @Override
    public M2ReportControlPanel createControlPanel (ReportTypeBean rtBean, boolean reportPackageMode) {
        return new M2ReportIncomeEntitlementsCP(rtBean, reportPackageMode);
    }
}
