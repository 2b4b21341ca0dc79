/*
 * Builds a holdings table of seventeen columns whose value headers depend on the chosen valuation
 * currency. Three flags control whether the Client, Gain/Loss percent and price date and source
 * columns are shown; hidden columns stay in the list so every column keeps its index. Cell text
 * and row count come from the data provider. Grouping lines merge their first five cells, and the
 * header and body use fixed font sizes of 8 and 7.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class HoldingsMultiCurrencyReportContent extends M2ReportTableContent
{
	public HoldingsMultiCurrencyReportContent(ReportDataProvider dataProvider, boolean showClient, boolean showGainLossPercent, boolean showPriceDateSource, String valuationCurrency)
	{
		super(dataProvider, true, true);
		
		List<M2ReportColumn> reportColumns = new ArrayList<M2ReportColumn>();

		// The currency suffix goes in the second header row of the Cost, Market Value and
		// Gain/Loss columns, e.g. "(EUR)".
		String ccy = "(" + valuationCurrency + ")";
		// "All" means no single currency, so the suffix is cleared. equals is called on the
		// literal, so a null currency does not throw here and yields "(null)" instead.
		if ("All".equals(valuationCurrency))
		{
			ccy = "";
		}
		
		M2ReportColumn c = new M2ReportColumn();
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
		// When showClient is false, the Client column stays at index 5 and is only hidden, so
		// Account and the columns after it keep their positions.
		reportColumns.add(c.setAlignment(0).setInitialWidth(10f).setColumnNameText(new String[] {"Client", ""}).setVisible(showClient));			
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(10f).setColumnNameText(new String[] {"Account", ""}));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(7f).setColumnNameText(new String[] {"Avg Price", ""}).setFontOverride(true).setNumericData(true));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Mkt Price", ""}).setFontOverride(true).setNumericData(true));
		
		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Accrued Int", ""}).setFontOverride(true).setNumericData(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[] {"Cost", ccy}).setFontOverride(true).setNumericData(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[] {"Market Value", ccy}).setFontOverride(true).setNumericData(true));

		c = new M2ReportColumn();
		// The second header row is a fixed "%", not the currency suffix, so this column never
		// shows ccy.
		reportColumns.add(c.setAlignment(2).setInitialWidth(6f).setColumnNameText(new String[] {"Portfolio", "%"}).setFontOverride(true).setNumericData(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(10f).setColumnNameText(new String[] {"Gain/Loss", ccy}).setFontOverride(true).setNumericData(true));

		c = new M2ReportColumn();
		// Hidden unless showGainLossPercent is true; it stays in the list either way.
		reportColumns.add(c.setAlignment(2).setInitialWidth(8f).setColumnNameText(new String[] {"Gain/Loss", "%"}).setFontOverride(true).setNumericData(true).setVisible(showGainLossPercent));

		c = new M2ReportColumn();
		// A single flag, showPriceDateSource, controls both this column and Price Source, so the
		// two are always shown or hidden together.
		reportColumns.add(c.setAlignment(0).setInitialWidth(7f).setColumnNameText(new String[] {"Price", "Date"}).setFontOverride(true).setVisible(showPriceDateSource));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(8f).setColumnNameText(new String[] {"Price", "Source"}).setFontOverride(true).setVisible(showPriceDateSource));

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
		// Quantity, Cost). This range lies before the optional Client column, so that column's
		// visibility does not change which cells merge.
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
		// Returns null, not an empty list, so callers must check for null before reading notes.
		return null;
	}

	@Override
	public float getTableHeaderFontOverride()
	{
		// Fixed header and body sizes of 8 and 7, used however many optional columns are visible.
		return 8f;
	}
	@Override
	public float getTableBodyFontOverride()
	{
		return 7f;
	}
}
