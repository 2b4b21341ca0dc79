/*
 * Builds and renders income reports from search parameters and results, and turns income lines
 * into row beans for the received-income tables. Most report methods create an IncomeReport or
 * IncomeAnalysisReport and call one of its create methods. All of those except
 * generateStdViewAustraliaReport are static synchronized, so they share the class lock and only
 * one runs at a time. The calendar and Australian-view methods, and the row-bean conversion, catch
 * exceptions and show them through the CRM frame's handleError. The other methods let exceptions
 * propagate to the caller. The conversion methods parse the income lines' string fields into
 * numbers and dates.
 */
package com.ralbera.m2crm.income;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeAnalysisSearchParameters;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.income.received.IncomeTable;
import com.ralbera.m2crm.reports.IExpandingTable;
import com.ralbera.m2crm.reports.IRowBeanExpandingTable;
import com.ralbera.m2crm.reports.IncomeAnalysisReport;
import com.ralbera.m2crm.reports.IncomeReport;
import com.ralbera.m2crm.reports.ReportLayoutSettings;
import com.ralbera.m2crm.reports.income.IncomeEntitledReportTable;
import com.ralbera.m2crm.reports.income.IncomeReceivedReportTable;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeReceivedConsolidationBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;
import com.ralbera.m2web.client.income.IncomeReceivedSearchRequest;
import com.ralbera.m2web.client.income.IncomeReceivedSearchResults;

import java.util.ArrayList;
import java.util.List;

public class IncomeReportMgr
{

	/**
	 * Uses the table as an expanding table only if it implements IExpandingTable, otherwise passes
	 * null; no layout settings are given, so the report uses its own.
	 */
	public static synchronized boolean generate(IncomeSearchParameters oSearchParameters, IncomeSearchResult oSearchResult, IncomeTable oIncomeTable, Currency valCcy)
		throws Exception
	{

		//is this selected tab an expanding table
		IExpandingTable oExpandingIncomeTable = null;
		if (oIncomeTable instanceof IExpandingTable)
		{

			oExpandingIncomeTable = (IExpandingTable) oIncomeTable;
		}

		String sIncomeReportType = oIncomeTable.getIncomeReportType();
		// A null report type from the table skips report creation, yet the method still returns
		// true, so the result does not show whether a report was made.
		if (sIncomeReportType != null)
		{

			//instantiate report
			IncomeReport oMReport = new IncomeReport(sIncomeReportType, oSearchParameters, oSearchResult, oExpandingIncomeTable, null, valCcy);

			// This overload uses createReport; the entitled-results overload below uses
			// createRowBeanReport instead.
			oMReport.createReport();
		}

		return true;
	}

	/**
	 * Returns false without rendering when the analysis report finds no data in the result list;
	 * otherwise it renders and returns true.
	 */
	public static synchronized boolean generate(IncomeAnalysisSearchParameters oSearchParameters, List oSearchResult)
		throws Exception
	{

		//the report
		IncomeAnalysisReport oMReport = new IncomeAnalysisReport(oSearchParameters, oSearchResult);

		if (oMReport.hasData() == false)
		{

			return false;
		}

		oMReport.createReport();

		return true;
	}

	/**
	 * Same flow as the IncomeSearchResult overload, but the table must implement
	 * IRowBeanExpandingTable to be passed on, and the row-bean form of the report is created.
	 */
	public static synchronized boolean generate(IncomeSearchParameters oSearchParameters, IncomeEntitledSearchResults oSearchResult, IncomeTable oIncomeTable, Currency valCcy)
		throws Exception
	{

		//is this selected tab an expanding table
		IRowBeanExpandingTable oExpandingIncomeTable = null;
		if (oIncomeTable instanceof IRowBeanExpandingTable)
		{

			oExpandingIncomeTable = (IRowBeanExpandingTable) oIncomeTable;
		}

		String sIncomeReportType = oIncomeTable.getIncomeReportType();
		System.out.println(" IncomeReportMgr - sIncomeReportType " + sIncomeReportType);
		if (sIncomeReportType != null)
		{

			//instantiate report
			IncomeReport oMReport = new IncomeReport(sIncomeReportType, oSearchParameters, oSearchResult, oExpandingIncomeTable, null, valCcy);

			oMReport.createRowBeanReport();
		}

		return true;
	}

