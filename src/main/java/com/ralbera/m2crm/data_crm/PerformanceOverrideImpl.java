/*
 * Classifies portfolio movements for performance purposes using a fixed set of shared override
 * instances, each pairing a display name with a one-letter code. Movement type codes may arrive in
 * three-letter or long form. Each movement lookup first converts a three-letter form through a
 * static map and then matches on the long name. getDefaultOverrideByMvmtType picks one override,
 * getPerformanceOverridesByMvmtType lists the overrides offered, isValidForMovement checks one
 * override against a movement, and getByCode turns a stored code back into a shared instance.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.PerformanceOverride;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so the only instances are the static constants below. equals is not
 * overridden here, so the equals checks in isValidForMovement compare by identity.
 */
public class PerformanceOverrideImpl implements PerformanceOverride
{
   private static final String CONTRIBUTION_NAME = "Contribution";
   public static final String CONTRIBUTION_CODE = "C";
   public static final PerformanceOverride CONTRIBUTION = new PerformanceOverrideImpl(CONTRIBUTION_NAME, CONTRIBUTION_CODE);

   private static final String NOT_CONTRIBUTION_NAME_DEPOST = "Not Contribution";
   private static final String NOT_CONTRIBUTION_NAME_WITHDRAWAL = "Not Withdrawal";
   private static final String NOT_WITHDRAWAL_CONTRIBUTION_NAME_TRANSFER = "Not Withdrawal/Contribution";
   /**
    * Three instances share this code but have different names, so the code alone cannot tell them
    * apart. getByCode maps "N" to NO_CAPITAL_FLOW, not to any of them.
    */
   public static final String NOT_X_CODE = "N";
   private static final PerformanceOverride NOT_CONTRIBUTION_DEPOSIT = new PerformanceOverrideImpl(NOT_CONTRIBUTION_NAME_DEPOST, NOT_X_CODE);
   private static final PerformanceOverride NOT_CONTRIBUTION_WITHDRAWAL = new PerformanceOverrideImpl(NOT_CONTRIBUTION_NAME_WITHDRAWAL, NOT_X_CODE);
   private static final PerformanceOverride NOT_WITHDRAWAL_CONTRIBUTION_CASH_TRANSFER = new PerformanceOverrideImpl(NOT_WITHDRAWAL_CONTRIBUTION_NAME_TRANSFER, NOT_X_CODE);

   private static final String WITHDRAWAL_NAME = "Withdrawal";
   public static final String WITHDRAWAL_CODE = "W";
   public static final PerformanceOverride WITHDRAWAL = new PerformanceOverrideImpl(WITHDRAWAL_NAME, WITHDRAWAL_CODE);

   private static final String FINANCE_FEES_NAME = "Finance/Fees";
   public static final String FINANCE_FEES_CODE = "F";
   public static final PerformanceOverride FINANCE_FEES = new PerformanceOverrideImpl(FINANCE_FEES_NAME, FINANCE_FEES_CODE);

   private static final String INCOME_NAME = "Income";
   public static final String INCOME_CODE = "I";
   public static final PerformanceOverride INCOME = new PerformanceOverrideImpl(INCOME_NAME, INCOME_CODE);
   
   private static final String NO_CAPITAL_FLOW_NAME = "No Capital Flow";
   public static final String NO_CAPITAL_FLOW_CODE = "X";
   public static final PerformanceOverride NO_CAPITAL_FLOW = new PerformanceOverrideImpl(NO_CAPITAL_FLOW_NAME, NO_CAPITAL_FLOW_CODE);

   private static final String ADJUSTMENT_NAME = "Adjustment";
   public static final String ADJUSTMENT_CODE = "J";
   private static final PerformanceOverride ADJUSTMENT = new PerformanceOverrideImpl(ADJUSTMENT_NAME, ADJUSTMENT_CODE);

