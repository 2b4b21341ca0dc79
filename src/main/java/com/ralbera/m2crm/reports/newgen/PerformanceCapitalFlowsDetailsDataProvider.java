/*
 * Supplies cell values, row by row, for a capital flow details table built from performance search
 * results. search uses the results passed to the constructor, or fetches them with the search
 * parameters, and then parseSearchResults flattens them into reportLines. When expand is set, each
 * grouped line becomes a synthetic group head followed by its own sub lines. The caller then reads
 * each row column by column through getFormattedCellValue: reading finalColumnIndex sets
 * endOfLine, and the next call moves lineCursor on, so the next line is loaded. search must run
 * before getRowCount or any cell call, because reportLines stays null until then.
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

public class PerformanceCapitalFlowsDetailsDataProvider extends NewGenReportDataProvider implements ReportDataProvider	{
    
    private static final Logger logger = org.apache.log4j.Logger.getLogger(PerformanceCapitalFlowsDetailsDataProvider.class);
    private final Client client;
    private final Currency valCcy;

    private PerformanceSearchResult rawPerformanceData ;
    private List<PerformanceLine> reportLines;
    private PerformanceLine currentLine;
    /**
     * Package-private flag that chooses expanded mode, in which grouped lines are split into a
     * head row and sub rows.
     */
    boolean expand = false;
    private PerformanceSearchParameters searchParameters;

    /**
     * searchResults may be null, in which case search fetches the data with searchParameters.
     */
    public PerformanceCapitalFlowsDetailsDataProvider(Client client, Currency valCcy,
    boolean expand, PerformanceSearchParameters searchParameters, PerformanceSearchResult searchResults) {
        this.client = client;
        this.valCcy = valCcy;
        this.searchParameters = searchParameters;
        this.rawPerformanceData = searchResults;
        this.expand = expand;
    }

    @Override
    public String getPageSubHeaderText(int depth, int zone)	{		
        if (zone == 0)	{
            return "Capital Flow Details";
        }
        else if (zone == 2)	{
            return "Valuation Currency : " + valCcy.getCode() + " " + valCcy.getName();
        }
        else
            return "";
    }
    
    @Override
    public void search() throws Exception {
        
        // Results supplied up front take precedence, so the data source is queried only when none
        // were given. When both are null, the method logs and returns without building any report
        // lines.
        if (rawPerformanceData == null) {
            if (searchParameters == null) {
                logger.error("Search parameters are not defined for Performance - Capital Flows Details table and performance data where also not provided.");
                return;
            }
            rawPerformanceData = CRMControl.getDataSource().getPerformanceData(searchParameters);            
        }
        // parseSearchResults already stores the list in the field, and the assignment here stores
        // the same list again.
        reportLines = parseSearchResults(rawPerformanceData);
    }    

    /** Builds the report lines; in expanded mode a grouped line becomes a group head followed by its sub lines. */
    protected List<PerformanceLine> parseSearchResults(PerformanceSearchResult performanceSearchResult) {

        // The field is replaced before the loop so that addExtendedLines appends to the list being
        // built.
        reportLines = new ArrayList<PerformanceLine>();

        for (int i = 0; i < performanceSearchResult.getPerformanceLineCount(); i++) {
            PerformanceLine line = performanceSearchResult.getPerformanceLine(i);
            // Example: in expanded mode, a line with 3 sub items yields 4 rows, the head followed
            // by the three sub lines. In collapsed mode, or for a line with no sub items, the
            // original line is added as it is.
            if (isExpand() && line.getSubItemCount() > 0) {
                PerformanceLineImpl groupHead = new PerformanceLineImpl();
                groupHead.setAssetCode(line.getAssetCode());
                groupHead.setExchange(line.getExchange());
                groupHead.setAccount("");
                groupHead.setAssetName(line.getAssetName());
                // The head keeps the asset's code, exchange and name but blanks the account and
                // net flows. Its other values are whatever a new PerformanceLineImpl holds.
                groupHead.setNetCapitalFlows("");
                reportLines.add(groupHead);
                addExtendedLines(line);
            } else {
                reportLines.add(line);
            }
        }

        return reportLines;
    }

    /**
     * Changes the sub line objects in place: it blanks the asset code and exchange and sets the
     * name to "...", so they read as continuation rows under the head. Each sub item is cast to
     * PerformanceLineImpl, and any other type throws ClassCastException.
     */
    void addExtendedLines(PerformanceLine oLine) {

        for (int iSub = 0; iSub < oLine.getSubItemCount(); iSub++) {
            PerformanceLineImpl oSubLine = (PerformanceLineImpl) oLine.getSubItem(iSub);
            oSubLine.setAssetCode("");
            oSubLine.setExchange("");
            oSubLine.setAssetName("...");
            reportLines.add(oSubLine);
        }
    }

    @Override
    public int getRowCount() {
        // Counts the flattened rows, so in expanded mode the total includes both the heads and the
        // sub lines.
        return reportLines.size();
    }

    /**
     * Loads the line at lineCursor on demand and caches it in currentLine until the cursor moves.
     * It returns null once the cursor is past the last line.
     */
    private PerformanceLine getCurrentLine() {
        if (currentLine == null) {
            if (lineCursor >= reportLines.size()) {
                return null;
            }
            currentLine = reportLines.get(lineCursor);
        }
        return currentLine;
    }

    @Override
    public String getFormattedCellValue(int column) {
        
        if (endOfLine) {
            endOfLine = false;
            currentLine = null;
            lineCursor++;
        }
        currentLine = getCurrentLine();
        
        if (currentLine == null) {
            return "";
        }
        
        return getValueInternal(column);        
    }

    @Override
    public int getSubHeaderLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isHeading()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getSubTotalLineDepth() {
        return 0;
    }

    @Override
    public boolean isReportCompleted() {
        // Also true from the start when there are no lines.
        return lineCursor >= getRowCount();
    }

    private String getValueInternal(int column) {

        // Marks the row finished when the configured final column is read.
        if (column == finalColumnIndex) {
            endOfLine = true;
        }

        try {
            switch (column) {
                case 0:
                    // Heading
                    if (currentLine.isHeading()) {
                        return currentLine.getHeading();
                    } else {
                        return "";
                    }
                case 1:
                    // Asset Code
                    if (!currentLine.getExchange().equals("")) {
                        return currentLine.getAssetCode() + " : " + currentLine.getExchange();
                    } else {
                        return currentLine.getAssetCode();
                    }
                case 2:
                    // Asset Name
                    return currentLine.getAssetName();
                case 3:
                    // The owner UID is resolved through ClientProxyImpl, and an unknown owner
                    // gives an empty cell.
                    final ClientProxy pxy = ClientProxyImpl.getByUID(currentLine.getOwner());
                    // Owner
                    if (pxy != null) {
                        return pxy.getClientID();
                    } else {
                        return "";
                    }
                case 4:
                    // Account Code
                    return getAccount(currentLine);
                case 5:
                    // Opening Valuation
                    return formatValue(currentLine.getOpening());
                case 6:
                    // Contributed
                    return formatValue(currentLine.getContributed());
                case 7:
                    // Withdrawn
                    return formatValue(currentLine.getWithdrawn());
                case 8:
                    // Finance Fees
                    return formatValue(currentLine.getFinanceFees());
                case 9:
                    // Net Capital Flows
                    return formatValue(currentLine.getNetCapitalFlows());
                case 10:
                    // Closing Valuation
                    return formatValue(currentLine.getClosing());
                case 11:
                    // Gain & Income & Cost & Tax
                    return formatValue(currentLine.getReturnReturnComponents());

                default:
                    return "";
            }
        } finally {
            // Because this runs in finally, the row is still marked finished when a getter throws.
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
        }

    }

    /**
     * Heading lines and lines without an account or currency give an empty string. Lines with more
     * than one sub item give "multi". Otherwise the client's account is looked up by the owner
     * account UID as a string: if found, the result is a space, then the short name, then "-CCY";
     * if not found, the raw account string is returned.
     */
    private String getAccount(PerformanceLine line) {

        if (line.isHeading()) {
            return "";
        }
        if (line.getSubItemCount() > 1) {
            return "multi";
        }
        if (line.getAccount() == null || line.getAccount().isEmpty() || line.getCcy() == null || line.getCcy().isEmpty()) {
            return "";
        }

        Account account = null;
        if (client != null) {
            account = client.getAccount(line.getOwnerAccountUid()+"");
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

    @Override
    public void finishContent() {
        // Rewinds the walk so the same lines can be read again from the first row.
        lineCursor = 0;
        currentLine = null;
        endOfLine = false;
    }

    @Override
    public int getTotalLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isTotal()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isEndOfLine() {
        return endOfLine;
    }

    @Override
    public void setFinalColumnIndex(int index) {
        finalColumnIndex = index;
    }

    @Override
    public String getValuationCcyCode() {
        // Always reports "N/A" rather than the valuation currency held in valCcy.
        return "N/A";
    }

    /**
     * @return the expand
     */
    private boolean isExpand() {
        return expand;
    }

    public int getRowCursor() {
        return lineCursor;
    }
    
}
