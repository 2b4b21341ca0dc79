/*
 * Collects the client proxies from every selection event it receives, keyed by CRM UID.
 * getInstance lazily creates one shared instance, but the public constructor still lets other
 * instances exist. A later selection of the same UID replaces the earlier proxy.
 * getClientsSelected returns the proxies in reverse HashMap iteration order, which is not the
 * order in which they were selected.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ClientSelectionCache implements ClientSelectionListener
{
	private static ClientSelectionCache instance = null;
	private HashMap selectedClients = null;
	
	public ClientSelectionCache()
	{
		selectedClients = new HashMap();
	}
	
	public static ClientSelectionCache getInstance()
	{
		if (instance == null)
		{
			instance = new ClientSelectionCache();
		}
		return instance;
	}

	@Override
	public void clientsSelected(ClientList oSelectedClients)
	{
		for (int i = 0; i < oSelectedClients.size(); i++)
		{
			ClientProxy clientProxy = oSelectedClients.getClientProxy(i);
			selectedClients.put(clientProxy.getCRMUID(), clientProxy);
		}
	}
	
	/**
	 * Each proxy is inserted at index 0, so the returned list reverses the map's iteration order.
	 */
	public List<ClientProxy> getClientsSelected()
	{
		List<ClientProxy> selectedClientList = new ArrayList<>();
		Collection<ClientProxy> selectedSet = selectedClients.values();
		for (Iterator i = selectedSet.iterator(); i.hasNext();)
		{
			ClientProxy proxy = (ClientProxy)i.next();
			selectedClientList.add(0, proxy);
		}
		return selectedClientList;
	}

	@Override
	public boolean permitClientSelectionChange()
	{
		return true;
	}
}
