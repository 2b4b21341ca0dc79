/*
 * Lays out a ten-column contributions and withdrawals table, taking cell text and row count from
 * the report data provider. The second Amount column is labelled with the provider's valuation
 * currency code. Two narrow blank leading columns let getCellColSpan merge cells from column 0 or
 * from column 1, according to the sub-header, sub-total or total depth the provider reports.
 * Headers have two lines at font size 8.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Report - Contributions Withdrawal Activity

public class ContributionsWithdrawalsReportContent extends M2ReportTableContent
{
	public ContributionsWithdrawalsReportContent(ReportDataProvider dataProvider, Date fromDate, Date toDate, DateFormat dateFormat)
	{
		super(dataProvider, true,true);
		
		// Set up report columns inclusive of dynamic column names reflecting the valuation CCY on the Total col
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(2).setColumnNameText(new String[]{"", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(2).setColumnNameText(new String[]{"", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(9).setColumnNameText(new String[]{"Type", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(8).setColumnNameText(new String[]{"Date", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(10).setColumnNameText(new String[]{"Account", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(4).setColumnNameText(new String[]{"Currency", ""}).setFontOverride(true).setTotal(false);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(2).setInitialWidth(10).setColumnNameText(new String[]{"Amount", ""}).setFontOverride(true).setTotal(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(2).setInitialWidth(10).setColumnNameText(new String[]{"Amount", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setTotal(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(10).setColumnNameText(new String[]{"", ""}).setFixedWidth(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(30).setColumnNameText(new String[]{"Notes", ""});
		columns.add(col);

		setReportColumns(columns);
	}

	@Override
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
		return false;
	}

	// Provide the "this table cell spans n columns" value for this M2ReportTableContent instance
	@Override
	public int getCellColSpan(int column)
	{
		if (column == 0)
		{
			// A completed report takes priority over every depth check and leaves column 0 a
			// single cell.
			if (dataProvider.isReportCompleted())
			{
				return 1;
			}
			else if (dataProvider.getSubHeaderLineDepth() == 1)
			{
				// A first-level sub-header fills the whole row, starting at column 0.
				return getTotalReportColumns();
			}
			else if (dataProvider.getSubTotalLineDepth() == 1)
			{
				// First-level sub-totals and totals join columns 0 to 2: the two blank columns and
				// Type.
				return 3;
			}
			else if (dataProvider.getTotalLineDepth() == 1)
			{
				return 3;
			}
		}
		else if (column == 1)
		{
			if (dataProvider.getTotalLineDepth() == 1)
			{
				return 3;
			}
			else if (dataProvider.getSubTotalLineDepth() == 2)
			{
				// A second-level sub-total starts one column in and joins columns 1 to 3, leaving
				// column 0 as its own cell.
				return 3;
			}
			else if (dataProvider.getSubHeaderLineDepth() == 2)
			{
				// A second-level sub-header runs from column 1 to the last column, so with 10
				// total columns the span is 10 - 1 = 9.
				return getTotalReportColumns() - 1;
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
