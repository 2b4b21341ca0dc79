/*
 * Named owners kept in a static registry. Each constructor call adds the new owner to a list,
 * which getAll copies out in insertion order, and to a Hashtable keyed by UID for getOwnerByUID;
 * clearCache empties both.
 */
package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Static cross-reference of the asset owners.
 *
 */
public class OwnerData extends M2DataObject

{
  public OwnerData( String sUID, String sName )
  {
    super( sUID );
    msName = sName;
    addToUIDHash( this );
  }

  private String msName;
  public String getName() { return msName; }
  public static void clearCache()
  {
    moInstances.clear();
    moInstancesByUID.clear();
  }
  
  private static Hashtable moInstancesByUID = new Hashtable();
  private static List moInstances = new ArrayList();

  private static synchronized void addToUIDHash( OwnerData oOwner ) {
    moInstances.add(oOwner); 
    // A repeated UID replaces the hash entry, but the list keeps both objects, so getAll can
    // return more owners than the hash holds.
    moInstancesByUID.put( oOwner.getUID(), oOwner );
  }

  private static synchronized OwnerData getFromUIDHash( String sUID )
  {
    return (OwnerData)moInstancesByUID.get( sUID );
  }

  public static List getAll()
  {
    return new ArrayList( moInstances );
  }

  public static OwnerData getOwnerByUID( String sUID )
  {
    return getFromUIDHash( sUID );
  }

  public String toString()
  {
    return msName;
  }

  public void setName(String sName) { msName = sName; }
}
