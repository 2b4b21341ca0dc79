/*
 * Usage summary for one version, as returned by Strategy's lookup by version number, giving the
 * last update, the client count and the client ids.
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface UsageLine {
	public String getVersion();
	public String getLastUpdated();
	public int getNumberOfClients();
	public List getClientIdList();
}
