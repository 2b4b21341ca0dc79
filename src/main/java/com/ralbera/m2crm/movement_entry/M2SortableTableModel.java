package com.ralbera.m2crm.movement_entry;

/**
 * Implemented by table models whose data can be sorted.
 */
public interface M2SortableTableModel
{
	
	/**
	 * Called to tell the table model to resequence all data in its internal row arrays based
	 * on the column index <i>iColumn</i> and the sort order <i>bAscending</i>.
	 */
	void sortData( int iColumn, boolean bAscending );
}
