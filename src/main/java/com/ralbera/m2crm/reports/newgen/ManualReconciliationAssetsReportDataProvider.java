/*
 * Feeds a list of manual-input positions, supplied ready-made at construction, to the report
 * renderer one cell at a time; search does nothing. Each row shows the asset code, the asset name,
 * the two quantities being reconciled and a check mark when the position is verified. Reaching the
 * final column flags the row finished, and the next cell request moves the cursor to the next
 * position.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.manual_input.ManualInputPositionBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.List;

public class ManualReconciliationAssetsReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {


	private final List<ManualInputPositionBean> manualInputHoldingLines;
	private final Currency valCcy;
	private ManualInputPositionBean currentLine;

	public ManualReconciliationAssetsReportDataProvider(final ReportsBaseParameters params, final ReportTypeBean reportTypeBean, final List<ManualInputPositionBean> reportData) {
		this.manualInputHoldingLines = reportData;
		this.valCcy = params.getValuationCurrency();
	}

	@Override
	public String getPageSubHeaderText(int depth, int zone) {

		return null;
	}

	@Override
	public void search() throws Exception {
	}

	@Override
	public int getRowCount() {
		return this.manualInputHoldingLines.size();
	}

	private ManualInputPositionBean getCurrentLine() {
		if (this.currentLine == null) {
			if (lineCursor >= this.manualInputHoldingLines.size()) {
				return null;
			}
			this.currentLine = this.manualInputHoldingLines.get(lineCursor);
		}
		return this.currentLine;
	}

	/**
	 * Advances the cursor only after the previous call flagged the end of a line, then returns
	 * blank once every position has been read.
	 */
	@Override
	public String getFormattedCellValue(int column) {
		if (endOfLine) {
			endOfLine = false;
			lineCursor++;
			this.currentLine = null;
		}

		getCurrentLine();
		if (this.currentLine == null) {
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
	public boolean isReportCompleted() {
		return lineCursor >= this.manualInputHoldingLines.size();
	}

	private String getValueInternal(final int column) {
		try {
			switch (column) {
			case 0:
				return this.currentLine.getAssetCode();
			case 1:
				return this.currentLine.getAssetName();
			case 2:
				return formatQuantity(String.valueOf(this.currentLine.getM2Quantity()));
			case 3:
				return formatQuantity(String.valueOf(this.currentLine.getSourceQuantity()));
			case 4:
				// Verified rows show the Unicode check mark; unverified rows stay blank.
				return this.currentLine.isVerified() ? "\u2713" : "";

			default:
				return "";
			}
		} finally {
			// Marking the row finished in finally ensures the cursor still advances if a getter or
			// formatQuantity throws.
			if (column == finalColumnIndex) {
				endOfLine = true;
			}
		}
	}

	@Override
	public void finishContent() {
		// Rewinds the cursor so the same list can be rendered again.
		lineCursor = 0;
		currentLine = null;
		endOfLine = false;

	}

	@Override
	public int getTotalLineDepth() {
		return 0;
	}

	public String getValuationCcyCode() {
		return this.valCcy.getCode();
	}
	public int getRowCursor() {
		return lineCursor;
	}




}
