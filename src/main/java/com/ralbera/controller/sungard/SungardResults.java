/*
 * JAXB root element that bundles the outcome of a run into six arrays: three of WorkingListBean
 * for included, closed and excluded items, one of OpenItemBean, and the excluded portfolios and
 * excluded assets. Each array is stored and returned by reference through its getter and setter,
 * with no copying or sorting.
 */
package com.ralbera.controller.sungard;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class SungardResults implements Serializable {
    /**
     * An array that is never set stays null rather than empty, so readers must check for null
     * before iterating.
     */
    private WorkingListBean[] includedWorkingItems;
    private WorkingListBean[] closedWorkingItems;
    private WorkingListBean[] excludedWorkingItems;
    private OpenItemBean[] openItems;
    /**
     * Sorting this array or excludedAssets with Arrays.sort uses each bean's natural order, by
     * client id for portfolios and by asset for assets.
     */
    private ExcludedPortfolioBean[] excludedPortfolios;
    private ExcludedAssetBean[] excludedAssets;

    public WorkingListBean[] getIncludedWorkingItems() {
        return includedWorkingItems;
    }

    public void setIncludedWorkingItems(WorkingListBean[] includedWorkingItems) {
        this.includedWorkingItems = includedWorkingItems;
    }

    public WorkingListBean[] getClosedWorkingItems() {
        return closedWorkingItems;
    }

    public void setClosedWorkingItems(WorkingListBean[] closedWorkingItems) {
        this.closedWorkingItems = closedWorkingItems;
    }

    public WorkingListBean[] getExcludedWorkingItems() {
        return excludedWorkingItems;
    }

    public void setExcludedWorkingItems(WorkingListBean[] excludedWorkingItems) {
        this.excludedWorkingItems = excludedWorkingItems;
    }

    public OpenItemBean[] getOpenItems() {
        return openItems;
    }

    public void setOpenItems(OpenItemBean[] openItems) {
        this.openItems = openItems;
    }

    public ExcludedPortfolioBean[] getExcludedPortfolios() {
        return excludedPortfolios;
    }

    public void setExcludedPortfolios(ExcludedPortfolioBean[] excludedPortfolios) {
        this.excludedPortfolios = excludedPortfolios;
    }

    public ExcludedAssetBean[] getExcludedAssets() {
        return excludedAssets;
    }

    public void setExcludedAssets(ExcludedAssetBean[] excludedAssets) {
        this.excludedAssets = excludedAssets;
    }
}
