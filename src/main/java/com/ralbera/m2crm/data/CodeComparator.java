package com.ralbera.m2crm.data;

import java.util.Comparator;

/**
 * A basic comparator implementation for all objects that
 * implement DataObject. Objects are compared by their codes.
 *
 * Inexpensively instantiated using the singleton pattern.
 *
 */

public class CodeComparator implements Comparator
{
  /**
   * Private, so only the shared instance from getInstance exists.
   */
  private CodeComparator()
  {
  }


  /**
   * Both arguments must be DataObjects or the casts throw.
   */
  public int compare( Object o1, Object o2 )
  {
    DataObject oInstance1 = (DataObject)o1;
    DataObject oInstance2 = (DataObject)o2;

    String sCode1 = oInstance1.getCode();
    String sCode2 = oInstance2.getCode();

    // Case-sensitive, unlike ClientComparator; "b" sorts after "B".
    return sCode1.compareTo( sCode2 );
  }


  private static final Comparator moComparator = new CodeComparator();
  public static Comparator getInstance()
  {
    return moComparator;
  }

}
