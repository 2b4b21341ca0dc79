/*
 * Builds the ten column definitions of the performance report table. Each column's visibility
 * comes from a string of digit flags, and its display order comes from a comma-separated index
 * list. The no-argument form shows every column in the default order. The two-argument form
 * applies saved preferences and falls back to the default order when the order string is null or
 * has no comma.
 */
package com.ralbera.m2crm.reports.performance;

import com.ralbera.m2crm.reports.DynamicReportTableBuilder;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.TableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PerformanceReportTableBuilder implements DynamicReportTableBuilder {
	
	/**
	 * Identity order: column i takes position i.
	 */
	public static final String DEFAULT_COLUMN_ORDER = "0,1,2,3,4,5,6,7,8,9";

	
	public PerformanceReportTableBuilder(String valuationCcyCode){
		
	}
	
	/**
	 * 
	 * Default column order
	 * 		GROUPING="Grouping";							idx 0
    ASSET="Asset";											idx 1
    ASSETNAME="Asset Name";									idx 2
    OPENINGVALUE="Opening Value";							idx 3
    CONTRIBUTED="Contributed";								idx 4
    WITHDRAWN="Withdrawn";									idx 5
    NETTRADING="Net Trading";								idx 6
    CLOSINGVALUE="Closing Value";							idx 7
    RETURN="Return";										idx 8
    PERCENTTOTAL="% Total"; 								idx 9


	 */
	
	public List buildTableColumns(){
		// Ten '1' flags make all ten columns visible.
		String columnDefString = "1111111111";
		String columnOrderString = DEFAULT_COLUMN_ORDER;
		
		return buildTableColumns(columnDefString, columnOrderString);
	}
	
	/**
	 * 
	 * Default column order
	 * 		GROUPING="Grouping";							idx 0
    ASSET="Asset";											idx 1
    ASSETNAME="Asset Name";									idx 2
    OPENINGVALUE="Opening Value";							idx 3
    CONTRIBUTED="Contributed";								idx 4
    WITHDRAWN="Withdrawn";									idx 5
    NETTRADING="Net Trading";								idx 6
    CLOSINGVALUE="Closing Value";							idx 7
    RETURN="Return";										idx 8
    PERCENTTOTAL="% Total"; 								idx 9


	 */
	
	public List buildTableColumns(String columnDefString, String columnOrderString){
		TableColumn column;
		 
		// A null or comma-free order string, such as "" or "5", is replaced by the default so
		// every column still gets an order.
		if(columnOrderString==null || columnOrderString.indexOf(",")==-1){
				columnOrderString = DEFAULT_COLUMN_ORDER;
		}
		
		List tableColumns = new ArrayList();
		// columnDefString must be non-null and at least ten characters long, because
		// isColumnVisible reads indexes 0 to 9.
		column = new TableColumn("Grouping", "Grouping",0, 0, isColumnVisible(0,columnDefString), 14,false);
		tableColumns.add(column);
		
		column = new TableColumn("Asset", "Asset",1, 0, isColumnVisible(1,columnDefString), 4,false);
		tableColumns.add(column);
		
		column = new TableColumn("Asset Name", "Asset Name",2, 0, isColumnVisible(2,columnDefString), 14,false);
		tableColumns.add(column);
		
		column = new TableColumn("Opening Value", "Opening Value",3, 1, isColumnVisible(3,columnDefString), 9,true);
		tableColumns.add(column);
		
		column = new TableColumn("Contributed", "Contributed",4, 1, isColumnVisible(4,columnDefString), 6,false);
		tableColumns.add(column);
		
		column = new TableColumn("Withdrawn", "Withdrawn",5, 1, isColumnVisible(5,columnDefString), 6,true);
		tableColumns.add(column);
		
		column = new TableColumn("Net Trading", "Net Trading",6, 1, isColumnVisible(6,columnDefString), 6,true);
		tableColumns.add(column);
		
		column = new TableColumn("Closing Value", "Closing Value",7, 1, isColumnVisible(7,columnDefString), 6,true);
		tableColumns.add(column);
		
		column = new TableColumn("Return", "Return",8, 1, isColumnVisible(8,columnDefString), 6,true);
		tableColumns.add(column);
		
		column = new TableColumn("% Total", "% Total",9, 1, isColumnVisible(9,columnDefString), 7,true);
		tableColumns.add(column);
		
		
		// Sort columns based on saved user preferences order
        int[] order = PreferencesBean.convertNumberStringToIntArray(columnOrderString);
        // Assigns order[i] to the i-th column in creation order, so at most ten entries are
        // allowed. For example, "0,2,1,3,4,5,6,7,8,9" gives Asset order 2 and Asset Name order 1;
        // with fewer entries, the later columns are left untouched.
        for (int i = 0; i < order.length; i++) {
         	column = (TableColumn)tableColumns.get(i);
         	column.setOrder(order[i]);	
 		}
        
		// The sort uses TableColumn's natural ordering on the list built above.
		Collections.sort(tableColumns);
		
		return tableColumns;
	}
	
	private boolean isColumnVisible(int columnIndex, String columnDefString){
		// Only the character '1' means visible; any other character hides the column. For example,
		// "1101111111" hides Asset Name (index 2).
		return columnDefString.charAt(columnIndex)=='1' ? true:false;
	}
 
}
