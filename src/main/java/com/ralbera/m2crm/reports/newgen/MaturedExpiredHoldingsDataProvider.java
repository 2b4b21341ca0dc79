/*
 * Runs an expired asset holdings search for the given criteria, sorts the lines and inserts a
 * heading row before each run of lines that share an asset name, then serves the result cell by
 * cell. Heading rows are ordinary line beans whose client search name is "Subtitle" and whose only
 * other value is the asset name. getValueInternal prints just that name in column 0, and
 * getSubHeaderLineDepth reports depth 1 for them. The inherited lineCursor, endOfLine and
 * finalColumnIndex drive row advance: the last column of a row raises endOfLine, and the next cell
 * request moves to the following row. search must run before rendering, because dataRows starts
 * empty.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.reports.expiredAssetHoldings.ExpiredAssetHoldingLineBean;
import com.ralbera.m2crm.reports.expiredAssetHoldings.ExpiredAssetHoldingsReportCriteria;
import com.ralbera.m2crm.reports.expiredAssetHoldings.ExpiredAssetHoldingsSearch;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MaturedExpiredHoldingsDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private final ExpiredAssetHoldingsReportCriteria reportCriteria;
    /**
     * Rows in print order, heading rows included. search replaces the whole list.
     */
    private List<ExpiredAssetHoldingLineBean> dataRows = new ArrayList<>();
    private ExpiredAssetHoldingLineBean currentDataRow;
    /**
     * Shown in the left page sub-header. It stays empty unless a positive company ID resolves to a
     * name.
     */
    private String companyName = "";

    public MaturedExpiredHoldingsDataProvider(ExpiredAssetHoldingsReportCriteria reportCriteria){

        this.reportCriteria = reportCriteria;

        if(reportCriteria.getCompanyId() != null && reportCriteria.getCompanyId() > 0) {
            this.companyName = getCompanyName(reportCriteria.getCompanyId());
        }
    }

    @Override
    public String getPageSubHeaderText(int depth, int zone) {

        // Only the left zone carries text; other zones get null.
        if(zone == M2ReportUtils.PdfAlignment.LEFT.value()) {
            return companyName;
        } else {
            return null;
        }
    }

    private ExpiredAssetHoldingLineBean getCurrentLine() {

        if (currentDataRow == null) {

            if (lineCursor >= dataRows.size()) {
                return null;
            }

            currentDataRow = dataRows.get(lineCursor);
        }

        return currentDataRow;
    }

    @Override
    public String getFormattedCellValue(int column) {

        // The previous call rendered the final column, so this call moves on to the next row
        // before reading it.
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


        if (column == finalColumnIndex) {
            endOfLine = true;
        }

        try {

            // Any row whose client search name is exactly "Subtitle" prints as a heading, with the
            // asset name in column 0 and blanks elsewhere, whether it was inserted by search or
            // came from the search result.
            if (currentDataRow.getClientSearchName() != null && currentDataRow.getClientSearchName().equals("Subtitle")) {
                switch (column) {

                    case 0: {
                        return currentDataRow.getAssetName();
                    }

                    default: {
                        return "";
                    }
                }
            } else {

                switch (column) {

                    // Column 0 is blank on data rows; only heading rows fill it.
                    case 0: {
                        return "";
                    }

                    case 1: {

                        // Columns 1 to 9 and 11 print their text field, or "" when it is null.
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

                        // Quantity and cost are converted to double and passed to the shared
                        // amount formatter.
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
            }

        } finally {
            // Runs after the return in each case, so the row is marked finished whenever the final
            // column is reached.
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
        }

        return "";
    }

    @Override
    public int getSubHeaderLineDepth() {

        // Calling getCurrentLine loads the row at the cursor into currentDataRow. While endOfLine
        // is still set the cursor has not moved yet, so this reports on the row just finished.
        if (getCurrentLine() != null && currentDataRow.getClientSearchName() != null && currentDataRow.getClientSearchName().equals("Subtitle")) {
            return 1;
        } else {
            return 0;
        }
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
        // Counts heading rows as well as data rows.
        return dataRows.size();
    }

    @Override
    public void search() throws Exception {

        // The search runs here rather than in the constructor, so each call repeats it and
        // rebuilds dataRows.
        final ExpiredAssetHoldingsSearch search = new ExpiredAssetHoldingsSearch(reportCriteria, true);
        search.search();
        List<ExpiredAssetHoldingLineBean> reportLines = search.getReportLines();
        final List<ExpiredAssetHoldingLineBean> finalReportLines = new ArrayList<>();

        // When the criteria carry a comparator, the search's list is sorted in place. Grouping
        // below depends on this order, because only consecutive lines with equal asset names share
        // a heading.
        if (reportCriteria.getSortReportBy() != null) {
            Collections.sort(reportLines, reportCriteria.getSortReportBy());
        }

        // An empty result leaves no rows and no heading.
        if (reportLines.isEmpty()) {
            dataRows = finalReportLines;
            return;
        }

        final ExpiredAssetHoldingLineBean expiredAssetHoldingLineBean = new ExpiredAssetHoldingLineBean();

        // Takes the first line's name for the opening subtitle; an empty result has returned above.
        expiredAssetHoldingLineBean.setAssetName(reportLines.get(0).getAssetName());
        expiredAssetHoldingLineBean.setClientSearchName("Subtitle");
        finalReportLines.add(expiredAssetHoldingLineBean);

        // Walks the sorted lines while tracking the current group's asset name, and each change of
        // name inserts a fresh heading first. For names A, A, B the rows become heading A, A, A,
        // heading B, B, so getRowCount reports 5.
        String firstAssetName = reportLines.get(0).getAssetName();
        for (ExpiredAssetHoldingLineBean reportLine : reportLines) {

            if (firstAssetName.equals(reportLine.getAssetName())) {
                finalReportLines.add(reportLine);
            } else {

                firstAssetName = reportLine.getAssetName();
                final ExpiredAssetHoldingLineBean assetHoldingLineBean = new ExpiredAssetHoldingLineBean();
                assetHoldingLineBean.setAssetName(reportLine.getAssetName());
                assetHoldingLineBean.setClientSearchName("Subtitle");
                finalReportLines.add(assetHoldingLineBean);
                finalReportLines.add(reportLine);
            }
        }

        dataRows = finalReportLines;
    }

    @Override
    public boolean isReportCompleted() {
        // True once the cursor has passed every row, heading rows included.
        return lineCursor >= dataRows.size();
    }

    @Override
    public void finishContent() {
        // Rewinds the cursor and clears the cached row and end-of-row flag, so the rows can be
        // served again from the top.
        lineCursor = 0;
        currentDataRow = null;
        endOfLine = false;
    }

    @Override
    public String getValuationCcyCode() {
        return null;
    }
}
