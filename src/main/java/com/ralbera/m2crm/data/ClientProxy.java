/*
 * Declares the client handle that ClientList holds: identifiers, search names, executive, status,
 * compliance group, company and alert counts. The full Client is reached through getClient,
 * clientIsLoaded and reloadClient, and alert listeners are registered here.
 */
package com.ralbera.m2crm.data;

import com.ralbera.controller.client.ClientIDExtensionBean;

import java.util.List;

public interface ClientProxy extends DataObject
{
  /**
   * Four distinct short status codes, the same type that getStatus returns.
   */
  public short STATUS_ACTIVE = 1;
  public short STATUS_CLOSED = 2;
  public short STATUS_SUSPENDED = 3;
  public short STATUS_PENDING_ACTIVATION = 4;

  public String getCRMUID();


  public String getClientID();

  public String getClientIDLowerCase();

  public String getSearchName();

  public String getSearchNameLowerCase();


  public Executive getExecutive();


  public boolean isFamilyGroup();

  public boolean isNewProspect();


  public Client getClient();


  public void redisplay();

  /**
   * Pairs with getClient and reloadClient to report and refresh the loaded Client.
   */
  public boolean clientIsLoaded();


  public void reloadClient();


  public boolean canBeMaintained();


  public int getAlertCount();


  public List getAlerts();


  public void addClientAlertListener( ClientAlertListener l );


  public void removeClientAlertListener( ClientAlertListener l );


  public int getSOAsNotCreatedCount();


  public int getSOAsNotDispatchedCount();


  public boolean isKYCNotCreated();


  public boolean isKYCIncomplete();

  public short getStatus();

  /**
   * Takes a String, whereas getStatus returns a short.
   */
  public void setStatus( String status );

  public long getComplianceGroupId();

  public void setComplianceGroupId(long id);

  public String getComplianceGroupText();
  
  public int getCompanyId();
  
  public void setCompanyId(int companyId);

  public ClientIDExtensionBean getClientIDExtensionBean();

}
