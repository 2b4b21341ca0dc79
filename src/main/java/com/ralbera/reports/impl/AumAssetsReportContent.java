/*
 * Lays out a twelve-column asset valuation table with two header lines, the last valuation column
 * naming the valuation currency. Row count and cell text come from the ReportDataProvider. Only
 * total lines merge cells; sub-header lines are flagged as such but keep single cells.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class AumAssetsReportContent extends M2ReportTableContent {
	
	/**
	 * Column 1 splits "Home Exchange" over the two header lines, whereas most columns put their
	 * whole label on the first line and leave the second empty.
	 */
	public AumAssetsReportContent(ReportDataProvider dataProvider, String valuationCurrency) {
		super(dataProvider, true, true);

		M2ReportColumn coldef;
		List <M2ReportColumn> columns = new ArrayList<>();
		
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[] {"", ""}));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[] {"Home", "Exchange"}));

		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[] {"Symbol", ""}));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(10).setColumnNameText(new String[] {"ISIN", ""}).setFontOverride(true).setNumericData(true));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(10).setColumnNameText(new String[] {"Asset Name", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"Holders", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"Total Quantity", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        // Column 7 has no header text on either line and sits between Total Quantity and Market
        // Price with width 6.
        columns.add(coldef.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(7).setColumnNameText(new String[] {"Market Price", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(10).setColumnNameText(new String[] {"Market Valuation", ""}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(10).setColumnNameText(new String[] {"Asset Valuation", "("+ valuationCurrency+")"}).setFontOverride(true).setNumericData(true));
        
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
	 * Only total lines merge: at any total depth above zero, column 0 covers the blank column
	 * through Asset Name (0 to 4). Sub-header lines fall through to 1, unlike the asset
	 * classification table, which merges them.
	 */
	@Override
	public int getCellColSpan(int column) {
		if (column == 0 && dataProvider.getTotalLineDepth() > 0) {
			return 5;
		}
		return 1;
	}
	
	@Override
	public int getTotalReportRows() {
		return dataProvider.getRowCount();
	}

	/**
	 * Returns true for any sub-header depth above zero, even though getCellColSpan gives such
	 * lines no merge.
	 */
	@Override
	public boolean isRowSubHeader() {
    	return this.dataProvider.getSubHeaderLineDepth() > 0;
	}

}
