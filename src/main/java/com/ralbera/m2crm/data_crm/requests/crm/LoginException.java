/*
 * Checked exception that carries only a message string.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

public class LoginException extends Exception {
  public LoginException(String msg) {
    super(msg);
  }
  
}
