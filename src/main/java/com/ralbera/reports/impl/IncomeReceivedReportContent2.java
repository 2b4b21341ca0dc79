/*
 * Builds the column layout for an income-received table, and gets the row count and cell text from
 * the supplied ReportDataProvider. The constructor adds thirteen columns in a fixed order and
 * passes them to setReportColumns. getCellColSpan refers to columns by that index, so index 0 is
 * the Date column. Which optional columns are visible depends on the groupsToHide keys and the
 * multiple-client flag given at construction.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

/** Custom table content for Income Received reports */
public class IncomeReceivedReportContent2 extends M2ReportTableContent {
	/**
	 * groupsToHide must not be null, because contains is called on it for several columns; an
	 * empty list shows every group-controlled column. Hidden columns are still added to the list,
	 * so each column keeps the same index whether it is shown or not.
	 */
	public IncomeReceivedReportContent2(ReportDataProvider dataProvider, boolean isMultipleClients, List<String> groupsToHide) {
		super(dataProvider, true, false);
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(6f).
				setColumnNameText(new String[] {"Date","Received"}));
		col = new M2ReportColumn();
		// Symbol and Asset Name both test the "gAsset" key, so one entry hides the pair together.
		columns.add(col.setAlignment(0).
				setInitialWidth(6f).
				setColumnNameText(new String[] {"Symbol","Code"}).
				setFontOverride(true).
				setVisible(!groupsToHide.contains("gAsset")));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(15f).
				setColumnNameText(new String[] {"Asset Name", ""}).
				setFontOverride(true).
				setVisible(!groupsToHide.contains("gAsset")));
		col = new M2ReportColumn();
		// Client is shown only when isMultipleClients is true; groupsToHide has no effect on it.
		columns.add(col.setAlignment(0).
				setInitialWidth(6f).
				setColumnNameText(new String[] {"Client", ""}).
				setFontOverride(true).
				setVisible(isMultipleClients));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(7f).
				setColumnNameText(new String[] {"Receipt", "Account"}).
				setFontOverride(true).
				setVisible(!groupsToHide.contains("gAcc")));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(7f).
				setColumnNameText(new String[] {"Interest", ""}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		// Both Dividend columns and Imputation Credit are tied to the "gAU" key. For example,
		// groupsToHide = ["gAU"] hides those three while Interest, Distribution and the other
		// amount columns stay visible.
		columns.add(col.setAlignment(2).
				setInitialWidth(7f).
				setColumnNameText(new String[] {"Dividend", "Franked"}).
				setFontOverride(true).setVisible(!groupsToHide.contains("gAU")).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(7f).
				setColumnNameText(new String[] {"Dividend", "Unfranked"}).
				setFontOverride(true).setVisible(!groupsToHide.contains("gAU")).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(7f).
				setColumnNameText(new String[] {"Distribution",""}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(7f).
				setColumnNameText(new String[] {"Other", "Inc. Exp."}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(7f).
				setColumnNameText(new String[] {"Net", "Income"}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(7f).
				setColumnNameText(new String[] {"Tax", "Withheld"}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(7f).
				setColumnNameText(new String[] {"Imputation", "Credit"}).
				setFontOverride(true).setVisible(!groupsToHide.contains("gAU")).setNumericData(true));
		col = new M2ReportColumn();
		// The list order fixes the column indexes, and getFormattedCellValue forwards the same
		// index unchanged to the provider.
		setReportColumns(columns);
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
	public int getCellColSpan( int column) {
		// Sub-header depth is tested before total depth, so a row positive in both gets the
		// getTotalReportColumns span. Otherwise a total row's first cell spans 2, merging Date
		// with Symbol. Every other cell spans 1.
		if(column == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
			return getTotalReportColumns();
		}
		else if(column == 0 && dataProvider.getTotalLineDepth() > 0) {
			return 2;
		}
		else
			return 1;
	}

	@Override
	public float getTableHeaderFontOverride() {
		// The header override value is a fixed 8 for every header cell, whatever the column.
		return 8f;
	}
	
	
}
