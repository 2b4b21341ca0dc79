package com.ralbera.reports.iface;

/** This interface supplies the data for a report.
 * The class will require implementation to provide additional methods depending
 * on the structure of the data presented.
 */
public interface ReportDataProvider
{
	/**
	 * Retrieves the specified column value for the current row.
	 */
	public String getFormattedCellValue(int column);
	
	/**
	 * Returns the number of rows to be added to the report.
	 * @return the number of rows to be added to the report.  These are rows that appear as sub headers.
	 */
	public int getSubHeaderLineDepth();
	
	/**
	 * Returns the number of rows to be added to the sub total table section of the report.
	 * @return the number of rows to be added to the sub total table section of the report.
	 */
	public int getSubTotalLineDepth();	
	
	/**
	 * Returns the number of rows to be added to the report.
	 * @return the number of rows to be added to the report.  These are rows that appear as the final totals at the end of the report.
	 */
	public int getTotalLineDepth();

	/**
	 * Returns the number of rows available for the data provider.
	 *
	 * @return <code>int</code> the number of rows that are available as a result of this data provider search.
	 */
	public int getRowCount();

	/**
	 * Performs a search for this data provider.
	 *
	 * @exception java.lang.Exception thrown when an exception occurs while performing this search.
	 */
	public void search() throws Exception;


	/**
	 * Tells the caller that the report is completed.
	 *
	 */
	public boolean isReportCompleted();

	/**
	 * Should be invoked when the report has been completed.
	 * This allows perhaps a resource to be closed.
	 */
	public void finishContent();

	/**
	 * Returns true if and only the previous requested column value was the last column for the row.
	 */
	public boolean isEndOfLine();

	/**
	 * Sets whether the previous requested column value was the last column for the row.
	 */
	public void setEndOfLine(boolean newPage);
	
	/**
	 * Receives the index, within the full column list, of the last visible column, including when
	 * some columns are hidden. It is 0 when no column is visible.
	 */
	public void setFinalColumnIndex(int column);
	
	/**
	 * Returns the valuation currency code.
	 */
	public String getValuationCcyCode();
	
	/**
	 * The implementing class determines the sub-header text if any exists.
	 */
	public String getPageSubHeaderText(int row, int column);
	
	/**
	 * Whether this report is for M2 devs.
	 * @return true if for M2 devs.
	 */
	public boolean isM2SupportUser();
	
	/**
	 * Return true if you think that a new page must be forced, otherwise false.
	 */
	public boolean forcePageBreak();

	/**
	 * Returns whether the current line is drawn struck through.
	 */
	public boolean strikeThroughLine();
    
    /**
     * When we're doing odd stuff with graphs and layout which is contingent
     * on output type.
     * @param outputType
     */
    public boolean skipRowIfInvisibleForOutputType(M2Report.M2ReportOutputType outputType, int row);
    
    /**
     * @param numberOfGroupings the number of implicit groupings to adjust for
     */
    public void adjustForImplicitGroupings(int numberOfGroupings);
}
