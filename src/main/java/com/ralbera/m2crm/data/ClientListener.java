package com.ralbera.m2crm.data;

/**
 * Classes that are interested in receiving notification of changes to Clients
 * in the CRM system should implement this interface.
 *
 */
public interface ClientListener
{
  /**
   * Change type codes passed to clientChanged.
   */
  public final static int DELETED = 1;
  public final static int CREATED = 2;
  public final static int UPDATED = 3;


  /**
   * Called when a client has been changed.
   *
   * @param updateType DELETED, CREATED or UPDATED.
   * @param updated The updated (or deleted) client.
   */
  public void clientChanged( int updateType, Client updated );
}
