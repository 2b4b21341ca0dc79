package com.ralbera.m2web.asset;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/*******************************************************************************************************************
 * An asset search request.
 ******************************************************************************************************************/
@XmlRootElement 
public class AssetSearchRequest implements Serializable {

  /** The asset code. **/
  private String code;
  
  /** The asset name. **/
  private String name;
  
  /** The exchange authID. **/
  private String exchangeAuthID;
  
  /** The assetTypeM2ID. **/
  private long assetTypeM2ID;

  /** The Asset Group. **/
  private String assetGroup;
  
  /** The Asset Country. **/
  private long countryUid;
  
  /** The Asset Classifications ( comma seperated ). **/
  private String classificationUids;
  
  /** Gets code. **/
  public String getCode() {
    return code;
  }

  /** Sets code. **/
  public void setCode(String code) {
    this.code = code;
  }

  /** Gets name. **/
  public String getName() {
    return name;
  }

  /** Sets name. **/
  public void setName(String name) {
    this.name = name;
  }

  /** Gets exchangeAuthID. **/
  public String getExchangeAuthID() {
    return exchangeAuthID;
  }

  /** Sets exchangeAuthID. **/
  public void setExchangeAuthID(String exchangeAuthID) {
    this.exchangeAuthID = exchangeAuthID;
  }

  /** Gets assetTypeM2ID. **/
  public long getAssetTypeM2ID() {
    return assetTypeM2ID;
  }

  /** Sets assetTypeM2ID. **/
  public void setAssetTypeM2ID(long assetTypeM2ID) {
    this.assetTypeM2ID = assetTypeM2ID;
  }

  /** Gets assetGroup. **/
  public String getAssetGroup() {
  	return assetGroup;
  }

  /** Sets assetGroup. **/
  public void setAssetGroup(String assetGroup) {
  	this.assetGroup = assetGroup;
  }

  /** Gets countryUid. **/
  public long getCountryUid() {
  	// A long, so an unset country reads as 0 rather than null.
  	return countryUid;
  }

  /** Sets countryUid. **/
  public void setCountryUid(long countryUid) {
  	this.countryUid = countryUid;
  }

  /** Gets classificationUids. **/
  public String getClassificationUids() {
  	// One string holding several uids separated by commas; nothing here splits or checks it.
  	return classificationUids;
  }

  /** Sets classificationUids. **/
  public void setClassificationUids(String classificationUids) {
  	this.classificationUids = classificationUids;
  }
}
