package com.ralbera.m2web.admin;

import java.io.Serializable;

/*******************************************************************************************************************
 * This is a transfer object used to hold ControllerSitePin data from the database.
 ******************************************************************************************************************/
public class ControllerSitePinBean implements Serializable {
  
  /** M2 ID (primary key). **/
  private long uid;

  /** M2 ID of company owning this PIN. **/
  private long companyM2Id;

  /** M2 ID of controller using this PIN. **/
  private long controllerM2Id;

  /** PIN. **/
  private String pin;

  /** Expiry date. **/
  private String expiryDate;
    
//** Operations

  /** Gets uid **/
  public long getUid() {
    // Every field is a primitive or String with no validation; ids default to 0 until set.
    return uid;
  }
  /** Sets uid **/
  public void setUid(long uid) {
    this.uid = uid;
  }

  /** Gets companyM2Id **/
  public long getCompanyM2Id() {
    return companyM2Id;
  }
  /** Sets companyM2Id **/
  public void setCompanyM2Id(long companyM2Id) {
    this.companyM2Id = companyM2Id;
  }

  /** Gets controllerM2Id **/
  public long getControllerM2Id() {
    return controllerM2Id;
  }
  /** Sets controllerM2Id **/
  public void setControllerM2Id(long controllerM2Id) {
    this.controllerM2Id = controllerM2Id;
  }

  /** Gets pin **/
  public String getPin() {
    return pin;
  }
  /** Sets pin **/
  public void setPin(String pin) {
    this.pin = pin;
  }

  /** Gets expiryDate **/
  public String getExpiryDate() {
    // Kept as a string, so expiry checks depend on the format chosen by whoever fills the bean.
    return expiryDate;
  }
  /** Sets expiryDate **/
  public void setExpiryDate(String expiryDate) {
    this.expiryDate = expiryDate;
  }
  
}
