package com.ralbera.asset_components;

/**
 * Resolves client ids, client search names and user names to one another.
 */
public interface PrivateAssetClientResolver
{
  /**
   * Resolves a client id to a user name.
   */
  public String getUserName( String sClientID );

  /**
   * Resolves a client name to a client id.
   */
  public String getClientID( String sClientName );

  /**
   * Resolves a client id to a client search name.
   */
  public String getClientSearchName( String sClientID );
  
}
