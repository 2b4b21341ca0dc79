package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.HoldingByAssetSearchParameters;
import com.ralbera.m2crm.data.HoldingByAssetSearchResult;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;
import com.ralbera.m2crm.reports.assetsheld.AssetsHeldReportCriteria;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.cashBalances.CashBalanceReportType1;
import com.ralbera.m2crm.reports.cashBalances.ReportCriteriaBean;
import com.ralbera.m2crm.reports.cashMovements.CashMovementReportCriteria;
import com.ralbera.m2crm.reports.cashMovements.CashMovementsReportType1;
import com.ralbera.m2crm.reports.daybook.DayBookReportCriteria;
import com.ralbera.m2crm.reports.daybook.DayBookReportType;
import com.ralbera.m2crm.reports.expiredAssetHoldings.ExpiredAssetHoldingReport;
import com.ralbera.m2crm.reports.expiredAssetHoldings.ExpiredAssetHoldingsReportCriteria;
import com.ralbera.m2crm.reports.expiredAssetHoldings.FutureExpiredAssetHoldingReport;
import com.ralbera.m2crm.reports.expiredAssetHoldings.FutureExpiredAssetHoldingsReportCriteria;
import com.ralbera.m2crm.reports.fxrate.FxRateReportCriteria;
import com.ralbera.m2crm.reports.fxrate.FxRateReportType;
import com.ralbera.m2crm.reports.proposal.ProposalReportCriteria;
import com.ralbera.m2crm.reports.proposal.ProposalReportType1;
import com.ralbera.m2crm.reports.trade_history.PricePerformanceReportCriteria;
import com.ralbera.m2crm.reports.trade_history.PricePerformanceReportType;
import com.ralbera.m2crm.strategy.ReBalanceTableData;
import com.ralbera.m2w.common.daybook.DayBookSearchResults;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchResults;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds static methods to create reports.
 * 
 */

public class ReportMgr {

	// *******************************************************************************
	// Create Movements reports
	// *******************************************************************************

	/**
	 * Creates movements type 1a report
	 * 
	 * @param oSearchParameters
	 *            Search parameters
	 * @param oMovementsList
	 *            List containing the movements
	 * @throws Exception
	 */
	public static synchronized void generateMovementsType1aReport(
			MovementSearchParameters oSearchParameters,
			java.util.List oMovementsList) throws Exception {

		// All synchronized static methods in this class lock on the ReportMgr class object. So
		// only one of them runs at a time across all threads, whichever report type it builds.
		// Removing the keyword from one method lets it overlap with the others.
		MvmtsReportType1a oMReport = new MvmtsReportType1a(oSearchParameters,
				oMovementsList);
		// The report is created and then produced in one call. The report object is not kept after
		// the method returns.
		oMReport.createReport();

	} // generateMovementsType1aReport()

	/**
	 * Creates movements type 1b report
	 * 
	 * @param oSearchParameters
	 *            Search parameters
	 * @param oMovementsList
	 *            List containing the movements
	 * @throws Exception
	 */
	public static synchronized void generateMovementsType1bReport(
			MovementSearchParameters oSearchParameters,
			java.util.List oMovementsList) throws Exception {

		MvmtsReportType1b oMReport = new MvmtsReportType1b(oSearchParameters,
				oMovementsList);
		oMReport.createReport();

	} // generateMovementsType1bReport()

	/**
	 * Creates movements type 1c report
	 * 
	 * @param oSearchParameters
	 *            Search parameters
	 * @param oMovementsList
	 *            List containing the movements
	 * @param fTurnoverAmount
	 *            Turnover amount
	 * @throws Exception
	 */
	public static synchronized void generateMovementsType1cReport(
			MovementSearchParameters oSearchParameters,
			java.util.List oMovementsList, float fTurnoverAmount)
			throws Exception {

		MvmtsReportType1c oMReport = new MvmtsReportType1c(oSearchParameters,
				oMovementsList, fTurnoverAmount);
		oMReport.createReport();

	} // generateMovementsType1cReport()

