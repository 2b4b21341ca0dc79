package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.quikentrydata.SimpleAccount;
import com.ralbera.m2web.client.ControllerAccountBean;

import java.util.HashMap;
import java.util.Map;

/**
 * AccountImpl class
 *
 * @hibernate.class table="Account" lazy="false"
 */
public final class AccountImpl extends DataObjectImpl implements Account, SimpleAccount {

    /**
     * moControllerAccount ControllerAccount for this Account
     */
    private ControllerAccount moControllerAccount = null;
    
    /**
     * Uses the controller account's restriction whenever one is set, ignoring this account's own
     * value. Any restriction other than INVEST (case-insensitive) counts as cash; a null
     * restriction does not.
     */
    public boolean isCashAccount() {
        String restriction = this.moControllerAccount != null ? moControllerAccount.getAssetRestriction() : this.getAssetRestriction();
        if (restriction != null) {
            return !"INVEST".equals(restriction.toUpperCase());
        } else {
            return false;
        }
    }

    public AccountImpl() {
    }

    public AccountImpl(ControllerAccount oControllerAccount,
                       String sUID,
                       String sCRMID,
                       String sExtReference,
                       String sAssetRestriction) {
        // Name and short name start empty, so getName and getShortName fall back to the controller
        // account's values.
        this(oControllerAccount, sUID, sCRMID, sExtReference, sAssetRestriction, "", "");
    }

    /**
     * Static indexes filled by the full constructor. A later account with the same CRMID or UID
     * replaces the earlier one, and entries are never removed here. Access is not synchronized.
     */
    private static Map<String, AccountImpl> accountIndexByCRMID = new HashMap<String, AccountImpl>();
    private static Map<String, AccountImpl> accountIndexByUID = new HashMap<String, AccountImpl>();

    public AccountImpl(ControllerAccount oControllerAccount,
                       String sUID,
                       String sCRMID,
                       String sExtReference,
                       String sAssetRestriction,
                       String sName,
                       String sShortName) {
        setUID(sUID);
        this.msCRMID = sCRMID;
        moControllerAccount = oControllerAccount;
        msExtReference = sExtReference;
        msAssetRestriction = sAssetRestriction;
        msName = sName;
        msShortName = sShortName;

        // HashMap accepts a null key, so an account built with a null CRMID or UID is still
        // indexed under null.
        accountIndexByCRMID.put(sCRMID, this);
        accountIndexByUID.put(sUID, this);
    }

    /**
     * Returns null when no account was constructed with this CRMID.
     */
    public static Account getByCRMID(String uid) {
        return accountIndexByCRMID.get(uid);
    }

    public static Account getByUid(String uid) {
        return accountIndexByUID.get(uid);
    }

    /**
     * msCRMID CRM Identifier for this Account
     */
    private String msCRMID = "";// 1:1 with UID for IccrimAccount

    /**
     * Returns the CRM Code for this Account.
     *
     * @return String CRM Identifier for this Account
     * @hibernate.property column="accCRMID" length="20" not-null="true"
     */
    public String getCRMID() {
        return msCRMID;
    }// getCRMID

    /**
     * msExtReference External Reference for this Account
     */
    private String msExtReference = "";

    /**
     * Returns the External Reference for this Account. External Applications may have their own concept of an ID for a client. This reference is stored separately as an aid
     * to inter-operability
     *
     * @return String External Reference for this Account
     * @hibernate.property column="accountExternalReference" length="30" not-null="true"
     */
    public String getExtReference() {
        return msExtReference;
    }// getExtReference

    public void setExtReference(String sExtReference) {
        msExtReference = sExtReference;
    }

    /**
     * msName Name for this Account
     */
    private String msName = "";

    /**
     * Returns the Name or Description of this Object
     *
     * @return String Name or Description of this Object
     * @hibernate.property column="accountName" length="60" not-null="true"
     */
    public String getName() {
        // UID "-1" is the "All Accounts" entry; it overrides any stored name. getUID() must be
        // non-null here or this throws.
        if (getUID().equals("-1")) {
            return "All Accounts";
        } else if (msName.length() == 0 && moControllerAccount != null) {
            return moControllerAccount.getName();
        } else {
            return msName;
        }
    }// getName

    public void setName(String sName) {
        msName = sName;
    }// setName

    /**
     * msShortName Short Name for this Account . May be used for display purposes in combo boxes etc...
     */
    private String msShortName = "";

    /**
     * getShortName Returns the short name for this object. Max length is usually 6 chars. May be used for combo boxes etc...
     *
     * @return String Short Name for this Object
     * @hibernate.property column="accountShortName" length="6" not-null="true"
     */
    public String getShortName() {
        // Same rules as getName: "-1" gives "All Accounts", an empty short name falls back to the
        // controller account.
        if (getUID().equals("-1")) {
            return "All Accounts";
        } else if (msShortName.length() == 0 && moControllerAccount != null) {
            return moControllerAccount.getShortName();
        } else {
            return msShortName;
        }
    }// getShortName

