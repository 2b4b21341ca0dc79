/*
 * Turns a holding search result into a flat list of report rows and hands them to a report writer
 * one cell at a time. search() builds dataRows by adding each source line followed by its
 * sub-items, with the sub-items' asset code and name blanked. getFormattedCellValue walks those
 * rows using the shared lineCursor and endOfLine state: asking for the final column marks the row
 * finished, and the next call moves the cursor on. The depth methods and the column switch
 * classify the current row as a heading, a group summary or the grand total, which is always the
 * last row of dataRows. search() must run before any row method, because dataRows stays null until
 * then, and finishContent() rewinds the cursor for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data_crm.HoldingLineImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class HoldingAssetByGroupReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

	/**
	 * Valuation currency; its code and name feed the right-hand page sub header and the
	 * grand-total label.
	 */
	private final Currency valCcy;
	/**
	 * Source lines exactly as the search returned them; the search result is used directly as a
	 * list.
	 */
	private final List<HoldingLineImpl> results;
	/**
	 * Flattened rows built by search(); null until search() runs.
	 */
	private List<HoldingLineImpl> dataRows;
	/**
	 * Cached row at lineCursor; cleared when the cursor moves so that getCurrentLine reloads it
	 * from dataRows.
	 */
	private HoldingLineImpl currentDataRow;

	public HoldingAssetByGroupReportDataProvider(ReportsBaseParameters params, HoldingSearchResult holdingsSearchResult) {
		valCcy = params.getValuationCurrency();
		results = holdingsSearchResult;
	}
	
	@Override
	public String getFormattedCellValue(int column) {
		// The flag was set when the previous row's final column was read, so this call starts the
		// next row and the cursor advances first.
		if (endOfLine) {
			endOfLine = false;
			currentDataRow = null;
			lineCursor++;
		}
		
		currentDataRow = getCurrentLine();
		// Past the last row every cell comes back blank rather than failing.
		if (currentDataRow == null){
			return "";
		}
		
		return getValueInternal(column);
	}

	@Override
	public int getSubHeaderLineDepth() {
		if (getCurrentLine() != null && getCurrentLine().isHeading()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int getSubTotalLineDepth() {
		if ((getCurrentLine() != null) && getCurrentLine().isGroupSummary()) {
			return 1;
		} else {
			return 0;
		}
	}
	
	@Override
	public int getTotalLineDepth() {
		// The last entry of dataRows is taken to be the grand total; getCurrentLine has just
		// loaded currentDataRow before indexOf runs.
		if ((getCurrentLine() != null) && dataRows.indexOf(currentDataRow) == dataRows.size() - 1) {
			return 1;
		} else {
			return 0;
		}
	}


	@Override
	public int getRowCount() {
		return dataRows.size();
	}

	/**
	 * Loads the row lazily from lineCursor and returns null once the cursor reaches the row count,
	 * e.g. cursor 3 with 3 rows.
	 */
	private HoldingLineImpl getCurrentLine(){
		if (currentDataRow == null) {
			if (lineCursor >= dataRows.size()) {
				return null;
			}
			currentDataRow = dataRows.get(lineCursor);
		}
		
		return currentDataRow;
	}
	
	@Override
	public void search() throws Exception{
		dataRows = new ArrayList<HoldingLineImpl>();
		List<HoldingLineImpl> tmpResult = new ArrayList<HoldingLineImpl>();

		// Example: a parent with two sub-items gives three rows, the parent and then both
		// sub-items; a line with no sub-items is copied as is.
		for (HoldingLineImpl result : results) {
		
			if(result.getSubItemCount()>0){
				tmpResult.add(result);

				List<HoldingLineImpl> subHoldingLines = result.getSubItems();
				for (HoldingLineImpl subResult : subHoldingLines) {
					// The sub-item objects are changed in place, so their asset code and name stay
					// blank after the report is built.
					subResult.setAssetCode("");
					subResult.setAssetName("");
					tmpResult.add(subResult);
				}
			}
			else{
				tmpResult.add(result);
			}
		}			
		if(results.size()>0) {
			dataRows = tmpResult;
		}
	}

	@Override
	public boolean isReportCompleted() {
		// With zero rows the report is complete straight away.
		return (lineCursor >= dataRows.size());
	}

	@Override
	public void finishContent() {
		// Only rewinds the cursor; dataRows is kept, so the same rows can be written again without
		// searching.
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
		if(zone == M2ReportUtils.PdfAlignment.RIGHT.value()) {
			return getCurrencyText();
		} else {
			return null;
		}
	}
	
	private String getCurrencyText(){
		StringBuilder sbCurrencyMessage = new StringBuilder();

		// The "All" currency shows only its name; any other shows code, a space and name, e.g.
		// "GBP Sterling".
		if(valCcy.getCode().equals("All")){
			return sbCurrencyMessage.append(valCcy.getName()).toString();
		}

		return sbCurrencyMessage.append(valCcy.getCode()).append(" ")
				.append(valCcy.getName()).toString();
	}

	private String getValueInternal(int column) {		
		// This prefix is only used for the grand-total label in column 0.
		StringBuilder sbCurrencyMessage = new StringBuilder();
		sbCurrencyMessage.append("Portfolio TOTALS ( ");
		
		try {
			if(column == finalColumnIndex){
				endOfLine = true;
			}
			
			// Heading rows show their text in column 0 and blanks in every other column.
			if (currentDataRow.isHeading()) {
				switch (column) {
				case 0:
					return currentDataRow.getHeading();
				default: return "";
				}
			}

			if ((currentDataRow.isGroupSummary()) && column == 0) {
				return "Totals";
			}
			// Grand-total label, e.g. "Portfolio TOTALS ( GBP Sterling)".
			if((dataRows.indexOf(currentDataRow) == dataRows.size()-1) && column == 0){
				return sbCurrencyMessage.append(getCurrencyText()).append(")").toString();
			}

			switch (column) {
				case 0: return "";
				case 1: return getAssetCode(currentDataRow);
				case 2: return getAssetName(currentDataRow);
				case 3: return formatQuantity(getQty(currentDataRow));
				case 4: return formatValue(getCost(currentDataRow));
				case 5: return getAccount(currentDataRow);
				case 6: {
					// On ordinary rows a zero price is shown blank through normaliseValue; the
					// grand-total row keeps its zero.
					if((dataRows.indexOf(currentDataRow) == dataRows.size()-1))	{ 
						return formatValue(currentDataRow.getAvgPrice());
					} else {
						return normaliseValue(formatValue(currentDataRow.getAvgPrice()));
					}
				}
				case 7: {
					if((dataRows.indexOf(currentDataRow) == dataRows.size()-1))	{ 
						return formatValue(currentDataRow.getMktPrice());
					} else {
						return normaliseValue(formatValue(currentDataRow.getMktPrice()));
					}
				}
				case 8: {
					if(dataRows.indexOf(currentDataRow) == dataRows.size()-1)	{ 
						return formatValue(currentDataRow.getAccruedInterestVal());
					} else {
						return normaliseValue(formatValue(currentDataRow.getAccruedInterestVal()));
					}
				}
				case 9: return formatValue(currentDataRow.getValuationCost());
				case 10: return formatValue(currentDataRow.getValuationMktVal());
				case 11: { 
					if((dataRows.indexOf(currentDataRow) == dataRows.size()-1))	{ 
						// The grand-total row always shows 100.00% of the portfolio, whatever its
						// stored percentage.
						return formatPercent("100.00") + "%";
					} else {
						return formatPercent(currentDataRow.getPercentageOfPortfolio()) + "%";
					}
				}
				case 12:  return formatValue(currentDataRow.getDiff());
				case 13: { 
					if((dataRows.indexOf(currentDataRow) == dataRows.size()-1))	{ 
						return formatPercent(currentDataRow.getValuationPercent()) + "%";
					} else {
						return formatPercent(currentDataRow.getValuationPercent()) + "%";
					}
				}
				default: return "";
			}
		} finally{
			// The finally block runs even when a getter throws, so the next call still moves on to
			// the next row.
			if(column == finalColumnIndex){
				endOfLine = true;
			}
		}
	}

	private String getAssetCode(HoldingLineImpl currentLine) {
		String sResult = "";
		// Only ordinary rows show an asset code; heading, summary and total rows show a blank.
		if (!currentLine.isHeading() && !currentLine.isGroupSummary()&& !currentLine.isTotal()){
			sResult = currentLine.getAssetCode();
		}
		return sResult;
	}

	private String getAssetName(HoldingLine oItem) {
		String sResult = oItem.getAssetName();
		final HoldingLine  oParent = (HoldingLine)oItem.getParent();

		// Lines with a parent, meaning sub-items, show no asset name.
		if (oParent != null){
			sResult = "";
		}
		return sResult;
	}

	private String getQty(HoldingLine oItem){
		String sResult = oItem.getQty();
		// For cash assets the cost is shown in the quantity column, and getCost leaves the cost
		// column blank.
		if (oItem.isCashAsset()){
			sResult = oItem.getCost();
		}
		return sResult;
	}

	private String getCost(HoldingLine oItem){
		String sResult = oItem.getCost();
		if (oItem.isCashAsset()){
			sResult = "";
		}
		return sResult;
	}

	private String getAccount(HoldingLine item) {
		// Builds account and currency, e.g. account "A1" in "USD" gives "A1-USD"; a null or empty
		// account gives a blank.
		if (item.getAccount() == null || item.getAccount().equals("")) {
			return "";
		}
		return item.getAccount() + "-" + item.getCcy();
	}

	private String normaliseValue(String value) {
		// Only the exact strings "0.00" and "0.0" are blanked; "0" or "0.000" are returned
		// unchanged.
		if ("0.00".equals(value) || "0.0".equals(value)) {
			return "";
		} else {
			return value;
		}
	}
}