	/**
	 * Creates movements type 2 report
	 * 
	 * @param oSearchParameters
	 *            Search parameters
	 * @param oMovementsList
	 *            List containing the movements
	 * @throws Exception
	 */
	public static synchronized void generateMovementsType2Report(
			MovementSearchParameters oSearchParameters,
			java.util.List oMovementsList) throws Exception {

		MvmtsReportType2 oMReport = new MvmtsReportType2(oSearchParameters,
				oMovementsList);
		oMReport.createReport();

	} // generateMovementsType2Report()

	/**
	 * Creates movements type 3 report
	 * 
	 * @param oSearchParameters
	 *            Search parameters
	 * @param oMovementsList
	 *            List containing the movements
	 * @param fTurnoverAmount
	 *            Turnover amount
	 * @throws Exception
	 */
	public static synchronized void generateMovementsType3Report(
			PurchasesAndSalesSearchParameters oSearchParameters,
			java.util.List oMovementsList, float fTurnoverAmount)
			throws Exception {

		MvmtsReportType3 oMReport = new MvmtsReportType3(oSearchParameters,
				oMovementsList, fTurnoverAmount);
		oMReport.createReport();

	} // generateMovementsType3Report()

	public static synchronized void generateMovementsType3aReport(
			PurchasesAndSalesSearchParameters oSearchParameters,
			java.util.List oMovementsList, float fTurnoverAmount)
			throws Exception {

		// MvmtsReportType3a is assigned to a MvmtsReportType3 variable, so it must stay a subtype
		// of MvmtsReportType3 for this to compile. createReport below then runs whatever the
		// Type3a class defines or overrides, taking the same arguments as the plain Type 3 report.
		MvmtsReportType3 oMReport = new MvmtsReportType3a(oSearchParameters,
				oMovementsList, fTurnoverAmount);
		oMReport.createReport();

	} // generateMovementsType3aReport()
	
	// *******************************************************************************
	// Create Holdings reports
	// *******************************************************************************
	/**
	 * Creates holding type 1a report
	 * 
	 * @param oSearchParameters
	 *            Search parameters
	 * @param oHoldingSearchResult
	 *            Holding search result
	 * @throws Exception
	 */
	public static synchronized void generateHoldingsType1aReport(
			HoldingSearchParameters oSearchParameters,
			HoldingSearchResult oHoldingSearchResult) throws Exception {

		// The third constructor argument is always null from this class for the holdings and
		// valuation reports. Every such report built here gets the same null for that slot.
		HoldingsReportType1a oMReport = new HoldingsReportType1a(
				oSearchParameters, oHoldingSearchResult, null);
		oMReport.createReport();

	} // generateHoldingsType1aReport()

	/**
	 * Creates holding type 1b report
	 * 
	 * @param oSearchParameters
	 *            Search parameters
	 * @param oHoldingSearchResult
	 *            Holding search result
	 * @throws Exception
	 */
	public static synchronized void generateHoldingsType1bReport(
			HoldingSearchParameters oSearchParameters,
			HoldingSearchResult oHoldingSearchResult) throws Exception {

		// Same construction as type 1a, with null as the third argument. Only the report class
		// differs.
		HoldingsReportType1b oMReport = new HoldingsReportType1b(
				oSearchParameters, oHoldingSearchResult, null);
		oMReport.createReport();

	} // generateHoldingsType1bReport()

	/**
	 * Creates valuation by asset group (Australian format) type 1a report
	 * 
	 * @param oSearchParameters
	 *            Search parameters
	 * @param oHoldingSearchResult
	 *            Holding search result
	 * @throws Exception
	 */
	public static synchronized void generateValuationByAssetGroupAusFormatType1aReport(
			HoldingSearchParameters oSearchParameters,
			HoldingSearchResult oHoldingSearchResult) throws Exception {

		// The valuation reports take the same inputs as the holdings reports, including the null
		// third argument.
		ValuationByAssetGroupAusFormatReportType1a oMReport = new ValuationByAssetGroupAusFormatReportType1a(
				oSearchParameters, oHoldingSearchResult, null);
		oMReport.createReport();

	} // generateValuationByAssetGroupAusFormatType1aReport()

