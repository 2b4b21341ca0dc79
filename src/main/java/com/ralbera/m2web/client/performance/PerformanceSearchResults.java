/*
 * Holds the outcome of a performance search: a summary, return details, two row arrays and a
 * totals row. The summary and return objects are created with the instance, so their getters
 * return objects until a setter replaces them. The arrays and the totals row stay null until set.
 * The setters store the given array references and the getters return those same references.
 */
package com.ralbera.m2web.client.performance;

import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Contains the set of rows used to populate the results after a search
 * has been carried out, along with summary and return details of the run.
 */
@XmlRootElement
public class PerformanceSearchResults implements Serializable
{

    /**
     * Because these objects are created eagerly, a fresh result already has an empty summary and
     * return. Passing null to the setters removes them.
     */
    private PerformanceSummary performanceSummary = new PerformanceSummary();
    private PerformanceReturn performanceReturn = new PerformanceReturn();
    private String timeWeightedPercentage;
    private String annualisedPercentage;
    /**
     * results is typed as RowBean, so it can carry any row implementation. resultsFlat accepts
     * only PerformanceRowBean rows.
     */
    private RowBean[] results;
    private PerformanceRowBean[] resultsFlat;

    private PerformanceRowBean totalRow;


    public PerformanceRowBean getTotalRow()
    {
        return totalRow;
    }

    public void setTotalRow(PerformanceRowBean totalRow)
    {
        this.totalRow = totalRow;
    }

    /**
     * These deprecated percentage strings are still stored and exposed alongside
     * PerformanceReturn.
     */
    @Deprecated
    public String getAnnualisedPercentage()
    {
        return annualisedPercentage;
    }

    @Deprecated
    public void setAnnualisedPercentage(String annualisedPercentage)
    {
        this.annualisedPercentage = annualisedPercentage;
    }

    public PerformanceReturn getPerformanceReturn()
    {
        return performanceReturn;
    }

    public void setPerformanceReturn(PerformanceReturn performanceReturn)
    {
        this.performanceReturn = performanceReturn;
    }

    public PerformanceSummary getPerformanceSummary()
    {
        return performanceSummary;
    }

    public void setPerformanceSummary(PerformanceSummary performanceSummary)
    {
        this.performanceSummary = performanceSummary;
    }

    public RowBean[] getResults()
    {
        return results;
    }

    public void setResults(RowBean[] results)
    {
        this.results = results;
    }

    @Deprecated
    public String getTimeWeightedPercentage()
    {
        return timeWeightedPercentage;
    }

    @Deprecated
    public void setTimeWeightedPercentage(String timeWeightedPercentage)
    {
        this.timeWeightedPercentage = timeWeightedPercentage;
    }

    public PerformanceRowBean[] getResultsFlat()
    {
        return resultsFlat;
    }

    public void setResultsFlat(PerformanceRowBean[] resultsFlat)
    {
        this.resultsFlat = resultsFlat;
    }
}//end of class
