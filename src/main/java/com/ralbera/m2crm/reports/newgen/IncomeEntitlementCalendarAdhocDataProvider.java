/*
 * Adds no behaviour to the calendar view provider; the constructor passes the parameters and
 * report type straight to the parent.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;

public class IncomeEntitlementCalendarAdhocDataProvider extends IncomeEntitlementCalendarViewReportDataProvider
		 {

	public IncomeEntitlementCalendarAdhocDataProvider(ReportsBaseParameters params,ReportTypeBean reportTypeBean) {
		super(params,reportTypeBean);
	}

	
}
