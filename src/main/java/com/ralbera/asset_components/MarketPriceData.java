/*
 * Holds one market price as the raw strings and date given to the constructor; there are no
 * setters. The exchange and currency getters resolve the stored codes through
 * ExchangeData.getByCode and CurrencyData.getByCode on each call. getPricesByAssetAndDate hands
 * the fetch to MarketPriceDataRequest.
 */
package com.ralbera.asset_components;

import java.util.Date;
import java.util.List;

/**
 * Holds an instance of data about a market price on an ASSET (not a POSITION) at
 * a given date.
 */
public class MarketPriceData
{
  public MarketPriceData( String sAssetISIN, 
                          String sExchangeCode, 
                          String sCcyCode, 
                          Date oDate, 
                          String sMarketVal, 
                          String sValueType )
  {
    msAssetISIN = sAssetISIN;
    msExchangeCode = sExchangeCode;
    msCurrencyCode = sCcyCode;
    moDate = oDate;
    msMarketValue = sMarketVal;
    msValueType = sValueType;
  }

  /**
   * These initializers run before the constructor body, so the constructor's assignments,
   * including any nulls passed in, always replace these defaults.
   */
  private String msAssetISIN = "";
  private String msExchangeCode = "";
  private String msCurrencyCode = "";
  private Date moDate = null;
  private String msMarketValue = "";
  private String msValueType = "";
  public String getAssetISIN() { return msAssetISIN; }
  public ExchangeData getExchange() { return ExchangeData.getByCode( msExchangeCode ); }
  public String getExchangeCode() { return msExchangeCode; }
  public CurrencyData getCurrency() { return CurrencyData.getByCode( msCurrencyCode ); }
  public String getCurrencyCode() { return msCurrencyCode; }
  public Date getDate() { return moDate; }
  public String getMarketValue() { return msMarketValue; }
  /**
   * Only an exact "U" counts as a unit price; any other value, empty included, is treated as face
   * value, and a null type throws here.
   */
  public boolean isUnitPrice() { return msValueType.equals( "U" ); }
  public boolean isFaceValue() { return !isUnitPrice(); }

  public static List getPricesByAssetAndDate( String sAssetISIN, Date oDate, String sExchangeCode ) throws Exception
  {
    return MarketPriceDataRequest.getMarketPricesByAssetAndDate(sAssetISIN, oDate, sExchangeCode);
  }
}
