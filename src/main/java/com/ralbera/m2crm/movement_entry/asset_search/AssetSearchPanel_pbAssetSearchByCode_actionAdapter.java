/*
 * Forwards clicks on the search-by-code button to AssetSearchPanel, which opens the asset search
 * dialog with name search turned off.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AssetSearchPanel_pbAssetSearchByCode_actionAdapter implements ActionListener
{
	AssetSearchPanel adaptee;

	AssetSearchPanel_pbAssetSearchByCode_actionAdapter(AssetSearchPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbAssetSearchByCode_actionPerformed(e);
	}
}
