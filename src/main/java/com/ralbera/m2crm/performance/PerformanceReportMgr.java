/*
 * Builds PerfReport objects from performance search data, either to create a report or to derive
 * layout settings. Each method constructs a new PerfReport per call; the two generating methods
 * are synchronized on the class, so only one of them runs at a time.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.reports.PerfReport;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;

/**
 * Manages the creation of performance reports.
 */
public class PerformanceReportMgr {
	/**
	 * Returns false without creating anything when the report has no data; otherwise creates it
	 * and returns true, letting exceptions from PerfReport propagate.
	 */
	public static synchronized boolean generate(PerformanceSearchParameters oSearchParameters, PerformanceSearchResult oPerformanceSearchResult,
            PerformanceTable oPerformanceTableCapitalFlow, PerformanceTable oPerformanceTableReturnComponent, boolean includeAnnualisedPercentages,
            PerformancePrintSettingBean performancePrintSettingBean, boolean isMultipleClient) throws Exception {
		PerfReport oMReport = new PerfReport(oSearchParameters,oPerformanceSearchResult, oPerformanceTableCapitalFlow,
				oPerformanceTableReturnComponent, includeAnnualisedPercentages, performancePrintSettingBean, null, isMultipleClient);
		if (!oMReport.hasData()) {
			return false;
		}
		oMReport.createReport();
		return true;
	}
	
	/**
	 * Unlike generate, skips the hasData check and passes no return component table, no annualised
	 * percentages and the single-client flag, together with the given layout settings; returns
	 * true unless an exception is thrown.
	 */
	public static synchronized boolean generatePackagePdf(PerformanceSearchParameters searchParameters, PerformanceSearchResult searchResults, PerformanceTable performanceTable,
			ReportLayoutSettings settings, String reportType, PerformancePrintSettingBean printSettings) throws Exception {
		PerfReport perfReport = new PerfReport(searchParameters, searchResults, performanceTable, null, false, printSettings, settings, false);
		perfReport.createReport();
		return true;
	}
	
	/**
	 * Builds a new PerfReport only to derive layout settings from the parameters; this method is
	 * not synchronized.
	 */
	public static ReportLayoutSettings createReportLayoutSettings(PerformanceSearchParameters params) throws Exception {
		return new PerfReport(params, true, null).createReportLayoutSettings();
	}
}
