/*
 * Mutable record of a holding in an asset that has matured or expired. It carries the asset's
 * type, names and maturity or expiry date, and the holding's net cost and quantity as doubles. It
 * also holds the long uids of the holding's currency, exchange, owner, owner account and owner
 * external reference.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface ExpiredAssetHolding {

    /**
     * The asset's investment type is held as a long code, not as an object.
     */
    public long getAssetInvestType();

    public void setAssetInvestType(long assetInvestType);

    public Date getAssetMaturityOrExpiryDate();

    public void setAssetMaturityOrExpiryDate(Date assetMaturityOrExpiryDate);

    public String getAssetName();

    public void setAssetName(String assetName);

    public String getAssetShortName();

    public void setAssetShortName(String assetShortName);

    public long getCurrencyUid();

    public void setCurrencyUid(long currencyUid);

    public double getHoldingCostNet();

    public void setHoldingCostNet(double holdingCostNet);

    public double getHoldingQuantity();

    public void setHoldingQuantity(double holdingQuantity);

    public long getOwnedByExchangeUid();

    public void setOwnedByExchangeUid(long ownedByExchangeUid);

    public long getOwnerAccountUid();

    public void setOwnerAccountUid(long ownerAccountUid);

    public long getOwnerExternalRefUid();

    public void setOwnerExternalRefUid(long ownerExternalRefUid);

    public long getOwnerUid();

    public void setOwnerUid(long ownerUid);
}
