/*
 * Change listener that passes each event unchanged to tpTabs_stateChanged on the BuySellDialog
 * given at construction.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BuySellDialog_tpTabs_changeAdapter implements ChangeListener
	{
		BuySellDialog adaptee;

		BuySellDialog_tpTabs_changeAdapter(BuySellDialog adaptee)
			{
				this.adaptee = adaptee;
			}

		public void stateChanged(ChangeEvent e)
			{
				adaptee.tpTabs_stateChanged(e);
			}
	}
