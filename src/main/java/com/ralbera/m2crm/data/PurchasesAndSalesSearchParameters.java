/*
 * Holds the criteria for a purchases and sales search as a mutable bean. Most object criteria
 * start as null, the date-selection string starts empty and adjustments start off. Each field
 * changes only through its own setter, and no setter checks or adjusts any other field. Callers
 * fill in the criteria that apply and pass the object on; nothing here reads or combines the
 * values.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

/**
 * Supports setting of search criteria
 */
public class PurchasesAndSalesSearchParameters {
    private Client moClient = null;
    /**
     * Returns the separately stored currencyUid, which is not derived from the Currency held by
     * getCurrency, so the two can disagree.
     */
    public Long getCurrencyUid() {
		return currencyUid;
	}

	public void setCurrencyUid(Long currencyUid) {
		this.currencyUid = currencyUid;
	}

	public Client getClient() {
        return moClient;
    }

    public void setClient( Client oClient ) {
        moClient = oClient;
    }

	private Account moAccount = null;
    public Account getAccount() {
        return moAccount;
    }

    public void setAccount( Account oAccount ) {
        moAccount = oAccount;
    }

	private MovementType moMovementType = null;
    public MovementType getMovementType() {
        return moMovementType;
    }

    public void setMovementType( MovementType oMovementType ) {
        moMovementType = oMovementType;
    }

	private AssetType moAssetType = null;
    public AssetType getAssetType() {
        return moAssetType;
    }

    public void setAssetType( AssetType oAssetType ) {
        moAssetType = oAssetType;
    }

	private AssetGroup moAssetGroup = null;
    public AssetGroup getAssetGroup() {
        return moAssetGroup;
    }

    public void setAssetGroup( AssetGroup oAssetGroup ) {
        moAssetGroup = oAssetGroup;
    }

	private Asset moAsset = null;
    public Asset getAsset() {
        return moAsset;
    }

    public void setAsset( Asset oAsset ) {
        moAsset = oAsset;
    }

	private Currency moCurrency = null;
    public Currency getCurrency() {
        return moCurrency;
    }

    public void setCurrency( Currency oCurrency ) {
        moCurrency = oCurrency;
    }

	/**
	 * The caller's Date reference is stored as given, so later changes to that Date object change
	 * this criterion. Nothing checks that it comes before the to-date.
	 */
	private Date moFromDate = null;
    public Date getFromDate() {
        return moFromDate;
    }

    public void setFromDate( Date oFromDate ) {
        moFromDate = oFromDate;
    }

    /**
     * Starts as an empty string rather than null, unlike the other reference criteria, so callers
     * reading it never get null unless null was set.
     */
    private String msDateSelection = "";

    public String getDateSelection() {
        return msDateSelection;
    }

    public void setDateSelection( String sDateSelection ) {
        msDateSelection = sDateSelection;
    }

	private Date moToDate = null;
    public Date getToDate() {
        return moToDate;
    }

    public void setToDate( Date oToDate ) {
        moToDate = oToDate;
    }
    
	/**
	 * Independent of moCurrency; setting either one leaves the other unchanged.
	 */
	private Currency moValCurrency = null;
    public Currency getValCurrency() {
        return moValCurrency;
    }

    public void setValCurrency( Currency oValCurrency ) {
        moValCurrency = oValCurrency;
    }

	private boolean mbIncludeAdjustments = false;
	
	public boolean isIncludeAdjustments() {
		return mbIncludeAdjustments;
	}
	
	public void setIncludeAdjustments(boolean bIncludeAdjustments) {
		mbIncludeAdjustments = bIncludeAdjustments;
	}

	/**
	 * Defaults to null and is only reached through getCurrencyUid and setCurrencyUid.
	 */
	private Long currencyUid = null;
}
