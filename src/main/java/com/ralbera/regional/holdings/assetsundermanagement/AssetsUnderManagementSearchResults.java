/*
 * Serializable carrier for one search's output: the flat result rows, a grouped RowBean array, a
 * separate total row and a report string. Arrays are stored and returned by reference, with no
 * copying or checks, so any member may be null.
 */
package com.ralbera.regional.holdings.assetsundermanagement;

import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;

public class AssetsUnderManagementSearchResults implements Serializable{

    private AssetsUnderManagementBean[] results;
    private RowBean[] groupedResults;
    /**
     * Held apart from results, so sorting or counting the results array never includes the total.
     */
    private AssetsUnderManagementBean  totalRow;
    private String report;

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public AssetsUnderManagementBean[] getResults() {
        return results;
    }

    public void setResults(AssetsUnderManagementBean[] results) {
        this.results = results;
    }

    public AssetsUnderManagementBean getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(AssetsUnderManagementBean totalRow) {
        this.totalRow = totalRow;
    }

    public RowBean[] getGroupedResults() {
        return groupedResults;
    }

    public void setGroupedResults(RowBean[] groupedResults) {
        this.groupedResults = groupedResults;
    }
}
