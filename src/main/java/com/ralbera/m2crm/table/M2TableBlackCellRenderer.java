/*
 * Renders cells the default Swing way while remembering the row and column of the most recent
 * call, which getLastRow and getLastColumn report; both read -1 until the first cell is rendered.
 */
package com.ralbera.m2crm.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class M2TableBlackCellRenderer extends DefaultTableCellRenderer
  {
    @Override
    public Component getTableCellRendererComponent(JTable oTable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
        miLastRow = row;
        miLastColumn = column;
        return super.getTableCellRendererComponent(oTable, value, isSelected, hasFocus, row, column);
      }


    private int miLastRow = -1;

    public int getLastRow()
      { return miLastRow;
      }


    private int miLastColumn = -1;

    public int getLastColumn()
      { return miLastColumn;
      }
  }
