/*
 * Builds the Excel-only client list report grouped by a chosen client grouping.
 * createContentProvider reads numeric filter ids and an all-companies flag from the report type
 * bean and hands them to a ClientListByGroupDataProvider. It optionally runs that provider's
 * search and wraps the provider in grouping content inside a titled M2ReportContentProvider. An ad
 * hoc renderer receives the display text of the selected filters, which getFiltersList gathers
 * from the normalised combo box items. createControlPanel supplies the matching control panel.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.ClientListByGroupDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportClientListByGroupCP;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.ClientGroupingReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportClientListByGroupRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClientListByGroupReportInit implements ReportInitialiser {

	public M2ReportContentProvider createContentProvider(final ReportsBaseParameters baseParameters,
			final ReportTypeBean reportTypeBean, final boolean doDataSearch) throws Exception {
		// Filter ids are read as longs. Grouping, status and type are narrowed to int by the casts
		// in the constructor call below, while the interface, company and executive ids stay long.
		final long clientGrouping = reportTypeBean.getConfigItemLong("clientGrouping");
		final long externalInterfaceId = reportTypeBean.getConfigItemLong("externalInterfaceId");
		final long clientStatus = reportTypeBean.getConfigItemLong("clientStatus");
		final long clientType = reportTypeBean.getConfigItemLong("clientType");
		final long companyId = reportTypeBean.getConfigItemLong("companyId");
		final long executive = reportTypeBean.getConfigItemLong("entityExecutive");
		final boolean allCompanies = reportTypeBean.getConfigItemBoolean("allCompanies");  // 'All' Company Set for CP

		// Create the data provider
		final ClientListByGroupDataProvider dataProvider = new ClientListByGroupDataProvider((int) clientGrouping,
				externalInterfaceId, (int) clientStatus, (int) clientType, companyId, executive, allCompanies);

		// Setup Adhoc Renderer to print out selected filters etc
		final List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();		
		// The printed filters come from separate cb-prefixed items, so they are text labels, while
		// the data provider works on the numeric ids read above.
		final List<String> filtersList = this.getFiltersList(reportTypeBean);
		adhocSectionRenderers.add(new M2ReportClientListByGroupRenderer("", filtersList));

		// When doDataSearch is false the provider is still wrapped into content, only without
		// running its search.
		if (doDataSearch) {
			dataProvider.search();
		}

		// The third argument is true only for a positive externalInterfaceId; an id of 0 or a
		// negative id gives false.
		final ClientGroupingReportContent reportContent = new ClientGroupingReportContent(dataProvider, true, (externalInterfaceId > 0));
		final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
		reportContentProvider.setDateComponents(new Date(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Client List by Selected Group Report");
		reportContentProvider.setReportFilename("Client-List");
		// Requested after setDateComponents received the current time, so the as-at text reflects
		// the moment the report is built.
		reportContentProvider.setSubTitleOne(reportContentProvider.getAsAtDateText());
		// Without allCompanies the second subtitle is not set here at all.
		if (allCompanies) reportContentProvider.setSubTitleTwo("All Companies");  // All Companies

		reportContentProvider.getReportFilename();
		reportContentProvider.addContent(reportContent);
		reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);

		return reportContentProvider;
	}

	/**
	 * tableauMode is accepted to match the interface but not passed on; the control panel is built
	 * from the bean alone.
	 */
	public M2ReportControlPanel createControlPanel(final ReportTypeBean reportTypeBean, final boolean tableauMode) {
		return new M2ReportClientListByGroupCP(reportTypeBean);
	}

	private List<String> getFiltersList(final ReportTypeBean reportTypeBean) {
		final List<String> filtersList = new ArrayList<String>();
		// 1) Selected Grouping One
		filtersList.add(reportTypeBean.getConfigItemNormalised("cbGroupBy"));
		// 2) Selected Alternate ID or All
		String altId = reportTypeBean.getConfigItemNormalised("cbShowAlternateId");
		// The placeholder label of the alternate-ID selector is printed as "All", so an unselected
		// external party reads as every party in the filter section.
		if (altId.equals("Select External Party")) {
			altId = "All";
		}
		filtersList.add(altId);
		// 3) Selected Executive
		filtersList.add(reportTypeBean.getConfigItemNormalised("cbExecutive"));	
		// 4) Selected Status
		filtersList.add(reportTypeBean.getConfigItemNormalised("cbStatus"));
		// 5) Selected Client Type
		filtersList.add(reportTypeBean.getConfigItemNormalised("cbClientType"));

		return filtersList;
	}


}
