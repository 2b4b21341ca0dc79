/*
 * Receives the client list the user picked.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.ClientList;

public interface ClientListSelectionListener 
{
  public void clientListSelected(ClientList oClientList);
}
