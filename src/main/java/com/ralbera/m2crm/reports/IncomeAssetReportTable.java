package com.ralbera.m2crm.reports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchResult;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Builds the twelve-column income table of the asset report; every row emitter must add cells
 * whose column spans total 12.
 */
public class IncomeAssetReportTable extends BaseReportTable {

    // Client
    private Client moClient = null;

    // Valuation Currency
    private Currency moValCcy = null;


    /**
     * Creates the income table of the report
     *
     * @param oIncomeTable Table telling which lines are expanded, may be null
     * @param oIncomeSearchResult Income lines to be printed
     * @param oClient Client
     * @param valCcy Valuation currency, may be null
     * @return the table, or null if the result only holds a total line
     * @throws Exception
     */
    public PdfPTable createTable(IExpandingTable oIncomeTable, IncomeSearchResult oIncomeSearchResult, Client oClient, Currency valCcy)
        throws Exception {

        // Amounts are formatted with decimals in this table.
        setFormatNoDecimals(false);

        // Product / Client
        moValCcy = valCcy;
        moClient = oClient;

        // Do we have only one line on this report ??
        if (oIncomeSearchResult.getIncomeLineCount() == 1 && oIncomeSearchResult.getIncomeLine(0).isTotal()) {
            // if yes then just return null
            return null;
        }

        // Define the PDF table
        int[] iHeaderWidths = {2,10,10,23,7,10,9,10,10,8,9,4};
        // The array gives relative widths for 12 columns: blank, code, date, asset name, account,
        // five income amounts, amount and currency.
        PdfPTable oTable = new PdfPTable(iHeaderWidths.length);
        // A fixed total width lets getAbsoluteWidths() return real column widths, which the date
        // and account cells use below.
        oTable.setTotalWidth(780);
        oTable.setWidths(iHeaderWidths);
        oTable.setWidthPercentage(100);
        // A row that does not fit on the page is split across pages rather than moved whole to the
        // next page.
        oTable.setSplitRows(true);

        // Create the header line
        createHeaderLine(oTable);

        // Color for each line
        boolean bLineColour = true;

        // go through each income line in the income search result
        for (int iLine = 0; iLine < oIncomeSearchResult.getIncomeLineCount(); iLine++) {

            IncomeLine oLine = oIncomeSearchResult.getIncomeLine(iLine);

            // Is it a heading
            if (oLine.isHeading()) {
                // Every row kind flips the stripe colour, so the shading alternates across the
                // whole table.
                createSubHeaderLine(oTable, oLine, bLineColour);
                bLineColour = !bLineColour;
            }
            // Is it a total
            else if (oLine.isTotal()) {
                createTotalLine(oTable, oLine, bLineColour);
                bLineColour = !bLineColour;
            }
            // Is this line expanded ?
            else if (oIncomeTable != null && oIncomeTable.isExpanded(oLine)) {
                // An expanded line emits several rows, so it returns the colour for the next row
                // instead of the flag being flipped here.
                bLineColour = createExpandedLine(oTable, oLine, bLineColour);

            } else {
                createDataLine(oTable, oLine, bLineColour);
                bLineColour = !bLineColour;
            }
        }

        return oTable;
    }

    /**
     * Creates a PdfPCell for an expanded account line
     *
     * @param oTable Table to add to
     * @param oLine Line to be printed
     * @param bLineColour Alternating colour
     * @return the colour for the next line
     * @throws Exception
     */
    private boolean createExpandedLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws Exception {

        // Generate the summary header
        createExpandedHeaderLine(oTable, oLine, bLineColour);
        // The summary row and each child row take alternate colours; with 2 children the sequence
        // is dark, light, dark, and light is returned.
        bLineColour = !bLineColour;

        // Walk through each expanded line (Child)
        for (int iSub = 0; iSub < oLine.getSubItemCount(); iSub++) {

            // Generate each line
            IncomeLine oSubLine = (IncomeLine) oLine.getSubItem(iSub);

            createExpandedDataLine(oTable, oSubLine, bLineColour);
            bLineColour = !bLineColour;

        }
        return bLineColour;
    }

