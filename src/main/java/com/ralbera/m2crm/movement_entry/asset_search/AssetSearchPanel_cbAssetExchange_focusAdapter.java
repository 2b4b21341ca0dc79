/*
 * Forwards focus-lost events from the exchange combo box to
 * AssetSearchPanel.cbAssetExchange_focusLost; focus gains are ignored.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class AssetSearchPanel_cbAssetExchange_focusAdapter extends FocusAdapter
{
	AssetSearchPanel adaptee;

	AssetSearchPanel_cbAssetExchange_focusAdapter(AssetSearchPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void focusLost(FocusEvent e)
	{
		adaptee.cbAssetExchange_focusLost(e);
	}
}