   private static final String BOTH_WITHDRAWAL_CONTRIBUTION_NAME = "Both Withdrawal/Contribution";
   public static final String BOTH_WITHDRAWAL_CONTRIBUTION_CODE = "B";
   private static final PerformanceOverride BOTH_WITHDRAWAL_CONTRIBUTION = new PerformanceOverrideImpl(BOTH_WITHDRAWAL_CONTRIBUTION_NAME, BOTH_WITHDRAWAL_CONTRIBUTION_CODE);

   private static final String DEFAULT_NAME = "No Override";
   public static final String DEFAULT_CODE = "";
   /**
    * getByCode returns this for a null or empty code. Neither movement-type method ever returns
    * it.
    */
   public static final PerformanceOverride DEFAULT = new PerformanceOverrideImpl(DEFAULT_NAME, DEFAULT_CODE);


   /**
    * Every three-letter input is looked up here, which is why "BUY" maps to itself. Without that
    * entry a "BUY" argument would be replaced by null before the long-name comparisons.
    */
   private static final Map<String, String> shortMvmtTypeCodeToLongMap = new HashMap<String, String>();
   // maps three-letter movement type codes to their long form
   static
   {
      shortMvmtTypeCodeToLongMap.put("BUY", "BUY");
      shortMvmtTypeCodeToLongMap.put("SEL", "SELL");
      shortMvmtTypeCodeToLongMap.put("AIN", "ASSET_IN");
      shortMvmtTypeCodeToLongMap.put("AOU", "ASSET_OUT");
      shortMvmtTypeCodeToLongMap.put("RBI", "BONDINT");
      shortMvmtTypeCodeToLongMap.put("CCL", "CAP_CALL");
      shortMvmtTypeCodeToLongMap.put("CRT", "CAP_RET");
      shortMvmtTypeCodeToLongMap.put("RCI", "CASHINT");
      shortMvmtTypeCodeToLongMap.put("PCI", "CASHINT_P");
      shortMvmtTypeCodeToLongMap.put("CTF", "CASHTF");
      shortMvmtTypeCodeToLongMap.put("CON", "CONSOL");
      shortMvmtTypeCodeToLongMap.put("DEP", "DEPOSIT");
      shortMvmtTypeCodeToLongMap.put("RDV", "DIV_RCVD");
      shortMvmtTypeCodeToLongMap.put("DIV", "DIV_FULL");
      shortMvmtTypeCodeToLongMap.put("COU", "COU_FULL");
      shortMvmtTypeCodeToLongMap.put("PLI", "LOANINT_P");
      shortMvmtTypeCodeToLongMap.put("PBM", "MGMT_FEE");
      shortMvmtTypeCodeToLongMap.put("PMS", "MISC_PYMT");
      shortMvmtTypeCodeToLongMap.put("RMS", "MISC_RCV");
      shortMvmtTypeCodeToLongMap.put("SPL", "SPLIT");
      shortMvmtTypeCodeToLongMap.put("WDL", "WITHDRW");
      shortMvmtTypeCodeToLongMap.put("CLS", "CLOSE");
      shortMvmtTypeCodeToLongMap.put("OPN", "OPEN");
   }

   private String name;
   private String code;

   private PerformanceOverrideImpl(String name, String code)
   {
      this.name = name;
      this.code = code;
   }

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public String getCode()
   {
      return code;
   }

   public void setCode(String code)
   {
      this.code = code;
   }

