package com.ralbera.m2crm.data;

import java.io.File;

public interface Company extends DataObject
{

  public String getExternalRef();


  public boolean isActive();


  /**
   * The set company folder for SOA templates.
   */
  public File getSOATemplateDir();


  /**
   * The set company folder for SOA output.
   */
  public File getSOAOutputDir();

 /**
   * The set company folder for reports.
   */
  public File getReportDir();

  /**
   * Returns a unique identifier for this company. M2 systems
   * globally unique identifier.
   *
   * @return the company's globally unique identifier.
   *
   */
  long getM2Id();


  /**
   * Cap on payee details for the company.
   */
  int getMaxPayeeDetails();
  void setMaxPayeeDetails(int maxPayeeDetails);



  /**
   * Returns true if this is the master company.
   *
   */
  boolean isMasterCompany();

  /**
   * Sets the value in hours for when Compliance warns that a date is approaching for an event
   * such as SOAs to be created.
   *
   * @param compSoonDurn Hours. e.g. SOAs are due next week, so set this to n*7*24
   *
   */
  void setCompSoonDurn( int compSoonDurn);

  /**
   * How many hours beforehand will Compliance warn that a date is approaching for an event
   * such as SOAs to be created.
   *
   * @return Hours.
   *
   */
  int getCompSoonDurn();

}
