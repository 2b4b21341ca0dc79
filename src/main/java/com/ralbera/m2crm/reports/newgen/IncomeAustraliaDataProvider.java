/*
 * Renders a pre-built list of Australian income rows as report cells, one column at a time. Cells
 * are read left to right through getFormattedCellValue: reading the final column sets endOfLine,
 * and the next read advances lineCursor and drops the cached row, which getCurrentLine then
 * reloads from the list. Each row's tax date decides its kind: TOTAL, SUBHEADER and SUBHEADER2
 * mark totals and heading rows, null marks a subtotal, and any other value is an ordinary income
 * line. The depth methods read the same cached row, and finishContent rewinds everything for
 * another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2web.client.income.IncomeAURowBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.List;

public class IncomeAustraliaDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

	/**
	 * Row being rendered; null means it must be reloaded from dataRows at lineCursor before use.
	 */
	private IncomeAURowBean currentDataRow;
	private final List<IncomeAURowBean> dataRows;
	private final ReportsBaseParameters baseParams;
	/**
	 * When true, sub-headers get depth 0 and SUBHEADER rows show amounts in their value columns.
	 */
	private final boolean reportSummary;
	
	public IncomeAustraliaDataProvider(
		final List<IncomeAURowBean> results,
		final ReportsBaseParameters baseParams,
		final boolean isReportSummary) {

		this.reportSummary = isReportSummary;
		this.dataRows = results;
		this.baseParams = baseParams;
	}

	/**
	 * Only the left zone in summary mode has text; null for any other zone means no sub-header
	 * text.
	 */
	public String getPageSubHeaderText(int depth, int zone) {
		if (zone == M2ReportUtils.PdfAlignment.LEFT.value() && isReportSummary()) {
			return "Report Summary";
		} else {
			return null;
		}
	}

	/**
	 * Cells and depth queries share one cached row per cursor position; past the end of the list
	 * this returns null and leaves the cache empty.
	 */
	private IncomeAURowBean getCurrentLine() {
		// initialize value
		if (currentDataRow == null) {
			if (lineCursor < dataRows.size()) {
				currentDataRow = dataRows.get(lineCursor);
			} else {
				return null;
			}
		}
		return currentDataRow;
	}

	/**
	 * Rows arrive complete through the constructor, so nothing is fetched here.
	 */
	public void search() throws Exception {
	}

	public String getFormattedCellValue(int column) {
		// new row
		if (this.endOfLine) {
			this.endOfLine = false;
			currentDataRow = null;
			this.lineCursor++;
		}
		currentDataRow = getCurrentLine();
		// Past the last row every column reads as an empty string.
		if (currentDataRow == null) {
			return "";
		} else {
			return getValueInternal(column);
		}
	}

	// so we can exit on exceptions
	private String getValueInternal(final int column) {
		if (column == finalColumnIndex) {
			this.endOfLine = true;
		}
		try{
			
			if (currentDataRow.getTaxDate() != null && currentDataRow.getTaxDate().equals("TOTAL")) { //totals line
				return getColumnText(column, "Totals");
			} else if (currentDataRow.getTaxDate() != null && currentDataRow.getTaxDate().equals("SUBHEADER")) {
				// Column 0 carries the account short name; in summary mode the other columns hold
				// the row's amounts, otherwise they stay blank.
				if (column == 0) {
					return normalizeData(currentDataRow.getAccountShortName());
				}
				if (isReportSummary()) {
					return getColumnText(column, "Totals");
				}
				return "";
			} else if (currentDataRow.getTaxDate() != null && currentDataRow.getTaxDate().equals("SUBHEADER2")) {
				switch (column) {
				case 0:{
					return normalizeData(currentDataRow.getAccountShortName());
				}	
				default:
					return "";
				}
			} else if(currentDataRow.getTaxDate() == null) { // subtotal line
				// Subtotal rows pass an empty label, so column 0 is blank and only the amounts
				// show.
				return getColumnText(column, "");
			} else {
				// Ordinary line: tax date in column 1, note character in column 2, amounts from
				// column 3 on.
				switch (column) {
				case 0:
					return "";
				case 1:
					return normalizeData(currentDataRow.getTaxDate());
				case 2:
					return normalizeData(currentDataRow.getNoteChar());
				default:
					return getColumnText(column, "");
				}
			}
		}finally{
			if (column == finalColumnIndex) {
				endOfLine = true;
			}
		}
	}
	
	/**
	 * Columns 3 to 16 each map to one amount; an amount equal to the string 0.00 prints blank and
	 * anything else goes through formatValue, so 0 or 0.000 would still print. Column 0 shows
	 * totalText; columns 1, 2 and above 16 are blank.
	 */
	private String getColumnText(final int column, String totalText) {
		switch (column) {
		case 0:
			return totalText;
		
		case 3:
			if (currentDataRow.getInterest().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getInterest());
			}	

		case 4:
			if (currentDataRow.getDivUnfranked().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getDivUnfranked());
			}	
		case 5:
			if (currentDataRow.getDivFranked().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getDivFranked());
			}	
		
		case 6:
			if (currentDataRow.getOtherDomestic().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getOtherDomestic());
			}	
		
		case 7:
			if (currentDataRow.getForeignSourced().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getForeignSourced());
			}	
		
		case 8:
			if (currentDataRow.getDistCGL().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getDistCGL());
			}	
		
		case 9:
			if (currentDataRow.getGrossIncome().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getGrossIncome());
			}	
		
		case 10:
			if (currentDataRow.getTaxWthDomestic().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getTaxWthDomestic());
			}	
		
		case 11:
			if (currentDataRow.getTaxWthForeign().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getTaxWthForeign());
			}	
		
		case 12:
			if (currentDataRow.getExpensesDeduct().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getExpensesDeduct());
			}	
		
		case 13:
			if (currentDataRow.getIncomeRcpt().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getIncomeRcpt());
			}	
		
		case 14:
			if (currentDataRow.getStockDivRcpt().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getStockDivRcpt());
			}	
		
		case 15:
			if (currentDataRow.getIncomeAccrued().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getIncomeAccrued());
			}	
		
		case 16:
			if (currentDataRow.getFrankingCredits().equals("0.00")) {
				return "";
			} else {
				return 	formatValue("" + currentDataRow.getFrankingCredits());
			}	
		
		

		default:
			return "";
		}
	}

	/**
	 * Calling getCurrentLine first fills currentDataRow for the checks below; depth 1 marks
	 * SUBHEADER, 2 marks SUBHEADER2.
	 */
	public int getSubHeaderLineDepth() {
		if (getCurrentLine() == null) {
			return 0;
		}
		if(isReportSummary()){
			return 0;
		}
		if (currentDataRow.getTaxDate() != null && currentDataRow.getTaxDate().equals("SUBHEADER")) {
			return 1;
		}
		if (currentDataRow.getTaxDate() != null && currentDataRow.getTaxDate().equals("SUBHEADER2")) {
			return 2;
		}
		
		return 0;
	}

	/**
	 * Only rows with a null tax date count as subtotals, at depth 1.
	 */
	public int getSubTotalLineDepth() {

		if (getCurrentLine() == null) {
			return 0;
		}
		if (currentDataRow.getTaxDate() == null) {
			return 1;
		}
		return 0;
	}

	public int getTotalLineDepth() {
		if (getCurrentLine() != null && currentDataRow.getTaxDate() != null && currentDataRow.getTaxDate().equals("TOTAL")) {
			return 1;
		}
		return 0;
	}

	public int getRowCount() {
		return this.dataRows.size();
	}

	/**
	 * Complete once the cursor passes the last row; an empty list is complete at once.
	 */
	public boolean isReportCompleted() {
		return lineCursor >= dataRows.size();
	}

	/**
	 * Rewinds cursor, cache and flag so the same rows render again from the first.
	 */
	public void finishContent() {
		this.lineCursor = 0;
		currentDataRow = null;
		this.endOfLine = false;
	}

	private String normalizeData(String data) {
		if (data == null) {
			return "";
		}
		return data;
	}

	public boolean isReportSummary() {
		return reportSummary;
	}

	@Override
	public String getValuationCcyCode() {
		return baseParams.getValuationCurrency().getCode();
	}

}
