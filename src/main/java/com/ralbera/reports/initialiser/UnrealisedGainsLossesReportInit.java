package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.UnrealisedGainLossesReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportUnrealisedGainLossesCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.UnrealisedGainLossesReportContent;

/**
 * Builds the unrealised gains and losses report: a content provider with XLS output and one
 * content section, plus the matching control panel.
 */
public class UnrealisedGainsLossesReportInit implements ReportInitialiser {

    /**
     * Creates the unrealised gains losses report content provider.
     *
     * @param params the ReportsBaseParameters
     * @param reportTypeBean the ReportTypeBean
     * @param isDoDataSearch whether or not the data search method should be
     * called in the returned content provider.
     * @return the new M2ReportContentProvider
     * @throws Exception
     */
    @Override
    public M2ReportContentProvider createContentProvider(
            ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception {

        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

        // XLS is the only output type this initialiser adds to the provider's list.
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        ReportDataProvider dataProvider = new UnrealisedGainLossesReportDataProvider(params, reportTypeBean);

        // When isDoDataSearch is false the provider is built without running the search, so the
        // content wraps a data provider that has not been populated.
        if (isDoDataSearch)
            dataProvider.search();

        UnrealisedGainLossesReportContent content = new UnrealisedGainLossesReportContent(dataProvider);

        reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
        reportContentProvider.setReportTitle("Unrealised Gains-Losses");
        reportContentProvider.setReportFilename("Unrealised-Gains-Losses");
        // The subtitle reads the as-at text the provider derives in setDateComponents, so the date
        // components must be set first or the subtitle would not reflect the as-at date.
        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
        reportContentProvider.setSubTitleTwo("Costs Amounts include Charges and Taxes");

        reportContentProvider.addContent(content);

        return reportContentProvider;

    }

    /**
     * Creates the unrealised gains losses control panel.
     *
     * @param reportTypeBean the ReportTypeBean
     * @param reportPackageMode whether or not the userInterface will run in
     * report package mode.
     * @return the new M2ReportControlPanel
     */
    @Override
    public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean reportPackageMode) {

        // The report package mode flag is passed through unchanged to the control panel.
        return new M2ReportUnrealisedGainLossesCP(reportTypeBean, reportPackageMode);

    }

}
