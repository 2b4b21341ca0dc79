/*
 * Lays out a twelve-column client listing with three-line column headers and small fonts, taking
 * cell text and row count from the report data provider. The caller chooses the orientation flag
 * passed to the base class and whether the External ID column shows. The First Transaction Date
 * column is always hidden. On either level of sub-header line, the cell in column 0 widens to
 * cover the first three columns, and all other cells span one.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class ClientGroupingReportContent extends M2ReportTableContent
{
	public ClientGroupingReportContent(ReportDataProvider dataProvider, boolean isLandscape, boolean showExternalId)
	{
		// Unlike the other layouts here, which pass true, this layout takes the orientation flag
		// from the caller.
		super(dataProvider, isLandscape, true);
		
		// Set up report columns
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		// Every name array has three entries, one per header line; shorter titles are padded with
		// empty strings so each column supplies all three lines.
		col.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[]{"", "", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(4).setColumnNameText(new String[]{"Client ID", "", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(18).setColumnNameText(new String[]{"Client Name", "", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(8).setColumnNameText(new String[]{"External ID", "", ""}).setVisible(showExternalId);
		columns.add(col);	
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(11).setColumnNameText(new String[]{"Advisor Name", "", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(4).setColumnNameText(new String[]{"Status", "", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Create Date", "", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(19).setColumnNameText(new String[]{"Email", "", ""});
		columns.add(col);
		// Hidden column
		col = new M2ReportColumn();
		// The column is hidden but stays in the list, so the compliance columns after it keep
		// indexes 9 and 10.
		col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"First", "Transaction", "Date"}).setVisible(false);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(10).setColumnNameText(new String[]{"Current", "Compliance", "Class"});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(10).setColumnNameText(new String[]{"Previous", "Compliance", "Class"});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(5).setColumnNameText(new String[]{"Last Change", "Date", ""});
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

	// Provide the "this table cell spans n columns" value for this M2ReportTableContent instance
	@Override
	public int getCellColSpan(int column)
	{
		// First level sub-header - the first cell spans three columns
		if (dataProvider.getSubHeaderLineDepth() == 1 && column == 0)
		{
			// Depth 1 and depth 2 give the same result: column 0 spans 3, covering itself, Client
			// ID and Client Name.
			return 3;
		}
		// Second level sub-header - the first cell spans three columns
		else if (dataProvider.getSubHeaderLineDepth() == 2 && column == 0)
		{
			return 3;
		}
		// General case
		return 1;
	}

	@Override
	public int getTotalReportRows()
	{
		return dataProvider.getRowCount();
	}

	@Override
	public float getTableHeaderFontOverride()
	{
		// Headers use size 6 and the body uses size 5, both below the size 8 that the other
		// header-font overrides here return.
		return 6;
	}

	@Override
	public float getTableBodyFontOverride()
	{
		return 5;
	}
}
