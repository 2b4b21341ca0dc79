/*
 * Holds one group-order row with every figure kept as the string it was built from. Owner and
 * currency are stored as keys and are looked up through QuikOwnerData and CurrencyData each time
 * their getters run. The holdings list is the only part that can change after construction, and it
 * is filled through addHoldings. The static getGroupData produces the rows by passing its
 * arguments straight to GroupDataRequest.
 */
package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.m2crm.movement_entry.data.requests.GroupDataRequest;

import java.util.ArrayList;
import java.util.List;

public class GroupOrderData
{
  private final String msOwnerUID;

  private final String msAccountUID;

  private final String msAssetRestr;

  private final String msCcyCode;

  private final String msAvFunds;

  private final String msAssetUID;

  private final String msQty;

  private final String msValue;

  private final String msPercent;

  private final String msPfValue;

  public GroupOrderData(final String s_OwnerUID, 
      final String s_AccountUID, 
      final String s_AssetRestr, 
      final String s_CcyCode, 
      final String s_AvFunds, 
      final String s_AssetUID, 
      final String s_Qty, 
      final String s_Value, 
      final String s_Percent, 
      final String s_PfValue)
  {
    msOwnerUID = s_OwnerUID;
    msAccountUID = s_AccountUID;
    msAssetRestr = s_AssetRestr;
    msCcyCode = s_CcyCode;
    msAvFunds = s_AvFunds;
    msAssetUID = s_AssetUID;
    msQty = s_Qty;
    msValue = s_Value;
    msPercent = s_Percent;
    msPfValue = s_PfValue;
  }// end GroupOrderData

  /**
   * Looks the owner up by its stored UID on every call rather than keeping an object reference.
   */
  public QuikOwnerData getOwner()
  {
    return QuikOwnerData.getByUID(msOwnerUID);
  }// end getOwner

  public String getAccountUID()
  {
    return msAccountUID;
  }// end getAccountUID

  public String getAssetRestriction()
  {
    return msAssetRestr;
  }// end getAssetRestriction

  /**
   * Resolved by currency code on each call, in the same way as getOwner.
   */
  public CurrencyData getCurrency()
  {
    return CurrencyData.getByCode(msCcyCode);
  }// end getCurrency

  public String getAvFunds()
  {
    return msAvFunds;
  }// end getAvFunds

  public String getAssetUID()
  {
    return msAssetUID;
  }// end getAssetUID

  public String getQuantity()
  {
    return msQty;
  }// end getQuantity

  public String getValue()
  {
    return msValue;
  }// end getValue

  public String getPercent()
  {
    return msPercent;
  }// end getPercent

  public String getPfValue()
  {
    return msPfValue;
  }// end getPfValue

  /**
   * Starts empty for every instance; field initialisers run before the constructor body, so its
   * place below the constructor makes no difference.
   */
  private final List moHoldings = new ArrayList();

  public List getHoldings()
  {
    return moHoldings;
  }// end getHoldings

  /**
   * Appends in the given order without clearing earlier entries, so two calls accumulate both
   * lists; a null argument makes addAll throw NullPointerException.
   */
  public void addHoldings(final List o_Holdings)
  {
    moHoldings.addAll(o_Holdings);
  }// end addHoldings

  /**
   * Any exception raised by the request reaches the caller unchanged.
   */
  public static List getGroupData(final String s_BrokerageCurrencyUID, 
      final String s_AssetLiabilityUID, 
      final List o_Owners) throws Exception
  {
    return GroupDataRequest.getGroupData(s_BrokerageCurrencyUID, s_AssetLiabilityUID, o_Owners);
  }// end getGroupData

}// end GroupOrderData
