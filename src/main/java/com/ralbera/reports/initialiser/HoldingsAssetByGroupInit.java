/*
 * Builds the Excel-only holdings report grouped by asset group for the client selected in the CRM
 * frame. createContentProvider first stores the base parameters in a field, because
 * createSearchParams reads the as-at date and valuation currency from it. It then fetches holdings
 * through the CRM data source and hands the result to the data provider. The content provider is
 * dated at the as-at date and gets a fixed note about cost amounts as its second subtitle.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.HoldingAssetByGroupReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportHoldingsByAssetGroupCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.HoldingAssetByGroupReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

public class HoldingsAssetByGroupInit  implements ReportInitialiser {

	/**
	 * Set at the start of each createContentProvider call and read by createSearchParams. A later
	 * call replaces it, so one instance keeps only the most recent parameters.
	 */
	private ReportsBaseParameters baseParameters = null;

	public M2ReportContentProvider createContentProvider(final ReportsBaseParameters baseParameters,
			final ReportTypeBean reportTypeBean, final boolean doDataSearch) throws Exception {

		// Must stay before the createSearchParams call below, which reads this field.
		this.baseParameters = baseParameters;

		final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		// The holdings query runs on every call, whether or not doDataSearch is set; only the data
		// provider's own search depends on that flag.
		final HoldingSearchResult searchResult = CRMControl.getDataSource().getHoldings(this.createSearchParams());

		HoldingAssetByGroupReportDataProvider reportDataProvider = new HoldingAssetByGroupReportDataProvider(baseParameters, searchResult);
		if (doDataSearch) {
			reportDataProvider.search();
		}

		final HoldingAssetByGroupReportContent reportContent = new HoldingAssetByGroupReportContent(reportDataProvider);

		reportContentProvider.setDateComponents(baseParameters.getAsAtDate(), M2Formatter.getDateFormat());

		reportContentProvider.setReportTitle("Holdings - by Asset Group");
		reportContentProvider.setReportFilename("HoldingsAssetGroup");
		reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
		reportContentProvider.setSubTitleTwo("Cost Amounts include Charges & Taxes");

		reportContentProvider.addContent(reportContent);

		return reportContentProvider;
	}

	public M2ReportControlPanel createControlPanel(final ReportTypeBean reportTypeBean, final boolean tableauMode) {
		return new M2ReportHoldingsByAssetGroupCP(reportTypeBean, tableauMode);
	}

	/**
	 * Builds the holdings query. It uses the net view and the client currently selected in the CRM
	 * frame, and sets account, asset type, asset group, asset and currency explicitly to null. It
	 * takes the major and minor groupings from the data source, includes accrued interest and
	 * turns the report flag on.
	 */
	private HoldingSearchParameters createSearchParams() {
		final HoldingSearchParameters moSearchParameters = new HoldingSearchParameters();

		moSearchParameters.setView("net");
		moSearchParameters.setClient(CRMControl.getCRMFrame().getSelectedClient());
		moSearchParameters.setAccount(null);
		moSearchParameters.setAssetType(null);
		moSearchParameters.setAssetGroup(null);
		moSearchParameters.setAsset(null);
		moSearchParameters.setCurrency(null);
		// The as-at date and valuation currency come from the stored field, so this method must
		// not run before createContentProvider has assigned it.
		moSearchParameters.setAsAtDate(this.baseParameters.getAsAtDate());
		moSearchParameters.setMajorGrouping(CRMControl.getDataSource().getAssetSearchMajorAssetGroup());
		moSearchParameters.setMinorGrouping(CRMControl.getDataSource().getAssetSearchMinorAssetType());
		moSearchParameters.setValuationCurrency(this.baseParameters.getValuationCurrency());
		moSearchParameters.setIncludeAccruedInterestData(true);
		moSearchParameters.setForReport(true);

		return moSearchParameters;
	}
}
