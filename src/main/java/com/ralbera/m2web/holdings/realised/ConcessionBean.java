/*
 * Serializable name-and-amount pair describing one concession discount, the element type of a
 * realised gains row's concession discounts.
 */
package com.ralbera.m2web.holdings.realised;

import java.io.Serializable;

public class ConcessionBean implements Serializable{

  private String name;
  private double concessionAmount;
  
  
  
  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public double getConcessionAmount() {
    return this.concessionAmount;
  }

  public void setConcessionAmount(double concessionAmounts) {
    this.concessionAmount = concessionAmounts;
  }

}
