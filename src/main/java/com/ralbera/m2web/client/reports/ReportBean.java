/*
 * Holds everything one report run needs in a single mutable object: heading text, the data rows
 * and an optional total row, column layout strings, styling names, an output file name and several
 * layout flags. Values go in through setters and come back unchanged through getters. No method
 * reads any other field, so the bean keeps no consistency between related values, for example
 * between totalRow and totalsLine. Unset object fields stay null, while the boolean flags start
 * from the defaults given at their declarations.
 */
package com.ralbera.m2web.client.reports;

import com.ralbera.m2web.client.RowBean;

import java.util.List;

public class ReportBean {
	
    private String reportName;
    
    private String reportSubHeadingOne;
    
    private String reportSubHeadingTwo;
    
    private String reportSubHeadingThree;
	
    private String priceFormatPattern;

    private String username;
	
    /**
     * The array is stored and returned by reference, so a caller that edits it after setReportData
     * changes what this bean holds; null and empty arrays are both accepted.
     */
    private RowBean[] reportData;
    
    /**
     * Kept apart from reportData; nothing here adds it to the rows or checks it against
     * totalsLine.
     */
    private RowBean totalRow;
    
    private String totalText;
    
    /**
     * Column visibility and ordering are opaque strings; their format is up to whoever reads them.
     */
    private String columnVisibility;
    
    private String columnOrdering;
    
    /**
     * Raw List, so the element type is not checked and readers must cast each entry themselves.
     */
    private List tableColumns;
    
    private String colourScheme;
    
    private String decorationStyle;
    
    private String reportFileName;
    
    private String timestampString;
    
    // grouping and layout options
    private boolean groupTotalsInFooter = true;
    
    /**
     * The flag defaults differ: groupTotalsInFooter, totalsLine and reportStyleClassic start true,
     * while this one and ignorePagination start false. A bean built without setting them therefore
     * asks for footer group totals, a totals line and the classic style.
     */
    private boolean displaySummaryPageOnly = false;
    
    private boolean totalsLine = true;
    
    /**
     * Typed as Object, so any sub-report value is accepted and readers must know its runtime type.
     */
    private Object subReport;
    
    private boolean reportStyleClassic = true;
    
    private boolean ignorePagination = false;
    
    
	public String getReportFileName() {
		return reportFileName;
	}

	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}

	public String getColourScheme() {
		return colourScheme;
	}

	public void setColourScheme(String colourScheme) {
		this.colourScheme = colourScheme;
	}

	public String getDecorationStyle() {
		return decorationStyle;
	}

	public void setDecorationStyle(String decorationStyle) {
		this.decorationStyle = decorationStyle;
	}

	public String getColumnOrdering() {
		return columnOrdering;
	}

	public void setColumnOrdering(String columnOrdering) {
		this.columnOrdering = columnOrdering;
	}

	public String getColumnVisibility() {
		return columnVisibility;
	}

	public void setColumnVisibility(String columnVisibility) {
		this.columnVisibility = columnVisibility;
	}

	public RowBean[] getReportData() {
		return reportData;
	}

	public void setReportData(RowBean[] reportData) {
		this.reportData = reportData;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportSubHeadingOne() {
		return reportSubHeadingOne;
	}

	public void setReportSubHeadingOne(String reportSubHeadingOne) {
		this.reportSubHeadingOne = reportSubHeadingOne;
	}

	public String getReportSubHeadingTwo() {
		return reportSubHeadingTwo;
	}

	public void setReportSubHeadingTwo(String reportSubHeadingTwo) {
		this.reportSubHeadingTwo = reportSubHeadingTwo;
	}

	public List getTableColumns() {
		return tableColumns;
	}

	public void setTableColumns(List tableColumns) {
		this.tableColumns = tableColumns;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public RowBean getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(RowBean totalRow) {
		this.totalRow = totalRow;
	}

	public String getTotalText() {
		return totalText;
	}

	public void setTotalText(String totalText) {
		this.totalText = totalText;
	}

	public String getTimestampString() {
		return timestampString;
	}

	public void setTimestampString(String timestampString) {
		this.timestampString = timestampString;
	}

	public String getReportSubHeadingThree() {
		return reportSubHeadingThree;
	}

	public void setReportSubHeadingThree(String reportSubHeadingThree) {
		this.reportSubHeadingThree = reportSubHeadingThree;
	}

	public boolean isGroupTotalsInFooter() {
		return groupTotalsInFooter;
	}

	public void setGroupTotalsInFooter(boolean groupTotalsInFooter) {
		this.groupTotalsInFooter = groupTotalsInFooter;
	}

	public Object getSubReport() {
		return subReport;
	}

	public void setSubReport(Object subReport) {
		this.subReport = subReport;
	}

	public boolean isDisplaySummaryPageOnly() {
		return displaySummaryPageOnly;
	}

	public void setDisplaySummaryPageOnly(boolean displaySummaryPageOnly) {
		this.displaySummaryPageOnly = displaySummaryPageOnly;
	}

	public void setReportStyleClassic(boolean reportStyleClassic) {
		this.reportStyleClassic = reportStyleClassic;
	}

	public boolean isReportStyleClassic() {
		return reportStyleClassic;
	}

	public String getPriceFormatPattern() {
		return priceFormatPattern;
	}

	public void setPriceFormatPattern(String priceFormatPattern) {
		this.priceFormatPattern = priceFormatPattern;
	}

	/**
	 * The parameter is named hasTotalsLine, but the bean property given by the
	 * isTotalsLine/setTotalsLine pair is totalsLine.
	 */
	public void setTotalsLine(boolean hasTotalsLine) {
		this.totalsLine = hasTotalsLine;
	}

	public boolean isTotalsLine() {
		return totalsLine;
	}

	public boolean isIgnorePagination() {
		return ignorePagination;
	}

	public void setIgnorePagination(boolean ignorePagination) {
		this.ignorePagination = ignorePagination;
	}     

}
