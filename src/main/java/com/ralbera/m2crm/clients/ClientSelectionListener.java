/*
 * A listener that is notified of client selections and can be asked whether the selection may
 * change.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.ClientList;

public interface ClientSelectionListener
{
	public void clientsSelected(ClientList oClients);
	boolean permitClientSelectionChange();
}