	/**
	 * 
	 * @param oSearchParameters
	 * @param oHoldingSearchResult
	 * @throws Exception
	 */
	public static synchronized void generateValuationByAssetGroupAusFormatType1bReport(
			HoldingSearchParameters oSearchParameters,
			HoldingSearchResult oHoldingSearchResult) throws Exception {

		// Same inputs as type 1a of this valuation family. Only the class differs.
		ValuationByAssetGroupAusFormatReportType1b oMReport = new ValuationByAssetGroupAusFormatReportType1b(
				oSearchParameters, oHoldingSearchResult, null);
		oMReport.createReport();

	} // generateValuationByAssetGroupAusFormatType1bReport()
	
	/**
	 * 
	 * @param oSearchParameters
	 * @param oHoldingSearchResult
	 * @throws Exception
	 */
	public static synchronized void generateValuationByAssetGroupAusFormatType2aReport(
			HoldingSearchParameters oSearchParameters,
			HoldingSearchResult oHoldingSearchResult) throws Exception {

		// Same inputs as the other valuation variants, with null as the third argument.
		ValuationByAssetGroupAusFormatReportType2a oMReport = new ValuationByAssetGroupAusFormatReportType2a(
				oSearchParameters, oHoldingSearchResult, null);
		oMReport.createReport();

	} // generateValuationByAssetGroupAusFormatType2aReport()

	/**
	 * 
	 * @param oSearchParameters
	 * @param oHoldingSearchResult
	 * @throws Exception
	 */
	public static synchronized void generateValuationByAssetGroupAusFormatType2bReport(
			HoldingSearchParameters oSearchParameters,
			HoldingSearchResult oHoldingSearchResult) throws Exception {

		// Same inputs as the other valuation variants, with null as the third argument.
		ValuationByAssetGroupAusFormatReportType2b oMReport = new ValuationByAssetGroupAusFormatReportType2b(
				oSearchParameters, oHoldingSearchResult, null);
		oMReport.createReport();

	} // generateValuationByAssetGroupAusFormatType2bReport()
	
	/**
	 * 
	 * @param oSearchParameters
	 * @param oAssetResults
	 * @param oLiabResults
	 * @param oByCountryResults
	 * @throws Exception
	 */
	public static synchronized void generateHoldingsSummaryReport_1(
			HoldingSearchParameters oSearchParameters, TreeMap oAssetResults,
			TreeMap oLiabResults, TreeMap oByCountryResults) throws Exception {

		// The asset, liability and by-country maps are passed as TreeMaps, so the report receives
		// them already ordered by key.
		HoldingsSummaryReport_1 oMReport = new HoldingsSummaryReport_1(
				oSearchParameters, oAssetResults, oLiabResults,
				oByCountryResults);
		oMReport.createReport();

	} // generateHoldingsSummaryReport_1()

	/**
	 * 
	 * @param oSearchParameters
	 * @param oAssetResults
	 * @param oLiabResults
	 * @param oByCountryResults
	 * @throws Exception
	 */
	public static synchronized void generateHoldingsSummaryReport_2(
			HoldingSearchParameters oSearchParameters, TreeMap oAssetResults,
			TreeMap oLiabResults, TreeMap oByCountryResults) throws Exception {

		// Same four inputs as summary report 1. Only the report class differs.
		HoldingsSummaryReport_2 oMReport = new HoldingsSummaryReport_2(
				oSearchParameters, oAssetResults, oLiabResults,
				oByCountryResults);
		oMReport.createReport();

	} // generateHoldingsSummaryReport_2()

	/**
	 * 
	 * @param oSearchParameters
	 * @param oAssetResults
	 * @param oLiabResults
	 * @param oByCountryResults
	 * @throws Exception
	 */
	public static synchronized void generateHoldingsSummaryReport_3(
			HoldingSearchParameters oSearchParameters, TreeMap oAssetResults,
			TreeMap oLiabResults, TreeMap oByCountryResults) throws Exception {

		// Same four inputs as summary report 1.
		HoldingsSummaryReport_3 oMReport = new HoldingsSummaryReport_3(
				oSearchParameters, oAssetResults, oLiabResults,
				oByCountryResults);
		oMReport.createReport();

	} // generateHoldingsSummaryReport_3()

