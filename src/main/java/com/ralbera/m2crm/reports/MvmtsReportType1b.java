/*
 * Movements report variant that only supplies the fixed title "Purchases and Sales by Date"; all
 * building and paging come from MvmtsReportType1.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.MovementSearchParameters;

import java.util.List;

public class MvmtsReportType1b extends MvmtsReportType1 {
	
	public MvmtsReportType1b(MovementSearchParameters oSearchParameters, List oMovementsList) throws Exception {
		super(oSearchParameters, oMovementsList);
		
	}
	
	protected String getTitle() {
		return "Purchases and Sales by Date";
	}
}
