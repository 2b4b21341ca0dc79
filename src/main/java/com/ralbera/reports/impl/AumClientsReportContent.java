/*
 * Lays out a nine-column assets-under-management table by client with two header lines, the second
 * Asset Valuation column naming the valuation currency. The suppressClientName flag is read twice.
 * It sets the visibility of the Search Name and Client Name columns, and it picks the width of the
 * merged label on total lines. Row count and cell text come from the ReportDataProvider.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class AumClientsReportContent extends M2ReportTableContent {

	/**
	 * Fixed at construction and read by both the column setup and getCellColSpan, so the two must
	 * agree on which columns are shown.
	 */
	private final boolean suppressClientName;
	
	public AumClientsReportContent(ReportDataProvider dataProvider, String valuationCurrency, boolean suppressClientName) {
		super(dataProvider, true, true);
		this.suppressClientName = suppressClientName;

		M2ReportColumn coldef;
		List <M2ReportColumn> columns = new ArrayList<>();
		
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[] {"", ""}));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[] {"Client Id", ""}));

		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(8).setColumnNameText(new String[] {"Executive", ""}).setFontOverride(true));
        
		coldef = new M2ReportColumn();
		// Columns 3 and 4 are visible only when suppressClientName is true; when it is false they
		// are built hidden.
		columns.add(coldef.setAlignment(0).setInitialWidth(8).setColumnNameText(new String[] {"Search Name", ""}).setVisible(suppressClientName));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(12).setColumnNameText(new String[] {"Client Name", ""}).setVisible(suppressClientName));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"Reporting", "Currency"}).setFontOverride(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Asset Valuation", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Asset Valuation", "("+valuationCurrency+")"}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"%AUM", ""}).setFontOverride(true).setNumericData(true));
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

	/**
	 * On a total line, column 0 spans 5 (columns 0 to 4) when the flag is true and 3 when it is
	 * false. That is the same case in which columns 3 and 4 are hidden, so the span is smaller by
	 * those two columns. Non-total lines and other columns return 1.
	 */
	@Override
	public int getCellColSpan(int column) {
		if (column == 0 && dataProvider.getTotalLineDepth() > 0) {
			if (!this.suppressClientName) {
				return 3;
			}
			else {
				return 5;
			}
		}
		return 1;
	}
	
	@Override
	public int getTotalReportRows() {
		return dataProvider.getRowCount();
	}

	/**
	 * Any sub-header depth above zero marks the line as a sub-header, although no cell is merged
	 * for it here.
	 */
	@Override
	public boolean isRowSubHeader() {
    	return this.dataProvider.getSubHeaderLineDepth() > 0;
	}

}
