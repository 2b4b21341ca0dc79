/*
 * Builds the iText PDF table for a holdings report. It has 16 columns, or 17 when several clients
 * are selected and a Client column follows the description. createTable writes two header rows,
 * then walks the search result's lines and passes each to a row builder by kind: sub-heading,
 * group summary, report summary, expanded holding with its sub-lines, or plain holding. Every
 * builder must add cells whose colspans total exactly the column count, and it shades its rows
 * from the dark/light flag it is given. The holding-row builders set instance flags (ASX seen, key
 * a or b used) and the sub-heading builder counts groups. The report-summary builder reads these
 * to choose totals and footnotes, so it relies on being drawn after the holding rows.
 */
package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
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

public class HldgsAusFormatReportTable extends BaseReportTable {
    /**
     * Default labels. Those handled in internationalize are replaced by translated text whenever
     * an instance is constructed. Because the fields are static, every instance sees the
     * replacement.
     */
    private static String msDescription = "Description";
    private static String msQuantity = "Quantity";
    private static String msAvgPrice = "Avg Price";
    private static String msCost = "Cost";
    private static String msValue = "Value";
    private static String msPrice = "Price";
    private static String msGainLoss = "Gain/Loss";
    private static String msMarket = "Market";
    private static String msPercent = "%";
    private static String msRatePA = "rate p.a.";
    private static String msAnnualValue = "Annual Value";
    private static String msIncomeTheoretical = "Income (last 12 mths published)";
    private static String msYieldPercent = "Yield %";
    private static String msPortfolio = "Portfolio";
    private static String msAccount = "Account";
    private static String msClient = "Client";
    /**
     * Footnote for cells marked 'a'. createReportSummaryLines overwrites it with translated text
     * when such a cell was written.
     */
    private static String msKeyA = "a - Income data (Dividend and Interest etc) either does not apply or is not currently available for this asset and is not reflected in any of the totals.";
    private static String msKeyBPt1 = "b - this asset is held in a different currency and has been converted to";
    private static String msKeyBPt2 = "at the FX conversion rate prevailing at";
    private static String msIncomeNote = "The Income Annual Value is the gross amount you would have earned (pre-tax) had you held the asset for the last rolling 12 months.";
    private static String msParitechNote = "Australian dividend information is sourced by Paritech.";
    /**
     * True when createTable gets no HoldingTable. In that case every line with sub-items is drawn
     * expanded.
     */
    private boolean mbExpandTable = false;
    /**
     * Set when a holding row has a rate of exactly 'a', and read by createReportSummaryLines to
     * add footnote a. Like the key b and ASX flags, nothing in this class clears it, so it stays
     * set for later createTable calls on the same instance.
     */
    private boolean mbKeyARequired = false;
    /**
     * Set when a holding row is held in another currency; it adds footnote b to the footer.
     */
    private boolean mbKeyBRequired = false;
    /**
     * Set when any holding row's exchange matches ASX; it appends the data-source note to the
     * income note.
     */
    private boolean mbIncludesASXAssets = false;
    /**
     * Compared case-insensitively with each holding line's exchange.
     */
    public static final String ASX = "ASX";
    /**
     * Valuation currency and report date are used only inside the footnote b text.
     */
    private String msValCurrency = "";
    private String msReportDate = "";
    /**
     * Incremented once per sub-heading row. Grand totals in the report summary are printed only
     * when it exceeds 1.
     */
    private int miNumOfGroups = 0;
    /**
     * Set at the start of createTable. Null means no expansion state, the single-client layout,
     * client IDs rather than search names, and no sorting of sub-lines.
     */
    private HoldingTable holdingTable;

    /***************************************************************************
     * Constructor
     **************************************************************************/
    public HldgsAusFormatReportTable(String sValCurrency, String sReportDate) {
        // Labels are translated first; the currency and date are kept for footnote b.
        internationalize();
        msValCurrency = sValCurrency;
        msReportDate = sReportDate;
    }

    /**
     * Treats the line's owner as a client UID. Returns the client's search name when the
     * HoldingTable asks for search names, otherwise the client ID, each with a leading space. An
     * unknown owner gives an empty string and so a blank Client cell.
     */
    private String getOwner(HoldingLine item) {
        String ref = item.getOwner();
        Client client = ClientImpl.getByUID(ref);
        if (client != null) {
            // extract the client id
            if (holdingTable != null && holdingTable.isDisplayClientSearchName())
                return " " + client.getSearchName();
            else
                return " " + client.getClientID();
        }
        return "";
    }

    /**
     * Taken from the search result in createTable. When true, every Account cell gets the holding
     * currency appended: account 'ABC' in USD shows as 'ABC-USD', and a blank account shows just
     * 'USD'.
     */
    private boolean containsOtherCurrencies = false;

    /**
     * Chooses between the 17-column layout with a Client column and the 16-column one; without a
     * HoldingTable it is false. Every row builder calls it, so holdingTable must already be set.
     */
    private boolean isMultipleClientsSelected() {
        if (holdingTable != null) {
            return holdingTable.isMultipleClientsSelected();
        } else {
            return false;
        }
    }

