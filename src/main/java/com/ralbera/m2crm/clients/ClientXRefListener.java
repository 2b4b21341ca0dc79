/*
 * Callback that ClientXRefController invokes when a client's cross-references change.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.Client;

public interface ClientXRefListener
{
  void notifyClientXRefsChanged(Client client);
}
