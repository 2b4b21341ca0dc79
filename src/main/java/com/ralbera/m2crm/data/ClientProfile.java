/*
 * Declares a dated client profile: a ProfileCategory, rows that can be added blank or removed,
 * optional column totals, version and multiple-index fields, plus checks for mandatory data and
 * unsaved edits.
 */
package com.ralbera.m2crm.data;

import java.util.List;

/**
 * Represents a Client Profile for a particular date.
 *
 */
public interface ClientProfile
  extends DataObject, Comparable<ClientProfile>
{
  public ProfileCategory getProfileCategory();


  /**
   * The category, together with getMultipleIndex, is how Client.getClientProfile selects a
   * profile.
   */
  public void setProfileCategory( ProfileCategory type );


  public List getRows();


  public int getRowCount();


  public ProfileRow getRow( int index );


  public ProfileRow addBlankRow();


  public void removeRow( ProfileRow row );


  public boolean hasTotalColumns();


  /**
   * Only meaningful when hasTotalColumns reports true; columnIndex selects the column.
   */
  public double getColumnTotal( int columnIndex );


  public Client getClient();


  public void setClient( Client client );


  /**
   * The only member here that declares a checked Exception.
   */
  public void cancelChanges() throws Exception;


  public ProfileUpdateEvent getProfileUpdateEvent();


  /**
   * createMandatoryRows and isMissingMandatoryData work as a pair over the same rows.
   */
  public void createMandatoryRows();


  public boolean isMissingMandatoryData();


  public boolean valuesHaveBeenModified();


  /**
   * Separates several profiles within one category.
   */
  public int getMultipleIndex();


  public void setMultipleIndex( int multipleIndex );


  public int getVersion();


  public void setVersion( int version );


  public void upgradeToCategory();

  public void setMultiplesLabel(String multiplesLabel);

  public String getMultiplesLabel();
}
