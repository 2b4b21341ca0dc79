package com.ralbera.m2crm.reports;

import com.ralbera.m2web.client.TableColumn;

import java.util.List;

/**
 * TableColumn builder for ReportTableModel.
 */
public interface DynamicReportTableBuilder {

    /**
     * Alignment codes for the report columns.
     */
    public final static int ALIGN_LEFT = 0;
    public final static int ALIGN_RIGHT = 1;

    /**
     * List of the default columns to display in the table.
     *
     * @return the list, never null.
     */
    public List<TableColumn> buildTableColumns();

    /**
     * List of the default columns to display in the table.
     *
     * @param advisorPackageSection primary client section
     * @param clientPackageSection  secondary client section
     * @return the list, never null.
     */
    public List<TableColumn> buildTableColumns(String advisorPackageSection, String clientPackageSection);

}
