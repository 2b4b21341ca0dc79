/*
 * Serializable bean for one record keyed by uid and cglAllocViewId, with its date and sequence,
 * type, status, quantity and amounts, plus disposal and acquisition references and holding,
 * account, asset and rule ids. Every setter stores its argument unchanged and every getter returns
 * it, so the bean enforces no link between related fields. Ids and numbers are primitives, so
 * unset ones read as 0, while unset strings read as null.
 */
package com.ralbera.controller.cgt;

import java.io.Serializable;

public class CglAllocViewEventBean implements Serializable
{
    /**
     * The session token travels with the data, so it is serialized along with every other field
     * whenever the bean is.
     */
    private String sessionToken;
    private long uid;
    private long cglAllocViewId;
    /**
     * Nothing here combines eventDate with dateSeq or parses the date; any ordering by them is
     * done by callers.
     */
    private String eventDate;
    private long dateSeq;
    private String eventType;
    private String status;
    /**
     * Quantity and amounts are binary doubles, so decimal values such as 0.1 are stored
     * approximately and sums of them can carry rounding error.
     */
    private double eventQuantity;
    private double eventNetAmount;
    /**
     * currencyId and currencyCode are held independently; setting one leaves the other as it was,
     * so callers set both.
     */
    private long currencyId;
    private String currencyCode;
    /**
     * Disposal and acquisition references are parallel sets of longs; the bean stores them without
     * checking that they agree with one another or with acquisitionCglAllocViewEventId.
     */
    private long disposalHoldingMvmtCompId;
    private long acquisitionHoldingMvmtCompId;
    private long acquisitionCglAllocViewEventId;
    private long cglMethodM2Id;
    /**
     * cglRealisedAmountAdjust is a separate field; no method here adds it to cglRealisedAmount or
     * derives either from the quantity or net amount.
     */
    private double cglRealisedAmount;
    private String allocMvmtDate;
    private long disposalMvmtId;
    private long acquisitionMvmtId;
    private long holdingId;
    /**
     * ownerAccountId with accountName, and assetId with assetCode, are likewise stored apart, with
     * no lookup keeping the name or code matched to its id.
     */
    private long ownerAccountId;
    private String accountName;
    private long assetId;
    private String assetCode;
    /**
     * selectReason is free text with no fixed set of values enforced here.
     */
    private String selectReason;
    private long cglLocalRuleM2Id;
    private double cglRealisedAmountAdjust;

	public String getSessionToken()
	{
		return sessionToken;
	}

	public void setSessionToken( String sessionToken )
	{
		this.sessionToken = sessionToken;
	}

	public long getUid()
	{
		return uid;
	}

	public void setUid( long uid )
	{
		this.uid = uid;
	}

	public long getCglAllocViewId()
	{
		return cglAllocViewId;
	}

	public void setCglAllocViewId( long cglAllocViewId )
	{
		this.cglAllocViewId = cglAllocViewId;
	}

	public String getEventDate()
	{
		return eventDate;
	}

	public void setEventDate( String eventDate )
	{
		this.eventDate = eventDate;
	}

	public long getDateSeq()
	{
		return dateSeq;
	}

	public void setDateSeq( long dateSeq )
	{
		this.dateSeq = dateSeq;
	}

	public String getEventType()
	{
		return eventType;
	}

