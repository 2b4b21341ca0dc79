/*
 * Supplies a holdings valuation report one cell at a time. search flattens the holding lines into
 * dataRows and puts the sub-lines of each expanded parent right after that parent. search must run
 * before any other call, because dataRows is created only there. The report engine then asks for
 * cells column by column. Asking for finalColumnIndex marks the row finished, so the next request
 * moves lineCursor on and loads the next row. The depth methods classify the current row, with the
 * final row treated as the portfolio total, and finishContent rewinds for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.HoldingLineImpl;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.movement_entry.data_editors.HoldingTableState;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.ArrayList;
import java.util.List;

public class HoldingsMultiCurrencyReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    /**
     * Valuation currency; its code and name feed the right-hand sub-header and the label of the
     * final totals row.
     */
    private final Currency valCcy;
    private final HoldingSearchResult holdingData;
    /**
     * Expansion state of the holdings table; it decides which parents have their sub-lines listed
     * and also feeds the account column.
     */
    private final HoldingTableState holdingTable;
    private final List<HoldingLineImpl> results;
    private List<HoldingLineImpl> dataRows;
    /**
     * Row being rendered, loaded lazily by getCurrentLine from lineCursor and cleared when the row
     * ends; null means not yet loaded or past the end.
     */
    private HoldingLineImpl currentDataRow;

    public HoldingsMultiCurrencyReportDataProvider(ReportsBaseParameters params, HoldingSearchResult holdingsSearchResult, HoldingTableState holdingTable) {
        valCcy = params.getValuationCurrency();
        // The search result serves both as the list of lines to walk and, through holdingData, as
        // the source of the non-valuation-currency flag used in the account column.
        results = holdingsSearchResult;
        this.holdingTable = holdingTable;
        holdingData = holdingsSearchResult;
    }

    @Override
    public String getFormattedCellValue(int column) {
        // The previous call rendered finalColumnIndex, so this call starts the next row: dropping
        // currentDataRow forces getCurrentLine to load the row at the advanced cursor.
        if (endOfLine) {
            endOfLine = false;
            currentDataRow = null;
            lineCursor++;
        }
        currentDataRow = getCurrentLine();
        if (currentDataRow == null) {
            // Past the last row every column is blank.
            return "";
        }
        return getValueInternal(column);
    }

    @Override
    public int getSubHeaderLineDepth() {
        HoldingLineImpl currentLine = getCurrentLine();
        if (currentLine == null) {
            return 0;
        }
        return currentLine.isHeading() ? 1 : 0;
    }

    @Override
    public int getSubTotalLineDepth() {
        HoldingLineImpl currentLine = getCurrentLine();
        if (currentLine == null) {
            return 0;
        }
        return currentLine.isGroupSummary() ? 1 : 0;
    }

    @Override
    public int getTotalLineDepth() {
        HoldingLineImpl currentLine = getCurrentLine();
        if (currentLine == null) {
            return 0;
        }
        int depth = 0;
        // Only the final row of dataRows counts as a total; with five rows, the row at index 4
        // gets depth 1 and rows 0 to 3 get 0.
        if (dataRows.indexOf(currentDataRow) == dataRows.size() - 1) {
            depth = 1;
        }
        return depth;
    }

    @Override
    public int getRowCount() {
        // Counts the flattened rows, so expanded sub-lines are included; search must have run
        // first.
        return dataRows.size();
    }

    /**
     * Loads the row at lineCursor on first use and keeps returning it until getFormattedCellValue
     * clears it, so every column of a row and the depth queries see the same row.
     */
    private HoldingLineImpl getCurrentLine() {
        if (currentDataRow == null) {
            if (lineCursor >= dataRows.size()) {
                return null;
            } else {
                currentDataRow = dataRows.get(lineCursor);
            }
        }
        return currentDataRow;
    }

    @Override
    public void search() throws Exception {
        dataRows = new ArrayList<HoldingLineImpl>();
        List<HoldingLineImpl> tmpResult = new ArrayList<HoldingLineImpl>();
        for (HoldingLineImpl result : results) {
            // A parent with sub-items is followed by its sub-lines only when it is expanded in the
            // table; collapsed parents and plain lines are added alone.
            if (result.getSubItemCount() > 0 && holdingTable.isExpanded(result)) {
                tmpResult.add(result);
                List<HoldingLineImpl> subHoldingLines = result.getSubItems();
                for (HoldingLineImpl subResult : subHoldingLines) {
                    // Blanking code and name on the sub-line objects themselves leaves those
                    // columns empty under the parent; the change stays on those objects after the
                    // report is done.
                    subResult.setAssetCode("");
                    subResult.setAssetName("");
                    tmpResult.add(subResult);
                }
            } else {
                tmpResult.add(result);
            }
        }
        // With no results, dataRows stays the empty list created above.
        if (results.size() > 0) {
            dataRows = tmpResult;
        }
    }

    private String getCurrencyText() {
        StringBuilder sbCurrencyMessage = new StringBuilder();
        // The All currency shows only its name; any other currency shows its code and then its
        // name, e.g. code GBP and name Pound Sterling give GBP Pound Sterling.
        if (valCcy.getCode().equals("All")) {
            return sbCurrencyMessage.append(valCcy.getName()).toString();
        } else {
            return sbCurrencyMessage.append(valCcy.getCode()).append(" ").append(valCcy.getName()).toString();
        }
    }

    @Override
    public boolean isReportCompleted() {
        if (lineCursor >= dataRows.size()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void finishContent() {
        lineCursor = 0;
        currentDataRow = null;
        endOfLine = false;
    }

    private String getValueInternal(int column) {
        StringBuilder sbCurrencyMessage = new StringBuilder();
        sbCurrencyMessage.append("Portfolio TOTALS ( ");
        try {
            // The end of the row is flagged here and again in finally, so every return path for
            // the last column ends the row.
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
            // Heading rows carry only their heading text, in column 0.
            if (currentDataRow.isHeading()) {
                switch (column) {
                    case 0:
                        return currentDataRow.getHeading();
                }
                return "";
            }
            if (currentDataRow.isGroupSummary() && column == 0) {
                return "Totals";
            }
            // Column 0 of the final row becomes the portfolio label, e.g. Portfolio TOTALS ( GBP
            // Pound Sterling); its other columns fall through to the normal cases below.
            if (dataRows.indexOf(currentDataRow) == dataRows.size() - 1) {
                if (column == 0) {
                    return sbCurrencyMessage.append(getCurrencyText()).append(")").toString();
                }
            }
            switch (column) {
                case 0:
                    return "";
                case 1:
                    return this.getAssetCode(currentDataRow);
                case 2:
                    return this.getAssetName(currentDataRow);
                case 3:
                    return formatQuantity(getQty(currentDataRow));
                case 4:
                    return formatValue(getCost(currentDataRow));
                case 5:
                    return getClient(currentDataRow);
                case 6:
                    return getAccount(currentDataRow);
                case 7:
                    // Columns 7 to 9 print a zero as a blank cell on every row except the final
                    // one, which keeps the formatted value as it is.
                    if (dataRows.indexOf(currentDataRow) == dataRows.size() - 1) {
                        return formatValue(currentDataRow.getAvgPrice());
                    }
                    return normaliseValue(formatValue(currentDataRow.getAvgPrice()));
                case 8:
                    if (dataRows.indexOf(currentDataRow) == dataRows.size() - 1) {
                        return formatValue(currentDataRow.getMktPrice());
                    }
                    return normaliseValue(formatValue(currentDataRow.getMktPrice()));
                case 9:
                    if (dataRows.indexOf(currentDataRow) == dataRows.size() - 1) {
                        return formatValue(currentDataRow.getAccruedInterestVal());
                    }
                    return normaliseValue(formatValue(currentDataRow.getAccruedInterestVal()));
                case 10:
                    return formatValue(currentDataRow.getValuationCost());
                case 11:
                    return formatValue(currentDataRow.getValuationMktVal());
                case 12:
                    if (dataRows.indexOf(currentDataRow) == dataRows.size() - 1) {
                        // The final row always shows 100.00% rather than its stored share.
                        return formatPercent("100.00") + "%";
                    }
                    return formatPercent(currentDataRow.getPercentageOfPortfolio()) + "%";
                case 13:
                    return formatValue(currentDataRow.getDiff());
                case 14:
                    if (dataRows.indexOf(currentDataRow) == dataRows.size() - 1) {
                        return formatPercent(currentDataRow.getValuationPercent()) + "%";
                    }
                    return formatPercent(currentDataRow.getValuationPercent()) + "%";
                case 15:
                    return M2Formatter.formatDate(currentDataRow.getPriceDate());
                case 16: {
                    return currentDataRow.getPrintSource();
                }
            }
            return "";
        } finally {
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
        }
    }

    @Override
    public String getValuationCcyCode() {
        return valCcy.getCode();
    }

    @Override
    public String getPageSubHeaderText(int lineType, int pdfAlignmentZone) {
        if (pdfAlignmentZone == M2ReportUtils.PdfAlignment.RIGHT.value()) {
            return getCurrencyText();
        }
        return null;
    }

    private String getAssetCode(HoldingLineImpl currentLine) {
        // Heading, summary and total lines have no asset code; a parent with sub-items shows the
        // code of its first sub-item when that sub-item is a HoldingLine.
        if (currentLine.isHeading() || currentLine.isGroupSummary() || currentLine.isTotal()) {
            return "";
        }
        if (currentLine.getSubItemCount() > 0) {
            LineItem lineItem = currentLine.getSubItem(0);
            if (lineItem instanceof HoldingLine) {
                return ((HoldingLine) lineItem).getAssetCode();
            }
            return "";
        } else {
            return currentLine.getAssetCode();
        }
    }

    /**
     * Sub-lines, which have a parent, show no asset name, so the name appears only on the parent.
     */
    private String getAssetName(HoldingLine oItem) {
        String sResult = oItem.getAssetName();
        HoldingLine oParent = (HoldingLine) oItem.getParent();
        if (oParent != null) {
            sResult = "";
        }
        return sResult;
    }

    private String getQty(HoldingLine oItem) {
        String sResult = oItem.getQty();
        // For cash assets the cost is shown in the quantity column, and the cost column is left
        // blank.
        if (oItem.isCashAsset()) {
            sResult = oItem.getCost();
        }
        return sResult;
    }

    private String getCost(HoldingLine oItem) {
        String sResult = oItem.getCost();
        if (oItem.isCashAsset()) {
            sResult = "";
        }
        return sResult;
    }

    private String getClient(HoldingLine item) {
        String ref = item.getOwner();
        // Resolves the owner reference to a client and prints its ID with a leading space; an
        // unknown owner gives an empty cell.
        Client holdingClient = ClientImpl.getByUID(ref);
        if (holdingClient != null) {
            return " " + holdingClient.getClientID();
        }
        return "";
    }

    private String getAccount(HoldingLine item) {
        return AccountUtils.getAccountForReport(item, holdingTable.isExpanded(item), holdingData.containsNonValuationCurrencyHoldings());
    }

    private String normaliseValue(String value) {
        // Turns a formatted zero written as 0.00 or 0.0 into an empty cell; any other text passes
        // through, so 0.000 would still print.
        if (!("0.00".equals(value) || "0.0".equals(value))) {
            return value;
        }
        return "";
    }

}
