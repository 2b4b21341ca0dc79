/*
 * Carries one holding of an expired or matured asset as plain data: asset names, the maturity or
 * expiry date, the invest type, the exchange and currency UIDs, the owner, external-reference and
 * account UIDs, and the held quantity and net cost. Every getter returns the field its setter last
 * stored, with no checks or derived values, so an instance is filled field by field and then read
 * back.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ExpiredAssetHolding;

import java.util.Date;

/**
 * Basic impl of ExpiredAssetHolding.
 */
public class ExpiredAssetImpl implements ExpiredAssetHolding {

	// --------------------------------
	// Interface methods
	// --------------------------------

	/** {@inheritDoc} */
	public String getAssetShortName() {
        return assetShortName;
    }

	/** {@inheritDoc} */
    public void setAssetShortName(String assetShortName) {
        this.assetShortName = assetShortName;
    }

	/** {@inheritDoc} */
    public long getOwnedByExchangeUid() {
        return ownedByExchangeUid;
    }

	/** {@inheritDoc} */
    public void setOwnedByExchangeUid(long ownedByExchangeUid) {
        this.ownedByExchangeUid = ownedByExchangeUid;
    }

	/** {@inheritDoc} */
    public String getAssetName() {
        return assetName;
    }

	/** {@inheritDoc} */
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

	/** {@inheritDoc} */
    public Date getAssetMaturityOrExpiryDate() {
        // The same Date object given to the setter is stored and returned, so changing that object
        // afterwards changes this holding's date too.
        return assetMaturityOrExpiryDate;
    }

	/** {@inheritDoc} */
    public void setAssetMaturityOrExpiryDate(Date assetMaturityOrExpiryDate) {
        this.assetMaturityOrExpiryDate = assetMaturityOrExpiryDate;
    }

	/** {@inheritDoc} */
    public long getAssetInvestType() {
        return assetInvestType;
    }

	/** {@inheritDoc} */
    public void setAssetInvestType(long assetInvestType) {
        this.assetInvestType = assetInvestType;
    }

	/** {@inheritDoc} */
    public double getHoldingQuantity() {
        return holdingQuantity;
    }

	/** {@inheritDoc} */
    public void setHoldingQuantity(double holdingQuantity) {
        this.holdingQuantity = holdingQuantity;
    }

	/** {@inheritDoc} */
    public long getCurrencyUid() {
        return currencyUid;
    }

	/** {@inheritDoc} */
    public void setCurrencyUid(long currencyUid) {
        this.currencyUid = currencyUid;
    }

	/** {@inheritDoc} */
    public double getHoldingCostNet() {
        return holdingCostNet;
    }

	/** {@inheritDoc} */
    public void setHoldingCostNet(double holdingCostNet) {
        this.holdingCostNet = holdingCostNet;
    }

	/** {@inheritDoc} */
    public long getOwnerUid() {
        return ownerUid;
    }

	/** {@inheritDoc} */
	public void setOwnerUid(long ownerUid)
	{
		this.ownerUid = ownerUid;
	}

	/** {@inheritDoc} */
	public long getOwnerExternalRefUid()
	{
		return ownerExternalRefUid;
	}

	/** {@inheritDoc} */
	public void setOwnerExternalRefUid(long ownerExternalRefUid)
	{
		this.ownerExternalRefUid = ownerExternalRefUid;
	}

	/** {@inheritDoc} */
	public long getOwnerAccountUid()
	{
		return ownerAccountUid;
	}

	/** {@inheritDoc} */
	public void setOwnerAccountUid(long ownerAccountUid)
	{
		this.ownerAccountUid = ownerAccountUid;
	}

	// ---------------------
	// Members
	// ---------------------

    private String assetShortName;
    /**
     * Unset long fields such as the UIDs and the invest type read as 0 while the name and date
     * fields read as null, so a UID of 0 cannot be told apart from one that was never set.
     */
    private long ownedByExchangeUid;
    private String assetName;
    private Date assetMaturityOrExpiryDate;
    private long assetInvestType;
    /**
     * Quantity and net cost are doubles that default to 0.0, and nothing here ties the cost to the
     * quantity.
     */
    private double holdingQuantity;
    private long currencyUid;
    private double holdingCostNet;
    private long ownerUid;
	/**
	 * The owner is described by three separate values (owner UID, external-reference UID and
	 * account UID), each set on its own and never checked against the others.
	 */
	private long ownerExternalRefUid;
	private long ownerAccountUid;

} // class ExpiredAssetImpl
