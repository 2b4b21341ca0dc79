/*
 * Forwards the BuyGUI Cancel button's action event to its pbCancel_actionPerformed handler.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuyGUI_pbCancel_actionAdapter implements ActionListener
{
	BuyGUI adaptee;

	BuyGUI_pbCancel_actionAdapter( BuyGUI adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e )
	{
		adaptee.pbCancel_actionPerformed( e );
	}

}
