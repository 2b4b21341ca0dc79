/*
 * Builds the Cash Transactions report. It creates an XLS-capable content provider dated over the
 * from/to range, holding one cash transactions content section fed by a data provider that is
 * searched only when doSearch is set. The control panel it returns is the shared movements panel.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.CashTransactionsReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportMovementsCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.CashTransactionsReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

public class CashTransactionsReportInit implements ReportInitialiser {

    @Override
    public M2ReportContentProvider createContentProvider(ReportsBaseParameters baseReportParams,
                                                         ReportTypeBean updatedReportTypeBean,
                                                         boolean doSearch) throws Exception {
        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
        ReportDataProvider dataProvider = new CashTransactionsReportDataProvider(baseReportParams, updatedReportTypeBean);
        // With doSearch false, the content below is built from a provider that was never searched.
        if (doSearch) dataProvider.search();
        reportContentProvider.setDateComponents(baseReportParams.getFromDate(), baseReportParams.getToDate(), M2Formatter.getDateFormat());
        // The range text is read after setDateComponents, so the subtitle shows this report's
        // dates, and no second subtitle is set here.
        reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
        reportContentProvider.setReportTitle("Cash Transactions");
        reportContentProvider.setReportFilename("Cash-Transactions");
        reportContentProvider.addContent(new CashTransactionsReportContent(dataProvider, baseReportParams.getFromDate(), baseReportParams.getToDate(), M2Formatter.getDateFormat(), true));
        return reportContentProvider;
    }

    @Override
    public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean renderAsSubReport) {
        return new M2ReportMovementsCP(reportTypeBean, renderAsSubReport);
    }
}
