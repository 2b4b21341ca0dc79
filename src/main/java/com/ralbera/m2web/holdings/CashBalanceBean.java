/*
 * Carries one cash balance line: the owner, owner account and controller ids, the balance, a
 * converted balance and a client total, the exchange rate, and descriptive client, bank, account
 * and currency text. Each accessor reads or writes one field, with no checks and no derived
 * values.
 */
package com.ralbera.m2web.holdings;

import java.io.Serializable;

public class CashBalanceBean implements Serializable
{
  /**
   * The ids are boxed Long, so an id that was never set is null rather than 0, and unboxing it
   * into a long throws NullPointerException.
   */
  private Long ownerM2Id;
  private Long ownerAccountM2Id;
  private Long controllerAccountId;
  /**
   * The three amounts and exchangeRate are independent primitives that default to 0.0; nothing
   * here computes cashBalanceConverted or clientBalanceTotal from the others, so the code that
   * fills the bean must keep them consistent.
   */
  private double cashBalance;
  private double cashBalanceConverted;
  private double clientBalanceTotal;
  /**
   * currencyM2Id and ccyCode are set separately, so nothing keeps the id and the code in step.
   */
  private Long currencyM2Id;
  private double exchangeRate;
  /**
   * Because getClientID has a capital ID, the JavaBeans property is named clientID, unlike the
   * clientId property in HoldingBean.
   */
  private String clientID;
  private String clientSearchName;
  private String clientName;
  private String agentBank;
  private String accountName;
  private String ccyCode;

  public Long getOwnerM2Id()
  {
    return ownerM2Id;
  }

  public void setOwnerM2Id(Long ownerM2Id)
  {
    this.ownerM2Id = ownerM2Id;
  }

  public Long getOwnerAccountM2Id()
  {
    return ownerAccountM2Id;
  }

  public void setOwnerAccountM2Id(Long ownerAccountM2Id)
  {
    this.ownerAccountM2Id = ownerAccountM2Id;
  }

  public Long getControllerAccountId()
  {
    return controllerAccountId;
  }

  public void setControllerAccountId(Long controllerAccountId)
  {
    this.controllerAccountId = controllerAccountId;
  }

  public double getCashBalance()
  {
    return cashBalance;
  }

  public void setCashBalance(double cashBalance)
  {
    this.cashBalance = cashBalance;
  }

  public double getCashBalanceConverted()
  {
    return cashBalanceConverted;
  }

  public void setCashBalanceConverted(double cashBalanceConverted)
  {
    this.cashBalanceConverted = cashBalanceConverted;
  }

  public double getClientBalanceTotal()
  {
    return clientBalanceTotal;
  }

  public void setClientBalanceTotal(double clientBalanceTotal)
  {
    this.clientBalanceTotal = clientBalanceTotal;
  }

  public Long getCurrencyM2Id()
  {
    return currencyM2Id;
  }

  public void setCurrencyM2Id(Long currencyM2Id)
  {
    this.currencyM2Id = currencyM2Id;
  }

  public String getClientID()
  {
    return clientID;
  }

  public void setClientID(String clientID)
  {
    this.clientID = clientID;
  }

  public String getClientSearchName()
  {
    return clientSearchName;
  }

  public void setClientSearchName(String clientSearchName)
  {
    this.clientSearchName = clientSearchName;
  }

  public String getClientName()
  {
    return clientName;
  }

  public void setClientName(String clientName)
  {
    this.clientName = clientName;
  }

  public String getAgentBank()
  {
    return agentBank;
  }

  public void setAgentBank(String agentBank)
  {
    this.agentBank = agentBank;
  }

  public String getAccountName()
  {
    return accountName;
  }

  public void setAccountName(String accountName)
  {
    this.accountName = accountName;
  }

  public String getCcyCode()
  {
    return ccyCode;
  }

  public void setCcyCode(String ccyCode)
  {
    this.ccyCode = ccyCode;
  }

  public double getExchangeRate()
  {
    return exchangeRate;
  }

  public void setExchangeRate(double exchangeRate)
  {
    this.exchangeRate = exchangeRate;
  }
}
