package com.ralbera.asset_components;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Combo box renderer that shows an exchange by its name (its code when it has none) instead of
 * the code ExchangeData.toString gives; other items, such as the "All Exchanges" entry, show as
 * they are.
 */
public class ExchangeRenderer extends DefaultListCellRenderer
{
  public Component getListCellRendererComponent( JList oList, Object oValue, int iIndex,
      boolean bIsSelected, boolean bCellHasFocus )
  {
    Object oShown = oValue;
    if( oValue instanceof ExchangeData )
    {
      ExchangeData oExchange = (ExchangeData)oValue;
      String sName = oExchange.getName();
      // A null, empty or blank name falls back to the code, so such an exchange does not show as
      // an empty row.
      oShown = ( sName == null || sName.trim().length() == 0 ) ? oExchange.getCode() : sName;
    }
    // The base renderer draws the chosen text with the usual selection and focus colours.
    return super.getListCellRendererComponent( oList, oShown, iIndex, bIsSelected, bCellHasFocus );
  }
}
