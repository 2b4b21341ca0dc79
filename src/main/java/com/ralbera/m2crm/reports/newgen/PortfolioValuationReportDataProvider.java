/*
 * Feeds a portfolio valuation report one cell at a time from a holdings search. search() builds
 * the query from the constructor's parameters and report configuration, then loads the holding
 * lines. The report engine then calls getFormattedCellValue for each column of a row. The cell at
 * finalColumnIndex, or column 0 of a heading, raises endOfLine, so the next call advances
 * lineCursor, or lineSubCursor while a line's sub-items are being printed in expanded mode. The
 * depth methods, getRowCursor and isReportCompleted read the same cursor state, so they describe
 * whichever line the last cell call left current.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PortfolioValuationReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private static final Logger logger = Logger.getLogger(PortfolioValuationReportDataProvider.class);

    /**
     * Result of search(); null until search runs, and every cell, count and completion method
     * reads it.
     */
    private HoldingSearchResult holdingData;
    private final Client client;
    private final Currency valCcy;
    private final boolean excludeCashBalances;
    private final boolean expandedHoldings; // true -> show sub-holdings when rolled up
    private final boolean net;
    private final Date asAtDate;
    private boolean multipleClients = false;
    /**
     * Index into the current line's sub-items while they are printed as rows; null when the
     * current line has no sub-items or expanded mode is off.
     */
    private Integer lineSubCursor = null;
    /**
     * Cached line at lineCursor; null means the next lookup reloads it from holdingData.
     */
    private HoldingLine currentLine; // Both normal lines and sub normal lines start here
    private final long majorGroupUid;
    private final long minorGroupUid;
    private final Long classSchemeUid; // Null if no scheme set
    private final NumberFormat centsFormatter = new DecimalFormat("#0.####");
    private final NumberFormat dollarFormatter = new DecimalFormat("#0.00##");


    /**
     * Reads grouping, classification and display options from the report type configuration; only
     * the classification scheme may come back null.
     */
    public PortfolioValuationReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
        net = true;
        if (params.getClient() instanceof FamilyGroup) {
            multipleClients = true;
        }
        asAtDate = params.getAsAtDate();
        client = params.getClient();
        valCcy = params.getValuationCurrency();
        excludeCashBalances = reportTypeBean.getConfigItemBoolean("excludeCashBalances");
        expandedHoldings = reportTypeBean.getConfigItemBoolean("showUnderlyingAccount");
        majorGroupUid = reportTypeBean.getConfigItemLong("majorGrouping");
        minorGroupUid = reportTypeBean.getConfigItemLong("minorGrouping");
        classSchemeUid = reportTypeBean.getConfigItemLongInclNull("classificationScheme");
    }

    /**
     * The left zone shows the valuation market value of the last holding line, so search must have
     * run and returned at least one line. The right zone names the valuation currency, and other
     * zones get null.
     */
    public String getPageSubHeaderText(int depth, int zone) {
        if (zone == M2ReportUtils.PdfAlignment.LEFT.value()) {
            return "Net Portfolio Value  " + valCcy.getCode() + " "
                    + M2Formatter.formatAmount(holdingData.getHoldingLine(holdingData.getHoldingLineCount() - 1).getValuationMktVal());
        }
        if (zone == M2ReportUtils.PdfAlignment.RIGHT.value()) {
            return "Valuation Currency : " + valCcy.getCode() + " " + valCcy.getName();
        }
        return null;
    }

    /**
     * Must run before any cell is read. When expanded mode is on and the first line has sub-items,
     * the sub cursor starts at 0, so the first cells read come from that line's first sub-item.
     */
    public void search() throws Exception {
        HoldingSearchParameters params = createSearchParams();
        holdingData = ReportConfig.getHoldingsAusFormat(params);

        if (holdingData.getHoldingLineCount() > 0) {
            currentLine = holdingData.getHoldingLine(0);
            if (expandedHoldings
                    && currentLine.getSubItems() != null
                    && currentLine.getSubItems().size() > 0) {
                lineSubCursor = 0;
            }
        }
    }

    /**
     * Asks for the net view of the whole client as at the report date, grouped and classified per
     * configuration and valued in the valuation currency, with accrued interest data included; the
     * account, asset and currency filters are left null.
     */
    protected HoldingSearchParameters createSearchParams() {
        HoldingSearchParameters params = new HoldingSearchParameters();

        params.setView("net");
        params.setClient(client);
        params.setAccount(null);
        params.setAssetType(null);
        params.setAssetGroup(null);
        params.setAsset(null);
        params.setCurrency(null);
        params.setAsAtDate(asAtDate);

        params.setMajorGroupingUid(majorGroupUid);
        params.setMinorGroupingUid(minorGroupUid);
        params.setAssetClassificationSchemeUid(classSchemeUid);

        params.setValuationCurrency(valCcy);
        params.setIncludeAccruedInterestData(true);
        params.setExcludeCashBalances(excludeCashBalances);

        return params;
    }

    /**
     * Counts each holding line once, plus every sub-item in expanded mode; for example, 10 lines
     * where one has 3 sub-items gives 13.
     */
    public int getRowCount() {
        int totalRows = holdingData.getHoldingLineCount();
        for (int i = 0; i < holdingData.getHoldingLineCount(); i++) {
            // Operates on the assumption that any lines without sublines point to null
            if (expandedHoldings && holdingData.getHoldingLine(i) != null) {
                totalRows += holdingData.getHoldingLine(i).getSubItemCount();
            }
        }
        return totalRows;
    }

    /**
     * Lazily loads the line at lineCursor into currentLine; returns null once the cursor passes
     * the last line, which callers treat as the end of data.
     */
    private HoldingLine getCurrentLine() {
        if (currentLine == null) {
            if (lineCursor >= holdingData.getHoldingLineCount()) {
                return null;
            }
            currentLine = holdingData.getHoldingLine(lineCursor);
        }
        return currentLine;
    }

    /**
     * In expanded mode this returns the sub-item at lineSubCursor while one remains, otherwise the
     * parent line. Once the sub cursor has run past the last sub-item, it clears the sub cursor,
     * moves to the next line and recurses, so an exhausted sub-list never yields an empty row.
     */
    private HoldingLine getCurrentLineOrSubline() {
        if (!expandedHoldings) {
            return getCurrentLine();
        }
        // Determines which of the two is currently in effect for any given cell
        if (currentLine == null) {
            if (lineCursor >= holdingData.getHoldingLineCount()) {
                return null;
            }
            currentLine = holdingData.getHoldingLine(lineCursor);

            // Only a freshly loaded line with a non-empty sub-list starts sub iteration; this call
            // still returns the parent line, and later calls return its sub-items.
            if (lineSubCursor == null
                    && currentLine.getSubItems() != null
                    && currentLine.getSubItems().size() > 0) {
                lineSubCursor = 0;
            }
        } else if (lineSubCursor != null) {
            if (lineSubCursor < currentLine.getSubItemCount()) {
                return getCurrentSubLine(currentLine.getSubItems(), lineSubCursor);
            } else {
                // Finished all sub-items in sub-line
                lineSubCursor = null;
                ++lineCursor;
                currentLine = null;
                return getCurrentLineOrSubline();
            }
        }
        return currentLine;
    }

    /**
     * This method is called to get the value at the specified column.
     * Return the value into the string format required to be printed on the report.
     * Return empty string "" if nothing to print on this column or cell.
     */
    public String getFormattedCellValue(int column) {
        // The previous call finished a row, so advance before reading: inside a sub-list only the
        // sub cursor moves, otherwise the next holding line will be loaded lazily.
        if (endOfLine) {
            endOfLine = false;
            if (lineSubCursor != null) {
                lineSubCursor++;
            } else {
                currentLine = null;
                ++lineCursor;
            }
        }
        HoldingLine holdingLine = getCurrentLineOrSubline();
        // Past the last line both currentLine and the returned line are null, so every later cell
        // comes back empty.
        if (currentLine == null) {
            return "";
        }

        // Computed first so the zero check can parse it; on group and portfolio summary lines a
        // result that parses as zero is blanked, while text that is not a plain number, such as a
        // label or a value with a trailing %, fails the parse and passes through.
        String resultValue = getValueInternal(column, holdingLine);
        if (holdingLine.isGroupSummary() || holdingLine.isReportSummaryLine()) {
            // hide zero heads for asset groups and totals
            try {
                double value = Double.parseDouble(resultValue);
                if (value == 0d) {
                    return "";
                }
            } catch (Exception ex) {
                // no harm
            }
        }
        //if in a sub holding of 'Various' and past the first line
        if (currentLine.getSubItemCount() > 0) {
            // These early returns come after getValueInternal has already run, so reaching
            // finalColumnIndex still sets endOfLine. The second and later sub-items show no code
            // and "..." in place of the name.
            if (expandedHoldings && lineSubCursor != null && lineSubCursor > 0) {
                if (column == 1) {
                    return "";
                } else if (column == 2) {
                    return "...";
                }
            }
        }

        //if currentline has sub items and Report is collapsed, present average values
        if (holdingLine.getSubItemCount() > 0 && !expandedHoldings) {
            // Collapsed lines with sub-items show per-unit figures: valuation cost 1500 over
            // quantity 300 gives an average cost of 5. A zero quantity throws ArithmeticException
            // and non-numeric text throws NumberFormatException; both fall through to the plain
            // column value.
            try {
                if (column == 6) { //get avg cost
                    BigDecimal qty = BigDecimal.valueOf(Double.parseDouble(holdingLine.getQty()));
                    BigDecimal totalCost = BigDecimal.valueOf(Double.parseDouble(holdingLine.getValuationCost()));
                    return formatPrice(totalCost.divide(qty, MathContext.DECIMAL64).toString());
                } else if (column == 8) { //get avg price
                    BigDecimal qty = BigDecimal.valueOf(Double.parseDouble(holdingLine.getQty()));
                    BigDecimal mktVal = BigDecimal.valueOf(Double.parseDouble(holdingLine.getValuationMktVal()));
                    return formatPrice(mktVal.divide(qty, MathContext.DECIMAL64).toString());
                }
            } catch (NumberFormatException ex) {
                //value does not exist
            } catch (ArithmeticException ex) {
                //quantity is zero
            }
        }

        return getValueInternal(column, holdingLine);
    }

    /**
     * A heading line opens a one-level sub-header; this checks the parent line only, never a
     * sub-item.
     */
    public int getSubHeaderLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isHeading()) {
            return 1;
        }
        return 0;
    }

    /**
     * A group summary line marks a one-level subtotal; like the other depth checks, it reads the
     * parent line.
     */
    public int getSubTotalLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isGroupSummary()) {
            return 1;
        }
        return 0;
    }

    /**
     * True once lineCursor passes the last holding line; progress through sub-items does not
     * change it.
     */
    public boolean isReportCompleted() {
        return (lineCursor >= holdingData.getHoldingLineCount());
    }


    /**
     * Non-heading rows map columns 0 to 16 to text, and column 0 holds only group or portfolio
     * labels. The finally block raises endOfLine at finalColumnIndex even though every branch
     * returns early.
     */
    private String getValueInternal(final int column, HoldingLine currentLine) {
        if (!currentLine.isHeading()) {
            if (currentLine.isGroupSummary() && column == 0) {
                return currentLine.getGroupSummary();
            } else if (currentLine.isReportSummaryLine() && column == 0) {
                return "Portfolio (" + getValuationCcyCode() + ")";
            }
            try {
                switch (column) {
                    case 0:
                        return "";
                    case 1:
                        return getAssetCode(currentLine);
                    case 2:
                        return currentLine.getAssetName();
                    case 3:
                        return getAccount(currentLine);
                    case 4:
                        return getOwner(currentLine);
                    case 5:
                        // Cash holdings with no quantity, or any line whose quantity is blank,
                        // show the cost field in the quantity column.
                        if ((currentLine.isCashAsset() && currentLine.getQty() == null) || currentLine.getQty().trim().isEmpty()) {
                            return formatQuantity(currentLine.getCost()); // for cash accounts total holdings is in getCost.
                        }
                        return formatQuantity(currentLine.getQty());
                    case 6:
                        return formatPrice(currentLine.getAvgPrice());
                    case 7:
                        return formatValue(currentLine.getValuationCost());
                    case 8:
                        return formatPrice(currentLine.getMktPrice());
                    case 9:
                        // The price date appears only when it differs from the as-at date;
                        // Date.equals compares to the millisecond.
                        if(currentLine.getPriceDate() != null && !currentLine.getPriceDate().equals(asAtDate)){
                            return M2Formatter.formatDate(currentLine.getPriceDate());
                        }
                        return "";
                    case 10:
                        return formatValue(currentLine.getValuationMktVal());
                    case 11:
                        // The portfolio summary line always shows 100.00 percent instead of a
                        // stored share.
                        if (currentLine.isReportSummaryLine()) {
                            return formatPercent("100.00") + "%";
                        }
                        return formatPercent(currentLine.getPercentageOfPortfolio()) + "%";
                    case 12:
                        return formatValue(currentLine.getDiff());
                    case 13:
                        return formatIncomeRate(currentLine);
                    case 14:
                        return formatValue(currentLine.getAccruedInterestVal());
                    case 15:
                        return formatPercent(currentLine.getYieldPercentage()) + "%";
                    case 16:
                        return currentLine.getPrintSource();
                    default:
                        return "";
                }
            } finally {
                if (column == finalColumnIndex) {
                    endOfLine = true;
                }
            }
        } else {
            if (column == 0) {
                // A heading occupies a single cell, so its row ends at column 0 whatever
                // finalColumnIndex is.
                endOfLine = true;
                return currentLine.getHeading();
            } else {
                return "";
            }
        }
    }

    /**
     * The account text depends on expanded mode and on whether any holding is held in a currency
     * other than the valuation currency.
     */
    private String getAccount(HoldingLine item) {
        String sAccount;

        sAccount = AccountUtils.getAccountForReport(item, expandedHoldings, holdingData.containsNonValuationCurrencyHoldings());

        return sAccount;
    }

    /**
     * Resolves the owner reference to a client and returns its ID with a leading space, or empty
     * text when no client matches.
     */
    private String getOwner(HoldingLine item) {
        String ref = item.getOwner();
        Client client = ClientImpl.getByUID(ref);
        return client != null ? " " + client.getClientID() : "";
    }

    /**
     * Rewinds the line cursor and clears the cached line and end-of-line flag so content can be
     * read from the first line again.
     */
    public void finishContent() {
        lineCursor = 0;
        currentLine = null;
        endOfLine = false;
    }

    public int getTotalLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isReportSummaryLine()) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isEndOfLine() {
        return endOfLine;
    }

    @Override
    public void setFinalColumnIndex(int index) {
        // The index stored here is the column whose cell ends a row in getValueInternal.
        this.finalColumnIndex = index;
    }

    /**
     * @param subItems the array of sub items
     * @param lineSubCursor the index of the subItems to retrieve
     */
    private HoldingLine getCurrentSubLine(final List<HoldingLine> subItems, final Integer lineSubCursor) {
        return subItems.get(lineSubCursor);
    }

    /**
     * Headings, group summaries and totals have no code. A line with sub-items shows the code of
     * its first sub-item when that item is a holding line, and empty text otherwise.
     */
    private String getAssetCode(HoldingLine currentLine) {

        if (!currentLine.isHeading() && !currentLine.isGroupSummary() && !currentLine.isTotal()) {
            if (currentLine.getSubItemCount() > 0) {
                LineItem lineItem = currentLine.getSubItem(0);
                if (lineItem instanceof HoldingLine) {
                    HoldingLine hLine = (HoldingLine) lineItem;
                    return hLine.getAssetCode();
                } else {
                    return "";
                }
            } else {
                return currentLine.getAssetCode();
            }
        } else {
            return "";
        }
    }

    public String getValuationCcyCode() {
        return valCcy.getCode();
    }

    /**
     * Reports the holding line index only; the position within a sub-list is not reflected.
     */
    public int getRowCursor() {
        return lineCursor;
    }

    /**
     * This method will derive the income rate text based on the type of rate that produced it
     * <p/>
     * If the income rate ends with the letter 'D' it is shown as a cent or dollar amount,
     * otherwise as a percentage
     *
     * @param currentLine holding currentLine object
     * @return a formatted income rate
     */
    private String formatIncomeRate(HoldingLine currentLine) {
        String sText = currentLine.getAIInterestRate();

        // A missing or empty rate prints as empty text.
        if (sText == null || sText.isEmpty()) {
            return "";
        }

        double dAmt;
        try {
            // Parsed from the text before any trailing D is removed; text that cannot be parsed is
            // logged and printed as empty.
            dAmt = M2Formatter.parseDouble(sText);
        } catch (ParseException ex) {
            logger.warn("Can't parse income rate value", ex);
            return "";
        }

        java.text.DecimalFormat formatter = null;
        if (sText.endsWith("D")) {
            sText = sText.substring(0, sText.length() - "D".length());

            // For example, a parsed amount of 0.045 becomes 4.5 and prints with the cent sign,
            // while 2.5 prints as $2.50 because the dollar pattern keeps at least two decimals.
            if (dAmt < 1.0d) {
                // turn this in to cents
                dAmt = dAmt * 100;
                formatter = new DecimalFormat("##.######" + "\u00a2");
            } else {
                formatter = new DecimalFormat("$###.00####");
            }
            sText = formatter.format(dAmt);
        } else {
            // A rate without the D suffix is treated as a percentage.
            sText = formatPercent(sText) + "%";
        }
        return sText;
    }
}
