/*
 * Describes one client portfolio: client, owner account and company ids, account reference,
 * currency code, portfolio id and name, a holdings flag, mirroring details and a net amount.
 * Instances sort case-insensitively by portfolioId through Comparable, and the three MIRROR_STATE
 * constants name the mirrorState values.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

public class ClientPortfolioBean implements Serializable, Comparable<ClientPortfolioBean>
{
	/**
	 * mirrorState defaults to 0, the same as MIRROR_STATE_UNRESOLVED, and setMirrorState accepts
	 * any int without checking it against these values.
	 */
	public static final int MIRROR_STATE_UNRESOLVED = 0, MIRROR_STATE_MISSING_MOVEMENTS = 1,
			MIRROR_STATE_UP_TO_DATE = 2;
	private long clientCrmId, clientM2Id, ownerAccountM2Id, companyId;
	private String accountExtRef, ccyCode, portfolioId, portfolioName;
	/**
	 * mirrored and mirrorState are set separately; nothing here keeps them consistent with each
	 * other or with mirroredFromCtrlAccountM2Id.
	 */
	private boolean containsHoldings, mirrored;
	private int mirrorState;
	private long mirroredFromCtrlAccountM2Id;
	private double netAmount;

	public long getClientCrmId()
	{
		return clientCrmId;
	}

	public void setClientCrmId( long clientCrmId )
	{
		this.clientCrmId = clientCrmId;
	}

	public long getClientM2Id()
	{
		return clientM2Id;
	}

	public void setClientM2Id( long clientM2Id )
	{
		this.clientM2Id = clientM2Id;
	}

	public long getOwnerAccountM2Id()
	{
		return ownerAccountM2Id;
	}

	public void setOwnerAccountM2Id( long ownerAccountM2Id )
	{
		this.ownerAccountM2Id = ownerAccountM2Id;
	}

	public String getAccountExtRef()
	{
		return accountExtRef;
	}

	public void setAccountExtRef( String accountExtRef )
	{
		this.accountExtRef = accountExtRef;
	}

	public String getCcyCode()
	{
		return ccyCode;
	}

	public void setCcyCode( String ccyCode )
	{
		this.ccyCode = ccyCode;
	}

	public long getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId( long companyId )
	{
		this.companyId = companyId;
	}

	public boolean isContainsHoldings()
	{
		return containsHoldings;
	}

	public void setContainsHoldings( boolean containsHoldings )
	{
		this.containsHoldings = containsHoldings;
	}

	public String getPortfolioId()
	{
		return portfolioId;
	}

	public void setPortfolioId( String portfolioId )
	{
		this.portfolioId = portfolioId;
	}

	public String getPortfolioName()
	{
		return portfolioName;
	}

	public void setPortfolioName( String portfolioName )
	{
		this.portfolioName = portfolioName;
	}

	@Override
	public int compareTo( ClientPortfolioBean o )
	{
		// Compares lower-cased portfolioIds using the default locale, so "abc" and "ABC" compare
		// equal (0) and "abc" precedes "ABD"; a null portfolioId throws NullPointerException.
		return this.getPortfolioId().toLowerCase().compareTo( o.getPortfolioId().toLowerCase() );
	}

	public boolean isMirrored()
	{
		return mirrored;
	}

	public void setMirrored( boolean mirrored )
	{
		this.mirrored = mirrored;
	}

	public int getMirrorState()
	{
		return mirrorState;
	}

	public void setMirrorState( int mirrorState )
	{
		this.mirrorState = mirrorState;
	}

	public long getMirroredFromCtrlAccountM2Id()
	{
		return mirroredFromCtrlAccountM2Id;
	}

	public void setMirroredFromCtrlAccountM2Id( long mirroredFromCtrlAccountM2Id )
	{
		this.mirroredFromCtrlAccountM2Id = mirroredFromCtrlAccountM2Id;
	}

	public double getNetAmount()
	{
		return netAmount;
	}

	public void setNetAmount( double amount )
	{
		this.netAmount = amount;
	}
}
