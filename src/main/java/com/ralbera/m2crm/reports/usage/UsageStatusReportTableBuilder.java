/*
 * Turns a visibility flag string and a comma-separated order string into the sorted column list of
 * the usage status table. Each column is built with its fixed index and its flag from the
 * visibility string. It then gets the order number at the same position in the order string, and
 * the list is sorted by TableColumn's natural order. The no-argument form shows all six columns in
 * the default order.
 */
package com.ralbera.m2crm.reports.usage;

import com.ralbera.m2crm.reports.DynamicReportTableBuilder;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.TableColumn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the column list of the M2Web usage status report: client ID, client name, executive,
 * date, event and client type, indexed 0 to 5 in both the visibility flags and the order string.
 */
public class UsageStatusReportTableBuilder implements DynamicReportTableBuilder
{
   /**
    * This is the identity order: position i gets order number i.
    */
   public static final String DEFAULT_COLUMN_ORDER = "0,1,2,3,4,5";

   public List<TableColumn> buildTableColumns()
   {
      // Six '1' flags show every column.
      return buildTableColumns("111111", DEFAULT_COLUMN_ORDER);
   }

   /**
    * The flag string has one character per column index; only '1' shows a column.
    */
   private boolean isColumnVisible(int columnIndex, String columnDefString)
   {
      // The flag string needs at least six characters. A shorter one makes charAt throw
      // StringIndexOutOfBoundsException, and any character other than '1', such as '0', hides the
      // column.
      return columnDefString.charAt(columnIndex) == '1';
   }

   public List<TableColumn> buildTableColumns(String columnDefString, String columnOrderString)
   {
      // A null order string, or one without a comma, falls back to the default, so a single number
      // such as "3" is ignored.
      if (columnOrderString == null || columnOrderString.indexOf(",") == -1) {
         columnOrderString = DEFAULT_COLUMN_ORDER;
      }
      List<TableColumn> list = new ArrayList<TableColumn>();
      list.add(new TableColumn("Client ID", "Client ID", 0, ALIGN_LEFT, isColumnVisible(0, columnDefString),
            TableColumn.CLIENT_ID_COLUMN, false));
      list.add(new TableColumn("Client Name", "Client Name", 1, ALIGN_LEFT, isColumnVisible(1, columnDefString),
            TableColumn.LARGE_TEXT_COLUMN, false));
      list.add(new TableColumn("Executive", "Executive", 2, ALIGN_LEFT, isColumnVisible(2, columnDefString),
            TableColumn.BIG_MEDIUM_TEXT_COLUMN, false));
      list.add(new TableColumn("Date", "Date", 3, ALIGN_LEFT, isColumnVisible(3, columnDefString),
            TableColumn.DATE_VALUE_COLUMN, false));
      list.add(new TableColumn("Event", "Event", 4, ALIGN_LEFT, isColumnVisible(4, columnDefString),
            TableColumn.MEDIUM_TEXT_COLUMN, false));
      list.add(new TableColumn("Client Type", "Client Type", 5, ALIGN_LEFT, isColumnVisible(5, columnDefString),
            TableColumn.MEDIUM_TEXT_COLUMN, false));

      // order[i] goes to the i-th built column: with "5,0,1,2,3,4", Client ID gets 5 and Client
      // Name gets 0. Extra numbers are ignored, and columns past a short list get no order here.
      int order[] = PreferencesBean.convertNumberStringToIntArray(columnOrderString);
      for (int i = 0; i < order.length && i < list.size(); i++) {
         list.get(i).setOrder(order[i]);
      }
      Collections.sort(list);
      return list;
   }
}
