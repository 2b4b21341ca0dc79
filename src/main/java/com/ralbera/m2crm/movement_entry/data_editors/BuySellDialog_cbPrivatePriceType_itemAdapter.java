/*
 * Item listener that passes each event unchanged to cbPrivatePriceType_itemStateChanged on the
 * BuySellDialog given at construction.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BuySellDialog_cbPrivatePriceType_itemAdapter implements ItemListener
	{
		BuySellDialog adaptee;

		BuySellDialog_cbPrivatePriceType_itemAdapter(BuySellDialog adaptee)
			{
				this.adaptee = adaptee;
			}

		public void itemStateChanged(ItemEvent e)
			{
				adaptee.cbPrivatePriceType_itemStateChanged(e);
			}
	}
