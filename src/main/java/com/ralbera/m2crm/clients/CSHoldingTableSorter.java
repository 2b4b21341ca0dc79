/*
 * Orders CSHolding table rows by one column, whose index and direction are fixed when the sorter
 * is built. Text columns are compared case-insensitively through compareStrings. Quantity and
 * average price are parsed back from their string getters and compared through compareDoubles.
 * Both helpers read mbAscending, so one instance serves a single sort direction.
 */
package com.ralbera.m2crm.clients;

import java.util.Comparator;

public class CSHoldingTableSorter implements Comparator
{
 int miColumn;
 boolean mbAscending;

 CSHoldingTableSorter(int iColumn, boolean bAscending)
 {
   miColumn = iColumn;
   mbAscending = bAscending;
 }
 public int compare(Object oFirstObject, Object oSecondObject)
 {
   CSHolding oRow1 = (CSHolding)oFirstObject;
   CSHolding oRow2 = (CSHolding)oSecondObject;
   String sFirst = null;
   String sSecond = null;
   double dFirst = 0.0;
   double dSecond = 0.0;

   // Columns 0 to 4 compare text and columns 5 and 6 compare numbers. Any other index treats every
   // pair as equal.
   switch (miColumn) {
     case 0: //Client ID
       sFirst = oRow1.getClientID();
       sSecond = oRow2.getClientID();
       return compareStrings(sFirst, sSecond);
     case 1: //Search Name
       sFirst = oRow1.getSearchName();
       sSecond = oRow2.getSearchName();
       return compareStrings(sFirst, sSecond);
     case 2: //Phone 1
       sFirst = oRow1.getPhone1();
       sSecond = oRow2.getPhone1();
       return compareStrings(sFirst, sSecond);
     case 3: //Phone 2
       sFirst = oRow1.getPhone2();
       sSecond = oRow2.getPhone2();
       return compareStrings(sFirst, sSecond);
     case 4: //Town/City
       sFirst = oRow1.getTownCity();
       sSecond = oRow2.getTownCity();
       return compareStrings(sFirst, sSecond);
     case 5: //Quantity
       dFirst = Double.parseDouble(oRow1.getQuantity());
       dSecond = Double.parseDouble(oRow2.getQuantity());
       return compareDoubles(dFirst, dSecond);
     case 6: //Avg Price
       dFirst = Double.parseDouble(oRow1.getAvgCostPrice());
       dSecond = Double.parseDouble(oRow2.getAvgCostPrice());
       return compareDoubles(dFirst, dSecond);
   }
   return 0;
 }

    /**
     * Empty strings count as missing. The 1 and -1 returns for missing values are not flipped by
     * mbAscending, so missing values sort after present ones in both directions.
     */
    public int compareStrings(String sFirst, String sSecond)
    {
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

    public int compareDoubles(double dFirst, double dSecond)
    {
      if (dFirst == dSecond)
      {
        return 0;
      }
      // Example: 2.0 against 5.0 gives -1 when ascending and 1 when descending. Equal values
      // return 0 in both directions.
      int result = (dFirst < dSecond ? -1 : 1);
      if (mbAscending)
      {
        return result;
      }
      return -result;
    }
}
