/*
 * Sets up the layout of an expenses table and answers the renderer's questions about it: how many
 * rows there are, what text each cell holds and how far a cell stretches. The constructor builds
 * eleven columns in display order and passes them to setReportColumns. Row count and cell text
 * come straight from the data provider. getCellColSpan reads the provider's current line depths
 * and completion flag to merge cells on sub-header, subtotal and total lines.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExpensesReportContent extends M2ReportTableContent
{
	public ExpensesReportContent(ReportDataProvider dataProvider, Date fromDate, Date toDate, DateFormat inputDateFormat, boolean showPriceAndValue)
	{
		super(dataProvider, true, true);
		
		List<M2ReportColumn> reportColumns = new ArrayList<M2ReportColumn>();

		M2ReportColumn c = new M2ReportColumn();
		// The blank one-unit columns at indices 0 and 1 are where getCellColSpan starts its merged
		// spans for grouping lines.
		reportColumns.add(c.setAlignment(0).setInitialWidth(1f).setColumnNameText(new String[] {"", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(1f).setColumnNameText(new String[] {"", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(20f).setColumnNameText(new String[] {"Type", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(6f).setColumnNameText(new String[] {"Date", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(12f).setColumnNameText(new String[] {"Account", ""}));
		
		c = new M2ReportColumn();
		// The second header row holds the valuation currency code in parentheses, e.g. "(EUR)".
		reportColumns.add(c.setAlignment(2).setInitialWidth(7f).setColumnNameText(new String[] {"Amount", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setNumericData(true));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(1f).setColumnNameText(new String[] {"", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(31f).setColumnNameText(new String[] {"Notes", ""}));
		
		c = new M2ReportColumn();
		// When showPriceAndValue is false, this column and the next stay in the list and are only
		// marked invisible, so the indices of the columns after them stay the same.
		reportColumns.add(c.setAlignment(2).setInitialWidth(7f).setColumnNameText(new String[] {"Movement", "Amount"}).setFontOverride(true).setNumericData(true).setVisible(showPriceAndValue));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(4f).setColumnNameText(new String[] {"Currency", ""}).setFontOverride(true).setVisible(showPriceAndValue));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(1f).setColumnNameText(new String[] {"", ""}));
		
		setReportColumns(reportColumns);
	}
	
	@Override
	public int getTableHeaderCellColSpan(int rowIndex, int colNumber)
	{
		return 1;
	}

	@Override 
	public int getTotalReportRows()
	{
		return dataProvider.getRowCount();
	}

	@Override
	public String getFormattedCellValue(int colNumber)
	{
		return dataProvider.getFormattedCellValue(colNumber);
	}
	
	public boolean hasPageCompleted()
	{
		return false;
	}

	@Override
	public int getCellColSpan(int currentColumn)
	{
		// Column 0 checks run in a fixed order, so a completed report always gets 1 even if a
		// depth is set. Otherwise a depth-1 sub-header spans every column, a depth-1 subtotal
		// spans 3 (blank, blank, Type) and a depth-1 total spans 5, up to Account.
		if (currentColumn == 0)
		{
			if (dataProvider.isReportCompleted())
			{
				return 1;
			}
			else if (dataProvider.getSubHeaderLineDepth() == 1)
			{
				return getTotalReportColumns();
			}
			else if (dataProvider.getSubTotalLineDepth() == 1)
			{
				return 3;
			}
			else if (dataProvider.getTotalLineDepth() == 1)
			{
				return 5;
			}
		}
		else if (currentColumn == 1)
		{
			// A depth-1 total also spans 5 from here; this is reached when column 0 returned 1,
			// for example once the report is completed.
			if (dataProvider.getTotalLineDepth() == 1)
			{
				return 5;
			}
			else if (dataProvider.getSubTotalLineDepth() == 2)
			{
				return 3;
			}
			else if (dataProvider.getSubHeaderLineDepth() == 2)
			{
				// The span is one less because it starts at column 1. If getTotalReportColumns
				// returns 11, the span is 10 and ends at the last column.
				return getTotalReportColumns() - 1;
			}
		}
		// Detail rows, and any depth not matched above, take a single cell.
		return 1;
	}
}
