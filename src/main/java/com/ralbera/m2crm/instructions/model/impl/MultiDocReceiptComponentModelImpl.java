/*
 * Holds a list of library object ids for a multi-document receipt and names its parser class by
 * string. Summary and status are not stored.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.MultiDocReceiptComponentModel;

import java.util.List;

public class MultiDocReceiptComponentModelImpl implements MultiDocReceiptComponentModel {
  @Override
  public List<Long> getLibraryObjectIds() {
    return listLibraryObjectIds;
  }

  @Override
  public void setLibraryObjectIds(List<Long> listLibraryObjectIds) {
    // Keeps the caller's list itself rather than a copy, so the list is shared with the caller and
    // may be null.
    this.listLibraryObjectIds = listLibraryObjectIds;
  }

  @Override
  public String getXmlParserClassName() {
    return "com.ralbera.m2crm.instructions.parser.MultiDocReceiptComponentXmlParser";
  }

  @Override
  public String getSummary() {
    return null;
  }

  @Override
  public void setSummary(String summary) {

  }

  @Override
  public String getStatus() {
    return null;
  }

  @Override
  public void setStatus(String status) {

  }

  private List<Long> listLibraryObjectIds;
}
