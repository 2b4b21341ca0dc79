/*
 * Declares a client status as a DataObject with a read-only description.
 */
package com.ralbera.m2crm.data;

public interface ClientStatus extends DataObject
{
  public String getDescription();
}
