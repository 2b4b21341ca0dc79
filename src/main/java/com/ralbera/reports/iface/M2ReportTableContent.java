package com.ralbera.reports.iface;

import java.util.Iterator;
import java.util.List;

/** This object represents an M2ReportContent object which is a Table.
*/
public abstract class M2ReportTableContent implements M2ReportContent {
	/**
	 * Defaults to landscape but is always overwritten by the constructor.
	 */
	private boolean isLandscape = true;
	// Whether a new page is required between this content item and the next content item.
	private boolean requiresFollowingNewPage;
	protected final ReportDataProvider dataProvider;
	/**
	 * This is the full column list, including hidden columns. Column indexes taken by the methods
	 * below refer to this list, not to columnWidths.
	 */
	protected List<M2ReportColumn> reportColumns;
	/**
	 * Holds one width per visible column only, in list order, so its indexes differ from
	 * reportColumns once a column is hidden.
	 */
	private float[] columnWidths;

	public M2ReportTableContent(ReportDataProvider dataProvider, boolean landscape, boolean newPage)
	{
		super();
		this.dataProvider = dataProvider;
		isLandscape = landscape;
		requiresFollowingNewPage = newPage;
	}

	/**
	 * This method is invoked before the report is generated and supplied with column definitions.
	 * The M2ReportTableContent object implementing this method should store these set of columns.
	 * It would need to know which columns should be included and what order they should be in.
	 * @param columns the set of columns to be included for this table and their order.
	 */
	public void setReportColumns(List<M2ReportColumn> columns)
	{	reportColumns = columns;

		// The first pass counts visible columns to size the array and records the last visible
		// column. That index is in the full list. If no column is visible, it stays 0 and the
		// array is empty.
		int count = 0;
		int finalVisibleColumn = 0;
		for (int i = 0; i < columns.size(); i++) {
			M2ReportColumn m2ReportColumn = columns.get(i);
			if (m2ReportColumn.isVisible()) {
				count++;
				finalVisibleColumn = i;
			}
		}
		columnWidths = new float[count];

		int index = 0;
		for (Iterator<M2ReportColumn> iter = columns.iterator(); iter.hasNext();) {
			M2ReportColumn m2ReportColumn = iter.next();
			if (m2ReportColumn.isVisible()) {
				columnWidths[index++] = m2ReportColumn.getInitialWidth();
			}
		}
		// Passes the full-list index of the last visible column, so the provider can tell when a
		// row ends.
		dataProvider.setFinalColumnIndex(finalVisibleColumn);
	}

	/**
	 * Returns the total number of columns that will be in the report.  This total is defined by the column definitions.
	 * @return int number of columns for the report table.
	 */
	public final int getTotalReportColumns()
	{
		return reportColumns.size();
	}

	/**
	 * Returns the alignment of the specified column for the report.
	 * The column where the indexing starts at 0 and is defined by the getTotalReportColumns method.
	 * @param column column for the alignment we must get
	 * @return the alignment of the column
	 */
	public final int getCellAlignment(int column)
	{
		return reportColumns.get(column).getAlignment();
	}

	/**
	 * Returns the number of table header rows, taken from the first column.
	 * @return the number of header rows.
	 */
	public final int getTableHeaderRowCount()
	{
		// Assumes every column has the same number of header rows as column 0. An empty column
		// list throws here.
		return reportColumns.get(0).getColumnNameText().length;
	}

	/**
	 * Returns the table header text for the given header row and column.
	 */
	public final String getTableHeaderColumnName(int row, int column)
	{
		// The row must be below the length of that column's header array, or the array access
		// throws.
		return reportColumns.get(column).getColumnNameText()[row];
	}

	/**
	 * Returns the widths of the visible columns defined for this table.
	 * @return float[] with widths for each column.
	 */
	public final float[] getColumnWidths()
	{
		return columnWidths;
	}

	/**
	 * Returns true if and only if the passed column in the report defined definition
	 * is to be displayed on the report.
	 */
	public final boolean isColumnVisible(int column)
	{
		return reportColumns.get(column).isVisible();
	}

