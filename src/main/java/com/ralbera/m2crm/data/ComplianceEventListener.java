/*
 * Declares the created, updated and deleted callbacks for ComplianceEvent changes; Client
 * registers these listeners.
 */
package com.ralbera.m2crm.data;

public interface ComplianceEventListener
{
  public void eventCreated( ComplianceEvent event );


  public void eventUpdated( ComplianceEvent event );


  public void eventDeleted( ComplianceEvent event );
}
