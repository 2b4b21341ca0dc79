/*
 * The parent of the filter panel builds search clients from clients and adds them, reporting
 * success.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.Client;

public interface ClientFilterSelectionPanel
{
  public boolean addClient(ClientSearchClient oCSClient, boolean bCheckDuplicates);
  public void refresh();
  public ClientSearchClient createCSClient(Client oClient);
}
