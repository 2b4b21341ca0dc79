/*
 * Builds the Excel-only contributions and withdrawals report over the from/to date range. When
 * requested, a data provider built from the base parameters and the report type bean is searched
 * first. The content provider is then dated and titled. A content section is added that receives
 * the same provider plus the from date, to date and date format. The control panel is the
 * movements panel, which is given the tableau flag.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.ContributionsWithdrawalsReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportMovementsCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.ContributionsWithdrawalsReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

public class ContributionsWithdrawalsReportInit implements ReportInitialiser {

	public M2ReportContentProvider createContentProvider(final ReportsBaseParameters baseParameters,
			final ReportTypeBean reportTypeBean, final boolean doDataSearch) throws Exception {

		final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

		// Held through the ReportDataProvider interface, since search is the only call made on it
		// here.
		final ReportDataProvider reportDataProvider = new ContributionsWithdrawalsReportDataProvider(baseParameters, reportTypeBean);
		if (doDataSearch) {
			reportDataProvider.search();
		}

		reportContentProvider.setDateComponents(baseParameters.getFromDate(), baseParameters.getToDate(), M2Formatter.getDateFormat());
		// Requested only after setDateComponents, so the range text reflects the dates just given.
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		reportContentProvider.setReportTitle("Contributions-Withdrawals");
		reportContentProvider.setReportFilename("Contributions-Withdrawals");

		// The content receives the date range and format directly as arguments rather than reading
		// them from the content provider.
		final ContributionsWithdrawalsReportContent reportContent = new ContributionsWithdrawalsReportContent(reportDataProvider,
				baseParameters.getFromDate(), baseParameters.getToDate(), M2Formatter.getDateFormat());

		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		reportContentProvider.addContent(reportContent);

		return reportContentProvider;
	}

	public M2ReportControlPanel createControlPanel(final ReportTypeBean reportTypeBean, final boolean tableauMode) {
		return new M2ReportMovementsCP(reportTypeBean, tableauMode);
	}
}
