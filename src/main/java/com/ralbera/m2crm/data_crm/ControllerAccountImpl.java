/*
 * Keeps every constructed controller account in a static registry. The constructor appends the new
 * instance to moInstances and indexes it by UID, by external system UID and by short name in three
 * maps. The static finders read those maps, or scan the list for a CRM id. removeAccount drops an
 * account from all four structures. clear and applyCompanyAccountRules change only the list, so
 * the map finders can still return accounts the list no longer holds.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ControllerAccountImpl extends DataObjectImpl implements ControllerAccount {


   //----------------------------------------
   // STATIC DATA
   //----------------------------------------

   /**
    * Class data
    */
   private final static List<ControllerAccountImpl> moInstances = new ArrayList<ControllerAccountImpl>();

   /**
    * Hands out the live static list rather than a copy, so changes made by the caller alter the
    * registry.
    */
   public static List getInstances() {
      return moInstances;
   }

   /**
    * Empties only the list; the three lookup maps keep their entries.
    */
   public static void clear(){
   	moInstances.clear();
   }

   /**
    * Filled by the constructor. A later account with the same key replaces the earlier one in the
    * map, though both stay in moInstances.
    */
   private final static Map<String, ControllerAccountImpl> accountsByExtSysId = new HashMap<String, ControllerAccountImpl>();
   private final static Map<String, ControllerAccountImpl> accountsByM2Id = new HashMap<String, ControllerAccountImpl>();
   private final static Map<String, ControllerAccountImpl> accountsByName = new HashMap<String, ControllerAccountImpl>();

   public static ControllerAccountImpl getByExternalSystemID(String sExtSysID) {
      return accountsByExtSysId.get(sExtSysID);
   }

   public static ControllerAccountImpl getByM2ID(String m2ID) {
      return accountsByM2Id.get(m2ID);
   }

   public static ControllerAccountImpl getByName(String name) {
      return accountsByName.get(name);
   }

   /**
    * Scans the list in order and returns the first account whose CRM id equals the argument. When
    * none matches, it throws a RuntimeException naming the id.
    */
   public static ControllerAccountImpl getByCRMID(String sCRMID) {
      ControllerAccountImpl oResult = null;

      for (int i = 0; i < moInstances.size(); i++) {
         ControllerAccountImpl oAccount = moInstances.get(i);
         if (oAccount.getCRMID().equals(sCRMID)) {
            oResult = oAccount;
            break;
         }
      }

      if (oResult == null) {
         throw new RuntimeException("ControllerAccountImpl.getByCRMID null for CRMID " + sCRMID);
      }
      return oResult;
   }

   /**
    * Same scan as getByCRMID, but returns null instead of throwing.
    */
   public static ControllerAccountImpl getByCRMIDNoException(String sCRMID) {
      ControllerAccountImpl oResult = null;

      for (int i = 0; i < moInstances.size(); i++) {
         ControllerAccountImpl oAccount = moInstances.get(i);
         if (oAccount.getCRMID().equals(sCRMID)) {
            return oAccount;
         }
      }

      return null;
   }

   /**
    * The id becomes its map key by string concatenation, so 42 becomes "42". With no account under
    * that key, account is null and the next line throws NullPointerException. The map entries are
    * removed using the account's own UID, external id and short name.
    */
   public static void removeAccount(long m2id) {
      ControllerAccountImpl account = accountsByM2Id.get("" + m2id);
      accountsByM2Id.remove(account.getUID());
      accountsByExtSysId.remove(account.getExtSystemUID());
      accountsByName.remove(account.getShortName());
      moInstances.remove(account);
   }

   /**
    * Asks the web service which account ids are valid for the company and drops every other
    * account from the list, leaving the maps untouched.
    */
   public static void applyCompanyAccountRules() {
      // Keep only the accounts applicable to the company
      Long[] validAccountIds = WebServiceClientFactory.getM2WebClient().getApplicableCompanyAccounts();
      Set<Long> validAcctSet = new HashSet<>();
      for (int i = 0; i < validAccountIds.length; i++) {
         validAcctSet.add(validAccountIds[i]);
      }

      // Walks backwards so that removing by index does not skip the element that shifts down. For
      // UIDs [1,2,3] with valid {1,3}, it keeps index 2, removes index 1 and keeps index 0,
      // leaving [1,3].
      for (int i = moInstances.size() - 1; i >= 0; i--) {
         if (!validAcctSet.contains(moInstances.get(i).getUIDAsLong())) {
            moInstances.remove(i);
         }
      }
   }

   //----------------------------------------
   // INSTANCE DATA
   //----------------------------------------

   /**
    * Instance fields
    */
   private String msCRMID = "";
   private String msShortName = "";
   private String msDescription = "";
   private String msExtSystemUID = "";
   private String msAssetRestriction = "";
   private String msPandLMethod = "";
   private boolean excludeFromPf = false;
   private String excludeFromPfReason = "";

   /**
    * Starts as an empty string, while capability below starts as null.
    */
   private String omnibusCustody = "";

   private String capability;

   /**
    * Instance constructor
    */
   public ControllerAccountImpl(String sUID, String sCRMID, String sCode, String sName, String sShortName, String sDescription, String sExtSystemUID, AgentBank oAgentBank, String sAssetRestriction, String sPandLMethod) {
      moInstances.add(this);

      // A null UID or external id leaves the account out of that map. The short name is always
      // indexed, even when null, since HashMap accepts a null key.
      if (sUID != null) {
         accountsByM2Id.put(sUID, this);
      }
      if (sExtSystemUID != null) {
         accountsByExtSysId.put(sExtSystemUID, this);
      }

      accountsByName.put(sShortName, this);

      setUID(sUID);
      setCode(sCode);
      msCRMID = sCRMID;
      setName(sName);
      msShortName = sShortName;
      msDescription = sDescription;
      msExtSystemUID = sExtSystemUID;

      moAgentBank = oAgentBank;

      msAssetRestriction = sAssetRestriction;
      msPandLMethod = sPandLMethod;
   }


   public String getCRMID() {
      return msCRMID;
   }


   public String getShortName() {
      return msShortName;
   }


   public String getDescription() {
      return msDescription;
   }


   public String getExtSystemUID() {
      return msExtSystemUID;
   }


   private AgentBank moAgentBank = null;

   public AgentBank getAgentBank() {
      return moAgentBank;
   }

   public void setAgentBank(AgentBank oAgentBank) {
      moAgentBank = oAgentBank;
   }

   public String getAssetRestriction() {
      return msAssetRestriction;
   }


   public String getPandLMethod() {
      return msPandLMethod;
   }


   // Short name, followed by the agent bank code when there is one
   @Override
   public String toString() {
      if (moAgentBank != null) return getShortName() + " (" + moAgentBank.getCode() + ")";
      return getShortName();
   }

   public boolean isExcludeFromPf() {
      return excludeFromPf;
   }

   public void setExcludeFromPf(boolean excludeFromPf) {
      this.excludeFromPf = excludeFromPf;
   }

   public String getExcludeFromPfReason() {
      return excludeFromPfReason;
   }

   public void setExcludeFromPfReason(String excludeFromPfReason) {
      this.excludeFromPfReason = excludeFromPfReason;
   }

   public String getOmnibusCustody() {
      return omnibusCustody;
   }

   public void setOmnibusCustody(String omnibusCustody) {
      this.omnibusCustody = omnibusCustody;
   }

   public String getCapability() {
      return capability;
   }

   public void setCapability(String capability) {
      this.capability = capability;
   }
}