	/**
	 * Allows the override of report settings for particular content.
	 * @param report
	 */
	public void setReportOverrides(M2Report report)
	{}

	/**
	 * Performs the opposite of setReportOverrides.
	 * @param report
	 */
	public void clearReportOverrides(M2Report report)
	{}

	/**
	 * Returns an override font for use with header table font.
	 *
	 * @return the override font for use with header table font or 0 for no override font.
	 */
	public float getTableHeaderFontOverride()
	{
		return 0;
	}

	/**
	 * Returns an override font for use with body table font.
	 *
	 * @return the override font for use with body table font or 0 for no override font.
	 */
	public float getTableBodyFontOverride()
	{
		return 0;
	}

	/**
	 * Determines the background color that may have been set for a particular body cell.
	 * Null will be returned if no background color is required and no action will be taken.
	 * @return M2Colour the color of the background, null if no background color is to take place.
	 */
	public M2Colour getTableBodyFontBackgroundColor(int row, int column)
	{ return null; }

	/**
	 * Determines the background color that may have been set for a particular header cell.
	 * Null will be returned if no background color is required and no action will be taken.
	 * @return M2Colour the color of the background, null if no background color is to take place.
	 */
	public M2Colour getTableHeaderFontBackgroundColor(int row, int column)
	{ return null; }

	/**
	 * Returns the notes that can be attached to the end of the report.
	 * This allows the report to contain some extra information.
	 * @return List<String>
	 */
	public List<String> getReportNotes()
	{
		return null;
	}

	/**
	 * Updates the column widths from report defined column widths to
	 * total table width fit-to-page column widths.
	 */
	public void updateColumnWidth(float totalTableWidth)
	{
		float initialWidthNotFixed  = 0;	// The original size of the columns which are not fixed.
		float initialWidthFixed = 0; 		// The original size of the columns which are fixed.
		for (int i = 0; i < reportColumns.size(); i++)
		{
			if (isColumnVisible(i))
			{
				if (reportColumns.get(i).isFixedWidth())
				{
					float width = reportColumns.get(i).getInitialWidth();
						initialWidthFixed += width;
				}
				else
				{
					float width = reportColumns.get(i).getInitialWidth();
					initialWidthNotFixed  += width;
				}
			}
		}

		// This will only be necessary if there are columns which are not fixed width.
		// We simply take away all of the fixed width columns and work out a ratio for
		// the total of the remaining columns.
		float ratio = ((totalTableWidth) - (initialWidthFixed)) / (initialWidthNotFixed);
		int index = 0;
		for (Iterator<M2ReportColumn> iter = reportColumns.iterator(); iter.hasNext();) {
			M2ReportColumn m2ReportColumn = iter.next();
			if (m2ReportColumn.isVisible()) {
				if (!m2ReportColumn.isFixedWidth()) {
					columnWidths[index++] = m2ReportColumn.getInitialWidth() * ratio;
				} else {
					// The index is still advanced so that it stays aligned with visible positions.
					index++;
				}
			}
		}

	}

	public abstract String getFormattedCellValue(int row);

	public abstract int getTableHeaderCellColSpan(int row, int column);

	public abstract int getCellColSpan(int row);

	public abstract int getTotalReportRows();

	/**
	 * Returns the m2reportColumn at the specified index.
	 * @param index
	 * @return m2ReportColumn
	 */
	public final M2ReportColumn getReportColumn(int index) {
		return reportColumns.get(index);
	}

	/**
	 * @return ReportDataProvider to the caller.
	 */
	public final ReportDataProvider getDataProvider() {
		return dataProvider;
	}

	/**
	 * @return boolean
	 */
	public boolean requiresFollowingNewPage() {
		return requiresFollowingNewPage;
	}

	/**
	 * @param b
	 */
	public void setRequiresFollowingNewPage(boolean b) {
		requiresFollowingNewPage = b;
	}

    public boolean isRowSubHeader() {
        return false;
    }

	/**
	 * @param numberOfGroupings
	 */
	public void adjustForImplicitGroupings(int numberOfGroupings) {
		// does nothing by default, you need to override this if you want to affect this.
	}
}
