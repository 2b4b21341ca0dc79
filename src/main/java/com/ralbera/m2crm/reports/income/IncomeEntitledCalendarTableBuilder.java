/*
 * Builds the fifteen report columns: symbol code, asset name, one column for each of twelve month
 * labels, and a totals column, each shown or hidden by one character of a visibility string. A
 * comma-separated order string then gives each column its order value, and the list is sorted by
 * TableColumn's own ordering.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.reports.DynamicReportTableBuilder;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.TableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * supplies the table columns to the dynamic report
 */
public class IncomeEntitledCalendarTableBuilder implements DynamicReportTableBuilder
{
	
	/**
	 * One position per column, in build order.
	 */
	public static final String DEFAULT_COLUMN_ORDER = "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14";
	private String months[];

	/**
	 * months must hold at least twelve labels, since buildTableColumns reads indexes 0 to 11.
	 */
	public IncomeEntitledCalendarTableBuilder(String months[], int year)
	{
	
		this.months = months;
	}


	
	public List<TableColumn> buildTableColumns()
	{
		// Fifteen 1s, so every column is visible.
		String columnDefString = "111111111111111";
		String columnOrderString = DEFAULT_COLUMN_ORDER;
		return this.buildTableColumns(columnDefString, columnOrderString);
	}
	
	
	
	
	/**
	 * A column is shown when its character is 1; the string must be at least fifteen characters
	 * long, or charAt throws.
	 */
	private boolean isColumnVisible(int columnIndex, String columnDefString)
	{
		return columnDefString.charAt(columnIndex) == '1';
	}
	
	public List<TableColumn> buildTableColumns(String columnDefString, String columnOrderString)
	{
		
		// An order string with no comma, including a single number, falls back to the default
		// order.
		if (columnOrderString == null || columnOrderString.indexOf(",") == -1){
			columnOrderString = DEFAULT_COLUMN_ORDER;
     }
		List<TableColumn> list = new ArrayList<TableColumn>();
		
		TableColumn column = new TableColumn("Symbol <br>Code", "Symbol <br>Code", 0, 0, this.isColumnVisible(0, columnDefString), 4, false);  // max size=4
		list.add(column);
		column = new TableColumn("Asset Name", "Asset Name", 1, 0, this.isColumnVisible(1, columnDefString), 14, false);  // max size=14
		list.add(column);
		
		
		for(int i=0; i<12; i++)
		{
			String reportMonth = this.getMonths()[i];
			// A label such as A-B becomes A <br>B, splitting the header over two lines; setRawData
			// keeps the unsplit label.
			reportMonth = reportMonth.replaceAll("-", " <br>");
			column = new TableColumn(reportMonth, reportMonth, 2 + i, 1, this.isColumnVisible(2 + i, columnDefString), 6, false);  // max size=6
			column.setRawData(this.getMonths()[i]);
			list.add(column);			
		}
		column = new TableColumn("Totals", "Totals", 14, 1, this.isColumnVisible(14, columnDefString), 6, false);  // max size=6
		list.add(column);
		
		// order[i] goes to the i-th built column, so the order string may hold at most fifteen
		// numbers, because list.get is called for each.
		int order[] = PreferencesBean.convertNumberStringToIntArray(columnOrderString);
		for (int i=0; i<order.length; i++)
		{
			column = list.get(i);
			column.setOrder(order[i]);
		}

		Collections.sort(list);
		
		return list;
	}



	public String[] getMonths(){
		return months;
	}
	
	

	
}
