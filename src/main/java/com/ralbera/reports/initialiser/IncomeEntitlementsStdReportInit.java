/*
 * Builds the spreadsheet "Income Entitlement" report in its standard tab form. It runs the search
 * on an IncomeEntitlementTabReportDataProvider, wraps the results in one
 * IncomeEntitlementTabReportContent and sets the titles from config items and the date range. It
 * differs from the Australian form only in the two content flags.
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

public class IncomeEntitlementsStdReportInit implements ReportInitialiser {

    @Override
    public M2ReportContentProvider createContentProvider (ReportsBaseParameters params,
                                                          ReportTypeBean rtBean,
                                                          boolean adhocMode) throws Exception {
        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        // The grouping text becomes the second subtitle, and the date selector text is used as the
        // first subtitle when no dates are set.
        String groupingName = rtBean.getConfigItem("incomeGroupingText");
        String dateSelection = rtBean.getConfigItem("dateSelectorText");
        boolean showAccount = rtBean.getConfigItemBoolean("showAccount");
        StringBuilder sb = new StringBuilder();

        ReportDataProvider dataProvider = new IncomeEntitlementTabReportDataProvider(params, rtBean);
        // The search must run before the content is built, because the content takes the provider
        // with its results already loaded.
        dataProvider.search();

        // The flags here are true, false, the reverse of the Australian view; showAccount comes
        // from config, and the last flag is true for family group clients.
        IncomeEntitlementTabReportContent content = new IncomeEntitlementTabReportContent(dataProvider, true, false, showAccount, params.getClient().getClientProxy().isFamilyGroup());

        // Add common parameters to the content provider.
        reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Income Entitlement");
        reportContentProvider.setReportFilename("Income-Report");
        // Both dates must be null for the selector text to be used; otherwise the subtitle reads
        // "From ... To ..." with both dates formatted.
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
    public M2ReportControlPanel createControlPanel (ReportTypeBean rtBean, boolean adhocMode) {
        return new M2ReportIncomeEntitlementsCP(rtBean, adhocMode);
    }
}
