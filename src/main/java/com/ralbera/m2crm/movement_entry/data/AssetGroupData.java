/*
 * Keeps a registry of asset groups. Each constructor call adds the instance to a static list and
 * to a UID-keyed table through the synchronized addInstance, and getByUID reads that table.
 * clearCache empties both together.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AssetGroupData
{
  private static List moInstances = new ArrayList();
  private static Hashtable moByUID = new Hashtable();

  public static void clearCache()
  {
    moInstances.clear();
    moByUID.clear();
  }
  
  private static synchronized void addInstance(AssetGroupData oInstance)
  {
    moInstances.add(oInstance);
    // Hashtable rejects null keys, so a null UID throws NullPointerException after the list add
    // has already happened. A duplicate UID replaces the table entry, while the list keeps both.
    moByUID.put(oInstance.getUID(), oInstance);
  }

  public static synchronized AssetGroupData getByUID(String sUID)
  {
    return (AssetGroupData) moByUID.get(sUID);
  }

  private String msUID = "";
  private String msName = "";

  public AssetGroupData(String sUID, String sName)
  {
    msUID = sUID;
    msName = sName;
    addInstance(this);
  }

  public String getUID()
  {
    return msUID;
  }

  public String getName()
  {
    return msName;
  }

  /**
   * Returns the live list, not a copy, and does not synchronize.
   */
  public static List get()
  {
    return moInstances;
  }

  public String toString()
  {
    return msName;
  }
}
