/*
 * Builds the twelve-column layout for an income-received table with dividend, interest, other,
 * expense, net income, amount and currency columns, plus a Month column at the last position.
 * Every public method ends in the two-argument buildTableColumns, which works like the other
 * builders: flags by position, order values by position, then a sort with TableColumn's natural
 * ordering. Here the presets differ. The default, no-grouping and asset presets hide Month, the
 * account preset reorders the first four columns, and the month preset shows Month and hides Date
 * Received.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.reports.DynamicReportTableBuilder;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.TableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IncomeRcvdStdViewIntTableBuilder implements DynamicReportTableBuilder
{
   /**
    * Identity order over positions 0 to 11. It is the fallback when the order string is null or
    * has no comma.
    */
   public static final String DEFAULT_COLUMN_ORDER = "0,1,2,3,4,5,6,7,8,9,10,11";
   public List buildTableColumns()
   {
      // The final '0' hides Month at position 11 unless a caller shows it.
      String columnDefString   = "111111111110" ; // default columns
      String columnOrderString = DEFAULT_COLUMN_ORDER ;
      return buildTableColumns (columnDefString,
                                                    columnOrderString);

   }
   /**
    * Only '1' shows a column. A flag string shorter than twelve characters makes charAt throw when
    * the Month column is built.
    */
   private boolean isColumnVisible(int columnIndex, String columnDefString)
   {
      char c = columnDefString.charAt(columnIndex);
      return (c == '1');
   }

   public List buildNoGroupingTableColumns()
   {
      return buildTableColumns ("111111111110",
                           "0,1,2,3,4,5,6,7,8,9,10,11");
   }

   public List buildGroupByAssetTableColumns()
   {
      return buildTableColumns ("111111111110",
                           "0,1,2,3,4,5,6,7,8,9,10,11");
   }

   /**
    * Gives order values 3, 1, 0 and 2 to Asset Symbol, Date Received, Asset Name and Account.
    * Every later column keeps its position as its value.
    */
   public List buildGroupByAccountTableColumns()
   {
      return buildTableColumns ("111111111110",
                           "3,1,0,2,4,5,6,7,8,9,10,11");
   }

   /**
    * The '0' at position 1 hides Date Received, and the final '1' shows Month. The order list
    * gives Asset Symbol the value 11 and every later column one less than its position, so Date
    * Received gets 0 and Month gets 10.
    */
   public List buildGroupByMonthTableColumns()
   {
      return buildTableColumns ("101111111111",
                           "11,0,1,2,3,4,5,6,7,8,9,10");
   }

   /**
    * Requires a non-null flag string of at least twelve characters. The creation sequence below
    * ties each column to one flag character and one order entry.
    */
   public List buildTableColumns(String columnDefString, String columnOrderString) {


      if (columnOrderString == null || columnOrderString.indexOf(",") == -1) {
         columnOrderString = DEFAULT_COLUMN_ORDER ;
      }

      List  tableColumns = new ArrayList();
      TableColumn tableColumn;

      tableColumn = new TableColumn("Asset<br>Symbol", "Asset<br>Symbol", 0, 0,
                                    isColumnVisible(0, columnDefString),
                                    4,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Date<br>Received", "Date<br>Received", 1, 0,
                                    isColumnVisible(1, columnDefString),
                                    4,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Asset Name", "Asset Name", 2, 0,
                                    isColumnVisible(2, columnDefString),
                                    14,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Account", "Account", 3, 0,
                                    isColumnVisible(3, columnDefString),
                                    3,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Dividends", "Dividends", 4, 1,
                                    isColumnVisible(4, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Interest", "Interest", 5, 1,
                                    isColumnVisible(5, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Other", "Other", 6, 1,
                                    isColumnVisible(6, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Expense", "Expense", 7, 1,
                                    isColumnVisible(7, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Net Income", "Net Income", 8, 1,
                                    isColumnVisible(8, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Amount", "Amount", 9, 1,
                                    isColumnVisible(9, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Ccy", "Ccy", 10, 1,
                                    isColumnVisible(10, columnDefString),
                                    4,
                                    false);
      tableColumns.add(tableColumn);


      // Month is created last, so it sits at position 11 in both strings. Like positions 0 to 3,
      // it passes 0 as the fourth argument, while positions 4 to 10 pass 1.
      tableColumn = new TableColumn("Month", "Month", 11, 0,
                                    isColumnVisible(11, columnDefString),
                                    4,
                                    false);
      tableColumns.add(tableColumn);

      // Column i takes order[i]. More than twelve numbers makes ArrayList.get throw
      // IndexOutOfBoundsException, and with fewer numbers the later columns are skipped.
      int[] order = PreferencesBean.convertNumberStringToIntArray(columnOrderString);
      for (int i = 0; i < order.length; i++)
      {
         tableColumn = (TableColumn) tableColumns.get(i);
         tableColumn.setOrder(order[i]);
      }
      // The returned list follows TableColumn's natural ordering once the order values are set.
      Collections.sort(tableColumns);

      return tableColumns;

   } // end-method : buildTableColumns

}
