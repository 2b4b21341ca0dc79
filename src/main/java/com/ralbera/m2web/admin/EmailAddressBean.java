package com.ralbera.m2web.admin;

import java.io.Serializable;

/*******************************************************************************************************************
 * This is an explicit transfer object used to hold CompanyContact data from the database.
 ******************************************************************************************************************/
public class EmailAddressBean implements Serializable {
  
  /** M2 ID (primary key). **/
  private long uid;

  /** M2 ID of company subject to this contact. **/
  private long companyId;

  /** M2 ID of advisor subject to this contact. **/
  private long advisorId;

  
  /** The usage type.
      0 = Main
      1 = Client Reminders
      2 = Quotes
      3 = Orders
      4 = Complaints
   **/
  private int usageType;

  /** The text of this email address detail. **/
  private String emailAddress;

  
  
//** Operations

  /** Gets uid **/
  public long getUid() {
    // Both companyId and advisorId may be set; nothing here enforces that only one is used.
    return uid;
  }
  /** Sets uid **/
  public void setUid(long uid) {
    this.uid = uid;
  }

  /** Gets companyId **/
  public long getCompanyId() {
    return companyId;
  }
  /** Sets companyId **/
  public void setCompanyId(long companyId) {
    this.companyId = companyId;
  }

  /** Gets advisorId **/
  public long getAdvisorId() {
    return advisorId;
  }
  /** Sets advisorId **/
  public void setAdvisorId(long advisorId) {
    this.advisorId = advisorId;
  }

  /** Gets usageType **/
  public int getUsageType() {
    // Any int is accepted; the documented 0 to 4 range is not checked.
    return usageType;
  }
  /** Sets usageType **/
  public void setUsageType(int usageType) {
    this.usageType = usageType;
  }

  /** Gets emailAddress **/
  public String getEmailAddress() {
    return emailAddress;
  }
  /** Sets emailAddress **/
  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }
  
}
