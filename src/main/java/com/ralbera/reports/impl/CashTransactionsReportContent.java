/*
 * Lays out an eight-column cash transactions table, with the Cash Balance column shown only when
 * the caller asks for it, and forwards cell text and row count to the report data provider. Spans
 * depend on which kind of line the provider is on. A first-level sub-header fills the row from
 * column 0, while totals, sub-totals and second-level sub-headers widen column 1. Each column has
 * a single header line at font size 8.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//Report - Cash Transactions

public class CashTransactionsReportContent extends M2ReportTableContent
{
	public CashTransactionsReportContent(
			ReportDataProvider dataProvider, Date fromDate, Date toDate, DateFormat dateFormat, boolean showCashBalance)
	{
		super(dataProvider, true, true);
		
		// Set up report columns; the Cash Balance column is optional
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(2).setColumnNameText(new String[]{""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Currency"});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(9).setColumnNameText(new String[]{"Date"});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(9).setColumnNameText(new String[]{"Type"});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(32).setColumnNameText(new String[]{"Description"}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(2).setInitialWidth(11).setColumnNameText(new String[]{"Withdrawal"}).setFontOverride(true).setTotal(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(2).setInitialWidth(11).setColumnNameText(new String[]{"Deposit"}).setFontOverride(true).setTotal(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		// The Cash Balance column is added even when hidden, so it keeps index 7 and no earlier
		// index shifts with showCashBalance.
		col.setAlignment(2).setInitialWidth(11).setColumnNameText(new String[]{"Cash Balance"}).setVisible(showCashBalance).setFontOverride(true).setTotal(true).setNumericData(true);
		columns.add(col);

		setReportColumns(columns);
	}

	// Provide the "this header spans n columns" value for this M2ReportTableContent instance
	@Override
	// Not used for this report - always header across 1 column
	public int getTableHeaderCellColSpan(int row, int column)
	{
		return 1;
	}

	@Override
	public int getTotalReportRows()
	{
		return dataProvider.getRowCount();
	}
	
	@Override
	public String getFormattedCellValue(int column)
	{
		return dataProvider.getFormattedCellValue(column);
	}

	public boolean hasPageCompleted()
	{
		// Always returns false; nothing in this class tracks page state.
		return false;
	}

	// Provide the "this table cell spans n columns" value for this M2ReportTableContent instance
	@Override
	public int getCellColSpan(int column)
	{
		if (column == 0)
		{
			// The completed-report test comes first, so column 0 stays a single cell then even if
			// the sub-header depth is still 1.
			if (dataProvider.isReportCompleted())
			{
				return 1;
			}
			else if (dataProvider.getSubHeaderLineDepth() == 1)
			{
				return getTotalReportColumns();
			}
		}
		else if (column == 1)
		{
			if (dataProvider.getTotalLineDepth() == 1)
			{
				// On a total line, column 1 joins Currency, Date and Type (indexes 1 to 3).
				// Because this test comes before the sub-total test, a line with both depths set
				// spans 3, not 2.
				return 3;
			}
			else if (dataProvider.getSubTotalLineDepth() > 0)
			{
				// Any sub-total depth, or a second-level sub-header below, joins Currency and Date
				// into one two-column cell.
				return 2;
			}
			else if (dataProvider.getSubHeaderLineDepth() == 2)
			{
				return 2;
			}
		}

		return 1;
	}
	
	@Override
	public float getTableHeaderFontOverride()
	{
		return 8;
	}
}
