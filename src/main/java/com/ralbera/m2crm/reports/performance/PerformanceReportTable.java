/*
 * Performance table for printed reports that treats every line item as collapsed, so reports built
 * with it never show sub-item rows.
 */
package com.ralbera.m2crm.reports.performance;

import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.performance.PerformanceTable;
import com.ralbera.m2crm.reports.IExpandingTable;

public class PerformanceReportTable extends PerformanceTable implements IExpandingTable{

    
    /**
	 * Never expands any line item.
	 * @see com.ralbera.m2crm.performance.PerformanceTable#isExpanded(com.ralbera.m2crm.data.LineItem)
	 */
	@Override
	public boolean isExpanded(LineItem oLineItem){
    	
    	// Both branches return false, so the sub-item count never changes the answer.
    	if(oLineItem.getSubItemCount()>0){
    		return false;
    	} else {
    		return false;
    	}
    	
	}
}
