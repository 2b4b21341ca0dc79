/*
 * Describes one grouping in a results table: its heading and total text, the rows it contains, a
 * total row and an optional benchmark row, plus copies of the rows and total in the portfolio's
 * currency. It implements RowBean, so a grouping can sit in a RowBean[] beside ordinary rows. Each
 * setter keeps the given reference as is.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RowGroupingBean implements RowBean, Serializable {

    /**
     * Defaults to 0 when never set, whichever constructor is used.
     */
    private int index;
    private String groupingText;
    private String groupingTotalText;
    private String majorMetaData; // eg Asset group
    private String minorMetaData; // eg Asset types
    private RowBean totalRow; // eg the PortfolioRowBean that totals this grouping
    private PortfolioRowBean portfolioTotalRow; // total row in the currency of the portfolio
    /**
     * Nothing here keeps groupingRows and portfolioGroupingRows the same length or in step, so
     * callers that pair them by position must do so themselves.
     */
    private RowBean[] groupingRows;
    private PortfolioRowBean[] portfolioGroupingRows;  // grouping rows in portfolio currency
    private RowBean benchmarkRow;
    private String id;

    /**
     * No-argument constructor, which JAXB needs to create instances when unmarshalling; every
     * field starts null or 0.
     */
    public RowGroupingBean() {
    }

    /**
     * Sets only the heading; the id, rows and totals still need their setters.
     */
    public RowGroupingBean(String groupingText) {
        this.groupingText = groupingText;
    }

    public String getGroupingTotalText() {
        return groupingTotalText;
    }

    public void setGroupingTotalText(String groupingTotalText) {
        this.groupingTotalText = groupingTotalText;
    }

    public String getGroupingText() {
        return groupingText;
    }

    public void setGroupingText(String text) {
        this.groupingText = text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public RowBean[] getGroupingRows() {
        return groupingRows;
    }

    public void setGroupingRows(RowBean[] rows) {
        this.groupingRows = rows;
    }

    public RowBean getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(RowBean totRow) {
        this.totalRow = totRow;
    }

    public String getMajorMetaData() {
        return majorMetaData;
    }

    public void setMajorMetaData(String majorMetaData) {
        this.majorMetaData = majorMetaData;
    }

    public String getMinorMetaData() {
        return minorMetaData;
    }

    public void setMinorMetaData(String minorMetaData) {
        this.minorMetaData = minorMetaData;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RowBean getBenchmarkRow() {
        return benchmarkRow;
    }

    public void setBenchmarkRow(RowBean bRow) {
        this.benchmarkRow = bRow;
    }

    public PortfolioRowBean getPortfolioTotalRow() {
        return portfolioTotalRow;
    }

    public void setPortfolioTotalRow(PortfolioRowBean row) {
        this.portfolioTotalRow = row;
    }

    public PortfolioRowBean[] getPortfolioGroupingRows() {
        return portfolioGroupingRows;
    }

    public void setPortfolioGroupingRows(PortfolioRowBean[] rows) {
        this.portfolioGroupingRows = rows;
    }
}
