/*
 * Lays out a twelve-column holdings table with two header lines. The converted Market Value column
 * names the valuation currency on its second line. Cell text and row count come from the
 * ReportDataProvider. getCellColSpan merges leading cells on total and sub-header lines according
 * to the provider's current depths.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class AumAssetClassificationReportContent extends M2ReportTableContent {
	
	/**
	 * valuationCurrency is placed between parentheses on the second header line of column 10, so a
	 * null value prints as "(null)".
	 */
	public AumAssetClassificationReportContent(ReportDataProvider dataProvider, String valuationCurrency) {
		super(dataProvider, true, true);

		M2ReportColumn coldef;
		List <M2ReportColumn> columns = new ArrayList<>();
		
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[] {"", ""}));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(8).setColumnNameText(new String[] {"Home Exchange", ""}).setFontOverride(true));

		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[] {"Symbol", ""}).setFontOverride(true));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(8).setColumnNameText(new String[] {"ISIN", ""}).setFontOverride(true).setNumericData(true));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(12).setColumnNameText(new String[] {"Asset Name", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"Holders", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[] {"Total Quantity", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[] {"Market Price", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        // Column 8 has empty header text on both lines, but it still takes width 6 and numeric
        // formatting, so its data is laid out like the other figures.
        columns.add(coldef.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"", ""}).setFontOverride(true).setNumericData(true));

        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[] {"Market Value", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[] {"Market Value", "("+valuationCurrency+")"}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(5).setColumnNameText(new String[] {"%AUM", ""}).setFontOverride(true).setNumericData(true));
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
	 * Total lines are tested first and span 5, from the blank column through Asset Name (0 to 4).
	 * Sub-header lines span 3, from the blank column through Symbol. No row is passed, so the
	 * result depends on the line the provider is positioned on, and only column 0 is ever merged.
	 */
	@Override
	public int getCellColSpan(int column) {
		if (column == 0 && dataProvider.getTotalLineDepth() > 0) {
			return 5;
		}
		else if (column == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
			return 3;
		}
		return 1;
	}
	
	@Override
	public int getTotalReportRows() {
		return dataProvider.getRowCount();
	}

	/**
	 * Any depth above zero counts as a sub-header, the same test that drives the 3-column merge
	 * above.
	 */
	@Override
	public boolean isRowSubHeader() {
    	return this.dataProvider.getSubHeaderLineDepth() > 0;
	}

}
