/*
 * Declares a cash asset or liability: its names, M2 ID, interest rate, maturity or expiry date,
 * asset type and country, each with a getter and a setter.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface CashAssetLiab
{
  public double getInterestRate();


  public String getLongName();


  public long getM2id();


  /**
   * A single Date field holds either the maturity date or the expiry date.
   */
  public Date getMaturityOrExpiryDate();


  public String getName();


  public String getShortName();


  public void setInterestRate( double interestRate );


  public void setLongName( String longName );


  /**
   * The ID is a primitive long, so it cannot be null.
   */
  public void setM2id( long m2id );


  public void setMaturityOrExpiryDate( Date maturityOrExpiryDate );


  public void setName( String sName );


  public void setShortName( String shortName );


  public AssetType getAssetType();


  public void setAssetType( AssetType assetType );


  public Country getCountry();


  public void setCountry( Country country );
}
