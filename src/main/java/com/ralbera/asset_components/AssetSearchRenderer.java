/*
 * Table cell renderer for the asset search dialog, built on M2DefaultRenderer. A cell whose value
 * equals NO_ASSET_MSG is drawn in red. Every other cell gets a colour from the M2Colors table
 * constants, chosen by whether it is selected.
 */
package com.ralbera.asset_components;

import com.ralbera.gui.M2Colors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Table cell renderer for the asset search dialog
 *
 */
class AssetSearchRenderer
    extends M2DefaultRenderer
{
  /**
   * Compared with equals against the cell value, so only a cell holding exactly this text turns
   * red.
   */
  public final static String NO_ASSET_MSG = "No Assets Found";

  public AssetSearchRenderer()
  {
    super(true);
  }

  public Component getTableCellRendererComponent(JTable oTable, Object oValue,
      boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn)
  {
    Component oResult = super.getTableCellRendererComponent(oTable, oValue,
        bIsSelected, bHasFocus, iRow, iColumn);

    if (oValue != null && oValue.equals(NO_ASSET_MSG))
    {
      oResult.setForeground(Color.red);
    }
    else
    {
      if (bIsSelected)
      {
        oResult.setForeground(M2Colors.SELECTED_TABLE_FOREGROUND);
      }
      else
      {
        oResult.setForeground(M2Colors.SELECTED_TABLE_BACKGROUND);
      }
    }

    return oResult;
  }
}
