/*
 * Keeps a registry of client statuses keyed by UID, filled from the OWNERSTATUS reference list the
 * first time getAll finds it empty. The public constructor registers each new status. The private
 * one builds the ALL_EXCEPT_CLOSED pseudo-status, which is created lazily and never registered, so
 * getAll never returns it, but getByUID hands it back for that UID.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.RefItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
* 
* Use with ClientProxyImpl
* 
*/

public final class ClientStatusImpl extends DataObjectImpl implements ClientStatus
{

  /*********************************************************************** Client Status Types ******************************************************************/

  public ClientStatusImpl(String sUID, String sShortName, String sName, String sDescription)
  {
    this.setUID(sUID);
    this.setCode(sShortName);
    this.setName(sName);
    this.msDescription = sDescription;

    ClientStatusImpl.addInstance(this);
  }//-----------end Constructor

  private static ClientStatusImpl allExceptClosed = null;

  public static final ClientStatusImpl getAllExceptClosed() {
    if( allExceptClosed == null)
      allExceptClosed =  new ClientStatusImpl("ALL_EXCEPT_CLOSED", "All except Closed");
    return allExceptClosed;
  }

  private ClientStatusImpl(String code, String name) {
    this.setUID(code);
    this.setCode(code);
    this.setName(name);
    this.msDescription = name;
  }

  private String msDescription = "";

  public String getDescription()
  {
    return this.msDescription;
  }//----------end getDescription


  private static final Hashtable moInstancesByUID = new Hashtable();

  private static void addInstance(ClientStatusImpl oClientStatus)
  {
      ClientStatusImpl.moInstancesByUID.put(oClientStatus.getUID(), oClientStatus);
  }//--------end addInstance

  /**
   * Only statuses already registered are found, since this method does not trigger the load that
   * getAll does. Any other unknown UID throws RuntimeException, and a null UID makes the Hashtable
   * throw NullPointerException.
   */
  public static ClientStatusImpl getByUID(String sUID)
  {
    ClientStatusImpl oResult = (ClientStatusImpl)ClientStatusImpl.moInstancesByUID.get(sUID);

    if (oResult == null)
    {
        if (sUID.equals("ALL_EXCEPT_CLOSED")) {
          return getAllExceptClosed();
        } else {
          String sMessage = "ClientStatusImpl.getByUID null for " + sUID + " (instance count = " + ClientStatusImpl.moInstancesByUID.size() + ")";
          throw new RuntimeException(sMessage);
        }
    }
    return oResult;
  }//------------end getByUID


  public static List getAll()
  {
    if(ClientStatusImpl.moInstancesByUID.isEmpty())
    {

      // Each reference item's code serves as both the UID and the short name of its status.
      List clients = CRMControl.getDataSource().getRefItemList("OWNERSTATUS");

      for( int i=0; i< clients.size(); i++)
      {
          RefItem client = (RefItem)clients.get(i);
          // the constructor registers the new instance
          new ClientStatusImpl(client.getCode(), client.getCode(), client.getName(), client.getDescription());
      }
    }

    // Returns a fresh copy in Hashtable order rather than load order, so callers may change it
    // without affecting the registry.
    return new ArrayList(ClientStatusImpl.moInstancesByUID.values());
  }//---------end getAll

}//----------end class ClientStatusImpl
