/*
 * Builds the realised gains-losses report around an ad hoc data provider that takes the report
 * parameters and type configuration directly and does its own lookup. The search runs only when
 * isDoDataSearch is set, so the content can otherwise be built without loading data. The content
 * also takes the provider's rows-to-colour list and history flag, and the second subtitle notes
 * that cost amounts include charges and taxes.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.RealisedGainLossesAdhocDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportRealisedGainLossesCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.RealisedGainLossesReportContent;

/**
 * Builder class to construct and initialise services for a report and its
 * necessary components.
 */
public class RealisedGainsLossesReportInit implements ReportInitialiser {
	
	@Override
	public M2ReportContentProvider createContentProvider(ReportsBaseParameters params,
			ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception {
		
		//Create content provider and add output types
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
		
		//Create data provider
		RealisedGainLossesAdhocDataProvider dataProvider = new RealisedGainLossesAdhocDataProvider(params, reportTypeBean);
		// Without this call the provider is handed to the content unsearched.
		if(isDoDataSearch){
			dataProvider.search();
		}
		
		///Build Content
		RealisedGainLossesReportContent content = new RealisedGainLossesReportContent(dataProvider, dataProvider.getRowsToChangeColor(), dataProvider.showHistory());
		//Build content provider Details
		reportContentProvider.setDateComponents(params.getFromDate(), params.getToDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Realised Gains-Losses");
		reportContentProvider.setReportFilename("Realised-Gains-Losses");	
		// The date-range text is available only after setDateComponents above.
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		reportContentProvider.setSubTitleTwo("Cost Amounts include Charges and Taxes");
		//Add content to provider
		reportContentProvider.addContent(content);
		
		return reportContentProvider;
	}

	public M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean,
			boolean reportPackageMode){
		return new M2ReportRealisedGainLossesCP(reportTypeBean, reportPackageMode);
	}
}
