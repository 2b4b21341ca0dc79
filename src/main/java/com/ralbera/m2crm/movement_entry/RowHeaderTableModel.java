/*
 * Table model with one column and a fixed 20 rows, every cell holding an empty string.
 */
package com.ralbera.m2crm.movement_entry;

import javax.swing.table.AbstractTableModel;

public class RowHeaderTableModel extends AbstractTableModel {

   public int getColumnCount() {
      return 1;
   }

   public int getRowCount() {
      return 20;
   }

   public Object getValueAt(final int iRow, final int iCol) {
      return "";
   }
}
