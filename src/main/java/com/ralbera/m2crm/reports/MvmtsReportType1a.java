/*
 * Movements report variant that only supplies the fixed title "Holding Adjustments"; all layout
 * and content come from MvmtsReportType1.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.MovementSearchParameters;

import java.util.List;

public class MvmtsReportType1a extends MvmtsReportType1 {
	
	public MvmtsReportType1a(MovementSearchParameters oSearchParameters, List oMovementsList) throws Exception {
		super(oSearchParameters, oMovementsList);
		
	}
	
	protected String getTitle() {
		return "Holding Adjustments";
	}
}
