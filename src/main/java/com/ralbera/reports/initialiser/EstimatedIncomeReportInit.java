/*
 * Builds the Excel-only estimated income report covering twelve months from the as-at date. Titles
 * and the date-basis subtitle are set first. Then up to two independent sections are added, a
 * summary calendar and monthly payment details. Each section is switched on by its own boolean
 * config item and has its own data provider, which is searched only when doDataSearch is true.
 * With both items false, the content provider carries titles but no content.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.EstimatedIncomePaymentDetailsReportDataProvider;
import com.ralbera.m2crm.reports.newgen.EstimatedIncomeSummaryCalendarReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportEstimatedIncomeCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.EstimatedIncomePaymentDetailsReportContent;
import com.ralbera.reports.impl.EstimatedIncomeSummaryCalendarReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

import java.text.SimpleDateFormat;

public class EstimatedIncomeReportInit implements ReportInitialiser {

	public M2ReportContentProvider createContentProvider(final ReportsBaseParameters baseParameters,
			final ReportTypeBean reportTypeBean, final boolean doDataSearch) throws Exception {

		final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);	

		// Four or more M letters make SimpleDateFormat print the full month name, so the start
		// month appears spelled out next to the four-digit year; the formatter uses the default
		// locale.
		final SimpleDateFormat formatter = new SimpleDateFormat ("MMMMM yyyy");
		final String fromDate = formatter.format(baseParameters.getAsAtDate());  //MMMMM yyyy

		reportContentProvider.setReportTitle("Income Estimated");
		reportContentProvider.setReportFilename("Income-Estimated");

		reportContentProvider.setSubTitleOne("12 Months Starting " + fromDate);
		// Payment date takes precedence. With both flags true the subtitle reads "based on Payment
		// Date", and with neither flag set it stays empty.
		String subTitleTwo = "";
		final boolean paymentDate = reportTypeBean.getConfigItemBoolean("paymentDate");
		final boolean entitlementDate = reportTypeBean.getConfigItemBoolean("entitlementDate");
		if (paymentDate) {
			subTitleTwo = "based on Payment Date";
		}else {
			if (entitlementDate) {
				subTitleTwo = "based on Entitlement Date";
			}
		}
		reportContentProvider.setSubTitleTwo(subTitleTwo);

		final boolean summaryCal = reportTypeBean.getConfigItemBoolean("summaryCalendar");
		// Sections are added in this order, so when both are chosen the summary calendar comes
		// before the payment details.
		if (summaryCal) {
			ReportDataProvider reportDataProvider = new EstimatedIncomeSummaryCalendarReportDataProvider(baseParameters, reportTypeBean);
			if (doDataSearch) {
				reportDataProvider.search();
			}
			// Both content classes receive the as-at date, the same date that starts the
			// twelve-month subtitle.
			reportContentProvider.addContent(new EstimatedIncomeSummaryCalendarReportContent(reportDataProvider, baseParameters.getAsAtDate()));
		}

		final boolean paymentsDetails = reportTypeBean.getConfigItemBoolean("paymentDetailsByMonth");
		if (paymentsDetails) {			
			ReportDataProvider reportDataProvider = new EstimatedIncomePaymentDetailsReportDataProvider(baseParameters, reportTypeBean);			
			if (doDataSearch) {
				reportDataProvider.search();
			}			
			reportContentProvider.addContent(new EstimatedIncomePaymentDetailsReportContent(reportDataProvider, baseParameters.getAsAtDate()));			
		}

		return reportContentProvider;
	}

	public M2ReportControlPanel createControlPanel(final ReportTypeBean reportTypeBean, final boolean tableauMode) {
		return new M2ReportEstimatedIncomeCP(reportTypeBean, tableauMode);
	}
}
