/*
 * Builds the PDF table for a holdings report that shows market value, share of the portfolio and
 * trailing twelve-month income for each asset, without cost columns. createTable picks an 11- or
 * 12-column layout, adds two header rows, then walks the HoldingSearchResult lines in order and
 * hands each to the heading, group-summary, report-summary, expanded or plain data-row builder,
 * flipping a shaded/unshaded colour flag between rows. The builders share formatting switches
 * inherited from BaseReportTable, so each one sets them before adding a cell and resets some
 * afterwards. Data and heading rows also set instance flags (ASX exchange, key "a", group count),
 * which createReportSummaryLines reads when it adds its footnotes, so it only sees rows that came
 * before the summary line.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.holdings.HoldingTable;

import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.log4j.Logger;

public class HldgsAusNoCostFormatReportTable extends BaseReportTable {

	/**
	 * Label texts are static and internationalize overwrites them on every construction, so all
	 * instances share the most recently translated values.
	 */
	private static String msDescription = "Description";
	private static String msQuantity = "Quantity";
	private static String msValue = "Value";
	private static String msPrice = "Price";
	private static String msMarket = "Market";
	private static String msPercent = "%";
	private static String msRatePA = "rate p.a.";
	private static String msAnnualValue = "Annual Value";
	private static String msIncomeTheoretical = "Income (last 12 mths published)";
	private static String msYieldPercent = "Yield %";
	private static String msPortfolio = "Portfolio";
	private static String msAccount = "Account";
	private static String msClient = "Client";
	private static String msKeyA = "a - Income data (Dividend and Interest etc) either does not apply or is not currently available for this asset and is not reflected in any of the totals.";
	private static String msIncomeNote = "The Income Annual Value is the gross amount you would have earned (pre-tax) had you held the asset for the last rolling 12 months.";
	private static String msParitechNote = "Australian dividend information is sourced by Paritech.";
	/**
	 * True when createTable gets no HoldingTable; every line with sub-items is then drawn
	 * expanded.
	 */
	private boolean mbExpandTable = false;
	/**
	 * Set when any data row's rate is the marker "a"; the report summary then adds the key
	 * footnote row.
	 */
	private boolean mbKeyARequired = false;
	/**
	 * Set when any row's exchange equals ASX, ignoring case; the report summary then appends the
	 * Paritech source note.
	 */
	private boolean mbIncludesASXAssets = false;
	public static final String ASX = "ASX";
	/**
	 * Incremented per heading row; report-level totals are printed only when there is more than
	 * one group.
	 */
	private int miNumOfGroups = 0;
	/**
	 * May be null; every read of it is guarded by a null check.
	 */
	private HoldingTable holdingTable;

	public HldgsAusNoCostFormatReportTable() {
		internationalize();
	}

	/**
	 * When true, account cells carry the holding's currency so mixed-currency rows can be told
	 * apart.
	 */
	private boolean containsOtherCurrencies = false;

	/**
	 * Decides whether the extra Client column exists. Every row builder branches on it so that
	 * each row's cells and colspans add up to the table's column count; it is false whenever no
	 * HoldingTable was given.
	 */
	private boolean isMultipleClientsSelected() {
		return (null != holdingTable && holdingTable.isMultipleClientsSelected());
	}

	/**
	 * Expects a non-null HoldingSearchResult; the HoldingTable may be null, which both hides the
	 * Client column and forces expansion of lines with sub-items.
	 */
	public PdfPTable createTable(HoldingTable oHoldingTable, HoldingSearchResult oHoldingSearchResult)
			throws Exception {
		// miFontSize is inherited and is set here before any cell is made, because the cell
		// factories read it.
		miFontSize = 8;
		containsOtherCurrencies = oHoldingSearchResult.containsNonValuationCurrencyHoldings();
		this.holdingTable = oHoldingTable;
		this.mbExpandTable = (null == holdingTable);
		int[] iHeaderWidths;
		/* display the client column, if necessary */
		if (isMultipleClientsSelected()) {
			// Relative widths both sum to 150. The client column takes 12 units from the
			// description, which drops from 46 to 34.
			iHeaderWidths = new int[] { 2, 14, 34, 12, 12, 14, 10, 14, 8, 8, 14, 8 };
		} else {
			iHeaderWidths = new int[] { 2, 14, 46, 12, 14, 10, 14, 8, 8, 14, 8 };
		}
		// Column count equals the widths array length, 11 or 12; each row builder must fill
		// exactly that many spans or iText will carry cells over into the next row.
		PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
		// A fixed total width lets getAbsoluteWidths return point widths, which the row builders
		// use to truncate text.
		oTable.setTotalWidth(780);
		oTable.setWidths(iHeaderWidths);
		oTable.setWidthPercentage(100);
		oTable.setSplitRows(true);
		createHeaderLines(oTable);
		boolean bLineColour = true;
		// Heading, group-summary and report-summary tests come before the expansion test, so a
		// summary line is never treated as an expandable holding.
		for (int iLine = 0; iLine < oHoldingSearchResult.getHoldingLineCount(); iLine++) {
			HoldingLine oLine = oHoldingSearchResult.getHoldingLine(iLine);
			if (oLine.isHeading()) {
				createSubHeaderLine(oTable, oLine, bLineColour);
				bLineColour = !bLineColour;
			} else if (oLine.isGroupSummary()) {
				createGroupSummaryLine(oTable, oLine, bLineColour);
				bLineColour = !bLineColour;
			} else if (oLine.isReportSummaryLine()) {
				createReportSummaryLines(oTable, oLine, bLineColour);
				bLineColour = !bLineColour;
			} else if ((oHoldingTable != null && oHoldingTable.isExpanded(oLine))
					|| (mbExpandTable && oLine.getSubItemCount() > 0)) {
				moLogger.debug("Expanded:" + " " + oLine.getAssetCode());
				// The expanded builder flips the colour once per row it writes and returns the
				// resulting flag, instead of a single flip here.
				bLineColour = createExpandedLine(oTable, oLine, bLineColour);
			} else {
				moLogger.debug("Expanded:" + " " + oLine.getAssetCode());
				createDataLine(oTable, oLine, bLineColour);
				bLineColour = !bLineColour;
			}
		}
		// Marks the two rows from createHeaderLines as headers so iText repeats them on each page;
		// this works after the rows are added because it counts rows from the top.
		oTable.setHeaderRows(2);
		return (oTable);
	}

	/**
	 * Row layout: blank, label spanning code through quantity (and client), then value, percent,
	 * blank rate, income value and yield. That is 1+5+5 = 11 cells, or 1+6+5 = 12.
	 */
	private void createGroupSummaryLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception {
		PdfPCell oCell;
		String sGroupingSummaryText = oLine.getGroupSummary();
		String sMktValuation = oLine.getValuationMktVal();
		String sPercentageOfPortfolio = oLine.getPercentageOfPortfolio();
		String sInterestOrDividendValAmt = oLine.getAccruedInterestVal();
		String sYieldPercentage = oLine.getYieldPercentage();
		oCell = getPdfPCell("", bLineColour);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oCell = new PdfPCell(getGroupSummaryPDFPCell(sGroupingSummaryText, bLineColour));
		if (isMultipleClientsSelected()) {
			oCell.setColspan(6);
		} else {
			oCell.setColspan(5);
		}
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
		// Totals show decimals only when present and print zeros, unlike data rows.
		setDisplayAllDecimals(false);
		setDisplayZeros(true);
		setFormatDecimalsIfExists(true);
		setFormatNoDecimals(false);
		boolean bNegative = false;
		try {
			// A value that does not parse, such as an empty string, stays non-negative and is
			// passed through as text.
			if (Double.parseDouble(sMktValuation) < 0) {
				bNegative = true;
			}
		} catch (NumberFormatException nfe) {
			// Cannot format this value. Just leave it.
		}
		oCell = getGroupSummaryTotalPDFPCell(sMktValuation, bLineColour, bNegative);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		bNegative = false;
		try {
			if (Double.parseDouble(sPercentageOfPortfolio) < 0) {
				bNegative = true;
			}
		} catch (NumberFormatException nfe) {
			// Cannot format this value. Just leave it.
		}
		// Zero or unparsable percentages print as "0.00". For example, "" fails to parse, gives 0,
		// and becomes "0.00", and so does "-0.0".
		double dPercentageOfPortfolio = 0;
		try {
			dPercentageOfPortfolio = Double.parseDouble(sPercentageOfPortfolio);
		} catch (NumberFormatException ex) {
			dPercentageOfPortfolio = 0;
		}
		if (dPercentageOfPortfolio == 0) {
			sPercentageOfPortfolio = "0.00";
		}
		oCell = getGroupSummaryTotalPDFPCell(sPercentageOfPortfolio, bLineColour, bNegative);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour), Element.ALIGN_RIGHT));
		bNegative = false;
		try {
			if (Double.parseDouble(sInterestOrDividendValAmt) < 0) {
				bNegative = true;
			}
		} catch (NumberFormatException nfe) {
			// Cannot format this value. Just leave it.
		}
		oCell = getGroupSummaryTotalPDFPCell(sInterestOrDividendValAmt, bLineColour, bNegative);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		bNegative = false;
		try {
			if (Double.parseDouble(sYieldPercentage) < 0) {
				bNegative = true;
			}
		} catch (NumberFormatException nfe) {
			// Cannot format this value. Just leave it.
		}

		oCell = getGroupSummaryTotalPDFPCell(sYieldPercentage, bLineColour, bNegative);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		// Resets the decimal switches so the next row starts from the plain defaults.
		setFormatDecimalsIfExists(false);
		setFormatNoDecimals(false);
	}

	/**
	 * Writes the holding's header row followed by one row per sub-item, alternating colour on
	 * each. It returns the flag the next top-level line should use.
	 */
	private boolean createExpandedLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception {
		createExpandedHeaderLine(oTable, oLine, bLineColour);
		bLineColour = !bLineColour;
		int iSub;
		HoldingLine oSubLine;
		if (oLine.getSubItemCount() > 0) {
			// Sorting needs the client-name display setting, so it is skipped in forced-expansion
			// mode, and sub-items keep their stored order.
			if (null != holdingTable) {
				// sort out the child row ordering
				oLine.sortChildRows(holdingTable.isDisplayClientSearchName());
			}
			for (iSub = 0; iSub < oLine.getSubItemCount(); iSub++) {
				oSubLine = (HoldingLine) oLine.getSubItem(iSub);
				createExpandedDataLine(oTable, oSubLine, bLineColour);
				bLineColour = !bLineColour;
			}
		}
		return (bLineColour);
	}

	/**
	 * Resolves the owner UID to a client and returns its search name or client ID, depending on
	 * the table setting, with a leading space. It returns "" when no client is found.
	 */
	private String getOwner(HoldingLine item) {
		String ref = item.getOwner();
		Client client = ClientImpl.getByUID(ref);
		if (null != client) {
			if (null != holdingTable && holdingTable.isDisplayClientSearchName()) {
				return " " + client.getSearchName();
			} else {
				return " " + client.getClientID();
			}
		}
		return "";
	}

	/**
	 * Sub-item row: a blank cell spanning the first three columns, optional owner, account,
	 * quantity, price, value, an empty percent, rate, income and yield. That is 3+8 = 11 cells, or
	 * 12 with the owner.
	 */
	private void createExpandedDataLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour)
			throws BadElementException, MalformedURLException, IOException {
		String sExchange = oLine.getExchange();
		if (sExchange.equalsIgnoreCase(ASX)) {
			mbIncludesASXAssets = true;
		}
		String sAccount = oLine.getAccount();
		// For example, account "ABC" with currency "USD" becomes "ABC-USD", and a blank account
		// becomes "USD".
		if (containsOtherCurrencies) {
			if (sAccount.trim().length() > 0) {
				// there is an account name, so add the currency to it
				sAccount = sAccount + "-" + oLine.getCcy();
			} else {
				// replace the missing account name with just the currency
				sAccount = oLine.getCcy();
			}
		}
		String sQty = oLine.getQty();
		String sMktPrice = oLine.getMktPrice();
		String sMktValuation = oLine.getValuationMktVal();
		String sPercentageOfPortfolio = "";
		String sInterestOrDividendRate = oLine.getAIInterestRate();
		String sInterestOrDividendValAmt = oLine.getAccruedInterestVal();
		String sYieldPercentage = oLine.getYieldPercentage();
		String sAssetType = oLine.getAssetType();
		// The key flag is set from the raw rate before the cash-asset blanking below.
		if (sInterestOrDividendRate.equals("a")) {
			mbKeyARequired = true;
		}
		setFormatDecimalsIfExists(false);
		setFormatNoDecimals(false);
		// Absolute point widths exist because createTable set a total width; index 3 is the client
		// column when it is shown.
		float[] fWidths = oTable.getAbsoluteWidths();
		PdfPCell oCell = new PdfPCell(getPdfPCell("", bLineColour));
		oCell.setNoWrap(true);
		oCell.setColspan(3);
		oTable.addCell(oCell);
		if (isMultipleClientsSelected()) {
			PdfPCell ownerCell = alignPdfCell(
					getPdfPCell(getTruncText(getOwner(oLine), fWidths[3]), bLineColour, false, fWidths[3]),
					Element.ALIGN_LEFT);
			ownerCell.setNoWrap(true);
			oTable.addCell(ownerCell);
		}
		setDisplayAsString(true);
		oCell = getPdfPCell(sAccount, bLineColour);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
		setDisplayAsString(false);
		setFormatDecimalsIfExists(true);
		setFormatNoDecimals(true);
		// Reformat if this is a cash asset
		if (oLine.isCashAsset() == true) {
			sInterestOrDividendValAmt = "";
			sYieldPercentage = "";
			sMktPrice = "";
			sInterestOrDividendRate = "";
			// If no quantity, replace with cost
			if (sQty.equals("")) {
				sQty = oLine.getCost();
			}
		}
		boolean bNegative = false;
		try {
			// Only a parsable negative quantity is flagged; text values print unchanged.
			if (Double.parseDouble(sQty) < 0) {
				bNegative = true;
			}
		} catch (NumberFormatException nfe) {
			// Cannot format this value. Just leave it.
		}
		setDisplayAllDecimals(true);
		setFormatDecimalsIfExists(true);
		// Quantity sits at column 5 when the Client column is present and at column 4 otherwise.
		oCell = getPdfPCell(sQty, bLineColour, false, fWidths[isMultipleClientsSelected() ? 5 : 4], bNegative);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		setDisplayAllDecimals(false);
		setFormatDecimalsIfExists(false);
		setFormatNoDecimals(false);
		oCell.setNoWrap(true);
		setFormatDecimalsIfExists(true);
		oCell = getPdfPCell(sMktPrice, bLineColour, false);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oCell = getPdfPCell(sMktValuation, bLineColour, false);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oCell = getPdfPCell(sPercentageOfPortfolio, bLineColour, false, false);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		// The "a" marker is drawn as a key cell pointing to the footnote added by
		// createReportSummaryLines.
		if (sInterestOrDividendRate.equals("a")) {
			oTable.addCell(alignPdfCell(getPdfPKeyCell("a", bLineColour), Element.ALIGN_RIGHT));
		} else {
			oCell = getInterestOrDivRateCell(sInterestOrDividendRate, bLineColour);
			oCell.setNoWrap(true);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		}
		setFormatDecimalsIfExists(true);
		oCell = getPdfPCell(sInterestOrDividendValAmt, bLineColour, false, false);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		setFormatDecimalsIfExists(true);
		oCell = getPdfPCell(sYieldPercentage, bLineColour, false, false);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		setFormatDecimalsIfExists(false);
	}

	/**
	 * Header row for an expanded holding: blank, code, description spanning account (and client),
	 * quantity, blank over price and value, percent, and blank over rate, income and yield. That
	 * is 1+1+2+1+2+1+3 = 11 spans, or 12.
	 */
	private void createExpandedHeaderLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception {
		String sExchange = oLine.getExchange();
		if (sExchange.equalsIgnoreCase(ASX)) {
			mbIncludesASXAssets = true;
		}
		PdfPCell oCell;
		String sAssetCode = oLine.getAssetCode();
		String sAssetDesc = oLine.getAssetName();
		String sQty = oLine.getQty();
		String sPercentageOfPortfolio = oLine.getPercentageOfPortfolio();
		// Reformat if this is a cash asset
		if (oLine.isCashAsset() == true) {
			// If no quantity, replace with cost
			if (sQty.equals("")) {
				sQty = oLine.getCost();
			}
			// Pads a single decimal digit to two. "100.5" becomes "100.50", while "100" and
			// "100.25" are left as they are.
			if (sQty.indexOf(".") != -1 && sQty.substring(sQty.indexOf(".") + 1).length() == 1) {
				sQty = sQty + "0";
			}
		}
		oCell = getPdfPCell("", bLineColour);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oCell = getPdfPCell(sAssetCode, bLineColour);
		oCell.setNoWrap(true);
		oTable.addCell(oCell);
		oCell = new PdfPCell(getPdfPCell(sAssetDesc, bLineColour));
		oCell.setNoWrap(true);
		if (isMultipleClientsSelected()) {
			oCell.setColspan(3);
		} else {
			oCell.setColspan(2);
		}
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
		setDisplayAllDecimals(true);
		setFormatDecimalsIfExists(true);
		setDisplayAsString(false);
		setFormatNoDecimals(true);
		oCell = getPdfPCell(sQty, bLineColour);
		oCell.setNoWrap(true);
		oCell.setColspan(1);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oCell = getPdfPCell("", bLineColour);
		oCell.setNoWrap(true);
		oCell.setColspan(2);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		setFormatDecimalsIfExists(true);
		oCell = getPdfPCell(sPercentageOfPortfolio, bLineColour);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		setFormatDecimalsIfExists(false);
		oCell = getPdfPCell("", bLineColour);
		oCell.setNoWrap(true);
		oCell.setColspan(3);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
	}

	/**
	 * Collapsed or unexpandable holding row: marker cell, code, description, optional owner,
	 * account, quantity, price, value, percent, rate, income and yield. That is 11 or 12 cells.
	 */
	private void createDataLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception {
		PdfPCell oCell;
		setFormatDecimalsIfExists(true);
		setFormatNoDecimals(true);
		String sExchange = oLine.getExchange();
		if (sExchange.equalsIgnoreCase(ASX)) {
			mbIncludesASXAssets = true;
		}
		String sAssetCode = oLine.getAssetCode();
		String sAssetDesc = oLine.getAssetName();
		String sAccount = oLine.getAccount();
		// a collapsed line with sub-items and no account of its own spans several accounts
		if (oLine.getSubItemCount() > 0 && null != holdingTable && !holdingTable.isExpanded(oLine)
				&& (null == sAccount || sAccount.trim().length() == 0)) {
			sAccount = "multi";
		}
		if (containsOtherCurrencies) {
			if (sAccount.trim().length() > 0) {
				// there is an account name, so add the currency to it
				sAccount = sAccount + "-" + oLine.getCcy();
			} else {
				// replace the missing account name with just the currency
				sAccount = oLine.getCcy();
			}
		}
		String sQty = oLine.getQty();
		String sMktPrice = oLine.getMktPrice();
		String sMktValuation = oLine.getValuationMktVal();
		String sPercentageOfPortfolio = oLine.getPercentageOfPortfolio();
		String sInterestOrDividendRate = oLine.getAIInterestRate();
		String sInterestOrDividendValAmt = oLine.getAccruedInterestVal();
		String sYieldPercentage = oLine.getYieldPercentage();
		String sAssetType = oLine.getAssetType();
		if (sInterestOrDividendRate.equals("a")) {
			mbKeyARequired = true;
		}
		oCell = new PdfPCell();
		oCell.setNoWrap(true);
		float[] fWidths = oTable.getAbsoluteWidths();
		// Lines with more than one sub-item get a borderless first cell filled with the row
		// colour; other lines get the standard blank cell.
		if (oLine.getSubItemCount() > 1) {
			oCell = new PdfPCell();
			oCell.setNoWrap(true);
			oCell.setBorder(Rectangle.NO_BORDER);
			if (bLineColour) {
				oCell.setBackgroundColor(moRowDarkColour);
			} else {
				oCell.setBackgroundColor(moRowLightColour);
			}
			oTable.addCell(oCell);
		} else {
			oTable.addCell(getPdfPCell("", bLineColour, false));
		}
		// String display mode stops the code, description and account from being parsed as
		// numbers.
		setDisplayAsString(true);
		oCell = getPdfPCell(sAssetCode, bLineColour, false, fWidths[1]);
		oCell.setNoWrap(true);
		oTable.addCell(oCell);
		oCell = getPdfPCell(sAssetDesc, bLineColour, false, fWidths[2]);
		oCell.setNoWrap(true);
		oTable.addCell(oCell);
		if (isMultipleClientsSelected()) {
			PdfPCell ownerCell = alignPdfCell(
					getPdfPCell(getTruncText(getOwner(oLine), fWidths[3]), bLineColour, false, fWidths[3]),
					Element.ALIGN_LEFT);
			ownerCell.setNoWrap(true);
			oTable.addCell(ownerCell);
		}
		oCell = getPdfPCell(sAccount, bLineColour, false, fWidths[3]);
		oCell.setNoWrap(true);
		oTable.addCell(oCell);
		setDisplayAsString(false);
		// Reformat if this is a cash asset
		if (oLine.isCashAsset() == true) {
			sInterestOrDividendValAmt = "";
			sYieldPercentage = "";
			// If no quantity, replace with cost
			if (sQty.equals("")) {
				sQty = oLine.getCost();
			}
			if (sQty.indexOf(".") != -1 && sQty.substring(sQty.indexOf(".") + 1).length() == 1) {
				sQty = sQty + "0";
			}
		}
		boolean bNegative = false;
		try {
			if (Double.parseDouble(sQty) < 0) {
				bNegative = true;
			}
		} catch (NumberFormatException nfe) {
			// Cannot format this value. Just leave it.
		}
		setFormatDecimalsIfExists(true);
		setDisplayAllDecimals(true);
		// Column index 5 or 4 follows the Client column, as in createExpandedDataLine.
		oCell = getPdfPCell(sQty, bLineColour, false, fWidths[isMultipleClientsSelected() ? 5 : 4], bNegative);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		setDisplayAllDecimals(false);
		setFormatDecimalsIfExists(false);
		setFormatNoDecimals(false);
		int iAlignment = Element.ALIGN_RIGHT;
		setFormatDecimalsIfExists(true);
		oCell = getPdfPCell(sMktPrice, bLineColour, false);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oCell = getPdfPCell(sMktValuation, bLineColour, false);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oCell = getPdfPCell(sPercentageOfPortfolio, bLineColour, false, false);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		if (sInterestOrDividendRate.equals("a")) {
			oTable.addCell(alignPdfCell(getPdfPKeyCell("a", bLineColour), Element.ALIGN_RIGHT));
		} else {
			oCell = getInterestOrDivRateCell(sInterestOrDividendRate, bLineColour);
			oCell.setNoWrap(true);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		}
		setFormatDecimalsIfExists(true);
		oCell = getPdfPCell(sInterestOrDividendValAmt, bLineColour, false, false);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		setFormatDecimalsIfExists(true);
		oCell = getPdfPCell(sYieldPercentage, bLineColour, false, false);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		setFormatDecimalsIfExists(false);
	}

	/**
	 * Counts the group for the report summary and spans the heading across the whole row.
	 */
	private void createSubHeaderLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour)
			throws BadElementException {
		miNumOfGroups++;
		PdfPCell oCell = getSubHeaderPDFPCell(oLine.getHeading(), bLineColour);
		oCell.setNoWrap(true);
		if (isMultipleClientsSelected()) {
			oCell.setColspan(12);
		} else {
			oCell.setColspan(11);
		}
		oTable.addCell(oCell);
	}

	/**
	 * First row: spacer cells, Asset, a "Market" banner over price and value, "Portfolio" over
	 * percent, and an income banner over rate, annual value and yield. The second row holds the
	 * column titles. Both rows must match the Client column choice.
	 */
	private void createHeaderLines(PdfPTable oTable) throws BadElementException {
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAsset), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
		/* add the client column header, if necessary */
		if (isMultipleClientsSelected()) {
			oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
		}
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
		PdfPCell oCell = getHeaderPdfPCell("----------- " + msMarket + " -----------");
		oCell.setNoWrap(true);
		oCell.setColspan(2);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oCell = getHeaderPdfPCell(msPortfolio);
		oCell.setNoWrap(true);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oCell = getHeaderPdfPCell("---- " + msIncomeTheoretical + " ----");
		oCell.setNoWrap(true);
		oCell.setColspan(3);
		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msCode), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAsset + " " + msDescription), Element.ALIGN_LEFT));
		if (isMultipleClientsSelected()) {
			oTable.addCell(alignPdfCell(getHeaderPdfPCell(msClient), Element.ALIGN_LEFT));
		}
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAccount), Element.ALIGN_LEFT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msQuantity), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msPrice), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msValue), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msPercent), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msRatePA), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAnnualValue), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msYieldPercent), Element.ALIGN_RIGHT));
	}

	/**
	 * Adds a full-width spacer, report totals when there is more than one group, the income note
	 * and, if needed, the "a" key. The colour flag is flipped locally and not returned, so
	 * createTable flips only once after this call.
	 */
	private void createReportSummaryLines(PdfPTable oTable, HoldingLine oLine, boolean bLineColour)
			throws BadElementException {
		PdfPCell oCell = getPdfPCell("", bLineColour);
		if (isMultipleClientsSelected()) {
			oCell.setColspan(12);
		} else {
			oCell.setColspan(11);
		}
		oTable.addCell(oCell);
		bLineColour = !bLineColour;
		if (miNumOfGroups > 1) {
			String sGroupingSummaryText = oLine.getReportSummaryText();
			String sMktValuation = oLine.getValuationMktVal();
			String sInterestOrDividendValAmt = oLine.getAccruedInterestVal();
			String sYieldPercentage = oLine.getYieldPercentage();
			// Label spans six columns (seven with Client), ending before value; the percent and
			// rate columns stay blank.
			oCell = new PdfPCell(getGroupSummaryPDFPCell(sGroupingSummaryText, bLineColour));
			oCell.setNoWrap(true);
			if (isMultipleClientsSelected()) {
				oCell.setColspan(7);
			} else {
				oCell.setColspan(6);
			}
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
			setDisplayAllDecimals(false);
			setDisplayZeros(true);
			setFormatDecimalsIfExists(true);
			setFormatNoDecimals(true);
			setFormatNoDecimals(false);
			boolean bNegative = false;
			try {
				if (Double.parseDouble(sMktValuation) < 0) {
					bNegative = true;
				}
			} catch (NumberFormatException nfe) {
				// Cannot format this value. Just leave it.
			}
			oCell = getGroupSummaryTotalPDFPCell(sMktValuation, bLineColour, bNegative);
			oCell.setNoWrap(true);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
			// No need to print percent of portfolio total
			oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour), Element.ALIGN_RIGHT));
			// Theoretical Income Rate
			oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour), Element.ALIGN_RIGHT));
			bNegative = false;
			try {
				if (Double.parseDouble(sInterestOrDividendValAmt) < 0) {
					bNegative = true;
				}
			} catch (NumberFormatException nfe) {
				// Cannot format this value. Just leave it.
			}
			oCell = getGroupSummaryTotalPDFPCell(sInterestOrDividendValAmt, bLineColour, bNegative);
			oCell.setNoWrap(true);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
			bNegative = false;
			try {
				if (Double.parseDouble(sYieldPercentage) < 0) {
					bNegative = true;
				}
			} catch (NumberFormatException nfe) {
				// Cannot format this value. Just leave it.
			}
			oCell = getGroupSummaryTotalPDFPCell(sYieldPercentage, bLineColour, bNegative);
			oCell.setNoWrap(true);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
			setFormatDecimalsIfExists(false);
			setFormatNoDecimals(false);
			bLineColour = !bLineColour;
			oCell = getPdfPCell("", bLineColour);
			oCell.setNoWrap(true);
			if (isMultipleClientsSelected()) {
				oCell.setColspan(12);
			} else {
				oCell.setColspan(11);
			}
			oTable.addCell(oCell);
			bLineColour = !bLineColour;
		}
		// The Paritech note is appended only if an ASX row was drawn before this summary line.
		String sNote = msIncomeNote;
		if (mbIncludesASXAssets) {
			sNote += " " + msParitechNote;
		}
		oCell = getPdfPCell(sNote, bLineColour);
		oCell.setNoWrap(true);
		if (isMultipleClientsSelected()) {
			oCell.setColspan(12);
		} else {
			oCell.setColspan(11);
		}
		oTable.addCell(oCell);
		bLineColour = !bLineColour;
		if (mbKeyARequired) {
			// The key text is re-translated when used, replacing the static default.
			msKeyA = translate("LAB1249");
			oCell = getPdfPCell(msKeyA, bLineColour);
			oCell.setNoWrap(true);
			if (isMultipleClientsSelected()) {
				oCell.setColspan(12);
			} else {
				oCell.setColspan(11);
			}
			oTable.addCell(oCell);
			bLineColour = !bLineColour;
		}
	}

	/**
	 * Translates labels like the no-argument constructor; expansion mode is set in createTable
	 * from whether a HoldingTable is passed.
	 */
	public HldgsAusNoCostFormatReportTable(boolean bExpandTable) {
		internationalize();
	}

	/**
	 * Replaces the English defaults with translated labels. msPercent and msClient keep their
	 * defaults, and msKeyA is translated later when the key row is drawn.
	 */
	private void internationalize() {
		msDescription = translate("LAB0080");
		msQuantity = translate("LAB0169");
		msValue = translate("LAB0236");
		msPrice = translate("LAB0161");
		msMarket = translate("LAB1242");
		msRatePA = translate("LAB1244");
		msAnnualValue = translate("LAB1246");
		msIncomeTheoretical = translate("LAB1245");
		msYieldPercent = translate("LAB1247");
		msPortfolio = translate("LAB0427");
		msAccount = translate("LAB0002");
		msIncomeNote = translate("LAB1253");
		msParitechNote = translate("LAB1262");
	}

	/**
	 * Used for debug output as each holding line is dispatched.
	 */
	private static final Logger moLogger = Logger.getLogger(HldgsAusNoCostFormatReportTable.class);

}
