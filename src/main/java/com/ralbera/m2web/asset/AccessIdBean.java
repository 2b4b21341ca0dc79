/*
 * Serializable holder that ties an alternateId string to an authority and to the record referenced
 * by investAssetLiabId. Every field passes through a plain getter and setter with no validation.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

public class AccessIdBean implements Serializable {

  private long uid;
  private String alternateId;
  private long authorityId;
  private String authorityName;
  private String statusCode;
  /**
   * Start and cease dates are stored as unparsed strings, so no format or ordering between them is
   * enforced here.
   */
  private String ceaseDate;
  private String startDate;
  private long investAssetLiabId;
  
  public long getUid() {
    return uid;
  }
  public void setUid(long uid) {
    this.uid = uid;
  }
  public String getAlternateId() {
    return alternateId;
  }
  /**
   * The parameter name differs in case from the field, but it still assigns alternateId.
   */
  public void setAlternateId(String alternateID) {
    this.alternateId = alternateID;
  }
  public long getAuthorityId() {
    return authorityId;
  }
  public void setAuthorityId(long authorityId) {
    this.authorityId = authorityId;
  }
  public String getAuthorityName() {
    return authorityName;
  }
  public void setAuthorityName(String authorityName) {
    this.authorityName = authorityName;
  }
  public String getStatusCode() {
    return statusCode;
  }
  public void setStatusCode(String statusCode) {
    this.statusCode = statusCode;
  }
  public String getCeaseDate() {
    return ceaseDate;
  }
  public void setCeaseDate(String ceaseDate) {
    this.ceaseDate = ceaseDate;
  }
  public String getStartDate() {
    return startDate;
  }
  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }
  public long getInvestAssetLiabId() {
    return investAssetLiabId;
  }
  public void setInvestAssetLiabId(long investAssetLiabId) {
    this.investAssetLiabId = investAssetLiabId;
  }

    
}
