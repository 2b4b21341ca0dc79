/*
 * Represents an account with its type, optional owner and default cash account and currency, and
 * decides which movement types the account accepts. Each constructor call registers the account
 * with its owner, when one is given, and in a static instance list that clearCache empties. The
 * type string drives supportsCashTransactions and supportsInvestTransactions, which
 * isValidForMovementType then uses. One "No cash posting" account is built when the class loads,
 * and isNoCashPostingAccount detects it by comparison. The display text comes from AccountUtils,
 * which receives the whole account.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.m2crm.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountData
{
  /**
   * These type codes are compared against msType ignoring case, so "cash" and "CASH" both count as
   * a cash account.
   */
  public static final String INVEST_ONLY_ACCOUNT = "Invest";
  public static final String NO_RESTRICTION_ACCOUNT = "No_Restr";
  public static final String CASH_ACCOUNT = "Cash";

  private static List moInstances = new ArrayList();
  private String msUID = "";
  private String msControllerAccountUID = "";
  private String msName = "";
  private String msAccountShortName = "";
  private String msType = "";
  private String msDefaultCashAccount = "";
  private String msDefaultCurrency = "";
  private String msExtReference = null;
  
  private String msSequenceSuffix = null;
  private boolean showSuffix = false;
  private String msSubAccount = null;

  private QuikOwnerData moOwner = null;

  public String getDefaultCashAccountUID()
  {
    return msDefaultCashAccount;
  }

  public String getDefaultCurrencyUID()
  {
    return msDefaultCurrency;
  }

  public AccountData(String sUID,
    String sControllerAccountUID,
    QuikOwnerData oOwner, String sName, String sType, String sDefaultCashAccount, String sDefaultCurrency, String sAccountShortName, String extReference)
  {
    msDefaultCashAccount = sDefaultCashAccount;
    msDefaultCurrency = sDefaultCurrency;
    msAccountShortName = sAccountShortName;
    msUID = sUID;
    msControllerAccountUID = sControllerAccountUID;
    msName = sName;
    msType = sType;
    moOwner = oOwner;
    msExtReference = extReference;

    // The owner is optional. When present, the account adds itself to the owner, so the link can
    // be followed from either side.
    if (moOwner != null)
    {
      moOwner.addAccount(this);
    }
    // Registration happens in the constructor, so the static no-cash account is also added at
    // class load. clearCache removes it from this list, but getNoCashPostingAccount still returns
    // it from its own field.
    moInstances.add(this);
  }

  public String getUID()
  {
    return msUID;
  }

  public String getControllerAccountUID()
  {
    return msControllerAccountUID;
  }

  public String getName()
  {
    return msName;
  }

  public QuikOwnerData getOwner()
  {
    return moOwner;
  }

  /**
   * Null on either side gives false, so an account without an owner belongs to nobody, and a null
   * owner never matches.
   */
  public boolean belongsToOwner(QuikOwnerData oOwner)
  {
    if (moOwner == null || oOwner == null)
      return false;
    else
      return moOwner.equals(oOwner);
  }

  public boolean isInvestOnlyAccount()
  {
    return msType.equalsIgnoreCase(INVEST_ONLY_ACCOUNT);
  }

  public boolean isNoRestrictionAccount()
  {
    return msType.equalsIgnoreCase(NO_RESTRICTION_ACCOUNT);
  }

  public boolean isCashOnlyAccount()
  {
    return msType.equalsIgnoreCase(CASH_ACCOUNT);
  }

  /**
   * Only Cash and No_Restr accounts accept cash movements; Invest accounts do not.
   */
  public boolean supportsCashTransactions()
  {
    return (msType.equalsIgnoreCase(CASH_ACCOUNT) || msType.equalsIgnoreCase(NO_RESTRICTION_ACCOUNT));
  }

  /**
   * Any type other than Cash counts as supporting investment, including an empty or unknown type
   * such as the "" of the no-cash account.
   */
  public boolean supportsInvestTransactions()
  {
    return !isCashOnlyAccount();
  }

  /**
   * Asset movements need invest support, cash movements need cash support, and null or any
   * unlisted name gives false. Example: a "Cash" account returns false for "Buy" and true for
   * "Deposit".
   */
  public boolean isValidForMovementType(String sMovementType)
  {
    boolean bResult = false;

    if (sMovementType != null)
    {
      if (sMovementType.equalsIgnoreCase("Buy") || sMovementType.equalsIgnoreCase("Sell")
          || sMovementType.equalsIgnoreCase("Asset In") || sMovementType.equalsIgnoreCase("Asset Out")
          || sMovementType.equalsIgnoreCase("Open (Dep & Loan)") || sMovementType.equalsIgnoreCase("Close (Dep & Loan)")
          || sMovementType.equalsIgnoreCase("Corporate Action"))
      {
        // Corporate Action is accepted for every account type, even Cash.
        if (sMovementType.equalsIgnoreCase("Corporate Action"))
          return true;
        else
          return supportsInvestTransactions();
      }
      else
      if (sMovementType.equalsIgnoreCase("Deposit") || sMovementType.equalsIgnoreCase("Withdraw")
          || sMovementType.equalsIgnoreCase("Payment Misc") || sMovementType.equalsIgnoreCase("Expense Invest")
          || sMovementType.equalsIgnoreCase("Receipt Misc") || sMovementType.equalsIgnoreCase("Income Invest")
          || sMovementType.equalsIgnoreCase("Transfer") || sMovementType.equalsIgnoreCase("Cash Balance"))
      {
        return supportsCashTransactions();
      }
    }
    // bResult is never changed, so reaching this line always returns false.
    return bResult;
  }

  public String getShortName()
  {
    return msAccountShortName;
  }

  public void setShortName(String sShortName)
  {
    msAccountShortName = sShortName;
  }

  public String toString()
  {
    return AccountUtils.getShortNameWithSuffixAndExtRef(this);
  }

  /**
   * Has a null owner, an empty type and "-1" as default currency. Because "" is not Cash, this
   * account passes invest checks but fails cash checks.
   */
  private static final AccountData moNoCashPostingAccount = new AccountData("38503", "38503", null, "No cash posting", "",
    "38503", "-1", "No cash posting", null);

  public synchronized static AccountData getNoCashPostingAccount()
  {
    return moNoCashPostingAccount;
  }

  /**
   * AccountData does not override equals, so this is an identity check: only the static instance
   * matches, not another account built with UID 38503.
   */
  public boolean isNoCashPostingAccount()
  {
    return this.equals(moNoCashPostingAccount);
  }
  
  /**
   * Empties only this registry; owners keep their own references to accounts.
   */
  public static void clearCache()
  {
    moInstances.clear();
  }
  
  /**
   * Returns the live list, so caller changes affect the registry.
   */
  public static List getInstances()
  {
    return moInstances;
  }

  public String getExtReference()
  {
    return msExtReference;
  }

  public void setExtReference(String extReference)
  {
    msExtReference = extReference;
  }
  
  public String getSequenceSuffix()
  {
    return msSequenceSuffix;
  }
  
  public void setSequenceSuffix (String sequenceSuffix)
  {
    this.msSequenceSuffix = sequenceSuffix;
  }

  public void setShowSuffix (boolean showSuffix)
  {
    this.showSuffix = showSuffix;
  }

  public boolean isShowSuffix()
  {
    return showSuffix;
  }

  /**
   * An empty string is stored as null, so getSubAccount returns null for both "no sub-account"
   * inputs; blank strings of spaces are kept as given.
   */
  public void setSubAccount(final String subAccount)
  {
    if (subAccount != null && subAccount.length() == 0)
    {
      msSubAccount = null;
    }
    else
    {
      msSubAccount = subAccount;
    }
  }

  public String getSubAccount()
  {
    return msSubAccount;
  }


}
