/*
 * Defines a twelve-column cash movements table and passes every cell value and the row count
 * straight to the report data provider. The constructor builds the columns once and registers them
 * with setReportColumns. It reads the valuation currency code from the provider to label the Cash
 * In and Cash Out columns. Only total lines widen a cell, and there Client ID and Search Name
 * merge into one.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class CashMovementsReportContent extends M2ReportTableContent
{
	public CashMovementsReportContent(ReportDataProvider dataProvider)
	{
		// The two fixed true flags go to the base table content, and the other methods here read
		// the inherited dataProvider field.
		super(dataProvider, true, true);

		// Set up report columns inclusive of dynamic column names reflecting the valuation CCY on the Total columns
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		// Column 0 is an unlabelled lead column of width 1. The order of these additions fixes
		// every column index that getFormattedCellValue and getCellColSpan receive, so the
		// provider's cell values follow this same order.
		col.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[]{"", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[]{"Client ID", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(12).setColumnNameText(new String[]{"Search Name", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Date", ""}).setFontOverride(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(3).setColumnNameText(new String[]{"Type", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(16).setColumnNameText(new String[]{"Movement Description", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[]{"Account", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(3).setColumnNameText(new String[]{"Currency", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[]{"Amount", ""}).setFontOverride(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(2).setInitialWidth(3).setColumnNameText(new String[]{"Exch", "Rate"}).setFontOverride(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		// The currency label is built here, once, so a valuation code of EUR gives the header line
		// (EUR). Changing the provider's currency later does not relabel the column.
		col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[]{"Cash In", "(" + dataProvider.getValuationCcyCode() + ")"}).setTotal(true).setFontOverride(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[]{"Cash Out", "(" + dataProvider.getValuationCcyCode() + ")"}).setTotal(true).setFontOverride(true).setNumericData(true);
		columns.add(col);

		setReportColumns(columns);
	}

	@Override
	public String getFormattedCellValue(int column)
	{
		// Only a column index is passed, so the provider must already be on the row being drawn,
		// and this class adds no formatting of its own.
		return dataProvider.getFormattedCellValue(column);
	}

	// Provide the "this header spans n columns" value for this M2ReportTableContent instance
	@Override
	// Not used for this report - always header across 1 column
	public int getTableHeaderCellColSpan(int row, int column)
	{
		return 1;
	}

	// Provide the "this table cell spans n columns" value for this M2ReportTableContent instance
	@Override
	public int getCellColSpan(int column)
	{
		// Handle single column column spans first
		if (column == 1 && dataProvider.getTotalLineDepth() > 0) return 2;

		// Every cell spans one column except column 1 on a total line, where the span of 2 joins
		// Client ID (index 1) and Search Name (index 2).
		return 1;
	}

	@Override
	public int getTotalReportRows()
	{
		return dataProvider.getRowCount();
	}
}
