package com.ralbera.reports.impl;

import com.ralbera.reports.iface.M2ReportTableContent;
import com.ralbera.reports.iface.ReportDataProvider;

/**
 * Generic portfolio table with no column list of its own; columns must be set on it elsewhere
 * before rendering.
 */
public class PortfolioReportContent extends M2ReportTableContent {

    /**
     * Unlike the other contents, page orientation and the following page break come from the
     * caller.
     */
    public PortfolioReportContent(ReportDataProvider dataProvider, boolean isLandscape, boolean requiresFollowingNewPage) {

        super(dataProvider, isLandscape, requiresFollowingNewPage);

    }

    /**
     * Override method if you want to change formatting based on content
     */
    @Override
    public String getFormattedCellValue(int column) {

        return dataProvider.getFormattedCellValue(column);

    }

    @Override
    public int getTableHeaderCellColSpan(int row, int column) {

        return 1;

    }

    @Override
    public int getCellColSpan(int column) {

        return 1;

    }

    @Override
    public int getTotalReportRows() {

        // Returns calculated total report rows in report
        return dataProvider.getRowCount();

    }
}
