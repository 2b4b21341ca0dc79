/*
 * Orders ClientSearchClient rows by client ID only, comparing case-insensitively in the direction
 * chosen at construction. Empty IDs count as missing and sort after present IDs in both
 * directions, because the 1 and -1 returns are not flipped.
 */
package com.ralbera.m2crm.clients;

import java.util.Comparator;

public class ClientListTableSorter implements Comparator
{
 int miColumn;
 boolean mbAscending;

 ClientListTableSorter(int iColumn, boolean bAscending)
 {
   miColumn = iColumn;
   mbAscending = bAscending;
 }
 public int compare(Object oFirstObject, Object oSecondObject)
 {
   ClientSearchClient oRow1 = (ClientSearchClient)oFirstObject;
   ClientSearchClient oRow2 = (ClientSearchClient)oSecondObject;
   String sFirst = oRow1.getClientID();
   String sSecond = oRow2.getClientID();

   if (sFirst.length() == 0)
   {
     sFirst = null;
   }
   if (sSecond.length() == 0)
   {
     sSecond = null;
   }
   if (sFirst == null && sSecond == null)
   {
     return 0;
   }
   if (sFirst == null)
   {
     return 1;
   }
   if (sSecond == null)
   {
     return -1;
   }
   if (mbAscending)
   {
     return sFirst.compareToIgnoreCase(sSecond);
   }
   return sSecond.compareToIgnoreCase(sFirst);
 }
}
