/*
 * Supplies a fixed catalogue of five income types as code/name pairs, built on first use, with
 * lookups by code or by display name. The first getIncomeTypes call fills a static list, and every
 * later call and both lookups reuse it. The codes "CPN" and "INT" also occur in ExpenseTypeData
 * with other names, so a code identifies a type only within its own catalogue. toString returns
 * the name.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.List;

public class IncomeTypeData
{
  /**
   * Display names; getByName matches these exactly, including case.
   */
  public static final String DIVIDEND = "Dividend - Shares";
  public static final String DISTRIBUTION = "Distribution - Fund";
  public static final String COUPON_INTEREST = "Coupon Interest";
  public static final String TERM_DEPOSIT = "Term Deposit";
  public static final String CASH_INTEREST = "Cash Interest";

  /**
   * Codes stored as each entry's UID; getByUID matches against these.
   */
  public static final String DIVIDEND_CODE = "DIV";
  public static final String DISTRIBUTION_CODE = "DIS";
  public static final String COUPON_INTEREST_CODE = "CPN";
  public static final String CASH_INTEREST_CODE = "INT";
  public static final String TERM_DEPOSIT_CODE = "TDP";

  private String msName;

  private String msUID;

  public IncomeTypeData(final String s_UID, final String s_Name)
  {
    msUID = s_UID;
    msName = s_Name;
  }// end IncomeTypeData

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
   * Shared cache, null until first use.
   */
  private static List moDummyTypes = null;

  /**
   * Entries come back in the order they were added: dividend, distribution, coupon interest, term
   * deposit, cash interest. The list is the cached object, so any change to it persists for all
   * callers.
   */
  public static List getIncomeTypes()
  {
    if (moDummyTypes == null)
    {
      moDummyTypes = new ArrayList();
      moDummyTypes.add(new IncomeTypeData(DIVIDEND_CODE, DIVIDEND));
      moDummyTypes.add(new IncomeTypeData(DISTRIBUTION_CODE, DISTRIBUTION));
      moDummyTypes.add(new IncomeTypeData(COUPON_INTEREST_CODE, COUPON_INTEREST));
      moDummyTypes.add(new IncomeTypeData(TERM_DEPOSIT_CODE, TERM_DEPOSIT));
      moDummyTypes.add(new IncomeTypeData(CASH_INTEREST_CODE, CASH_INTEREST));
    }
    return moDummyTypes;
  }// end getIncomeTypes

  /**
   * Returns the first entry whose code equals s_UID, e.g. "TDP" gives Term Deposit; an unknown or
   * null code gives null.
   */
  public static IncomeTypeData getByUID(final String s_UID)
  {
    final List oTypes = getIncomeTypes();

    IncomeTypeData oType = null;
    for (int i = 0; i < oTypes.size(); i++)
    {
      oType = (IncomeTypeData) oTypes.get(i);
      if (oType.getUID().equals(s_UID))
      {
        return oType;
      }
    }
    return null;
  }// end getByUID

  /**
   * Exact match: "Cash Interest" returns the INT entry, while "cash interest" returns null.
   */
  public static IncomeTypeData getByName(final String s_Name)
  {
    final List oTypes = getIncomeTypes();

    IncomeTypeData oType = null;
    for (int i = 0; i < oTypes.size(); i++)
    {
      oType = (IncomeTypeData) oTypes.get(i);
      if (oType.getName().equals(s_Name))
      {
        return oType;
      }
    }
    return null;
  }// end getByName

}// end IncomeTypeData
