/*
 * Lays out a seven-column table of compliance log events and forwards cell text and row count to
 * the report data provider. Headers have two lines, and the second line is always empty. No line
 * type changes the layout: every header and body cell spans one column, so the provider's
 * sub-header and total depths are never consulted.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ComplianceLogEventsReportContent extends M2ReportTableContent
{
	public ComplianceLogEventsReportContent(ReportDataProvider dataProvider)
	{
		super(dataProvider, true, true);

		// Set up report columns
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		// Column 0 has no title and width 1. Event Notes, at width 20, takes the largest share of
		// initial widths that sum to 45.
		col.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[]{"", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(3).setColumnNameText(new String[]{"Portfolio ID", ""}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(7).setColumnNameText(new String[]{"Portfolio Search Name", ""}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Advisor Name", ""}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(3).setColumnNameText(new String[]{"Event Date", ""}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[]{"Event Type", ""}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(20).setColumnNameText(new String[]{"Event Notes", ""}).setFontOverride(true);
		columns.add(col);

		setReportColumns(columns);
	}

	@Override
	public String getFormattedCellValue(int column)
	{
		// Only a column index is passed, so the provider must already be on the row being drawn.
		return dataProvider.getFormattedCellValue(column);
	}

	// Provide the "this header spans n columns" value for this M2ReportTableContent instance
	@Override
	// Not used for this report - always header across 1 column
	public int getTableHeaderCellColSpan(int row, int column)
	{
		return 1;
	}

	@Override
	public int getCellColSpan(int column)
	{
		return 1; // Note, no sub-headers, totals, etc.
	}

	@Override
	public int getTotalReportRows()
	{
		return dataProvider.getRowCount();
	}
}