   /**
    * mvmtTypeCode must not be null, because length() is called on it first. Worked example: "SEL"
    * becomes "SELL"; with hasCashPosting false the result is WITHDRAWAL, and with true it is
    * NO_CAPITAL_FLOW. isCashAsset is read only for ASSET_IN and ASSET_OUT.
    */
   public static PerformanceOverride getDefaultOverrideByMvmtType(String mvmtTypeCode, boolean hasCashPosting, boolean isCashAsset)
   {
      if (mvmtTypeCode.length() == 3)
      {
         mvmtTypeCode = shortMvmtTypeCodeToLongMap.get(mvmtTypeCode);
      }
      // For these types, a movement without a cash posting counts as CONTRIBUTION, and one with a
      // cash posting counts as NO_CAPITAL_FLOW.
      if (mvmtTypeCode.equals("BUY") || mvmtTypeCode.equals("CAP_CALL") || mvmtTypeCode.equals("OPEN"))
      {
         if (!hasCashPosting)
         {
            return CONTRIBUTION;
         }
         else
         {
            return NO_CAPITAL_FLOW;
         }
      }
      else if (mvmtTypeCode.equals("SELL") || mvmtTypeCode.equals("CAP_RET") || mvmtTypeCode.equals("CLOSE"))
      {
         if (!hasCashPosting)
         {
            return WITHDRAWAL;
         }
         else
         {
            return NO_CAPITAL_FLOW;
         }
      }
      else if (mvmtTypeCode.equals("ASSET_IN"))
      {
         // This is the reverse of BUY: without a cash posting there is no capital flow. With one,
         // the asset kind decides the result. For example, "AIN" with a cash posting and a
         // non-cash asset gives CONTRIBUTION, while a cash asset gives FINANCE_FEES.
         if (!hasCashPosting)
         {
            return NO_CAPITAL_FLOW;
         }
         else
         {
            if (isCashAsset)
            {
               return FINANCE_FEES;
            }
            else
            {
               return CONTRIBUTION;
            }
         }
      }
      else if (mvmtTypeCode.equals("ASSET_OUT"))
      {
         // This mirrors ASSET_IN, with WITHDRAWAL in place of CONTRIBUTION for a non-cash asset
         // that has a cash posting.
         if (!hasCashPosting)
         {
            return NO_CAPITAL_FLOW;
         }
         else
         {
            if (isCashAsset)
            {
               return FINANCE_FEES;
            }
            else
            {
               return WITHDRAWAL;
            }
         }
      }
      else if (mvmtTypeCode.equals("DEPOSIT") || mvmtTypeCode.equals("MISC_RCV"))
      {
         return CONTRIBUTION;
      }
      else if (mvmtTypeCode.equals("WITHDRW") || mvmtTypeCode.equals("MISC_PYMT"))
      {
         return WITHDRAWAL;
      }
      else if (mvmtTypeCode.equals("MGMT_FEE") || mvmtTypeCode.equals("CASHINT_P"))
      {
         return FINANCE_FEES;
      }
      else if (mvmtTypeCode.equals("CASHTF") || mvmtTypeCode.equals("CASHINT") || mvmtTypeCode.equals("DIV_RCVD") || mvmtTypeCode.equals("BONDINT") || mvmtTypeCode.equals("DIV_FULL") || mvmtTypeCode.equals("COU_FULL") || mvmtTypeCode.equals("SPLIT") || mvmtTypeCode.equals("CONSOL"))
      {
         // Dividend, coupon and interest types land here as well, so this method never returns
         // INCOME.
         return NO_CAPITAL_FLOW;
      }
      else if (mvmtTypeCode.equals("OPEN"))
      {
         if (!hasCashPosting)
         {
            return CONTRIBUTION;
         }
         else
         {
            return NO_CAPITAL_FLOW;
         }
      }
      else if (mvmtTypeCode.equals("CLOSE"))
      {
         if (!hasCashPosting)
         {
            return WITHDRAWAL;
         }
         else
         {
            return NO_CAPITAL_FLOW;
         }
      }
      else
      {
         // Any long code not matched above, such as an unlisted type name, also gets
         // NO_CAPITAL_FLOW.
         return NO_CAPITAL_FLOW;
      }
   }

   public static PerformanceOverride getByCode(String code)
   {
      // The null test comes first, so equals is never called on a null code.
      if (code == null || code.equals(""))
      {
         return DEFAULT;
      }
      else if (code.equals(CONTRIBUTION_CODE))
      {
         return CONTRIBUTION;
      }
      else if (code.equals(WITHDRAWAL_CODE))
      {
         return WITHDRAWAL;
      }
      else if (code.equals(FINANCE_FEES_CODE))
      {
         return FINANCE_FEES;
      }
      else if (code.equals(INCOME_CODE))
      {
         return INCOME;
      }
      return NO_CAPITAL_FLOW;
   }

