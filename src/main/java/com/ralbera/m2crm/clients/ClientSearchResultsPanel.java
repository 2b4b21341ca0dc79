/*
 * The operations a search results panel must provide: linking to its sub-panel, printing with
 * given parameters, building and adding ClientSearchClient rows from a Client or a ClientProxy,
 * refreshing, resetting, and reporting the valuation currency.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;

import javax.swing.JPanel;

public abstract class ClientSearchResultsPanel extends JPanel
{
	public abstract void addParent(ClientSearchSubPanel paSubPanel);
	public abstract void print(ClientSearchParameters oSearchParameters) throws Exception;
	public abstract boolean addClient(ClientSearchClient oClient, boolean bReplaceOnly);
	public abstract void refreshResults();
	public abstract ClientSearchClient createCSClient(Client oClient);
	public abstract ClientSearchClient createCSClient(ClientProxy oClientProxy);
	public abstract void reset();
	public abstract Currency getValuationCurrency();
}
