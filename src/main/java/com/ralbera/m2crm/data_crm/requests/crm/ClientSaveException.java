/*
 * Exception for a failed client save that carries a code string beside its message; the two
 * constants are codes a caller can compare with getCode.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

public class ClientSaveException extends Exception 
{
  public static String UNLINK_ACCT_EXCEPTION = "2001";
  public static String CLIENT_ID_NOT_UNIQUE_EXCEPTION = "2002";

  private String msCode = "";

  public ClientSaveException(String sCode, String sMessage)
  {
    super(sMessage);
    msCode = sCode;
  }
  
  public String getCode()
  {
    return msCode;
  }

}