    public void setShortName(String sShortName) {
        msShortName = sShortName;
    }// setShortName

    /**
     * getDescription Returns the description attribute
     *
     * @return String description
     */
    public String getDescription() {
        // Unlike getName, there is no null check on the controller account, so any other UID
        // without one throws NullPointerException.
        if (getUID().equals("-1")) {
            return "All Accounts";
        }
        return moControllerAccount.getDescription();
    }

    /**
     * Method toString.
     *
     * @return String
     */
    public String toString() {
        if (getUID().equals("-1")) {
            return "All Accounts";
        }

        return getShortName();
    }

    /**
     * getControllerAccount Returns the ControllerAccount for this Account
     *
     * @return ControllerAccount ControllerAccount for this Account
     * @hibernate.many-to-one column="controlAcctUID" not-null="true"
     */
    public ControllerAccount getControllerAccount() {
        return moControllerAccount;
    }// getControllerAccount

    /**
     * Copies the controller's asset restriction only when this account has none yet; an existing
     * restriction is kept. Throws if msAssetRestriction is null.
     */
    public void setControllerAccount(ControllerAccount oControllerAccount) {
        moControllerAccount = oControllerAccount;
        if ((msAssetRestriction.length() == 0) && (oControllerAccount != null)) {
            msAssetRestriction = oControllerAccount.getAssetRestriction();
        }
    }

    /**
     * msAssetRestriction Asset Restriction applying to this Account
     */
    private String msAssetRestriction = "";

    /**
     * getAssetRestriction Returns the complex code representing the Asset Restriction/s on this Account
     *
     * @return String Asset Restriction applying to this Account
     * @hibernate.property column="accountAssetRestriction" length="20" not-null="false"
     */
    public String getAssetRestriction() {
        return msAssetRestriction;
    }// getAssetRestriction

    /**
     * getControllerAccountUID Returns the Controller Account this Account is associated with
     *
     * @return String Controller Account this Account is associated with
     * @hibernate.property column="controlAcctUID" length="20" not-null="true"
     */
    public String getControllerAccountUID() {
        // Returns an empty string rather than null when no controller account is set.
        if (getControllerAccount() != null)
            return getControllerAccount().getUID();
        else
            return "";
    }

    /**
     * Starts as "0" rather than empty.
     */
    private String msDefaultCashAccountUID = "0";

    public String getDefaultCashAccountUID() {
        return msDefaultCashAccountUID;
    }// getDefaultCashAccountUID

    public void setDefaultCashAccountUID(String sDefaultCashAccountUID) {
        msDefaultCashAccountUID = sDefaultCashAccountUID;
    }// setDefaultCashAccountUID

    /**
     * ctrlAcctID hibernate set
     *
     * @hibernate.property column="controlAcctCRMID" length="20" not-null="true"
     */
    private String ctrlAcctID = "";

    /**
     * msDefaultCurrencyUID Curreny to use for the Account, unless overridden at the transact level
     */
    private String msDefaultCurrencyUID = "";

    /**
     * getDefaultCurrencyUID Returns the Default Currency UID for this Account
     *
     * @return String msDefaultCurrencyUID
     * @hibernate.property column="currencyUID" length="20" not-null="true"
     */
    public String getDefaultCurrencyUID() {
        return msDefaultCurrencyUID;
    }// getDefaultCurrencyUID

    public void setDefaultCurrencyUID(String sDefaultCurrencyUID) {
        msDefaultCurrencyUID = sDefaultCurrencyUID;
    }// setDefaultCurrencyUID

    public void setCtrlAccountCRMID(String sCtrlAcctID) {
        ctrlAcctID = sCtrlAcctID;
    }

    /**
     * A live controller account takes precedence over the stored controller CRMID.
     */
    public String getCtrlAccountCRMID() {
        if (moControllerAccount != null)
            return moControllerAccount.getCRMID();
        else
            return ctrlAcctID;
    }

    /**
     *
     * @return the excludeFromPf
     * @hibernate.property column="excludeFromPF" length="1" not-null="true"
     */
    public boolean isExcludeFromPf() {
        return excludeFromPf;
    }

    /**
     *
     * @param excludeFromPf the excludeFromPf to set
     */
    public void setExcludeFromPf(boolean excludeFromPf) {
        this.excludeFromPf = excludeFromPf;
    }

    private boolean excludeFromPf = false;

    /**
     *
     * @return the excludeFromPfReason
     * @hibernate.property column="excludeFromPFReason"
     */
    public String getExcludeFromPfReason() {
        return excludeFromPfReason;
    }

    /**
     *
     * @param excludeFromPfReason the excludeFromPfReason to set
     */
    public void setExcludeFromPfReason(String excludeFromPfReason) {
        // Null is stored as an empty string, so the getter never returns null after this setter.
        if (excludeFromPfReason == null) {
            excludeFromPfReason = "";
        }
        this.excludeFromPfReason = excludeFromPfReason;
    }

    private String excludeFromPfReason = "";

