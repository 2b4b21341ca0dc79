/*
 * Builds the Acquisitions-Disposals report. It creates an XLS-capable content provider titled and
 * dated over the from/to range, with one content section fed by an acquisitions/disposals data
 * provider and a turnover statistic. The control panel it returns is the shared movements panel.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.AcquisitionsDisposalsAdhocDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportMovementsCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.AcquisitionsDisposalsReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

public class AcquisitionsDisposalsReportInit implements ReportInitialiser {

    @Override
    public M2ReportContentProvider createContentProvider(ReportsBaseParameters baseReportParams,
                                                         ReportTypeBean updatedReportTypeBean,
                                                         boolean doSearch) throws Exception {

        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
        // Dates are set before the range text is read, so the first subtitle reflects this
        // report's from and to dates.
        reportContentProvider.setDateComponents(baseReportParams.getFromDate(), baseReportParams.getToDate(), M2Formatter.getDateFormat());
        reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());

        reportContentProvider.setDateComponents(baseReportParams.getFromDate(), baseReportParams.getToDate(), M2Formatter.getDateFormat());

        reportContentProvider.setReportTitle("Acquisitions-Disposals");
        reportContentProvider.setReportFilename("Acquisitions-Disposals");
        reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
        reportContentProvider.setSubTitleTwo(null);

        AcquisitionsDisposalsAdhocDataProvider dataProvider = new AcquisitionsDisposalsAdhocDataProvider(baseReportParams, updatedReportTypeBean);
        // With doSearch false the provider is built but not searched, yet the content below still
        // takes its turnover statistic.
        if (doSearch) dataProvider.search();

        // The turnover statistic is computed once here and handed to the content together with the
        // same from/to dates and date format.
        reportContentProvider.addContent(new AcquisitionsDisposalsReportContent(dataProvider, baseReportParams.getFromDate(), baseReportParams.getToDate(), M2Formatter.getDateFormat(), dataProvider.calculateTurnoverStat()));
        return reportContentProvider;
    }

    @Override
    public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean renderAsHiddenInputs) {
        // The same movements control panel type is returned by the cash transactions initialiser.
        return new M2ReportMovementsCP(reportTypeBean, renderAsHiddenInputs);
    }
}
