/*
 * Runs a future expired asset holdings search for the given criteria, optionally sorts the lines
 * and serves them one cell at a time as a flat table of thirteen columns with no headings,
 * subtotals or totals. Rows advance through the inherited cursor: rendering the column equal to
 * finalColumnIndex raises endOfLine, and the next cell request moves lineCursor on and reloads
 * currentDataRow. dataRows is null until search runs, so search has to come before getRowCount,
 * isReportCompleted or any cell request. finishContent rewinds for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.reports.expiredAssetHoldings.ExpiredAssetHoldingLineBean;
import com.ralbera.m2crm.reports.expiredAssetHoldings.FutureExpiredAssetHoldingsReportCriteria;
import com.ralbera.m2crm.reports.expiredAssetHoldings.FutureExpiredAssetHoldingsSearch;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.Collections;
import java.util.List;

public class MaturitiesExpiriesDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private final FutureExpiredAssetHoldingsReportCriteria reportCriteria;
    /**
     * Set only by search, to the search's own list after sorting.
     */
    private List<ExpiredAssetHoldingLineBean> dataRows = null;
    private ExpiredAssetHoldingLineBean currentDataRow;
    /**
     * Left page sub-header text. It stays empty unless the criteria name a positive company ID
     * that getCompanyName resolves.
     */
    private String companyName = "";

    public MaturitiesExpiriesDataProvider(FutureExpiredAssetHoldingsReportCriteria reportCriteria) {

        this.reportCriteria = reportCriteria;

        if (reportCriteria.getCompanyId() != null && reportCriteria.getCompanyId() > 0) {
            this.companyName = getCompanyName(reportCriteria.getCompanyId());
        }

    }

    @Override
    public String getPageSubHeaderText(int depth, int zone) {

        // Only the left zone gets text; other zones return null.
        if (zone == M2ReportUtils.PdfAlignment.LEFT.value()) {
            return companyName;
        } else {
            return null;
        }
    }

    private ExpiredAssetHoldingLineBean getCurrentLine() {

        if (currentDataRow == null) {

            // Returning null here makes getFormattedCellValue print an empty cell for every
            // request past the last row.
            if (lineCursor >= dataRows.size()) {
                return null;
            }

            currentDataRow = dataRows.get(lineCursor);
        }

        return currentDataRow;
    }

    @Override
    public String getFormattedCellValue(int column) {

        // The previous call ended a row, so the cursor moves to the next one before reading.
        if (endOfLine) {

            endOfLine = false;
            currentDataRow = null;
            lineCursor++;
        }

        currentDataRow = getCurrentLine();
        if (currentDataRow == null) {
            return "";
        }

        return getValueInternal(column);
    }

    private String getValueInternal(int column) {

        // Raised both here and in the finally block, so the row ends on the final column whichever
        // case returns.
        if (column == finalColumnIndex) {
            endOfLine = true;
        }

        try {

            switch (column) {

                case 0: {
                    // Column 0 is always blank.
                    return "";
                }

                case 1: {
                    // Text columns 1 to 9 and 11 fall back to "" when their field is null.
                    if (currentDataRow.getAssetCode() != null) {
                        return currentDataRow.getAssetCode();
                    } else {
                        return "";
                    }
                }
                case 2: {
                    if (currentDataRow.getAssetName() != null) {
                        return currentDataRow.getAssetName();
                    } else {
                        return "";
                    }
                }
                case 3: {
                    if (currentDataRow.getMaturityExpiryDate() != null) {
                        // Dates go through the shared date formatter.
                        return M2Formatter.formatDate(currentDataRow.getMaturityExpiryDate());
                    } else {
                        return "";
                    }
                }
                case 4: {
                    if (currentDataRow.getAssetType() != null) {
                        return currentDataRow.getAssetType();
                    } else {
                        return "";
                    }
                }
                case 5: {
                    if (currentDataRow.getClientId() != null) {
                        return currentDataRow.getClientId();
                    } else {
                        return "";
                    }
                }
                case 6: {
                    if (currentDataRow.getClientSearchName() != null) {
                        return currentDataRow.getClientSearchName();
                    } else {
                        return "";
                    }
                }
                case 7: {
                    if (currentDataRow.getClientName() != null) {
                        return currentDataRow.getClientName();
                    } else {
                        return "";
                    }
                }
                case 8: {
                    if (currentDataRow.getClientAgentBank() != null) {
                        return currentDataRow.getClientAgentBank();
                    } else {
                        return "";
                    }
                }
                case 9: {
                    if (currentDataRow.getClientAccount() != null) {
                        return currentDataRow.getClientAccount();
                    } else {
                        return "";
                    }
                }
                case 10: {
                    // Quantity and cost, in columns 10 and 12, are converted to double before
                    // amount formatting.
                    return M2Formatter.formatAmount(currentDataRow.getHoldingQuantity().doubleValue());
                }
                case 11: {
                    if (currentDataRow.getHoldingCurrency() != null) {
                        return currentDataRow.getHoldingCurrency();
                    } else {
                        return "";
                    }
                }
                case 12: {
                    return M2Formatter.formatAmount(currentDataRow.getHoldingCostAmount().doubleValue());
                }
            }

        } finally {
            // Runs after each case's return, so reaching the final column always closes the row. A
            // column with no case still returns "" below.
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
        }


        return "";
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
    public int getTotalLineDepth() {
        return 0;
    }

    @Override
    public int getRowCount() {
        return dataRows.size();
    }

    @Override
    public void search() throws Exception {

        final FutureExpiredAssetHoldingsSearch search = new FutureExpiredAssetHoldingsSearch(reportCriteria);
        search.search();
        List<ExpiredAssetHoldingLineBean> reportLines = search.getReportLines();

        // A comparator on the criteria sorts the search's list in place; without one, the lines
        // keep the order the search returned.
        if (reportCriteria.getSortReportBy() != null) {
            Collections.sort(reportLines, reportCriteria.getSortReportBy());
        }

        dataRows = reportLines;
    }

    @Override
    public boolean isReportCompleted() {
        // With an empty result this is true before any row is read, since the cursor starts at 0.
        return lineCursor >= dataRows.size();
    }

    @Override
    public void finishContent() {

        // Rewinds to the first row and clears the cached row and end-of-row flag.
        lineCursor = 0;
        currentDataRow = null;
        endOfLine = false;
    }

    @Override
    public String getValuationCcyCode() {
        return null;
    }
}
