/*
 * Callbacks fired when an executive table row expands or contracts, with the row and its data
 * object.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.m2crm.data_crm.DataObjectImpl;

public interface ExecutiveRowClickObserver {
  
  public void notifyExecutiveExpanded(AbstractExecutiveTableRow expandedRow, DataObjectImpl dataObject);
  
  public void notifyExecutiveContracted(AbstractExecutiveTableRow contractedRow, DataObjectImpl dataObject);
  
}
