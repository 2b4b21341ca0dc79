/*
 * Builds a seven-column table of holdings listed against each client for one asset. The market
 * value header shows the valuation currency. The alternate ID column appears only on request. Cell
 * text and row count come from the data provider. setReportOverrides adjusts the rendered report's
 * column header font, and getCellColSpan merges the first two cells on depth-1 subtotal lines.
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

public class HoldingsByAssetReportContent extends M2ReportTableContent
{
	public HoldingsByAssetReportContent(ReportDataProvider dataProvider, Date asAtDate, String valuationCurrency, boolean showAlternateClientId)
	{
		super(dataProvider, true, true);
		
		List<M2ReportColumn> reportColumns = new ArrayList<M2ReportColumn>();

		M2ReportColumn c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[] {"Client ID", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(16f).setColumnNameText(new String[] {"Search Name", ""}).setFontOverride(true));

		c = new M2ReportColumn();
		// When showAlternateClientId is false, this column stays in the list and is only hidden,
		// so the indices of Account and the columns after it stay the same.
		reportColumns.add(c.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[] {"Alternate ID", ""}).setFontOverride(true).setVisible(showAlternateClientId));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(10f).setColumnNameText(new String[] {"Account", ""}).setFontOverride(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[] {"Executive", ""}).setFontOverride(true));
				
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[] {"Quantity Held", ""}).setFontOverride(true).setNumericData(true));
		
		c = new M2ReportColumn();
		// The second header row carries the currency as passed in, e.g. "(EUR)". A null value
		// would show as "(null)" through string concatenation.
		reportColumns.add(c.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[] {"Market Value", "(" + valuationCurrency + ")"}).setFontOverride(true).setNumericData(true));
				
		setReportColumns(reportColumns);
	}
	
	@Override
	public void setReportOverrides(M2Report m2Report)
	{
		// Reads the first table grid's column header font, so getTableGrid() must return at least
		// one element or the index throws. The size is lowered by half a point, e.g. 8 becomes
		// 7.5.
		M2ReportFont f = m2Report.getTableGrid()[0].getColHeadFont();
		f.setFontSize(f.getFontSize() - .5f);
	}		
	
	@Override
	public int getTableHeaderCellColSpan(int rowIndex, int colNumber)
	{
		return 1;
	}

	@Override 
	public int getTotalReportRows()
	{
		return dataProvider.getRowCount();
	}

	@Override
	public String getFormattedCellValue(int colNumber)
	{
		return dataProvider.getFormattedCellValue(colNumber);
	}
	
	public boolean hasPageCompleted()
	{
		return false;
	}

	@Override
	public int getCellColSpan(int currentColumn)
	{
		// A depth-1 subtotal merges Client ID and Search Name into one cell. Deeper subtotals,
		// sub-headers and totals stay unmerged.
		if (currentColumn == 0 && dataProvider.getSubTotalLineDepth() == 1)
		{
			return 2;
		}
		else
		{
			return 1;
		}
	}

	@Override 
	public List<String> getReportNotes()
	{
		// Returns null, not an empty list, so callers must check for null before reading notes.
		return null;
	}
}
