/*
 * Declares a charge as a DataObject with a category, a settable currency and amount, and a second
 * settable cross-currency amount.
 */
package com.ralbera.m2crm.data;

public interface Charge extends DataObject
{
  public String getCategoryUid();

  public String getCategoryCode();

  public Currency getCurrency();

  public void setCurrency( Currency currency );

  public double getAmount();

  public void setAmount( double amount );
  
  /**
   * Held apart from getAmount, so setting one amount does not change the other through this
   * interface.
   */
  public double getCrossCurrencyAmount();

  public void setCrossCurrencyAmount( double crossCurrencyAmount );

  public String getCategoryName();
}
