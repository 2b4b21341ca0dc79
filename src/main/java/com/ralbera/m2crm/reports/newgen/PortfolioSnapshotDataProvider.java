/*
 * Builds a portfolio snapshot table with one row per holding line from a holdings search, adding
 * income earned, return and return percentage columns from a separate performance search. search
 * runs both searches and indexes the performance lines by holding UIDs and by an
 * owner-asset-account-currency key. getPerfLine matches each holding row to performance data,
 * summing the matches of its sub items when it has any. Cells are read one column at a time
 * through the inherited lineCursor and endOfLine cursor. The income and return columns add each
 * detail row into running sub totals and grand totals that group summary and report summary rows
 * print, so each such cell should be read once per row, in row order.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchParameters;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchParameters;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.PerformanceLineImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportUtils;
import com.ralbera.m2web.client.performance.PerformanceSearchResults;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;
import com.ralbera.reports.initialiser.PerformanceReportInit;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PortfolioSnapshotDataProvider extends NewGenReportDataProvider implements ReportDataProvider {
    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(PortfolioSnapshotDataProvider.class);

    /**
     * Holding lines define the table rows; set by search.
     */
    private HoldingSearchResult holdingData;
    private final Client client;
    private final Currency valCcy;
    private final Date asAtDate;
    /**
     * Holding row under the cursor; currentPerfLine below is recomputed each time this is
     * reloaded.
     */
    private HoldingLine currentLine;
    private PerformanceLine currentPerfLine = null;

    /**
     * Grouping and classification settings read from the report type configuration and passed to
     * the holdings search.
     */
    private final long majorGroupUid;
    private final Long classSchemeUid;

    private final long incomeUid;

    private List<PerformanceLine> reportPerformanceLines;

    /**
     * Keyed by the holding UID text. A sub item's holding UIDs map to its parent line, not to the
     * sub item itself.
     */
    private Map<String, PerformanceLine> performanceLinesByHoldingId = new HashMap<>();
    /**
     * Keyed by buildLineKey, for example "7-42-A1-AUD"; a later line with the same key replaces an
     * earlier one.
     */
    private Map<String, PerformanceLine> performanceLinesByKey = new HashMap<>();

    private ReportsBaseParameters reportsBaseParameters;
    private ReportTypeBean reportTypeBean;

    public PortfolioSnapshotDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean) {
        this.reportsBaseParameters = params;
        this.reportTypeBean = reportTypeBean;

        this.asAtDate = params.getAsAtDate();
        this.client = params.getClient();
        this.valCcy = params.getValuationCurrency();

        majorGroupUid = reportTypeBean.getConfigItemLong("majorGrouping");
        incomeUid = reportTypeBean.getConfigItemLong("incomeTreatment");
        classSchemeUid = reportTypeBean.getConfigItemLongInclNull("classificationScheme");

    }

    /**
     * The left zone gets the title and the right zone the valuation currency; any other zone
     * returns null. The currency text is built before the right-zone check, so valCcy is read for
     * every non-left zone.
     */
    public String getPageSubHeaderText(int depth, int zone) {
        if (zone == M2ReportUtils.PdfAlignment.LEFT.value()) {
            return "Performance, Valuation, Income and Growth";
        }

        StringBuilder sbCurrencyMessage = new StringBuilder();
        sbCurrencyMessage.append("Valuation Currency : ");
        sbCurrencyMessage.append(valCcy.getCode()).append(" ").append(valCcy.getName());

        if (zone == M2ReportUtils.PdfAlignment.RIGHT.value()) {
            return sbCurrencyMessage.toString();
        }
        return null;
    }

    /**
     * Order matters: the holdings search comes first and preloads row 0, then the performance
     * search runs and both indexes are built, and only then is the performance data for row 0
     * matched.
     */
    public void search() throws Exception {
        HoldingSearchParameters params = createSearchParams();
        this.holdingData = ReportConfig.getHoldingsAusFormat(params);

        if (holdingData.getHoldingLineCount() > 0) {
            currentLine = holdingData.getHoldingLine(0);
        }

        PerformanceSearchParameters performanceSearchParameters = PerformanceReportInit.getPerformanceSearchParameters(reportsBaseParameters, reportTypeBean);
        // The minor grouping is replaced by the one looked up by code "NONE", the same grouping
        // the holdings search uses.
        performanceSearchParameters.setMinorGrouping(CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("NONE"));
        PerformanceSearchResult performanceSearchResult = CRMControl.getDataSource().getPerformanceData(performanceSearchParameters);

        PerformanceSearchResults performanceSearchResults = ReportUtils.getPerformanceSearchResults(performanceSearchResult);
        performanceSearchResults.getPerformanceSummary().setValuationCcyCode(performanceSearchParameters.getValuationCurrency().getCode());

        PerformanceSearchResult rawPerformanceData = CRMControl.getDataSource().getPerformanceData(performanceSearchParameters);
        reportPerformanceLines = parsePerformanceSearchResults(rawPerformanceData);

        // Heading lines carry no figures and are skipped. Each other line is indexed by its
        // holding UIDs and its key, and each sub item is indexed by its own key, so holding sub
        // items can match it in getPerfLine.
        for (PerformanceLine perfLine : reportPerformanceLines) {
            if (perfLine.isHeading()) continue;

            if (perfLine.getHoldingUIDs() != null && perfLine.getHoldingUIDs().length() > 0) {
                performanceLinesByHoldingId.put(perfLine.getHoldingUIDs(), perfLine);
            }

            performanceLinesByKey.put(buildLineKey(perfLine), perfLine);

            if (perfLine.getSubItemCount() > 0) {
                for (int j = 0; j < perfLine.getSubItemCount(); j++) {
                    PerformanceLine subLine = (PerformanceLine) perfLine.getSubItem(j);
                    if (subLine.getHoldingUIDs() != null && subLine.getHoldingUIDs().length() > 0) {
                        performanceLinesByHoldingId.put(subLine.getHoldingUIDs(), perfLine);
                    }
                    performanceLinesByKey.put(buildLineKey(subLine), subLine);
                }
            }
        }

        // Needed because getCurrentLine only recomputes currentPerfLine when currentLine is null,
        // and row 0 was already loaded above.
        if (currentLine != null) {
            currentPerfLine = getPerfLine(currentLine);
        }
    }

    /**
     * Searches the client's net holdings as at the report date across all accounts, asset types,
     * assets and currencies. It uses the configured major grouping and classification scheme, the
     * "NONE" minor grouping and the valuation currency, and includes accrued interest data.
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
        params.setAsAtDate(this.asAtDate);
        params.setMajorGroupingUid(majorGroupUid);

        params.setMinorGrouping(CRMControl.getDataSource().getAssetSearchMinorGroupingByCode("NONE"));
        params.setAssetClassificationSchemeUid(classSchemeUid);
        params.setValuationCurrency(valCcy);
        params.setIncludeAccruedInterestData(true);

        return params;
    }

    /**
     * Collects the performance lines of the search result into the report line list.
     */
    protected List<PerformanceLine> parsePerformanceSearchResults(PerformanceSearchResult performanceSearchResult) {
        // Copies the lines in order without expanding sub items, since search indexes those
        // separately.
        reportPerformanceLines = new ArrayList<>();
        for (int i = 0; i < performanceSearchResult.getPerformanceLineCount(); i++) {
            PerformanceLine line = performanceSearchResult.getPerformanceLine(i);
            reportPerformanceLines.add(line);
        }
        return reportPerformanceLines;
    }

    /**
     * Rows come from the holdings search, not from the performance lines.
     */
    public int getRowCount() {
        return this.holdingData.getHoldingLineCount();
    }

    /**
     * Loads the row at lineCursor lazily and matches its performance data at the same moment, so
     * the two stay in step; returns null past the last row.
     */
    private HoldingLine getCurrentLine() {
        if (currentLine == null) {
            if (this.lineCursor >= holdingData.getHoldingLineCount()) {
                return null;
            }

            if (currentLine != null && currentLine.isAccruedInterest()) {
                return getCurrentLine();
            }

            currentLine = holdingData.getHoldingLine(this.lineCursor);
            currentPerfLine = getPerfLine(currentLine);
        }

        return currentLine;
    }

    /**
     * Moves to the next row on the call after a row's final column, as endOfLine signals. Example:
     * with finalColumnIndex 8, columns 0 to 8 come from row 0 and the next column 0 request moves
     * to row 1.
     */
    public String getFormattedCellValue(int column) {
        if (this.endOfLine) {
            this.endOfLine = false;
            this.currentLine = null;
            this.lineCursor++;
        }

        HoldingLine holdingLine = getCurrentLine();
        if (currentLine == null) {
            return "";
        }

        String resultValue = getValueInternal(column, holdingLine);

        // On summary rows, a cell whose text parses as a number equal to zero is shown blank. Text
        // that does not parse, such as a label, is returned unchanged.
        if (holdingLine.isGroupSummary() || holdingLine.isReportSummaryLine()) {
            try {
                double value = Double.parseDouble(resultValue);
                if (value != 0)
                    return resultValue;
                else
                    return "";
            } catch (NumberFormatException ex) {
            }
        }
        return resultValue;
    }

    public int getSubHeaderLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isHeading()) {
            return 1;
        }

        return 0;
    }

    /**
     * Group summary rows report depth 1 so the engine styles them as sub totals.
     */
    public int getSubTotalLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isGroupSummary()) {
            return 1;
        }

        return 0;
    }

    public boolean isReportCompleted() {
        return lineCursor >= holdingData.getHoldingLineCount();
    }

    /**
     * Sub totals restart at each heading row, while grand totals keep adding across every detail
     * row read.
     */
    private double incomeEarnedSubTotal = 0;
    private double perfReturnSubTotal = 0;
    private double incomeEarnedGrandTotal = 0;
    private double perfReturnGrandTotal = 0;

    /**
     * The parameter is the row just loaded by getFormattedCellValue, while currentPerfLine
     * supplies its matched performance data.
     */
    private String getValueInternal(int column, HoldingLine currentLine) {

        // Any cell request on a heading row starts a new group, so the following group summary
        // shows only that group's rows.
        if (currentLine.isHeading()) {
            incomeEarnedSubTotal = 0;
            perfReturnSubTotal = 0;
        }

        try {
            switch (column) {
                case 0: {
                    if (currentLine.isHeading()) {
                        // A heading row ends after column 0, so the next request moves to the
                        // following row and the heading's other columns are never read.
                        this.endOfLine = true;
                        return currentLine.getHeading();
                    } else if (currentLine.isGroupSummary()) {
                        return currentLine.getGroupSummary();
                    } else if (currentLine.isReportSummaryLine()) {
                        return "Portfolio Totals";
                    }
                    return "";
                }
                case 1: {
                    return currentLine.getAssetName();
                }
                case 2: {
                    return formatQuantity(currentLine.getQty());
                }
                case 3: {
                    return formatValue(currentLine.getValuationCost());
                }
                case 4: {
                    return formatValue(currentLine.getValuationMktVal());
                }
                case 5: {
                    return formatValue(currentLine.getDiff());
                }
                // Detail rows add their income into both totals. Example: two rows earning 10 and
                // 5 make the next group summary show 15, and the grand total also grows by 15.
                case 6: {
                    if (currentLine.isGroupSummary()) {
                        return formatValue("" + incomeEarnedSubTotal);
                    } else if (currentLine.isReportSummaryLine()) {
                        return formatValue("" + incomeEarnedGrandTotal);
                    } else {
                        double incomeEarned = getIncomeEarned(currentPerfLine);
                        incomeEarnedSubTotal += incomeEarned;
                        incomeEarnedGrandTotal += incomeEarned;

                        return formatValue("" + incomeEarned);
                    }
                }
                case 7: {
                    if (currentLine.isGroupSummary()) {
                        return formatValue("" + perfReturnSubTotal);
                    } else if (currentLine.isReportSummaryLine()) {
                        return formatValue("" + perfReturnGrandTotal);
                    } else {
                        double perfReturn = getPerfReturn(currentPerfLine);
                        perfReturnSubTotal += perfReturn;
                        perfReturnGrandTotal += perfReturn;
                        return formatValue("" + perfReturn);
                    }
                }
                // Percentages are shown only on detail rows, since the summary rows keep no
                // percentage total.
                case 8: {
                    if (currentLine.isGroupSummary() || currentLine.isReportSummaryLine()) {
                        return "";
                    }
                    return formatPercent(getReturnPercentage(currentPerfLine));
                }
                default:
                    return "";
            }
        } finally {
            if (column == this.finalColumnIndex) {
                this.endOfLine = true;
            }
        }
    }

    public void finishContent() {
        this.lineCursor = 0;
        this.currentLine = null;
        this.endOfLine = false;
    }

    public int getTotalLineDepth() {
        if (getCurrentLine() != null && getCurrentLine().isReportSummaryLine()) {
            return 1;
        }

        return 0;
    }

    private HoldingLine getCurrentSubLine(List<HoldingLine> subItems, Integer lineSubCursor) {
        return subItems.get(lineSubCursor);
    }

    /**
     * Heading, summary and total rows have no code; a grouped row takes the code of its first sub
     * item.
     */
    private String getAssetCode(HoldingLine currentLine) {
        if (currentLine.isHeading() || currentLine.isGroupSummary() || currentLine.isTotal()) {
            return "";
        } else {
            if (currentLine.getSubItemCount() > 0) {
                return ((HoldingLine) currentLine.getSubItem(0)).getAssetCode();
            } else {
                return currentLine.getAssetCode();
            }
        }
    }

    public String getValuationCcyCode() {
        return this.valCcy.getCode();
    }

    public int getRowCursor() {
        return this.lineCursor;
    }


    /**
     * Uses the same format as the performance-line key so holding rows and performance lines can
     * meet in performanceLinesByKey. Example: owner 7, asset 42, account "A1" and currency "AUD"
     * give "7-42-A1-AUD"; null parts appear as "null".
     */
    private String buildLineKey(HoldingLine line) {
        StringBuilder key = new StringBuilder();
        key.append(line.getOwner()).append("-")
                .append(line.getAssetUID()).append("-")
                .append(line.getAccount()).append("-")
                .append(line.getCcy());
        return key.toString();
    }

    private String buildLineKey(PerformanceLine line) {
        StringBuilder key = new StringBuilder();
        key.append(line.getOwner()).append("-")
                .append(line.getAssetUID()).append("-")
                .append(line.getAccount()).append("-")
                .append(line.getCcy());
        return key.toString();
    }

    /**
     * Tries an exact holding-UID match first and falls back to the composite key when that finds
     * nothing.
     */
    private PerformanceLine getPerformanceLine(HoldingLine line) {
        PerformanceLine result = null;
        if (line.getHoldingUIDs() != null && line.getHoldingUIDs().length() > 0) {
            result = performanceLinesByHoldingId.get(line.getHoldingUIDs());
        }
        if (result == null) {
            result = performanceLinesByKey.get(buildLineKey(line));
        }
        return result;
    }

    /**
     * Income earned is accrued interest plus dividend income plus interest income, each parsed
     * from text. Example: "1.5", "2" and "0.5" give 4.0; an unmatched row earns 0.
     */
    private double getIncomeEarned(PerformanceLine perfLine) {
        if (perfLine != null) {
            return Double.parseDouble(perfLine.getAccruedInterestVal()) +
                    Double.parseDouble(perfLine.getDividendIncomeVal()) +
                    Double.parseDouble(perfLine.getInterestIncomeVal());
        }
        return 0.0;
    }

    private double getPerfReturn(PerformanceLine perfLine) {
        if (perfLine != null) {
            return Double.parseDouble(perfLine.getReturnReturnComponents());
        } else {
            return 0.0;
        }
    }

    /**
     * Gives the matched line's percent as text, or an empty string when no performance line
     * matched.
     */
    private String getReturnPercentage(PerformanceLine perfLine) {
        if (perfLine != null) {
            return "" + perfLine.getPercent();
        }
        return "";
    }

    /**
     * A grouped holding row gets a new line whose figures, percent included, are the sums of the
     * lines matched by key to each sub item; sub items with no match add nothing. Example: sub
     * items with percents 2 and 3 give 5. A row without sub items uses a direct key lookup, which
     * may return null.
     */
    private PerformanceLine getPerfLine(HoldingLine currentLine) {
        if (currentLine != null && currentLine.getSubItemCount() > 0) {
            PerformanceLineImpl perfLine = new PerformanceLineImpl();

            double accruedInt = 0.0;
            double dividendVal = 0.0;
            double interestVal = 0.0;
            double returnVal = 0.0;
            double returnPercent = 0.0;

            HoldingLine subLine;
            PerformanceLine matchLine;
            for (int i = 0; i < currentLine.getSubItemCount(); i++) {
                subLine = (HoldingLine) currentLine.getSubItem(i);
                matchLine = performanceLinesByKey.get(buildLineKey(subLine));
                if (matchLine != null) {
                    accruedInt += Double.parseDouble(matchLine.getAccruedInterestVal());
                    dividendVal += Double.parseDouble(matchLine.getDividendIncomeVal());
                    interestVal += Double.parseDouble(matchLine.getInterestIncomeVal());
                    returnVal += Double.parseDouble(matchLine.getReturnReturnComponents());
                    returnPercent += Double.parseDouble(matchLine.getPercent());
                }
            }

            perfLine.setAccruedInterestVal("" + accruedInt);
            perfLine.setInterestIncomeVal("" + interestVal);
            perfLine.setDividendIncomeVal("" + dividendVal);
            perfLine.setReturnReturnComponents("" + returnVal);
            perfLine.setPercent("" + returnPercent);

            return perfLine;
        } else {
            return performanceLinesByKey.get(buildLineKey(currentLine));
        }

    }

}
