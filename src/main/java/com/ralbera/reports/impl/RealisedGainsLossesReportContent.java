/*
 * Builds a sixteen-column realised gains table with dates, actions, quantity, acquisition cost and
 * disposal proceeds for each line, followed by gain and loss amounts. When showColumns is false,
 * the two fixed blank spacers, the concession and taxable columns and the trailing blank column
 * are hidden. The Gain banner is also shortened, the allocation-method note is dropped and header
 * merging is turned off. Cell text and row depth come from the data provider, and the report notes
 * also carry the caller's summary rows.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class RealisedGainsLossesReportContent extends M2ReportTableContent {

	private final boolean showColumns;
	/**
	 * Flat list read two entries at a time by getReportNotes; held by reference.
	 */
	private List<String> summaryRows;

	public RealisedGainsLossesReportContent(ReportDataProvider dataProvider, boolean showColumns, List<String> summaryRows) {
		super(dataProvider, true, true);
		this.showColumns = showColumns;
		this.summaryRows = summaryRows;
		List<M2ReportColumn> columns = new ArrayList<>();

		M2ReportColumn col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(1).setColumnNameText("", "", ""));				

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(5f).setColumnNameText("", "Cost Base", "Date").setFontOverride(true));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(5f).setColumnNameText("", "Acquisition", "Date").setFontOverride(true));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(5f).setColumnNameText("", "Disposal", "Date").setFontOverride(true));

		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).setInitialWidth(5f).setColumnNameText("", "Disposal", "Action").setFontOverride(true));

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(5f).setColumnNameText("", "Quantity", "").setFontOverride(true));

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(5f).setColumnNameText("", "Acquisition", "Action").setFontOverride(true));

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(5f).setColumnNameText("", "Acquisition", "Cost").setFontOverride(true));

		col = new M2ReportColumn(); // blank column
		columns.add(col.setAlignment(0).setInitialWidth(5f).setColumnNameText("", "", "").setFontOverride(true).setVisible(showColumns).setFixedWidth(true));		

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(5f).setColumnNameText("", "Disposal", "Proceeds").setFontOverride(true));
		
		col = new M2ReportColumn(); // blank column
		columns.add(col.setAlignment(0).setInitialWidth(5f).setColumnNameText("", "", "").setFontOverride(true).setVisible(showColumns).setFixedWidth(true));		

		col = new M2ReportColumn();
		// The banner is widened with em dashes only when the concession and taxable columns sit
		// beside it; otherwise the short hyphen form is used, as Gain then heads a single visible
		// column.
		String emDashed = "------- Gain -------"; // set to EM dashes.
		emDashed = emDashed.replaceAll("-", "—");
		if (!this.showColumns) {
			emDashed = "-- Gain --";			
		}
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(5f).setColumnNameText(emDashed, "Amount", "Gross").setFontOverride(true));

		col = new M2ReportColumn();
		// Concession and taxable columns appear only when showColumns is set.
		columns.add(col.setAlignment(2).setInitialWidth(5f).setColumnNameText("", "Concession", "Amount").setFontOverride(true).setVisible(showColumns));

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(5f).setColumnNameText("", "Amount", "Taxable").setFontOverride(true).setVisible(showColumns));

		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).setInitialWidth(5f).setColumnNameText("Loss", "Amount", "Gross").setFontOverride(true));

		col = new M2ReportColumn(); // blank column
		columns.add(col.setAlignment(0).setInitialWidth(8f).setColumnNameText("", "", "").setFontOverride(true).setVisible(showColumns));

		setReportColumns(columns);		
	}
	
	@Override
	public int getTableHeaderCellColSpan(int row, int column) {

		if (this.showColumns) {
			// With the extra columns shown, the top header cell of column 11 spans three columns,
			// so the Gain banner covers gross, concession and taxable amounts; otherwise every
			// header cell stands alone.
			if (row == 0 && (column == 11 || column == 13)) {
				return 3;
			} 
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

	@Override
	public int getCellColSpan(int column) {
		if (column == 0) {
			// Any sub-header, subtotal or total line, at any depth, merges columns 0 to 4 so its
			// label runs over the leading date and action columns; detail rows keep single cells.
			if (dataProvider.getSubHeaderLineDepth() > 0 || dataProvider.getSubTotalLineDepth() > 0 || dataProvider.getTotalLineDepth() > 0) {
				return 5;
			}
		}
		return 1;
	}
	
    @Override
    public List<String> getReportNotes() {
    	List<String> notes = new ArrayList<String>();
    	if (showColumns) {
    		notes.add("Allocation Method applied: D - Defer Gains, M - Maximise Gains, F - First In First Out, L - Last In First Out, S - Selected Parcels manually");
    	}
    	// Summary rows follow a blank spacer line and are paired by position: entry i is joined to
    	// entry i+1 with a space, so [A, 1, B, 2] yields "A 1" and "B 2".
    	if (!summaryRows.isEmpty()) {
    		notes.add(" "); // blank line to separate from notes
			for (int i=0; i<summaryRows.size(); i=i+2) {
				notes.add(summaryRows.get(i) + " " + summaryRows.get(i+1));
			}
    	}
		return notes;
    }
    @Override
	public boolean isRowSubHeader() {
		// Any positive sub-header depth counts, the same test getCellColSpan uses for merging.
		return dataProvider.getSubHeaderLineDepth() > 0; 
	}
}
