package com.ralbera.m2crm.clients.search;

import com.ralbera.asset_components.ExchangeData;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Combo box renderer for SearchExchangeData items: shows the exchange by its name (its code when
 * it has none), as ExchangeRenderer does for plain exchanges; other items, such as the "All
 * Exchanges" entry, show as they are.
 */
public class SearchExchangeRenderer extends DefaultListCellRenderer
{
  public Component getListCellRendererComponent( JList oList, Object oValue, int iIndex,
      boolean bIsSelected, boolean bCellHasFocus )
  {
    Object oShown = oValue;
    if( oValue instanceof SearchExchangeData )
    {
      ExchangeData oExchange = ((SearchExchangeData)oValue).getExchange();
      if( oExchange == null )
      {
        oShown = "";
      }
      else
      {
        String sName = oExchange.getName();
        oShown = ( sName == null || sName.trim().length() == 0 ) ? oExchange.getCode() : sName;
      }
    }
    return super.getListCellRendererComponent( oList, oShown, iIndex, bIsSelected, bCellHasFocus );
  }
}
