/*
 * Declares a read-only classification with an ID, code, names and optional scheme and group keys.
 */
package com.ralbera.m2crm.data;

public interface Classification
{
  public long getUID();


  public String getCode();


  public String getDescription();


  public String getShortName();


  /**
   * Returns a boxed Long, so the value can be null.
   */
  public Long getFkClassificationScheme();


  public Long getFkClassificationGroup();
}
