/*
 * Builds the Excel-only expenses report over the base parameters' from/to range. An adhoc data
 * provider built from the base parameters and the report type bean is searched when requested, and
 * the content provider is dated and titled. One content section is added, receiving the provider,
 * the date range, the date format and the provider's same-currency flag. createControlPanel
 * returns the expenses panel with the tableau flag.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.ExpensesAdhocDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportExpensesCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.ExpensesReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

public class ExpensesReportInit implements ReportInitialiser {

	public M2ReportContentProvider createContentProvider(final ReportsBaseParameters baseParameters,
			final ReportTypeBean reportTypeBean, final boolean doDataSearch) throws Exception {

		final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		// Declared as the concrete type rather than the interface because isSameCurrency is called
		// on it below.
		final ExpensesAdhocDataProvider reportDataProvider = new ExpensesAdhocDataProvider(baseParameters, reportTypeBean);
		
		if (doDataSearch) {
			reportDataProvider.search();
		}
		
		reportContentProvider.setDateComponents(baseParameters.getFromDate(), baseParameters.getToDate(), M2Formatter.getDateFormat());
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		reportContentProvider.setReportTitle("Expenses (Fees)");
		reportContentProvider.setReportFilename("Expenses");

		// isSameCurrency is read once, after the optional search, and handed to the content at
		// construction.
		final ExpensesReportContent reportContent = new ExpensesReportContent(reportDataProvider, baseParameters.getFromDate(), baseParameters.getToDate(), M2Formatter.getDateFormat(), reportDataProvider.isSameCurrency());

		reportContentProvider.addContent(reportContent);

		return reportContentProvider;
	}

	public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, final boolean tableauMode) {
		return new M2ReportExpensesCP(reportTypeBean, tableauMode);
	}
}