	/**
	 * Takes the settings an IncomeReport builds from the parameters; when isReceived is false the
	 * title is replaced with "Income Entitlement", otherwise the report's own title is kept.
	 */
	public static ReportLayoutSettings createReportLayoutSettings(IncomeSearchParameters params, boolean isReceived)
	{
		final ReportLayoutSettings result =
			new IncomeReport(params).createReportLayoutSettings();

		if( !isReceived )
			result.setTitle( "Income Entitlement" );

		return result;
	}
	/**
	 * Same as the IncomeSearchParameters overload, for a received-income search request.
	 */
	public static ReportLayoutSettings createReportLayoutSettings(IncomeReceivedSearchRequest params, boolean isReceived)
	{
		final ReportLayoutSettings result =
			new IncomeReport(params).createReportLayoutSettings();

		if( !isReceived )
			result.setTitle( "Income Entitlement" );

		return result;
	}


	/**
	 * The report table is passed directly as the expanding table, and the valuation currency comes
	 * from the search parameters rather than a separate argument.
	 */
	public static synchronized boolean generateIncomeEntitledPackagePdf(IncomeSearchParameters searchParameters, IncomeEntitledSearchResults searchResults, IncomeEntitledReportTable oIncomeTable, ReportLayoutSettings settings)
	throws Exception
	{

		String sIncomeReportType = oIncomeTable.getIncomeReportType();
		if (sIncomeReportType != null)
		{
			//instantiate report
			IncomeReport oMReport = new IncomeReport(sIncomeReportType, searchParameters, searchResults, oIncomeTable, settings, searchParameters.getValuationCurrency());

			oMReport.createRowBeanReport();
		}

		return true;
	}

