/*
 * Collects client search parameters in one mutable object: company, executive, agent bank and
 * currency ids, status and text filters, grouping and sort keys, an as-at date, owner id lists, a
 * client type and flags for what to load or skip. Every setter stores its argument unchanged and
 * no field is checked against another, so combining or rejecting parameters is left to the code
 * that reads the request.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * This class encapsulates all the parameters that could be used in a client search
 */
public class ClientSearchRequest implements Serializable
{
	/**
	 * These long ids default to 0 when unset, so readers cannot tell an unset id from an explicit
	 * 0.
	 */
	private long companyId, companyM2Id, executiveId, agentBankId;
	private long currencyId;
	/**
	 * loadXRefs and the ignore flags read false until set.
	 */
	private boolean ignoreFamilyGroupsAndProspects, loadXRefs;
	private boolean ignoreClientsWithNoM2Id;
	/**
	 * All these strings read null until set; groupBy, sortBy, filter and status accept any text,
	 * and asAtDate is never parsed here.
	 */
	private String status, branchOffice, groupBy, searchText, alternateId, asAtDate, sortBy, filter;
	/**
	 * ownerIds and ownerExtRefs are boxed Long arrays stored by reference, so the array itself and
	 * any element may be null, and later changes to the caller's array show through.
	 */
	private Long[] ownerIds;
	private Long[] ownerExtRefs;
	/**
	 * clientType is an int that defaults to 0; no set of allowed values is defined here.
	 */
	private int clientType;

	public long getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId( long companyId )
	{
		this.companyId = companyId;
	}

	public long getCompanyM2Id()
	{
		return companyM2Id;
	}

	public void setCompanyM2Id( long companyM2Id )
	{
		this.companyM2Id = companyM2Id;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus( String status )
	{
		this.status = status;
	}

	public long getExecutiveId()
	{
		return executiveId;
	}

	public void setExecutiveId( long executiveId )
	{
		this.executiveId = executiveId;
	}

	public long getAgentBankId()
	{
		return agentBankId;
	}

	public void setAgentBankId( long agentBankId )
	{
		this.agentBankId = agentBankId;
	}

	public String getBranchOffice()
	{
		return branchOffice;
	}

	public void setBranchOffice( String branchOffice )
	{
		this.branchOffice = branchOffice;
	}

	public boolean isLoadXRefs()
	{
		return loadXRefs;
	}

	public void setLoadXRefs( boolean loadXRefs )
	{
		this.loadXRefs = loadXRefs;
	}

	public boolean isIgnoreFamilyGroupsAndProspects()
	{
		return ignoreFamilyGroupsAndProspects;
	}

	public void setIgnoreFamilyGroupsAndProspects( boolean ignoreFamilyGroupsAndProspects )
	{
		this.ignoreFamilyGroupsAndProspects = ignoreFamilyGroupsAndProspects;
	}

	public boolean isIgnoreClientsWithNoM2Id()
	{
		return ignoreClientsWithNoM2Id;
	}

	public void setIgnoreClientsWithNoM2Id( boolean ignoreClientsWithNoM2Id )
	{
		this.ignoreClientsWithNoM2Id = ignoreClientsWithNoM2Id;
	}

	public Long[] getOwnerIds()
	{
		return ownerIds;
	}

	public void setOwnerIds( Long[] ownerIds )
	{
		this.ownerIds = ownerIds;
	}

	public Long[] getOwnerExtRefs()
	{
		return ownerExtRefs;
	}

	public void setOwnerExtRefs( Long[] ownerExtRefs )
	{
		this.ownerExtRefs = ownerExtRefs;
	}

	public String getSearchText()
	{
		return searchText;
	}

	public void setSearchText( String searchText )
	{
		this.searchText = searchText;
	}

	public String getGroupBy()
	{
		return groupBy;
	}

	public void setGroupBy( String groupBy )
	{
		this.groupBy = groupBy;
	}

	public String getAlternateId()
	{
		return alternateId;
	}

	public void setAlternateId( String alternateId )
	{
		this.alternateId = alternateId;
	}

	public int getClientType()
	{
		return clientType;
	}

	public void setClientType( int clientType )
	{
		this.clientType = clientType;
	}

	public long getCurrencyId()
	{
		return currencyId;
	}

	public void setCurrencyId( long currencyId )
	{
		this.currencyId = currencyId;
	}

	public String getAsAtDate()
	{
		return asAtDate;
	}

	public void setAsAtDate( String asAtDate )
	{
		this.asAtDate = asAtDate;
	}

	public String getSortBy()
	{
		return sortBy;
	}

	public void setSortBy( String sortBy )
	{
		this.sortBy = sortBy;
	}

	public String getFilter()
	{
		return filter;
	}

	public void setFilter( String filter )
	{
		this.filter = filter;
	}
}
