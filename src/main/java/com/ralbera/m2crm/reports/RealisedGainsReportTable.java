/*
 * Builds the iText PDF table for the realised gains report from a list of RealisedGainLossLine
 * rows. It uses a 15-column detail layout (disposal, acquisition, realised and holding-duration
 * groups) or a 10-column summary layout that drops the acquisition group. createTable sets up the
 * columns and writes either a no-data notice or two header rows. It then sends each line, by kind,
 * to a row builder for totals, account headings, asset headings or data. Each row builder must
 * fill exactly the table's column count through its colspans, because PdfPTable wraps cells into
 * rows by count. The builders share the inherited font, number-format and zero-display settings,
 * so each one sets the fonts it needs, and createDataLine restores what it changes.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.RealisedGainLossLine;

import java.awt.Color;
import java.util.List;

/**
 * <p>Description: Factory Class for helping generate the iText Table for the Realised Gains Report</p>
 *
 */

public class RealisedGainsReportTable extends BaseReportTable {
	/**
	 * English defaults for the header text; internationalize replaces each of them with the result
	 * of translate while the object is being constructed.
	 */
	private String msDisposal = "Disposal";
	private String msAcquisition = "Acquisition";
	private String msRealised = "Realised";
	private String msQuantity = "Quantity";
	private String msAmount = "Amount";
	private String msCostBase = "Cost Base";
	private String msProceeds = "Proceeds";
	private String msGainOrLoss = "Gain or Loss";
	private String msPLduration = "P/L Holding Duration";
	private String msMonth = "month";
	private String msMonths = "months";

	/**
	 * Translation runs here, so the labels are final before any createTable call.
	 */
	public RealisedGainsReportTable() {
		this.internationalize();
	}

	/**
	 * The list must hold RealisedGainLossLine objects, since each element is cast. bIsDetail
	 * chooses the 15-column or 10-column layout. iPLduration is the month boundary printed in the
	 * two holding-duration headers.
	 */
	public PdfPTable createTable(List oRealisedGainsList, boolean bIsDetail, boolean bIsGross, int iPLduration) throws Exception {

		// Create table structure
    	int[] iDetailHeaderWidths = { 12, 10, 11, 13, 7,
								12, 10, 11, 13, 7,
								14, 14, 14, 14, 14 };
    	// These are relative column weights, and setWidths needs exactly one per column. The first
    	// five cover date, type, quantity, amount and currency; the detail array repeats them for
    	// the acquisition side. The last five are cost base, proceeds, gain or loss, and the two
    	// duration columns.
    	int[] iSummaryHeaderWidths = { 12, 10, 11, 13, 7,
								14, 14, 14, 14, 14 };
		PdfPTable oTable = null;
		if (bIsDetail) {
			oTable = new PdfPTable(iDetailHeaderWidths.length);
			oTable.setWidths(iDetailHeaderWidths);
		} else {
			oTable = new PdfPTable(iSummaryHeaderWidths.length);
			oTable.setWidths(iSummaryHeaderWidths);
		}
		// Both an absolute width of 780 points and a 100 percent width are set; which one governs
		// depends on how the caller places the table.
		oTable.setTotalWidth(780.0f);
		oTable.setWidthPercentage(100.0f);

		// These inherited format flags apply to the whole table. createDataLine changes
		// no-decimals around quantity cells and zero display around the realised cells, and puts
		// them back.
		setFormatNoDecimals(false);
		setFormatDecimalsIfExists(true);
		setDisplayAllDecimals(true);
		setDisplayZeros(false);

		// Generate the table
		if (oRealisedGainsList.size() == 0) {
			// An empty list gets a single notice cell spanning all columns instead of a header. The
			// loop below then runs zero times.
			createNoDataLine(oTable);
		} else {
			createHeader(oTable, bIsDetail, iPLduration);
		}
		// Row shading alternates: every visible row flips this once. A spacer row flips it an
		// extra time so the alternation continues past it. Example: data A is on, data B is off,
		// then for an asset heading the spacer is on, the heading is off, and the next data row is
		// on.
		boolean bLineColour = false;
		// Counts total lines so far; it decides the border and the leading spacer for each total.
		int iTotalCount = 0;
		// Holds the name from the latest asset heading and is passed to the following data lines;
		// it is null until the first asset heading.
		String assetName = null;
		for (int i=0; i<oRealisedGainsList.size(); i++) {
			RealisedGainLossLine oLine = (RealisedGainLossLine) oRealisedGainsList.get(i);

			bLineColour = !bLineColour;
			if (oLine.isTotalHeading()) {
				int iBorder = 0;
				// Example: totals T1, T2 and T3 get borders TOP, none and TOP|BOTTOM; a fourth or
				// later total gets none. Only the first total is preceded by a spacer row.
				if (iTotalCount == 0) {
					iBorder = Rectangle.TOP;
					createBlankLine(oTable, bIsDetail, bLineColour);
					bLineColour = !bLineColour;
				} else if (iTotalCount == 2) {
					iBorder = Rectangle.TOP | Rectangle.BOTTOM;
				}
				iTotalCount++;

				this.createTotalLine(oTable, oLine, bIsDetail, bLineColour, iBorder);
			} else if (oLine.isAcctHeading()) {
				createBlankLine(oTable, bIsDetail, bLineColour);
				bLineColour = !bLineColour;

				this.createAccountHeadingLine(oTable, oLine, bIsDetail, bLineColour);
			} else if (oLine.isAssetName()) {
				createBlankLine(oTable, bIsDetail, bLineColour);
				bLineColour = !bLineColour;

				this.createAssetHeadingLine(oTable, oLine, bIsDetail, bLineColour);
				assetName = oLine.getAssetName();
			} else if (bIsDetail || oLine.isDisposalMvmt()) {
				this.createDataLine(oTable, oLine, bIsDetail, bLineColour, assetName);
			} else {
				// A skipped row undoes its shading flip, so the next shown row keeps the
				// alternation.
				bLineColour = !bLineColour;
			}
		}

		// Return the table
		return oTable;
	}

