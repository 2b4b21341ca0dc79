/*
 * Lays out an eight-column table of compliance milestones, with a single header line per column,
 * and forwards cell text and row count to the report data provider. The Status column shows only
 * when the caller sets showStatusColumn. There is no leading blank column, so Entity ID is column
 * 0. Every cell spans one column.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ComplianceMilestonesReportContent extends M2ReportTableContent
{
	public ComplianceMilestonesReportContent(ReportDataProvider dataProvider,boolean showStatusColumn)
	{
		super(dataProvider, true,true);

		// Set up report columns
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		// Single-entry name arrays give one header line, unlike the two-line arrays of most other
		// layouts here; the initial widths sum to 36.
		col.setAlignment(0).setInitialWidth(3).setColumnNameText(new String[]{"Entity ID"}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(8).setColumnNameText(new String[]{"Search Name"}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Executive"}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[]{"Milestone"}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(3).setColumnNameText(new String[]{"Created Date"}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(3).setColumnNameText(new String[]{"Due Date"}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(4).setColumnNameText(new String[]{"Days to Due Date"}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		// When hidden, Status still occupies index 7, so the indexes the provider answers for do
		// not change.
		col.setAlignment(0).setInitialWidth(4).setColumnNameText(new String[]{"Status"}).setFontOverride(true).setVisible(showStatusColumn);
		columns.add(col);

		setReportColumns(columns);
	}

	@Override
	public String getFormattedCellValue(int column)
	{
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
