/*
 * Holds a fixed list of three issuing-authority entries (Valor, SEDOL, ISIN) that is built on
 * first use, and finds entries in it by name. Both get and getByName go through getDummyData, so
 * callers need no setup call first. Every constructed instance is also recorded in the static
 * moInstances list, so each built-in entry sits in both lists.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.List;

public class AccessIdIssuingAuthorityData 
{
  private static List moInstances = new ArrayList();
  public static final String VALOR = "Valor";
  public static final String ISIN = "ISIN";
  public static final String SEDOL = "SEDOL";

  private String msUID = "";
  private String msName = "";

  public AccessIdIssuingAuthorityData(String sUID, String sName)
  {
    msUID = sUID;
    msName = sName;
    moInstances.add(this);
  }

  public String getUID() 
  {
    return msUID;
  }

  public String getName() 
  {
    return msName;
  }
  
  private static List moDummyData = null;
  
  private static void addAccessIdIssuingAuthorityData (String sUID, String sName)
  {
    AccessIdIssuingAuthorityData oAccessIdIssuingAuthorityData = new AccessIdIssuingAuthorityData (sUID, sName);
    moDummyData.add (oAccessIdIssuingAuthorityData);
  }
  
  
  /**
   * Builds the list only on the first call; later calls return the same list object. Changes a
   * caller makes to the list returned by get therefore stay visible to getByName.
   */
  private static List getDummyData ()
  {
    if (moDummyData == null)
    {
      moDummyData = new ArrayList ();
      addAccessIdIssuingAuthorityData ("76", VALOR);
      addAccessIdIssuingAuthorityData ("75969", SEDOL);
      addAccessIdIssuingAuthorityData ("75970", ISIN);
    }
    return moDummyData;
  }
  
  public static List get ()
  {
    return getDummyData();
  }
  
  
  /**
   * Matches names ignoring case, so "isin" finds the ISIN entry, and returns the first match.
   * Gives null when nothing matches, including for a null sName, since equalsIgnoreCase(null) is
   * false.
   */
  public static AccessIdIssuingAuthorityData getByName (String sName)
  {
    AccessIdIssuingAuthorityData oAccessId = null;
    // Called for its side effect, so that moDummyData is non-null before the loop reads it.
    getDummyData();
    for (int i = 0; i < moDummyData.size(); i ++)
    {
      oAccessId = (AccessIdIssuingAuthorityData) moDummyData.get(i);
      if (oAccessId.getName().equalsIgnoreCase(sName))
        return oAccessId;
    }
    return null;
  }

  public String toString()
  {
	return msName;
  }  
}
