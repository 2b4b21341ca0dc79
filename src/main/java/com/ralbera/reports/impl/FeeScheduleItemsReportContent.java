/*
 * Describes a fee-schedule table whose twelve columns are fixed by an enum. Each constant builds
 * its column once, and the constructor copies those columns into the report in declared order. Row
 * count and cell text come from the data provider, and every body and header cell spans one
 * column.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class FeeScheduleItemsReportContent extends M2ReportTableContent
{
	public enum FeeScheduleItemsColumn
	{
		PortfolioId("Portfolio ID", 0, 8f),
		SearchName("Search Name", 0, 12f),
		Executive("Executive", 0, 10f),
		Status("Status", 0, 5f),
		PeriodEnd("Period-end", 0, 9f),
		FeeName("Fee Name", 0, 31f),
		Frequency("Frequency", 0, 7f),
		Amount("Amount", 2, 10f),
		Tax("Tax", 2, 8f),
		Total("Total", 2, 10f),
		Ccy("Ccy", 0, 4f),
		Authorised("Authorised", 0, 23f);

		/**
		 * Each constant creates this object once, so every report instance built from this enum
		 * shares it; changing a column in one report changes it in all of them.
		 */
		private final M2ReportColumn val;

		private FeeScheduleItemsColumn(String columnName, int alignnent, float initialWidth)
		{
			this(new String[] { columnName }, alignnent, initialWidth, new M2ReportColumn());
		}

		private FeeScheduleItemsColumn(String columnNameRow1, String columnNameRow2, int alignment, float initialWidth, M2ReportColumn reportColumn)
		{
			this(new String[] { columnNameRow1, columnNameRow2 }, alignment, initialWidth, reportColumn);
		}

		private FeeScheduleItemsColumn(String[] columnNames, int alignnent, float initialWidth, M2ReportColumn reportColumn)
		{
			val = reportColumn;
			val.setColumnNameText(columnNames);
			val.setAlignment(alignnent);
			val.setInitialWidth(initialWidth);
		}

		public M2ReportColumn val()
		{
			return val;
		}

		/**
		 * Does a linear search by ordinal, so 7 gives Amount. Any value outside 0 to 11 returns
		 * null, and callers must check for it.
		 */
		public static FeeScheduleItemsColumn getById(int value)
		{
			for (FeeScheduleItemsColumn column : values())
			{
				if (column.ordinal() == value)
					return column;
			}
			return null;
		}
	}

	public FeeScheduleItemsReportContent(ReportDataProvider dataProvider)
	{
		super(dataProvider, true, true);
		List<M2ReportColumn> reportColumns = new ArrayList<M2ReportColumn>(FeeScheduleItemsColumn.values().length);
		for (FeeScheduleItemsColumn columnVal : FeeScheduleItemsColumn.values())
			reportColumns.add(columnVal.ordinal(), columnVal.val());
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
	public int getCellColSpan(int currentColumn)
	{
		return 1;
	}

	@Override
	public int getTotalReportRows()
	{
		return dataProvider.getRowCount();
	}
}
