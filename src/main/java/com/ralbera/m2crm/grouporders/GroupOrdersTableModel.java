/*
 * Supplies the group-orders rows and 14 column headers to a table. Header text is translated once,
 * in the static initializer, so every instance shares the captions of the language in use when the
 * class was loaded; refresh fires a structure change but does not rebuild them. setInstances
 * copies only rows that are visible and not of type 3 into the model's own list, and getValueAt
 * maps each column index to one getter of GroupOrdersData. Only column 6 of type-0 rows can be
 * edited.
 */
package com.ralbera.m2crm.grouporders;

import com.ralbera.i18n.Translator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/******************************************************
 * Table model for the group orders
 *******************************************************/
public class GroupOrdersTableModel extends AbstractTableModel
{
   /**
    * Shared by all instances and sized to 14, which fixes getColumnCount and the column indices
    * the table and getValueAt rely on.
    */
   private static final String[] masColumns = new String[14];

   private static String translate(String sKey)
   {
      return Translator.translate(sKey);
   }

   /**
    * Turns each space into an HTML line break so long captions wrap inside the header; for example
    * "A B" becomes "A<br>B".
    */
   private static final String addBreak(String sText)
   {
      return StringUtils.replaceAll(sText,
                                    " ",
                                    "<br>");
   }

   private static final void internationalize()
   {
      // Columns 0 and 5 have blank headers; in the table, column 5 is captioned by its column
      // group instead.
      masColumns[0] = "";
      masColumns[1] = translate("LAB0040");
      masColumns[2] = translate("LAB0042");
      masColumns[3] = translate("LAB0016");
      masColumns[4] = translate("LAB0002");
      masColumns[5] = "";
      masColumns[6] = translate("LAB0169");

      /* Html header with a line break at each space */
      String sCalculatedQuantity = addBreak(translate("LAB0030"));
      // Swing renders a header string that starts with "<html>" as HTML, which is what makes the
      // breaks and the centring take effect.
      masColumns[7] = "<html>"
                      + "<center>"
                      + sCalculatedQuantity
                      + "</center>"
                      + "</html>";

      /* Html header with a line break at each space */
      String sCashShortfall = addBreak(translate("LAB0033"));
      masColumns[8] = "<html>"
                      + "<center>"
                      + sCashShortfall
                      + "</center>"
                      + "</html>";

      /* Html header with a line break at each space */
      String sOrderValue = addBreak(translate("LAB0155"));
      masColumns[9] =  "<html>"
                       + "<center>"
                       + sOrderValue
                       + "</center>"
                       + "</html>";

      // Columns 10 and 12 share one caption and columns 11 and 13 another; the table's column
      // groups tell the pairs apart.
      masColumns[10] = translate("LAB0169");
      masColumns[11] = translate("LAB0250");
      masColumns[12] = translate("LAB0169");
      masColumns[13] = translate("LAB0250");
   }

   private String msAsset = "";

   public int getColumnCount() { return masColumns.length; };

   public int getRowCount() { return moInstances.size(); };

   private List moInstances = new ArrayList();

   static
   {
      // Runs once when the class is loaded, before any instance reads masColumns.
      internationalize();
   }

    public void setInstances(List oInstances)
    {
        // Cleared first, so a second call replaces the rows instead of adding to them; a null list
        // or a null element throws.
        moInstances.clear();
        for(int i=0; i< oInstances.size(); i++)
        {
            GroupOrdersData oData = (GroupOrdersData)oInstances.get(i);
            // Hidden rows and rows of type 3 are left out, so row indices here are positions in
            // the filtered list, not in the list passed in.
            if(oData.getVisible() && oData.getType() != 3)
               moInstances.add(oData);

        }
        // Listeners are notified once, after the whole list is rebuilt.
        fireTableDataChanged();
    }

   public int getIndexOf(GroupOrdersData oInstance)
   {
      // Returns -1 if the object is not among the rows shown.
      return moInstances.indexOf(oInstance);
   }

   public String getColumnName(int iIndex)
   {
      return masColumns[iIndex];
   }

   public void setAssetName(String sName)
   {
      msAsset = sName;
   }

   public boolean isCellEditable(int iRow, int iCol)
   {

      // The row must be in range, because get returns null otherwise.
      GroupOrdersData oData = get(iRow);
      if(iCol == 6 && oData.getType() == 0)
      {
         return true;
      }

      return false;
   }

   public GroupOrdersData get(int iRow)
   {
      if(iRow > -1 && iRow < moInstances.size() )
         return (GroupOrdersData)moInstances.get(iRow);
      else
         return null;
   }

   public List getInstances()
   {
      return moInstances;
   }

   public void redisplayRow(int iRow)
   {
      fireTableRowsUpdated(iRow, iRow);
   }

   public Object getValueAt(int iRow, int iCol)
   {
      if (iRow < 0 || iRow >= getRowCount())
         return "";

      GroupOrdersData oRow = (GroupOrdersData) moInstances.get(iRow);

      switch (iCol)
      {
         case 0:
         {
            // Row numbers are one-based strings; row 0 shows "1".
            return iRow+1+"";
         }

         case 1:
         {
            return oRow.getClientId();
         }

         case 2:
         {
            return oRow.getClient();
         }

         case 3:
         {
            return oRow.getAgentBank();
         }

         case 4:
         {
            return oRow.getAccount();
         }

         case 5:
         {
            return oRow.getSuggestedOrderType();
         }

         case 6:
         {
            return oRow.getSuggestedOrderQty();
         }

         case 7:
         {
            return oRow.getCalculatedQty();
         }

         case 8:
         {
            return oRow.getCashShortfall();
         }

         case 9:
         {
            return oRow.getOrderValue();
         }

         case 10:
         {
            return oRow.getCurrentHoldingQty() ;
         }

         case 11:
         {
            return oRow.getCurrentHoldingPF();
         }

         case 12:
         {
            return oRow.getResultHoldingQty();
         }

         case 13:
         {
            return oRow.getResultHoldingPF();
         }
      }

      // Columns outside 0–13 show empty text.
      return "";
   }

   public void refresh()
   {
      // Makes listening tables rebuild their columns from getColumnCount and getColumnName.
      fireTableStructureChanged();
   }



}
