/*
 * Serves report cells one row at a time from an array of row beans, using a cursor and a cached
 * current row. The caller reads cells column by column. Reading the final column sets an
 * end-of-line flag, and the next cell request moves the cursor to the following bean. The
 * row-depth queries read the same cached bean without moving the cursor, and each one reports
 * whether the current row has a given type code. Data columns are shifted by the number of
 * implicit grouping columns, and sub-header text is chosen by zone.
 */
package com.ralbera.reports.generic;

import com.ralbera.reports.GenericReportRowBean;
import com.ralbera.reports.iface.ReportDataProvider;

public class GenericDataProvider extends NewGenReportDataProvider implements ReportDataProvider {

    public GenericDataProvider(String pageSubHeaderTextLeft, String pageSubHeaderTextRight,
            String pageSubHeaderTextCenter, GenericReportRowBean[] reportData) {
        super();
        this.pageSubHeaderTextLeft = pageSubHeaderTextLeft;
        this.pageSubHeaderTextRight = pageSubHeaderTextRight;
        this.pageSubHeaderTextCenter = pageSubHeaderTextCenter;
        this.reportData = reportData;
    }

    /**
     * Until set, -1 matches no column, so cell reads never raise the end-of-line flag.
     */
    private int finalColumnIndex = -1;
    private int lineCursor = 0;
    private boolean endOfLine = false;
    private final String pageSubHeaderTextLeft;
    private final String pageSubHeaderTextRight;
    private final String pageSubHeaderTextCenter;
    private final GenericReportRowBean[] reportData;
    private GenericReportRowBean currentLine;
    /**
     * Count of leading placeholder columns; bean cell indices are this far left of table columns.
     */
    private int numberOfGroupings = 0;

    @Override
    public String getFormattedCellValue(int column) {

        // The previous read hit the final column, so drop the cached bean and step to the next row
        // before serving this cell.
        if (endOfLine) {
            endOfLine = false;
            currentLine = null;
            lineCursor++;
        }
        currentLine = getCurrentLine();
        // Past the last row every further cell is an empty string.
        if (currentLine == null) {
            return "";
        }
        return getValueInternal(column);

    }

    @Override
    public int getSubHeaderLineDepth() {
        // Each depth query returns 1 only when the current row has its type code (1 group header,
        // 2 group total, 3 sub-header, 4 subtotal, 5 total); otherwise, or past the end, it
        // returns 0.
        GenericReportRowBean cLine = getCurrentLine();
        if (cLine != null && cLine.getRowType() == 3) {
            return 1;
        }
        return 0;
    }

    public int getGroupHeaderLineDepth() {
        GenericReportRowBean cLine = getCurrentLine();
        if (cLine != null && cLine.getRowType() == 1) {
            return 1;
        }
        return 0;
    }

    public int getGroupTotalLineDepth() {
        GenericReportRowBean cLine = getCurrentLine();
        if (cLine != null && cLine.getRowType() == 2) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getSubTotalLineDepth() {
        GenericReportRowBean cLine = getCurrentLine();
        if (cLine != null && cLine.getRowType() == 4) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getTotalLineDepth() {
        GenericReportRowBean cLine = getCurrentLine();
        if (cLine != null && cLine.getRowType() == 5) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getRowCount() {
        return reportData.length;
    }

    @Override
    public void search() throws Exception {

    }

    @Override
    public boolean isReportCompleted() {
        // True once the cursor has passed every row; an empty array counts as complete from the
        // start.
        return lineCursor >= getRowCount();
    }

    @Override
    public void finishContent() {
        // Rewinds to the first row so the same data can be served again.
        lineCursor = 0;
        currentLine = null;
        endOfLine = false;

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
        return "";
    }

    @Override
    public String getPageSubHeaderText(int depth, int zone) {
        // Zones 0, 1 and 2 map to left, center and right text; a null text or any other zone gives
        // an empty string.
        if (zone == 0 && this.pageSubHeaderTextLeft != null)
            return pageSubHeaderTextLeft;
        else if (zone == 1 && this.getPageSubHeaderTextCenter() != null) {
            return getPageSubHeaderTextCenter();
        } else if (zone == 2 && this.pageSubHeaderTextRight != null) {
            return pageSubHeaderTextRight;
        }
        return "";
    }

    /**
     * Loads reportData[lineCursor] only when nothing is cached and returns null past the end; the
     * cache is cleared only where the cursor moves.
     */
    private GenericReportRowBean getCurrentLine() {
        if (currentLine == null) {
            if (lineCursor >= reportData.length) {
                return null;
            }

            currentLine = reportData[lineCursor];
        }
        return currentLine;
    }

    private String getValueInternal(int column) {

        // Set before any return below, so the next getFormattedCellValue call advances the row.
        if (column == finalColumnIndex) {
            endOfLine = true;
        }
        // Total rows show this label in column 1 in place of bean data.
        if (currentLine.getRowType() == 5 && column == 1) {
            return "Totals";
        }
        try {
            // Group headers and sub-headers carry only a name, shown in column 0, with every other
            // column blank.
            if (currentLine.getRowType() == 1
                    || currentLine.getRowType() == 3) {

                if (column == 0)
                    return currentLine.getHeaderName();
                else
                    return "";
            } else {
                // With 2 groupings, column 3 reads bean cell 1, and columns 0 and 1 are blank.
                if (column - numberOfGroupings < 0)
                    return "";
                return currentLine.getCell(column - numberOfGroupings);
            }
        } finally {
            if (column == finalColumnIndex) {
                endOfLine = true;
            }
        }

    }

    @Override
    public void setEndOfLine(boolean endOfLine) {
        // Moves the cursor on one row and clears the cached bean and flag, so the next cell
        // request reads the following bean.
        lineCursor++;

        this.endOfLine = false;
        currentLine = null;
    }

    @Override
    public void adjustForImplicitGroupings(int numberOfGroupings) {
        this.numberOfGroupings = numberOfGroupings;
    }

    public String getPageSubHeaderTextCenter() {
        return pageSubHeaderTextCenter;
    }

}