	/**
	 * 
	 * @param oSearchParameters
	 * @param oAssetResults
	 * @param oLiabResults
	 * @param oByCountryResults
	 * @throws Exception
	 */
	public static synchronized void generateHoldingsSummaryReport_4(
			HoldingSearchParameters oSearchParameters, TreeMap oAssetResults,
			TreeMap oLiabResults, TreeMap oByCountryResults) throws Exception {
		// Same four inputs as summary report 1.
		HoldingsSummaryReport_4 oMReport = new HoldingsSummaryReport_4(
				oSearchParameters, oAssetResults, oLiabResults,
				oByCountryResults);
		oMReport.createReport();

	} // generateHoldingsSummaryReport_4()

	/**
	 * 
	 * @param oSearchParameters
	 * @param oAssetResults
	 * @param oLiabResults
	 * @param oByCountryResults
	 * @param oByIndustryMap
	 * @throws Exception
	 */
	public static synchronized void generateHoldingsSummaryReport_5(
			HoldingSearchParameters oSearchParameters, TreeMap oAssetResults,
			TreeMap oLiabResults, TreeMap oByCountryResults, 
			TreeMap oByIndustryMap) throws Exception{
			// This variant adds a fifth TreeMap, the by-industry map, on top of the four inputs
			// used by the other summary reports.
			HoldingsSummaryReport_5 oMReport = new HoldingsSummaryReport_5(
					oSearchParameters, oAssetResults, oLiabResults,
					oByCountryResults, oByIndustryMap);
			oMReport.createReport();
	
	} // generateHoldingsSummaryReport_5()
	
	/**
	 * 
	 * @param oSearchParameters
	 * @param oReportData
	 * @throws Exception
	 */
	public static synchronized void generateCurrentStrategyReport(
			HoldingSearchParameters oSearchParameters,CurrentStrategyReportData oReportData) 
	throws Exception {

		CurrentStrategyReport oMReport = new CurrentStrategyReport(
				oSearchParameters, oReportData);
		oMReport.createReport();
	
	} // generateCurrentStrategyReport()
	
	/**
	 * 
	 * @param oSearchParameters
	 * @param oHoldingSearchResult
	 * @throws Exception
	 */
	public static synchronized void generateHoldingsType2Report(
			HoldingByAssetSearchParameters oSearchParameters,
			HoldingByAssetSearchResult oHoldingSearchResult) throws Exception {

		HoldingsReportByAsset oMReport = new HoldingsReportByAsset(
				oSearchParameters, oHoldingSearchResult);
		oMReport.createReport();
	
	} // generateHoldingsType2Report()
	
	/**
	 * 
	 * @param oSearchParameters
	 * @param oRealisedGainsList
	 * @throws Exception
	 */
	public static synchronized void generateRealisedGainSumGrossReport(
			RealisedGainsSearchParameters oSearchParameters,
			java.util.List oRealisedGainsList) throws Exception {

			// The two flags select the variant. Going by the four method names, the first flag is
			// true for detailed and false for summary reports. The second is true for gross and
			// false for net. Here that gives summary and gross.
			RealisedGainsReport oMReport = new RealisedGainsReport(
					oSearchParameters, oRealisedGainsList, false, true);
			oMReport.createReport();
	
	} // generateRealisedGainSumGrossReport()
	
	
	/**
	 * 
	 * @param oSearchParameters
	 * @param oRealisedGainsList
	 * @throws Exception
	 */
	public static synchronized void generateRealisedGainSumNetReport(
			RealisedGainsSearchParameters oSearchParameters,
			java.util.List oRealisedGainsList) throws Exception {

			// Summary and net: both flags false.
			RealisedGainsReport oMReport = new RealisedGainsReport(
					oSearchParameters, oRealisedGainsList, false, false);
			oMReport.createReport();
	
	} // generateRealisedGainSumNetReport()
	
	/**
	 * 
	 * @param oSearchParameters
	 * @param oRealisedGainsList
	 * @throws Exception
	 */
	public static synchronized void generateRealisedGainDetGrossReport(
			RealisedGainsSearchParameters oSearchParameters,
			java.util.List oRealisedGainsList) throws Exception {

			// Detailed and gross: both flags true.
			RealisedGainsReport oMReport = new RealisedGainsReport(
					oSearchParameters, oRealisedGainsList, true, true);
			oMReport.createReport();
	
	} // generateRealisedGainDetGrossReport()
	
