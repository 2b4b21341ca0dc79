/*
 * Builds the column layout for an income-received table and passes cell text, row count and column
 * spans to the report framework from the given data provider. The constructor fixes eleven columns
 * in order, so the column index the provider formats must follow that order. Spanning is the only
 * per-row choice made here: total and sub-header rows merge their first cell across three columns,
 * and every other cell stands alone.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class IncomeReceivedStandardIntReportContent extends M2ReportTableContent {

	
	public IncomeReceivedStandardIntReportContent(ReportDataProvider dataProvider) {
		super(dataProvider, true, true);
	
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		
		// Narrow leading column with an empty two-line header; it is the first of the three
		// columns that total and sub-header rows merge.
		columns.add(col.setAlignment(0).setInitialWidth(1f).setColumnNameText(new String[] {"",""}));

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(7f).setColumnNameText(new String[] {"Date",""}));	
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[] {"Account",""}).setFontOverride(true));	
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(18f).setColumnNameText(new String[] {"Asset Name",""}).setFontOverride(true));	
		
		col = new M2ReportColumn();
		// Each money column puts the valuation currency code in brackets on the second header
		// line, so a provider returning GBP gives "Dividends" over "(GBP)".
		columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Dividends", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setNumericData(true));	
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Interest", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setNumericData(true));	
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Other", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setNumericData(true));	

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Expenses", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setNumericData(true));	
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Net Income", "(" + dataProvider.getValuationCcyCode() + ")"}).setFontOverride(true).setNumericData(true));

		col = new M2ReportColumn();
		// Amount and the final narrow column have no currency line, so their second header line is
		// empty.
		columns.add(col.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Amount", ""}).setFontOverride(true).setNumericData(true));
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(3f).setColumnNameText(new String[] {"", ""}).setFontOverride(true).setNumericData(true));
		
		
		// The list order here sets each column's index as seen by getFormattedCellValue and
		// getCellColSpan.
		setReportColumns(columns);
	}
	
	@Override
	public String getFormattedCellValue(int column) {
		// No row index is passed, so which row's value is returned is decided by the data
		// provider.
		return dataProvider.getFormattedCellValue(column);
	}

	@Override	
	public int getTableHeaderCellColSpan(int row, int column) {
		return 1;
	}

	@Override
	public int getCellColSpan(int column) {
		// Total depth is checked before sub-header depth, but both give 3, covering the blank,
		// Date and Account columns; any other column, or a depth of zero on both, gets 1.
		if (column == 0 && dataProvider.getTotalLineDepth() > 0) {
			// Total lines span the first three columns
			return 3;
		} else if (column == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
			// Sub-header lines span the first three columns
			return 3;
		} else {
		return 1;
		}
	}
	
	
	public boolean hasPageCompleted() {
		return false;
	}

	@Override
	public int getTotalReportRows() {
		// The row count is taken as is from the provider, so the table has exactly as many rows as
		// the provider reports.
		return dataProvider.getRowCount();
	}

}
