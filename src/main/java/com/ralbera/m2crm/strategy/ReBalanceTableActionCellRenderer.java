/*
 * Renders action cells on top of the valuation renderer, centred and bottom-aligned. It colours
 * "-" or "Sell" red, uses white for selected rows when mbColorSelectedRow is set, and makes
 * heading lines bold.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.table.expanding_table.ValuationTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ReBalanceTableActionCellRenderer extends ValuationTableCellRenderer
{

	public ReBalanceTableActionCellRenderer( ExpandingTable oTable )
	{
		super( oTable );
	}

	public Component getTableCellRendererComponent( JTable table,
		Object oValue,
		boolean isSelected,
		boolean hasFocus,
		int iRow,
		int iColumn )
	{

		ExpandingTable oTable = (ExpandingTable) table;
		ReBalanceLineImpl oItem = (ReBalanceLineImpl) oTable.getItem( iRow );
		Component oResult = super.getTableCellRendererComponent( table, oValue, isSelected, hasFocus, iRow, iColumn );

		String sValue = oValue + "";

		Color oForeground = null;
		// White text for a selected row takes priority over the red used for "-" or "Sell".
		if ( mbColorSelectedRow && isSelected )
			oForeground = Color.white;
		else if ( sValue.equals( "-" ) || sValue.equals( "Sell" ) )
			oForeground = Color.red;

		if ( oItem.isHeading() )
			setBold( true );

		// A null foreground leaves whatever colour the superclass set.
		if ( null != oForeground )
			setForeground( oForeground );

		setHorizontalAlignment( SwingConstants.CENTER );
		setVerticalAlignment( SwingConstants.BOTTOM );

		return oResult;
	}
}
