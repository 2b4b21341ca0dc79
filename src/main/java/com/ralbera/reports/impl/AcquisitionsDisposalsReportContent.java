/*
 * Builds a thirteen-column trades table with two header lines and answers the renderer's per-line
 * questions through the ReportDataProvider. Row count and cell text come straight from the
 * provider. The column-merging rules read the provider's total, sub-header and sub-total depths
 * for its current line. The only state kept here is the gross-amount text used in the report note.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AcquisitionsDisposalsReportContent extends M2ReportTableContent {

	/**
	 * Inserted as-is into the single report note; a null value prints as "null" because
	 * StringBuilder appends it that way.
	 */
	private final String grossAmount;
	
	/**
	 * Each column gets a two-element name array, one entry per header line. The five columns
	 * marked with setTotal are the money columns from Gross Amount onward, at indexes 8 to 12.
	 */
	public AcquisitionsDisposalsReportContent(ReportDataProvider dataProvider, Date fromDate, Date toDate, DateFormat fmt, String grossAmount ) {
		super(dataProvider, true, true);
		this.grossAmount = grossAmount;

		M2ReportColumn coldef;
		List <M2ReportColumn> columns = new ArrayList<>();
		
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(1).setColumnNameText(new String[] {"", ""}));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(8).setColumnNameText(new String[] {"Trade", "Date"}));

		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(0).setInitialWidth(12).setColumnNameText(new String[] {"", "Type"}));
        
		coldef = new M2ReportColumn();
		columns.add(coldef.setAlignment(2).setInitialWidth(6).setColumnNameText(new String[] {"", "Quantity"}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(0).setInitialWidth(9.5f).setColumnNameText(new String[] {"Symbol", "Code"}));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(0).setInitialWidth(30).setColumnNameText(new String[] {"", "Security"}).setFontOverride(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(8).setColumnNameText(new String[] {"", "Price"}).setFontOverride(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(0).setInitialWidth(4).setColumnNameText(new String[] {"", ""}).setFontOverride(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(12).setColumnNameText(new String[] {"Gross", "Amount"}).setFontOverride(true).setTotal(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        // The hyphens become em dashes, so the first header line reads as a rule over the three
        // charge columns; getTableHeaderCellColSpan widens this cell across them.
        columns.add(coldef.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] { "---------- Charges -----------".replace("-", "\u2014"), "Commission"})
                      .setFontOverride(true).setTotal(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"", "Tax"}).setFontOverride(true).setTotal(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(9).setColumnNameText(new String[] {"", "Other"}).setFontOverride(true).setTotal(true).setNumericData(true));
        
        coldef = new M2ReportColumn();
        columns.add(coldef.setAlignment(2).setInitialWidth(12).setColumnNameText(new String[] {"Net", "Amount"}).setFontOverride(true).setTotal(true).setNumericData(true));
        setReportColumns(columns);        
	}

	/**
	 * Only the Charges label in the first header row (column 9) spans three, covering Commission,
	 * Tax and Other at 9, 10 and 11; every other header cell stays single.
	 */
	@Override
	public int getTableHeaderCellColSpan(int row, int column) {
		if (row == 0 && column == 9) {
			return 3;
		}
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
	
	/**
	 * No row index is passed, so the spans describe whichever line the provider is on. In column 0
	 * the checks run in order: a completed report gives 1, a depth-1 total covers columns 0 to 2,
	 * a depth-1 sub-header covers every column, and a depth-1 subtotal covers 0 to 4. Only depth
	 * exactly 1 merges; deeper levels fall through to 1. On a depth-1 total line, column 5 also
	 * spans 5 to 7, so a total line has two merged blocks.
	 */
	@Override
	public int getCellColSpan(int column) {
		if (column == 0) {
			if (dataProvider.isReportCompleted()) {
                return 1;
            }
			if (dataProvider.getTotalLineDepth() == 1) {
				return 3;
			}
			if (dataProvider.getSubHeaderLineDepth() == 1) {
				return getTotalReportColumns();
			}
			if (dataProvider.getSubTotalLineDepth() == 1) {
				return 5;
			}
		} 
		else if (column == 5) {
			if (dataProvider.getTotalLineDepth() == 1) {
				return 3;
			}
		}
		return 1;
	}

	/**
	 * Returns a new one-element list on every call, whatever the provider's state.
	 */
	@Override
	public List<String> getReportNotes() {
		List<String> notes = new ArrayList<>();
    	StringBuilder sb = new StringBuilder();
    	sb.append("Total Purchases and Sales as a % of the portfolio Market Value = ").append(grossAmount).append(" %");
		notes.add(sb.toString());
		return notes;
	}
	
	@Override
    public float getTableHeaderFontOverride() {
		return 8f;
	}

}
