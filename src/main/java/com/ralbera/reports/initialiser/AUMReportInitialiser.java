/*
 * Declares the setup contract for AUM reports: on top of the inherited initialiser methods, it
 * adds a content-provider factory that also takes an AUM search and its criteria.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.aum.AumReportCriteria;
import com.ralbera.m2crm.reports.aum.AumSearch;
import com.ralbera.reports.impl.M2ReportContentProvider;

public interface AUMReportInitialiser extends ReportInitialiser {

    /**
     * Takes the base parameters, type bean and search flag of the inherited three-argument form,
     * plus the AUM search object and criteria.
     */
    M2ReportContentProvider createContentProvider(ReportsBaseParameters baseReportParams,
                                                  ReportTypeBean updatedReportTypeBean,
                                                  boolean doSearch,
                                                  AumSearch aumSearch,
                                                  AumReportCriteria reportCriteria) throws Exception;

}
