/*
 * Builds the eight column definitions for the client search report table. Visibility comes from a
 * string of flag characters indexed by column, and display order comes from a comma-separated list
 * of numbers. The columns are then sorted before being returned. The currency in the last column's
 * title is whatever the holdings overload last stored, which is "null" if it was never called.
 */
package com.ralbera.m2crm.clients.reports;

import com.ralbera.m2crm.reports.DynamicReportTableBuilder;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.TableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientSearchReportTableBuilder implements DynamicReportTableBuilder {

	/**
	 * Default order: each column keeps its position.
	 */
	public static final String DEFAULT_COLUMN_ORDER="0,1,2,3,4,5,6,7";
	
	private String ccy;
	
	/**
	 * Hiding holdings clears the flags for columns 6 and 7, Quantity and Avg Cost Price.
	 */
	public List buildTableColumns(boolean showHoldingsColumns, String ccy) {
		String columnVisible = "11111111";
		if (!showHoldingsColumns) {
			columnVisible = "11111100";
		}		
		this.ccy = ccy;
		return buildTableColumns(columnVisible,DEFAULT_COLUMN_ORDER);
	}
	
	public List buildTableColumns() {
		String columnDefString = "11111111";
		String columnOrderString=DEFAULT_COLUMN_ORDER;
		return buildTableColumns(columnDefString,columnOrderString);
	}

	public List buildTableColumns(String columnDefString, String columnOrderString) {
		// An order string without a comma, such as a single number, falls back to the default
		// order. The definition string must have at least eight characters or charAt throws.
		if(columnOrderString==null || columnOrderString.indexOf(",")== -1) {
			columnOrderString = DEFAULT_COLUMN_ORDER;
		}
		
		List tableColumns = new ArrayList();
		TableColumn column = new TableColumn("Client ID", "Client ID", 0, 0, isColumnVisible(0,columnDefString), 10, false);
		tableColumns.add(column);
		column = new TableColumn("Search Name", "Search Name", 1, 0, isColumnVisible(1,columnDefString), 1, false);
		tableColumns.add(column);
		column = new TableColumn("Phone 1", "Phone 1", 2, 0, isColumnVisible(2,columnDefString), 1, false);
		tableColumns.add(column);
		column = new TableColumn("Town/City", "Town/City", 3, 0, isColumnVisible(3,columnDefString), 3, false);
		tableColumns.add(column);
		column = new TableColumn("Compliance", "Compliance", 4, 0, isColumnVisible(4,columnDefString), 3, false);
		tableColumns.add(column);
		column = new TableColumn("Address", "Address", 5, 0, isColumnVisible(5,columnDefString), 11, false);
		tableColumns.add(column);
		column = new TableColumn("Quantity", "Quantity", 6, 0, isColumnVisible(6,columnDefString), 6, false);
		tableColumns.add(column);
		column = new TableColumn("Avg Cost Price (" + ccy + ")", "Avg Cost Price (" + ccy + ")", 7, 0, isColumnVisible(7,columnDefString), 6, false);
		tableColumns.add(column);
		
		// Entry i becomes the order of column i. More than eight entries make get throw, and fewer
		// leave the remaining columns with the order they were constructed with.
		int[] order = PreferencesBean.convertNumberStringToIntArray(columnOrderString);
		for (int i = 0; i < order.length; i++) {
			column = (TableColumn)tableColumns.get(i);
			column.setOrder(order[i]);
		}
		
		// Sort Columns
		Collections.sort(tableColumns);
		
		return tableColumns;
	}
	
	/**
	 * Any character other than '1' hides the column.
	 */
	private boolean isColumnVisible(int columnIndex, String columnDefString) {
		return columnDefString.charAt(columnIndex) == '1';
	}

}
