/*
 * Builds a thirteen-column holdings table with market and income groups but no cost or gain/loss
 * columns, and supplies its header spans, row spans and footnotes. The constructor fixes the
 * column order once, and the span methods depend on those indices. The row count and cell text
 * come straight from the data provider. The class keeps no currency or date state, so its
 * footnotes are fixed text.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class CurrencyTypeNoCostsIncomeAUReportContent extends M2ReportTableContent {
	
	public CurrencyTypeNoCostsIncomeAUReportContent(ReportDataProvider newDataProvider, boolean multipleClients) {
		super(newDataProvider, true, true);

		// List position is the column index that the span methods test, so reordering columns
		// means updating those index checks.
		List<M2ReportColumn> lReportColumns = new ArrayList<M2ReportColumn>();

		// Index 0 is a one-unit spacer that getCellColSpan widens on sub-header and total lines.
		M2ReportColumn reportColumn = new M2ReportColumn();
		lReportColumns.add(reportColumn.setAlignment(0)
				.setInitialWidth(1f).setColumnNameText(new String[] { "", "" }));

		reportColumn = new M2ReportColumn();
		lReportColumns.add(reportColumn.setAlignment(0)
				.setInitialWidth(8f).setColumnNameText(new String[] { "Asset", "Code" }));

		reportColumn = new M2ReportColumn();
		lReportColumns.add(reportColumn.setAlignment(0)
				.setInitialWidth(30f).setColumnNameText(new String[] { "", "Asset Description" }));

		reportColumn = new M2ReportColumn();
		lReportColumns.add(reportColumn.setAlignment(0)
				.setInitialWidth(8f).setColumnNameText(new String[] { "", "Account" }));

		reportColumn = new M2ReportColumn();
		// The column is added even when hidden, so the later indices 5 to 12 do not move with the
		// multipleClients flag.
		lReportColumns.add(reportColumn
				.setAlignment(0).setInitialWidth(8f)
				.setColumnNameText(new String[] { "", "Client" })
				.setVisible(multipleClients));

		reportColumn = new M2ReportColumn();
		lReportColumns.add(reportColumn.setAlignment(2)
				.setInitialWidth(9f).setColumnNameText(new String[] { "", "Quantity" })
				.setFontOverride(true).setNumericData(true));

		reportColumn = new M2ReportColumn();
		// Each hyphen becomes an em dash. The caption goes in the first header string of index 6,
		// where the two-column Market span starts.
		String tempString = "------ Market ------";
		tempString = tempString.replaceAll("-", "\u2014");
		lReportColumns.add(reportColumn.setAlignment(2)
				.setInitialWidth(8f).setColumnNameText(new String[] { tempString, "Price" })
				.setFontOverride(true).setNumericData(true));

		reportColumn = new M2ReportColumn();
		lReportColumns.add(reportColumn
				.setAlignment(2).setInitialWidth(10f)
				.setColumnNameText(new String[] { "", "Value" }).setFontOverride(true)
				.setNumericData(true));

		reportColumn = new M2ReportColumn();
		lReportColumns.add(reportColumn
				.setAlignment(2).setInitialWidth(5f)
				.setColumnNameText(new String[] { "Portfolio", "%" }).setFontOverride(true)
				.setNumericData(true));

		reportColumn = new M2ReportColumn();
		// Caption for index 9, the start of the four-column header span over rate, spacer, annual
		// value and yield.
		tempString = "Income (last 12 mths published)";
		tempString = tempString.replaceAll("-", "\u2014");
		lReportColumns
				.add(reportColumn.setAlignment(2)
						.setInitialWidth(6f)
						.setColumnNameText(new String[] { tempString, "rate pa" })
						.setFontOverride(true).setNumericData(true));

		// Index 10 is a spacer inside the income group, covered by the income caption's span.
		reportColumn = new M2ReportColumn();
		lReportColumns
				.add(reportColumn.setAlignment(2)
						.setInitialWidth(1f).setColumnNameText(new String[] { "", "" }));

		reportColumn = new M2ReportColumn();
		lReportColumns
				.add(reportColumn.setAlignment(2)
						.setInitialWidth(6f)
						.setColumnNameText(new String[] { "", "Annual Value" })
						.setFontOverride(true).setNumericData(true));

		reportColumn = new M2ReportColumn();
		lReportColumns.add(reportColumn
				.setAlignment(2).setInitialWidth(4f)
				.setColumnNameText(new String[] { "", "Yield %" }).setFontOverride(true)
				.setNumericData(true));

		this.setReportColumns(lReportColumns);
	}

	/**
	 * Row 0 spans: Market over 6-7, Income over 9-12. Portfolio % at 8 keeps its own header.
	 */
	public int getTableHeaderCellColSpan(int row, int col) {
		// Both ends of a group report its width: col 6 or 7 gives 2, and col 9 or 12 gives 4. Cols
		// 10 and 11, any other column and any lower header row give 1.
		if (row == 0) {
			if ((col == 6) || (col == 7))
				return 2;
			if ((col == 9) || (col == 12))
				return 4;
		}

		return 1;
	}

	public int getTotalReportRows() {
		return dataProvider.getRowCount();
	}

	public String getFormattedCellValue(int col) {
		return dataProvider.getFormattedCellValue(col);
	}

	public boolean hasPageCompleted() {
		return false;
	}

	public int getCellColSpan(int col) {
		// When the provider is on a sub-header, subtotal or total line, column 0 spans indices 0
		// to 3.
		if (col == 0) {
			if (dataProvider.getSubHeaderLineDepth() > 0 || dataProvider.getSubTotalLineDepth() > 0
					|| dataProvider.getTotalLineDepth() > 0)
				return 4;
		}
		return 1;
	}

	public float getTableHeaderFontOverride() {
		return 8.0f;
	}

	public List<String> getReportNotes() {
		StringBuilder sb1 = new StringBuilder();

		sb1.append(
				"a - Income data (Dividend and Interest etc) either does not apply or is not currently available for this asset and is not reflected in any of the totals.");

		// Only the general income note and note a are returned. There is no currency-conversion
		// note.
		List<String> notesList = new ArrayList<String>();
		notesList.add(
				"The income Annual Value is the gross amount you would have earned (pre-tax) had you held the asset for the last rolling 12 months. Australian dividend information is sourced by Paritech.");
		notesList.add(sb1.toString());
		return notesList;
	}
}
