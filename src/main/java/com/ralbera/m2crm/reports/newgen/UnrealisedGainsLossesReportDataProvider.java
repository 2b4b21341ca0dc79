/*
 * Turns a list of grouping beans into a flat list of report rows and serves them to a report
 * renderer one cell at a time. search builds the rows: each grouping becomes a TOTAL or SUBHEADER
 * row, followed by its children. getFormattedCellValue walks these rows using the inherited
 * lineCursor and endOfLine state. It moves to the next row on the call after the final column was
 * rendered, and the depth methods report the kind of row under the cursor. search must run before
 * any row or cell query, and finishContent rewinds the cursor for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.regional.holdings.unrealised.UnrealisedGainsLossesRowBean;
import com.ralbera.regional.holdings.unrealised.UnrealisedGroupingBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnrealisedGainsLossesReportDataProvider 
	extends NewGenReportDataProvider 
	implements ReportDataProvider {

	/**
	 * Groupings as passed in; when null, search yields an empty row list.
	 */
	private final List<UnrealisedGroupingBean> results;
	/**
	 * Flattened rows built by search; this stays null until search runs, so getRowCount and every
	 * cell or depth query need search called first.
	 */
	private List<UnrealisedGainsLossesRowBean> dataRows;
	private final ReportsBaseParameters baseParams;
	/**
	 * Row under lineCursor, cached so that consecutive cells of one line read the same bean; it is
	 * cleared when the cursor moves.
	 */
	private UnrealisedGainsLossesRowBean currentDataRow;
	/**
	 * Set once any detail row with a non-empty cost base adjustment indicator has its column 6
	 * rendered; nothing in this class clears it, finishContent included.
	 */
	private boolean hasNote = false;

	public UnrealisedGainsLossesReportDataProvider(List<UnrealisedGroupingBean> results, ReportsBaseParameters baseParams) {
		this.results = results;
		this.baseParams = baseParams;
	}

	/**
	 * Only the right-aligned slot gets text, "Valuation Currency : " followed by the currency
	 * name; every other alignment returns null.
	 */
	public String getPageSubHeaderText(int page, int align) {
		StringBuilder sbCurrencyMessage = new StringBuilder();
		sbCurrencyMessage.append("Valuation Currency : ");
		sbCurrencyMessage.append(baseParams.getValuationCurrency().getName());

		if (align == M2ReportUtils.PdfAlignment.RIGHT.value()){
			return sbCurrencyMessage.toString();
		}
		return null;
	}

	/**
	 * Loads the row at lineCursor into the cache on demand, and returns null once the cursor is
	 * past the last row.
	 */
	private UnrealisedGainsLossesRowBean getCurrentLine(){
		if (currentDataRow == null){
			if (lineCursor >= dataRows.size()){
				return null;
			}
			currentDataRow = dataRows.get(lineCursor);
		} 
		return currentDataRow;
	}

	public String getFormattedCellValue(int column) {
		// The previous call rendered finalColumnIndex, so this call moves to the next row before
		// reading. With finalColumnIndex 12, columns 0 to 12 read row 0, and the next call for
		// column 0 advances to row 1.
		if (endOfLine) {
			endOfLine = false;
			currentDataRow = null;
			lineCursor++;
		}
		currentDataRow = getCurrentLine();
		// Past the last row, every cell is blank.
		if (currentDataRow == null) {
			return "";
		}
		return getValueInternal(column);
	}

	private String getValueInternal(int column) {
		try {			
			// Marks the line finished so the next getFormattedCellValue call advances; the finally
			// block sets the same flag once the value is computed.
			if (column == finalColumnIndex) {
				endOfLine = true;
			}

			// Grand total rows print "TOTAL" in column 0 and print every amount, zero included.
			if (currentDataRow.getTransType() != null && currentDataRow.getTransType().equals("TOTAL")) {
				switch (column) {
				case 0:
					return "TOTAL";

				case 5:
					return formatValue("" + currentDataRow.getAcquisitionCost());

				case 6:
					return normalizeData(currentDataRow.getAllocMethod());

				case 7:
					return formatValue("" + currentDataRow.getMarketValue());

				case 8:
					return formatValue("" + currentDataRow.getGain());

				case 9:
					return formatValue("" + currentDataRow.getConcessionAmount());

				case 10:
					return formatValue("" + currentDataRow.getTaxableAmount());

				case 11:
					return formatValue("" + currentDataRow.getLoss());

				default:
					return "";
				}

			} else if (currentDataRow.getTransType() != null && currentDataRow.getTransType().equals("SUBTOTAL")) {
				// Subtotal rows show quantity and amounts, but leave zero gain, concession,
				// taxable and loss cells blank.
				switch (column) {
				case 3:
					return formatQuantity(String.valueOf(currentDataRow.getQuantity()));

				case 5:
					return formatValue("" + currentDataRow.getAcquisitionCost());

				case 7:
					return formatValue("" + currentDataRow.getMarketValue());

				case 8:
					if (currentDataRow.getGain() == 0) {
						return "";
					}
					return formatValue("" + currentDataRow.getGain());

				case 9:
					if (currentDataRow.getConcessionAmount() == 0) {
						return "";
					}
					return formatValue("" + currentDataRow.getConcessionAmount());

				case 10:
					if (currentDataRow.getTaxableAmount() == 0) {
						return "";
					}
					return formatValue("" + currentDataRow.getTaxableAmount());

				case 11:
					if (currentDataRow.getLoss() == 0) {
						return "";
					}
					return formatValue("" + currentDataRow.getLoss());

				default:
					return "";
				}
			} else if (currentDataRow.getTransType() != null && currentDataRow.getTransType().equals("SUBHEADER")) {
				// Subheader rows carry the grouping text in allocMethod, as set by search, and
				// show it only in column 0.
				switch (column) {
				case 0:
					return normalizeData(currentDataRow.getAllocMethod());
				default:
					return "";
				}
			}
			else {

				// Detail rows keep column 0 blank, and zero gain, concession, taxable and loss
				// amounts print as blank cells.
				switch (column) {

				case 0:
					return "";

				case 1:
					return normalizeData(currentDataRow.getCostBaseDate());

				case 2:
					return normalizeData(currentDataRow.getTransDate());

				case 3:
					return formatQuantity(String.valueOf(currentDataRow.getQuantity()));

				case 4:
					return normalizeData(currentDataRow.getTransType());

				case 5:
					return formatValue("" + currentDataRow.getAcquisitionCost());

				case 6:
					// The note flag is set only while column 6 of such a row is being rendered; if
					// that column is never requested for the row, the flag is not set.
					if (currentDataRow.getCostBaseAdjustInd() != null && !currentDataRow.getCostBaseAdjustInd().equals("")) {
						hasNote = true;
					}
					return normalizeData(currentDataRow.getAllocMethod());

				case 7:
					return formatValue("" + currentDataRow.getMarketValue());

				case 8:
					if (currentDataRow.getGain() == 0) {
						return "";
					}
					return formatValue("" + currentDataRow.getGain());

				case 9:
					if (currentDataRow.getConcessionAmount() == 0) {
						return "";
					}
					return formatValue("" + currentDataRow.getConcessionAmount());

				case 10:
					if (currentDataRow.getTaxableAmount() == 0) {
						return "";
					}
					return formatValue("" + currentDataRow.getTaxableAmount());

				case 11:
					if (currentDataRow.getLoss() == 0) {
						return "";
					}
					return formatValue("" + currentDataRow.getLoss());

				case 12:
					return normalizeData(currentDataRow.getConcessionRule());

				default:
					return "";
				}
			}
		} finally {
			if (column == finalColumnIndex) {
				endOfLine = true;
			}
		}
	}

	/**
	 * Returns 1 when the row under the cursor is a SUBHEADER and 0 otherwise, including past the
	 * end; the subtotal and total variants below work the same way. After the final column, the
	 * cache still holds the row just rendered until the next cell call advances.
	 */
	public int getSubHeaderLineDepth() {
		int depth = 0;
		if (getCurrentLine() != null) {
			if (currentDataRow.getTransType() != null && currentDataRow.getTransType().equals("SUBHEADER")) {
				depth = 1;
			}
		}
		return depth;
	}

	public int getSubTotalLineDepth() {
		int depth = 0;
		if (getCurrentLine() != null) {
			if (currentDataRow.getTransType() != null && currentDataRow.getTransType().equals("SUBTOTAL")) {
				depth = 1;
			}
		}
		return depth;
	}

	public int getTotalLineDepth() {
		int depth = 0;
		if (getCurrentLine() != null) {
			if (currentDataRow.getTransType() != null && currentDataRow.getTransType().equals("TOTAL")) {
				depth = 1;
			}
		}
		return depth;
	}

	public int getRowCount() {
		return dataRows.size();
	}

	/**
	 * A group text of "TOTAL" becomes a TOTAL row carrying the group's amounts; any other text
	 * becomes a SUBHEADER row whose allocMethod holds that text. Each is followed by its children
	 * in order, so groupings [Shares with 2 children, TOTAL] give 4 rows. Every grouping must have
	 * a non-null group text.
	 */
	public void search() throws Exception {
		List<UnrealisedGainsLossesRowBean> gainsLossesList = new ArrayList<UnrealisedGainsLossesRowBean>();
		if (results != null) {
			for (UnrealisedGroupingBean dataRow : results) {

				UnrealisedGainsLossesRowBean rowBean = new UnrealisedGainsLossesRowBean();
				if (dataRow.getGroupText().equals("TOTAL")) {
					rowBean.setTransType(dataRow.getGroupText());
					rowBean.setAcquisitionCost(dataRow.getAcquisitionCost());
					rowBean.setMarketValue(dataRow.getMarketValue());
					rowBean.setGain(dataRow.getGain());
					rowBean.setConcessionAmount(dataRow.getConcessionAmount());
					rowBean.setTaxableAmount(dataRow.getTaxableAmount());
					rowBean.setLoss(dataRow.getLoss());
				} else {
					rowBean.setTransType("SUBHEADER");
					rowBean.setAllocMethod(dataRow.getGroupText());
				}
				gainsLossesList.add(rowBean);
				if (dataRow.getChildren() != null) {
					gainsLossesList.addAll(Arrays.asList(dataRow.getChildren()));
				}
			}
		}
		// Replaces any earlier rows but leaves lineCursor as it was; call finishContent to restart
		// from the first row.
		this.dataRows = gainsLossesList;
	}

	/**
	 * Becomes true only on the cell call after the last row's final column, because that call is
	 * the one that moves lineCursor past the end.
	 */
	public boolean isReportCompleted() {
		return lineCursor >= getRowCount();
	}

	/**
	 * Rewinds to the first row; dataRows and hasNote keep their values.
	 */
	public void finishContent() {
		lineCursor = 0;
		currentDataRow = null;
		endOfLine = false;
	}

	public String getValuationCcyCode() {
		return baseParams.getValuationCurrency().getCode();
	}

	private String normalizeData(String data) {
		if (data == null) {
			return "";
		}
		return data;
	}

	public boolean hasNote() {
		return hasNote;
	}

}
