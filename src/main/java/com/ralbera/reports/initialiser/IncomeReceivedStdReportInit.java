/*
 * Builds the spreadsheet Income Received report: it runs the income-received data search, picks
 * one of four content layouts from the configured grouping index, and attaches it to a content
 * provider whose subtitles come from the date range or the date selector text. The matching
 * control panel is created separately by createControlPanel.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.IncomeReceivedStandardIntReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportIncomeReceivedCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportContent;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.IncomeReceivedStandardIntAssetReportContent;
import com.ralbera.reports.impl.IncomeReceivedStandardIntCalReportContent;
import com.ralbera.reports.impl.IncomeReceivedStandardIntNGReportContent;
import com.ralbera.reports.impl.IncomeReceivedStandardIntReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;

public class IncomeReceivedStdReportInit implements ReportInitialiser
{

	@Override
	public M2ReportContentProvider createContentProvider(
			ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception
	{
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		// XLS is the only output type this provider is given.
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		// Grouping.
		String groupingName = reportTypeBean.getConfigItem("incomeGroupingText");
		// The grouping index is read as a string and must be present, because equals is called on
		// it below.
		String selectedIndex = reportTypeBean.getConfigItem("incomeGroupingIndex");
		String dateSelection = reportTypeBean.getConfigItem("dateSelectorText");

		ReportDataProvider dataProvider = new IncomeReceivedStandardIntReportDataProvider(
				params, reportTypeBean);
		// The search runs before any content object is built, so every layout receives an already
		// searched provider.
		dataProvider.search();

		Object content;
		// Index "0" selects the NG layout, "2" the asset layout and "3" the Cal layout; any other
		// value, such as "1", falls through to the default layout.
		if (selectedIndex.equals("0"))
		{
			content = new IncomeReceivedStandardIntNGReportContent(dataProvider);
		}
		else if (selectedIndex.equals("2"))
		{
			content = new IncomeReceivedStandardIntAssetReportContent(dataProvider);
		}
		else if (selectedIndex.equals("3"))
		{
			content = new IncomeReceivedStandardIntCalReportContent(dataProvider);
		}
		else
		{
			content = new IncomeReceivedStandardIntReportContent(dataProvider);
		}

		// Configure the Report Content Provider.
		reportContentProvider.setDateComponents(params.getAsAtDate(),
				M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Income Received");
		reportContentProvider.setReportFilename("Income-Report");
		// With no from date the first subtitle is the date selector text; otherwise it reads "From
		// <from> To <to>", with both dates formatted by M2Formatter.
		if (params.getFromDate() == null)
		{
			reportContentProvider.setSubTitleOne(dateSelection);
		}
		else
		{
			reportContentProvider.setSubTitleOne("From "
					+ M2Formatter.formatDate(params.getFromDate()) + " To "
					+ M2Formatter.formatDate(params.getToDate()));
		}

		reportContentProvider.setSubTitleTwo(groupingName);

		// The cast is needed because content is declared as Object, so each of the four layout
		// classes must be an M2ReportContent or this throws ClassCastException.
		reportContentProvider
				.addContent((M2ReportContent) content);
		return reportContentProvider;
	}

	@Override
	public M2ReportControlPanel createControlPanel(
			ReportTypeBean reportTypeBean, boolean reportPackageMode)
	{
		return new M2ReportIncomeReceivedCP(reportTypeBean, reportPackageMode);
	}

}
