/*
 * Defines a plain five-column summary table of short name, name, Last Rec Date and status after a
 * narrow blank column, passing row count and cell text straight through from the data provider.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class SMASummaryReportContent extends M2ReportTableContent {

	public SMASummaryReportContent(ReportDataProvider dataProvider) {
		
		super(dataProvider, false, true);
		
		List<M2ReportColumn> columns = new ArrayList<>();

		M2ReportColumn col = new M2ReportColumn();
		// Each column has a single header line, unlike the three-line headers used by
		// setColumnNameText with three arguments.
		columns.add(col.setAlignment(0).setInitialWidth(1).setColumnNameText(""));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(6).setColumnNameText("Short Name"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(10).setColumnNameText("Name"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(6).setColumnNameText("Last Rec Date"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(10).setColumnNameText("Status"));		
				
		setReportColumns(columns);		
	}

	@Override
	public int getTableHeaderCellColSpan(int row, int column) {
		// Neither header nor body cells merge in this table; both span methods return 1 for every
		// cell.
		return 1;
	}
	
	@Override
	public int getTotalReportRows() {
		return dataProvider.getRowCount();
	}
	
	@Override
	public String getFormattedCellValue(int column) {
		return dataProvider.getFormattedCellValue(column);
	}
	
	@Override
	public int getCellColSpan(int column) {
		return 1;
	}
}
