/*
 * Declares a per-asset group of AutoRecMovement objects with add and remove, read-only asset
 * details, and a verify count returned as a String.
 */
package com.ralbera.m2crm.data;

public interface AutoRecsForAsset
{
  public void addAutoRecMovement( AutoRecMovement oAMvmt );


  public void removeAutoRecMovement( AutoRecMovement oAMvmt );


  public String getAssetM2ID();


  public String getSymbol();


  public String getExchange();


  public String getAssetName();


  public String getNumToVerify();
}
