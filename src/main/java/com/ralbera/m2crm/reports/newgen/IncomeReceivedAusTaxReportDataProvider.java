/*
 * Serves the rows of an income analysis list, already held in memory, to a tabular report one cell
 * at a time, with a totals label and right-zone currency sub-header text. getFormattedCellValue
 * drives a row cursor shared with getCurrentLine, getValueInternal and isReportCompleted: reading
 * the final column flags end of line, and the next cell request moves the cursor to the following
 * row. Derived columns such as total capital gain, expenses and net income are computed by parsing
 * the row's string amounts as doubles. finishContent resets the cursor so the same list can be
 * walked again.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.IncomeAnalysisLineImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.List;

public class IncomeReceivedAusTaxReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

	private final Currency valCcy;

	private final List<IncomeAnalysisLineImpl> results;
	/**
	 * Row under the cursor, loaded lazily by getCurrentLine and cleared whenever the cursor
	 * advances.
	 */
	private IncomeAnalysisLineImpl currentDataRow;

	public IncomeReceivedAusTaxReportDataProvider(ReportsBaseParameters params, List<IncomeAnalysisLineImpl> incomeAnalysisSearchResult) {
		valCcy = params.getValuationCurrency();
		results = incomeAnalysisSearchResult;
	}

	@Override
	public String getFormattedCellValue(int column) {
		if (endOfLine) {
			endOfLine = false;
			currentDataRow = null;
			lineCursor++;
		}
		currentDataRow = getCurrentLine();
		if (currentDataRow == null) {
			return "";
		}
		return getValueInternal(column);
	}

	@Override
	public int getSubHeaderLineDepth() {
		return 0;
	}

	@Override
	public int getSubTotalLineDepth() {
		return 0;
	}

	@Override
	public int getTotalLineDepth() {
		// getCurrentLine is called first because it loads currentDataRow when it is null; rows
		// flagged as totals report a depth of 1.
		if (getCurrentLine() != null && currentDataRow.isTotal()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int getRowCount() {
		return results.size();
	}

	private IncomeAnalysisLineImpl getCurrentLine() {
		// Reloads from the list only when no row is cached, so repeated cell calls on one line
		// share a single lookup.
		if (currentDataRow == null) {
			if (lineCursor >= results.size()) {
				return null;
			}
			currentDataRow = results.get(lineCursor);
		}
		return currentDataRow;
	}

	@Override
	public void search() throws Exception {
		// this data set is already in memory!
	}

	@Override
	public boolean isReportCompleted() {
		// With an empty list the report counts as complete before any cell is read.
		return lineCursor >= results.size();
	}

	@Override
	public void finishContent() {
		lineCursor = 0;
		currentDataRow = null;
		endOfLine = false;
	}

	@Override
	public String getValuationCcyCode() {
		return valCcy.getCode();
	}

	@Override
	public String getPageSubHeaderText(int depth, int zone) {
		// Only the right-aligned zone gets text; every other zone returns null.
		if (zone == M2ReportUtils.PdfAlignment.RIGHT.value()) {
			return getCurrencyText();
		}

		return null;
	}

	private String getCurrencyText() {
		StringBuilder sbCurrencyMessage = new StringBuilder();
		// The "All" code shows the name alone, while a code X with name Y shows "X Y".
		if(valCcy.getCode().equals("All")) {
			return sbCurrencyMessage.append(valCcy.getName()).toString();
		}
		return sbCurrencyMessage.append(valCcy.getCode()).append(" ").append(valCcy.getName()).toString();
	}

	private String getValueInternal(int col) {

		double capitalGainTotal= 0.0d;
		// Flagging here, before the switch, means any return path for the last column still ends
		// the line.
		if (col == finalColumnIndex) {
			endOfLine = true;
		}
		try {
			switch(col) {
			case 0:
				if (currentDataRow.isTotal()) {
					return "Totals ("+getValuationCcyCode()+")";
				} else {
					return "";
				}
			case 1:
				return currentDataRow.getDate();
			case 2:
				return currentDataRow.getAssetName();
			case 3:
				// Owner is looked up by UID; an unknown owner shows as an empty cell instead of
				// failing.
				ClientProxy pxy = ClientProxyImpl.getByUID(currentDataRow.getOwner());
				return (pxy != null ? pxy.getClientID() : "");
			case 4:
				return normaliseValue(formatValue(currentDataRow.getInterest()));
			case 5:
				return normaliseValue(formatValue(currentDataRow.getUnfrankedDividend()));
			case 6:
				return normaliseValue(formatValue(currentDataRow.getFrankedDividend()));
			case 7:
				return normaliseValue(formatValue(currentDataRow.getDistrTaxFree()+""));
			case 8:
				return normaliseValue(formatValue(currentDataRow.getDistrTaxDeferred()+""));
			case 9:
				return normaliseValue(formatValue(currentDataRow.getDistrOther()+""));
			case 10:
				// Expense and withheld-tax amounts are shown negated by prefixing a minus to the
				// string, so "12.5" becomes "-12.5".
				return normaliseValue(formatValue("-"+currentDataRow.getDistrExpenses()+""));
			case 11:
				return normaliseValue(formatValue(currentDataRow.getForeignGross()+""));
			case 12:
				return normaliseValue(formatValue("-"+currentDataRow.getForeignExpenses()+""));
			case 13:
				return normaliseValue(formatValue(currentDataRow.getForeignGross()+""));
			case 14:
				return normaliseValue(formatValue(currentDataRow.getCapitalGainIndexed()+""));
			case 15:
				return normaliseValue(formatValue(currentDataRow.getCapitalGainDiscounted()+""));
			case 16:
				return normaliseValue(formatValue(currentDataRow.getCapitalGainOther()+""));
			case 17:
				// capitalGainTotal starts at zero for each call, so for total rows it equals the
				// row's own three capital gain figures summed, parsed and turned back into text.
				capitalGainTotal = capitalGainTotal + Double.parseDouble(calculateCapitalGain());
				if(currentDataRow.isTotal()) {
					return normaliseValue(formatValue(capitalGainTotal+""));
				}
				return normaliseValue(formatValue(calculateCapitalGain()));
			case 18:
				return normaliseValue(formatValue(currentDataRow.getCapitalDistribution()+""));
			case 19:
				return normaliseValue(formatValue(calculateExpensesCredited()));
			case 20:
				return normaliseValue(formatValue("-"+currentDataRow.getTaxWithheld()+""));
			case 21:
				return normaliseValue(formatValue(calculateNetIncome()));
			case 22:
				return normaliseValue(formatValue(currentDataRow.getTaxCredits()+""));
			}
		} finally {
			if (col == finalColumnIndex) {
				endOfLine = true;
			}
		}
		return "";
	}

	private String calculateExpensesCredited() {
		// Double.parseDouble throws on a non-numeric or null amount, and that exception leaves the
		// cell unread.
		double dExpenses = Double.parseDouble(currentDataRow.getDistrExpenses());
		double fExpenses = Double.parseDouble(currentDataRow.getForeignExpenses());
		return String.valueOf(dExpenses + fExpenses);
	}

	private String calculateNetIncome() {
		double interest = Double.parseDouble(currentDataRow.getInterest());
		double unfrankedDividend = Double.parseDouble(currentDataRow.getUnfrankedDividend());
		double frankDividend = Double.parseDouble(currentDataRow.getFrankedDividend());
		double distrTaxFree = Double.parseDouble(currentDataRow.getDistrTaxFree());
		double distrTaxDeferred = Double.parseDouble(currentDataRow.getDistrTaxDeferred());
		double distrExpenses = Double.parseDouble(currentDataRow.getDistrExpenses());
		double distrOther = Double.parseDouble(currentDataRow.getDistrOther());
		double foreignGross = Double.parseDouble(currentDataRow.getForeignGross());
		double capitalDistr = Double.parseDouble(currentDataRow.getCapitalDistribution());
		double foreignExpenses = Double.parseDouble(currentDataRow.getForeignExpenses());
		double capitalGainIndexed = Double.parseDouble(currentDataRow.getCapitalGainIndexed());
		double capitalGainDiscounted = Double.parseDouble(currentDataRow.getCapitalGainDiscounted());
		double capitalGainOther = Double.parseDouble(currentDataRow.getCapitalGainOther());
		double taxWithheld = Double.parseDouble(currentDataRow.getTaxWithheld());
		// Expenses and tax withheld are subtracted while every other amount is added; for example
		// interest 100 and tax withheld 10, all else 0, gives "90.0".
		return String.valueOf(interest + unfrankedDividend + frankDividend + distrTaxFree + distrTaxDeferred - distrExpenses + distrOther + foreignGross + capitalDistr - foreignExpenses + capitalGainIndexed + capitalGainDiscounted + capitalGainOther - taxWithheld);
	}

	private String calculateCapitalGain() {
		double capitalGainIndexed = Double.parseDouble(currentDataRow.getCapitalGainIndexed());
	    double capitalGainDiscounted = Double.parseDouble(currentDataRow.getCapitalGainDiscounted());
	    double capitalGainOther = Double.parseDouble(currentDataRow.getCapitalGainOther());
	    // Indexed 5, discounted 2.5 and other 0 give "7.5".
	    return String.valueOf(capitalGainIndexed + capitalGainDiscounted + capitalGainOther);
	}

	private String normaliseValue(String value) {
		// Zero amounts formatted as "0.00" or "0.0" are blanked so empty cells replace printed
		// zeros.
		if ("0.00".equals(value) || "0.0".equals(value)) {
			return "";
		} else {
			return value;
		}
	}
}
