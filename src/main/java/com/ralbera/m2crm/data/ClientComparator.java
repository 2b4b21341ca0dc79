package com.ralbera.m2crm.data;

import com.ralbera.m2crm.data_crm.ClientProxyImpl;

import java.util.Comparator;

/**
 * A basic comparator implementation for all objects that
 * implement DataObject. Client proxies are compared by their
 * display text, other objects by code, ignoring case.
 *
 * Inexpensively instantiated using the singleton pattern.
 *
 */

public class ClientComparator implements Comparator
{
  /**
   * Private, so only the shared instance from getInstance exists.
   */
  private ClientComparator()
  {
  }


  /**
   * Both arguments must be DataObjects or the casts throw ClassCastException.
   */
  public int compare( Object o1, Object o2 )
  {
    DataObject oInstance1 = (DataObject)o1;
    DataObject oInstance2 = (DataObject)o2;
    int iResult = 0;


    // Two client proxies compare by display text; a mixed pair falls back to codes.
    if( oInstance1 instanceof ClientProxyImpl
        && oInstance2 instanceof ClientProxyImpl )
    {
      ClientProxyImpl client1 = (ClientProxyImpl)oInstance1;
      ClientProxyImpl client2 = (ClientProxyImpl)oInstance2;
      iResult = client1.toString().compareToIgnoreCase( client2.toString() );
    }
    else
    {
      // A null code throws NullPointerException here.
      iResult = oInstance1.getCode().compareToIgnoreCase( oInstance2.getCode() );
    }

    return iResult;
  }


  private static final Comparator moComparator = new ClientComparator();
  /**
   * The comparator holds no state, so one instance serves all callers.
   */
  public static Comparator getInstance()
  {
    return moComparator;
  }

}
