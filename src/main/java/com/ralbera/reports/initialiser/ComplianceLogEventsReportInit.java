/*
 * Builds the Excel-only compliance log events report over the from/to date range of the base
 * parameters. The content provider is titled and dated first. A data provider built from the base
 * parameters and the report type bean is then searched if requested and added as the report's
 * single content section. createControlPanel returns the matching panel and passes the tableau
 * flag through.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.ComplianceLogEventsReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportComplianceLogEventsCP;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.ComplianceLogEventsReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

public class ComplianceLogEventsReportInit implements ReportInitialiser {

	public M2ReportContentProvider createContentProvider(final ReportsBaseParameters baseParameters,
			final ReportTypeBean reportTypeBean, final boolean doDataSearch) throws Exception {

		final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
		// From and to dates both come from the base parameters; the date range text for the first
		// subtitle is requested only after this call.
		reportContentProvider.setDateComponents(baseParameters.getFromDate(),baseParameters.getToDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Compliance Log Events by Portfolio");
		reportContentProvider.setReportFilename("ComplianceLogEvents");
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		// The second subtitle is set to an empty string rather than left unset.
		reportContentProvider.setSubTitleTwo("");

		// Create ReportDataProvider
		final ComplianceLogEventsReportDataProvider reportDataProvider = new ComplianceLogEventsReportDataProvider(baseParameters, reportTypeBean);

		// Without doDataSearch the content is still added, wrapped around an unsearched provider.
		if (doDataSearch) {
			reportDataProvider.search();
		}

		reportContentProvider.addContent(new ComplianceLogEventsReportContent(reportDataProvider));

		return reportContentProvider;
	}

	public M2ReportControlPanel createControlPanel(final ReportTypeBean reportTypeBean, final boolean tableauMode) {
		return new M2ReportComplianceLogEventsCP(reportTypeBean, tableauMode);
	}
}
