package com.ralbera.m2crm.reports;

import com.ralbera.m2web.client.RowBean;

/**
 * Same expansion check as IExpandingTable, but for tables built from RowBean rows.
 */
public interface IRowBeanExpandingTable {

	/**
	 * See if a row is expanded. Or if it is to include its sub items in the report.
	 * This method is passed a row contained in the PDF pages line set.
	 */
	public boolean isExpanded(RowBean row);

}
