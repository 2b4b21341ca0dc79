package com.ralbera.m2crm.data;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;

/**
 * A client account that may sit under a controller account.
 */
public interface Account extends DataObject {

    /** Accessor for superior or controller account */
    public ControllerAccount getControllerAccount();

    /** Mutator for superior account */
    public void setControllerAccount(ControllerAccount csa);
    
    /** The external reference */
    public String getExtReference();
  
    /** The external reference */
    public void setExtReference(String sExtReference);
    
    /**
     * Getter for CRMID
     */
    public String getCRMID();
    

    public String getAssetRestriction();


    public String getShortName();

    public void setShortName(String name);


    public String getDescription();

    /**
     * Sets the name; only description and short name are readable here.
     */
    public void setName(String name);
    

    /**
     * Holds the controller account by its CRMID alongside the object held by setControllerAccount.
     */
    public void setCtrlAccountCRMID(String account);
    public String getCtrlAccountCRMID();
    
    public boolean isExcludeFromPf();

    public void setExcludeFromPf(boolean exclusionFlag);

    /** The type of portfolio exclusion to be applied */
    public AdvisorLiterals.AccountPortfolioExclusionType getPortfolioExclusionType();

    /** Adjusts the portfolio exclusion type */
    public void setPortfolioExclusionType(AdvisorLiterals.AccountPortfolioExclusionType oExclType);
    
    public AdvisorLiterals.AccountMirrorType getAccountMirrorType();

    public void setAccountMirrorType(AdvisorLiterals.AccountMirrorType oType);

    /**
     * A primitive long, so no mirror account has to be shown by a sentinel value rather than null.
     */
    public long getMirrorAccountM2Id();

    public void setMirrorAccountM2Id(long iMirrorAccountM2Id);
    
    public String getExcludeFromPfReason();

    public void setExcludeFromPfReason(String reason);
    
    public boolean isCentralChanges();
    public void setCentralChanges(boolean changes);
    
    public boolean isCashAccount();
    
    public boolean isEnabledForOpenItems();
    public void setEnabledForOpenItems(boolean enabled);

    public String getLinkedAccountName();

  

    public boolean hasLinkedInterface();


    /**
     * @return Returns the sequenceSuffix.
     */
    public String getSequenceSuffix();
    /**
     * @param sequenceSuffix The sequenceSuffix to set.
     */
    public void setSequenceSuffix(String sequenceSuffix);

    /**
     * @return Returns the showSuffix.
     */
    public boolean isShowSuffix();
    /**
     * @param bEnabled The showSuffix to set.
     */
    public void setIsShowSuffix(boolean bEnabled);

    public String getSubAccountM2Id();
    public void setSubAccountM2Id(String subAccountM2Id);

    public String getSubAccountCode();
    public void setSubAccountCode(String subAccountCode);
    
    /**
     * Declared so implementations must state their own equality for accounts.
     */
    public boolean equals(Object oToCompare);
    
    
    
}
