/*
 * Builds the recurring payments report from a data provider constructed from the report parameters
 * and type configuration, searching only when isDoDataSearch is set. The payment source option is
 * enabled only when the user from the CRM data source belongs to a master company. XLS is
 * registered as an output type, the titles are fixed and the first subtitle is the date range.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.RecurringPaymentsDataProvider;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportRecurringPaymentsCP;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.impl.RecurringPaymentsReportContent;

public class RecurringPaymentsReportInit implements ReportInitialiser {
	
	@Override
	public M2ReportContentProvider createContentProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception {
		
		M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
		RecurringPaymentsDataProvider dataProvider = new RecurringPaymentsDataProvider(params, reportTypeBean);
		if(isDoDataSearch){
			dataProvider.search();
		}
		boolean addPaymentSource = false;
		// The user comes from the shared CRM data source rather than from params, so the flag
		// reflects that user and not the report client.
		User user = CRMControl.getDataSource().getUser();
		if(user.isMasterCompany()){
			addPaymentSource = true;
		}
		
		RecurringPaymentsReportContent content = new RecurringPaymentsReportContent(dataProvider, true, addPaymentSource);
		
		reportContentProvider.getOutputTypes().add(M2Report.M2ReportOutputType.XLS);
		reportContentProvider.setDateComponents(params.getFromDate(), params.getToDate(), M2Formatter.getDateFormat());
		reportContentProvider.setReportTitle("Recurring Payments Report");
		reportContentProvider.setReportFilename("Recurring-Payments");
		reportContentProvider.setSubTitleOne(reportContentProvider.getDateRangeText());
		// The second subtitle is set to null here, whereas the gains-losses reports pass a string.
		reportContentProvider.setSubTitleTwo(null);
		//Add content to provider
		reportContentProvider.addContent(content);

		return reportContentProvider;
	}


	@Override
	public M2ReportControlPanel createControlPanel(
			ReportTypeBean reportTypeBean, boolean reportPackageMode) {
		
		return new M2ReportRecurringPaymentsCP(reportTypeBean, reportPackageMode);
	}

}
