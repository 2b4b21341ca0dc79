/*
 * Declares the subject side of the client-proxy observer pair: observers attach and detach, and
 * notifyClientProxyObjectObservers notifies them.
 */
package com.ralbera.m2crm.data;

public interface ClientProxyObjectChangeSubject
{
  public void attach(ClientProxyObjectChangeObserver selectedObjectChangeObserver);
  public void detach(ClientProxyObjectChangeObserver selectedObjectChangeObserver);
  /**
   * Takes no arguments, so any data the observers receive comes from the subject's own state.
   */
  public void notifyClientProxyObjectObservers();
}