	/**
	 * 
	 * @param oSearchParameters
	 * @param oRealisedGainsList
	 * @throws Exception
	 */
	public static synchronized void generateRealisedGainDetNetReport(
			RealisedGainsSearchParameters oSearchParameters,
			java.util.List oRealisedGainsList) throws Exception {

			// Detailed and net: true, false.
			RealisedGainsReport oMReport = new RealisedGainsReport(
					oSearchParameters, oRealisedGainsList, true, false);
			oMReport.createReport();
	
	} // generateRealisedGainDetNetReport()

	/**
	 * To generate generateCashBalanceReportType1
	 * 
	 * @param cashBalanceBeanList
	 * @param exchangeRateBeanList
	 * @param rcb
	 * @throws Exception
	 */
	public static synchronized void generateCashBalanceReportType1(List cashBalanceBeanList,List exchangeRateBeanList,
			ReportCriteriaBean rcb) throws Exception {

		// The cash balance and exchange rate lists go in as separate lists, together with the
		// criteria bean.
		CashBalanceReportType1 cashBalReportType1 = new CashBalanceReportType1(cashBalanceBeanList,exchangeRateBeanList,rcb);
		cashBalReportType1.createReport();

	} // generateCashBalanceReportType1()

	/**
	 * 
	 * @param CashMovementBeans
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static synchronized void generateCashMovementReportType1(
			List CashMovementBeans, CashMovementReportCriteria reportCriteria)
			throws Exception {

		// The third constructor argument is null from this caller.
		CashMovementsReportType1 cashMovementsReportType1 = new CashMovementsReportType1(
				CashMovementBeans, reportCriteria, null);
		cashMovementsReportType1.createReport();
	}
	
	/**
	 * 
	 * @param CashMovementBeans
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static synchronized void generateTradeHistoryPricePerformanceReport(
			List CashMovementBeans, PricePerformanceReportCriteria reportCriteria)
			throws Exception {

		// The local name mentions cash movements, but this builds the price performance report.
		// The title string is fixed here.
		PricePerformanceReportType cashMovementsReportType1 = new PricePerformanceReportType(
				CashMovementBeans, reportCriteria, "Trade History - Price Performance");
		cashMovementsReportType1.createReport();
	}
	
	/**
	 * 
	 * @param reportLines
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static void generateAssetsHeldReport( List reportLines, AssetsHeldReportCriteria reportCriteria ) throws Exception {
		
		// This method is not synchronized, unlike most in the class, so it can run at the same
		// time as a synchronized report call. The title string is passed as given and is the only
		// thing that tells this report apart at construction.
		AssetsHeldReportType assetsHeldReportType1 = new AssetsHeldReportType( reportLines, reportCriteria, "Asset Held - M2 Valuation Prices" );
		
		assetsHeldReportType1.createReport();
		
	} //End of generateAssetsHeldReport
	
	/**
	 * 
	 * @param results
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static void generateAssetsUnderManagementReport( 
		AssetsUnderManagementSearchResults results, AumReportCriteria reportCriteria ) throws Exception {
		
		// Not synchronized, so it can run alongside any other report generation in this class. The
		// same AumReportCriteria and results types feed the by-asset and by-agent-bank variants
		// below, which differ only in the class built and the title passed.
		AumReportType aumReportType1 = new AumReportType( results, reportCriteria, "Assets Under Management - Clients" );
		
		aumReportType1.createReport();
		
	} //End of generateAssetsUnderManagementReport
	
	/**
	 * generateAssetsUnderManagementReport by asset
	 * @param results
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static void generateAssetsUnderManagementReportByAsset( 
		AssetsUnderManagementSearchResults results, AumReportCriteria reportCriteria ) throws Exception {
		
		// Takes the same inputs as generateAssetsUnderManagementReport. Only the report class and
		// the title differ, so a caller picks the grouping by choosing the method.
		AumReportTypeByAsset aumReportByAssetType1 = new AumReportTypeByAsset( results, reportCriteria, "Assets Under Management - Assets" );
		
		aumReportByAssetType1.createReport();
		
	} //End of generateAssetsUnderManagementReportByAsset
	
	/**
	 * Generate Assets Under Management by Agent Bank
	 * @param results
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static void generateAssetsUnderManagementReportByAgentBank( 
		AssetsUnderManagementSearchResults results, AumReportCriteria reportCriteria ) throws Exception {
		
		// Also not synchronized. The local name says ByAsset, but the object built here is the
		// agent bank report.
		AumReportTypeByAgentBank aumReportByAssetType1 = new AumReportTypeByAgentBank( results, reportCriteria, "Assets Under Management - Agent Bank" );
		
		aumReportByAssetType1.createReport();
		
	} //End of generateAssetsUnderManagementReportByAgentBank
	
	/**
	 * 
	 * @param result
	 * @param reportLines
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static void generateDayBookReport( DayBookSearchResults result, List reportLines, 
			DayBookReportCriteria reportCriteria ) throws Exception {
		
		// Not synchronized. The search result and the list of report lines are passed separately,
		// and the constructor receives both.
		DayBookReportType bookReportType = new DayBookReportType( result, reportLines, reportCriteria, "Trade History - Day Book" );
		
		bookReportType.createReport();
		
	} //End of generateDayBookReport
	
	/**
	 * 
	 * @param reportLines
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static void generateFxRateReport( List reportLines, FxRateReportCriteria reportCriteria ) throws Exception {
		
		// Not synchronized, so it can run alongside the locked report methods.
		FxRateReportType fxRateReportType1 = new FxRateReportType( reportLines, reportCriteria, "FX Rate - Combinations" );
		
		fxRateReportType1.createReport();
		
	} //End of generateFxRateReport
	
	/**
	 * 
	 * @param reportLines
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static synchronized void generateExpiredAssetHoldingsReport(
			List reportLines, ExpiredAssetHoldingsReportCriteria reportCriteria )
	throws Exception {
	
		// The expired and future-expired reports take only the lines and their own criteria type.
		// No title is passed from here.
		ExpiredAssetHoldingReport expiredAssetHoldingReport = new ExpiredAssetHoldingReport( reportLines, reportCriteria );
		expiredAssetHoldingReport.createReport();
		
	}
	
	/**
	 * generateFutureExpiredAssetHoldingsReport
	 * @param reportLines
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static synchronized void generateFutureExpiredAssetHoldingsReport(
			List reportLines, FutureExpiredAssetHoldingsReportCriteria reportCriteria )
			throws Exception {
			
		// The criteria class differs from the expired holdings report, so the two methods cannot
		// share criteria objects.
		FutureExpiredAssetHoldingReport futureExpiredAssetHoldingReport = new FutureExpiredAssetHoldingReport( reportLines, reportCriteria );
		futureExpiredAssetHoldingReport.createReport();
			
	}
	/**
	 * 
	 * @param reportData
	 * @param reportCriteria
	 * @throws Exception
	 */
	public static synchronized void generateProposalReport(
			ReBalanceTableData reportData, ProposalReportCriteria reportCriteria)
	throws Exception{
		// The rebalance table data is passed straight through as the report data.
		ProposalReportType1 proposalReport = new ProposalReportType1(reportData, reportCriteria);
		proposalReport.createReport();
	}
	/**
	 * 
	 * @param searchParametersIndex
	 * @param searchResultsIndex
	 * @param reportHeaderSettings
	 * @param packageProviderIndex
	 * @throws Exception
	 */
	public static synchronized void generatePackageReports(
			LinkedHashMap searchParametersIndex, LinkedHashMap searchResultsIndex,
			HeaderSettings reportHeaderSettings, Map<String, ReportPackageProvider> packageProviderIndex)
	throws Exception {
		// The two LinkedHashMaps keep insertion order, so the packaged reports see the parameter
		// and result entries in the order the caller added them. The provider map is keyed by
		// String and passed as received.
		PackageReport oReport = new PackageReport(
				searchParametersIndex, searchResultsIndex, 
				reportHeaderSettings,packageProviderIndex);
		oReport.createReport();
	}

} // ReportMgr
