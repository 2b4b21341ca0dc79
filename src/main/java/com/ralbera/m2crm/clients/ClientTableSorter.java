/*
 * Comparator that orders ClientProxy rows by search name for column 0 and by client ID for any
 * other column, case-insensitively, ascending or descending.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.ClientProxy;

import java.util.Comparator;

public class ClientTableSorter implements Comparator
{
  int miColumn = 0;
  boolean mbAscending = true;

  public ClientTableSorter(int iColumn, boolean bAscending)
  {
    miColumn = iColumn;
    mbAscending = bAscending;
  }

  public int compare(Object oFirstObject, Object oSecondObject)
  {
    ClientProxy oRow1 = (ClientProxy)oFirstObject;
    ClientProxy oRow2 = (ClientProxy)oSecondObject;
    String sFirst = null;
    String sSecond = null;
    if (miColumn == 0)
    {
      sFirst = oRow1.getSearchName();
      sSecond = oRow2.getSearchName();
    }
    else
    {
      sFirst = oRow1.getClientID();
      sSecond = oRow2.getClientID();
    }
    // Empty values are treated as null and sorted last in both directions: "" against "Acme"
    // returns 1.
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
    else if (sFirst == null)
    {
      return 1;
    }
    else if (sSecond == null)
    {
      return -1;
    }

    // Descending order swaps the operands instead of negating the result.
    if (mbAscending)
    {
      return sFirst.compareToIgnoreCase(sSecond);
    }
    else
    {
      return sSecond.compareToIgnoreCase(sFirst);
    }
  }
}
