/*
 * Declares a per-movement-type group of AutoRecMovement objects with add, remove and a verify
 * count returned as a String.
 */
package com.ralbera.m2crm.data;

public interface AutoRecsForMvmtType
{
  /**
   * String codes for the movement type that getMovementType returns as a String.
   */
  public final static String ASSETS_IN  = "AIN";
  public final static String ASSETS_OUT = "AOU";

  public void addAutoRecMovement( AutoRecMovement oAMvmt );


  public void removeAutoRecMovement( AutoRecMovement oAMvmt );


  public String getMovementType();


  public String getNumToVerify();
}
