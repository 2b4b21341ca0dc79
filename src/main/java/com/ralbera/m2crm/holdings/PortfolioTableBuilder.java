/*
 * Builds the eighteen TableColumn descriptors for the holdings portfolio table and sorts them by
 * an order the caller supplies. Each column is created at a fixed index from 0 to 17 with its
 * heading, description and numeric arguments. It takes a boolean from the matching character of
 * columnDefString, except columns 4 and 17. It then receives its order value from the
 * comma-separated order string before the list is sorted. The Client column's boolean comes from
 * the aggregation setting, and its type and width come from the data source's client display
 * field, while the no-argument overload supplies built-in definition and order strings.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.reports.DynamicReportTableBuilder;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.TableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PortfolioTableBuilder implements DynamicReportTableBuilder {

    /**
     * Has eighteen entries, one per column index; entry i becomes the order of the column built at
     * index i, so the blank column 4 gets 17 and the Client column 17 gets 4.
     */
    public static final String DEFAULT_COLUMN_ORDER = "0,1,2,3,17,5,6,7,8,9,10,12,11,13,14,15,16,4";
    /**
     * Compared against 1 to choose the first column's heading.
     */
    private final int assetCodeScheme;
    private final boolean isAggregated;

    public PortfolioTableBuilder(String valCcy, boolean isAggregated, int assetCodeScheme) {
        this.isAggregated = isAggregated;
        this.assetCodeScheme = assetCodeScheme;
    }

    public List buildTableColumns() {
        // Characters 14 to 16 are 0, so the three income columns get false; character 17 is never
        // read, since the Client column uses isAggregated.
        String columnDefString = "111111111111110001";
        String columnOrderString = "0,1,2,3,17,5,6,7,8,9,10,12,11,13,14,15,16,4";

        List list = buildTableColumns(columnDefString, columnOrderString);

        return list;
    }

    public List buildTableColumns(String columnDefString, String columnOrderString) {
        // An order string with no comma, such as "5" or an empty string, falls back to the
        // default; any string with a comma is used as given.
        if (columnOrderString == null || columnOrderString.indexOf(",") == -1) {
            columnOrderString = DEFAULT_COLUMN_ORDER;
        }
        List tableColumns = new ArrayList();

        String name = "Asset Code";
        // 1 -> ISIN 
        if (assetCodeScheme == 1) {
            name = "ISIN";
        }
        // columnDefString must hold at least 17 characters, because indexes 0 to 16 other than 4
        // are read; a shorter string throws StringIndexOutOfBoundsException.
        TableColumn column = new TableColumn(name, "Asset Symbol Code", 0,
                0, columnDefString.charAt(0) == '1',
                18, false);

        column.setColumnResizeWidth(40);

        tableColumns.add(column);

        column = new TableColumn("Asset Name", "Asset Name", 1, 0,
                columnDefString.charAt(1) == '1', 15, false);

        column.setColumnResizeWidth(108);

        tableColumns.add(column);

        column = new TableColumn("Quantity", "Quantity", 2,
                1, columnDefString.charAt(2) == '1', 22, false);

        tableColumns.add(column);

        column = new TableColumn("Cost", "Cost Amount (Holding Currency)", 3,
                1, columnDefString.charAt(3) == '1', 6, false);

        tableColumns.add(column);

        // This blank-headed column ignores columnDefString and always gets false.
        column = new TableColumn("&nbsp;", "", 4,
                0, false, 5, false);

        tableColumns.add(column);

        column = new TableColumn("&nbsp;Account", "Holding Account", 5,
                0, columnDefString.charAt(5) == '1', 20, false);

        column.setColumnResizeWidth(50);

        tableColumns.add(column);

        column = new TableColumn("Avg Price", "Average Cost Price (Holding Currency)", 6,
                1, columnDefString.charAt(6) == '1', 8, false);

        tableColumns.add(column);

        column = new TableColumn("Mkt Price", "Market Price (Holding Currency)", 7,
                1, columnDefString.charAt(7) == '1', 8, false);

        tableColumns.add(column);

        column = new TableColumn("Accrued Int", "Accrued Income (Valuation Currency)", 8,
                1, columnDefString.charAt(8) == '1', 6, true);

        column.setAlternateColorScheme(true);

        tableColumns.add(column);

        column = new TableColumn("Cost", "Cost Amount (Valuation Currency)", 9,
                1, columnDefString.charAt(9) == '1', 6, true);

        column.setAlternateColorScheme(true);

        tableColumns.add(column);

        column = new TableColumn("Market Value", "Market Value (Valuation Currency)", 10,
                1, columnDefString.charAt(10) == '1', 6, true);

        column.setAlternateColorScheme(true);

        tableColumns.add(column);

        column = new TableColumn("Gain/Loss", "Gain/Loss (Valuation Currency)", 11,
                1, columnDefString.charAt(11) == '1', 6, true);

        column.setAlternateColorScheme(true);

        tableColumns.add(column);

        column = new TableColumn("Portfolio %", "Portfolio %", 12,
                1, columnDefString.charAt(12) == '1', 7, true);

        column.setAlternateColorScheme(true);

        tableColumns.add(column);

        column = new TableColumn("-------%", "Gain/Loss %", 13,
                1, columnDefString.charAt(13) == '1', 7, true);

        column.setAlternateColorScheme(true);

        tableColumns.add(column);

        column = new TableColumn("Income<br>Rate p.a.<br>", "Income Rate p.a. (Valuation Currency)", 14,
                1, columnDefString.charAt(14) == '1', 8, false);

        column.setAlternateColorScheme(true);

        tableColumns.add(column);

        column = new TableColumn("Income<br> Last 12 mths<br>", "Annual Income (Valuation Currency)", 15,
                1, columnDefString.charAt(15) == '1', 6, true);

        column.setAlternateColorScheme(true);

        tableColumns.add(column);

        column = new TableColumn("Income<br>&nbsp;Yield%<br>", "Income Yield %", 16,
                1, columnDefString.charAt(16) == '1', 7, true);

        column.setAlternateColorScheme(true);

        tableColumns.add(column);

        int width = 44;
        int clientColumnType = 19;

        // When clients are shown by ID, the Client column switches from type 19 to type 21 and its
        // resize width narrows from 44 to 34.
        if (CRMControl.getDataSource().getHoldingsClientDisplayField() == AdvisorLiterals.HoldingsClientDisplayField.ClientID) {
            clientColumnType = 21;
            width = 34;

        }

        // Its boolean comes from isAggregated, not from character 17 of columnDefString.
        column = new TableColumn("Client", "Client", 17,
                0, isAggregated, clientColumnType, false);

        column.setColumnResizeWidth(width);

        tableColumns.add(column);

        int order[] = PreferencesBean.convertNumberStringToIntArray(columnOrderString);

        // Order values are matched to columns by construction position, before sorting; more than
        // 18 entries throws IndexOutOfBoundsException, and with fewer entries the trailing columns
        // get no order here.
        for (int i = 0; i < order.length; i++) {
            column = (TableColumn) tableColumns.get(i);
            column.setOrder(order[i]);
            System.out.println(column + " " + order[i]);
        }

        // The returned list is in TableColumn's natural ordering rather than in construction
        // order.
        Collections.sort(tableColumns);

        return tableColumns;
    }

    /**
     * Reads one character with no bounds check, so an index at or past the string length throws.
     */
    private boolean isColumnVisible(int columnIndex, String columnDefString) {
        return (columnDefString.charAt(columnIndex) == '1');
    }

    /**
     * Returns seventeen 1s when prefs is null, when the p.tc preference is absent, or when its
     * trimmed length is under 17; otherwise it returns the untrimmed preference value.
     */
    private String getColumnString(PreferencesBean prefs) {
        String columns = "11111111111111111";

        if (prefs != null) {
            columns = prefs.getPreferenceValue("p.tc");

            if (columns == null || columns.trim().length() < 17) {
                columns = "11111111111111111";

            }
        }
        return columns;
    }
}
