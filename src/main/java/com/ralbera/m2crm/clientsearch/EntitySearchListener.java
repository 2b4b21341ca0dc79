/*
 * Callback from entity search: a client was chosen, or a new portfolio was requested.
 */
package com.ralbera.m2crm.clientsearch;

import com.ralbera.m2crm.data.Client;

public interface EntitySearchListener 
{

	public void notifyCreateNewPortfolio();

	public void notifyClientSelected(Client client);
	
}