	public static synchronized boolean generateIncomeEntitledCalenderReport(IncomeEntitledCalendarSearchRequest searchParameters, IncomeEntitledCalendarSearchResults searchResults)
	throws Exception
	{
		final IncomeReport report =
			new IncomeReport(searchParameters, searchResults,null);

		// Failures while creating the calendar report are printed and shown to the user, and the
		// method still returns true; only an exception thrown by the IncomeReport constructor
		// reaches the caller.
		try
		{
		    report.createIncomeEntitlementCalendarReport(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CRMControl.getCRMFrame().handleError("An error occurred during report generation: " + e.getMessage());
		}

		return true;
	}


	/**
	 * Same as generateIncomeEntitledCalenderReport, but passes the given layout settings into the
	 * report.
	 */
	public static synchronized boolean generateIncomeEntitledCalenderPackagePdf(IncomeEntitledCalendarSearchRequest searchParameters, IncomeEntitledCalendarSearchResults searchResults, ReportLayoutSettings settings)
	throws Exception
	{
		final IncomeReport report =
			new IncomeReport(searchParameters, searchResults,settings);

		try
		{
			report.createIncomeEntitlementCalendarReport(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CRMControl.getCRMFrame().handleError("An error occurred during report generation: " + e.getMessage());
		}

		return true;
	}

//Received Tab

	public static synchronized boolean generateIncomeReceivedStdViewIntPackagePdf(IncomeSearchParameters searchParameters, IncomeSearchResult searchResultsStdInt,
		IncomeReceivedReportTable incomeReportTable, ReportLayoutSettings settings)
		throws Exception
	{

		String sIncomeReportType = incomeReportTable.getIncomeReportType();
		// With a null report type, nothing is checked or created and true is returned.
		if (sIncomeReportType != null)
		{
			//instantiate report
			 IncomeReport oMReport = new IncomeReport(sIncomeReportType, searchParameters, searchResultsStdInt, incomeReportTable,settings, searchParameters.getValuationCurrency());

			 //no need to generate any report if we don't get any data
			 if (searchResultsStdInt.getIncomeLineCount()==0){
				 return false;
			 }
			oMReport.createReport();
		}

		return true;
	}

	public static synchronized boolean generateIncomeReceivedStdViewAusPackagePdf(IncomeReceivedSearchRequest searchParameters, IncomeReceivedSearchResults searchResultsStdAus,
		ReportLayoutSettings settings, String groupByString)
			throws Exception
	{

		// The settings' first criterion fills the same constructor slot that
		// generateStdViewAustraliaReport fills with its date selection, so settings must not be
		// null here.
		final IncomeReport oMReport = new IncomeReport(searchParameters, searchResultsStdAus,   settings.getCriteria1(),groupByString, settings);


		 if (searchResultsStdAus.getResults() !=null &&searchResultsStdAus.getResults().length == 0){
		 }
		// The report is created whatever the number of results.
		oMReport.createStdViewAusReport(settings);

		return true;
	}

	/**
	 * Not synchronized, unlike the other report methods; null settings are passed to both the
	 * constructor and createStdViewAusReport, and errors are shown through handleError, then true
	 * is returned.
	 */
	public static boolean generateStdViewAustraliaReport(IncomeReceivedSearchRequest searchParams,
			IncomeReceivedSearchResults searchResults, String dateSelection, String groupingSelection)
	{

		final IncomeReport report =
			new IncomeReport(searchParams, searchResults, dateSelection, groupingSelection, null);

		try
		{
		    report.createStdViewAusReport(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			CRMControl.getCRMFrame().handleError("An error occurred during report generation: " + e.getMessage());
		}
		return true;
	}

	// Converts income lines to row beans; lines with sub items become consolidation beans.
	public static List<RowBean> convertStdInternationaltoRowBeans(final List<IncomeLine> incomeLines)
	{
		// One try covers the whole loop, so the first failing line stops conversion and the beans
		// built so far are returned; a null list fails on the first iteration and gives an empty
		// list.
		List<RowBean> rowBeans = new ArrayList<RowBean>();
		try{
			for(IncomeLine incomeLine: incomeLines )
			{
				// Example: a line with 3 sub items becomes one consolidation bean holding 3 child
				// row beans; the parent's amounts come from the line's own fields, not from
				// summing the children.
				if (incomeLine.getSubItemCount()==0){
					IncomeReceivedRowBean incomeReceivedRowBean = convertStdInternationaltoRowBean(incomeLine);
					rowBeans.add(incomeReceivedRowBean);
				}
				else{
					IncomeReceivedConsolidationBean incomeReceivedConsolidationBean = convertStdInternationaltoConsolidationBean(incomeLine);
				    // The consolidation bean gets one child row per sub item, each converted from
				    // its sub item.
				    RowBean[] consolidatedRows = new RowBean[incomeLine.getSubItemCount()];

				    for (int i=0; i<incomeLine.getSubItemCount();i++){
				    	// Each sub item is cast to IncomeLine; any other type throws
				    	// ClassCastException, which the outer catch reports.
				    	IncomeReceivedRowBean incomeReceivedRowBean = convertStdInternationaltoRowBean((IncomeLine)incomeLine.getSubItem(i));
				    	consolidatedRows[i]= incomeReceivedRowBean;
				    }

				    incomeReceivedConsolidationBean.setConsolidatedRows(consolidatedRows);
				    rowBeans.add(incomeReceivedConsolidationBean);

				}
			}
		}
		catch (Exception e) {
		    e.printStackTrace();
		    CRMControl.getCRMFrame().handleError("An error occurred during Income Line conversion to Row Bean: " + e.getMessage());
		}
		return rowBeans;
	}

	/**
	 * Numeric fields are trimmed before parsing, so " 12.50 " gives 12.5; a null field raises
	 * NullPointerException and a non-numeric one NumberFormatException, both left to the caller.
	 */
	private static IncomeReceivedRowBean convertStdInternationaltoRowBean(final IncomeLine incomeLine){

		IncomeReceivedRowBean incomeReceivedRowBean = new IncomeReceivedRowBean();

		incomeReceivedRowBean.setAccount(incomeLine.getAccount());
		incomeReceivedRowBean.setAmount(Double.parseDouble(incomeLine.getAmount().trim()));
		incomeReceivedRowBean.setSymbolCode(incomeLine.getAssetCode());
		incomeReceivedRowBean.setCurrency(incomeLine.getCurrency());
		// The date is stored both parsed and as the original string.
		incomeReceivedRowBean.setDateReceived ( DateUtils.parseDateTimeString(incomeLine.getDate()));
		incomeReceivedRowBean.setDateReceivedString(  incomeLine.getDate());
		incomeReceivedRowBean.setStdDividendIncome(Double.parseDouble(incomeLine.getDividends().trim()));
		incomeReceivedRowBean.setSymbolExchange(incomeLine.getExchange());
		incomeReceivedRowBean.setStdIncomeExpense(Double.parseDouble(incomeLine.getExpenses().trim()));
		incomeReceivedRowBean.setStdInterestIncome(Double.parseDouble(incomeLine.getInterest().trim()));
		// The movement UIDs text must parse as a single long value, for example "1045"; anything
		// else throws NumberFormatException.
		incomeReceivedRowBean.setMovementHeaderUID(Long.parseLong(incomeLine.getMvmtUIDs().trim()));
		incomeReceivedRowBean.setNetIncome(Double.parseDouble(incomeLine.getNetInc().trim()));
		incomeReceivedRowBean.setStdOtherIncome(Double.parseDouble(incomeLine.getOther().trim()));
		incomeReceivedRowBean.setOwnerAccountUid(incomeLine.getOwnerAccountUid());
		return incomeReceivedRowBean;
	}


	/**
	 * Fills the consolidation bean's own fields from the parent line using the same parsing as
	 * convertStdInternationaltoRowBean; child rows are attached by the caller.
	 */
	private static IncomeReceivedConsolidationBean convertStdInternationaltoConsolidationBean(final IncomeLine incomeLine){

		IncomeReceivedConsolidationBean  incomeReceivedConsolidationBean = new IncomeReceivedConsolidationBean();

		incomeReceivedConsolidationBean.setAccount(incomeLine.getAccount());
		incomeReceivedConsolidationBean.setAmount(Double.parseDouble(incomeLine.getAmount().trim()));
		incomeReceivedConsolidationBean.setSymbolCode(incomeLine.getAssetCode());
		incomeReceivedConsolidationBean.setCurrency(incomeLine.getCurrency());
		incomeReceivedConsolidationBean.setDateReceived ( DateUtils.parseDateTimeString(incomeLine.getDate()));
		incomeReceivedConsolidationBean.setDateReceivedString(  incomeLine.getDate());
		incomeReceivedConsolidationBean.setStdDividendIncome(Double.parseDouble(incomeLine.getDividends().trim()));
		incomeReceivedConsolidationBean.setSymbolExchange(incomeLine.getExchange());
		incomeReceivedConsolidationBean.setStdIncomeExpense(Double.parseDouble(incomeLine.getExpenses().trim()));
		incomeReceivedConsolidationBean.setStdInterestIncome(Double.parseDouble(incomeLine.getInterest().trim()));
		incomeReceivedConsolidationBean.setMovementHeaderUID(Long.parseLong(incomeLine.getMvmtUIDs().trim()));
		incomeReceivedConsolidationBean.setNetIncome(Double.parseDouble(incomeLine.getNetInc().trim()));
		incomeReceivedConsolidationBean.setStdOtherIncome(Double.parseDouble(incomeLine.getOther().trim()));
		return incomeReceivedConsolidationBean;
	}







}