	public void setEventType( String eventType )
	{
		this.eventType = eventType;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus( String status )
	{
		this.status = status;
	}

	public double getEventQuantity()
	{
		return eventQuantity;
	}

	public void setEventQuantity( double eventQuantity )
	{
		this.eventQuantity = eventQuantity;
	}

	public long getCurrencyId()
	{
		return currencyId;
	}

	public void setCurrencyId( long currencyId )
	{
		this.currencyId = currencyId;
	}
	
	public long getDisposalHoldingMvmtCompId()
	{
		return disposalHoldingMvmtCompId;
	}

	public void setDisposalHoldingMvmtCompId( long disposalHoldingMvmtCompId )
	{
		this.disposalHoldingMvmtCompId = disposalHoldingMvmtCompId;
	}

	public long getAcquisitionHoldingMvmtCompId()
	{
		return acquisitionHoldingMvmtCompId;
	}

	public void setAcquisitionHoldingMvmtCompId( long acquisitionHoldingMvmtCompId )
	{
		this.acquisitionHoldingMvmtCompId = acquisitionHoldingMvmtCompId;
	}

	public long getAcquisitionCglAllocViewEventId()
	{
		return acquisitionCglAllocViewEventId;
	}

	public void setAcquisitionCglAllocViewEventId( long acquisitionCglAllocViewEventId )
	{
		this.acquisitionCglAllocViewEventId = acquisitionCglAllocViewEventId;
	}

	public long getCglMethodM2Id()
	{
		return cglMethodM2Id;
	}

	public void setCglMethodM2Id( long cglMethodM2Id )
	{
		this.cglMethodM2Id = cglMethodM2Id;
	}

	public double getCglRealisedAmount()
	{
		return cglRealisedAmount;
	}

	public void setCglRealisedAmount( double cglRealisedAmount )
	{
		this.cglRealisedAmount = cglRealisedAmount;
	}

	public String getAllocMvmtDate()
	{
		return allocMvmtDate;
	}

	public void setAllocMvmtDate( String allocMvmtDate )
	{
		this.allocMvmtDate = allocMvmtDate;
	}

	public String getCurrencyCode()
	{
		return currencyCode;
	}

	public void setCurrencyCode( String currencyCode )
	{
		this.currencyCode = currencyCode;
	}

	public long getDisposalMvmtId()
	{
		return disposalMvmtId;
	}

	public void setDisposalMvmtId( long disposalMvmtId )
	{
		this.disposalMvmtId = disposalMvmtId;
	}

	public long getAcquisitionMvmtId()
	{
		return acquisitionMvmtId;
	}

	public void setAcquisitionMvmtId( long acquisitionMvmtId )
	{
		this.acquisitionMvmtId = acquisitionMvmtId;
	}

	public double getEventNetAmount()
	{
		return eventNetAmount;
	}

	public void setEventNetAmount( double eventNetAmount )
	{
		this.eventNetAmount = eventNetAmount;
	}

	public long getHoldingId()
	{
		return holdingId;
	}

	public void setHoldingId( long holdingId )
	{
		this.holdingId = holdingId;
	}

	public String getAccountName()
	{
		return accountName;
	}

	public void setAccountName( String accountName )
	{
		this.accountName = accountName;
	}

	public long getAssetId()
	{
		return assetId;
	}

	public void setAssetId( long assetId )
	{
		this.assetId = assetId;
	}

	public long getOwnerAccountId()
	{
		return ownerAccountId;
	}

	public void setOwnerAccountId( long ownerAccountId )
	{
		this.ownerAccountId = ownerAccountId;
	}

	public String getAssetCode()
	{
		return assetCode;
	}

	public void setAssetCode( String assetCode )
	{
		this.assetCode = assetCode;
	}

	public String getSelectReason()
	{
		return selectReason;
	}

	public void setSelectReason( String selectReason )
	{
		this.selectReason = selectReason;
	}

	public long getCglLocalRuleM2Id()
	{
		return cglLocalRuleM2Id;
	}

	public void setCglLocalRuleM2Id( long cglLocalRuleM2Id )
	{
		this.cglLocalRuleM2Id = cglLocalRuleM2Id;
	}

	public double getCglRealisedAmountAdjust()
	{
		return cglRealisedAmountAdjust;
	}

	public void setCglRealisedAmountAdjust( double cglRealisedAmountAdjust )
	{
		this.cglRealisedAmountAdjust = cglRealisedAmountAdjust;
	}
    
    
}
