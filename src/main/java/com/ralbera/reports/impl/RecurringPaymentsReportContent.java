/*
 * Defines a seventeen-column recurring payments listing with schedule dates, payment count,
 * client, status, type, details, source account, amount, recipient and authorising executive. The
 * orientation flag is passed through to the base table. Row count and cell text are taken straight
 * from the data provider, and the only merged cells are on depth-one sub-header rows. Header and
 * body fonts are fixed at 6 and 5.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class RecurringPaymentsReportContent extends M2ReportTableContent {
	
	public RecurringPaymentsReportContent(ReportDataProvider dataProvider, boolean isLandscape, boolean showCompany) {
		
		super(dataProvider, isLandscape, true);
		
		List<M2ReportColumn> columns = new ArrayList<>();

		M2ReportColumn col = new M2ReportColumn();
		// Narrow unnamed column 0 is the one getCellColSpan widens on sub-header lines.
		columns.add(col.setAlignment(0).setInitialWidth(0.5f).setColumnNameText("", "", ""));		

		col = new M2ReportColumn();
		// Headers use three stacked lines, read top to bottom as Most Recent, Payment, Date.
		columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText("Most Recent", "Payment", "Date"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText("Next", "Scheduled", "Date"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText("First", "Payment", "Date"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText("Scheduled", "End", "Date"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(3).setColumnNameText("Number", "of", "Payments"));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText("Client ID", "", ""));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(10).setColumnNameText("Client", "Name", ""));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(4).setColumnNameText("Payment", "Status", ""));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText("Payment", "Type", ""));		

		col = new M2ReportColumn();
		// The Payment Details heading sits over a narrow column; the column after it has no
		// heading.
		columns.add(col.setAlignment(0).setInitialWidth(3).setColumnNameText("Payment Details", "", ""));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(5).setColumnNameText("", "", ""));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(6).setColumnNameText("From", "Account", ""));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(5).setColumnNameText("Payment", "Amount", ""));
		// Payment Amount is the only column marked numeric.
		col.setNumericData(true);

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(2).setColumnNameText("", "", ""));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(8).setColumnNameText("Recipient", "", ""));	

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(7).setColumnNameText("Authorised by", "Executive", ""));	

		setReportColumns(columns);		
	}
	
	@Override
	public String getFormattedCellValue(int column) {
		return dataProvider.getFormattedCellValue(column);
	}

	@Override
	public int getTableHeaderCellColSpan(int row, int column) {
		// No header cell merges; each of the three header lines is laid out column by column.
		return 1;
	}
	
	@Override
	public int getCellColSpan(int column) {
		if (column == 0) {
			// A depth-one sub-header merges from column 0 across all but the last column, so 16
			// cells when getTotalReportColumns returns 17; other rows and depths use single cells.
			if (dataProvider.getSubHeaderLineDepth() == 1) {
				return this.getTotalReportColumns() - 1;
			}
		}
		return 1;
	}
	
	@Override
	public int getTotalReportRows() {
		return dataProvider.getRowCount();
	}
	
	
	@Override
	public float getTableHeaderFontOverride() {
		return 6;
	}
	
	@Override
	public float getTableBodyFontOverride() {
		return 5;
	}

}
