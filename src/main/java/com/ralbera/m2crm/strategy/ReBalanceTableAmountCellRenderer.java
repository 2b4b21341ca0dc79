/*
 * Renders amount cells in bold for total and heading lines. After setDisplayNegativeColour(true),
 * any value that parses as a positive double is shown negated and in red; other values keep the
 * superclass rendering.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class ReBalanceTableAmountCellRenderer extends AmountTableCellRenderer
{
	// when set, positive amounts are shown negated in red
	private boolean mbNegativeColour = false;

	public Component getTableCellRendererComponent( JTable table,
		Object oValue,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column )
	{
		ExpandingTable oTable = (ExpandingTable) table;
		ReBalanceLineImpl oItem = (ReBalanceLineImpl) oTable.getItem( row );
		// Bold is set on every call, before super renders, so a reused renderer never carries the
		// previous row's bold over.
		if ( oItem.isTotal() || oItem.isHeading() )
		{
			setBold( true );
		}
		else
		{
			setBold( false );
		}
		Component oResult = super.getTableCellRendererComponent( table, oValue, isSelected, hasFocus, row, column );

		String sValue = oValue + "";
		boolean bIsAmount = true;
		double dValue = 0;
		// The text comes from the raw cell object, so null becomes "null" and fails to parse,
		// which skips the negation.
		try
		{
			dValue = Double.parseDouble( sValue );
		}
		catch ( NumberFormatException e )
		{
			bIsAmount = false;
		}

		if ( bIsAmount && mbNegativeColour && ( dValue > 0 ) )
		{
			// The superclass must return a JLabel for this cast; its text is replaced by the
			// unformatted negation, e.g. 12.5 becomes "-12.5".
			setForeground( Color.RED );
			( (JLabel) oResult ).setText( Double.toString( ( dValue * -1 ) ) );
		}

		return oResult;
	}

	public void setDisplayNegativeColour( boolean bNegColour )
	{
		mbNegativeColour = bNegColour;
	}

}
