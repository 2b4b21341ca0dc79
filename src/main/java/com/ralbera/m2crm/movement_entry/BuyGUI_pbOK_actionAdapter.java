/*
 * Forwards the BuyGUI OK button's action event to its pbOK_actionPerformed handler.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuyGUI_pbOK_actionAdapter implements ActionListener
{
	BuyGUI adaptee;

	BuyGUI_pbOK_actionAdapter( BuyGUI adaptee )
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e )
	{
		adaptee.pbOK_actionPerformed( e );
	}

}
