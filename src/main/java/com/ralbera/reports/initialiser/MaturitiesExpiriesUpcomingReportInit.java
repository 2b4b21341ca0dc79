/*
 * Builds the spreadsheet "Maturities and Expiries - Upcoming" report from future expired-holdings
 * criteria. The criteria-taking overload runs the maturities search, wraps the results in content
 * that honours the suppress-client-names flag, and sets the title and the as-at subtitle. It then
 * attaches one adhoc renderer listing the filters, including the from and to dates of the
 * criteria. A search failure is rethrown. A filter-building failure is logged, and the report is
 * returned without the filter section.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.expiredAssetHoldings.FutureExpiredAssetHoldingsReportCriteria;
import com.ralbera.m2crm.reports.newgen.MaturitiesExpiriesDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportMaturitiesExpiriesUpcomingCP;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.MaturitiesExpiriesReportContent;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportMaturedExpiredHoldingsRenderer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MaturitiesExpiriesUpcomingReportInit implements ReportInitialiser
{
	/**
	 * A static logger records search and filter failures for this class.
	 */
	private static final Logger logger = Logger.getLogger(
			MaturitiesExpiriesUpcomingReportInit.class);

	@Override
	public M2ReportContentProvider createContentProvider(
			ReportsBaseParameters baseReportParams,
			ReportTypeBean updatedReportTypeBean, boolean doSearch) throws Exception
	{
		return null;
	}

	/**
	 * This overload produces the report. Its data, filters and dates all come from
	 * reportCriteriaFutureExpired.
	 */
	public M2ReportContentProvider createContentProvider(
			ReportsBaseParameters baseReportParams,
			ReportTypeBean updatedReportTypeBean, boolean doSearch,
			FutureExpiredAssetHoldingsReportCriteria reportCriteriaFutureExpired)
			throws Exception
	{

		// Create the M2ReportContentProvider and initialise it.
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		// Create the report.

		ReportDataProvider maturitiesExpiriesDataProvider = new MaturitiesExpiriesDataProvider(reportCriteriaFutureExpired);

		try
		{
			// A failed search is logged and rethrown, so no report is produced from it.
			maturitiesExpiriesDataProvider.search();
		}
		catch (Exception e)
		{
			logger.error("Can't generate report Maturities Expiries report contents" + e);
			throw e;
		}

		// Content is only built once the search has succeeded, and it receives the
		// suppress-client-names flag.
		MaturitiesExpiriesReportContent content = new MaturitiesExpiriesReportContent(
				maturitiesExpiriesDataProvider, reportCriteriaFutureExpired.isSuppressClientNames());

		// Configure the Report Content Provider.
		reportContentProvider.setDateComponents(baseReportParams.getAsAtDate(),
				M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Maturities and Expiries - Upcoming");
		reportContentProvider.setReportFilename("Maturities-Expiries");
		// The subtitle depends on the as-at date set just above, so setDateComponents must run
		// first.
		reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
		reportContentProvider.setSubTitleTwo(null);

		// Exceptions from filter building are logged and swallowed. The report then has content
		// but no adhoc filter section.
		try
		{
			setMaturedExpiredHoldingsFilters(reportContentProvider, reportCriteriaFutureExpired);
		}
		catch (Exception e)
		{
			logger.error("Can't generage adhoc report contents", e);
		}

		reportContentProvider.addContent(content);
		return reportContentProvider;
	}

	private void setMaturedExpiredHoldingsFilters(
			M2ReportContentProvider reportContentProvider,
			FutureExpiredAssetHoldingsReportCriteria reportCriteria)
	{

		List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();

		// The filter values go in a fixed order: agent bank, branch office, executive, client
		// status, asset type, from date, to date. The five optional slots fall back to "All",
		// which gives seven entries.
		List<String> filtersList = new ArrayList<String>();
		if (reportCriteria.getRestrictByAgentBank() != null)
		{
			filtersList.add(reportCriteria.getRestrictByAgentBank().getDescription());
		}
		else
		{
			filtersList.add("All");
		}
		if (reportCriteria.getRestrictByBranchOffice() != null)
		{
			filtersList.add(reportCriteria.getRestrictByBranchOffice().getDescription());
		}
		else
		{
			filtersList.add("All");
		}
		if (reportCriteria.getRestrictByExecutives() != null)
		{
			// Only the first executive's first name is listed. An empty but non-null list throws
			// here, and the caller logs that.
			filtersList.add(((Executive) reportCriteria.getRestrictByExecutives().get(0)).getFirstName());
		}
		else
		{
			filtersList.add("All");
		}

		if (reportCriteria.getRestrictByClientStatus() != null)
		{
			filtersList.add(reportCriteria.getRestrictByClientStatus().getName());
		}
		else
		{
			filtersList.add("All");
		}

		if (reportCriteria.getAssetTypeDescription() != null)
		{
			filtersList.add(reportCriteria.getAssetTypeDescription());
		}
		else
		{
			filtersList.add("All");
		}
		// Unlike the holdings report, slots six and seven carry real dates, each formatted by
		// DateUtils.formatDate.
		filtersList.add(DateUtils.formatDate(reportCriteria.getFromDate()));
		filtersList.add(DateUtils.formatDate(reportCriteria.getToDate()));

		// A single renderer is built with an empty string first argument and the positional filter
		// list.
		adhocSectionRenderers.add(new M2ReportMaturedExpiredHoldingsRenderer("", filtersList));

		reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
	}

	@Override
	public M2ReportControlPanel createControlPanel(
			ReportTypeBean reportTypeBean, boolean reportPackageMode)
	{
		// The control panel is built from the report type bean and the package-mode flag.
		return new M2ReportMaturitiesExpiriesUpcomingCP(reportTypeBean,
				reportPackageMode);
	}
}
