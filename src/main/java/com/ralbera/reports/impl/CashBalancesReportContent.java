package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Table content for the Cash Balances report; cell values, row count and span state all come from
 * the data provider.
 */
public class CashBalancesReportContent extends M2ReportTableContent
{
	private final String valuationCurrency;
	private final List<String> exchangeRates;
	private final boolean suppressClientNames;

	/**
	 * exchangeRates is read as alternating pairs, so it must hold an even number of entries or
	 * getReportNotes reads past the end.
	 */
	public CashBalancesReportContent(
		ReportDataProvider dataProvider, String valuationCurrency, List<String> exchangeRates, boolean suppressClientNames)
	{
		super(dataProvider, true, true);
		this.exchangeRates = exchangeRates;
		this.valuationCurrency = valuationCurrency;
		this.suppressClientNames = suppressClientNames;

		// Set up report columns inclusive of dynamic column names reflecting the valuation CCY on the Amount column
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[]{"", ""});
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(7).setColumnNameText(new String[]{"Client ID", ""});
		columns.add(col);
		col = new M2ReportColumn();
		// Search Name and Name are hidden together when client names are suppressed, so their
		// column indices stay fixed either way.
		col.setAlignment(0).setInitialWidth(10).setColumnNameText(new String[]{"Search Name", ""}).setVisible(!suppressClientNames);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(10).setColumnNameText(new String[]{"Name", ""}).setFontOverride(true).setVisible(!suppressClientNames);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(7).setColumnNameText(new String[]{"Agent Bank", ""}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[]{"Account", ""}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(0).setInitialWidth(6).setColumnNameText(new String[]{"Currency", ""}).setFontOverride(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[]{"Amount", ""}).setFontOverride(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		// The second header line carries the valuation currency, e.g. "EUR" gives "Amount" over
		// "(EUR)".
		col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[]{"Amount", "(" + valuationCurrency + ")"}).setFontOverride(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[]{"Total per Client", ""}).setFontOverride(true).setNumericData(true);
		columns.add(col);
		col = new M2ReportColumn();
		col.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[]{"Check Position", ""}).setFontOverride(true);
		columns.add(col);

		setReportColumns(columns);
	}

	@Override
	public String getFormattedCellValue(int column)
	{
		return dataProvider.getFormattedCellValue(column);
	}

	// Provide the "this header spans n columns" value for this M2ReportTableContent instance
	@Override
	// Not used for this report - always header across 1 column
	public int getTableHeaderCellColSpan(int row, int column)
	{
		return 1;
	}

	// Provide the "this table cell spans n columns" value for this M2ReportTableContent instance
	@Override
	public int getCellColSpan(int column)
	{
		// Handle single column column spans first
		if (column == 0 && dataProvider.getTotalLineDepth() > 0)
		{
			return 3;
		}
		else if (column == 0 && dataProvider.getSubHeaderLineDepth() > 0)
		{
			// A sub-header line spans the full table width from the first cell.
			return getTotalReportColumns();
		}

		return 1;
	}

	@Override
	public int getTotalReportRows()
	{
		return dataProvider.getRowCount();
	}

	// Specific to the Cash Balances report , list the exchange rates used (passed via constructor)
	@Override
	public List<String> getReportNotes()
	{
		List<String> notes = new ArrayList<String>();
		StringBuilder sbNotes = new StringBuilder();
		int currencyCounter = 0;
		StringBuilder currencies = new StringBuilder();

		notes.add("Foreign Exchange Rates");
		sbNotes.append("The value in ").append(valuationCurrency).append(" is based on the following exchange rates:");
		notes.add(sbNotes.toString());

		// Add the exchange rates to be used by this report, five per line
		for (int i = 0; i < exchangeRates.size(); i = i + 2)
		{
			currencyCounter++;
			currencies.append(exchangeRates.get(i)).append(exchangeRates.get(i + 1)).append(" ");
			// After every fifth pair the line is flushed, so ten pairs give two full lines and one
			// empty trailing line.
			if (currencyCounter % 5 == 0)
			{
				notes.add(currencies.toString());
				currencies = new StringBuilder();
			}
		}

		// Add any remaining or the one and only row
		notes.add(currencies.toString());

		return notes;
	}

	@Override
	public float getTableHeaderFontOverride()
	{
		return 8;
	}
}
