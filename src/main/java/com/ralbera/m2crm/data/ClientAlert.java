/*
 * Declares a client alert as a DataObject: one flag check for each of the four String alert codes,
 * a count, the owning ClientProxy and an optional milestone.
 */
package com.ralbera.m2crm.data;

import com.ralbera.controller.milestones.MilestoneBean;

public interface ClientAlert extends DataObject
{
  /**
   * Distinct String codes, one for each of the four is-checks below.
   */
  public String SOAS_NOT_CREATED = "1";
  public String SOAS_NOT_DISPATCHED = "2";
  public String KYC_NOT_CREATED = "3";
  public String KYC_INCOMPLETE = "4";


  public boolean isSOAsNotCreated();


  public boolean isSOAsNotDispatched();


  public boolean isKYCNotCreated();


  public boolean isKYCIncomplete();


  public int getCount();


  public ClientProxy getClientProxy();

  /**
   * When isMilestone is true, the MilestoneBean comes from getMilestone.
   */
  public boolean isMilestone();

  public MilestoneBean getMilestone();
}