    /**
     *
     * @return someone central and lives in the UK has control on this account
     * @hibernate.property column="centralChanges" length="1" not-null="true"
     */
    public boolean isCentralChanges() {
        return centralChanges;
    }

    /**
     *
     * @param centralChanges define if someone central and lives in the UK has control on this account
     */
    public void setCentralChanges(boolean centralChanges) {
        this.centralChanges = centralChanges;
    }

    private boolean centralChanges = false;

    /**
     * account is enabled for 'Open items' feature
     *
     * @hibernate.property column="enabledForOpenItems" length="1" not-null="true"
     */
    public boolean isEnabledForOpenItems() {
        return enabledForOpenItems;
    }

    public void setEnabledForOpenItems(boolean enabledForOpenItems) {
        this.enabledForOpenItems = enabledForOpenItems;
    }

    private boolean enabledForOpenItems = false;

    /**
     * @return the portfolioExclusionType
     * @hibernate.property column="pfExclusionType" not-null="false"
     * @hibernate.type type="com.ralbera.m2crm.util.hibernate.AccountPortfolioExclusionTypeUserType"
     */
    public AdvisorLiterals.AccountPortfolioExclusionType getPortfolioExclusionType() {
        return portfolioExclusionType;
    }

    /**
     * @param type the portfolioExclusionType to set
     */
    public void setPortfolioExclusionType(AdvisorLiterals.AccountPortfolioExclusionType type) {
        portfolioExclusionType = type;
    }

    private AdvisorLiterals.AccountPortfolioExclusionType portfolioExclusionType = AdvisorLiterals.AccountPortfolioExclusionType.None;
    
    private long mirrorAccountM2Id;
    
    private AdvisorLiterals.AccountMirrorType accountMirrorType = AdvisorLiterals.AccountMirrorType.None;

    /**
     * @hibernate.property column="accountMirrorType" not-null="false"
     * @hibernate.type type="com.ralbera.m2crm.util.hibernate.AccountMirrorTypeUserType"
     */
    public AdvisorLiterals.AccountMirrorType getAccountMirrorType() {
        return accountMirrorType;
    }

    public void setAccountMirrorType(AdvisorLiterals.AccountMirrorType mirrorType) {
        this.accountMirrorType = mirrorType;
    }

    /**
     * @hibernate.property column="mirrorAccountM2Id" not-null="false"
     */
    public long getMirrorAccountM2Id() {
        return mirrorAccountM2Id;
    }

    public void setMirrorAccountM2Id(long mirrorAccountM2Id) {
        this.mirrorAccountM2Id  = mirrorAccountM2Id;
    }

    /**
     * Each call makes a web service request. Returns null without a controller account and "ERROR
     * ACCOUNT" when the service finds no match.
     */
    public String getLinkedAccountName() {

        if (this.moControllerAccount != null) {
            ControllerAccountBean account = WebServiceClientFactory.getM2WebClient().getControllerAccountByM2Id(moControllerAccount.getUID());
            if (account != null) {
                return account.getExternalInterfaceName();
            } else {
                return "ERROR ACCOUNT";
            }
        }
        return null;
    }

    /**
     * Also makes a web service call each time; true only when the external interface number is
     * above zero.
     */
    public boolean hasLinkedInterface() {
        if (this.moControllerAccount != null) {
            ControllerAccountBean account = WebServiceClientFactory.getM2WebClient().getControllerAccountByM2Id(moControllerAccount.getUID());
            if (account != null) {
                return account.getExternalInterface() > 0;
            }
        }
        return false;
    }

    public String getSequenceSuffix() {
        return sequenceSuffix;
    }

    public void setSequenceSuffix(String suffix) {
        sequenceSuffix = suffix;
    }

    private String sequenceSuffix;

    public boolean isShowSuffix() {
        return isShowSuffix;
    }

    public void setIsShowSuffix(boolean showSuffix) {
        isShowSuffix = showSuffix;
    }

    private boolean isShowSuffix = false;

    public String getSubAccountM2Id() {
        return subAccountM2Id;
    }

    public void setSubAccountM2Id(String subAccountM2Id) {
        this.subAccountM2Id = subAccountM2Id;
    }

    public String getSubAccountCode() {
        return subAccountCode;
    }

    public void setSubAccountCode(String subAccountCode) {
        this.subAccountCode = subAccountCode;
    }

    private String subAccountM2Id = "";
    private String subAccountCode = "";
    /** 
     * Equality is based on the CRMID; a combo renderer is compared by the Account it wraps.
     * @param obj
     * @return 
     */
    @Override
    public boolean equals(Object obj) {
        // Equality compares CRMIDs only. hashCode is not overridden, so hash-based collections may
        // not treat equal accounts as the same. A null CRMID on the other account throws.
        Account acct = null;
        if(obj instanceof AccountExtRefComboRenderer) acct = ((AccountExtRefComboRenderer) obj).getAccount();
        else if(obj instanceof Account) acct = (Account)obj;
 
        if(acct == null) return false;
        else return acct.getCRMID().equals(this.getCRMID());
    }

}// AccountImpl
