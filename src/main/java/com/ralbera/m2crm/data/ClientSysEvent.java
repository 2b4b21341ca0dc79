/*
 * Declares a read-only client system event: its type, detail, date, code, client ID and creating
 * user.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface ClientSysEvent
{
  public String getType();


  public String getDetail();


  public Date getDate();


  public String getCode();


  public String getClientId();


  public String getCreatedByUser();
}
