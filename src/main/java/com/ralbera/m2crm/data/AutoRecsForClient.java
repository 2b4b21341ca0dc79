/*
 * Declares a read-mostly per-client row for one asset, with in, out and both values as Strings and
 * a settable list of auto-rec UIDs.
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface AutoRecsForClient
{
  public String getAssetM2ID();


  public String getClientM2ID();


  public String getClientID();


  public String getClientName();


  public String getIn();


  public String getOut();

  public String getBoth();

  public String getVerifyType();

  /**
   * The UID list is the only member here that can be set.
   */
  public List<String> getAutoRecUIDs();

  public void setAutoRecUIDs(List<String> autoRecUIDs);
}
