/*
 * Builds the Performance report. Search parameters and a search result are used as given; when
 * absent, parameters are built from the base parameters and the report type's config, and data is
 * fetched from the CRM data source. The result is converted for rendering, and the dates and
 * titles are set. Summary, chart and glossary sections are added by setPerformanceAdhocSections.
 * Capital-flow and return-component detail sections are appended when enabled. When print settings
 * are present they decide each section choice; otherwise config items do.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.AccountImpl;
import com.ralbera.m2crm.data_crm.AssetClassificationSchemeImpl;
import com.ralbera.m2crm.data_crm.AssetGroupImpl;
import com.ralbera.m2crm.data_crm.AssetSearchMajorGroupingImpl;
import com.ralbera.m2crm.data_crm.AssetSearchMinorGroupingImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.ReportUtils;
import com.ralbera.m2crm.reports.newgen.PerformanceCapitalFlowsDetailsDataProvider;
import com.ralbera.m2crm.reports.newgen.PerformanceReturnComponentsDetailsDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportPerformanceCP;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;
import com.ralbera.m2web.client.performance.PerformanceSearchResults;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.PerformanceCapitalFlowsDetailsReportContent;
import com.ralbera.reports.impl.PerformanceReturnComponentsDetailsReportContent;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportPerformanceChartRenderer;
import com.ralbera.reports.render.adhoc.M2ReportPerformanceGlossaryRenderer;
import com.ralbera.reports.render.adhoc.M2ReportSummaryHeaderRenderer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PerformanceReportInit implements ReportInitialiser
{
	private static final Logger logger = Logger.getLogger(PerformanceReportInit.class);


	/**
	 * Each of searchParameters, searchResult and performancePrintSettings may be null and is
	 * replaced independently. Parameters are built by getPerformanceSearchParameters, the result
	 * is fetched with the resolved parameters, and print-setting choices fall back to config
	 * items. The resolved parameters and result are then shared by the summary and by both detail
	 * data providers, so every section works from one search.
	 */
	public M2ReportContentProvider createContentProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch, PerformanceSearchParameters searchParameters, PerformanceSearchResult searchResult, PerformancePrintSettingBean performancePrintSettings)
			throws Exception
	{
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		PerformanceSearchParameters searchParams = null;
		if (searchParameters != null)
		{
			searchParams = searchParameters;
		}
		else
		{
			searchParams = getPerformanceSearchParameters(params, reportTypeBean);
		}

		PerformanceSearchResult performanceSearchResult = null;
		if (searchResult != null)
		{
			performanceSearchResult = searchResult;
		}
		else
		{
			// The data source is queried only when no result was supplied, so a caller that
			// already ran the search avoids a second query.
			performanceSearchResult = CRMControl.getDataSource().getPerformanceData(searchParams);
		}

		PerformanceSearchResults performanceSearchResults = ReportUtils.getPerformanceSearchResults(performanceSearchResult);
		// The currency code comes from the resolved search parameters. It therefore follows
		// whichever parameters were used, supplied or built.
		performanceSearchResults.getPerformanceSummary().setValuationCcyCode(searchParams.getValuationCurrency().getCode());

		reportContentProvider.setDateComponents(params.getFromDate(), params.getToDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Performance");
		reportContentProvider.setReportFilename("Performance");
		// The first subtitle reads the date range text, so setDateComponents must run before it.
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		reportContentProvider.setSubTitleTwo("Cost Amounts include Charges and Taxes");

		// TWR is shown by default, which matches built parameters since they always set "twr".
		// Supplied parameters decide by an exact "twr" match, and getTWR() must not return null
		// because equals is called on it.
		boolean showTWR = true;
		if (searchParameters != null)
		{
			showTWR = searchParameters.getTWR().equals("twr");
		}

		// Left at 0.0 for a client list or when the client has no performance benchmark.
		double returnTarget = 0.0;
		if (params.getClient() != null && params.getClient().getPerformanceBenchmark() != null)
		{
			returnTarget = params.getClient().getPerformanceBenchmark().getReturnTarget();
		}

		// The target is stored on the summary before the renderers are created, since they receive
		// this summary object.
		performanceSearchResults.getPerformanceSummary().setReturnTarget(returnTarget);

		// The header currency text uses the valuation currency from params, while the summary's
		// code above comes from the search parameters.
		setPerformanceAdhocSections(reportContentProvider, performanceSearchResults, params.getValuationCurrency(), performancePrintSettings, showTWR);
		boolean showAllAccountCapitalFlow = false;
		boolean showAllAccountReturnComp = false;
		if (performancePrintSettings != null)
		{
			// Only a setting of exactly 2 turns each flag on. Without print settings, both flags
			// come from the same showUnderlyingAccount config item.
			showAllAccountCapitalFlow = performancePrintSettings.getCapFlowAccountSetting() == 2;
			showAllAccountReturnComp = performancePrintSettings.getRetCompAccountSetting() == 2;
		}
		else
		{
			showAllAccountCapitalFlow = reportTypeBean.getConfigItemBoolean("showUnderlyingAccount");
			showAllAccountReturnComp = reportTypeBean.getConfigItemBoolean("showUnderlyingAccount");
		}

		boolean isIncludeCapitalFlow = false;
		if (performancePrintSettings != null)
		{
			isIncludeCapitalFlow = performancePrintSettings.isCapitalFlowsReportSection();
		}
		else
		{
			isIncludeCapitalFlow = reportTypeBean.getConfigItemBoolean("includeCapitalFlow");
		}

		boolean isIncludeReturn = false;
		if (performancePrintSettings != null)
		{
			isIncludeReturn = performancePrintSettings.isReturnComponentsReportSection();
		}
		else
		{
			isIncludeReturn = reportTypeBean.getConfigItemBoolean("includeReturn");
		}

		if (isIncludeCapitalFlow == true)
		{
			// The provider receives the already-resolved parameters and result. If its search
			// throws, the error is logged and the section is still added with whatever the
			// provider holds.
			ReportDataProvider capitalFlowDataProvider = new PerformanceCapitalFlowsDetailsDataProvider(params.getClient(), params.getValuationCurrency(), showAllAccountCapitalFlow, searchParams, performanceSearchResult);
			try
			{
				capitalFlowDataProvider.search();
			}
			catch (Exception ex)
			{
				logger.error("Can't find performance data", ex);
			}
			reportContentProvider.addContent(new PerformanceCapitalFlowsDetailsReportContent(capitalFlowDataProvider, params.getFromDate(), params.getToDate(), M2Formatter.getDateFormat(), false));

		}

		
		// Return components are added after capital flows, so they follow them in the report's
		// content order.
		if (isIncludeReturn == true)
		{
			ReportDataProvider returnComponentsdataProvider = new PerformanceReturnComponentsDetailsDataProvider(params.getClient(), params.getValuationCurrency(), showAllAccountReturnComp, searchParams, performanceSearchResult);
			try
			{
				returnComponentsdataProvider.search();
			}
			catch (Exception ex)
			{
				logger.error("Can't find performance data", ex);
			}
			reportContentProvider.addContent(new PerformanceReturnComponentsDetailsReportContent(returnComponentsdataProvider, params.getFromDate(), params.getToDate(), M2Formatter.getDateFormat(), false));

		}

		
		// hand back the report menu
		return reportContentProvider;
	}

	/**
	 * With null print settings the summary and chart are included and the glossary is left out.
	 * With settings, each section follows its own flag. The glossary is marked to render after the
	 * main content. The header zone text is set only when at least one renderer exists, and valCcy
	 * must be non-null in that case.
	 */
	private void setPerformanceAdhocSections(M2ReportContentProvider reportContentProvider, PerformanceSearchResults performanceSearchResults, Currency valCcy, PerformancePrintSettingBean performancePrintSettings, boolean showTWR)
	{
		List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();

		if (performancePrintSettings == null || performancePrintSettings.isSummaryReportSection())
		{
			adhocSectionRenderers.add(new M2ReportSummaryHeaderRenderer(performanceSearchResults, "", performancePrintSettings, showTWR));
		}

		if (performancePrintSettings == null || performancePrintSettings.isGraphReportSection())
		{
			adhocSectionRenderers.add(new M2ReportPerformanceChartRenderer(performanceSearchResults, "Total Return by Asset Group", performancePrintSettings));
		}

		if (performancePrintSettings != null && performancePrintSettings.isPerformanceGlossarySection())
		{
			M2ReportPerformanceGlossaryRenderer glossaryRenderer = new M2ReportPerformanceGlossaryRenderer(performanceSearchResults, "Glossary", performancePrintSettings);
			glossaryRenderer.setRenderAfterMainContent(true);
			adhocSectionRenderers.add(glossaryRenderer);
		}

		// set the adhoc section renderers
		if (!adhocSectionRenderers.isEmpty())
		{
			reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
			// set some zone parameters
			reportContentProvider.setAdhocSectionHeaderZoneRightText("Valuation Currency : " + valCcy.getCode() + " " + valCcy.getName());
		}

	}

	/**
	 * Builds family-level default parameters for a report run without a prior search. The client
	 * must be non-null, and its assets, asset types and currencies lists must each be non-empty,
	 * since element 0 of each is read. View, cost basis, calculation, TWR and accrued interest are
	 * fixed. Grouping UIDs are the config longs turned into strings; for example, majorGrouping 3
	 * becomes UID "3". The income treatment long is cast to int.
	 */
	public static PerformanceSearchParameters getPerformanceSearchParameters(ReportsBaseParameters params, ReportTypeBean reportTypeBean)
	{

		PerformanceSearchParameters moCurrentParameters = new PerformanceSearchParameters();

		moCurrentParameters.setClient(params.getClient());
		moCurrentParameters.setAccount(AccountImpl.getByCRMID("-1"));// always
																		// family
																		// level
		moCurrentParameters.setAsset((Asset) params.getClient().getAssets().get(0));
		moCurrentParameters.setAssetGroup(AssetGroupImpl.getByUID("-1"));
		moCurrentParameters.setAssetType((AssetType) params.getClient().getAssetTypes().get(0));
		moCurrentParameters.setCurrency((Currency) params.getClient().getCurrencies().get(0));
		moCurrentParameters.setDateSelection(params.getDateSelection());
		moCurrentParameters.setFromDate(params.getFromDate());
		moCurrentParameters.setToDate(params.getToDate());
		moCurrentParameters.setValuationCurrency(params.getValuationCurrency());

		moCurrentParameters.setView("net");
		moCurrentParameters.setCostBased(false);
		moCurrentParameters.setCalculation("fxadj");
		moCurrentParameters.setTWR("twr");
		moCurrentParameters.setIncludeAccruedInterestData(true);
		
		long majorGroupUid = reportTypeBean.getConfigItemLong("majorGrouping");
		AssetSearchMajorGroupingImpl majorGroup = new AssetSearchMajorGroupingImpl();
		majorGroup.setUID(majorGroupUid + "");
		moCurrentParameters.setMajorGrouping(majorGroup);

		
		
		long minorGroupUid = reportTypeBean.getConfigItemLong("minorGrouping");

		AssetSearchMinorGroupingImpl minorGroup = new AssetSearchMinorGroupingImpl();
		minorGroup.setUID(minorGroupUid + "");
		moCurrentParameters.setMinorGrouping(minorGroup);

		long schemeUid = reportTypeBean.getConfigItemLong("classificationScheme");

		AssetClassificationSchemeImpl scheme = new AssetClassificationSchemeImpl();
		// A schemeUid of 0 or below yields a null scheme. For example, 5 gives a scheme with M2 id
		// 5, while 0 gives null.
		if (schemeUid <= 0)
		{
			// no positive scheme uid configured: search without a classification scheme
			scheme = null;
		}
		else
		{
			scheme.setM2Id(schemeUid);
		}
		moCurrentParameters.setAssetClassificationScheme(scheme);

		long incomeTreatment = reportTypeBean.getConfigItemLong("incomeTreatment");
		moCurrentParameters.setIncomeTreatment((int) incomeTreatment);
		
		
		return moCurrentParameters;
	}

	/**
	 * Delegates with true and null for the three optional arguments. Parameters are therefore
	 * built from config, data is fetched, and every section choice comes from config items.
	 */
	@Override
	public M2ReportContentProvider createContentProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception
	{
		return createContentProvider(params, reportTypeBean, true, null, null, null);
	}

	@Override
	public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean reportPackageMode)
	{
		return new M2ReportPerformanceCP(reportTypeBean, reportPackageMode);
	}
}
