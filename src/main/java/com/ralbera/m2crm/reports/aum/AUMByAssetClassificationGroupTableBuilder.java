/*
 * Builds the eleven column definitions for an assets-under-management table grouped by asset
 * classification. Each column's visibility comes from one character of a flag string. Its display
 * position comes from a comma-separated order string, applied by position before the list is
 * sorted. The no-argument overload supplies all-visible flags and the default order.
 */
package com.ralbera.m2crm.reports.aum;

import com.ralbera.m2crm.reports.DynamicReportTableBuilder;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.TableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AUMByAssetClassificationGroupTableBuilder implements DynamicReportTableBuilder{

	/**
	 * Shown in parentheses as the header of column 9, so "USD" gives "(USD)".
	 */
	private final String valuationCcyCode;

	/**
	 * Has one entry per column index from 0 to 10, so each column keeps its creation position.
	 */
	public static final String DEFAULT_COLUMN_ORDER = "0,1,2,3,4,5,6,7,8,9,10";


	public AUMByAssetClassificationGroupTableBuilder(String valuationCcyCode) {
		this.valuationCcyCode = valuationCcyCode;
	}


	/**
	 * Every one of the eleven flag characters is '1', so all columns are shown in the default
	 * order.
	 */
	public List buildTableColumns() {

		// current set of defaults for AUM
		String columnDefString = "11111111111";
		String columnOrderString = DEFAULT_COLUMN_ORDER;

		return buildTableColumns(columnDefString,columnOrderString);
	}



	public List buildTableColumns(String columnDefString, String columnOrderString) {

		// An order string with no comma, such as a single index or an empty string, is treated
		// like null and replaced by the default order.
		if(columnOrderString == null || columnOrderString.indexOf(",") == -1)
			columnOrderString = new String(DEFAULT_COLUMN_ORDER);


		List tableColumns = new ArrayList();

		// identifier
	    TableColumn column = new TableColumn("Home Exchange", "Home Exchange", 0, 0, isColumnVisible(0, columnDefString), 4, false);
	    tableColumns.add(column);

	    // identifier
	    column = new TableColumn("Symbol", "Symbol", 1, 0, isColumnVisible(1, columnDefString), 4, false);
	    tableColumns.add(column);

	    // identifier
	    column = new TableColumn("ISIN", "ISIN", 2, 0, isColumnVisible(2, columnDefString), 3, false);
	    tableColumns.add(column);

		// security name
		column = new TableColumn("Asset Name", "Asset Name", 3, 0, isColumnVisible(3, columnDefString), 14, false);
		tableColumns.add(column);

		// number of owners invested
		column = new TableColumn("Holders", "Holders", 4, 1, isColumnVisible(4, columnDefString), 9, false);
		tableColumns.add(column);

		// client holding
		column = new TableColumn("Total Quantity", "Total Quantity", 5, 1, isColumnVisible(5, columnDefString), 6, false);
		tableColumns.add(column);

		// exchange security price
		column = new TableColumn("Market Price", "Market Price", 6, 1, isColumnVisible(6, columnDefString), 6, false);
		tableColumns.add(column);

		// exchange currency
		column = new TableColumn("", "", 7, 1, isColumnVisible(7, columnDefString), 7, false);
		tableColumns.add(column);

		// client $ value of position
		column = new TableColumn("Market Value", "Market Value", 8, 1, isColumnVisible(8, columnDefString), 6, false);
		tableColumns.add(column);

		// client's report currency
		column = new TableColumn("(" + valuationCcyCode + ")", "(" + valuationCcyCode + ")", 9, 1, isColumnVisible(9, columnDefString), 6, true);
		tableColumns.add(column);

		// percentage of assets under management
		column = new TableColumn("%AUM", "%AUM", 10, 1, isColumnVisible(10, columnDefString), 7, true);
		tableColumns.add(column);

		// print it out in proper column order
		int[] order = PreferencesBean.convertNumberStringToIntArray(columnOrderString);
		for (int i=0; i<order.length; i++){
			column = (TableColumn)tableColumns.get(i);
			column.setOrder(order[i]);
		}
		Collections.sort(tableColumns);

		return tableColumns;
	}



	/**
	 * Any character other than '1' hides the column. A flag string shorter than eleven characters
	 * throws StringIndexOutOfBoundsException, and a null one throws NullPointerException.
	 */
	private boolean isColumnVisible(int columnIndex, String columnDefString) {
		return (columnDefString.charAt(columnIndex) == '1');
	}
}
