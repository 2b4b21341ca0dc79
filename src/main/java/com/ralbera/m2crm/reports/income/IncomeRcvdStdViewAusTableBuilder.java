/*
 * Builds the thirteen-column layout for an income-received table: date, symbol, asset name,
 * account and an asterisk column, then interest, franked and unfranked dividends, distributions,
 * other items, net income, tax withheld and imputation credit. Each public method ends in the
 * two-argument buildTableColumns. That method creates the columns at fixed positions, takes
 * visibility from a '1'/'0' flag string and takes order values from a comma-separated list. It
 * then sorts the list with TableColumn's natural ordering. Every preset passes all thirteen
 * columns visible with the identity order.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.reports.DynamicReportTableBuilder;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.TableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IncomeRcvdStdViewAusTableBuilder implements DynamicReportTableBuilder
{
   /**
    * Identity order over positions 0 to 12. The presets use it, and so does the fallback for an
    * order string that is null or lacks a comma.
    */
   public static final String DEFAULT_COLUMN_ORDER = "0,1,2,3,4,5,6,7,8,9,10,11,12";
   public List buildTableColumns()
   {
      // Thirteen flags, one per column position. All of them are set, so no column is hidden by
      // default.
      String columnDefString   = "1111111111111" ; // default columns
      String columnOrderString = DEFAULT_COLUMN_ORDER ;
      return buildTableColumns (columnDefString,
                                                    columnOrderString);

   }
   /**
    * Only the character '1' shows a column, so "1111011111111" hides the "*" column at position 4.
    * A flag string shorter than thirteen characters makes charAt throw
    * StringIndexOutOfBoundsException for the later columns.
    */
   private boolean isColumnVisible(int columnIndex, String columnDefString)
   {
      char c = columnDefString.charAt(columnIndex);
      return (c == '1');
   }

   public List buildNoGroupingTableColumns()
   {
      return buildTableColumns ("1111111111111",
                           "0,1,2,3,4,5,6,7,8,9,10,11,12");
   }

   public List buildGroupByAssetTableColumns()
   {
      return buildTableColumns ("1111111111111",
                           "0,1,2,3,4,5,6,7,8,9,10,11,12");
   }

   public List buildGroupByAccountTableColumns()
   {
      return buildTableColumns ("1111111111111",
                           "0,1,2,3,4,5,6,7,8,9,10,11,12");
   }

   public List buildGroupByMonthTableColumns()
   {
      return buildTableColumns ("1111111111111",
                           "0,1,2,3,4,5,6,7,8,9,10,11,12");
   }

   /**
    * Requires a non-null flag string of at least thirteen characters. The creation sequence below
    * fixes which flag and which order entry belong to each column. Inserting a column shifts every
    * later position in both strings and in DEFAULT_COLUMN_ORDER.
    */
   public List buildTableColumns(String columnDefString, String columnOrderString) {


      // An order string without a comma, for example "7", is not parsed, and all columns get the
      // identity order.
      if (columnOrderString == null || columnOrderString.indexOf(",") == -1) {
         columnOrderString = DEFAULT_COLUMN_ORDER ;
      }

      List  tableColumns = new ArrayList();
      TableColumn tableColumn;

      tableColumn = new TableColumn("Date", "Date", 0, 0,
                                    isColumnVisible(0, columnDefString),
                                    4,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Symbol<br>Code", "Symbol<br>Code", 1, 0,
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

      // The header is just an asterisk. Position 4 is the last column that passes 0 as the fourth
      // argument; positions 5 to 12 pass 1.
      tableColumn = new TableColumn("*", "*", 4, 0,
                                    isColumnVisible(4, columnDefString),
                                    13,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Interest", "Interest", 5, 1,
                                    isColumnVisible(5, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Dividends<br>Franked", "Dividends<br>Franked", 6, 1,
                                    isColumnVisible(6, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Dividends<br>Unfranked", "Dividends<br>Unfranked", 7, 1,
                                    isColumnVisible(7, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Distribution<br>TaxFree<br>TaxDeferred", "Distribution<br>TaxFree<br>TaxDeferred", 8, 1,
                                    isColumnVisible(8, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Other<br>Income<br>or Expense", "Other<br>Income<br>or Expense", 9, 1,
                                    isColumnVisible(9, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Net Income<br>Received", "Net Income<br>Received", 10, 1,
                                    isColumnVisible(10, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Tax<br> Withheld", "Tax<br> Withheld", 11, 1,
                                    isColumnVisible(11, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      tableColumn = new TableColumn("Imputation<br> Credit", "Imputation<br> Credit", 12, 1,
                                    isColumnVisible(12, columnDefString),
                                    6,
                                    false);
      tableColumns.add(tableColumn);

      // Column i takes order[i]. An order string with more than thirteen numbers makes
      // ArrayList.get throw IndexOutOfBoundsException. With fewer numbers, the later columns are
      // skipped by this loop.
      int[] order = PreferencesBean.convertNumberStringToIntArray(columnOrderString);
      for (int i = 0; i < order.length; i++)
      {
         tableColumn = (TableColumn) tableColumns.get(i);
         tableColumn.setOrder(order[i]);
      }
      // Sorting uses TableColumn's natural ordering after the order values are set, so the
      // returned sequence can differ from the creation sequence.
      Collections.sort(tableColumns);

      return tableColumns;

   } // end-method : buildTableColumns

}
