/*
 * Acquisitions and disposals report provider variant that adds no behaviour of its own and passes
 * both constructor arguments to its parent.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;

public class AcquisitionsDisposalsAdhocDataProvider extends AcquisitionsDisposalsReportDataProvider {

    public AcquisitionsDisposalsAdhocDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
        super(params, reportTypeBean);
    }
}
