/*
 * Builds the spreadsheet "Income Received" report in its Australian standard form. It searches an
 * IncomeReceivedStandardAusAdhocDataProvider, then builds one content from the provider, its note
 * numbers and the note texts taken from an IncomeReport. The titles come from config items and the
 * date range.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.IncomeReport;
import com.ralbera.m2crm.reports.newgen.IncomeReceivedStandardAusAdhocDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportIncomeReceivedCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.IncomeReceivedStandardAusReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

public class IncomeReceivedStdAusReportInit implements ReportInitialiser {

    @Override
    public M2ReportContentProvider createContentProvider (ReportsBaseParameters params,
                                                          ReportTypeBean rtBean,
                                                          boolean doDataSearch) throws Exception {
        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
        StringBuilder sb = new StringBuilder();
        // The grouping text becomes the second subtitle, and the date selector text is the
        // fallback first subtitle.
        String groupingName = rtBean.getConfigItem("incomeGroupingText");
        String dateSelection = rtBean.getConfigItem("dateSelectorText");
        
        // The IncomeReport is built with all-null arguments and is used only to supply the income
        // received note texts to the content.
        IncomeReport report = new IncomeReport(null, null, null, null, null);
        IncomeReceivedStandardAusAdhocDataProvider adhocDataProvider = new IncomeReceivedStandardAusAdhocDataProvider(params,
                rtBean);
        // The note numbers are read only after this search has run.
        adhocDataProvider.search();

        IncomeReceivedStandardAusReportContent content = new IncomeReceivedStandardAusReportContent(adhocDataProvider, adhocDataProvider.getNotesNumbers(),
                report.getIncomeReceivedNotes());

        // Add common parameters to the content provider.
        reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Income Received");
        reportContentProvider.setReportFilename("Income-Report");
        // Only the from date is checked here, so when it is set the to date is formatted even if
        // it is null, unlike the entitlement reports, which check both dates.
        if (params.getFromDate() == null) {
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
        return new M2ReportIncomeReceivedCP(rtBean, adhocMode);
    }
}
