/*
 * Extends CurrencyData with a per-currency cash-asset UID and a static default-currency UID, and
 * fills Swing combo boxes with every known currency. The default currency is resolved from its UID
 * through CurrencyData.getByUID each time it is asked for. toString returns the code, so combo
 * entries show codes. The combo width is measured once on a scratch box and kept in a static, so
 * every combo set up here gets the same preferred width.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.gui.GUIManager;

import java.util.List;

import javax.swing.JComboBox;

public class QuikCurrencyData extends CurrencyData
{
	private String msCashAssetUID = "";
	
	public static void clearCache()
	{
		CurrencyData.clearCache();
	}

	private static String msDefaultCurrencyUID = "";

	public static void setDefaultCurrencyUID (String sUID)
	{
		msDefaultCurrencyUID = sUID;
    }
	
	public static CurrencyData getDefaultCurrency()
	{
		CurrencyData oResult = null;

		// A null or empty UID returns null without a lookup.
		if ( msDefaultCurrencyUID != null && msDefaultCurrencyUID.length() > 0)
		{
			oResult = CurrencyData.getByUID (msDefaultCurrencyUID);
        }
		return oResult;
	}
	
	public QuikCurrencyData (String sUID, String sCode, String sName, String sCashAssetUID)
	{
		// The superclass takes name before code, so the argument order swaps here.
		super (sUID, sName, sCode);
		
		msCashAssetUID = sCashAssetUID;
	}
	
	public String getCashAssetUID()
	{
		return msCashAssetUID;
	}

	public void setCashAssetUID (String sCashAssetUID)
	{
		msCashAssetUID = sCashAssetUID;
	}
	
	public String toString()
	{
		return getCode();
	}

	// combo handlers
	public static void setupComboBox (JComboBox cbCurrency)
	{
		setupItems (cbCurrency);  // add the items
		GUIManager.setPreferredWidth (cbCurrency, getDefaultComboWidth());  // and set the width so they all stay the same
	}
	
	private static void setupItems (JComboBox cbCurrency)
	{
		List oCurrencies = CurrencyData.getAll();

		// Clearing first means repeated setup replaces the items rather than adding duplicates.
		cbCurrency.removeAllItems();
		for (int i = 0; i < oCurrencies.size(); i ++)
		{
			cbCurrency.addItem (oCurrencies.get (i));
		}
	}

	private static int miDefaultComboWidth = 0;

	private static int getDefaultComboWidth()
	{
		// Zero means the width has not been measured yet; clearCache does not reset it, so the
		// width stays fixed for the whole run.
		if (miDefaultComboWidth == 0)
		{
			JComboBox oBox = new JComboBox();

			setupItems (oBox);
			miDefaultComboWidth = oBox.getPreferredSize().width;
		}

		return miDefaultComboWidth;
	}
}
