/*
 * Builds the Portfolio Snapshot report from two data providers. PortfolioSnapshotDataProvider
 * feeds the main content section. PortfolioSnapshotAdhocTableDataProvider's cells are copied into
 * HoldingBean objects, and those beans feed both an asset allocation table and, through
 * getChartValues, a chart. Both providers run their search only when isDoDataSearch is true.
 */
package com.ralbera.reports.initialiser;

import com.javamonkey.charts.DataPoint;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.PortfolioSnapshotAdhocTableDataProvider;
import com.ralbera.m2crm.reports.newgen.PortfolioSnapshotDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportPortfolioSnapshotCP;
import com.ralbera.m2web.holdings.HoldingBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.PortfolioSnapshotReportContent;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportPortfolioSnapshotChartRenderer;
import com.ralbera.reports.render.adhoc.M2ReportPortfolioSnapshotTableRenderer;

import java.util.ArrayList;
import java.util.List;

public class PortfolioSnapshotReportInit implements ReportInitialiser
{

	public M2ReportContentProvider createContentProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception
	{
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);

		ReportDataProvider dataProvider = new PortfolioSnapshotDataProvider(params, reportTypeBean);
		// When the flag is false neither provider searches, and the report is built from whatever
		// they already hold.
		if (isDoDataSearch)
		{
			dataProvider.search();
		}
		boolean multipleClients = false;
		if (params.getClient() instanceof FamilyGroup)
		{
			multipleClients = true;
		}

		PortfolioSnapshotReportContent content = new PortfolioSnapshotReportContent(dataProvider, false, true);
		reportContentProvider.setDateComponents(params.getFromDate(), params.getToDate(), M2Formatter.getDateFormat());

		reportContentProvider.setReportTitle("Portfolio Snapshot");
		reportContentProvider.setReportFilename("Portfolio-Snapshot");
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		// There is no second subtitle, and the page is portrait.
		reportContentProvider.setSubTitleTwo(null);
		reportContentProvider.setLandscape(false);

		reportContentProvider.addContent(content);
		PortfolioSnapshotAdhocTableDataProvider adhocTableDataProvider = new PortfolioSnapshotAdhocTableDataProvider(params, reportTypeBean);
		if (isDoDataSearch)
		{
			adhocTableDataProvider.search();
		}

		// Set before setPortfoliaSnapshotAdhocSections reads the provider's cells.
		adhocTableDataProvider.setFinalColumnIndex(6);
		setPortfoliaSnapshotAdhocSections(reportContentProvider, adhocTableDataProvider);

		// hand back the report menu
		return reportContentProvider;
	}

	/**
	 * Makes one HoldingBean per provider row. The bean's exchange-code and asset-code fields hold
	 * the text of columns 2 and 4, which getChartValues later reads as a value and a percentage.
	 */
	private void setPortfoliaSnapshotAdhocSections(M2ReportContentProvider reportContentProvider, PortfolioSnapshotAdhocTableDataProvider dataProvider)
	{
		List<HoldingBean> holdingBeans = new ArrayList<HoldingBean>();
		for (int i = 0; i < dataProvider.getRowCount(); i++)
		{
			HoldingBean bean = new HoldingBean();
			bean.setAssetName(dataProvider.getFormattedCellValue(0));
			try
			{
				bean.setExchangeCode(dataProvider.getFormattedCellValue(2));
				bean.setAssetCode(dataProvider.getFormattedCellValue(4));
				dataProvider.getFormattedCellValue(6);
			}
			catch (Exception e)
			{
				bean.setAverageCostNet(100.0);
				bean.setQuantity(200.0);
			}
			holdingBeans.add(bean);
		}

		List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();
		adhocSectionRenderers.add(new M2ReportPortfolioSnapshotTableRenderer(holdingBeans, "Asset Allocation", false));
		// The table and chart share the "Asset Allocation" title. The chart's liabilities come
		// directly from the provider rather than from the beans.
		adhocSectionRenderers.add(new M2ReportPortfolioSnapshotChartRenderer(getChartValues(holdingBeans), dataProvider.getChartLiabilities(), "Asset Allocation", M2ReportUtils.PdfAlignment.LEFT));
		reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
	}

	@Override
	public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean reportPackageMode)
	{
		return new M2ReportPortfolioSnapshotCP(reportTypeBean, reportPackageMode);
	}

	/**
	 * The loop stops before the last bean. Beans with a null name or exchange code are skipped.
	 * Commas are stripped from the exchange-code text before parsing, so "1,250.50" becomes
	 * 1250.5. Only positive values become points, each labelled with the asset name and the asset
	 * code formatted as a percent. Text that is not numeric makes parseDouble throw
	 * NumberFormatException out of this method.
	 */
	private List<DataPoint> getChartValues(List<HoldingBean> holdingBeans)
	{

		List<DataPoint> chartValues = new ArrayList<DataPoint>();
		for (int i = 0; i < holdingBeans.size() - 1; i++)
		{
			HoldingBean bean = holdingBeans.get(i);
			double portfolioValue = 0;
			if (bean.getExchangeCode() != null && bean.getAssetName() != null)
			{
				String value = bean.getExchangeCode();
				value = value.replace(",", "");
				portfolioValue = Double.parseDouble(value);

				if (portfolioValue > 0)
				{
					chartValues.add(new DataPoint(bean.getAssetName() + " (" + M2Formatter.formatPercent(bean.getAssetCode()) + "%)", portfolioValue));
				}
			}
		}
		return chartValues;
	}

}
