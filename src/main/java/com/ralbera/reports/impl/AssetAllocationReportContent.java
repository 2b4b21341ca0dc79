/*
 * Defines a seven-column asset allocation table with one header line. The assets and liabilities
 * percentage columns appear only when the caller's flags ask for them. Row count and cell text
 * come from the ReportDataProvider, and no cell is merged. The stored grouping name only feeds the
 * note that support users see.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssetAllocationReportContent extends M2ReportTableContent {

	/**
	 * May be null, in which case a support user gets an empty note list.
	 */
	private final String majorGrouping;
	
	/**
	 * showAssets and showLiabilities set the visibility of columns 4 and 5 only; the other columns
	 * leave visibility at its default.
	 */
	public AssetAllocationReportContent(ReportDataProvider dataProvider, Date asAtDate, DateFormat fmt, boolean showAssets, boolean showLiabilities, String majorGrouping ) {
		super(dataProvider, true, true);
		this.majorGrouping = majorGrouping;
		
		M2ReportColumn coldef;
		List <M2ReportColumn> columns = new ArrayList<>();
		
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(14).setColumnNameText(new String[] {"Grouping Name"}));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(2).setInitialWidth(10).setColumnNameText(new String[] {"Actual Cost"}).setFontOverride(true).setNumericData(true));
		
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(2).setInitialWidth(10).setColumnNameText(new String[] {"Market Value"}).setFontOverride(true).setNumericData(true));
		
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(2).setInitialWidth(10).setColumnNameText(new String[] {"Gain/Loss"}).setFontOverride(true).setNumericData(true));
		
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[] {"Assets %"}).setFontOverride(true).setVisible(showAssets).setNumericData(true));
		
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[] {"Liabilities %"}).setFontOverride(true).setVisible(showLiabilities).setNumericData(true));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[] {"Net Portfolio %"}).setFontOverride(true).setNumericData(true));
        
		setReportColumns(columns);        
	}
	
	/**
	 * Shrinks the column-header font of the first table grid by half a point, e.g. from 9 to 8.5.
	 * An empty grid array throws ArrayIndexOutOfBoundsException here.
	 */
	@Override
	public void setReportOverrides(M2Report report) {  
		M2ReportFont f = report.getTableGrid()[0].getColHeadFont();
		f.setFontSize(f.getFontSize()-0.5f);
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

    public boolean hasPageCompleted() {
        return false;
    }
	
	@Override
	public int getCellColSpan(int column) {
		return 1;
	}

	/**
	 * Users who are not support users get null rather than an empty list, so callers must handle
	 * both. Support users get "Group by" plus the grouping name, or an empty list when the
	 * grouping is null.
	 */
	@Override
	public List<String> getReportNotes() {
		if (dataProvider.isM2SupportUser()) {
			List<String> notes = new ArrayList<>();
			if (majorGrouping != null) {
				notes.add("Group by "+majorGrouping);
			}
			return notes;
		}
		return null;
	}

	/**
	 * Any sub-header depth above zero counts, not just the first level.
	 */
	@Override
	public boolean isRowSubHeader() {
    	return this.dataProvider.getSubHeaderLineDepth() > 0;
	}

}
