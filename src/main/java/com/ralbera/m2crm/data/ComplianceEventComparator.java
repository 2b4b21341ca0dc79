/*
 * Orders ComplianceEvent objects by getDate and breaks ties with getCreatedDateTime; the
 * descending instance reverses the sign of that result. Two shared instances are built once in
 * static fields.
 */
package com.ralbera.m2crm.data;

import java.util.Comparator;

/**
 * A basic comparator implementation that sorts compliance events
 * in chronological order of date/timestamp.
 *
 * Inexpensively instantiated using the singleton pattern.
 * (both ascending and descending)
 *
 */
public class ComplianceEventComparator implements Comparator
{
  private ComplianceEventComparator()
  {
  }

  /**
   * The field initializer sets mbIsAscending to true before this body runs, so only an explicit
   * false gives descending order.
   */
  private ComplianceEventComparator( boolean bIsAscending )
  {
    mbIsAscending = bIsAscending;
  }


  /**
   * Package-private and non-final, but only compare reads it.
   */
  boolean mbIsAscending = true;
  
  public int compare( Object o1, Object o2 )
  {
    ComplianceEvent oInstance1 = (ComplianceEvent)o1;
    ComplianceEvent oInstance2 = (ComplianceEvent)o2;

    int iResult = oInstance1.getDate().compareTo( oInstance2.getDate() );

    // Example: two events on the same date, created one hour apart, are ordered by creation time,
    // so the earlier-created one comes first.
    if( iResult == 0 )
    {
      iResult = oInstance1.getCreatedDateTime().compareTo( oInstance2.getCreatedDateTime() );
    }

    if( !mbIsAscending )
    {
      // Negating reverses both the date order and the tie-break, so the descending instance puts
      // the latest date first.
      iResult = -iResult;
    }

    return iResult;
  }


  private static final Comparator moComparator = new ComplianceEventComparator();
  public static Comparator getInstance()
  {
    return moComparator;
  }


  private static final Comparator moComparatorDesc = new ComplianceEventComparator( false );
  public static Comparator getInstanceDesc()
  {
    return moComparatorDesc;
  }

}
