package com.ralbera.m2crm.data;

import java.util.Date;

/**
 * A dated compliance event on a client, with audit of who created, updated and deleted it.
 */
public interface ComplianceEvent extends DataObject
{
  /**
   * Get the type of compliance event.
   */
  public String getType();


  /**
   * Primary sort key in ComplianceEventComparator.
   */
  public Date getDate();


  public void setDate( Date date );


  public String getNotes();


  public void setNotes( String notes );


  /**
   * Tie-break key when two events share a date.
   */
  public Date getCreatedDateTime();


  public void setCreatedDateTime( Date createdDate );


  public boolean isDeleted();


  public Date getDeletedDateTime();


  public Executive getExecutive();


  public void setExecutive( Executive executive );


  public String getExecutiveName();


  public String getCreatedUserName();

  public String getCreatedUserUID();

  public String getDescription();


  public Client getClient();


  public void setClient( Client client );


  public String getSource();


  /**
   * The UID of the user who deleted the compliance event.
   */
  public String getDeletedUserUID();

  /**
   * The name of the user who deleted the compliance event.
   */
  public String getDeletedUserName();


  public String getUpdatedUserUID();
  public String getUpdatedUserName();
  public Date getUpdatedDateTime();
}
