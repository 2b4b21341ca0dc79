/*
 * Supplies the rows and cell text for a table of performance return components per asset, drawn
 * from one performance search result. search takes the result passed to the constructor, or
 * fetches one from the data source, and flattens it into reportLines. In expanded mode, a line
 * with sub items becomes a built group heading followed by its sub items. The report engine then
 * reads cells one column at a time through getFormattedCellValue. The inherited lineCursor,
 * endOfLine and finalColumnIndex fields and the cached currentLine form a cursor that moves to the
 * next row only after the final column of the current row has been read. finishContent rewinds
 * that cursor for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.PerformanceLineImpl;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PerformanceReturnComponentsDetailsDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private static final Logger logger = Logger.getLogger(PerformanceReturnComponentsDetailsDataProvider.class);

    private final Client client;
    private final Currency valCcy;

    /**
     * May arrive as null from the constructor, in which case search fetches it with
     * searchParameters and keeps it for later calls.
     */
    private PerformanceSearchResult rawPerformanceData;

    /**
     * Built by search; row access and getRowCount read this list, so search has to run before any
     * of them.
     */
    private List<PerformanceLine> reportLines;

    /**
     * Row at lineCursor, loaded lazily by getCurrentLine and cleared whenever the cursor advances.
     */
    private PerformanceLine currentLine;
    /**
     * When true, lines that have sub items are shown as a heading row followed by one row per sub
     * item instead of as a single row.
     */
    boolean expand = false;

    private PerformanceSearchParameters searchParameters;

    public PerformanceReturnComponentsDetailsDataProvider(Client client, Currency valCcy, boolean expand, PerformanceSearchParameters searchParameters, PerformanceSearchResult searchResults) {
        this.client = client;
        this.valCcy = valCcy;
        this.searchParameters = searchParameters;
        this.rawPerformanceData = searchResults;
        this.expand = expand;
    }

    /**
     * Zone 0 gets the table title and zone 2 the valuation currency, for example "Valuation
     * Currency : AUD Australian Dollar"; every other zone gets an empty string.
     */
    public String getPageSubHeaderText(int depth, int zone) {
        if (zone == 0) {
            return "Return by Asset";
        } else if (zone == 2) {
            return "Valuation Currency : " + this.valCcy.getCode() + " " + this.valCcy.getName();
        }
        return "";
    }

    /**
     * Needs either preloaded results or search parameters; with neither, it logs and returns,
     * leaving reportLines unset.
     */
    public void search() throws Exception {
        if (rawPerformanceData == null) {
            if (searchParameters == null) {
                logger.error("Search parameters are not defined for Performance - Capital Flows Details table and performance data where also not provided.");
                return;
            }
            this.rawPerformanceData = CRMControl.getDataSource().getPerformanceData(searchParameters);
        }
        reportLines = parseSearchResults(rawPerformanceData);
    }

    /**
     * Parses the search result into report lines, placing sub items below a group heading when expanded.
     */
    protected List<PerformanceLine> parseSearchResults(PerformanceSearchResult performanceSearchResult) {
        // The field is reset here because addExtendedLines appends to this same list, not to a
        // local one.
        reportLines = new ArrayList<>();
        for (int i = 0; i < performanceSearchResult.getPerformanceLineCount(); i++) {
            PerformanceLine line = performanceSearchResult.getPerformanceLine(i);
            // Example: with expand on, a line with 2 sub items yields 3 rows: a heading carrying
            // its asset code, exchange and name, then the 2 sub items; with expand off, the line
            // is added once and its sub items get no rows of their own.
            if (isExpand() && line.getSubItemCount() > 0) { // OPT add a group heading for the lines
                PerformanceLineImpl groupHead = new PerformanceLineImpl();
                groupHead.setAssetCode(line.getAssetCode());
                groupHead.setExchange(line.getExchange());
                groupHead.setAccount("");
                groupHead.setAssetName(line.getAssetName());
                // The heading row carries only the asset's identity, so account and capital flow
                // text are blanked.
                groupHead.setNetCapitalFlows("");
                reportLines.add(groupHead);

                addExtendedLines(line);
            } else { // OPT add line as is
                reportLines.add(line);
            }
        }
        return reportLines;
    }

    /**
     * Changes the sub items in place and casts each one to PerformanceLineImpl. Blank code and
     * exchange make column 1 print empty, and the name "..." marks each sub item as part of the
     * group above.
     */
    void addExtendedLines(PerformanceLine oLine) {
        for (int iSub = 0; iSub < oLine.getSubItemCount(); iSub++) {
            PerformanceLineImpl oSubLine = (PerformanceLineImpl) (oLine.getSubItem(iSub));
            oSubLine.setAssetCode("");
            oSubLine.setExchange("");
            oSubLine.setAssetName("...");

            reportLines.add(oSubLine);
        }
    }

    public int getRowCount() {
        return reportLines.size();
    }

    /**
     * Returns null once the cursor is past the last row, which callers treat as no row.
     */
    private PerformanceLine getCurrentLine() {
        if (currentLine == null) {
            if (this.lineCursor >= reportLines.size()) {
                return null;
            }
            currentLine = reportLines.get(this.lineCursor);
        }
        return currentLine;
    }

    /**
     * endOfLine is set when the final column of a row is read, and the cursor moves on at the
     * start of the next call. Example: with finalColumnIndex 11, columns 0 to 11 all come from row
     * 0, and the next request for column 0 sees endOfLine and moves to row 1.
     */
    public String getFormattedCellValue(int column) {
        if (this.endOfLine) {
            this.endOfLine = false;
            currentLine = null;
            this.lineCursor++;
        }

        currentLine = getCurrentLine();
        if (currentLine == null) {
            return "";
        }

        return getValueInternal(column);
    }

    /**
     * Heading rows report depth 1 so the engine can style them as sub headers.
     */
    public int getSubHeaderLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isHeading()) {
            return 1;
        }

        return 0;
    }

    public int getSubTotalLineDepth() {
        return 0;
    }

    /**
     * The cursor only moves on the request that follows a row's final column, so completion
     * depends on that next cell request.
     */
    public boolean isReportCompleted() {
        return lineCursor >= getRowCount();
    }

    /**
     * Maps column indexes 0 to 11 to fields of currentLine; unknown columns give an empty string.
     */
    private String getValueInternal(int column) {
        if (column == this.finalColumnIndex) {
            this.endOfLine = true;
        }

        try {
            switch (column) {
                case 0:
                    if (currentLine.isHeading()) {
                        return currentLine.getHeading();
                    }
                    return "";
                case 1:
                    // Example: code "ABC" and exchange "XYZ" give "ABC : XYZ"; with an empty
                    // exchange only "ABC" is shown.
                    if (!(currentLine.getExchange().equals(""))) {
                        return currentLine.getAssetCode() + " : " + currentLine.getExchange();
                    }
                    return currentLine.getAssetCode();
                case 2:
                    return currentLine.getAssetName();
                case 3:
                    // The line's owner UID is resolved to a client proxy so the column shows its
                    // client ID, or nothing when no proxy is found.
                    ClientProxy pxy = ClientProxyImpl.getByUID(currentLine.getOwner());
                    if (pxy != null) return pxy.getClientID();
                    return "";
                case 4:
                    return getAccount(currentLine);
                case 5:
                    return formatValue(currentLine.getAccruedInterestVal());
                case 6:
                    return formatValue(currentLine.getInterestIncomeVal());
                case 7:
                    return formatValue(currentLine.getDividendIncomeVal());
                case 8:
                    return formatValue(currentLine.getRealisedProfitApportioned());
                case 9:
                    return formatValue(currentLine.getUnrealisedProfitEndDate());
                case 10:
                    return formatValue(currentLine.getFXGainLossVal());
                case 11:
                    return formatValue(currentLine.getReturnReturnComponents());
                default:
                    return "";
            }
        } finally {
            if (column == this.finalColumnIndex) {
                this.endOfLine = true;
            }
        }
    }

    /**
     * Heading rows show nothing, lines with more than one sub item show "multi", and lines missing
     * account or currency text show nothing. Otherwise the client's account is looked up; if
     * found, the result is a leading space, its short name and "-" plus the currency, such as "
     * SAV-AUD". If not found, the line's raw account text is used.
     */
    private String getAccount(PerformanceLine line) {
        if (line.isHeading()) return "";

        if (line.getSubItemCount() > 1) return "multi";
        if (line.getAccount() == null || line.getAccount().isEmpty() || line.getCcy() == null || line.getCcy().isEmpty())
            return "";

        Account account = null;
        if (client != null) {
            // The owner account UID is turned into a string because that is the key the client's
            // account lookup takes.
            account = client.getAccount(line.getOwnerAccountUid() + "");
        }

        if (account != null) {
            StringBuilder sb = new StringBuilder(" ");
            sb.append(AccountUtils.getShortNameWithSuffixOrSubAccount(account));

            if (line.getCcy() != null && !line.getCcy().isEmpty()) {
                sb.append("-").append(line.getCcy());
            }

            return sb.toString();
        }
        return line.getAccount();
    }

    /**
     * Rewinds the cursor so the rows can be read again from the top.
     */
    public void finishContent() {
        this.lineCursor = 0;
        this.currentLine = null;
        this.endOfLine = false;
    }

    /**
     * Total rows report depth 1 so the engine can style them as totals.
     */
    public int getTotalLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isTotal()) {
            return 1;
        }

        return 0;
    }

    /**
     * Indicates if the cursor is at the end of the line (the last of the columns requested).
     */
    @Override
    public boolean isEndOfLine() {
        return this.endOfLine;
    }

    @Override
    public void setFinalColumnIndex(int index) {
        this.finalColumnIndex = index;
    }

    /**
     * A fixed "N/A" is returned here, not the code of valCcy.
     */
    public String getValuationCcyCode() {
        return "N/A";
    }

    private boolean isExpand() {
        return this.expand;
    }

    public int getRowCursor() {
        return this.lineCursor;
    }
}
