/*
 * Holds one row of cost base adjustment data as plain text: the cost base and disposal dates, a
 * quantity, disposal proceeds, a market date and value, the acquisition cost, an income event with
 * its component type name and code, two adjustment amounts and the adjusted and reduced cost bases
 * that result. Every value is a String that its getter and setter pass through unchanged, so any
 * parsing, formatting or arithmetic between these values happens outside this class. Java
 * serialization writes all fourteen fields, and because no serialVersionUID is declared the
 * runtime derives one from the class shape, so adding or removing a field changes it.
 */
package com.ralbera.m2web.costadjust;

import java.io.Serializable;

public class CostBaseAdjustBean implements Serializable
{
  /**
   * Dates are kept as text in whatever format the caller supplies; nothing here checks or compares
   * them.
   */
  private String costBaseDate;
  private String disposalDate;
  /**
   * Numbers are text as well, so sorting them as strings misorders them: for example "100" sorts
   * before "20".
   */
  private String quantity;
  private String disposalProceeds;
  private String marketDate;
  private String marketValue;
  private String acquisitionCost;
  private String incomeEventDate;
  private String incomeCompTypeName;
  private String incomeCompTypeCode;
  /**
   * The adjustment amounts and the resulting cost bases are stored independently, and no setter
   * recomputes adjustedCostBase or reducedCostBase when an amount changes.
   */
  private String costBaseAdjustAmount;
  private String reducedCostAdjustAmount;
  private String adjustedCostBase;
  private String reducedCostBase;

  public String getCostBaseDate()
  {
    return costBaseDate;
  }

  public void setCostBaseDate(String costBaseDate)
  {
    this.costBaseDate = costBaseDate;
  }

  public String getDisposalDate()
  {
    return disposalDate;
  }

  public void setDisposalDate(String disposalDate)
  {
    this.disposalDate = disposalDate;
  }

  public String getQuantity()
  {
    return quantity;
  }

  public void setQuantity(String quantity)
  {
    this.quantity = quantity;
  }

  public String getDisposalProceeds()
  {
    return disposalProceeds;
  }

  public void setDisposalProceeds(String disposalProceeds)
  {
    this.disposalProceeds = disposalProceeds;
  }

  public String getAcquisitionCost()
  {
    return acquisitionCost;
  }

  public void setAcquisitionCost(String acquisitionCost)
  {
    this.acquisitionCost = acquisitionCost;
  }

  public String getIncomeEventDate()
  {
    return incomeEventDate;
  }

  public void setIncomeEventDate(String incomeEventDate)
  {
    this.incomeEventDate = incomeEventDate;
  }

  public String getIncomeCompTypeName()
  {
    return incomeCompTypeName;
  }

  public void setIncomeCompTypeName(String incomeCompTypeName)
  {
    this.incomeCompTypeName = incomeCompTypeName;
  }

  public String getIncomeCompTypeCode()
  {
    return incomeCompTypeCode;
  }

  public void setIncomeCompTypeCode(String incomeCompTypeCode)
  {
    this.incomeCompTypeCode = incomeCompTypeCode;
  }

  public String getCostBaseAdjustAmount()
  {
    return costBaseAdjustAmount;
  }

  public void setCostBaseAdjustAmount(String costBaseAdjustAmount)
  {
    this.costBaseAdjustAmount = costBaseAdjustAmount;
  }

  public String getReducedCostAdjustAmount()
  {
    return reducedCostAdjustAmount;
  }

  public void setReducedCostAdjustAmount(String reducedCostAdjustAmount)
  {
    this.reducedCostAdjustAmount = reducedCostAdjustAmount;
  }

  public String getAdjustedCostBase()
  {
    return adjustedCostBase;
  }

  public void setAdjustedCostBase(String adjustedCostBase)
  {
    this.adjustedCostBase = adjustedCostBase;
  }

  public String getReducedCostBase()
  {
    return reducedCostBase;
  }

  public void setReducedCostBase(String reducedCostBase)
  {
    this.reducedCostBase = reducedCostBase;
  }

  public String getMarketDate()
  {
    return marketDate;
  }

  public void setMarketDate(String marketDate)
  {
    this.marketDate = marketDate;
  }

  public String getMarketValue()
  {
    return marketValue;
  }

  public void setMarketValue(String marketValue)
  {
    this.marketValue = marketValue;
  }
}
