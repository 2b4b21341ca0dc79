/*
 * Declares a named, shareable list of ClientProxy entries with index and UID lookup, creation and
 * modification details, and heading, group and search-type flags.
 */
package com.ralbera.m2crm.data;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.util.Date;
import java.util.List;

public interface ClientList extends DataObject
{
  public void addClient( ClientProxy client );

  public void remove( ClientProxy client );

  /**
   * Removal and lookup by int index sit beside removal by proxy and lookup by String UID.
   */
  public void remove( int index );

  public ClientProxy getClientProxy( int index );

  public ClientProxy getClientProxy( String sUID );

  public Client getClient( int index );

  /**
   * Returns a Client directly, while getClientProxy returns the proxy.
   */
  public Client getOnlyClient();

  /**
   * Overloads Object.equals rather than overriding it, so a call through a reference typed as
   * Object runs Object.equals instead.
   */
  public boolean equals( ClientList otherList );

  public int size();

  public void clear();

  public List getClientsAsList();

  public void setShared( boolean bShared );

  public void setUsageNotes( String usageNotes );

  public void setLastModified( Date lastModified );

  public void setCreatedUser( String createdUser );

  public void setCreated( Date created );

  public boolean getShared();

  public String getUsageNotes();

  public Date getLastModified();

  public String getCreatedUser();

  public Date getCreated();

  public void setHeading( boolean bHeading );
  /**
   * Each flag has a setter on the line before its getter.
   */
  public boolean isHeading();

  public void setGroupList( boolean bGroupList );
  public boolean isGroupList();

  public void setName( String sName );

  /**
   * Stores a value of the SearchStatus enum from AdvisorLiterals.
   */
  public void setSearchType( AdvisorLiterals.SearchStatus searchType );
  public AdvisorLiterals.SearchStatus getSearchType();
}
