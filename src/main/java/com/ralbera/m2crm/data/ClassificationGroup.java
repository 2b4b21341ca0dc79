package com.ralbera.m2crm.data;

/**
 * Declares a read-only classification group with an ID, a name and a short name.
 */
public interface ClassificationGroup
{
  public long getUID();

  public String getName();

  public String getShortName();
}
