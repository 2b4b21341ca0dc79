/*
 * Closed set of five shared movement statuses, each pairing a display name with a short code. The
 * constructor is private, so getByCode is the only way to obtain one.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.MovementStatus;

public class MovementStatusImpl
  implements MovementStatus
{
  public static final String UNVERIFIED_CODE = "U";
  private static final String UNVERIFIED_NAME = "Unverified";
  private static final MovementStatusImpl UNVERIFIED =
    new MovementStatusImpl(UNVERIFIED_NAME, UNVERIFIED_CODE);

  public static final String VERIFIED_CODE = "V";
  private static final String VERIFIED_NAME = "Verified";
  private static final MovementStatusImpl VERIFIED =
    new MovementStatusImpl(VERIFIED_NAME, VERIFIED_CODE);

  public static final String MODIFIED_CODE = "M";
  public static final String MODIFIED_NAME = "Modified";
  private static final MovementStatusImpl MODIFIED =
    new MovementStatusImpl(MODIFIED_NAME,MODIFIED_CODE);

  public static final String DELETED_CODE = "X";
  public static final String DELETED_NAME = "Deleted";
  private static final MovementStatusImpl DELETED =
    new MovementStatusImpl(DELETED_NAME,DELETED_CODE);

  /**
   * The empty code maps to the "Normal" status; getByCode also maps null and whitespace-only input
   * to it.
   */
  public static final String DEFAULT_CODE = "";
  public static final String DEFAULT_NAME = "Normal";
  private static final MovementStatusImpl DEFAULT =
    new MovementStatusImpl(DEFAULT_NAME,DEFAULT_CODE);

  private String name;
  private String code;

  private MovementStatusImpl(String name, String code)
  {
    this.name = name;
    this.code = code;
  }

  public String getName() {
    return name;
  }

  /**
   * getByCode returns shared instances, so setName or setCode change the status for every holder.
   * Lookup still compares against the code constants, so it is not affected.
   */
  public void setName(String name) {
    this.name = name;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public static final MovementStatus getByCode(String code)
  {
    MovementStatus movementStatus = null;

    // Input is trimmed before each comparison, so " V " finds the verified status, but lowercase
    // "v" matches nothing and throws.
    if( code == null || code.trim().equals("") )
    {
      movementStatus = DEFAULT;
    }
    else if( code.trim().equals(UNVERIFIED_CODE) )
    {
      movementStatus = UNVERIFIED;
    }
    else if( code.trim().equals(VERIFIED_CODE) )
    {
      movementStatus = VERIFIED;
    }
    else if( code.trim().equals(MODIFIED_CODE) )
    {
      movementStatus = MODIFIED;
    }
    else
      if( code.trim().equals(DELETED_CODE) )
    {
      movementStatus = DELETED;
    }
    else
    {
      // The message carries the code exactly as passed, untrimmed.
      throw new IllegalArgumentException( "Unknown code - " + code );
    }

    return movementStatus;
  }

  /**
   * Returns the display name, not the code.
   */
  public String toString() {
    return name;
  }
}
