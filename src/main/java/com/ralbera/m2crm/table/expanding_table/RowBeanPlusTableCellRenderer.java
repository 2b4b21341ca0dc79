package com.ralbera.m2crm.table.expanding_table;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 *Title:        RowBeanPlusTableCellRenderer
 *Description:  Plus column renderer for the RowBeanExpandingTable.
 * It sets the "+" or "-" appropriately to the RowBeans.
 */
class RowBeanPlusTableCellRenderer
   extends ColourTableCellRenderer {
   private Border moDefaultBorder = null;
   private final Border moBlackBorder = new LineBorder(Color.black);
   protected boolean mbColorSelectedRow = false;
   private ExpandingTable moTable = null;
   private RowBeanExpandingTable moRowBeanTable = null;

   private ImageIcon moPlusIcon = null;
   private ImageIcon moMinusIcon = null;

   public RowBeanPlusTableCellRenderer(RowBeanExpandingTable oTable) {
      moRowBeanTable = oTable;
      moPlusIcon = GUIManager.getIcon(
         "/com/ralbera/m2crm/table/expanding_table/plus.jpg");
      moMinusIcon = GUIManager.getIcon(
         "/com/ralbera/m2crm/table/expanding_table/minus.jpg");
   }

   //Returns the width, in pixels of the icons
   public int getPlusWidth() {
      // The plus column's preferred and maximum widths are set to this value, so the minus image
      // should not be wider.
      return moPlusIcon.getIconWidth();
   }



   /**
    * Gets the TableCellRendererComponent with the +/- icon of the row.
    *@param table JTable.
    *@param value Object.
    *@param isSelected boolean.
    *@param hasFocus boolean.
    *@param row int.
    *@param column int.
    *@return Component.
    */
   public Component getTableCellRendererComponent
      (JTable table, Object value, boolean isSelected,
       boolean hasFocus, int row, int column) {
      Component oResult = super.getTableCellRendererComponent
         (table, value, isSelected, hasFocus, row, column);

      //No border around the selected leaf
      ((JLabel) oResult).setBorder(null);
      
      // Rows without sub-items show no icon; otherwise a minus means expanded and a plus means
      // collapsed.
      if (moRowBeanTable.getSubItemCount(row) == 0)
        ((JLabel) oResult).setIcon(null);
      else if (moRowBeanTable.isExpanded(row))
        ((JLabel) oResult).setIcon(moMinusIcon);
      else
        ((JLabel) oResult).setIcon(moPlusIcon);

      return oResult;

   }

}
