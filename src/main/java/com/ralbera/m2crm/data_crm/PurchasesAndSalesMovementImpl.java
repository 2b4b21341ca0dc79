/*
 * Holds one purchase or sale movement as a bean whose dates, quantities, currencies and amounts
 * are all kept as strings. It is filled either through the full constructor or through the
 * no-argument constructor followed by setters. Three boolean flags mark the row as a total, a
 * subtotal or a heading, and only their setters change them. Code and name are not stored in this
 * class's own fields but are passed to the inherited setCode and setName.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.PurchasesAndSalesMovement;

public final class PurchasesAndSalesMovementImpl extends DataObjectImpl
  implements PurchasesAndSalesMovement
{
  /**
   * Every string field starts as an empty string, so getters on an object built with the
   * no-argument constructor return "" rather than null.
   */
  private String msTradeDate = "";
  private String msSettleDate = "";
  private String msQty = "";
  private String msTradeCcy = "";
  private String msTradeCcyUnitPrice = "";
  private String msSettleCcy = "";
  private String msSettleCcyGrossValue = "";
  private String msComm = "";
  private String msTax = "";
  private String msOtherCharges = "";
  private String msNetAmount = "";
  private String msMovementType = "";
  /**
   * Only the full constructor sets this value; there is no setter for it, so it stays "" on an
   * object built without arguments.
   */
  private String msDisplayMovementType = "";
  /**
   * The constructor never touches these three flags, so a movement is a plain row until
   * setIsTotal, setIsSubTotal or setIsHeading is called.
   */
  private boolean mbIsTotal = false;
  private boolean mbIsSubTotal = false;
  private boolean mbIsHeading = false;
  private String msSettleCcyUnitPrice = "";
  private String msExchange = "";
  
  /**
   * Each argument is stored exactly as given, with no parsing, trimming or checks, so a null
   * argument replaces the "" default with null. The trailing exchange code ends up in msExchange
   * and is read back through getExchange.
   */
  public PurchasesAndSalesMovementImpl
      (String sTradeDate , String sSettleDate , String sQty , 
          String sCode, String sName, String sTradeCcy ,
          String sTradeCcyUnitPrice , String sSettleCcy , String sSettleCcyGrossValue , 
          String sCommission , String sTax , String sOtherCharges , String sNetAmount ,
          String sMovementType , String sDisplayMovementType , String sSettleCcyUnitPrice, String sExchangeCode)
  {
    msExchange = sExchangeCode ;
    
    msTradeDate = sTradeDate ;
    msSettleDate = sSettleDate ;
    msQty = sQty;
    
    // Code and name go through the inherited setters instead of fields declared here.
    setCode (sCode);
    setName (sName);
    
    msTradeCcy = sTradeCcy ;
    msTradeCcyUnitPrice = sTradeCcyUnitPrice ;
    msSettleCcy = sSettleCcy ;
    msSettleCcyGrossValue = sSettleCcyGrossValue ;
    msComm = sCommission ;
    msTax = sTax;
    msOtherCharges = sOtherCharges ;
    msNetAmount = sNetAmount ;
    msMovementType = sMovementType ;
    msDisplayMovementType = sDisplayMovementType ;
    msSettleCcyUnitPrice = sSettleCcyUnitPrice ;
  }
  
  /**
   * Leaves every field at its default, so callers must fill the movement through the setters.
   */
  public PurchasesAndSalesMovementImpl()
  {
  }
  
  public String getCommission() {
    return msComm ;
  }
  
  public String getNetAmount() {
    return msNetAmount ;
  }
  
  public String getOtherCharges() {
    return msOtherCharges ;
  }
  
  public String getQty() {
    return msQty ;
  }
  
  public String getSettleCcy() {
    return msSettleCcy;
  }
  
  public String getSettleCcyGrossValue() {
    return msSettleCcyGrossValue;
  }
  
  public String getSettleDate() {
    return msSettleDate ;
  }
  
  public String getTax() {
    return msTax;
  }
  
  public String getTradeCcy() {
    return msTradeCcy;
  }
  
  public String getTradeCcyUnitPrice() {
    return msTradeCcyUnitPrice ;
  }
  
  public String getTradeDate() {
    return msTradeDate;
  }
  
  public void setCommission(String sComm) {
    msComm = sComm ;
    
  }
  
  public void setNetAmount(String sNetAmount) {
    msNetAmount = sNetAmount ;
    
  }
  
  public void setOtherCharges(String sOtherCharges) {
    msOtherCharges = sOtherCharges ;
  }
  
  public void setQty(String sQty) {
    msQty = sQty ;
    
  }
  
  public void setSettleCcy(String sSettleCcy) {
    msSettleCcy = sSettleCcy ;
    
  }
  
  public void setSettleCcyGrossValue(String sSettleCcyGrossValue) {
    msSettleCcyGrossValue= sSettleCcyGrossValue ;
  }
  
  public void setSettleDate(String sSettleDate) {
    msSettleDate = sSettleDate ;
    
  }
  
  public void setTax(String sTax) {
    msTax = sTax ;
  }
  
  public void setTradeCcy(String sTradeCcy) {
    msTradeCcy = sTradeCcy ;
  }
  
  public void setTradeCcyUnitPrice(String sTradeCcyUnitPrice) {
    msTradeCcyUnitPrice = sTradeCcyUnitPrice ;
    
  }
  
  public void setTradeDate(String sTradeDate) {
    msTradeDate = sTradeDate ;
    
  }
  
  public String getMovementType() {
    return msMovementType ;
  }
  
  public void setMovementType( String sMovementType ) {
    msMovementType = sMovementType ;
  }

  public boolean isTotal() {
    return mbIsTotal;
  }

  public void setIsTotal(boolean bIsTotal) {
    mbIsTotal = bIsTotal;
  }

  public boolean isSubTotal() {
    return mbIsSubTotal;
  }

  public void setIsSubTotal(boolean bIsSubTotal) {
    mbIsSubTotal = bIsSubTotal;
  }

  public boolean isHeading() {
    return mbIsHeading;
  }

  public void setIsHeading(boolean bIsHeading) {
    mbIsHeading = bIsHeading;
  }

  public String getDisplayMovementType() {
    return msDisplayMovementType;
  }

  public String getSettleCcyUnitPrice() {
    return msSettleCcyUnitPrice;
  }

  public void setSettleCcyUnitPrice(String settleCcyUnitPrice) {
    msSettleCcyUnitPrice = settleCcyUnitPrice;
  }

  public String getExchange() {
    return msExchange;
  }

  public void setExchange(String sExchange) {
    msExchange = sExchange;
  }
}