   /**
    * Builds a new list on each call. Unlike the other lookups, a null mvmtTypeCode is accepted
    * here and yields the four general choices. Every non-empty result starts with NO_CAPITAL_FLOW.
    * A type matched by no branch, such as DIV_FULL, COU_FULL or an unknown long code, returns an
    * empty list.
    */
   public static List<PerformanceOverride> getPerformanceOverridesByMvmtType(String mvmtTypeCode, boolean hasCashPosting)
   {

      List<PerformanceOverride> result = new ArrayList<PerformanceOverride>();

      if (mvmtTypeCode == null)
      {
         result.add(NO_CAPITAL_FLOW);
         result.add(CONTRIBUTION);
         result.add(WITHDRAWAL);
         result.add(FINANCE_FEES);
      }
      else
      {
         if (mvmtTypeCode.length() == 3)
         {
            mvmtTypeCode = shortMvmtTypeCodeToLongMap.get(mvmtTypeCode);
         }
         if (mvmtTypeCode.equals("BUY") || mvmtTypeCode.equals("CAP_CALL"))
         {
            result.add(NO_CAPITAL_FLOW);

            // For example, "BUY" without a cash posting gives [No Capital Flow, Contribution], and
            // with one gives only [No Capital Flow].
            if (!hasCashPosting)
            {
               result.add(CONTRIBUTION);
            }
         }
         else if (mvmtTypeCode.equals("SELL") || mvmtTypeCode.equals("CAP_RET"))
         {
            result.add(NO_CAPITAL_FLOW);

            if (!hasCashPosting)
            {
               result.add(WITHDRAWAL);
            }
         }
         else if (mvmtTypeCode.equals("ASSET_IN"))
         {
            result.add(NO_CAPITAL_FLOW);
            result.add(CONTRIBUTION);
         }
         else if (mvmtTypeCode.equals("ASSET_OUT"))
         {
            result.add(NO_CAPITAL_FLOW);
            result.add(WITHDRAWAL);
         }
         else if (mvmtTypeCode.equals("DEPOSIT") || mvmtTypeCode.equals("MISC_RCV") || mvmtTypeCode.equals("WITHDRW") || mvmtTypeCode.equals("MISC_PYMT"))
         {
            // Plain cash movements offer all four choices, whichever direction the movement goes.
            result.add(NO_CAPITAL_FLOW);
            result.add(CONTRIBUTION);
            result.add(WITHDRAWAL);
            result.add(FINANCE_FEES);
         }
         else if (mvmtTypeCode.equals("MGMT_FEE"))
         {
            result.add(NO_CAPITAL_FLOW);
            result.add(CONTRIBUTION);
            result.add(WITHDRAWAL);
            result.add(FINANCE_FEES);
         }
         else if (mvmtTypeCode.equals("CASHINT_P"))
         {
            // Paid cash interest offers WITHDRAWAL and FINANCE_FEES but not CONTRIBUTION.
            result.add(NO_CAPITAL_FLOW);
            result.add(WITHDRAWAL);
            result.add(FINANCE_FEES);
         }
         else if (mvmtTypeCode.equals("CASHTF") || mvmtTypeCode.equals("CASHINT") || mvmtTypeCode.equals("DIV_RCVD") || mvmtTypeCode.equals("BONDINT") || mvmtTypeCode.equals("SPLIT") || mvmtTypeCode.equals("CONSOL"))
         {
            // These types offer only NO_CAPITAL_FLOW, a single-element list.
            result.add(NO_CAPITAL_FLOW);
         }
         else if (mvmtTypeCode.equals("OPEN"))
         {
            result.add(NO_CAPITAL_FLOW);
            result.add(CONTRIBUTION);
         }
         else if (mvmtTypeCode.equals("CLOSE"))
         {
            result.add(NO_CAPITAL_FLOW);
            result.add(WITHDRAWAL);
         }
      }

      return result;

   }

