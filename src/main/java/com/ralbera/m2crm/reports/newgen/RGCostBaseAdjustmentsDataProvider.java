/*
 * Flattens cost base adjustment groupings into report rows and hands them to the report engine one
 * cell at a time. For each grouping with children, search emits a marker bean whose type code is
 * SUBHEADER and whose type name carries the group text, followed by the children in array order.
 * Rows whose cost base date holds SUBTOTAL are drawn as subtotals using columns 8 to 12 only, and
 * all other non-marker rows as detail rows. Cells must be read column by column: reading
 * finalColumnIndex sets endOfLine, and the next read advances lineCursor.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2web.costadjust.CostBaseAdjustBean;
import com.ralbera.m2web.costadjust.CostBaseAdjustGroupingBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RGCostBaseAdjustmentsDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

	/**
	 * Row at lineCursor, cached by getCurrentLine and cleared when the cursor advances.
	 */
	private CostBaseAdjustBean currentDataRow;
	private final List<CostBaseAdjustGroupingBean> results;
	/**
	 * Null until search runs, so search must come before any row access, row count or completion
	 * check.
	 */
	private List<CostBaseAdjustBean> dataRows;

	private final ReportsBaseParameters baseParams;

	/**
	 * Only stores its inputs; rows are built in search.
	 */
	public RGCostBaseAdjustmentsDataProvider(List<CostBaseAdjustGroupingBean> results, ReportsBaseParameters baseParams) {
		this.results = results;
		this.baseParams = baseParams;
	}

	@Override
	public String getPageSubHeaderText(int depth, int zone) {
		if (zone == M2ReportUtils.PdfAlignment.LEFT.value())
			return "Cost Base Adjustments";
		else
			return null;
	}

	private CostBaseAdjustBean getCurrentLine() {
		if (currentDataRow == null) {
			if (lineCursor >= dataRows.size())
				// we reached end of input data
				return null;

			currentDataRow = dataRows.get(lineCursor);
		}

		return currentDataRow;
	}

	@Override
	public void search() throws Exception {

		List<CostBaseAdjustBean> costBaseList = new ArrayList<>();
		// A null results list gives an empty report rather than an error.
		if (results != null) {
            for (CostBaseAdjustGroupingBean dataRow : results) {
                CostBaseAdjustBean adjustBean = new CostBaseAdjustBean();
                // Groupings with null children are dropped along with their subheader.
                if (dataRow.getChildren() != null) {
                    adjustBean.setIncomeCompTypeCode("SUBHEADER");
                    adjustBean.setIncomeCompTypeName(dataRow.getGroupText());
                    costBaseList.add(adjustBean);
                    costBaseList.addAll(Arrays.asList(dataRow.getChildren()));
                }
            }
        }

		// Replaced as a whole, so a second search starts from a fresh list.
		dataRows = costBaseList;

	}

	@Override
	public String getFormattedCellValue(int column) {
		if (endOfLine) {
			// time for next line, reset the flag and current row, as well as advance the cursor
			// till next row
			endOfLine = false;
			currentDataRow = null;
			lineCursor++;
		}
		currentDataRow = getCurrentLine();
		if (currentDataRow == null)
			return "";

		return getValueInternal(column);
	}

	private String getValueInternal(int column) {

		if (column == finalColumnIndex)
			// set the flag, but use it only after the value is returned
			endOfLine = true;
		try {
			// Marker rows from search show the group text in column 0 only.
			if ((currentDataRow.getIncomeCompTypeCode() != null)
					&& (currentDataRow.getIncomeCompTypeCode().equals("SUBHEADER"))) {
				switch (column) {
				case 0:
					return normalizeData(currentDataRow.getIncomeCompTypeName());
				default:
					return "";
				}
			} else if ((currentDataRow.getCostBaseDate() != null)
					&& (currentDataRow.getCostBaseDate().equals("SUBTOTAL"))) {
				// Subtotal rows leave columns 0 to 7 empty and show the type code and the four
				// amounts.
				switch (column) {
				case 8:
					return normalizeData(currentDataRow.getIncomeCompTypeCode());
				case 9:
					return formatValue(currentDataRow.getCostBaseAdjustAmount());
				case 10:
					return formatValue(currentDataRow.getReducedCostAdjustAmount());
				case 11:
					return formatValue(currentDataRow.getAdjustedCostBase());
				case 12:
					return formatValue(currentDataRow.getReducedCostBase());
				default:
					return "";
				}
			} else {
				switch (column) {
				case 0:
					return "";
				case 1:
					return normalizeData(currentDataRow.getCostBaseDate());
				case 2:
					return normalizeData(currentDataRow.getDisposalDate());
				case 3:
					// The quantity is turned into a String before formatQuantity.
					return formatQuantity(String.valueOf(currentDataRow.getQuantity()));
				case 4:
					return formatValue(currentDataRow.getDisposalProceeds());
				case 5:
					return formatValue(currentDataRow.getAcquisitionCost());
				case 6:
					return normalizeData(currentDataRow.getIncomeEventDate());
				case 7:
					return normalizeData(currentDataRow.getIncomeCompTypeName());
				case 8:
					return normalizeData(currentDataRow.getIncomeCompTypeCode());
				case 9:
					return formatValue(currentDataRow.getCostBaseAdjustAmount());
				case 10:
					return formatValue(currentDataRow.getReducedCostAdjustAmount());
				case 11:
					return formatValue(currentDataRow.getAdjustedCostBase());
				case 12:
					return formatValue(currentDataRow.getReducedCostBase());
				default:
					return "";
				}
			}
		} finally {
			if (column == finalColumnIndex)
				// set the flag, but use it only after the value is returned
				endOfLine = true;
		}
	}

	@Override
	public int getSubHeaderLineDepth() {
		// Reads the cached row, so after a row's final column it still sees that row until the
		// next cell read.
		if ((getCurrentLine() != null) && (currentDataRow.getIncomeCompTypeCode() != null)) {
			if (currentDataRow.getIncomeCompTypeCode().equals("SUBHEADER"))
				return 1;
		}
		return 0;
	}

	@Override
	public int getSubTotalLineDepth() {
		// Any row whose date field holds SUBTOTAL counts as a subtotal; such rows come from the
		// groupings' children, since search creates only SUBHEADER markers.
		if ((getCurrentLine() != null) && (currentDataRow.getCostBaseDate() != null)) {
			if (currentDataRow.getCostBaseDate().equals("SUBTOTAL"))
				return 1;
		}
		return 0;
	}

	@Override
	public int getTotalLineDepth() {
		return 0;
	}

	@Override
	public int getRowCount() {
		return dataRows.size();
	}

	@Override
	public boolean isReportCompleted() {
		// Turns true on the first cell read after the last row's final column, when lineCursor is
		// pushed past the end.
		return lineCursor >= dataRows.size();
	}

	@Override
	public void finishContent() {
		// Rewinds for another pass over the same rows; dataRows is kept.
		lineCursor = 0;
		currentDataRow = null;
		endOfLine = false;
	}

	/**
	 * Maps null to an empty cell so that no column prints null.
	 */
	private String normalizeData(String data) {
		if (data == null) {
			return "";
		}
		return data;
	}

	@Override
	public String getValuationCcyCode() {
		return baseParams.getValuationCurrency().getCode();
	}
}
