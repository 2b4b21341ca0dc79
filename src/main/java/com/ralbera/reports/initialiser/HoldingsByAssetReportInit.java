/*
 * Builds the Excel-only holdings report for a single asset, named in the first subtitle from the
 * asset code and name config items. A data provider built from the base parameters and the report
 * type bean is searched when requested. Its alternate-ID setting is passed to the content together
 * with the as-at date and the valuation currency code. An ad hoc renderer then prints four filter
 * labels: grouping, sort order, alternate-ID source and client status.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.HoldingsByAssetReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportHoldingsByAssetCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.HoldingsByAssetReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportHoldingsByAssetRenderer;

import java.util.ArrayList;
import java.util.List;

public class HoldingsByAssetReportInit implements ReportInitialiser {

	public M2ReportContentProvider createContentProvider(final ReportsBaseParameters baseParameters,
			final ReportTypeBean reportTypeBean, final boolean doDataSearch) throws Exception {

		final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		HoldingsByAssetReportDataProvider reportDataProvider = new HoldingsByAssetReportDataProvider(baseParameters, reportTypeBean); 
		if (doDataSearch) {
			reportDataProvider.search();
		}

		// The alternate-ID flag here comes from the data provider, while the filter label below is
		// decided by the bean's displayAlternateId item.
		final HoldingsByAssetReportContent reportContent = new HoldingsByAssetReportContent(reportDataProvider,
				baseParameters.getAsAtDate(), baseParameters.getValuationCurrency().getCode(), reportDataProvider.getDisplayAlternateId());

		reportContentProvider.setDateComponents(baseParameters.getAsAtDate(),M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Holdings - by Asset");
		reportContentProvider.setReportFilename("Holdings-Asset");
		// Code and name are joined with " - ", so code "ABC" and name "Alpha" give "ABC - Alpha".
		// The as-at text goes to the second subtitle instead of the first.
		reportContentProvider.setSubTitleOne(reportTypeBean.getConfigItem("assetCode") + " - " + reportTypeBean.getConfigItem("assetName"));
		reportContentProvider.setSubTitleTwo(reportContentProvider.getAsAtDateText());
		reportContentProvider.addContent(reportContent);

		// Report Filter Titles
		final List<String> filtersList = new ArrayList<String>();
		filtersList.add(reportTypeBean.getConfigItem("groupBy"));
		filtersList.add(reportTypeBean.getConfigItem("sortBy"));

		// With alternate IDs shown, the label is the external system's name; otherwise it is the
		// fixed text "No Alternate ID".
		if (reportTypeBean.getConfigItemBoolean("displayAlternateId")) {
			filtersList.add(reportTypeBean.getConfigItem("externalSystemName"));
		}else{
			filtersList.add("No Alternate ID");
		}

		String clientStatus = reportTypeBean.getConfigItem("clientStatus");
		// A null client status item is shown as "All Client Statuses". Either branch adds exactly
		// one entry, so the list always holds four labels.
		if (clientStatus != null) {
			filtersList.add(clientStatus);
		}else{
			filtersList.add("All Client Statuses");
		}
		
		final List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();		
		adhocSectionRenderers.add(new M2ReportHoldingsByAssetRenderer("", filtersList));
		reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);

		return reportContentProvider;
	}

	public M2ReportControlPanel createControlPanel(final ReportTypeBean reportTypeBean, final boolean tableauMode) {
		return new M2ReportHoldingsByAssetCP(reportTypeBean, tableauMode);
	}
}
