/*
 * Lays out a thirteen-column table of holdings with asset, maturity or expiry, client, agent bank,
 * account, quantity, currency and net cost columns. The suppressClientName flag hides the Search
 * Name and Name columns without removing them from the list. Cell text and row count come from the
 * data provider; sub-header rows merge their first cell across three columns, and the table header
 * font is fixed at size 8.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class MaturedExpiredHoldingsReportContent extends M2ReportTableContent {

	public MaturedExpiredHoldingsReportContent(ReportDataProvider dataProvider, boolean suppressClientName) {
		super(dataProvider, true, true);
	
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		
		
		// Narrow leading column with an empty header; it is the first of the three columns a
		// sub-header row merges.
		columns.add(col.setAlignment(0).setInitialWidth(1f).setColumnNameText(new String[] {"",""}));

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(7f).setColumnNameText(new String[] {"Asset Code",""}));	
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(12f).setColumnNameText(new String[] {"Asset Name",""}));	
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[] {"Maturity/Expity",""}).setFontOverride(true).setNumericData(true));	
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(6f).setColumnNameText(new String[] {"Type",""}).setFontOverride(true).setNumericData(true));	
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(6f).setColumnNameText(new String[] {"Client ID",""}).setFontOverride(true).setNumericData(true));	

		col = new M2ReportColumn();
		// When suppressClientName is true this column and Name are marked not visible but stay in
		// the list, so the column indices the provider formats do not shift.
		columns.add(col.setAlignment(0).setInitialWidth(10f).setColumnNameText(new String[] {"Search Name",""}).setFontOverride(true).setNumericData(true).setVisible(!suppressClientName));	

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(12f).setColumnNameText(new String[] {"Name",""}).setFontOverride(true).setNumericData(true).setVisible(!suppressClientName));	

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(6f).setColumnNameText(new String[] {"Agent Bank",""}).setFontOverride(true).setNumericData(true));	

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(7f).setColumnNameText(new String[] {"Account",""}).setFontOverride(true).setNumericData(true));	

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(6f).setColumnNameText(new String[] {"Quantity/FV",""}).setFontOverride(true).setNumericData(true));

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(4f).setColumnNameText(new String[] {"CCY",""}).setFontOverride(true).setNumericData(true));

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(7f).setColumnNameText(new String[] {"Net Cost",""}).setFontOverride(true).setNumericData(true));
		
		// The list order here sets each column's index as seen by getFormattedCellValue and
		// getCellColSpan.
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
		// Only sub-header rows merge, covering the blank, Asset Code and Asset Name columns: a
		// depth of 1 gives 3 for column 0, while a depth of 0 gives 1 for every column.
		if (column == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
			// Sub-header lines span the first three columns
			return 3;
		} else {
		return 1;
		}
	}
	
		@Override
	public int getTotalReportRows() {
		// The row count is taken as is from the provider.
		return dataProvider.getRowCount();
	}

	   @Override
	    public float getTableHeaderFontOverride()
	    {
	        // A fixed table header font size of 8 is returned for this report, whatever the rows
	        // hold.
	        return 8f;
	    }

}
