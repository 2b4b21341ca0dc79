/*
 * Bundles, for the holding given by holdingUid, an array of movement chains together with separate
 * validity flags for the cost base, profit and loss, holding data and spin-offs, plus a message, a
 * timestamp string and a string id.
 */
package com.ralbera.m2web.holdings;

import java.io.Serializable;

public class CostBaseAnalysis implements Serializable
{
  /**
   * Each chain wraps its own movement array, so this field is in effect an array of arrays of
   * CostBaseMovementBean.
   */
  private CostBaseAnalysisChain[] costBaseData;
  private String timestamp;
  private String message;
  /**
   * All four flags default to false, so an instance reports every check as failed until the
   * producer sets them to true.
   */
  private boolean validCostBase;
  private boolean validProfitLoss;
  private boolean validHoldingData;
  private boolean validSpinOffs;
  private String id;
  /**
   * holdingUid is a primitive long that defaults to 0; id is a separate String identifier.
   */
  private long holdingUid;

  public String getTimestamp()
  {
    return timestamp;
  }

  public void setTimestamp(String timestamp)
  {
    this.timestamp = timestamp;
  }

  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public boolean isValidCostBase()
  {
    return validCostBase;
  }

  public void setValidCostBase(boolean validCostBase)
  {
    this.validCostBase = validCostBase;
  }

  public boolean isValidProfitLoss()
  {
    return validProfitLoss;
  }

  public void setValidProfitLoss(boolean validProfitLoss)
  {
    this.validProfitLoss = validProfitLoss;
  }

  public boolean isValidHoldingData()
  {
    return validHoldingData;
  }

  public void setValidHoldingData(boolean validHoldingData)
  {
    this.validHoldingData = validHoldingData;
  }

  public CostBaseAnalysisChain[] getCostBaseData()
  {
    return costBaseData;
  }

  public void setCostBaseData(CostBaseAnalysisChain[] costBaseData)
  {
    this.costBaseData = costBaseData;
  }

  public boolean isValidSpinOffs()
  {
    return validSpinOffs;
  }

  public void setValidSpinOffs(boolean validSpinOffs)
  {
    this.validSpinOffs = validSpinOffs;
  }

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public long getHoldingUid()
  {
    return holdingUid;
  }

  public void setHoldingUid(long holdingUid)
  {
    this.holdingUid = holdingUid;
  }
}
