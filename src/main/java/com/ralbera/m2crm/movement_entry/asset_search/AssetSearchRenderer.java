/*
 * Colours asset search result cells on top of whatever M2DefaultRenderer produces: the
 * NO_ASSET_MSG placeholder text is red, selected cells are white and all others are black.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import com.ralbera.asset_components.M2DefaultRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class AssetSearchRenderer extends M2DefaultRenderer {

  public final static String NO_ASSET_MSG = "No Assets Found";

  public AssetSearchRenderer() {
    super(true);
  }

  public Component
  getTableCellRendererComponent(
    JTable oTable,
    Object oValue,
    boolean bIsSelected,
    boolean bHasFocus,
    int iRow,
    int iColumn) {    

    Component oResult = 
      super
        .getTableCellRendererComponent(
          oTable,
          oValue,
          bIsSelected,
          bHasFocus,
          iRow,
          iColumn);
    // Each branch sets a foreground, so a colour from an earlier cell never carries over if the
    // same component is returned again; a null value falls through to the selection check.
    if (oValue != null && 
        oValue.equals(NO_ASSET_MSG)) {
      oResult.setForeground(Color.red);
    } else if (bIsSelected) {
      oResult.setForeground(Color.white);
    } else {
      oResult.setForeground(Color.black);
    }      
    return oResult;    
  }
}
