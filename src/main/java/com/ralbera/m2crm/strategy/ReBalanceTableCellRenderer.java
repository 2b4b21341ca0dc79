/*
 * Makes cells of total lines bold and clears bold for all other lines before
 * ColourTableCellRenderer renders them. The table must be a ReBalanceTable, or the cast fails.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class ReBalanceTableCellRenderer extends ColourTableCellRenderer
{
	public Component getTableCellRendererComponent( JTable table,
		Object oValue,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column )
	{
		ReBalanceTable oTable = (ReBalanceTable) table;
		ReBalanceLineImpl oItem = (ReBalanceLineImpl) oTable.getItem( row );
		if ( oItem.isTotal() )
		{
			setBold( true );
		}
		else
		{
			setBold( false );
		}
		return super.getTableCellRendererComponent( table, oValue, isSelected, hasFocus, row, column );
	}
}
