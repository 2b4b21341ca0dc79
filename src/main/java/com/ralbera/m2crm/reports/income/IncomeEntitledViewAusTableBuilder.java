/*
 * Builds the eleven-column layout for an income-entitlement report table. Every public builder
 * calls the two-argument buildTableColumns. That method creates the columns in a fixed sequence,
 * sets each column's visibility from a string of '1'/'0' flags, and assigns order values from a
 * comma-separated list. It then sorts the list with TableColumn's natural ordering. The
 * no-argument builder and the four grouping builders all pass the same all-visible flags and the
 * identity order.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.reports.DynamicReportTableBuilder;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.TableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IncomeEntitledViewAusTableBuilder implements DynamicReportTableBuilder
{
   /**
    * Identity order for positions 0 to 10. It is also the fallback when the order string passed in
    * is null or has no comma.
    */
   public static final String DEFAULT_COLUMN_ORDER = "0,1,2,3,4,5,6,7,8,9,10";
   public List buildTableColumns()
   {
      // Holds one character per column, by creation position, where '1' means visible. It must be
      // at least eleven characters long.
      String columnDefString   = "11111111111" ; // default columns
      String columnOrderString = DEFAULT_COLUMN_ORDER ;
      return buildTableColumns (columnDefString,
                                                    columnOrderString);

   }
   /**
    * Any character other than '1' hides the column, so "11011111111" hides the first Income column
    * at position 2. A string shorter than columnIndex + 1 makes charAt throw
    * StringIndexOutOfBoundsException.
    */
   private boolean isColumnVisible(int columnIndex, String columnDefString)
   {
      char c = columnDefString.charAt(columnIndex);
      return (c == '1');
   }

   public List buildNoGroupingTableColumns()
   {
      return buildTableColumns ("11111111111",
                           "0,1,2,3,4,5,6,7,8,9,10");
   }

   public List buildGroupByAssetTableColumns()
   {
      return buildTableColumns ("11111111111",
                           "0,1,2,3,4,5,6,7,8,9,10");
   }

   public List buildGroupByAccountTableColumns()
   {
      return buildTableColumns ("11111111111",
                           "0,1,2,3,4,5,6,7,8,9,10");
   }

   public List buildGroupByMonthTableColumns()
   {
      return buildTableColumns ("11111111111",
                           "0,1,2,3,4,5,6,7,8,9,10");
   }

   /**
    * Requires a non-null flag string of at least eleven characters, because every column reads its
    * own flag. Positions 0 to 10 in the creation sequence below decide which flag character and
    * which order entry belong to each column. Inserting a column therefore shifts every later
    * position in both strings.
    */
   public List buildTableColumns(String columnDefString, String columnOrderString) {


      // A null, empty or single-value string such as "5" has no comma. It is not parsed, and every
      // column gets the identity order.
      if (columnOrderString == null || columnOrderString.indexOf(",") == -1) {
         columnOrderString = DEFAULT_COLUMN_ORDER ;
      }

      List  tableColumns = new ArrayList();
      TableColumn tableColumn;

      // Header text carries HTML line breaks, and the third argument repeats the creation
      // position. Columns 0 to 5 pass 0 as the fourth argument, and columns 6 to 10 pass 1.
      tableColumn = new TableColumn("Date<br>Entitled", "Date<br>Entitled", 0, 0,
                                   isColumnVisible(0, columnDefString),
                                    4,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Date<br>Paid", "Date<br>Paid", 1, 0,
                                    isColumnVisible(1, columnDefString),
                                    4,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Income", "Income", 2, 0,
                                    isColumnVisible(2, columnDefString),
                                    4,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Type", "Type", 3, 0,
                                    isColumnVisible(3, columnDefString),
                                    4,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Symbol<br>Code", "Symbol<br>Code", 4, 0,
                                    isColumnVisible(4, columnDefString),
                                    4,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Asset Name", "Asset Name", 5, 0,
                                    isColumnVisible(5, columnDefString),
                                    1,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Holding at<br>Entitlement", "Holding at<br>Entitlement", 6, 1,
                                    isColumnVisible(6, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Income<br>Rate", "Income<br>Rate", 7, 1,
                                    isColumnVisible(7, columnDefString),
                                    7,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Income", "Income", 8, 1,
                                    isColumnVisible(8, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Frank<br> %", "Frank<br> %", 9, 1,
                                    isColumnVisible(9, columnDefString),
                                    7,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Imputation<br> Credit", "Imputation<br> Credit", 10, 1,
                                    isColumnVisible(10, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      // The i-th parsed number becomes the order value of the i-th created column. More than
      // eleven numbers makes ArrayList.get throw IndexOutOfBoundsException. With fewer numbers,
      // the trailing columns are skipped by this loop.
      int[] order = PreferencesBean.convertNumberStringToIntArray(columnOrderString);
      for (int i = 0; i < order.length; i++)
      {
         tableColumn = (TableColumn) tableColumns.get(i);
         tableColumn.setOrder(order[i]);
      }
      // Sorts with TableColumn's natural ordering after the order values are set, so the returned
      // sequence need not match the creation sequence.
      Collections.sort(tableColumns);

      return tableColumns;

   } // end-method : buildTableColumns

}
