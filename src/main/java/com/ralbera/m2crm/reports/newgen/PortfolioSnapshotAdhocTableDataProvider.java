/*
 * Provides the portfolio snapshot ad hoc table by reusing the asset allocation provider unchanged,
 * passing the report parameters and report type straight through.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;

public class PortfolioSnapshotAdhocTableDataProvider extends AssetAllocationReportDataProvider {

    public PortfolioSnapshotAdhocTableDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
        super(params, reportTypeBean);
    }
}
