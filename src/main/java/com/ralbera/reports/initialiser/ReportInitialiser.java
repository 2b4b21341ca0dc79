/*
 * Contract every report initialiser implements: createContentProvider builds the report's content
 * from parameters and type configuration, optionally searching data, and createControlPanel builds
 * its control panel.
 */
package com.ralbera.reports.initialiser;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportControlPanel;
import com.ralbera.reports.impl.M2ReportContentProvider;

public interface ReportInitialiser {

	M2ReportContentProvider createContentProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch) throws Exception;
	
	M2ReportControlPanel createControlPanel(ReportTypeBean reportTypeBean, boolean reportPackageMode);
}
