package com.ralbera.m2crm.mvmts;

import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.reports.MvmtsReport;

import java.util.List;

/**
 * <p>Generates a report from a list of Movements; returns false when
 * there is no data to report.</p>
 * 
 */
public class MovementReportMgr {

	/**
	 * Synchronized so that only one report is generated at a time; returns false without creating
	 * a report when the search gave no data.
	 */
	public static synchronized boolean generate( MovementSearchParameters oSearchParameters, List oMovementsList)  throws Exception {
		MvmtsReport oMReport = new MvmtsReport( oSearchParameters, oMovementsList );
		if (!oMReport.hasData()) return false;
		oMReport.createReport();
		return true;
	}
}