    /**
     * Child transaction row: a blank cell spanning 2 plus 10 single cells makes 12 columns.
     */
    private void createExpandedDataLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour)
        throws BadElementException, MalformedURLException, IOException {

        // Current Column widths
        float[] fWidths = oTable.getAbsoluteWidths();

        // Copying a fresh cell gives the span-2 blank the row's background colour.
        PdfPCell oCell = new PdfPCell(getPdfPCell("", bLineColour, false));
        oCell.setColspan(2);
        oTable.addCell(oCell);


        // Date
        oTable.addCell(getPdfPCell(oLine.getDate(), bLineColour, false, fWidths[2]));

        // AssetName
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetName(), bLineColour, false), Element.ALIGN_CENTER));

        // Account
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAccount(), bLineColour, false), Element.ALIGN_LEFT));

        // Dividends
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour, false, true), Element.ALIGN_RIGHT));

        // Interest
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour, false, true), Element.ALIGN_RIGHT));

        // Other
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour, false, true), Element.ALIGN_RIGHT));

        // Expenses
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour, false, true), Element.ALIGN_RIGHT));

        // NetInc
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour, false, true), Element.ALIGN_RIGHT));

        // Amount
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAmount(), bLineColour, false), Element.ALIGN_RIGHT));

        // Currency
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCurrency(), bLineColour, false), Element.ALIGN_RIGHT));

        // Has no effect on the caller, which flips the colour itself.
        bLineColour = !bLineColour;

    }


    /**
     * Creates a PdfPCell for the an expanded summary row
     *
     * @param oTable Table to add to
     * @param oLine Line to be printed
     * @param bLineColour Alternating colour
     * @throws Exception
     */
    private void createExpandedHeaderLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws Exception {

        // A plain borderless cell carries the stripe colour into the leading column.
        PdfPCell oCell = new PdfPCell();

        // No Border
        oCell.setBorder(PdfPCell.NO_BORDER);

        if (bLineColour) {
            oCell.setBackgroundColor(moRowDarkColour);
        } else {
            oCell.setBackgroundColor(moRowLightColour);
        }
        oTable.addCell(oCell);

        //Asset Code
        oCell = getPdfPCell(oLine.getAssetCode(), bLineColour, true);
        // The asset code spans the code, date, name and account columns: 1 + 4 + 5 amounts +
        // amount + blank makes 12.
        oCell.setColspan(4);
        oTable.addCell(oCell);

        //Dividends
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour, true, true), Element.ALIGN_RIGHT));

        //interest
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour, true, true), Element.ALIGN_RIGHT));

        //other
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour, true, true), Element.ALIGN_RIGHT));

        //expenses
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour, true, true), Element.ALIGN_RIGHT));

        //netinc
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour, true, true), Element.ALIGN_RIGHT));

        // Amount
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAmount(), bLineColour, true), Element.ALIGN_RIGHT));

        // Empty Cell
        oCell = getPdfPCell("", bLineColour, true);
        // The currency column stays blank on the summary row.
        oTable.addCell(oCell);
    }


    /**
     * Creates a PdfPCell for an account line
     *
     * @param oTable Table to add to
     * @param oLine Line to be printed
     * @param bLineColour Alternating colour
     * @throws Exception
     */
    private void createDataLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws Exception {

        // Current Column widths
        float[] fWidths = oTable.getAbsoluteWidths();

        // Both branches add one leading cell of the line's colour, so the row still has 12 cells.
        PdfPCell oCell = null;
        // Leading blank cell with the line's background colour
        if (oLine.getSubItemCount() > 1) {
            oCell = new PdfPCell();
            oCell.setBorder(PdfPCell.NO_BORDER);

            if (bLineColour) {
                oCell.setBackgroundColor(moRowDarkColour);
            } else {
                oCell.setBackgroundColor(moRowLightColour);
            }

            oTable.addCell(oCell);
        } else {
            // Print empty cell for colour background
            oTable.addCell(getPdfPCell("", bLineColour, false));

        }

        //Asset Code
        oTable.addCell(getPdfPCell(oLine.getAssetCode(), bLineColour, false));

        // The date and account are copied into locals so they can be blanked without changing the
        // line.
        String date = oLine.getDate();
        String account = oLine.getAccount();

        // Date and account are left blank when the line has child transactions
        if (oLine.getSubItemCount() > 0) {
            date = "";
            account = "";
        }

        // Date
        oTable.addCell(getPdfPCell(date, bLineColour, false, fWidths[2]));

        // AssetName
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAssetName(), bLineColour, false, false), Element.ALIGN_LEFT));

        // Account
        oTable.addCell(getPdfPCell(account, bLineColour, false, fWidths[3]));

        // Dividends
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour, false, true), Element.ALIGN_RIGHT));

        // Interest
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour, false, true), Element.ALIGN_RIGHT));

        // Other
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour, false, true), Element.ALIGN_RIGHT));

        // Expenses
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour, false, true), Element.ALIGN_RIGHT));

        // NetInc
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour, false, true), Element.ALIGN_RIGHT));

        // Amount
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getAmount(), bLineColour, false), Element.ALIGN_RIGHT));

        // Currency
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getCurrency(), bLineColour, false), Element.ALIGN_RIGHT));

        // Has no effect on the caller, which flips the colour itself.
        bLineColour = !bLineColour;
    }

    /**
     * Creates the cells for a heading row
     *
     * @param oTable Table to add to
     * @param oLine Line to be printed
     * @param bLineColour Alternating colour
     * @throws BadElementException
     */
    private void createSubHeaderLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws BadElementException {

        PdfPCell oCell = getHeaderPdfPCell(oLine.getHeading(), bLineColour);
        // A heading spans the first 8 columns and the blank cell spans the last 4, filling 12.
        oCell.setColspan(8);
        oTable.addCell(oCell);

        // Empty Cell
        oCell = getHeaderPdfPCell("", bLineColour, true);
        oCell.setColspan(4);
        oTable.addCell(oCell);
    }

    /**
     * Creates the header line
     *
     * @param oTable Table to add to
     * @throws BadElementException
     */
    private void createHeaderLine(PdfPTable oTable) throws BadElementException {

        // Blank
        oTable.addCell(getHeaderPdfPCell(""));

        //Asset Code
        oTable.addCell(getHeaderPdfPCell("Symbol \n" + msCode));

        // Date
        oTable.addCell(getHeaderPdfPCell(msDate));

        // AssetName
        oTable.addCell(getHeaderPdfPCell(msAssetName));

        // Account
        oTable.addCell(getHeaderPdfPCell(msAccount));

        // Client Valuation Ccy
        StringBuffer valuationCurr = new StringBuffer();
        // The valuation currency code is added to the income headers only when a currency is
        // given.
        if (moValCcy != null) {
            valuationCurr = valuationCurr.append("\n (").append(moValCcy.getCode()).append(")");
        }
        // Dividends
        PdfPCell oCell;
        // The Amount and Currency headers get no valuation suffix, since those columns show values
        // in the line's own currency.
        oCell = oCell = getHeaderPdfPCell(msDividends + valuationCurr);
        oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        oTable.addCell(oCell);

        // Interest
        oCell = getHeaderPdfPCell(msInterest + valuationCurr);
        oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        oTable.addCell(oCell);

        // Other
        oCell = getHeaderPdfPCell(msOther + valuationCurr);
        oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        oTable.addCell(oCell);

        // Expenses
        oCell = getHeaderPdfPCell(msExpenses + valuationCurr);
        oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        oTable.addCell(oCell);

        // NetInc
        oCell = getHeaderPdfPCell(msNetInc + valuationCurr);
        oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        oTable.addCell(oCell);

        // Amount
        oCell = getHeaderPdfPCell(msAmount);
        oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        oTable.addCell(oCell);

        // Currency
        oCell = getHeaderPdfPCell(msCcy);
        oCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        oTable.addCell(oCell);

        // The first row repeats at the top of every page.
        oTable.setHeaderRows(1);
    }

    /**
     * Creates PdfPCell for the total line
     *
     * @param oTable Table to add to
     * @param oLine Line to be printed
     * @param bLineColour Alternating colour
     * @throws BadElementException
     */
    private void createTotalLine(PdfPTable oTable, IncomeLine oLine, boolean bLineColour) throws BadElementException {

        // A leading cell, "Totals" spanning 4, the five income totals, and a blank spanning 2 make
        // 12 columns.
        oTable.addCell(getPdfPCell("", bLineColour, true));

        // Totals Line
        PdfPCell oCell = getPdfPCell(msTotals, bLineColour, true);
        oCell.setColspan(4);
        oTable.addCell(oCell);

        //Dividends
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getDividends(), bLineColour, true, true), Element.ALIGN_RIGHT));

        //interest
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getInterest(), bLineColour, true, true), Element.ALIGN_RIGHT));

        //other
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getOther(), bLineColour, true, true), Element.ALIGN_RIGHT));

        //expenses
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getExpenses(), bLineColour, true, true), Element.ALIGN_RIGHT));

        //netinc
        oTable.addCell(alignPdfCell(getPdfPCell(oLine.getNetInc(), bLineColour, true, true), Element.ALIGN_RIGHT));

        oCell = getPdfPCell("", bLineColour, true);
        oCell.setColspan(2);
        oTable.addCell(oCell);

        // Has no effect on the caller, which flips the colour itself.
        bLineColour = !bLineColour;
    }

}
