/*
 * Callback declared for listeners that ClientProxy registers; the argument is the client whose
 * alerts changed.
 */
package com.ralbera.m2crm.data;

public interface ClientAlertListener
{
  public void alertsUpdated( ClientProxy clientProxy );
}
