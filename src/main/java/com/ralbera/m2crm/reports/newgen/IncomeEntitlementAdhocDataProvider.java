/*
 * Adds no behaviour to the income entitlement provider; the constructor hands parameters and
 * report type straight to the parent.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;

public class IncomeEntitlementAdhocDataProvider extends IncomeEntitlementReportDataProvider {

	public IncomeEntitlementAdhocDataProvider(ReportsBaseParameters params,
			ReportTypeBean reportTypeBean) {
		super(params, reportTypeBean);
	}


	
}
