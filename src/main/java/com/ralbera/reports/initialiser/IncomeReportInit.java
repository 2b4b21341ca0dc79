/*
 * Builds the two-section spreadsheet Income report. The first section is entitlement income and
 * the second is received income. The received-income data provider is constructed with the
 * entitlement total read from the entitlement provider, so the entitlement provider is created and
 * optionally searched first. Both searches run only when isDoDataSearch is true. Otherwise the
 * sections are built on unsearched providers.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.IncomeEntitlementAdhocDataProvider;
import com.ralbera.m2crm.reports.newgen.IncomeReceivedReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportIncomeCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.IncomeEntitlementReportContent;
import com.ralbera.reports.impl.IncomeReceivedReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

public class IncomeReportInit implements ReportInitialiser
{

	@Override
	public M2ReportContentProvider createContentProvider(
			ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception
	{
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		// Configure the Report Content Provider.
		reportContentProvider.setDateComponents(params.getFromDate(), params.getToDate(),
				M2Formatter.getDateFormat());
		// The title and file name are both "Income".
		reportContentProvider.setReportTitle("Income");
		reportContentProvider.setReportFilename("Income");
		// Subtitle one reads the range text produced by setDateComponents, so that call has to
		// stay ahead of this one.
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		reportContentProvider.setSubTitleTwo("");

		// Entitlement Income
		IncomeEntitlementAdhocDataProvider incomeEntitlementAdhoc = new IncomeEntitlementAdhocDataProvider(
				params, reportTypeBean);
		if (isDoDataSearch)
		{
			incomeEntitlementAdhoc.search();
		}
		// The entitlement section is added first, so it comes before the received section.
		reportContentProvider.addContent(new IncomeEntitlementReportContent(
				incomeEntitlementAdhoc));

		// Received Income
		ReportDataProvider dataProvider = new IncomeReceivedReportDataProvider(
				params,
				incomeEntitlementAdhoc.getTotalEntitlementIncome());
		// The total passed to the received provider was read after the entitlement search above.
		// Reordering these blocks would change which total it gets.
		if (isDoDataSearch)
		{
			dataProvider.search();
		}
		M2ReportTableContent reportContent = new IncomeReceivedReportContent(
				dataProvider);
		// The received section is flagged as requiring a new page to follow it.
		reportContent.setRequiresFollowingNewPage(true);
		reportContentProvider
				.addContent(reportContent);
		return reportContentProvider;
	}

	@Override
	public M2ReportControlPanel createControlPanel(
			ReportTypeBean reportTypeBean, boolean reportPackageMode)
	{
		return new M2ReportIncomeCP(reportTypeBean, reportPackageMode);
	}

}
