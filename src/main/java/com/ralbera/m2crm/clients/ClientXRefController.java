/*
 * Single shared registry that passes each client cross-reference change to every registered
 * listener, in registration order.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.data.Client;

import java.util.ArrayList;
import java.util.List;

public class ClientXRefController
{
  private ClientXRefController()
  {
  }
    
  private static final ClientXRefController _instance = new ClientXRefController();
    
  public static final ClientXRefController instance()
  {
    return _instance;
  }

  private List<ClientXRefListener> clientXRefListeners = new ArrayList<ClientXRefListener>();
  
  public void registerClientXRefListener(ClientXRefListener listener)
  {
    // A duplicate registration is ignored, so each listener is called once per notification.
    if (!clientXRefListeners.contains(listener))
    {
      clientXRefListeners.add(listener);
    }
  }
  
  public void notifyClientXRefsChanged(Client client)
  {
    for (ClientXRefListener listener: clientXRefListeners)
    {
      listener.notifyClientXRefsChanged(client);
    }
  }
}
