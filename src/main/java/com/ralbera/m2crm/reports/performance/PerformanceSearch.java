/*
 * Runs one performance-data lookup for a fixed set of parameters and keeps the result for later
 * reading. The constructor stores the parameters and takes the user interface from CRMControl.
 * search() passes those parameters to that interface's data source and stores what comes back. The
 * getter returns that stored result, so it gives null until search() has run.
 */
package com.ralbera.m2crm.reports.performance;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;

public class PerformanceSearch  {

    private PerformanceSearchParameters performanceSearchParameters;
    private PerformanceSearchResult performanceBeanList = null;
    private M2UserInterface moM2UserInterface = null;


    public PerformanceSearch(PerformanceSearchParameters performanceSearchParameters) {
        this.performanceSearchParameters = performanceSearchParameters;
        moM2UserInterface = CRMControl.getM2UserInterface();
    }
    

    public void search() throws Exception {

        // Each call replaces the previous result. An exception from the data source propagates and
        // leaves the earlier result in place.
        performanceBeanList = moM2UserInterface.getDataSource().getPerformanceData(performanceSearchParameters);
    }


    public PerformanceSearchResult gePerformanceBeanList() {
        return this.performanceBeanList;
    }
}
