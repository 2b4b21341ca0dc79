/*
 * Supplies the foreign income section of an income report cell by cell, from a prepared list of
 * rows that search leaves untouched. Rows come in four kinds: total rows, asset rows that carry
 * their own sub-rows, subtotal rows with no tax date, and dated detail rows. getCurrentLine
 * records a non-empty asset row in asset, and the cell and depth methods branch on these kinds.
 * Requesting finalColumnIndex ends a row, the next request advances lineCursor, and finishContent
 * rewinds the cursor and clears asset.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2web.client.income.IncomeAUAssetBean;
import com.ralbera.m2web.client.income.IncomeAURowBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.List;

public class IncomeAUForeignIncomeDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private IncomeAURowBean currentDataRow;
    /**
     * Set only while the current row is an asset with at least one sub-row; otherwise null, which
     * sends the row to the other cell branches.
     */
    private IncomeAUAssetBean asset;
    private final List<IncomeAURowBean> dataRows;
    private final ReportsBaseParameters baseParams;

    public IncomeAUForeignIncomeDataProvider(List<IncomeAURowBean> results, ReportsBaseParameters baseParams) {
        dataRows = results;
        this.baseParams = baseParams;
    }

    @Override
    public String getPageSubHeaderText(int lineType, int pdfAlignmentZone) {
        if (pdfAlignmentZone == M2ReportUtils.PdfAlignment.LEFT.value()) {
            return "Foreign Income";
        }
        return null;
    }

    private IncomeAURowBean getCurrentLine() {
        if (currentDataRow == null) {
            if (lineCursor >= dataRows.size()) {
                return null;
            } else {
                currentDataRow = dataRows.get(lineCursor);
                // The asset is worked out again each time a row loads, so it never carries over
                // from an earlier row; an asset with null or empty rows is rendered like an
                // ordinary row.
                if (currentDataRow != null && (Object) currentDataRow instanceof IncomeAUAssetBean) {
                    asset = (IncomeAUAssetBean) (Object) currentDataRow;
                    if (asset.getRows() == null || asset.getRows().length == 0) {
                        asset = null;
                    }
                } else {
                    asset = null;
                }
            }
        }
        return currentDataRow;
    }

    @Override
    public void search() throws Exception {
    }

    @Override
    public String getFormattedCellValue(int column) {
        // Ending the previous row clears currentDataRow, which makes getCurrentLine reload both
        // the row and asset.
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
        try {
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
            // Total rows are checked first, but only when the row is not an asset.
            if (!((Object) currentDataRow instanceof IncomeAUAssetBean) && currentDataRow.isTotal()) {

                switch (column) {

                    case 0:
                        return "Totals";

                    // Total rows print "Totals" in column 0 and the formatted amounts in
                    // columns 2 to 4.
                    case 2:
                        return formatValue(currentDataRow.getForeignSourced());
                    case 3:
                        return formatValue(currentDataRow.getTaxWthForeign());
                    case 4:
                        return formatValue(currentDataRow.getIncomeRcpt());

                }
                return "";
            }

            if (asset != null) {

                // Asset rows act as group headings: the name goes in column 0 and every other
                // column is blank.
                switch (column) {

                    case 0:
                        return normalizeData(asset.getAssetName());
                    default:
                        return "";

                }
            } else if (currentDataRow.getTaxDate() == null) {

                // A row with no tax date is a subtotal, with amounts only, placed under the same
                // columns as detail rows.
                switch (column) {

                    case 0:
                        return "";
                    case 2:
                        return formatValue(currentDataRow.getForeignSourced());
                    case 3:
                        return formatValue(currentDataRow.getTaxWthForeign());
                    case 4:
                        return formatValue(currentDataRow.getIncomeRcpt());


                    default:
                        return "";
                }



            } else {

                // Detail rows put the tax date in column 1 and the description in column 5 on
                // either side of the three amounts.
                switch (column) {

                    case 0:
                        return "";
                    case 1:

                        return normalizeData(currentDataRow.getTaxDate());
                    case 2:
                        return formatValue(currentDataRow.getForeignSourced());
                    case 3:
                        return formatValue(currentDataRow.getTaxWthForeign());
                    case 4:
                        return formatValue(currentDataRow.getIncomeRcpt());
                    case 5:
                        return normalizeData(currentDataRow.getDesc());

                    default:
                        return "";
                }

            }
        } finally {
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
        }
    }

    @Override
    public int getSubHeaderLineDepth() {
        IncomeAURowBean currentLine = getCurrentLine();
        // Asset headings report depth 2; other rows report 0.
        return currentLine != null && asset != null ? 2 : 0;
    }

    @Override
    public int getSubTotalLineDepth() {
        IncomeAURowBean currentLine = getCurrentLine();
        // Any row with a null tax date counts as a subtotal, so a total row without a tax date
        // also reports 1 here.
        return currentLine != null && currentDataRow.getTaxDate() == null ? 1 : 0;
    }

    @Override
    public int getTotalLineDepth() {
        IncomeAURowBean currentLine = getCurrentLine();
        return currentLine != null && currentDataRow.isTotal() ? 1 : 0;
    }

    @Override
    public int getRowCount() {
        return dataRows.size();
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
        // Clears asset along with the cursor so a new pass does not start with the previous asset
        // heading.
        asset = null;
        endOfLine = false;
    }

    private String normalizeData(String data) {
        if (data == null) {
            return "";
        }
        return data;
    }

    @Override
    public String getValuationCcyCode() {
        return baseParams.getValuationCurrency().getCode();
    }
}
