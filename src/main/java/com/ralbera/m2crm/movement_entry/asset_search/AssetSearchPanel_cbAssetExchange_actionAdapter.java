/*
 * Forwards action events from the exchange combo box to
 * AssetSearchPanel.cbAssetExchange_actionPerformed, which reacts to a change of exchange.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AssetSearchPanel_cbAssetExchange_actionAdapter implements ActionListener
{
	AssetSearchPanel adaptee;

	AssetSearchPanel_cbAssetExchange_actionAdapter(AssetSearchPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.cbAssetExchange_actionPerformed(e);
	}
}
