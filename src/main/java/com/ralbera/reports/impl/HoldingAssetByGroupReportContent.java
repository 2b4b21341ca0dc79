/*
 * Lays out a holdings-by-group table of fourteen columns. Cell text and row count come from the
 * data provider. getCellColSpan merges the first five cells on any sub-header, subtotal or total
 * line. The table uses fixed font sizes of 8 for the header and 7 for the body. Numeric columns
 * are flagged for numeric data and font override, while the text columns keep their defaults.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class HoldingAssetByGroupReportContent extends M2ReportTableContent
{
	public HoldingAssetByGroupReportContent(ReportDataProvider dataProvider)
	{
		super(dataProvider, true, true);
		
		List<M2ReportColumn> reportColumns = new ArrayList<M2ReportColumn>();

		M2ReportColumn c = new M2ReportColumn();
		// The blank leading column at index 0 is where grouping lines begin their five-cell merge.
		reportColumns.add(c.setAlignment(0).setInitialWidth(1f).setColumnNameText(new String[] {"", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(7f).setColumnNameText(new String[] {"Asset Code", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(18f).setColumnNameText(new String[] {"Asset Name", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Quantity", ""}).setFontOverride(true).setNumericData(true));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Cost", ""}).setFontOverride(true).setNumericData(true));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(10f).setColumnNameText(new String[] {"Account", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Avg Price", ""}).setFontOverride(true).setNumericData(true));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Mkt Price", ""}).setFontOverride(true).setNumericData(true));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Accrued Int", ""}).setFontOverride(true).setNumericData(true));

		c = new M2ReportColumn();
		// Two columns have the header "Cost", at indices 4 and 9, so code that reads cells must go
		// by index and not by label.
		reportColumns.add(c.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[] {"Cost", ""}).setFontOverride(true).setNumericData(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[] {"Market Value", ""}).setFontOverride(true).setNumericData(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Portfolio", ""}).setFontOverride(true).setNumericData(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[] {"Gain/Loss", ""}).setFontOverride(true).setNumericData(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"----%", ""}).setFontOverride(true).setNumericData(true));
		
		setReportColumns(reportColumns);
	}
	
	@Override
	public String getFormattedCellValue(int colNumber)
	{
		return dataProvider.getFormattedCellValue(colNumber);
	}

	@Override
	public int getTableHeaderCellColSpan(int rowIndex, int colNumber)
	{
		return 1;
	}
	
	@Override
	public int getCellColSpan(final int currentColumn)
	{
		// Any nonzero depth of any line kind merges columns 0 to 4 (blank, Asset Code, Asset Name,
		// Quantity, Cost). A subtotal of depth 2 therefore gets the same span of 5 as a depth-1
		// total.
		if (currentColumn == 0 && (dataProvider.getSubHeaderLineDepth() > 0 || dataProvider.getSubTotalLineDepth() > 0 || dataProvider.getTotalLineDepth() > 0))
		{
			return 5;
		}
		return 1;
	}

	public boolean hasPageCompleted()
	{
		return false;
	}

	@Override 
	public int getTotalReportRows()
	{
		return dataProvider.getRowCount();
	}

	@Override 
	public List<String> getReportNotes()
	{
		// Returns null, not an empty list, so a caller that walks the notes must check for null
		// first.
		return null;
	}
	
	@Override
	public float getTableHeaderFontOverride()
	{
		// A fixed size that does not depend on the data or the number of visible columns.
		return 8f;
	}
	@Override
	public float getTableBodyFontOverride()
	{
		return 7f;
	}
}
