/*
 * Declares a per-date group of AutoRecMovement objects; add and remove take a bShowDetail flag,
 * and client and asset groupings are cleared separately.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface AutoRecsForDate
{
  /**
   * The caller passes bShowDetail on each add and each remove.
   */
  public void addAutoRecMovement( AutoRecMovement oAMvmt, boolean bShowDetail );


  public void removeAutoRecMovement( AutoRecMovement oAMvmt, boolean bShowDetail );


  public Date getMovementDate();


  public String getNumToVerify();


  public void clearClients();


  public void clearAssets();
}
