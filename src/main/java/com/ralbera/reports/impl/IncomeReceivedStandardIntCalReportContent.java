/*
 * Lays out an eleven-column income table with no Symbol column, so Date comes directly after the
 * blank lead column. The five currency amount headings include the valuation currency code,
 * fetched from the ReportDataProvider at construction. The row count and cell text are forwarded
 * to the same provider.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class IncomeReceivedStandardIntCalReportContent extends M2ReportTableContent {

	
	public IncomeReceivedStandardIntCalReportContent(ReportDataProvider dataProvider){
		super(dataProvider,true,true);

		// Every heading has two lines. The currency code is read separately for each of the five
		// amount columns, so a provider returning "EUR" yields "(EUR)" under each of them.
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(1f).
				setColumnNameText(new String[] {"",""}));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(7f).
				setColumnNameText(new String[] {"Date",""}));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(18f).
				setColumnNameText(new String[] {"Asset Name", ""}).
				setFontOverride(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Account",""}).
				setFontOverride(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Dividends",
						"(" + dataProvider.getValuationCcyCode() + ")"}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Interest",
						"(" + dataProvider.getValuationCcyCode() + ")"}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Other",
						"(" + dataProvider.getValuationCcyCode() +")"}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Expenses",
						"(" + dataProvider.getValuationCcyCode() + ")"}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Net Income",
						"(" + dataProvider.getValuationCcyCode() + ")"}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		// Amount and the trailing narrow column have no currency suffix and keep an empty second
		// header line.
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Amount", ""}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(3f).
				setColumnNameText(new String[] {"", ""}).
				setFontOverride(true).setNumericData(true));
		setReportColumns(columns);
	}

	@Override
	public String getFormattedCellValue(int column) {
		return dataProvider.getFormattedCellValue(column);		
	}

	@Override
	public int getTableHeaderCellColSpan(int row, int column) {
		return 1;
	}

	@Override
	public int getCellColSpan(int column) {
		// Total rows take precedence over sub-header rows. A total row's first cell spans 3,
		// covering the blank column, Date and Asset Name, so Account starts the next cell.
		// Sub-header rows span the getTotalReportColumns count.
		if(column == 0 && dataProvider.getTotalLineDepth() > 0) {
			return 3;
		}
		else if(column == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
			return getTotalReportColumns();
		}
		else
			return 1;
	}

	@Override
	public int getTotalReportRows() {
		return dataProvider.getRowCount();
	}

}
