package com.ralbera.m2crm.reports.performance;

/**
 * Report type codes read by PerformanceReportControlPanel: 1 and 3 select the net view, 2 and 4
 * gross; 1 and 2 set income treatment 1, 3 and 4 set 0.
 */
public class PerformanceReportConstants {

   /**
     * Performance report type: income entitled, net view
     */
    public static final int PERFORMANCE_STD_TWR_INCOME_ENTITLED_NET = 1;
    
    /**
     * Performance report type: income entitled, gross view
     */
    public static final int PERFORMANCE_STD_TWR_INCOME_ENTITLED_GROSS = 2;
    
    /**
     * Performance report type: income received, net view
     */
    public static final int PERFORMANCE_STD_TWR_INCOME_RECEIVED_NET = 3;
    
    /**
     * Performance report type: income received, gross view
     */
    public static final int PERFORMANCE_STD_TWR_INCOME_RECEIVED_GROSS = 4;
  
	 
}
