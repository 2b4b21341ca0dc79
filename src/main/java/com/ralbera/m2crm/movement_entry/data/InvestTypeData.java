/*
 * Supplies a fixed list of property types as UID/name pairs, built on first use, with a lookup by
 * UID. The list starts with a prompt entry whose UID is "-1", followed by the two property types.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.List;

public class InvestTypeData
{
  private String msName;

  private String msUID;

  public InvestTypeData(final String s_UID, final String s_Name)
  {
    msUID = s_UID;
    msName = s_Name;
  }// end InvestTypeData

  public String getName()
  {
    return msName;
  }// end getName

  public String getUID()
  {
    return msUID;
  }// end getUID

  /**
   * @see java.lang.Object#toString()
   */
  public String toString()
  {
    return getName();
  }// end toString

  /**
   * Null until getPropertyTypes first runs; after that, every caller reuses the filled list.
   */
  private static List moDummyPropertyTypes = null;

  public static List getPropertyTypes()
  {
    if (moDummyPropertyTypes == null)
    {
      moDummyPropertyTypes = new ArrayList();
      moDummyPropertyTypes.add(new InvestTypeData("-1", "Select Property Type"));
      moDummyPropertyTypes.add(new InvestTypeData("28", "Property - Residence"));
      moDummyPropertyTypes.add(new InvestTypeData("29", "Property - Other"));
    }
    return moDummyPropertyTypes;
  }// end getPropertyTypes

  /**
   * getByUID("-1") returns the prompt entry rather than null, and "28" gives Property - Residence;
   * an unmatched or null UID gives null.
   */
  public static InvestTypeData getByUID(final String s_UID)
  {
    final List oTypes = getPropertyTypes();

    InvestTypeData oType = null;
    for (int i = 0; i < oTypes.size(); i++)
    {
      oType = (InvestTypeData) oTypes.get(i);
      if (oType.getUID().equals(s_UID))
      {
        return oType;
      }
    }
    return null;
  }// end getByUID

}// end InvestTypeData
