/*
 * Holds the client CRM UID and a map of info items for a client portfolio form, and names its
 * parser class by string. Summary and status are not kept: their setters ignore the argument and
 * their getters return null.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.ClientPortfolioFormModel;

import java.util.Map;

public class ClientPortfolioFormModelImpl implements ClientPortfolioFormModel {

  @Override
  public String getClientCRMUID() {
    return clientCRMUID;
  }

  @Override
  public void setClientCRMUID(String clientCRMUID) {
    this.clientCRMUID = clientCRMUID;
  }

  /**
   * The compiler does not check this string, so moving or renaming the named class needs a
   * matching edit here.
   */
  @Override
  public String getXmlParserClassName() {
    return "com.ralbera.m2crm.instructions.parser.ClientPortfolioFormXmlParser";
  }

  @Override
  public Map<String, String> getInfoItems() {
    return infoItems;
  }

  @Override
  public void setInfoItems(Map<String, String> infoItems) {
    // Stores the caller's map reference itself, so later changes to that map show through
    // getInfoItems, and a null map is kept as null.
    this.infoItems = infoItems;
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

  private String clientCRMUID;
  private Map<String, String> infoItems;

}
