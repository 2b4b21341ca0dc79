package com.ralbera.m2crm.movement_entry;

import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.util.compare.GenericComparator;

import java.awt.Component;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;

public class AccountTableCellEditor extends ComboTableCellEditor
{
	public AccountTableCellEditor( ValidationMessageHandler oHandler )
	{
		super( oHandler, "Account", true );
	}

	// override to set the combo with the correct set of accounts for the 
	// selected quik owner
	public Component getTableCellEditorComponent( JTable oTable, Object oValue, boolean bIsSelected, int iRow, int iColumn )
	{
		// This editor must only be installed on a MovementEntryTable, or this cast throws
		// ClassCastException.
		MovementEntryTable oMovementEntryTable = ( MovementEntryTable )oTable;
		
		MovementData oMovementData = oMovementEntryTable.getMovementData( iRow );
		MovementDetailData oDetailData = oMovementData.getDetailData();
		
		M2ComboBox oBox = getComboBox();
		
		// One combo is shared by all rows, so it is emptied and refilled for this row. With no
		// detail data or owner it stays empty.
		oBox.clear();

		if( oDetailData != null )
		{
			QuikOwnerData oOwner = oDetailData.getOwner();
			if ( oOwner != null )
			{
				List oAccounts = oOwner.getAccounts( oMovementData.getType() );
				
				// sort them by their display text
				Comparator oComparator = new GenericComparator( "toString", true, GenericComparator.ObjectType.String );				 							
				// Sorts the list returned by getAccounts in place, by each account's toString
				// text.
				Collections.sort( oAccounts, oComparator );
				
				// Only the first row gets the "Select Account" prompt, at index 0.
				if( iRow == 0 )
				{ 	
					oBox.addItem( "Select Account" );
				}
				
				// iterate through the attached accounts and add each one to the
				// combo box.
		
				for ( int i = 0; i < oAccounts.size(); i++ )
				{
					AccountData oAccount = ( AccountData )oAccounts.get( i );
					oBox.addItem( oAccount );
				}
				
				// Does the value currently have a setting?
		
				if ( oValue instanceof AccountData )
				{
					oBox.setSelectedItem( ( AccountData )oValue );
				}
			}
		
		}
		
		Component oResult = super.getTableCellEditorComponent( oTable, oValue, bIsSelected, iRow, iColumn );
		// In row 0, if the value matched no account, select the prompt at index 0.
		if( oBox.getSelectedItem() == null && iRow == 0)
		{
			oBox.setSelectedIndex( 0 );
		}
		return oResult;
	}

}
