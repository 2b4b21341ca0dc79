/*
 * The operations a search sub-panel must support: linking to its container, resetting, refreshing,
 * reloading holding clients and supplying search parameters.
 */
package com.ralbera.m2crm.clients;

public interface ClientSearchSubPanel
{
	public abstract void addParent(ClientSearchPanel paContainer);
	public abstract void reset();
	public abstract void refresh();
	public abstract void reloadHoldingClients();
	public abstract ClientSearchParameters getSearchParameters();
}
