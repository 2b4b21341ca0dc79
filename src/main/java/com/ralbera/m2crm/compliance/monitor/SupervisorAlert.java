/*
 * Abstract base for one row of supervisor alert data. It pairs an Executive with an optional
 * ClientProxy and carries counts of items not created and not dispatched. Subclasses supply the
 * KYC column text through the two abstract methods and extend reset to clear their own state.
 */
package com.ralbera.m2crm.compliance.monitor;

import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;

public abstract class SupervisorAlert {
  private final Executive moExecutive;
  private final ClientProxy moClientProxy;

  public SupervisorAlert(Executive oExecutive, ClientProxy oClientProxy) {
    moExecutive = oExecutive;
    moClientProxy = oClientProxy;
  }

  public Executive getExecutive(){return moExecutive;}

  public ClientProxy getClientProxy(){return moClientProxy;}

  /**
   * Returns an empty string when there is no client proxy, as for rows built without one.
   */
  public String getClientName(){
    if (moClientProxy != null) {
      return moClientProxy.getName();
    }
    return "";
  }

  private int miNotCreatedCount = 0;

  public int getNotCreatedCount(){return miNotCreatedCount;}

  public void setNotCreatedCount(int iNotCreatedCount){miNotCreatedCount = iNotCreatedCount;}

  private int miNotDispatchedCount = 0;

  public int getNotDispatchedCount(){return miNotDispatchedCount;}

  public void setNotDispatchedCount(int iNotDispatchedCount){miNotDispatchedCount = iNotDispatchedCount;}

  public void reset() {
    setNotCreatedCount(0);
    setNotDispatchedCount(0);
  }

  public abstract String getKYCNotCreated();
  
  public abstract String getKYCNotComplete();


}
