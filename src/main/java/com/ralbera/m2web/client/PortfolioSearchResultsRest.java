/*
 * Carries the result of a portfolio search as a JAXB root element: the flat result rows, the same
 * data arranged into groupings, and separate total and liabilities rows. Each setter stores the
 * given array or row reference as is, so later changes by the caller show through the getters.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PortfolioSearchResultsRest implements Serializable {

    private RowBean[] results;
    private RowGroupingBean[] groupResults;
    private PortfolioRowBean totalRow;
    private PortfolioRowBean liabilitiesRow;
    
    public PortfolioSearchResultsRest() {
        super();
    }

    public PortfolioRowBean getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(PortfolioRowBean totRow) {
        this.totalRow = totRow;
    }

    public RowBean[] getResults() {
        return results;
    }

    public void setResults(RowBean[] result) {
        this.results = result;
    }

    public PortfolioRowBean getLiabilitiesRow() {
        return liabilitiesRow;
    }

    public void setLiabilitiesRow(PortfolioRowBean liabsRow) {
        this.liabilitiesRow = liabsRow;
    }

    public RowGroupingBean[] getGroupResults() {
        return groupResults;
    }

    public void setGroupResults(RowGroupingBean[] result) {
        this.groupResults = result;
    }
    
}
