package com.ralbera.m2crm.income.received;

import java.util.List;

/**
 * Implemented by the tables shown in the Income module.
 */
public interface IncomeTable {
  /**
   * returns a string identifying the report type of the current table.
   * @return String
   */
  public String getIncomeReportType();

  /**
   * The list is raw, so callers must cast each element themselves.
   */
  public List getIncomeSearchResult();
  
  public void expandAll();
  public void collapseAll();
}
