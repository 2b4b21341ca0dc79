/*
 * Renders amount cells in the income analysis table, bold on total rows, and can show positive
 * amounts as red negatives. It reads the row's line from IncomeAnalysisTable, so it only works
 * inside that table, and lets the parent renderer format the value before adjusting it.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.m2crm.data.IncomeAnalysisLine;
import com.ralbera.m2crm.table.AmountTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class AUTaxAnalysisAmountCellRenderer extends AmountTableCellRenderer
{
   private boolean mbNegativeColour = false;
   
   public Component getTableCellRendererComponent(JTable table, Object oValue, boolean isSelected, boolean hasFocus, int row, int column)
   {
      IncomeAnalysisTable oTable = (IncomeAnalysisTable) table;
      IncomeAnalysisLine oItem = (IncomeAnalysisLine) oTable.getInstances().get(row);
      if (oItem.isTotal())
      {
         setBold(true);
      }
      else
      {
         setBold(false);
      }
      
      Component oResult = super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, row, column);
      
      String sValue = oValue+"";
      boolean bIsAmount = true;
      double dValue = 0.0;
      try
      {
         dValue = Double.parseDouble(sValue);
      }
      catch(NumberFormatException e)
      {
         bIsAmount = false;
      }
      
      // Only values that parse as numbers and are above zero change: with the flag on, 12.5 shows
      // as -12.5, replacing the parent's formatted text, while zero and null values keep the
      // parent's output.
      if (bIsAmount && mbNegativeColour && dValue > 0.0)
      {
         setForeground(Color.RED);
         ((JLabel)oResult).setText(Double.toString(dValue * -1));
      }
      
      return oResult;
   }
   
   public void setDisplayNegativeColour(boolean bNegColour)
   {
      mbNegativeColour = bNegColour;
   }
}
