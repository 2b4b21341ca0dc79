/*
 * Renders cells the default Swing way, records the row and column of the most recent call for
 * getLastRow and getLastColumn (-1 before any call), and then forces a dark blue (0,0,128)
 * foreground.
 */
package com.ralbera.m2crm.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class M2TableCellRenderer extends DefaultTableCellRenderer
  {
    @Override
    public Component getTableCellRendererComponent(JTable oTable, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
        miLastRow = row;
        miLastColumn = column;
        Component oResult = super.getTableCellRendererComponent(oTable, value, isSelected, hasFocus, row, column);
        // This is set after super, so it also replaces the selection foreground.
        oResult.setForeground(new Color(0,0,128));
        
        return oResult;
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
