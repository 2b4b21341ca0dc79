package com.ralbera.m2crm.table.expanding_table;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 *Title:        PlusTableCellRenderer
 *Description:  PlusTableCellRenderer for the ExpandingTable.
 * It sets the "+" or "-" appropriately to the LineItems,
 * including the Expand All / Collapse All symbol in the top row.
 */
class PlusTableCellRenderer extends ColourTableCellRenderer {
  private ExpandingTable moTable = null;
  private ImageIcon moPlusIcon = null;
  private ImageIcon moMinusIcon = null;

  public PlusTableCellRenderer(ExpandingTable oTable) {
    moTable = oTable;
    moPlusIcon = GUIManager.getIcon("/com/ralbera/m2crm/table/expanding_table/plus.jpg");
    moMinusIcon = GUIManager.getIcon("/com/ralbera/m2crm/table/expanding_table/minus.jpg");
  }

  /**
   * This constructor leaves moTable null, so getTableCellRendererComponent must not be called on a
   * renderer built this way.
   */
  public PlusTableCellRenderer(RowBeanExpandingTable oTable) {
    moPlusIcon = GUIManager.getIcon("/com/ralbera/m2crm/table/expanding_table/plus.jpg");
    moMinusIcon = GUIManager.getIcon("/com/ralbera/m2crm/table/expanding_table/minus.jpg");
  }

  /**
   * The plus column's width is taken from this value, so the plus and minus images are expected to
   * be the same size.
   */
  public int getPlusWidth()
  {
    return moPlusIcon.getIconWidth();
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component oResult =  super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    
     //No border around the selected leaf
     ((JLabel)oResult).setBorder(null);
        
    // Row 0 can show the Expand All / Collapse All symbol when the table asks for it; otherwise
    // row 0 is treated like any other row.
    if((row == 0) && (moTable.getAllExpandSymbolTopRow(row, column)))
    {
      int rows = moTable.getRowCount();
      //count # parents
      int expandableRows = 0;
      // This scans every row on each paint of the top cell, so its cost grows with the row count.
      for(int i = 0; i < rows; i++)
      {        
        if (moTable.getSubItemCount(i) > 0)
          expandableRows++;
      }
      
      // The all-rows symbol is shown only when at least two rows have sub-items; with zero or one
      // such row, row 0 shows only its own symbol, if it has sub-items.
      if (expandableRows >1 || moTable.getSubItemCount(row) > 0)
      {
        //display expand/collapse all button
        if(moTable.isExpanded(row))
           ((JLabel)oResult).setIcon(moMinusIcon);
        else
           ((JLabel)oResult).setIcon(moPlusIcon);
      }
      else
        ((JLabel)oResult).setIcon(null);
         
    }
    else if (moTable.getSubItemCount(row) == 0)
      ((JLabel)oResult).setIcon(null);
	else if (moTable.isExpanded(row))
      ((JLabel)oResult).setIcon(moMinusIcon);
    else
      ((JLabel)oResult).setIcon(moPlusIcon);
    return oResult;
  }
}
