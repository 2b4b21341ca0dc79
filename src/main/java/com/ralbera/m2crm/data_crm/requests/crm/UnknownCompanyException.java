/*
 * Checked exception carrying a list of companies, built only by package code and read back through
 * getCompanies; it sets no message.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import java.util.List;

public class UnknownCompanyException extends Exception
{
  private List moCompanies = null;

  UnknownCompanyException(List oCompanies)
  {
    moCompanies = oCompanies;
  }

  public List getCompanies()
  {
    return moCompanies;
  }
}
