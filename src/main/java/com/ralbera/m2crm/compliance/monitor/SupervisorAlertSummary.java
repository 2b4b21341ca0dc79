/*
 * Per-executive total row. It is built with a null client proxy, counts clients through
 * incrementClientCount, and shows its KYC counts as numbers or blanks.
 */
package com.ralbera.m2crm.compliance.monitor;

import com.ralbera.m2crm.data.Executive;

public class SupervisorAlertSummary extends SupervisorAlert {

  public SupervisorAlertSummary(Executive oExecutive) {
    super(oExecutive,null);
  }

  private int miKYCNotCreatedCount = 0;

  public int getKYCNotCreatedCount(){return miKYCNotCreatedCount;}

  public void setKYCNotCreatedCount(int iCount){miKYCNotCreatedCount = iCount;}

  private int miKYCNotCompleteCount = 0;

  public int getKYCNotCompleteCount(){return miKYCNotCompleteCount;}

  public void setKYCNotCompleteCount(int iCount){miKYCNotCompleteCount = iCount;}

  /**
   * Any non-zero count becomes its text, so 3 gives "3" while 0 gives an empty cell.
   */
  public String getKYCNotCreated(){
    if (getKYCNotCreatedCount() != 0) return getKYCNotCreatedCount() + "";
    return "";
  }
  
  public String getKYCNotComplete(){
    if (getKYCNotCompleteCount() != 0) return getKYCNotCompleteCount() + "";
    return "";
  }

  public void reset() {
    super.reset();
    setKYCNotCreatedCount(0);
    setKYCNotCompleteCount(0);
    // The client count is cleared too, so a reset summary can be accumulated again from zero.
    miClientCount = 0;
  }
  
  private int miClientCount = 0;

  public int getClientCount() {
    return miClientCount;
  }

  public void incrementClientCount() {
    miClientCount++;
  }

  /**
   * Overrides the base lookup, which would return an empty string for the null proxy, so the
   * client column shows the count instead.
   */
  public String getClientName(){
    return miClientCount + "";
  }

}
