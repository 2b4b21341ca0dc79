/*
 * Builds the Excel-only compliance milestones report for the base parameters' date range. After
 * the content provider is titled and dated, createContentProvider creates a data provider from the
 * base parameters and the report type bean, runs its search if requested, and adds one content
 * section. The raw status setting decides whether that content prints a status. Together with
 * three other raw config items, it also forms the filter list shown by an ad hoc renderer.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.ComplianceMilestonesReportDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportComplianceMilestonesCP;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.ComplianceMilestonesReportContent;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportComplianceMilestonesRenderer;

import java.util.ArrayList;
import java.util.List;

public class ComplianceMilestonesReportInit implements ReportInitialiser {

	public M2ReportContentProvider createContentProvider(final ReportsBaseParameters baseParameters,
			final ReportTypeBean reportTypeBean, final boolean doDataSearch) throws Exception {
		
		
		final M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();

		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
		reportContentProvider.setDateComponents(baseParameters.getFromDate(),baseParameters.getToDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Compliance Milestones");
		reportContentProvider.setReportFilename("ComplianceMilestones");
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		reportContentProvider.setSubTitleTwo("");

		// Create ReportDataProvider
		final ComplianceMilestonesReportDataProvider reportDataProvider = new ComplianceMilestonesReportDataProvider(baseParameters, reportTypeBean);

		if (doDataSearch) {
			reportDataProvider.search();
		}

		final String status = reportTypeBean.getConfigItem("status");
		// True only when the status item is exactly "All"; any single status, or a null item,
		// gives false, since "All".equals(null) is false.
		final boolean printStatus =  ("All".equals(status)) ? true : false;
		reportContentProvider.addContent(new ComplianceMilestonesReportContent(reportDataProvider, printStatus));

		// Report Filter Titles
		final List<String> filtersList = new ArrayList<String>();
		// Filter labels are read with getConfigItem, not the normalised getter, and are added in
		// this order: milestone definition, compliance group, executive, status.
		filtersList.add(reportTypeBean.getConfigItem("milestoneDef"));
		filtersList.add(reportTypeBean.getConfigItem("complianceGroup"));
		filtersList.add(reportTypeBean.getConfigItem("executive"));
		// Reuses the status value already read, so the printed filter and the printStatus decision
		// always agree.
		filtersList.add(status);

		final List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();		
		adhocSectionRenderers.add(new M2ReportComplianceMilestonesRenderer("", filtersList));
		reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
		
		return reportContentProvider;
	}

	@Override
	public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean tableauMode) {
		return new M2ReportComplianceMilestonesCP(reportTypeBean, tableauMode);
	}
}
