/*
 * Passes the parameters and report type to RealisedGainLossesReportDataProvider and inherits all
 * of its behaviour unchanged.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;

public class RealisedGainLossesAdhocDataProvider extends RealisedGainLossesReportDataProvider {

	public RealisedGainLossesAdhocDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
		super(params, reportTypeBean);
	}
}
