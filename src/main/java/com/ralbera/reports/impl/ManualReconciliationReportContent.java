/*
 * Lays out a five-column table setting a stored quantity next to a source quantity per asset, with
 * a verification column drawn in its own Unicode font. Cell text and row count come from the data
 * provider, every cell spans a single column, and no report notes are given. setReportOverrides
 * shrinks the column header font of the first table grid by half a point.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ManualReconciliationReportContent extends M2ReportTableContent {

	public ManualReconciliationReportContent(ReportDataProvider dataProvider, Date asAtDate) {
		super(dataProvider, true, true);
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();

		// asset code
		columns.add(col.setAlignment(0).setInitialWidth(6f).setColumnNameText(new String[]{"Symbol"}));	

        col = new M2ReportColumn();
        columns.add(col.setAlignment(0).setInitialWidth(12f).setColumnNameText(new String[] {"Asset"}).setFontOverride(true));	
        
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(6f).setColumnNameText(new String[]{"M2 Quantity"}).setFontOverride(true).setNumericData(true));	
		
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(6f).setColumnNameText(new String[]{"Source Qty"}).setFontOverride(true).setNumericData(true));	
		
		col = new M2ReportColumn();
		// The verification column gets a separate 8-point font read from a fixed Windows font
		// path, which ties how that column is drawn to that file.
		M2ReportFont unicodeFont = new M2ReportFont("Arial Unicode MS", (float)8 );
		unicodeFont.setFontFile("C:/Windows/Fonts/arialuni.ttf");	
		columns.add(col.setAlignment(2).setInitialWidth(3f).setColumnNameText(new String[] {"Is Verified ?"}).setFontOverride(true).setUnicodeFont(unicodeFont));	
		setReportColumns(columns);
	}

	@Override
	public void setReportOverrides(M2Report report)
	{
	  // The header font object is edited in place, so two calls on one report take a size of 8
	  // down to 7 rather than 7.5.
	  M2ReportFont colHeaderFont = report.getTableGrid()[0].getColHeadFont();
	  colHeaderFont.setFontSize(colHeaderFont.getFontSize() - 0.5f);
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
		return this.dataProvider.getFormattedCellValue(column);
		
	}

	public boolean hasPageCompleted() {
		return false;
	}

	@Override
	public int getCellColSpan(int column) {
		return 1;
	}

	@Override
	public List<String> getReportNotes() {
		// Null, not an empty list, is what callers get here, so they must handle it as no notes.
		return null;
	}
	
	
}