    /***************************************************************************
     * Create and return the com.lowagie.text.Table
     **************************************************************************/
    public PdfPTable createTable(HoldingTable oHoldingTable, HoldingSearchResult oHoldingSearchResult) throws Exception {

        // Must be read before any row is built, since both holding-row builders use it to suffix
        // account names.
        containsOtherCurrencies = oHoldingSearchResult.containsNonValuationCurrencyHoldings();
        // Assigned before the width choice below, because isMultipleClientsSelected reads it.
        holdingTable = oHoldingTable;
        int[] iHeaderWidths;

        // With no HoldingTable to hold expansion state, any line that has sub-items takes the
        // expanded branch below.
        mbExpandTable = (holdingTable==null);

        miFontSize = 7;

        if (isMultipleClientsSelected()) {
            // Seventeen relative widths. The extra 12 at index 3 is the Client column, the
            // description shrinks from 27 to 22, and index 8 (width 1) is the narrow key b column.
            iHeaderWidths = new int[]{2, 14, 22, 12, 12, 14, 10, 14, 1, 10, 14, 8, 14, 8, 8, 12, 8};
        } else {
            // Columns are: blank, code, description, account, quantity, average price, cost value,
            // key b (width 1), market price, market value, portfolio %, gain/loss value, gain/loss
            // %, rate p.a., annual income and yield %.
            iHeaderWidths = new int[]{2, 14, 27, 12, 14, 10, 14, 1, 10, 14, 8, 14, 8, 8, 12, 8};
        }

        // The column count comes from the width array. Adding a column means changing both arrays
        // and every colspan in the row builders.
        PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
        // The total width is set before setWidths, so the absolute widths the builders read
        // through getAbsoluteWidths are 780 points split in proportion. In the 16-column layout
        // the widths sum to 176, so the code column gets 780*14/176 ≈ 62 points.
        oTable.setTotalWidth(780f);
        oTable.setWidths(iHeaderWidths);
        oTable.setWidthPercentage(100f);

        // Lets a row that does not fit at the bottom of a page be split across the page break.
        oTable.setSplitRows(true);
        // The two header rows must be the first rows added, because setHeaderRows(2) later marks
        // the first two rows as the header.
        createHeaderLines(oTable);

        // Shading flag: true gives the dark colour (see createDataLine). It flips after each row,
        // and createExpandedLine returns it as it stands after its own rows.
        boolean bLineColour = true;

        // then the body of the report
        for (int iLine = 0; iLine < oHoldingSearchResult.getHoldingLineCount(); iLine++) {
            HoldingLine oLine = oHoldingSearchResult.getHoldingLine(iLine);

            // Kinds are tested in this order, so a heading, group summary or report summary line
            // is never drawn as a holding even if it has sub-items.
            if (oLine.isHeading()) {
                createSubHeaderLine(oTable, oLine, bLineColour);
                bLineColour = !bLineColour;
            } else if (oLine.isGroupSummary()) {
                createGroupSummaryLine(oTable, oLine, bLineColour);
                bLineColour = !bLineColour;
            } else if (oLine.isReportSummaryLine()) {
                // The footer reads the group count and the key and ASX flags set by the rows drawn
                // before it.
                createReportSummaryLines(oTable, oLine, bLineColour);
                bLineColour = !bLineColour;
			} else if ( ( oHoldingTable != null && oHoldingTable.isExpanded(oLine) ) || 
					( mbExpandTable && oLine.getSubItemCount()>0 ) ) {
                // A holding is expanded when the HoldingTable marks it so, or, without a
                // HoldingTable, whenever it has sub-items. A marked line with no sub-items still
                // goes through createExpandedLine and gets just its header row.
                moLogger.debug("Expanded: " + oLine.getAssetCode());
                bLineColour = createExpandedLine(oTable, oLine, bLineColour);
            } else {
                // Collapsed holding: one row, then the shade flips once.
                moLogger.debug("Expanded: " + oLine.getAssetCode());
                createDataLine(oTable, oLine, bLineColour);
                bLineColour = !bLineColour;
            }
        }

        // the two column header rows repeat on every page
        oTable.setHeaderRows(2);
        return oTable;
    }


