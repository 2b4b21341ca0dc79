/*
 * Serves the rows of a manual reconciliation report, one cell at a time, from the list of manual
 * input positions passed to the constructor. Cells are requested column by column through
 * getFormattedCellValue. When the inherited finalColumnIndex is reached, the endOfLine flag is
 * raised, and the next request advances lineCursor and drops the cached currentLine so the
 * following position is loaded. isReportCompleted is true once the cursor has passed the last
 * position, and finishContent rewinds for another pass.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.manual_input.ManualInputPositionBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.reports.iface.ReportDataProvider;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ManualReconciliationReportDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    private static final Logger logger = Logger.getLogger(ManualReconciliationReportDataProvider.class);

    private final List<ManualInputPositionBean> manualInputHoldingLines;
    private final Currency valCcy;
    private final Date asAtDate;

    /**
     * Cached position for lineCursor. Null means it must be reloaded from the list, which happens
     * after each row ends and after finishContent.
     */
    private ManualInputPositionBean currentLine;


    public ManualReconciliationReportDataProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean, List<ManualInputPositionBean> reportData) {

        this.manualInputHoldingLines = reportData;
        this.asAtDate = params.getAsAtDate();
        this.valCcy = params.getValuationCurrency();

    }

    @Override
    public String getPageSubHeaderText(int depth, int zone) {
        return null;
    }

    /**
     * Does nothing, because the rows are already supplied to the constructor.
     */
    @Override
    public void search() throws Exception {
    }

    @Override
    public int getRowCount() {
        return manualInputHoldingLines.size();
    }

    private ManualInputPositionBean getCurrentLine() {

        if (currentLine == null) {
            // Past the end of the list there is no row, and getFormattedCellValue prints an empty
            // cell.
            if (lineCursor >= manualInputHoldingLines.size()) {
                return null;
            }
            currentLine = manualInputHoldingLines.get(lineCursor);
        }

        return currentLine;
    }

    private ManualInputPositionBean getNextLine() {

        if (lineCursor + 1 >= manualInputHoldingLines.size()) {
            return null;
        }

        return manualInputHoldingLines.get(lineCursor + 1);
    }

    @Override
    public String getFormattedCellValue(int column) {

        // The previous call rendered the final column, so this call belongs to the next row.
        if (endOfLine) {
            endOfLine = false;
            lineCursor++;
            currentLine = null;
        }

        getCurrentLine();
        if (currentLine == null) {
            return "";
        }

        return getValueInternal(column);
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
    public boolean isReportCompleted() {
        return lineCursor >= manualInputHoldingLines.size();
    }

    private String getValueInternal(int column) {

        try {

            switch (column) {

                case 0: {

                    // A non-empty authority is appended after a colon, so code "ABC" with
                    // authority "XS" gives "ABC:XS". A null or empty authority leaves the code
                    // alone.
                    if (currentLine.getAssetCodeAuthority() != null && currentLine.getAssetCodeAuthority().length() > 0) {
                        return currentLine.getAssetCode() + ":" + currentLine.getAssetCodeAuthority();
                    } else {
                        return currentLine.getAssetCode();
                    }
                }

                case 1: {

                    return currentLine.getAssetName();

                }

                case 2: {
                    // Columns 2 and 3 turn the quantity into text with String.valueOf and then
                    // pass it to the shared quantity formatter.
                    return formatQuantity(String.valueOf(currentLine.getM2Quantity()));
                }

                case 3: {

                    return  formatQuantity(String.valueOf(currentLine.getSourceQuantity()));
                }

                case 4: {

                    // Verified positions show a check mark and unverified ones show nothing.
                    return currentLine.isVerified() ? "\u2713" : "";

                }
            }
        } finally {
            // Runs even after a return in the switch, so reaching the final column always marks
            // the row as finished. A column outside 0 to 4 still yields "" below and can end the
            // row.
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
        }

        return "";
    }


    @Override
    public void finishContent() {

        // Rewinds to the first row so the rows can be read again from the top.
        lineCursor = 0;
        currentLine = null;
        endOfLine = false;
    }

    @Override
    public int getTotalLineDepth() {
        return 0;
    }

    @Override
    public String getValuationCcyCode() {
        return valCcy.getCode();
    }

    public int getRowCursor() {
        return lineCursor;
    }
}
