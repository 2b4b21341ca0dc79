/*
 * Overrides nothing from IncomeReceivedStandardAusReportDataProvider and only forwards its
 * constructor arguments, so every behaviour of this provider comes from that parent class.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;

public class IncomeReceivedStandardAusAdhocDataProvider extends IncomeReceivedStandardAusReportDataProvider {

	public IncomeReceivedStandardAusAdhocDataProvider(
			ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
		super(params,reportTypeBean);
	}
}
