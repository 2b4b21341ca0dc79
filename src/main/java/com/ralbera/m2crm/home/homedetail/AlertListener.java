/*
 * One callback asking the home screen to reload its alerts.
 */
package com.ralbera.m2crm.home.homedetail;

public interface AlertListener {
  
  public void refreshHomeAlerts();

}
