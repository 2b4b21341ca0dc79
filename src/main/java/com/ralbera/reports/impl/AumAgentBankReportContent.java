/*
 * Lays out an eight-column assets-under-management table by agent bank with two header lines. The
 * second header line carries the valuation currency under the converted Market Value column. Row
 * count and cell text come from the ReportDataProvider, and merging depends only on the depths of
 * the line the provider is currently on.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class AumAgentBankReportContent extends M2ReportTableContent {

	/**
	 * valuationCurrency is concatenated into the header, so "EUR" gives "(EUR)" and null gives
	 * "(null)".
	 */
	public AumAgentBankReportContent(ReportDataProvider dataProvider, String valuationCurrency) {
		super(dataProvider, true, true);

		M2ReportColumn coldef;
		List <M2ReportColumn> columns = new ArrayList<>();
		
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[] {"", ""}));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(10).setColumnNameText(new String[] {"Agent bank", ""}).setFontOverride(true));

		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(8).setColumnNameText(new String[] {"Account", ""}).setFontOverride(true));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[] {"Short Name", ""}).setFontOverride(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"Currency", ""}).setFontOverride(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[] {"Market Value", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        // Column 5 has no currency label, so the two Market Value columns differ only in their
        // second header line.
        columns.add(coldef.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[] {"Market Value", "("+valuationCurrency+")"}).setFontOverride(true).setNumericData(true));
        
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
	 * Total lines are tested first, so a line with both a total depth and a sub-header depth spans
	 * 5, covering the blank column through Currency (0 to 4). Sub-header lines span 2, covering
	 * the blank column and Agent bank. Columns other than 0 never merge.
	 */
	@Override
	public int getCellColSpan(int column) {
		if (column == 0 && dataProvider.getTotalLineDepth() > 0) {
			return 5;
		}
		else if (column == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
			return 2;
		}
		return 1;
	}
	
	@Override
	public int getTotalReportRows() {
		return dataProvider.getRowCount();
	}

	@Override
	public boolean isRowSubHeader() {
    	return this.dataProvider.getSubHeaderLineDepth() > 0;
	}

}
