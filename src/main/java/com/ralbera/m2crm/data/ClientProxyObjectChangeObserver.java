/*
 * Declares the three callbacks that ClientProxyObjectChangeSubject sends to its observers: a
 * message with a raw sender list, a new client, and a selected proxy.
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface ClientProxyObjectChangeObserver
{
  public void notifyMessage(List senderList);

  public void newClientCreated(ClientProxy newClient);

  public void selectClientProxy(ClientProxy clientProxy);
}
