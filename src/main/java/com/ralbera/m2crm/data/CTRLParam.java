/*
 * Declares a named control parameter whose type, value and description can be set, but whose name
 * and system flag can only be read.
 */
package com.ralbera.m2crm.data;

public interface CTRLParam
{
  public boolean isSystemParam();

  public String getName();

  public String getType();

  public void setType( String type );

  public String getValue();

  public void setValue( String value );

  public String getDescription();

  public void setDescription( String description );

  /**
   * Returns the value parsed as a boolean.
   */
  public boolean getValueAsBoolean();

  public int getValueAsInt();
}
