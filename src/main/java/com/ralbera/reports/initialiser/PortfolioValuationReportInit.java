/*
 * Builds the Portfolio Valuation report as a single content section from
 * PortfolioValuationReportDataProvider. It is dated by one as-at date rather than a range. Column
 * flags come from report type config items, with income columns considered only when the price
 * source column is off.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.PortfolioValuationReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportPortfolioValuationCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.PortfolioValuationReportContent;

public class PortfolioValuationReportInit  implements ReportInitialiser
{

	public M2ReportContentProvider createContentProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception
	{
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		ReportDataProvider dataProvider = new PortfolioValuationReportDataProvider(params, reportTypeBean);
		if (isDoDataSearch)
		{
			dataProvider.search();
		}
		boolean multipleClients = false;
		// A FamilyGroup client marks the report as covering multiple clients, which is passed to
		// the content.
		if (params.getClient() instanceof FamilyGroup)
		{
			multipleClients = true;
		}
		boolean includePriceSource = reportTypeBean.getConfigItemBoolean("includePriceSource");
		
		// flag to decide whether the income columns should be rendered or not
		boolean includeIncome = false;
		
		// Income is shown only when the price source is off. It is then on if excludeIncome is
		// present and false, or otherwise if includeIncome is true. For example, excludeIncome
		// true with includeIncome true still shows income.
		if (includePriceSource == false)
		{
			if (reportTypeBean.getConfigItem("excludeIncome") != null && reportTypeBean.getConfigItemBoolean("excludeIncome") == false)
			{
				includeIncome = true;
			}
			else if (reportTypeBean.getConfigItemBoolean("includeIncome") == true)
			{
				includeIncome = true;
			}
		}
		
		boolean includeAccount = reportTypeBean.getConfigItemBoolean("showUnderlyingAccount");
		// Market data columns are always requested.
		boolean includeMarketData = true;

		PortfolioValuationReportContent content = new PortfolioValuationReportContent(dataProvider, multipleClients, includeIncome, includePriceSource, includeAccount, includeMarketData);
		reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Portfolio Valuation");
		reportContentProvider.setReportFilename("Portfolio-Valuation");
		// The subtitle reads the as-at text, so setDateComponents must run first.
		reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
		reportContentProvider.setSubTitleTwo(null);

		reportContentProvider.addContent(content);

		// hand back the report menu
		return reportContentProvider;
	}
	
	@Override
	public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean reportPackageMode)
	{
		return new M2ReportPortfolioValuationCP(reportTypeBean, reportPackageMode);
	}

}
