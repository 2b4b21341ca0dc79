package com.ralbera.asset_components;

/**
 * A user (advisor or client) offered in the private asset search combos: its M2 uid, user id,
 * display name and status. Shown by its name.
 */
public class AdvisorUserData extends M2DataObject
{
  private String msUserID;
  private String msName;
  private int miStatus;

  public AdvisorUserData( long lUID, String sUserID, String sName, int iStatus )
  {
    // The numeric uid reaches M2DataObject as its decimal text, so a uid of 42 becomes "42".
    super( String.valueOf( lUID ) );
    msUserID = sUserID;
    msName = sName;
    miStatus = iStatus;
  }

  public String getUserID() { return msUserID; }

  public String getName() { return msName; }

  public int getStatus() { return miStatus; }

  /**
   * The combos show this name, so two users with the same name look alike there.
   */
  public String toString()
  {
    return msName;
  }
}
