package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.LineItem;

/**
 * Interface that provides a check to see if a line or one of its expandible sub items are expanded.
 * 
 */
public interface IExpandingTable {

	/**
	 * See if a line is expanded. Or if it is to include its sub items in the report.
	 * This method is passed a line contained in the PDF pages line set.
	 */
	public boolean isExpanded(final LineItem line);

}
