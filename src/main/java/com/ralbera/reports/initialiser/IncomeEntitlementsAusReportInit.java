/*
 * Builds the spreadsheet "Income Entitlement" report in its Australian tab form. It runs the
 * search on an IncomeEntitlementTabReportDataProvider, wraps the results in one
 * IncomeEntitlementTabReportContent and sets the titles from config items and the date range. It
 * matches the standard view except for the two flags passed to the content.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.IncomeEntitlementTabReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportIncomeEntitlementsCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.IncomeEntitlementTabReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

import org.apache.log4j.Logger;

public class IncomeEntitlementsAusReportInit implements ReportInitialiser {

    private static final Logger logger = Logger.getLogger(IncomeEntitlementsAusReportInit.class);
    
    
    @Override
    public M2ReportContentProvider createContentProvider (ReportsBaseParameters params,
                                                          ReportTypeBean rtBean,
                                                          boolean adhocMode) throws Exception {
        // Reads config items, runs the search, builds the content and then sets the titles and
        // subtitles.
        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        // "incomeGroupingText" becomes the second subtitle and "dateSelectorText" is the fallback
        // first subtitle when no dates are set.
        String groupingName = rtBean.getConfigItem("incomeGroupingText");
        String dateSelection = rtBean.getConfigItem("dateSelectorText");
        boolean showAccount = rtBean.getConfigItemBoolean("showAccount");
        StringBuilder sb = new StringBuilder();

        ReportDataProvider dataProvider = new IncomeEntitlementTabReportDataProvider(params, rtBean);
        // The search runs before the content is built so that the content wraps a provider that
        // already holds its data.
        dataProvider.search();

        // The flags are false, true here against true, false in the standard view; showAccount
        // comes from config, and the last flag is set when the client is a family group.
        IncomeEntitlementTabReportContent content = new IncomeEntitlementTabReportContent(dataProvider, false, true, showAccount, params.getClient().getClientProxy().isFamilyGroup());

        // Add common parameters to the content provider.
        reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Income Entitlement");
        reportContentProvider.setReportFilename("Income-Report");
        // The selector text is used only when both dates are null; if just one is set, both are
        // still formatted into the "From ... To ..." text.
        if (params.getFromDate() == null && params.getToDate() == null) {
            sb.append(dateSelection);
        } else {
            sb.append("From ").append(M2Formatter.formatDate(params.getFromDate()))
                    .append(" To ").append(M2Formatter.formatDate(params.getToDate()));
        }
        reportContentProvider.setSubTitleOne(sb.toString());
        reportContentProvider.setSubTitleTwo(groupingName);

        reportContentProvider.addContent(content);
        return reportContentProvider;
    }
    
    
    @Override
    public M2ReportControlPanel  createControlPanel (ReportTypeBean rtBean, boolean reportPackageMode) {
        return new M2ReportIncomeEntitlementsCP(rtBean, reportPackageMode);
    }
}