    /**
     * Writes one totals row for a group. The summary text spans code through average price (5
     * columns, 6 with Client). Cost, market value, portfolio %, gain/loss, income and yield totals
     * sit under their headings, with blanks under the key, price and rate columns.
     */
    private void createGroupSummaryLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception {
        // display the data
        String sGroupingSummaryText = oLine.getGroupSummary();
        String sCost = oLine.getValuationCost();
        String sMktValuation = oLine.getValuationMktVal();
        String sGainLossAmt = oLine.getDiff();
        String sGainLossPercentage = oLine.getValuationPercent();
        String sPercentageOfPortfolio = oLine.getPercentageOfPortfolio();
        String sInterestOrDividendValAmt = oLine.getAccruedInterestVal();
        String sYieldPercentage = oLine.getYieldPercentage();
        PdfPCell oCell;
	
        oCell = getPdfPCell("", bLineColour);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = new PdfPCell(getGroupSummaryPDFPCell(sGroupingSummaryText, bLineColour));
        if (isMultipleClientsSelected()) {
            oCell.setColspan(6);
        } else {
            oCell.setColspan(5);
        }
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_LEFT));

        setDisplayAllDecimals(false);
        setDisplayZeros(true);
        setFormatDecimalsIfExists(true);
        setFormatNoDecimals(true);

        // Each total is parsed only to choose the negative styling; text that does not parse, such
        // as an empty string, is drawn as not negative.
        boolean bNegative = false;
        try {
            if (Double.parseDouble(sCost) < 0) {
                bNegative = true;
            }
        } catch (NumberFormatException e) {
        }
        // These three are switched off again before the first total cell, so setDisplayZeros(true)
        // is the only one of the four switches above still on for the totals.
        setDisplayAllDecimals(false);
        setFormatDecimalsIfExists(false);
        setFormatNoDecimals(false);
        oCell = getGroupSummaryTotalPDFPCell(sCost, bLineColour, bNegative);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        // Blanks under the key b column and the market price column.
        oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));

        bNegative = false;
        try {
            if (Double.parseDouble(sMktValuation) < 0) {
                bNegative = true;
            }
        } catch (NumberFormatException e) {
        }


        oCell = getGroupSummaryTotalPDFPCell(sMktValuation, bLineColour, bNegative);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        bNegative = false;
        try {
            if (Double.parseDouble(sPercentageOfPortfolio) < 0) {
                bNegative = true;
            }
        } catch (NumberFormatException e) {
        }

        // A missing, unparseable or zero percentage is shown as '0.00', so '' and '0' both become
        // '0.00'. The negative flag was already taken from the original text.
        double dPercentageOfPortfolio = 0;
        try {
            dPercentageOfPortfolio = Double.parseDouble(sPercentageOfPortfolio);
        } catch (NumberFormatException e) {
            dPercentageOfPortfolio = 0;
        }
        if (dPercentageOfPortfolio == 0) {
            sPercentageOfPortfolio = "0.00";
        }
        oCell = getGroupSummaryTotalPDFPCell(sPercentageOfPortfolio, bLineColour, bNegative);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        bNegative = false;
        try {
            if (Double.parseDouble(sGainLossAmt) < 0) {
                bNegative = true;
            }
        } catch (NumberFormatException e) {
        }

        oCell = getGroupSummaryTotalPDFPCell(sGainLossAmt, bLineColour, bNegative);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        bNegative = false;
        try {
            if (Double.parseDouble(sGainLossPercentage) < 0) {
                bNegative = true;
            }
        } catch (NumberFormatException e) {
        }

        oCell = getGroupSummaryTotalPDFPCell(sGainLossPercentage, bLineColour, bNegative);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));


        // Blank under the rate p.a. column.
        oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));

        bNegative = false;
        try {
            if (Double.parseDouble(sInterestOrDividendValAmt) < 0) {
                bNegative = true;
            }
        } catch (NumberFormatException e) {
        }


        oCell = getGroupSummaryTotalPDFPCell(sInterestOrDividendValAmt, bLineColour, bNegative);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        bNegative = false;
        try {
            if (Double.parseDouble(sYieldPercentage) < 0) {
                bNegative = true;
            }
        } catch (NumberFormatException e) {
        }


        oCell = getGroupSummaryTotalPDFPCell(sYieldPercentage, bLineColour, bNegative);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));


        // Both switches are turned off so the next row does not inherit them.
        setFormatDecimalsIfExists(false);
        setFormatNoDecimals(false);
    }

    /**
     * Draws the holding's own header row, then one row per sub-line, each with the next shade, and
     * returns the shade for the row after. Starting dark with 2 sub-lines gives dark, light, dark
     * and returns false (light).
     */
    private boolean createExpandedLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception {
        // first create the header line
        createExpandedHeaderLine(oTable, oLine, bLineColour);
        bLineColour = !bLineColour;

        if (oLine.getSubItemCount() > 0) {
            // Sub-lines are reordered in place by a rule that depends on whether client search
            // names are displayed. Without a HoldingTable they keep their given order.
            if ( holdingTable!=null )
                oLine.sortChildRows(holdingTable.isDisplayClientSearchName());
            for (int iSub = 0; iSub < oLine.getSubItemCount(); iSub++) {
                HoldingLine oSubLine = (HoldingLine) oLine.getSubItem(iSub);
                createExpandedDataLine(oTable, oSubLine, bLineColour);
                bLineColour = !bLineColour;
            }
        }

        return bLineColour;
    }

    /**
     * Writes one sub-line of an expanded holding. The code and description appear only on the
     * header row, so the row opens with one blank cell across the first three columns.
     */
    private void createExpandedDataLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws BadElementException, MalformedURLException, IOException {
        PdfPCell oCell;
        String sExchange = oLine.getExchange();
        // An ASX row here, or in either other holding builder, adds the data-source note to the
        // footer.
        if (sExchange.equalsIgnoreCase(ASX)) {
            mbIncludesASXAssets = true;
        }

        String sAccount = oLine.getAccount();
        if (containsOtherCurrencies) {
            if (sAccount.trim().length() > 0) {
                sAccount = sAccount + "-" + oLine.getCcy();
            } else {
                sAccount = oLine.getCcy();
            }
        }

        String sQty = oLine.getQty();
        String sAvgPrice = oLine.getAvgPrice();
        String sCost = oLine.getValuationCost();
        String sMktPrice = oLine.getMktPrice();
        String sMktValuation = oLine.getValuationMktVal();
        String sGainLossAmt = oLine.getDiff();
        String sGainLossPercentage = oLine.getValuationPercent();
        // Left empty because the expanded header row already shows this holding's portfolio %.
        String sPercentageOfPortfolio = "";
        String sInterestOrDividendRate = oLine.getAIInterestRate();
        String sInterestOrDividendValAmt = oLine.getAccruedInterestVal();
        String sYieldPercentage = oLine.getYieldPercentage();
        oLine.getAssetType();

        if (oLine.isHeldInOtherCurrency()) {
            mbKeyBRequired = true;
        }
        // A rate of exactly 'a' means income data is unavailable: footnote a is added to the
        // report, and the rate cell shows key 'a' instead of a number.
        if (sInterestOrDividendRate.equals("a")) {
            mbKeyARequired = true;
        }
        setFormatDecimalsIfExists(false);
        setFormatNoDecimals(false);

        float[] fWidths = oTable.getAbsoluteWidths();

        // One blank cell spanning the leading blank, code and description columns.
        oCell = new PdfPCell(getPdfPCell("", bLineColour));
        oCell.setNoWrap(true);
        oCell.setColspan(3);
        oTable.addCell(oCell);

        setDisplayAsString(true);
        if (isMultipleClientsSelected()) {
            // getTruncText is given the Client column's absolute width, fWidths[3], together with
            // the owner text.
            PdfPCell ownerCell = alignPdfCell(getPdfPCell(getTruncText(getOwner(oLine),fWidths[3]), bLineColour,false,fWidths[3]),com.lowagie.text.Element.ALIGN_LEFT);
            ownerCell.setNoWrap(true);
            oTable.addCell(ownerCell);
        }
        oCell = getPdfPCell(sAccount, bLineColour);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_LEFT));
        setDisplayAsString(false);

        setFormatDecimalsIfExists(true);
        setFormatNoDecimals(true);



        // For cash, only quantity, cost and market value remain; income, yield, prices, gain/loss
        // and rate are blanked. An empty quantity falls back to the line's cost. A cost with
        // exactly one decimal digit is padded: '250.5' becomes '250.50', while '250' and '250.25'
        // are unchanged.
        if (oLine.isCashAsset()) {
            sInterestOrDividendValAmt = "";
            sYieldPercentage = "";
            sAvgPrice = "";
            sMktPrice = "";
            sGainLossAmt = "";
            sGainLossPercentage = "";
            sInterestOrDividendRate = "";
            if (sQty.equals("")) {
                sQty = oLine.getCost();
            }

            if ((sCost.indexOf(".") != -1) && (sCost.substring(sCost.indexOf(".") + 1).length() == 1)) {
                sCost += "0";
            }

        }


        boolean bNegative = false;
        try {
            if (Double.parseDouble(sQty) < 0) {
                bNegative = true;
            }
        } catch (NumberFormatException e) {
        }
        setDisplayAllDecimals(true);
        setFormatDecimalsIfExists(true);
        // The quantity column is index 4, or 5 with the Client column; the later width lookups
        // shift by one in the same way.
        oCell = getPdfPCell(sQty, bLineColour, false, fWidths[isMultipleClientsSelected() ? 5 : 4], bNegative);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        setDisplayAllDecimals(false);
        setFormatDecimalsIfExists(false);
        setFormatNoDecimals(false);

        int iAlignment = com.lowagie.text.Element.ALIGN_RIGHT;
        // Cash and accrued-interest lines leave the average price cell blank.
        if (oLine.isCashAsset() || oLine.isAccruedInterest()) {
            oCell = getPdfPCell("", bLineColour, false, fWidths[isMultipleClientsSelected() ? 6 : 5]);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,iAlignment));
        } else {
            oCell = getPdfPCell(sAvgPrice, bLineColour, false, fWidths[isMultipleClientsSelected() ? 6 : 5]);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,iAlignment));
        }

        oCell = getPdfPCell(sCost, bLineColour, false, fWidths[isMultipleClientsSelected() ? 7 : 6]);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,iAlignment));


        // Key b goes in the one-unit column between cost and market price, and that cell is blank
        // for other holdings.
        if (oLine.isHeldInOtherCurrency()) {
            mbKeyBRequired = true;
            oTable.addCell(alignPdfCell(getPdfPKeyCell("b", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));
        } else {
            oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));
        }

        oCell.setNoWrap(true);
        setFormatDecimalsIfExists(true);
        oCell = getPdfPCell(sMktPrice, bLineColour, false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getPdfPCell(sMktValuation, bLineColour, false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getPdfPCell(sPercentageOfPortfolio, bLineColour, false, false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getPdfPCell(sGainLossAmt, bLineColour, fWidths[isMultipleClientsSelected() ? 12 : 11], false, false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getPdfPCell(sGainLossPercentage, bLineColour, false, false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        if (sInterestOrDividendRate.equals("a")) {
            oTable.addCell(alignPdfCell(getPdfPKeyCell("a", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));
        } else {
            // Any other rate, including an empty one, is drawn by getInterestOrDivRateCell.
            oCell = getInterestOrDivRateCell(sInterestOrDividendRate, bLineColour);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));
        }

        setFormatDecimalsIfExists(true);
        oCell = getPdfPCell(sInterestOrDividendValAmt, bLineColour, false, false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));


        setFormatDecimalsIfExists(true);
        oCell = getPdfPCell(sYieldPercentage, bLineColour, false, false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        setFormatDecimalsIfExists(false);
    }

    /**
     * Writes the parent row of an expanded holding. It shows code, description (widened over the
     * account column, and the Client column when present), quantity and portfolio %. Two
     * five-column blanks cover average price through market value and the gain/loss and income
     * columns.
     */
    private void createExpandedHeaderLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception {
        PdfPCell oCell;

        String sExchange = oLine.getExchange();
        if (sExchange.equalsIgnoreCase(ASX)) {
            mbIncludesASXAssets = true;
        }

        String sAssetCode = oLine.getAssetCode();

        String sAssetDesc = oLine.getAssetName();
        String sQty = oLine.getQty();
        String sPercentageOfPortfolio = oLine.getPercentageOfPortfolio();

        // A cash holding with no quantity shows its cost instead, padded when it has one decimal
        // digit: '80.5' becomes '80.50'.
        if (oLine.isCashAsset()) {
            if (sQty.equals("")) {
                sQty = oLine.getCost();
            }

            if ((sQty.indexOf(".") != -1) && (sQty.substring(sQty.indexOf(".") + 1).length() == 1)) {
                sQty += "0";
            }

        }


        oCell = getPdfPCell("", bLineColour);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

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

        // The description span is 2 columns, or 3 with Client, so quantity stays under the
        // Quantity heading.
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_LEFT));

        setDisplayAllDecimals(true);
        setFormatDecimalsIfExists(true);
        setDisplayAsString(false);
        setFormatNoDecimals(true);
        oCell = getPdfPCell(sQty, bLineColour);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));
        setFormatDecimalsIfExists(false);

        oCell = getPdfPCell("", bLineColour);
        oCell.setNoWrap(true);
        oCell.setColspan(5);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        setFormatDecimalsIfExists(true);
        oCell = getPdfPCell(sPercentageOfPortfolio,bLineColour);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));
        setFormatDecimalsIfExists(false);



        oCell = getPdfPCell("", bLineColour);
        oCell.setNoWrap(true);
        oCell.setColspan(5);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

    }


    /**
     * Writes a holding as one full row with its own code, description and value columns. It is
     * used for lines without sub-items and, when a HoldingTable is present, for lines that table
     * does not mark expanded.
     */
    private void createDataLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws Exception {
        setFormatDecimalsIfExists(true);
        setFormatNoDecimals(true);
        boolean bNegative = false;
        PdfPCell oCell;
        String sExchange = oLine.getExchange();

        if (sExchange.equalsIgnoreCase(ASX)) {
            mbIncludesASXAssets = true;
        }

        String sAssetCode = oLine.getAssetCode();

        String sAssetDesc = oLine.getAssetName();
        String sAccount = oLine.getAccount();

        // A collapsed holding with sub-lines and a null or blank account is labelled 'multi'.
        // Without a HoldingTable such lines are always expanded, so this applies only when one is
        // given.
        if (oLine.getSubItemCount() > 0 && holdingTable!=null && !holdingTable.isExpanded(oLine) ) {
            if (sAccount == null || sAccount.trim().length() == 0) {
                sAccount = "multi";
            }
        }

        if (containsOtherCurrencies) {
            if (sAccount.trim().length() > 0) {
                sAccount = sAccount + "-" + oLine.getCcy();
            } else {
                sAccount = oLine.getCcy();
            }
        }
        String sQty = oLine.getQty();
        String sAvgPrice = oLine.getAvgPrice();
        String sCost = oLine.getValuationCost();
        String sMktPrice = oLine.getMktPrice();
        String sMktValuation = oLine.getValuationMktVal();
        String sGainLossAmt = oLine.getDiff();
        String sGainLossPercentage = oLine.getValuationPercent();
        String sPercentageOfPortfolio = oLine.getPercentageOfPortfolio();
        String sInterestOrDividendRate = oLine.getAIInterestRate();
        String sInterestOrDividendValAmt = oLine.getAccruedInterestVal();
        String sYieldPercentage = oLine.getYieldPercentage();
        oLine.getAssetType();

        if (sInterestOrDividendRate.equals("a")) {
            mbKeyARequired = true;
        }

        oCell = new PdfPCell();
        oCell.setNoWrap(true);

        float[] fWidths = oTable.getAbsoluteWidths();

        // Only lines with more than one sub-line get a borderless leading cell shaded directly
        // with the row colour; the rest get the usual blank cell. Both are empty.
        if (oLine.getSubItemCount() > 1) {
            oCell = new PdfPCell();
            oCell.setNoWrap(true);
            oCell.setBorder(com.lowagie.text.Rectangle.NO_BORDER);
            if (bLineColour) {
                oCell.setBackgroundColor(moRowDarkColour);
            } else {
                oCell.setBackgroundColor(moRowLightColour);
            }
            oTable.addCell(oCell);
        } else {
            oTable.addCell(getPdfPCell("", bLineColour, false));
        }

        setDisplayAsString(true);
        // Code and description are sized to fWidths[1] and fWidths[2] and, like the account, are
        // built in string-display mode.
        oCell = getPdfPCell(sAssetCode, bLineColour, false, fWidths[1]);
        oCell.setNoWrap(true);
        oTable.addCell(oCell);

        oCell = getPdfPCell(sAssetDesc, bLineColour, false, fWidths[2]);
        oCell.setNoWrap(true);
        oTable.addCell(oCell);

        if (isMultipleClientsSelected()) {
            PdfPCell ownerCell = alignPdfCell(getPdfPCell(getTruncText(getOwner(oLine),fWidths[3]), bLineColour, false,fWidths[3]),com.lowagie.text.Element.ALIGN_LEFT);
            ownerCell.setNoWrap(true);
            oTable.addCell(ownerCell);
        }


        oCell = getPdfPCell(sAccount, bLineColour, false, fWidths[3]);
        oCell.setNoWrap(true);
        oTable.addCell(oCell);

        setDisplayAsString(false);

        // For cash, income value and yield are blanked, and an empty quantity falls back to the
        // cost, padded to two decimals when it has one. Unlike an expanded sub-line, prices,
        // gain/loss and rate are kept.
        if (oLine.isCashAsset()) {
            sInterestOrDividendValAmt = "";
            sYieldPercentage = "";
            if (sQty.equals("")) {
                sQty = oLine.getCost();
            }
            if ((sQty.indexOf(".") != -1) && (sQty.substring(sQty.indexOf(".") + 1).length() == 1)) {
                sQty += "0";
            }

        }

        bNegative = false;


        try {
            if (Double.parseDouble(sQty) < 0) {
                bNegative = true;
            }
        } catch (NumberFormatException e) {
        }

        setFormatDecimalsIfExists(true);
        setDisplayAllDecimals(true);
        // Quantity column index is 4, or 5 with Client; later lookups shift the same way.
        oCell = getPdfPCell(sQty, bLineColour, false, fWidths[isMultipleClientsSelected() ? 5 : 4], bNegative);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        setDisplayAllDecimals(false);
        setFormatDecimalsIfExists(false);
        setFormatNoDecimals(false);

        int iAlignment = com.lowagie.text.Element.ALIGN_RIGHT;
        if (oLine.isCashAsset() || oLine.isAccruedInterest()) {
            oCell = getPdfPCell("", bLineColour, false, fWidths[isMultipleClientsSelected() ? 6 : 5]);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,iAlignment));
        } else {
            oCell = getPdfPCell(sAvgPrice, bLineColour, false, fWidths[isMultipleClientsSelected() ? 6 : 5]);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,iAlignment));
        }

        oCell = getPdfPCell(sCost, bLineColour, false, fWidths[isMultipleClientsSelected() ? 7 : 6]);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,iAlignment));


        // Key b marker column, blank when the holding is not held in another currency.
        if (oLine.isHeldInOtherCurrency()) {
            mbKeyBRequired = true;
            oTable.addCell(alignPdfCell(getPdfPKeyCell("b", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));
        } else {
            oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));
        }

        setFormatDecimalsIfExists(true);
        oCell = getPdfPCell(sMktPrice, bLineColour, false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getPdfPCell(sMktValuation, bLineColour, false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getPdfPCell(sPercentageOfPortfolio, bLineColour, false,false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getPdfPCell(sGainLossAmt, bLineColour, fWidths[isMultipleClientsSelected() ? 12 : 11], false,false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getPdfPCell(sGainLossPercentage, bLineColour, false,false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        // Rate 'a' shows the key marker; any other value goes through getInterestOrDivRateCell.
        if (sInterestOrDividendRate.equals("a")) {
            oTable.addCell(alignPdfCell(getPdfPKeyCell("a", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));
        } else {
            oCell = getInterestOrDivRateCell(sInterestOrDividendRate, bLineColour);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));
        }
        setFormatDecimalsIfExists(true);
        oCell = getPdfPCell(sInterestOrDividendValAmt, bLineColour, false,false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        setFormatDecimalsIfExists(true);
        oCell = getPdfPCell(sYieldPercentage, bLineColour, false,false);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        setFormatDecimalsIfExists(false);


    }

    /**
     * Counts the group and writes its heading as one cell across all 16 or 17 columns. The count
     * decides whether the footer shows grand totals.
     */
    private void createSubHeaderLine(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws BadElementException {

        miNumOfGroups++;

        // display the sub header line
        PdfPCell oCell;
        oCell = getSubHeaderPDFPCell(oLine.getHeading(), bLineColour);
        oCell.setNoWrap(true);

        if (isMultipleClientsSelected()) {
            oCell.setColspan(17);
        } else {
            oCell.setColspan(16);
        }

        oTable.addCell(oCell);
    }

    /**
     * Writes the two header rows. The first puts the Asset label over the code column, Cost over
     * average price and value, Market over price and value, Portfolio over %, Gain/Loss over value
     * and %, and the income heading over rate, annual value and yield. The second row names each
     * column, with a blank over the key b column.
     */
    private void createHeaderLines(PdfPTable oTable) throws BadElementException {
        PdfPCell oCell;

        //Add empty space above Asset description row
        oTable.addCell(alignPdfCell(getHeaderPdfPCell(""),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAsset),com.lowagie.text.Element.ALIGN_LEFT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(""),com.lowagie.text.Element.ALIGN_RIGHT));

        // Blank over the Client column keeps the first row at 17 columns.
        if (isMultipleClientsSelected()) {
            oTable.addCell(alignPdfCell(getHeaderPdfPCell(""),com.lowagie.text.Element.ALIGN_RIGHT));
        }

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(""),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(""),com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getHeaderPdfPCell("---------------- " + msCost + " ----------------");
        oCell.setNoWrap(true);
        oCell.setColspan(2);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(""),com.lowagie.text.Element.ALIGN_RIGHT));


        oCell = getHeaderPdfPCell("----------- " + msMarket + " -----------");
        oCell.setNoWrap(true);
        oCell.setColspan(2);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getHeaderPdfPCell(msPortfolio);
        oCell.setNoWrap(true);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getHeaderPdfPCell("------- " + msGainLoss + " -------");
        oCell.setNoWrap(true);
        oCell.setColspan(2);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

        oCell = getHeaderPdfPCell("-- " + msIncomeTheoretical + " --");
        oCell.setNoWrap(true);
        oCell.setColspan(3);
        oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));


        oTable.addCell(alignPdfCell(getHeaderPdfPCell(""),com.lowagie.text.Element.ALIGN_RIGHT));


        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msCode),com.lowagie.text.Element.ALIGN_LEFT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAsset + " " + msDescription),com.lowagie.text.Element.ALIGN_LEFT));

        // Client heading only in the 17-column layout, matching the owner cell the holding rows
        // add.
        if (isMultipleClientsSelected()) {
            oTable.addCell(alignPdfCell(getHeaderPdfPCell(msClient),com.lowagie.text.Element.ALIGN_LEFT));
        }

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAccount),com.lowagie.text.Element.ALIGN_LEFT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msQuantity),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAvgPrice),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msValue),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(""),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msPrice),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msValue),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msPercent),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msValue),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msPercent),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msRatePA),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msAnnualValue),com.lowagie.text.Element.ALIGN_RIGHT));

        oTable.addCell(alignPdfCell(getHeaderPdfPCell(msYieldPercent),com.lowagie.text.Element.ALIGN_RIGHT));


    }

    /**
     * Writes the footer. A blank full-width row comes first, then grand totals and another blank
     * row when more than one group was seen. The income note follows, with the ASX note if an ASX
     * holding was drawn, then footnotes a and b only when a row used them. Shading flips after
     * each footer row only inside this method; createTable flips once for the whole footer.
     */
    private void createReportSummaryLines(PdfPTable oTable, HoldingLine oLine, boolean bLineColour) throws BadElementException {


        // display the data
        PdfPCell oCell;
        oCell = getPdfPCell("", bLineColour);

        if (isMultipleClientsSelected()) {
            oCell.setColspan(17);
        } else {
            oCell.setColspan(16);
        }

        oTable.addCell(oCell);
        bLineColour = !bLineColour;

        // Grand totals need at least two sub-headings: three groups give a totals row, one group
        // gives none.
        if (miNumOfGroups > 1) {
            String sGroupingSummaryText = oLine.getReportSummaryText();
            String sCost = oLine.getValuationCost();
            String sMktValuation = oLine.getValuationMktVal();
            String sGainLossAmt = oLine.getDiff();
            String sGainLossPercentage = oLine.getValuationPercent();
            String sInterestOrDividendValAmt = oLine.getAccruedInterestVal();
            String sYieldPercentage = oLine.getYieldPercentage();



            // The text spans 6 columns (7 with Client), one more than a group summary's text.
            // There is no separate leading blank here, so cost lands in the same column as in
            // group summaries.
            oCell = new PdfPCell(getGroupSummaryPDFPCell(sGroupingSummaryText, bLineColour));
            oCell.setNoWrap(true);

            if (isMultipleClientsSelected()) {
                oCell.setColspan(7);
            } else {
                oCell.setColspan(6);
            }

            oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_LEFT));

            setDisplayAllDecimals(false);
            setDisplayZeros(true);
            setFormatDecimalsIfExists(true);
            setFormatNoDecimals(true);


            boolean bNegative = false;
            try {
                if (Double.parseDouble(sCost) < 0) {
                    bNegative = true;
                }
            } catch (NumberFormatException e) {
            }
            setDisplayAllDecimals(false);
            setFormatDecimalsIfExists(false);
            setFormatNoDecimals(false);
            oCell = getGroupSummaryTotalPDFPCell(sCost, bLineColour, bNegative);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

            oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));
            oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));

            bNegative = false;
            try {
                if (Double.parseDouble(sMktValuation) < 0) {
                    bNegative = true;
                }
            } catch (NumberFormatException e) {
            }


            oCell = getGroupSummaryTotalPDFPCell(sMktValuation, bLineColour, bNegative);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

            // Blank under portfolio %, which group summaries fill but grand totals do not.
            oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));


            bNegative = false;
            try {
                if (Double.parseDouble(sGainLossAmt) < 0) {
                    bNegative = true;
                }
            } catch (NumberFormatException e) {
            }

            oCell = getGroupSummaryTotalPDFPCell(sGainLossAmt, bLineColour, bNegative);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

            bNegative = false;
            try {
                if (Double.parseDouble(sGainLossPercentage) < 0) {
                    bNegative = true;
                }
            } catch (NumberFormatException e) {
            }

            oCell = getGroupSummaryTotalPDFPCell(sGainLossPercentage, bLineColour, bNegative);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));


            // Blank under the rate p.a. column.
            oTable.addCell(alignPdfCell(getPdfPCell("", bLineColour),com.lowagie.text.Element.ALIGN_RIGHT));

            bNegative = false;
            try {
                if (Double.parseDouble(sInterestOrDividendValAmt) < 0) {
                    bNegative = true;
                }
            } catch (NumberFormatException e) {
            }


            oCell = getGroupSummaryTotalPDFPCell(sInterestOrDividendValAmt, bLineColour, bNegative);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

            bNegative = false;
            try {
                if (Double.parseDouble(sYieldPercentage) < 0) {
                    bNegative = true;
                }
            } catch (NumberFormatException e) {
            }


            oCell = getGroupSummaryTotalPDFPCell(sYieldPercentage, bLineColour, bNegative);
            oCell.setNoWrap(true);
            oTable.addCell(alignPdfCell(oCell,com.lowagie.text.Element.ALIGN_RIGHT));

            setFormatDecimalsIfExists(false);
            setFormatNoDecimals(false);

            bLineColour = !bLineColour;
            // blank line break
            oCell = getPdfPCell("", bLineColour);
            oCell.setNoWrap(true);
            if (isMultipleClientsSelected()) {
                oCell.setColspan(17);
            } else {
                oCell.setColspan(16);
            }
            oTable.addCell(oCell);
            bLineColour = !bLineColour;
        }


        // The income note always prints; the ASX data note is appended with one space only if an
        // ASX holding was drawn.
        String sNote = msIncomeNote;

        if (mbIncludesASXAssets) {
            sNote += " " + msParitechNote;
        }
        oCell = getPdfPCell(sNote, bLineColour);
        oCell.setNoWrap(true);
        if (isMultipleClientsSelected()) {
            oCell.setColspan(17);
        } else {
            oCell.setColspan(16);
        }
        oTable.addCell(oCell);
        bLineColour = !bLineColour;

        if (mbKeyARequired) {
            // Footnote a is translated only now, replacing the default text in the static field.
            msKeyA = translate("LAB1249");
            oCell = getPdfPCell(msKeyA, bLineColour);
            oCell.setNoWrap(true);

            if (isMultipleClientsSelected()) {
                oCell.setColspan(17);
            } else {
                oCell.setColspan(16);
            }

            oTable.addCell(oCell);
            bLineColour = !bLineColour;
        }

        if (mbKeyBRequired) {
            msKeyBPt1 = translate("LAB1250");
            msKeyBPt2 = translate("LAB1251");
            // Footnote b reads part 1, the valuation currency, part 2 and the report date, each
            // separated by one space.
            String sKeyB = msKeyBPt1 + " " + msValCurrency + " " + msKeyBPt2 + " " + msReportDate;
            oCell = getPdfPCell(sKeyB, bLineColour);
            oCell.setNoWrap(true);

            if (isMultipleClientsSelected()) {
                oCell.setColspan(17);
            } else {
                oCell.setColspan(16);
            }
            oTable.addCell(oCell);
            bLineColour = !bLineColour;
        }
    }

    /**
     * Same setup as the two-argument constructor. Expansion is decided in createTable from whether
     * a HoldingTable is given, not from bExpandTable.
     */
    public HldgsAusFormatReportTable(boolean bExpandTable, String sValCurrency, String sReportDate) {
        internationalize();
        msValCurrency = sValCurrency;
        msReportDate = sReportDate;
    }

    /**
     * Replaces the default labels with translated text for the keys shown. The percent sign, the
     * client label and footnotes a and b are not set here; the footnotes are translated in
     * createReportSummaryLines only when needed.
     */
    private void internationalize() {
        msDescription = translate("LAB0080");
        msQuantity = translate("LAB0169");
        msAvgPrice = translate("LAB0028");
        msCost = translate("LAB0062");
        msValue = translate("LAB0236");
        msPrice = translate("LAB0161");
        msGainLoss = translate("LAB1243");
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
     * Used for the debug trace of each holding line's asset code in createTable.
     */
    private static final Logger moLogger = Logger.getLogger(HldgsAusFormatReportTable.class);


}
