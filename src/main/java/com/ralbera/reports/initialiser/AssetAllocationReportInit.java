/*
 * Builds the Asset Class Allocation report as of a single date. It searches an asset allocation
 * data provider, decides from the results whether assets and liabilities are shown, and adds the
 * tabular content. A chart section is drawn from the provider's chart asset and liability points.
 * createControlPanel returns the matching asset allocation panel.
 */
package com.ralbera.reports.initialiser;

import com.javamonkey.charts.DataPoint;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.AssetAllocationReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportAssetAllocationCP;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.AssetAllocationReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportAssetAllocationChartRenderer;

import java.util.ArrayList;
import java.util.List;

public class AssetAllocationReportInit implements ReportInitialiser {

    @Override
    public M2ReportContentProvider createContentProvider(ReportsBaseParameters baseReportParams, ReportTypeBean updatedReportTypeBean, boolean doSearch) throws Exception {

        M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
        reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

        AssetAllocationReportDataProvider dataProvider = new AssetAllocationReportDataProvider(baseReportParams, updatedReportTypeBean);
        // Skipping the search still runs the liability check, content and chart setup against the
        // provider as constructed.
        if (doSearch) dataProvider.search();

        // Both flags change together and only when liabilities exist; otherwise both stay false,
        // so showAssets is never true without showLiabilities.
        boolean showAssets = false;
        boolean showLiabilities = false;
        if (dataProvider.hasLiabilities()) {
            showAssets = true;
            showLiabilities = true;
        }

        // The major grouping label is read from the report type's "majorGroupingText"
        // configuration item and passed to the content.
        String majorGrouping = updatedReportTypeBean.getConfigItem("majorGroupingText");

        AssetAllocationReportContent assetAllocationReportContent = new AssetAllocationReportContent(dataProvider, baseReportParams.getAsAtDate(), M2Formatter.getDateFormat(), showAssets, showLiabilities, majorGrouping);

        // Only the as-at date is set, so the subtitle uses getAsAtDateText rather than a date
        // range.
        reportContentProvider.setDateComponents(baseReportParams.getAsAtDate(), M2Formatter.getDateFormat());

        reportContentProvider.setReportTitle("Asset Class Allocation");
        reportContentProvider.setReportFilename("Asset-Allocation");

        reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
        reportContentProvider.setSubTitleTwo(null);
        setAssetAllocationAdhocSections(reportContentProvider, dataProvider.getChartAssets(), dataProvider.getChartLiabilities());
        reportContentProvider.addContent(assetAllocationReportContent);
        return reportContentProvider;
    }

    /**
     * Wraps one chart renderer, with empty title text, in a fresh list set on the provider.
     */
    private void setAssetAllocationAdhocSections(M2ReportContentProvider reportContentProvider, List<DataPoint> chartAssets, List<DataPoint> chartLiabilities) {
        List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<>();
        adhocSectionRenderers.add(new M2ReportAssetAllocationChartRenderer(chartAssets, chartLiabilities, ""));
        reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
    }

    @Override
    public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean renderAsHiddenInputs) {
        return new M2ReportAssetAllocationCP(reportTypeBean, renderAsHiddenInputs);
    }
}