	private void createNoDataLine(PdfPTable oTable) throws Exception {
		this.setCurrentFont(Font.BOLD, Color.BLACK);
		this.setCellPositiveFont(Font.NORMAL, Color.BLACK);
		PdfPCell oCell = getPdfPCell("No Realised Gains-Losses for the selected date range", false);
		// Spans every column of the table, so the row is complete in either mode.
		oCell.setColspan(oTable.getNumberOfColumns());
		oTable.addCell(oCell);
	}

    /**
     * Writes two rows. The first holds group titles whose colspans (5, 5, 3, 2 in detail; 5, 3, 2
     * in summary) add up to the column count. The second holds one caption per column, with blank
     * captions over the date, type and currency columns.
     */
    private void createHeader(PdfPTable oTable, boolean bIsDetail, int iPLduration) throws Exception{
		if (bIsDetail) {
			PdfPCell oCell = getHeaderPdfPCell("----------------------------- " + msDisposal + " -----------------------------");
			oCell.setColspan(5);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_CENTER));
			oCell = getHeaderPdfPCell("---------------------------- " + msAcquisition + " ----------------------------");
			oCell.setColspan(5);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_CENTER));
			oCell = getHeaderPdfPCell("--------------------- " + msRealised + " ---------------------");
			oCell.setColspan(3);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_CENTER));
			oCell = getHeaderPdfPCell("--- " + msPLduration + " ---");
			oCell.setColspan(2);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_CENTER));
		} else {
			PdfPCell oCell = getHeaderPdfPCell("-------------------------------------------- " + msDisposal + " --------------------------------------------");
			oCell.setColspan(5);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_CENTER));
			oCell = getHeaderPdfPCell("------------------------------------ " + msRealised + " ------------------------------------");
			oCell.setColspan(3);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_CENTER));
			oCell = getHeaderPdfPCell("----------- " + msPLduration + " -----------");
			oCell.setColspan(2);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_CENTER));
		}
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msQuantity), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAmount), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
		if (bIsDetail) {
			oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getHeaderPdfPCell(msQuantity), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAmount), Element.ALIGN_RIGHT));
			oTable.addCell(alignPdfCell(getHeaderPdfPCell(""), Element.ALIGN_RIGHT));
		}
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msCostBase), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msProceeds), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(msGainOrLoss), Element.ALIGN_RIGHT));
		// Example: iPLduration 12 gives "< 12 months" and "> 12 months", while 1 selects the
		// singular word.
		String sPLrecent = "< " + iPLduration + " ";
		String sPLprevious = "> " + iPLduration + " ";
		if (iPLduration == 1) {
			sPLrecent += msMonth;
			sPLprevious += msMonth;
		} else {
			sPLrecent += msMonths;
			sPLprevious += msMonths;
		}
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(sPLrecent), Element.ALIGN_RIGHT));
		oTable.addCell(alignPdfCell(getHeaderPdfPCell(sPLprevious), Element.ALIGN_RIGHT));
    }

    /**
     * Puts the underlined account name over the five disposal columns, then blank cells across the
     * acquisition group (detail only) and the five realised columns, making 10 or 15 columns.
     */
    private void createAccountHeadingLine(PdfPTable oTable, RealisedGainLossLine oLine, boolean bIsDetail, boolean bLineColour) throws Exception {
    	this.setCurrentFont(Font.UNDERLINE, Color.BLACK);
    	PdfPCell oCell = getPdfPCell(oLine.getAcctHeading(), bLineColour);
    	oCell.setColspan(5);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    	if (bIsDetail) {
    		oCell = getPdfPCell("", bLineColour);
    		oCell.setColspan(5);
    		oTable.addCell(oCell);
    	}
		oCell = getPdfPCell("", bLineColour, false, true);
		oCell.setColspan(5);
		oTable.addCell(oCell);
    }

    /**
     * Shows the bold asset name and code, then the account heading in normal weight, or an empty
     * cell when the heading is null. Detail spans of 4, 4 and 2 cover ten columns and summary
     * spans of 3 and 2 cover five; the closing five-column blank completes the row.
     */
    private void createAssetHeadingLine(PdfPTable oTable, RealisedGainLossLine oLine, boolean bIsDetail, boolean bLineColour) throws Exception {
    	this.setCurrentFont(Font.BOLD, Color.BLACK);
    	String acctHeading = oLine.getAcctHeading() == null ? "" : oLine.getAcctHeading();
    	String assetDetail = oLine.getAssetName() + "  " + oLine.getAssetCode();
    	PdfPCell oCell;
    	if (bIsDetail) {
    		oCell = getPdfPCell(assetDetail, bLineColour);
    		oCell.setColspan(4);
    		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    		this.setCurrentFont(Font.NORMAL, Color.BLACK);
    		oCell = getPdfPCell(acctHeading, bLineColour);
    		oCell.setColspan(4);
    		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    		oCell = getPdfPCell("", bLineColour);
    		oCell.setColspan(2);
    		oTable.addCell(oCell);
    	} else {
    		oCell = getPdfPCell(assetDetail, bLineColour);
    		oCell.setColspan(3);
    		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    		this.setCurrentFont(Font.NORMAL, Color.BLACK);
    		oCell = getPdfPCell(acctHeading, bLineColour);
    		oCell.setColspan(2);
    		oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    	}
		oCell = getPdfPCell("", bLineColour, false, true);
		oCell.setColspan(5);
		oTable.addCell(oCell);
    }

    /**
     * An empty spacer with the same spans as an account heading, so it fills the row in either
     * layout.
     */
    private void createBlankLine(PdfPTable oTable, boolean bIsDetail, boolean bLineColour) throws Exception {
    	PdfPCell oCell;
    	oCell = getPdfPCell("", bLineColour);
    	oCell.setColspan(5);
    	oTable.addCell(oCell);
    	if (bIsDetail) {
    		oCell = getPdfPCell("", bLineColour);
    		oCell.setColspan(5);
    		oTable.addCell(oCell);
    	}
		oCell = getPdfPCell("", bLineColour, false, true);
		oCell.setColspan(5);
		oTable.addCell(oCell);
    }

    /**
     * Disposal and realised columns print black with red negatives only for a disposal movement
     * inside the date range, and gray otherwise. Acquisition columns are always gray. At the end
     * the fonts return to black with red negatives, and zero display returns to its saved value,
     * so later rows start from the table defaults.
     */
    private void createDataLine(PdfPTable oTable, RealisedGainLossLine oLine, boolean bIsDetail, boolean bLineColour, String assetName) throws Exception {
    	boolean displayZeros;
    	if (oLine.isInDateRange() && oLine.isDisposalMvmt()) {
    		this.setCurrentFont(Font.NORMAL, Color.BLACK);
    		this.setCellPositiveFont(Font.NORMAL, Color.BLACK);
    		this.setCellNegativeFont(Font.NORMAL, Color.RED);
    	} else {
    		this.setCurrentFont(Font.NORMAL, Color.GRAY);
    		this.setCellPositiveFont(Font.NORMAL, Color.GRAY);
    		this.setCellNegativeFont(Font.NORMAL, Color.GRAY);
    	}
    	PdfPCell oCell = getPdfPCell(oLine.getDisposalDate(), bLineColour);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    	oCell = getPdfPCell(oLine.getDisposalType(), bLineColour);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    	// Quantities print without decimals; the flag is cleared right after so amounts keep
    	// theirs.
    	this.setFormatNoDecimals(true);
    	oCell = getPdfPCell(oLine.getDisposalQty(), bLineColour);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	this.setFormatNoDecimals(false);
    	oCell = getPdfPCell(oLine.getDisposalAmt(), bLineColour);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	oCell = getPdfPCell(oLine.getDisposalCcy(), bLineColour);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    	if (bIsDetail) {
    		this.setCurrentFont(Font.NORMAL, Color.GRAY);
    		this.setCellPositiveFont(Font.NORMAL, Color.GRAY);
    		this.setCellNegativeFont(Font.NORMAL, Color.GRAY);
	    	oCell = getPdfPCell(oLine.getAcquisitionDate(), bLineColour);
	    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
	    	oCell = getPdfPCell(oLine.getAcquisitionType(), bLineColour);
	    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
			this.setFormatNoDecimals(true);
	    	oCell = getPdfPCell(oLine.getAcquisitionQty(), bLineColour);
			oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
	    	this.setFormatNoDecimals(false);
	    	oCell = getPdfPCell(oLine.getAcquisitionAmt(), bLineColour);
	    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
	    	oCell = getPdfPCell(oLine.getAcquisitionCcy(), bLineColour);
	    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    	}
    	if (oLine.isInDateRange() && oLine.isDisposalMvmt()) {
    		this.setCurrentFont(Font.NORMAL, Color.BLACK);
    		this.setCellPositiveFont(Font.NORMAL, Color.BLACK);
    		this.setCellNegativeFont(Font.NORMAL, Color.RED);
    	} else {
    		this.setCurrentFont(Font.NORMAL, Color.GRAY);
    		this.setCellPositiveFont(Font.NORMAL, Color.GRAY);
    		this.setCellNegativeFont(Font.NORMAL, Color.GRAY);
    	}
    	oCell = getPdfPCell(oLine.getCostBase(), bLineColour, false, true);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	oCell = getPdfPCell(oLine.getProceeds(), bLineColour, false, true);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	// The table's zero-display setting is saved here. The flag then follows isDisposalMvmt for
    	// the gain cell only, is false for the two duration cells, and is restored after them.
    	displayZeros = this.getDisplayZeros();
    	this.setDisplayZeros(oLine.isDisposalMvmt());
    	oCell = getPdfPCell(oLine.getGainLoss(), bLineColour, false, true);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	this.setDisplayZeros(false);
    	oCell = getPdfPCell(oLine.getPLrecent(), bLineColour, false, true);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	oCell = getPdfPCell(oLine.getPLprevious(), bLineColour, false, true);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	this.setDisplayZeros(displayZeros);
    	this.setCurrentFont(Font.NORMAL, Color.BLACK);
        this.setCellPositiveFont(Font.NORMAL, Color.BLACK);
        this.setCellNegativeFont(Font.NORMAL, Color.RED);
    }

    /**
     * The leading blank spans 8 columns in detail or 3 in summary, which places the two-column
     * heading just left of the five value columns (8+2+5 = 15, 3+2+5 = 10). Only the value cells
     * receive iBorder, and 0 means no border.
     */
    private void createTotalLine(PdfPTable oTable, RealisedGainLossLine oLine, boolean bIsDetail, boolean bLineColour, int iBorder) throws Exception {
    	this.setCurrentFont(Font.NORMAL, Color.BLACK);
        this.setCellPositiveFont(Font.NORMAL, Color.BLACK);
        this.setCellNegativeFont(Font.NORMAL, Color.RED);
    	PdfPCell oCell = getPdfPCell("", bLineColour);
    	if (bIsDetail) {
    		oCell.setColspan(8);
    	} else {
    		oCell.setColspan(3);
    	}
    	oTable.addCell(oCell);
    	oCell = getPdfPCell(oLine.getTotalHeading(), bLineColour);
    	oCell.setColspan(2);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_LEFT));
    	oCell = getPdfPCell(oLine.getCostBase(), bLineColour, false, true);
    	oCell.setBorder(iBorder);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	oCell = getPdfPCell(oLine.getProceeds(), bLineColour, false, true);
    	oCell.setBorder(iBorder);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	oCell = getPdfPCell(oLine.getGainLoss(), bLineColour, false, true);
    	oCell.setBorder(iBorder);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	oCell = getPdfPCell(oLine.getPLrecent(), bLineColour, false, true);
    	oCell.setBorder(iBorder);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
    	oCell = getPdfPCell(oLine.getPLprevious(), bLineColour, false, true);
    	oCell.setBorder(iBorder);
    	oTable.addCell(alignPdfCell(oCell, Element.ALIGN_RIGHT));
   }

    /**
     * Each label comes from translate with a fixed key; this is called once, from the constructor.
     */
    private void internationalize() {
        msDisposal = translate("LAB1117");
        msAcquisition = translate("LAB1118");
        msRealised = translate("LAB1126");
        msQuantity = translate("LAB0169");
        msAmount = translate("LAB0020");
        msCostBase = translate("LAB1119");
        msProceeds = translate("LAB1120");
        msGainOrLoss = translate("LAB1121");
        msPLduration = translate("LAB1122");
        msMonth = translate("LAB1123");
        msMonths = translate("LAB1124");
    }

}
