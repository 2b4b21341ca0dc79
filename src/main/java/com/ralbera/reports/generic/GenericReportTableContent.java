/*
 * Adapts GenericDataProvider to the report table. It turns each raw cell string into display text
 * according to its column's type code. It sizes column 0 to span several columns on sub-header,
 * subtotal and group-header rows, and it prepends blank columns for implicit groupings. Cell reads
 * go through the provider, so they also drive the provider's row cursor.
 */
package com.ralbera.reports.generic;

import com.ralbera.reports.iface.M2ReportColumn;
import com.ralbera.reports.iface.M2ReportTableContent;

import java.util.List;

public class GenericReportTableContent extends M2ReportTableContent {

    public GenericReportTableContent(GenericDataProvider dataProvider, boolean isLandscape, List<M2ReportColumn> columns) {
        super(dataProvider, isLandscape, true);
        this.dataProvider = dataProvider;
        setReportColumns(columns);

    }

    private final GenericDataProvider dataProvider;
    private int subHeaderColSpan = 5;
    private int subTotalColSpan = 2;
    private int groupHeaderColSpan = 5;

    @Override
    public String getFormattedCellValue(int column) {

        // Raw text is fetched first, which may advance the provider's row, then formatted by type:
        // 1 through formatValue, 2 quantity, 3 percent with "%" appended, 4 price; any other type
        // passes through unchanged.
        M2ReportColumn col = getReportColumn(column);
        String fmtVal = dataProvider.getFormattedCellValue(column);
        switch (col.getColType()) {
        case 1:
            fmtVal = dataProvider.formatValue(fmtVal);
            break;
        case 2:
            fmtVal = dataProvider.formatQuantity(fmtVal);
            break;
        case 3:
            fmtVal = dataProvider.formatPercent(fmtVal) + "%";
            break;
        case 4:
            fmtVal = dataProvider.formatPrice(fmtVal);
            break;
        default:
            break;
        }
        return fmtVal;

    }

    @Override
    public int getTableHeaderCellColSpan(int row, int column) {
        return 1;
    }

    @Override
    public int getCellColSpan(int column) {
        // Only column 0 may span: a sub-header row spans subHeaderColSpan (default 5), a subtotal
        // row subTotalColSpan (2), a group-header row groupHeaderColSpan (5); after the last row,
        // or on other rows, the span is 1.
        if (column == 0) {
            if (dataProvider.isReportCompleted())
                return 1;
            if (dataProvider.getSubHeaderLineDepth() == 1) {
                return subHeaderColSpan;
            } else if (dataProvider.getSubHeaderLineDepth() == 2) {
                return subHeaderColSpan;
            } else if (dataProvider.getSubTotalLineDepth() > 0) {
                return subTotalColSpan;
            } else if (dataProvider.getGroupHeaderLineDepth() > 0) {
                return groupHeaderColSpan;
            }
        }
        return 1;
    }

    @Override
    public int getTotalReportRows() {
        return dataProvider.getRowCount();
    }

    @Override
    public void adjustForImplicitGroupings(int numberOfGroupings) {

        // Adds zero-width, blank-titled columns to the front of the existing list itself; with 2
        // groupings the old column 0 moves to index 2, matching the provider's column shift.
        List<M2ReportColumn> columns = this.reportColumns;

        for (int i = 0; i < numberOfGroupings; i++) {
            M2ReportColumn col = new M2ReportColumn();
            col.setActualWidth(0f).setColumnNameText(new String[] { "" }).setVisible(true);
            columns.add(0, col);
        }
        this.setReportColumns(columns);

    }

    public int getSubHeaderColSpan() {
        return subHeaderColSpan;
    }

    public void setSubHeaderColSpan(int subHeaderColSpan) {
        this.subHeaderColSpan = subHeaderColSpan;
    }

    public int getSubTotalColSpan() {
        return subTotalColSpan;
    }

    public void setSubTotalColSpan(int subTotalColSpan) {
        this.subTotalColSpan = subTotalColSpan;
    }

    public int getGroupHeaderColSpan() {
        return groupHeaderColSpan;
    }

    public void setGroupHeaderColSpan(int groupHeaderColSpan) {
        this.groupHeaderColSpan = groupHeaderColSpan;
    }

}
