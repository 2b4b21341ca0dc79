/*
 * Holds one holding row: its internal ids, copied asset, exchange, account and currency
 * descriptions, the quantity, average costs, market value and split figures. JAXB maps it as an
 * XML root element and, with its default access, binds each public getter and setter pair as a
 * child element. compareTo sorts rows by account name, then by split amount with the largest
 * first, then by client id.
 */
package com.ralbera.m2web.holdings;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The Holding Bean is the serializable representation of the Java POJO version
 * of the holdings lists. 
 */
@XmlRootElement
public class HoldingBean implements Serializable, Comparable<HoldingBean>
{
  /**
   * The ids are primitive longs, so an id that was never set reads as 0, never null.
   */
  private long uid;
  private long m2AssetId;
  private long m2CcyId;
  private long m2OwnerAccountId;
  private long m2ControllerAccountId;

  
  private long m2OwnerExtRef;
  
  // Denormalised fields
  
  private String assetCode;
  private String exchangeCode;
  private String assetName;
  private String accountName;
  private String currencyCode;
  

  /**
   * quantity, both average costs and marketValue are stored as given; nothing here multiplies the
   * quantity by a cost or a price.
   */
  private double quantity;
  private double averageCostNet;
  private double averageCostGross;
  /**
   * type and assetType are two separate strings, and neither takes part in ordering.
   */
  private String type;
  
  private String assetType;
  
  private double marketValue;
  
  private String isin;
  private double unrealisedParcels;
  /**
   * splitAmount is the second sort key, largest first; splitQuantity plays no part in ordering.
   */
  private double splitAmount;
  private double splitQuantity;
  /**
   * clientId is the last tie-breaker in compareTo and is compared case-sensitively, unlike
   * accountName.
   */
  private String clientId;
  // Verify truncation
  private boolean trunc;
  private String asAtDate;
  private long earliestMovementUid;
  /**
   * key is stored by reference and is not used in compareTo.
   */
  private HoldingKeyBean key;

  public long getUid()
  {
    return uid;
  }

  public void setUid(long uid)
  {
    this.uid = uid;
  }

  public long getM2AssetId()
  {
    return m2AssetId;
  }

  public void setM2AssetId(long m2AssetId)
  {
    this.m2AssetId = m2AssetId;
  }

  public long getM2CcyId()
  {
    return m2CcyId;
  }

  public void setM2CcyId(long m2CcyId)
  {
    this.m2CcyId = m2CcyId;
  }

  public long getM2OwnerAccountId()
  {
    return m2OwnerAccountId;
  }

  public void setM2OwnerAccountId(long m2OwnerAccountId)
  {
    this.m2OwnerAccountId = m2OwnerAccountId;
  }

  public long getM2ControllerAccountId()
  {
    return m2ControllerAccountId;
  }

  public void setM2ControllerAccountId(long m2ControllerAccountId)
  {
    this.m2ControllerAccountId = m2ControllerAccountId;
  }

  public String getAssetCode()
  {
    return assetCode;
  }

  public void setAssetCode(String assetCode)
  {
    this.assetCode = assetCode;
  }

  public String getExchangeCode()
  {
    return exchangeCode;
  }

  public void setExchangeCode(String exchangeCode)
  {
    this.exchangeCode = exchangeCode;
  }

  public String getAssetName()
  {
    return assetName;
  }

  public void setAssetName(String assetName)
  {
    this.assetName = assetName;
  }

  public String getAccountName()
  {
    return accountName;
  }

  public void setAccountName(String accountName)
  {
    this.accountName = accountName;
  }

  public String getCurrencyCode()
  {
    return currencyCode;
  }

  public void setCurrencyCode(String currencyCode)
  {
    this.currencyCode = currencyCode;
  }

  public double getQuantity()
  {
    return quantity;
  }

  public void setQuantity(double quantity)
  {
    this.quantity = quantity;
  }

  public double getAverageCostNet()
  {
    return averageCostNet;
  }

  public void setAverageCostNet(double averageCostNet)
  {
    this.averageCostNet = averageCostNet;
  }

  public double getAverageCostGross()
  {
    return averageCostGross;
  }

  public void setAverageCostGross(double averageCostGross)
  {
    this.averageCostGross = averageCostGross;
  }

  public long getM2OwnerExtRef()
  {
    return m2OwnerExtRef;
  }

  public void setM2OwnerExtRef(long m2OwnerExtRef)
  {
    this.m2OwnerExtRef = m2OwnerExtRef;
  }

  public long getEarliestMovementUid()
  {
    return earliestMovementUid;
  }

  public void setEarliestMovementUid(long earliestMovementUid)
  {
    this.earliestMovementUid = earliestMovementUid;
  }

  public HoldingKeyBean getKey()
  {
    return key;
  }

  public void setKey(HoldingKeyBean key)
  {
    this.key = key;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getAssetType()
  {
    return assetType;
  }

  public void setAssetType(String assetType)
  {
    this.assetType = assetType;
  }
  
  public double getMarketValue()
  {
    return marketValue;
  }

  public void setMarketValue(double marketValue)
  {
    this.marketValue = marketValue;
  }

  public String getIsin()
  {
    return isin;
  }

  public void setIsin(String isin)
  {
    this.isin = isin;
  }

  public double getUnrealisedParcels()
  {
    return unrealisedParcels;
  }

  public void setUnrealisedParcels(double unrealisedParcels)
  {
    this.unrealisedParcels = unrealisedParcels;
  }

  public double getSplitAmount()
  {
    return splitAmount;
  }

  public void setSplitAmount(double splitAmount)
  {
    this.splitAmount = splitAmount;
  }

  public double getSplitQuantity()
  {
    return splitQuantity;
  }

  public void setSplitQuantity(double splitQuantity)
  {
    this.splitQuantity = splitQuantity;
  }

  public String getClientId()
  {
    return clientId;
  }

  public void setClientId(String clientId)
  {
    this.clientId = clientId;
  }

  /**
   * accountName must be non-null on both beans, and so must clientId when names and split amounts
   * tie, or a NullPointerException is thrown. Because equals is not overridden, a sorted set
   * treats two distinct beans with the same name, split amount and client id as duplicates and
   * keeps only one of them.
   */
  public int compareTo(HoldingBean o)
  {
    // First order by account name.
    int result = accountName.compareToIgnoreCase(o.accountName);
    // Only names that are equal ignoring case, such as "Acme" and "ACME", go on to the split
    // comparison. There Double.compareTo gives 1 for 500 against 200, which is negated to -1, so
    // the 500 row sorts first; NaN counts as the largest value, so a NaN split amount sorts ahead
    // of every number.
    if ( result == 0 )
    {
      // Then by split amount, largest first.
      result = -1 * (new Double(splitAmount)).compareTo(o.splitAmount);
      if ( result == 0 )
      {
        // Reached only when both the names and the split amounts tie; String.compareTo is
        // case-sensitive, so "B1" sorts before "b1".
        result = clientId.compareTo(o.clientId);
      }
    }

    return result;
  }

  /**
   * trunc is only a stored flag; the getter uses the is prefix, so the JavaBeans property is named
   * trunc.
   */
  public boolean isTrunc()
  {
    return trunc;
  }

  public void setTrunc(boolean trunc)
  {
    this.trunc = trunc;
  }

  public String getAsAtDate()
  {
    return asAtDate;
  }

  public void setAsAtDate(String asAtDate)
  {
    this.asAtDate = asAtDate;
  }
}
