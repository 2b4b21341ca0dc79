/*
 * Supplies a fixed catalogue of two expense types as code/name pairs, built on first use and
 * cached in a static field. getByUID and getByName both scan that cached list, so neither ever
 * sees a null list. toString returns the name, so an instance prints as its display name.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.List;

public class ExpenseTypeData
{
  public static final String INTEREST_CHARGED_CODE = "CPN";

  public static final String INTEREST_CHARGED = "Interest Charged";

  public static final String BANK_MANAGER_FEE_CODE = "INT";

  public static final String BANK_MANAGER_FEE = "Bank/Manager Fee";

  private String msName;

  private String msUID;

  public ExpenseTypeData(final String s_UID, final String s_Name)
  {
    msUID = s_UID;
    msName = s_Name;
  }// end ExpenseTypeData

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
   * Null until the first getExpenseTypes call, then shared by every caller.
   */
  private static List moDummyTypes = null;

  /**
   * The returned list is the cached object itself, so anything added to or removed from it changes
   * what later lookups see.
   */
  public static List getExpenseTypes()
  {
    if (moDummyTypes == null)
    {
      moDummyTypes = new ArrayList();
      moDummyTypes.add(new ExpenseTypeData(BANK_MANAGER_FEE_CODE, BANK_MANAGER_FEE));
      moDummyTypes.add(new ExpenseTypeData(INTEREST_CHARGED_CODE, INTEREST_CHARGED));
    }
    return moDummyTypes;
  }// end getExpenseTypes

  /**
   * Returns the first entry whose code equals s_UID, e.g. "INT" gives the Bank/Manager Fee entry;
   * an unknown or null code gives null.
   */
  public static ExpenseTypeData getByUID(final String s_UID)
  {
    final List oTypes = getExpenseTypes();

    ExpenseTypeData oType = null;
    for (int i = 0; i < oTypes.size(); i++)
    {
      oType = (ExpenseTypeData) oTypes.get(i);
      if (oType.getUID().equals(s_UID))
      {
        return oType;
      }
    }
    return null;
  }// end getByUID

  /**
   * Exact, case-sensitive name match: "Interest Charged" yields the CPN entry and anything else
   * yields null.
   */
  public static ExpenseTypeData getByName(final String s_Name)
  {
    final List oTypes = getExpenseTypes();

    ExpenseTypeData oType = null;
    for (int i = 0; i < oTypes.size(); i++)
    {
      oType = (ExpenseTypeData) oTypes.get(i);
      if (oType.getName().equals(s_Name))
      {
        return oType;
      }
    }
    return null;
  }// end getByName

}// end ExpenseTypeData
