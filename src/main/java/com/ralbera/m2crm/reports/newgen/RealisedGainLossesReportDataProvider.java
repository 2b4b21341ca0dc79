/*
 * Builds the rows of a realised gains and losses report from report settings and serves them one
 * cell at a time to a renderer. search() queries the data source with parameters built from the
 * constructor's settings, then filters the raw lines and inserts spacer and subtotal rows.
 * Rendering walks those rows through a shared cursor: getFormattedCellValue returns one cell per
 * call, and the depth methods read the same current row to pick header, subtotal or total
 * formatting. search() must run before any rendering, and finishContent() rewinds the cursor so
 * the same rows can be rendered again.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.RealisedGainLossLine;
import com.ralbera.m2crm.data.RealisedGainsSearchParameters;
import com.ralbera.m2crm.data_crm.AccountImpl;
import com.ralbera.m2crm.data_crm.RealisedGainLossLineImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.iface.ReportDataProvider;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class RealisedGainLossesReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private static final Logger logger = Logger.getLogger(RealisedGainLossesReportDataProvider.class);

    /**
     * Settings are read once from the report parameters and the report type's config items;
     * groupByAccount, showZeroGains, nextGen and accountUID can still be changed later through the
     * setters.
     */
    private final Client client;
    private final Currency valCcy;
    private boolean showZeroGains;
    private boolean nextGen;
    private boolean groupByAccount;
    private final boolean showHistory;
    private final String dateSelection;
    private final Date fromDate;
    private final Date toDate;
    private long accountUID;

    /**
     * Cache of the row at lineCursor; it is cleared whenever the cursor advances, so it never
     * points at a stale row.
     */
    private RealisedGainLossLine currentLine;
    private List<RealisedGainLossLine> reportRowBeans = new ArrayList<RealisedGainLossLine>();
    /**
     * Scratch list used only while parsing: it collects the in-range disposal lines of the current
     * group until the next heading closes the group.
     */
    private final List<RealisedGainLossLine> subTotalsList = new ArrayList<RealisedGainLossLine>();
    /**
     * Indexes into reportRowBeans, not into the raw results, so they line up with the row numbers
     * the renderer passes back.
     */
    private final List<Integer> rowsToChangeColor = new ArrayList<Integer>();

    /**
     * Counts total-heading rows labelled so far in this pass; it picks the GAINS, LOSSES or NET
     * label and is reset by finishContent.
     */
    int totalCounter = 0;

    public RealisedGainLossesReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {

        this.client = params.getClient();
        valCcy = params.getValuationCurrency();
        this.fromDate = params.getFromDate();
        this.toDate = params.getToDate();
        this.dateSelection = params.getDateSelection();

        groupByAccount = reportTypeBean.getConfigItemBoolean("groupByAccount");
        showZeroGains = reportTypeBean.getConfigItemBoolean("showZeroGains");
        showHistory = reportTypeBean.getConfigItemBoolean("showHistory");
        accountUID = reportTypeBean.getConfigItemLong("accountUID");
        nextGen = reportTypeBean.getConfigItemBoolean("nextGen");
        
    }

    public String getPageSubHeaderText(int depth, int zone) {
        if (zone == 2) {
            //zone 2 returns text of valuation ccy
            return "Valuation Currency: " + valCcy.getCode() + " " + valCcy.getName();
        } else if (zone == 0) {
            return "Disposal of Assets";
        } else {
            return "";
        }
    }

    /**
     * Replaces the rows in one step; the cursor is not touched here, so a renderer must start
     * after this returns.
     */
    public void search() {
        RealisedGainsSearchParameters moSearchParameters = createSearchParams();
        List<RealisedGainLossLine> rawResults = CRMControl.getDataSource().getRealisedGainsLosses(moSearchParameters);
        reportRowBeans = parseSearchResults(rawResults);
    }

    public RealisedGainsSearchParameters createSearchParams() {

        RealisedGainsSearchParameters oSearchParams = new RealisedGainsSearchParameters();
        oSearchParams.setView("net");
        oSearchParams.setDetail("detail");
        oSearchParams.setClient(client);
        
        // Any UID below 1, including the default 0, means all accounts; otherwise the account is
        // looked up by its UID as a string.
        if (accountUID < 1) {
            oSearchParams.setAccount(CRMControl.getDataSource().getAllAccountsOption());
        } else {
            oSearchParams.setAccount(AccountImpl.getByUid("" + accountUID));
        }

        oSearchParams.setValuationCurrency(valCcy);
        oSearchParams.setDateSelection(dateSelection);
        oSearchParams.setFromDate(fromDate);
        oSearchParams.setToDate(toDate);

        oSearchParams.setGroupByAccount(groupByAccount);
        oSearchParams.setShowZeroGainClosingPositions(showZeroGains);

        oSearchParams.setNextGen(nextGen);

        return oSearchParams;
    }

    public int getRowCount() {
        return reportRowBeans.size();
    }

    /**
     * Loads the row lazily so repeated calls within one row reuse the same object; returns null
     * once the cursor is past the last row.
     */
    private RealisedGainLossLine getCurrentLine() {
        if (currentLine == null) {
            if (lineCursor >= getRowCount()) {
                return null;
            }
            currentLine = reportRowBeans.get(lineCursor);
        }
        return currentLine;
    }

    /**
     * Advancing is deferred: finishing a row only sets endOfLine, and the cursor moves on the next
     * cell request. Until then the depth methods still see the row just rendered.
     */
    public String getFormattedCellValue(int column) {
        if (endOfLine) {
            endOfLine = false;
            currentLine = null;
            ++lineCursor;
        }
        RealisedGainLossLine line = getCurrentLine();

        if (currentLine == null) {
            return "";
        }
        return getValueInternal(column, line);
    }

    /**
     * Header depth 1 marks asset-name rows in both modes, and account headings when grouping; the
     * subtotal marker row is excluded so it is not shown as a bold header.
     */
    public int getSubHeaderLineDepth() {
        if (groupByAccount) {
            if (getCurrentLine() != null && getCurrentLine().isAssetName()) {
                return 1;
            } else if (getCurrentLine() != null
                    && getCurrentLine().isAcctHeading()
                    && (!"subTotal".equals(getCurrentLine().getAcctHeading()))) {//do not display subheader in bold for subtotals
                return 1;
            }
        } else if (getCurrentLine() != null && getCurrentLine().isAssetName()) {
            return 1;
        }
        return 0;
    }

    public boolean isReportCompleted() {
        return lineCursor >= getRowCount();
    }

    /**
     * Column 0 carries the heading text for heading and total rows; every other cell comes from
     * the switch below. Heading rows in ungrouped mode end after column 0, while grouped subtotal
     * rows do not end there, so their later columns still show the summed amounts.
     */
    private String getValueInternal(int column, RealisedGainLossLine currentLine) {

        boolean isSubTotal = false;
        if ("subTotal".equals(getCurrentLine().getAcctHeading())) {
            isSubTotal = true;
        }

        // Ungrouped mode prints asset name, code and account heading together in one cell, since
        // there are no separate account rows.
        if (!groupByAccount && (getCurrentLine().isAssetName())) {
            if (column == 0) {
                endOfLine = true;
                return (getCurrentLine().getAssetName() + " " + getCurrentLine().getAssetCode() + " - " + getCurrentLine().getAcctHeading());
            }
        } else if (groupByAccount && ((getCurrentLine().isAcctHeading() || getCurrentLine().isAssetName())) && column == 0) {
            if (!isSubTotal) {
                endOfLine = true;
            }
            if (getCurrentLine().isAcctHeading()) {
                if (isSubTotal) {
                    return "";
                } else {
                    return getCurrentLine().getAcctHeading();
                }
            } else if (getCurrentLine().isAssetName()) {
                return (getCurrentLine().getAssetName() + " " + getCurrentLine().getAssetCode());
            }
        } else if (currentLine.isTotalHeading() && column == 0) {
            String txt = "Total GAINS";
            if (totalCounter == 1) {
                txt = "Total LOSSES";
            }
            if (totalCounter == 2) {

                if (Double.valueOf(currentLine.getGainLoss()) > 0) {
                    txt = "NET GAIN";
                } else {
                    txt = "NET LOSS";
                }
            }

            totalCounter += 1;
            return txt;
        } else {

            // The outer finally runs even when a case returns early, so the row is always marked
            // finished once the final column is requested.
            try {
                try {
                    // Spacer rows made by getEmptyLineBean are blank in every column.
                    if ("EMPTYROW".equals(currentLine.getAssetCode())) {
                        return "";
                    }

                    switch (column) {
                        case 0:
                            return "";
                        case 1:
                            String disposalDate = currentLine.getDisposalDate();
                            // Empty data cells show "-" on normal rows but stay blank on subtotal
                            // rows, which carry only the three summed amounts.
                            if (("".equals(disposalDate)) && (isSubTotal == false)) {
                                disposalDate = "-";
                            }
                            return disposalDate;
                        case 2:
                            String disposalType = translateTransType(currentLine.getDisposalType());
                            if (("".equals(disposalType)) && (isSubTotal == false)) {
                                disposalType = "-";
                            }
                            return disposalType;
                        case 3:
                            String disposalQty = M2Formatter.formatQuantity(currentLine.getDisposalQty());
                            if (("".equals(disposalQty)) && (isSubTotal == false)) {
                                disposalQty = "-";
                            }
                            return disposalQty;
                        case 4:
                            // Zero or unparsable amounts come back empty from getNotZeroAmount, so
                            // they also end up as "-" here.
                            String disposalAmt = getNotZeroAmount(currentLine.getDisposalAmt());
                            if (("".equals(disposalAmt)) && (isSubTotal == false)) {
                                disposalAmt = "-";
                            }
                            return disposalAmt;
                        case 5:
                            String disposalCcy = currentLine.getDisposalCcy();
                            if (("".equals(disposalCcy)) && (isSubTotal == false)) {
                                disposalCcy = "-";
                            }
                            return disposalCcy;

                        case 6:
                            return ""; // Empty column

                        case 7:
                            // Without history every acquisition cell is empty and so shows "-"
                            // (blank on subtotal rows), whatever the line holds.
                            String acqDate = "";
                            if (showHistory) {
                                acqDate = currentLine.getAcquisitionDate();
                            }
                            if (("".equals(acqDate)) && (isSubTotal == false)) {
                                acqDate = "-";
                            }
                            return acqDate;
                        case 8:
                            String acqType = "";
                            if (showHistory) {
                                acqType = currentLine.getAcquisitionType();
                            }
                            if (("".equals(acqType)) && (isSubTotal == false)) {
                                acqType = "-";
                            }

                            return acqType;
                        case 9:
                            String acqQty = "";
                            if (showHistory) {
                                acqQty = M2Formatter.formatQuantity(currentLine.getAcquisitionQty());
                            }
                            if (("".equals(acqQty)) && (isSubTotal == false)) {
                                acqQty = "-";
                            }
                            return acqQty;
                        case 10:
                            String acqAmount = "";
                            if (showHistory) {
                                acqAmount = getNotZeroAmount(currentLine.getAcquisitionAmt());
                            }
                            if (("".equals(acqAmount)) && (isSubTotal == false)) {
                                acqAmount = "-";
                            }
                            return acqAmount;
                        case 11:
                            String acqCcy = "";
                            if (showHistory) {
                                acqCcy = currentLine.getAcquisitionCcy();
                            }
                            if (("".equals(acqCcy)) && (isSubTotal == false)) {
                                acqCcy = "-";
                            }

                            return acqCcy;
                        case 12:
                            return ""; // Empty column
                        case 13:
                            String costBase = getNotZeroAmount(currentLine.getCostBase());
                            if (("".equals(costBase)) && (isSubTotal == false)) {
                                costBase = "-";
                            }
                            return costBase;
                        case 14:
                            String proceeds = getNotZeroAmount(currentLine.getProceeds());
                            if (("".equals(proceeds)) && (isSubTotal == false)) {
                                proceeds = "-";
                            }
                            return proceeds;

                        case 15:
                            // Gain/loss and the two P&L columns show "-" for empty or zero on
                            // every row, subtotals included, because they are the only values a
                            // subtotal row has.
                            String gainLoss = getNotZeroAmount(currentLine.getGainLoss());
                            if ("".equals(gainLoss)) {
                                gainLoss = "-";
                            }
                            return gainLoss;

                        case 16:
                            return ""; // Empty column
                        case 17:
                            String plRecent = getNotZeroAmount(currentLine.getPLrecent());
                            if ("".equals(plRecent)) {
                                plRecent = "-";
                            }
                            return plRecent;

                        case 18:
                            String plPrevious = getNotZeroAmount(currentLine.getPLprevious());
                            if ("".equals(plPrevious)) {
                                plPrevious = "-";
                            }
                            return plPrevious;

                        default:
                            return "";
                    }
                } catch (Exception ex) {
                    // A failing cell is logged and then rendered as the empty string returned at
                    // the end of the method.
                    logger.warn("Data retriving for the column " + column + " failed ", ex);
                }
            } finally {
                if (column == finalColumnIndex) {
                    endOfLine = true;
                }
            }
        }
        return "";
    }

    /**
     * Rewinds rendering state only; the rows and the row-colour indexes stay as built by search().
     */
    public void finishContent() {
        lineCursor = 0;
        totalCounter = 0;
        endOfLine = false;
        currentLine = null;
    }

    /**
     * Only the last row, index count - 1, gets total formatting; with 10 rows that is cursor 9 or
     * beyond.
     */
    public int getTotalLineDepth() {
        if (lineCursor >= getRowCount() - 1) {
            return 1;
        }
        return 0;
    }

    /**
     * The two rows before the last, indexes count - 3 and count - 2 (7 and 8 for 10 rows), get
     * depth 1. Subtotal rows inside the report are found by their "subTotal" marker and get depth
     * 2.
     */
    public int getSubTotalLineDepth() {
        if (lineCursor >= getRowCount() - 3 && lineCursor < getRowCount() - 1) {
            //all subtotals are grouped to the bottom and are at the total line depth
            return 1;
            //subtotals within report always has one row in zone with depth 0 for which we show subtotal formatting
        } else if (getCurrentLine() != null 
                && getCurrentLine().getAcctHeading() != null
                && getCurrentLine().getAcctHeading().equals("subTotal")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * The "EMPTYROW" asset code is the marker getValueInternal checks to blank the whole row.
     */
    public RealisedGainLossLine getEmptyLineBean() {

        RealisedGainLossLineImpl emptyBean = new RealisedGainLossLineImpl();
        emptyBean.setAssetCode("EMPTYROW");
        return emptyBean;
    }

    /**
     * Maps transaction codes to display labels; null becomes empty and any unknown code is shown
     * unchanged.
     */
    private String translateTransType(String value) {
        if (value == null) {
            return "";
        }
        if (value.equals("BUY")) {
            return "Buy";
        }
        if (value.equals("SELL")) {
            return "Sell";
        }
        if (value.equals("ASSET_IN")) {
            return "In";
        }
        if (value.equals("ASSET_OUT")) {
            return "Out";
        }
        if (value.equals("CAP_CALL")) {
            return "Cap Call";
        }
        if (value.equals("CAP_RET")) {
            return "Cap Return";
        }
        if (value.equals("CONSOL")) {
            return "Consolidation";
        }
        if (value.equals("SPLIT")) {
            return "Split";
        }

        return value;
    }

    private boolean isEmpty(double value) {
        if (value == Double.MIN_VALUE) {
            return true;
        }
        return false;

    }

    public String getValuationCcyCode() {

        return valCcy.getCode();
    }

    /**
     * A parse failure leaves the result at 0, so unparsable text is treated like zero and returns
     * empty. For example "0.00" gives "" and "12.5" gives its formatted amount.
     */
    private String getNotZeroAmount(String amount) {
        double result = 0;
        try {
            result = M2Formatter.parseDouble(amount);
        } catch (ParseException ex) {
            //ignore the exception
        }
        if (result != 0) {
            return M2Formatter.formatAmount(amount);
        } else {
            return "";
        }
    }

    /**
     * Without history a line is kept only if it is in the date range or has no dates at all, and
     * lines with an acquisition date but no disposal date are dropped. With history every raw line
     * is kept.
     */
    private List<RealisedGainLossLine> parseSearchResults(List<RealisedGainLossLine> rawResults) {

        List<RealisedGainLossLine> processedResults = new ArrayList<RealisedGainLossLine>();

        boolean isTotalSpaceAdded = false;

        for (int i = 0; i < rawResults.size(); i++) {
            RealisedGainLossLine line = rawResults.get(i);
            if (showHistory || (!showHistory && line.isInDateRange()
                    || (!showHistory && (line.getAcquisitionDate().equals("") && line.getDisposalDate().equals(""))))
                    && !(!line.getAcquisitionDate().equals("") && line.getDisposalDate().equals(""))) {

                // Only in-range lines with a disposal date count toward the group subtotal.
                if (line.isInDateRange() && (!line.getDisposalDate().equals(""))) {
                    subTotalsList.add(line);
                }

                // A heading after the first row closes the previous group. A subtotal is added
                // only when two or more lines were collected, since a single disposal needs none;
                // a spacer row always follows. Lines after the last heading are not subtotalled
                // here.
                if (i > 0 && ((line.isAssetName() || line.isAcctHeading()))) {
                    if (subTotalsList.size() > 1) {
                        processedResults.add(getSubtotals());
                    }
                    processedResults.add(getEmptyLineBean());
                    subTotalsList.clear();
                }
                // One spacer row is placed before the first total heading only.
                if (!isTotalSpaceAdded && line.isTotalHeading()) {
                    processedResults.add(getEmptyLineBean());
                    isTotalSpaceAdded = true;
                }

                processedResults.add(line);
            }
        }

        if (showHistory) {
            // Runs after all insertions so the recorded indexes match the final row positions.
            processRowsToChangeColor(processedResults);
        }

        return processedResults;
    }

    private void processRowsToChangeColor(List<RealisedGainLossLine> fullResults) {
        for (int i = 0; i < fullResults.size(); i++) {
            RealisedGainLossLine line = fullResults.get(i);
            // Rows dated outside the range, with either date set, are the history rows to mark.
            if (!line.isInDateRange() && (!line.getAcquisitionDate().equals("") || !line.getDisposalDate().equals(""))) {
                rowsToChangeColor.add(i);
            }
        }
    }

    /**
     * Sums the collected lines into one synthetic row tagged "subTotal". For example gains "100.5"
     * and "-40" give "60.5". Lines with an empty gain/loss string are skipped for all three sums,
     * and the strings are parsed with Double.parseDouble, so they must be plain numbers.
     */
    private RealisedGainLossLine getSubtotals() {
        RealisedGainLossLineImpl gainLossLine = new RealisedGainLossLineImpl();

        double gainLoss = 0;
        double plRecent = 0;
        double plPrevious = 0;

        for (int i = 0; i < subTotalsList.size(); i++) {
            RealisedGainLossLine line = subTotalsList.get(i);
            if (!line.getGainLoss().equals("")) {
                gainLoss = gainLoss + Double.parseDouble(line.getGainLoss());
            }
            if (!line.getGainLoss().equals("")) {
                plRecent = plRecent + Double.parseDouble(line.getPLrecent());
            }
            if (!line.getGainLoss().equals("")) {
                plPrevious = plPrevious + Double.parseDouble(line.getPLprevious());
            }
        }

        gainLossLine.setAcctHeading("subTotal");
        gainLossLine.setGainLoss(String.valueOf(gainLoss));
        gainLossLine.setPLrecent(String.valueOf(plRecent));
        gainLossLine.setPLprevious(String.valueOf(plPrevious));

        return gainLossLine;

    }

    public List<Integer> getRowsToChangeColor() {
        return rowsToChangeColor;
    }

    public boolean showHistory() {
        return showHistory;
    }

    public int getRowCursor() {
        return lineCursor;
    }

    /**
     * groupByAccount is read both by createSearchParams and during rendering, so a change between
     * search and rendering mixes the two layouts.
     */
    public void setGoupByAccount(boolean value) {
        groupByAccount = value;
    }

    /**
     * Read only by createSearchParams, so this must be set before search() to have any effect.
     */
    public void setShowZeroGains(boolean value) {
        showZeroGains = value;
    }

    public void setNextGen(boolean value) {
        nextGen = value;
    }

    /**
     * Read only by createSearchParams; a value below 1 selects all accounts.
     */
    public void setAccountUID(long value) {
        accountUID = value;
    }

    @Override
    public boolean skipRowIfInvisibleForOutputType(M2Report.M2ReportOutputType outputType, int rowNumber) {
        if (M2Report.M2ReportOutputType.XLS.equals(outputType) && !showHistory && rowsToChangeColor.contains(rowNumber)) {
            endOfLine = true;
            ++lineCursor;
            return true;
        }
        return false;
    }

    /**
     * The cell index is not checked: with history shown, every cell of a marked row is flagged.
     */
    public boolean isIgnoreXlsCell(int rowNumber, int cell) {
        return showHistory && rowsToChangeColor.contains(rowNumber);
    }
}
