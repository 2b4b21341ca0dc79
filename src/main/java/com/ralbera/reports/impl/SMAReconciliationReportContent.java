/*
 * Lays out a five-column reconciliation table of portfolio id, account, currency and quantity
 * after a narrow blank column. Row count and cell text come straight from the data provider.
 * Quantity cells of rows whose indexes the caller lists are drawn red, and all other text is
 * black.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2Colour;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class SMAReconciliationReportContent extends M2ReportTableContent {

	private M2Colour  redFont = new M2Colour(0XFF, 0X00, 0X00);
	private M2Colour blackFont = new M2Colour(0X00, 0X00, 0X00);
	/**
	 * Row indexes whose quantity is flagged; held by reference, so later changes by the caller are
	 * seen on each colour lookup.
	 */
	private final List<Integer> rowsToMarkRed;
	
	public SMAReconciliationReportContent(ReportDataProvider dataProvider, List<Integer> rowsToMarkRed) {

		super(dataProvider, false, true);
		this.rowsToMarkRed = rowsToMarkRed;
		List<M2ReportColumn> columns =  new ArrayList<>();		
		M2ReportColumn col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(1).setColumnNameText(""));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(8).setColumnNameText("M2 Portfolio Id"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(12).setColumnNameText("Account"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(6).setColumnNameText("Currency"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(9.5f).setColumnNameText("Quantity"));

		setReportColumns(columns);		
	}

	@Override
	public int getTableHeaderCellColSpan(int row, int column) {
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

	// list does not complete over page
	public boolean hasPageCompleted() {
		return false;
	}
	
	@Override
	public int getCellColSpan(int column) {
		if (column == 0) {
			if (dataProvider.getSubHeaderLineDepth() == 1) {
				// A depth-one sub-header merges columns 0 to 2, leaving currency and quantity as
				// separate cells.
				return 3;
			} 
		}
		return 1;
	}
	
	@Override
    public M2Colour getTableBodyFontBackgroundColor(int row, int column){

        // Only column 4, Quantity, can turn red, and only for listed rows.
        if (column == 4
                && rowsToMarkRed.contains(row)) {
            return redFont;
        }
        return blackFont;
    }

}
