package com.ralbera.m2crm.data_crm.requests.movement_service;

//*****************************************************************************
/**
 * An exception carrying the failure message returned by the service.
 */
//*****************************************************************************
public class M2CentralException extends Exception {

  //---------------------------------------------------------------------------
  /**
   * Create an exception with just a message.
   */
  //---------------------------------------------------------------------------
  public M2CentralException(String msg) {
    // The message is the service's log msg text, which may be empty.
    super(msg);
  }
}
