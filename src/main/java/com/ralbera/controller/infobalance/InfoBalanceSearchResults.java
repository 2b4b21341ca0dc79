/*
 * Pairs the array of InfoBalanceRowBean rows from a balance search with the effective date string
 * that goes with them.
 */
package com.ralbera.controller.infobalance;

import java.io.Serializable;

public class InfoBalanceSearchResults implements Serializable {
  private InfoBalanceRowBean[] infoBalanceBeans;
  private String effectiveDate;

  /**
   * Returns the stored array itself, so edits to it show through this object.
   */
  public InfoBalanceRowBean[] getInfoBalanceBeans() {
    return infoBalanceBeans;
  }

  public void setInfoBalanceBeans(InfoBalanceRowBean[] infoBalanceBeans) {
    this.infoBalanceBeans = infoBalanceBeans;
  }

  public String getEffectiveDate() {
    return effectiveDate;
  }

  public void setEffectiveDate(String effectiveDate) {
    this.effectiveDate = effectiveDate;
  }
}
