/*
 * Lays out a seven-column table of accrued income per asset. Each header carries its label only on
 * the second row. Cell text and row count come from the data provider. On sub-header lines,
 * getCellColSpan merges five cells and isRowSubHeader reports true; on total or subtotal lines it
 * merges three cells.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class IncomeAUAccruedIncomeReportContent extends M2ReportTableContent
{
	public IncomeAUAccruedIncomeReportContent(ReportDataProvider dataProvider)
	{
		// Unlike the other tables here, the third constructor argument is false.
		super(dataProvider, true, false);

		List<M2ReportColumn> reportColumns = new ArrayList<M2ReportColumn>();

		M2ReportColumn c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(1f).setColumnNameText(new String[] { "", "" }));

		c = new M2ReportColumn();
		// The first header row is left blank for every column, and each label sits on the second
		// row.
		reportColumns.add(c.setAlignment(0).setInitialWidth(12f).setColumnNameText(new String[] { "", "Asset" }).setFontOverride(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(5f).setColumnNameText(new String[] { "", "Tax Date" }).setFontOverride(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(5f).setColumnNameText(new String[] { "", "Payment Date" }).setFontOverride(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(2).setInitialWidth(5f).setColumnNameText(new String[] { "", "Income Received" }).setFontOverride(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(5f).setColumnNameText(new String[] { "", "Tax Withheld" }).setFontOverride(true));

		c = new M2ReportColumn();
		reportColumns.add(c.setAlignment(0).setInitialWidth(5f).setColumnNameText(new String[] { "", "Gross Income" }).setFontOverride(true));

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
		if (currentColumn == 0)
		{
			// The sub-header test comes first, so a line with both a sub-header depth and a total
			// depth above 0 spans 5 (columns 0 to 4, up to Income Received). A total or subtotal
			// line without a sub-header spans 3, up to Tax Date.
			if (dataProvider.getSubHeaderLineDepth() > 0)
			{
				return 5;
			}
			else if (dataProvider.getTotalLineDepth() > 0)
			{
				return 3;
			}
			else if (dataProvider.getSubTotalLineDepth() > 0)
			{
				return 3;
			}
		}
		return 1;
	}

	@Override
	public int getTotalReportRows()
	{
		return dataProvider.getRowCount();
	}

	@Override
	public boolean isRowSubHeader()
	{
		// Uses the same test as the first branch of getCellColSpan, so any row marked as a
		// sub-header here gets the five-cell merge at column 0.
		return dataProvider.getSubHeaderLineDepth() > 0;
	}
}
