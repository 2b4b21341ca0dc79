/*
 * Groups an array of ClientDetailBean entries under a grouping name and id, tagged with a company
 * id and name, and sorts by grouping name through Comparable.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * Bean for retrieving client's grouping
 * 
 */
public class ClientGroupingBean implements Serializable, Comparable<ClientGroupingBean>
{

	private String groupingName;
	private long groupingId;
	/**
	 * The setter stores the caller's array reference, so later changes to that array show through
	 * getClients.
	 */
	private ClientDetailBean[] clients;
	private long companyId;
	private String companyName;

	public String getGroupingName()
	{
		return groupingName;
	}

	public void setGroupingName( String groupingName )
	{
		this.groupingName = groupingName;
	}

	public long getGroupingId()
	{
		return groupingId;
	}

	public void setGroupingId( long groupingId )
	{
		this.groupingId = groupingId;
	}

	public ClientDetailBean[] getClients()
	{
		return clients;
	}

	public void setClients( ClientDetailBean[] clients )
	{
		this.clients = clients;
	}

	/**
	 * Case-sensitive lexicographic order on groupingName, e.g. "Zeta" sorts before "alpha"; a null
	 * groupingName on either bean throws NullPointerException.
	 */
	@Override
	public int compareTo( ClientGroupingBean o )
	{
		return this.groupingName.compareTo( o.groupingName );
	}

	public long getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId( long companyId )
	{
		this.companyId = companyId;
	}

	public String getCompanyName()
	{
		return companyName;
	}

	public void setCompanyName( String companyName )
	{
		this.companyName = companyName;
	}

}
