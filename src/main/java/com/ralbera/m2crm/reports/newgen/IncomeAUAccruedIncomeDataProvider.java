/*
 * Supplies the accrued prior income section of an income report one cell at a time, from a
 * prepared list of rows. search does nothing, so the rows are used in the order given. The tax
 * date doubles as a row marker: null marks a subtotal row, TOTAL the totals row and SUBHEADER2 a
 * sub-header, and both the cell methods and the depth methods switch on it. Requesting
 * finalColumnIndex ends the row, the next request advances lineCursor, and finishContent rewinds
 * for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2web.client.income.IncomeAURowBean;
import com.ralbera.reports.M2ReportUtils;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.List;

public class IncomeAUAccruedIncomeDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    /**
     * Row being rendered; getCurrentLine loads it from dataRows at lineCursor, and it is cleared
     * when a row ends.
     */
    private IncomeAURowBean currentDataRow;
    private final List<IncomeAURowBean> dataRows;
    private final ReportsBaseParameters baseParams;

    public IncomeAUAccruedIncomeDataProvider(List<IncomeAURowBean> results, ReportsBaseParameters baseParams) {
        dataRows = results;
        this.baseParams = baseParams;
    }

    @Override
    public String getPageSubHeaderText(int lineType, int pdfAlignmentZone) {
        if (pdfAlignmentZone == M2ReportUtils.PdfAlignment.LEFT.value()) {
            return "Accrued Prior Income";
        }
        return null;
    }

    @Override
    public String getFormattedCellValue(int column) {
        // The previous call finished a row, so this one moves the cursor on and forces the next
        // row to load.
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
            // Rows whose tax date is anything but TOTAL, including null, take this branch; only a
            // TOTAL row reaches the else below.
            if (currentDataRow.getTaxDate() == null || !currentDataRow.getTaxDate().equals("TOTAL")) {

                if (currentDataRow.getTaxDate() == null) {

                    // Cases 4 to 6 return the formatted amounts, under the same columns as the
                    // detail rows; other columns come out blank.
                    switch (column) {

                        case 0:
                            return "";
                        case 4:
                            return formatValue(currentDataRow.getIncomeRcpt());
                        case 5:
                            return formatValue(currentDataRow.getTaxWthDomestic());
                        case 6:
                            return formatValue(currentDataRow.getGrossIncome());

                        default:
                            return "";

                    }


                } else {
                    // Detail rows show the account, tax date and movement date, with nulls as
                    // empty cells, followed by the three amounts.
                    switch (column) {
                        case 0:
                            return "";
                        case 1:

                            return normalizeData(currentDataRow.getAccountShortName());
                        case 2:
                            return normalizeData(currentDataRow.getTaxDate());
                        case 3:
                            return normalizeData(currentDataRow.getMvmtDate());
                        case 4:
                            return formatValue(currentDataRow.getIncomeRcpt());
                        case 5:
                            return formatValue(currentDataRow.getTaxWthDomestic());
                        case 6:
                            return formatValue(currentDataRow.getGrossIncome());
                        default:
                            return "";

                    }
                }


            } else {

                // The totals row labels column 0 and repeats amount columns 4 to 6; any other
                // column falls to the empty return after the if.
                switch (column) {

                    case 0:
                        return "Totals";

                    case 4:
                        return formatValue(currentDataRow.getIncomeRcpt());
                    case 5:
                        return formatValue(currentDataRow.getTaxWthDomestic());
                    case 6:
                        return formatValue(currentDataRow.getGrossIncome());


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
    public int getSubHeaderLineDepth() {
        IncomeAURowBean currentLine = getCurrentLine();
        // Reads currentDataRow, which getCurrentLine has just set, so a row past the end yields 0
        // before the tax date is read.
        return currentLine != null && currentDataRow.getTaxDate() != null && currentDataRow.getTaxDate().equals("SUBHEADER2") ? 1 : 0;
    }

    @Override
    public int getSubTotalLineDepth() {
        IncomeAURowBean currentLine = getCurrentLine();
        // A row with no tax date counts as a subtotal.
        return currentLine != null && currentDataRow.getTaxDate() == null ? 1 : 0;
    }

    @Override
    public int getTotalLineDepth() {
        IncomeAURowBean currentLine = getCurrentLine();
        return currentLine != null && currentDataRow.getTaxDate() != null && currentDataRow.getTaxDate().equals("TOTAL") ? 1 : 0;
    }

    @Override
    public int getRowCount() {
        return dataRows.size();
    }

    @Override
    public void search() throws Exception {
    }

    private IncomeAURowBean getCurrentLine() {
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
    public boolean isReportCompleted() {
        // True once the cursor has passed the last row; an empty list is complete from the start.
        if (lineCursor >= dataRows.size()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void finishContent() {
        // Rewinds to the first row so the same rows can be rendered again.
        lineCursor = 0;
        currentDataRow = null;
        endOfLine = false;
    }

    private String normalizeData(String data) {
        // Null text prints as an empty cell.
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