   /**
    * Returns the display name, such as "Finance/Fees", rather than the code.
    */
   public String toString()
   {
      return name;
   }

   /**
    * mvmtTypeCode must not be null. Each branch lists the movement types for which this override
    * is allowed. A type not listed in the branch for this instance drops through to the final
    * false. Worked example: WITHDRAWAL with "SEL" and a cash posting gives false, while without a
    * cash posting it gives true.
    */
   public boolean isValidForMovement(String mvmtTypeCode, boolean hasCashPosting)
   {
      if (mvmtTypeCode.length() == 3)
      {
         mvmtTypeCode = shortMvmtTypeCodeToLongMap.get(mvmtTypeCode);
      }
      // The comparisons here are by identity against the shared constants. An instance not named
      // in any branch, such as DEFAULT, always reaches the final false.
      if (this.equals(CONTRIBUTION))
      {
         if (mvmtTypeCode.equals("BUY") || mvmtTypeCode.equals("CAP_CALL"))
         {
            return !hasCashPosting;
         }
         else if (mvmtTypeCode.equals("ASSET_IN") || mvmtTypeCode.equals("OPEN") || mvmtTypeCode.equals("DEPOSIT") || mvmtTypeCode.equals("WITHDRW") || mvmtTypeCode.equals("MGMT_FEE") || mvmtTypeCode.equals("MISC_PYMT") || mvmtTypeCode.equals("MISC_RCV"))
         {
            return true;
         }
      }
      else if (this.equals(WITHDRAWAL))
      {
         if (mvmtTypeCode.equals("SELL") || mvmtTypeCode.equals("CAP_RET"))
         {
            return !hasCashPosting;
         }
         else if (mvmtTypeCode.equals("ASSET_OUT") || mvmtTypeCode.equals("CLOSE") || mvmtTypeCode.equals("DEPOSIT") || mvmtTypeCode.equals("WITHDRW") || mvmtTypeCode.equals("MGMT_FEE") || mvmtTypeCode.equals("CASHINT_P") || mvmtTypeCode.equals("MISC_PYMT") || mvmtTypeCode.equals("MISC_RCV"))
         {
            return true;
         }
      }
      else if (this.equals(FINANCE_FEES))
      {
         // ASSET_IN and ASSET_OUT allow FINANCE_FEES only with a cash posting. This matches the
         // branches in getDefaultOverrideByMvmtType, where a cash posting and a cash asset produce
         // FINANCE_FEES.
         if (mvmtTypeCode.equals("ASSET_IN") || mvmtTypeCode.equals("ASSET_OUT"))
         {
            return hasCashPosting;
         }
         else if (mvmtTypeCode.equals("CASHINT_P") || mvmtTypeCode.equals("DEPOSIT") || mvmtTypeCode.equals("WITHDRW") || mvmtTypeCode.equals("MGMT_FEE") || mvmtTypeCode.equals("MISC_RCV") || mvmtTypeCode.equals("MISC_PYMT"))
         {
            return true;
         }
      }
      else if (this.equals(NO_CAPITAL_FLOW))
      {
         // NO_CAPITAL_FLOW is allowed for every type except these five income types, including
         // types unknown to this method.
         if (mvmtTypeCode.equals("DIV_RCVD") || mvmtTypeCode.equals("BONDINT") || mvmtTypeCode.equals("DIV_FULL") || mvmtTypeCode.equals("COU_FULL") || mvmtTypeCode.equals("CASHINT"))
         {
            return false;
         }
         else
         {
            return true;
         }
      }
      else if (this.equals(INCOME))
      {
         // INCOME is allowed for exactly the same five types that NO_CAPITAL_FLOW excludes.
         if (mvmtTypeCode.equals("DIV_RCVD") || mvmtTypeCode.equals("BONDINT") || mvmtTypeCode.equals("DIV_FULL") || mvmtTypeCode.equals("COU_FULL") || mvmtTypeCode.equals("CASHINT"))
         {
            return true;
         }
      }
      return false; //can't be valid if none of the above are true
   }

}
