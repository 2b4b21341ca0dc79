/*
 * Per-client alert row. Each of its two KYC flags is shown as "Y" when set and as an empty string
 * otherwise.
 */
package com.ralbera.m2crm.compliance.monitor;

import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;

public class SupervisorAlertDetail extends SupervisorAlert {
  public SupervisorAlertDetail(Executive oExecutive, ClientProxy oClientProxy) {
    super(oExecutive, oClientProxy);
  }

  private boolean mbIsKYCNotCreated = false;

  public void setIsKYCNotCreated(boolean bValue) {
    mbIsKYCNotCreated = bValue;
  }

  public boolean getIsKYCNotCreated() {
    return mbIsKYCNotCreated;
  }

  private boolean mbIsKYCNotComplete = false;

  public void setIsKYCNotComplete(boolean bValue) {
    mbIsKYCNotComplete = bValue;
  }

  public boolean getIsKYCNotComplete() {
    return mbIsKYCNotComplete;
  }

  public String getKYCNotCreated() {
    if (getIsKYCNotCreated()) return "Y";
    return "";
  }
  
  public String getKYCNotComplete() {
    if (getIsKYCNotComplete()) return "Y";
    return "";
  }

  /**
   * Calls the base reset first, so the inherited counters are zeroed along with both flags.
   */
  public void reset() {
    super.reset();
    setIsKYCNotCreated(false);
    setIsKYCNotComplete(false);
  }
}
