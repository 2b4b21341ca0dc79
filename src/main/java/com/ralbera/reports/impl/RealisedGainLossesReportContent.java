/*
 * Lays out a nineteen-column realised gains and losses table. It has a disposal block in columns
 * 1–5, an acquisition block in 7–11, realised cost, proceeds and gain in 13–15, and gain split by
 * holding period in 17–18, with narrow spacers at 0, 6, 12 and 16. The overrides supply header
 * spans, cell spans, fonts, colours and notes. Row count, row depth and cell text come from the
 * data provider. Cells of rows whose indexes the caller passes in can be drawn grey, and a note
 * about grey values is returned only when history is shown.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2Colour;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportFont;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class RealisedGainLossesReportContent extends M2ReportTableContent {

	/**
	 * Row indexes whose disposal and acquisition cells are drawn grey; the constructor replaces
	 * this list with the caller's list, held by reference, so later changes by the caller are seen
	 * here.
	 */
	private List<Integer> rowsToChangeColor = new ArrayList<Integer>();
	/**
	 * RGB 0x83 on every channel gives a mid grey used for listed rows; blackFont is returned for
	 * every other cell.
	 */
	M2Colour  greyFont = new M2Colour(0X83, 0X83, 0X83);
	M2Colour blackFont = new M2Colour(0X00, 0X00, 0X00);
	private final boolean showHistory;

	public RealisedGainLossesReportContent(ReportDataProvider dataProvider, List<Integer> rows, boolean showHistory) {
		super(dataProvider, true, true);
		this.showHistory = showHistory;
		rowsToChangeColor=rows;
				
		List<M2ReportColumn> columns = new ArrayList<>();

		// 0
	    M2ReportColumn col = new M2ReportColumn();
	    columns.add(col.setAlignment(0).setInitialWidth(1).setColumnNameText("", "", ""));

		// 1-5
		col = new M2ReportColumn();
		// Top header line is the Disposal banner; dashes become em dashes so the rule reads as one
		// line, and getTableHeaderCellColSpan stretches it over columns 1 to 5.
		columns.add(col.setAlignment(0).setInitialWidth(3.5f).setColumnNameText(("------------------ Disposal -----------------").replace("-", "—"),
				"Date", ""));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(4.5f).setColumnNameText("", "Type", "")
				.setFontOverride(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(4).setColumnNameText("", "Quantity", ""));
		// Set after add: the list holds the same column object, so the numeric flag still applies.
		col.setNumericData(true);
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(4).setColumnNameText("", "Amount", ""));
		col.setNumericData(true);
		col = new M2ReportColumn();
		columns.add(col.setAlignment(1).setInitialWidth(2).setColumnNameText("", "", ""));

		// 6
		col = new M2ReportColumn();
		// Fixed-width spacer between the disposal and acquisition blocks; it is never greyed.
		columns.add(col.setAlignment(2).setInitialWidth(0.5f).setColumnNameText("", "", "").setFixedWidth(true));
		
		// 7-11
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(3.5f).setColumnNameText(("----------------- Acquisition --------------").replace("-", "—"),
				"Date", ""));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(4.5f).setColumnNameText("", "Type", "")
				.setFontOverride(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(4).setColumnNameText("", "Quantity", ""));
		col.setNumericData(true);
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(4).setColumnNameText("", "Amount", ""));
		col.setNumericData(true);
		col = new M2ReportColumn();
		columns.add(col.setAlignment(1).setInitialWidth(2).setColumnNameText("", "", ""));

		// 12
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(0.5f).setColumnNameText("", "", "").setFixedWidth(true));
		
		// 13-15
		col = new M2ReportColumn();
		// The third header line shows the valuation currency code in brackets, read from the
		// provider once while the table is built.
		columns.add(col.setAlignment(2).setInitialWidth(4).setColumnNameText(("---------- Realised -----------").replace("-", "—"), "Cost Base",
				"(" + dataProvider.getValuationCcyCode() + ")"));
		col.setFontOverride(true);
		col.setNumericData(true);
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(4).setColumnNameText("", "Proceeds", "(" + dataProvider.getValuationCcyCode() + ")"));
		col.setFontOverride(true);
		col.setNumericData(true);
		col = new M2ReportColumn();
		// Gain or Loss and both holding-duration columns are flagged as totals; cost base and
		// proceeds are not.
		columns.add(col.setAlignment(2).setInitialWidth(4).setColumnNameText("", "Gain or Loss", "(" + dataProvider.getValuationCcyCode() + ")").setTotal(true));
		col.setFontOverride(true);
		col.setNumericData(true);
		
		// 16
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(0.5f).setColumnNameText("", "", "").setFixedWidth(true));

		// 17-18
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(4).setColumnNameText(("-- P/L Holding Duration --").replace("-", "—"), "< 12 Mths",
				"(" + dataProvider.getValuationCcyCode() + ")"));
		col.setFontOverride(true);
		col.setTotal(true);
		col.setNumericData(true);
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(4).setColumnNameText("", "> 12 Mths", "(" + dataProvider.getValuationCcyCode() + ")"));
		col.setFontOverride(true);
		col.setTotal(true);
		col.setNumericData(true);

		setReportColumns(columns);
	}
	
	@Override
	public int getTableHeaderCellColSpan(int row, int column) {
		// Only the top header row merges cells, so each banner sits over its block: column 1
		// spanning 5 covers 1–5, 7 spanning 5 covers 7–11, 13 spanning 3 covers 13–15 and 17
		// spanning 2 covers 17–18; every other header cell spans one column.
		if (row == 0 && column == 1) {
			return 5;
		}
		if (row == 0 && column == 7) {
			return 5;
		}
		if (row == 0 && column == 13) {
			return 3;
		}
		if (row == 0 && column == 17) {
			return 2;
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
	
	// list does not complete over page
	public boolean hasPageCompleted() {
		return false;
	}
	
	@Override
	public void setReportOverrides(M2Report report) {
		// Adjust the column headers to be smaller to fit better
		M2ReportFont colHeaderFont = report.getTableGrid()[0].getColHeadFont();
		// Shrinks the first grid's column header font by half a point, so a size of 8 becomes 7.5,
		// then sets the second subtitle to a note on cost amounts.
		colHeaderFont.setFontSize(colHeaderFont.getFontSize() - 0.5f);
		report.getHeaderPrimary().getSubtitleTwo().setText("Costs Amounts include Charges and Taxes");
	}
	
	@Override
	public int getCellColSpan(int column) {
		// Only column 0 can span. A completed report is checked first and gets no span. Otherwise
		// a depth-one sub-header fills the whole row. Depth-one subtotal or total lines merge
		// columns 0 to 11 over both trade blocks, so columns 12 onward still show their own
		// figures. Deeper lines get 1.
		if (column == 0) {
			if (dataProvider.isReportCompleted()) {
				return 1;
			} else if (dataProvider.getSubHeaderLineDepth() == 1) {
				return getTotalReportColumns();
			} else if (dataProvider.getSubTotalLineDepth() == 1) {
				return 12;
			} else if (dataProvider.getTotalLineDepth() == 1) {
				return 12;
			}
		}
		return 1;
	}

	@Override
	public float getTableHeaderFontOverride() {
		return 8;
	}
	@Override
    public M2Colour getTableBodyFontBackgroundColor(int row, int column){
        // Grey is limited to columns 1–5 and 7–11 of listed rows; columns 0, 6 and 12 onward stay
        // black, as does every column of unlisted rows.
        if (rowsToChangeColor.contains(row)) {
        	if (column>0 && column <=5) {
        		return greyFont;
        	} else if (column>6 && column <=11) {
        		return greyFont;
        	}
        }
        return blackFont;
    }
	@Override
    public List<String> getReportNotes() {
    	// When showHistory is false the method returns null rather than an empty list.
    	if (showHistory) {
		    	List<String> notes = new ArrayList<String>();
				notes.add("Greyed-out values are for information purposes only and are not included in the totals.");
				return notes;
    	}
    	return null;
    }
	@Override
	public float getTableBodyFontOverride() {
		return 7;
	}
}
