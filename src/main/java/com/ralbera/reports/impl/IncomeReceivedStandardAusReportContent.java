/*
 * Defines a fourteen-column income-received table with three-line headings, and builds a list of
 * assumption notes from note numbers supplied by the caller. Row count and cell text come straight
 * from the ReportDataProvider. The constructor fixes the column order, which getCellColSpan relies
 * on when it merges the leading cells of subtotal, total and sub-header rows. getReportNotes maps
 * each note number to an entry in the incomeReceivedNotes list passed in.
 */
package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class IncomeReceivedStandardAusReportContent extends M2ReportTableContent {
	/**
	 * Note numbers are kept as given. Values 1 to 5 select a note text and any other value is
	 * skipped by getReportNotes.
	 */
	private final Integer[] notesNumbers;
	/**
	 * Note texts are held by position: note number n reads index n - 1.
	 */
	private final List<String> incomeReceivedNotes;

	public IncomeReceivedStandardAusReportContent(ReportDataProvider dataProvider, Integer[] notes, List<String> incomeReceivedNotes){
		super(dataProvider,true,true);
		this.incomeReceivedNotes = incomeReceivedNotes;
		notesNumbers = notes;
		List<M2ReportColumn> columns = new ArrayList<M2ReportColumn>();
		M2ReportColumn col = new M2ReportColumn();
		// Narrow blank first column; index 0 is the cell that getCellColSpan widens on subtotal,
		// total and sub-header rows.
		columns.add(col.setAlignment(0).
				setInitialWidth(1f).
				setColumnNameText(new String[] {"","",""}));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(5f).
				setColumnNameText(new String[] {"Date","",""}).
				setFontOverride(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(6f).
				setColumnNameText(new String[] {"Symbol","Code",""}).
				setFontOverride(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(14f).
				setColumnNameText(new String[] {"Asset Name", "",""}).
				setFontOverride(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(9f).
				setColumnNameText(new String[] {"Account","",""}).
				setFontOverride(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(0).
				setInitialWidth(1f).
				setColumnNameText(new String[] {"*","",""}).
				setFontOverride(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Interest", "",""}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Dividends", "Franked",""}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Dividends", "Unfranked",""}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		// Every heading array has three entries. Only Distribution and Other fill the third line,
		// and the rest pad with empty strings so all arrays keep the same length.
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Distribution", "TaxFree", "TaxDeferred"}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Other","Income", "or Expense"}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Net Income", "Received", ""}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Tax", "Withheld",""}).
				setFontOverride(true).setNumericData(true));
		col = new M2ReportColumn();
		columns.add(col.setAlignment(2).
				setInitialWidth(8f).
				setColumnNameText(new String[] {"Imputation","Credit", ""}).
				setFontOverride(true).setNumericData(true));
		setReportColumns(columns);
	}

	@Override
	public String getFormattedCellValue(int column) {
		return dataProvider.getFormattedCellValue(column);		
	}

	@Override
	public int getTableHeaderCellColSpan(int row, int column) {
		return 1;
	}

	@Override
	public int getCellColSpan(int column) {
		// Subtotal is tested first, then total, then sub-header, so a row positive in both
		// subtotal and sub-header depth gets span 4. Subtotal and total rows merge columns 0 to 3
		// (blank, Date, Symbol, Asset Name). Sub-header rows span the getTotalReportColumns count.
		if(column == 0 && dataProvider.getSubTotalLineDepth() > 0) {
			return 4;
		}
		else if(column == 0 && dataProvider.getTotalLineDepth() > 0) {
			return 4;
		}
		else if(column == 0 && dataProvider.getSubHeaderLineDepth() > 0) {
			return getTotalReportColumns();
		}
		else
			return 1;
	}

	public boolean hasPageCompleted() {
		return false;
	}

	@Override
	public int getTotalReportRows() {
		return dataProvider.getRowCount();
	}

	@Override
	public List<String> getReportNotes() {
		List<String> notes = new ArrayList<String>();
		// The heading entry is always added first, so the result is never empty, even when
		// notesNumbers has no elements.
		notes.add("Assumptions");
		// notesNumbers and each of its elements must be non-null, because the switch unboxes each
		// Integer. Notes follow the array order, and duplicates are added twice. For example, {3,
		// 1, 7} gives "Assumptions", incomeReceivedNotes.get(2), incomeReceivedNotes.get(0), with
		// 7 skipped. incomeReceivedNotes needs at least as many entries as the largest number
		// used, otherwise get throws IndexOutOfBoundsException.
		for(int i=0;i<notesNumbers.length;i++){
			switch (notesNumbers[i]) {
			case 1:
				notes.add(incomeReceivedNotes.get(0));
				break;
			case 2:
				notes.add(incomeReceivedNotes.get(1));
				break;
			case 3:
				notes.add(incomeReceivedNotes.get(2));
				break;
			case 4:
				notes.add(incomeReceivedNotes.get(3));
				break;
			case 5: 
				notes.add(incomeReceivedNotes.get(4));
				break;
			default:
				break;	
			}
		}
		return notes;
	}

}
