package com.ralbera.m2web.asset;

import com.ralbera.m2web.corpaction.CorporateActionDetailBean;

import java.io.Serializable;

/*******************************************************************************************************************
 * A data object representing a Corporate Action.
 ******************************************************************************************************************/
public class CorporateActionBean implements Serializable {

  /** The uid (primary key) of this corporate action. **/
  private long uid;
  
  /** The asset on which this corporate action acts. **/
  private long m2AssetId;

  /** The asset code on which this corporate action acts. **/
  private String assetCode;

  /** The asset name on which this corporate action acts. **/
  private String assetName;
  
  /** The main effective date of action. **/
  private String effectiveDate;
  
  /** The type of action. **/
  private String corpActionType;
  
  /** The group of action. **/
  private String corpActionGroup;
  
  /** The originating external system ID. **/
  private long externalSystemId;
  
  /** The originating external system name. **/
  private String externalSystemName;

  /** The reference in the originating external system. **/
  private String sourceReference;
  
  /** The code of this corporate action's exchange. **/
  private String exchangeCode;

  /** Another date, specific to the corporate action type. **/
  private String secondaryDate;
  
  /** The last source update date. **/
  private String sourceUpdateDate;
  
  /** The last update sequence no. **/
  private long sourceUpdateSeqNumber;
  
  /** The last update date. **/
  private String lastUpdateDate;
  
  /** Indicates whether this corporate action has been cancelled. **/
  private String cancelled;

  /** The XML containing this corporate action's details. **/
  private String xmlContent;

  /** A structure containing this corporate action's details. **/
  private CorporateActionDetailBean details;

//** Operations
  
  /** Gets the uid (primary key). **/
  public long getUid() {
    // Fields are independent; xmlContent and details are never kept in step by this class, so
    // callers must set both if both are used.
    return uid;
  }
  /** Sets the uid (primary key). **/
  public void setUid(long uid) {
    this.uid = uid;
  }
  
  /** Gets the asset on which this corporate action acts. **/
  public long getM2AssetId() {
    return m2AssetId;
  }
  /** Sets the asset on which this corporate action acts. **/
  public void setM2AssetId(long m2AssetId) {
    this.m2AssetId = m2AssetId;
  }
  
  /** Gets the main effective date of action. **/
  public String getEffectiveDate() {
    return effectiveDate;
  }
  /** Sets the main effective date of action. **/
  public void setEffectiveDate(String effectiveDate) {
    this.effectiveDate = effectiveDate;
  }
  
  /** Gets the type of action. **/
  public String getCorpActionType() {
    return corpActionType;
  }
  /** Sets the type of action. **/
  public void setCorpActionType(String corpActionType) {
    this.corpActionType = corpActionType;
  }
  
  /** Gets the group of action. **/
  public String getCorpActionGroup() {
    return corpActionGroup;
  }
  /** Sets the group of action. **/
  public void setCorpActionGroup(String corpActionGroup) {
    this.corpActionGroup = corpActionGroup;
  }
  
  /** Gets the originating external system ID. **/
  public long getExternalSystemId() {
    // A long defaulting to 0, so an unset system id cannot be told apart from id 0.
    return externalSystemId;
  }
  /** Sets the originating external system ID. **/
  public void setExternalSystemId(long externalSystemId) {
    this.externalSystemId = externalSystemId;
  }
  
  /** Gets the reference in the originating external system. **/
  public String getSourceReference() {
    return sourceReference;
  }
  /** Sets the reference in the originating external system. **/
  public void setSourceReference(String sourceReference) {
    this.sourceReference = sourceReference;
  }

  /** Gets the code of this corporate action's exchange. **/
  public String getExchangeCode() {
    return exchangeCode;
  }
  /** Sets the code of this corporate action's exchange. **/
  public void setExchangeCode(String exchangeCode) {
    this.exchangeCode = exchangeCode;
  }

  /** Gets another date, specific to the corporate action type. **/
  public String getSecondaryDate() {
    return secondaryDate;
  }
  /** Sets another date, specific to the corporate action type. **/
  public void setSecondaryDate(String secondaryDate) {
    this.secondaryDate = secondaryDate;
  }
  
  /** Gets the last update date. **/
  public String getLastUpdateDate() {
    return lastUpdateDate;
  }
  /** Sets the last update date. **/
  public void setLastUpdateDate(String lastUpdateDate) {
    this.lastUpdateDate = lastUpdateDate;
  }
  
  /** Gets the indicator whether this corporate action has been cancelled. **/
  public String getCancelled() {
    // Held as a string, not a boolean, so its values depend on the source and are not checked
    // here.
    return cancelled;
  }
  /** Sets the indicator whether this corporate action has been cancelled. **/
  public void setCancelled(String cancelled) {
    this.cancelled = cancelled;
  }
  
  /** Gets the XML containing this corporate action's details. **/
  public String getXmlContent() {
    return xmlContent;
  }
  /** Sets the XML containing this corporate action's details. **/
  public void setXmlContent(String xmlContent) {
    // Stored as raw text; no parsing or validation happens on set.
    this.xmlContent = xmlContent;
  }
  
  /** Gets a structure containing this corporate action's details. **/
  public CorporateActionDetailBean getDetails() {
    return details;
  }
  /** Sets a structure containing this corporate action's details. **/
  public void setDetails(CorporateActionDetailBean details) {
    this.details = details;
  }
  /** Gets the external system name. **/
  public String getExternalSystemName() {
    return externalSystemName;
  }
  /** Sets the external system name. **/
  public void setExternalSystemName(String externalSystemName) {
    this.externalSystemName = externalSystemName;
  }
  /** Gets the source update date. **/
  public String getSourceUpdateDate() {
    return sourceUpdateDate;
  }
  /** Sets the source update date. **/
  public void setSourceUpdateDate(String sourceUpdateDate) {
    this.sourceUpdateDate = sourceUpdateDate;
  }
  /** Gets the source update sequence number. **/
  public long getSourceUpdateSeqNumber() {
    // A long defaulting to 0, so a bean with no sequence set reads as sequence 0.
    return sourceUpdateSeqNumber;
  }
  /** Sets the source update sequence number. **/
  public void setSourceUpdateSeqNumber(long sourceUpdateSeqNumber) {
    this.sourceUpdateSeqNumber = sourceUpdateSeqNumber;
  }
	/** Gets the assetCode. **/
	public String getAssetCode() {
		return assetCode;
	}
	
	/** Sets the assetCode. **/
	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}
	/** Gets the assetName. **/
	public String getAssetName() {
		return assetName;
	}
	/** Sets the assetName. **/
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
}
