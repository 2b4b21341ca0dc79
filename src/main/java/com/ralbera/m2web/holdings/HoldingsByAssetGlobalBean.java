/*
 * Serializable, XML-bindable row giving one holding of an asset: the controller, company,
 * portfolio and owner it sits under, and the quantity held.
 */
package com.ralbera.m2web.holdings;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * holding of an asset by controller, company and portfolio
 */
@XmlRootElement
public class HoldingsByAssetGlobalBean implements Serializable {
  
  private String controller;      
  /**
   * The ids are boxed Longs, so they stay null until set rather than defaulting to 0.
   */
  private Long controllerId;
  /**
   * A Boolean with three states: true, false, or null when unknown.
   */
  private Boolean controllerIsCurrent;
  private String company;
  private Long companyId;
  private String portfolioId;
  private String ownerM2Id;
  /**
   * A primitive double, so an unset quantity reads 0.0.
   */
  private double quantity;
  
  
  public String getController() {
    return this.controller;
  }
  
  public void setController(String controller) {
    this.controller = controller;
  }
  
  public Long getControllerId() {
    return this.controllerId;
  }
  
  public void setControllerId(Long controllerId) {
    this.controllerId = controllerId;
  }
  
  public String getCompany() {
    return this.company;
  }
  
  public void setCompany(String company) {
    this.company = company;
  }
  
  public Long getCompanyId() {
    return this.companyId;
  }
  
  public void setCompanyId(Long companyId) {
    this.companyId = companyId;
  }
  
  public String getPortfolioId() {
    return this.portfolioId;
  }
  
  public void setPortfolioId(String portfolioId) {
    this.portfolioId = portfolioId;
  }  
  
  public String getOwnerM2Id() {
    return this.ownerM2Id;
  }
  
  public void setOwnerM2Id(String ownerM2Id) {
    this.ownerM2Id = ownerM2Id;
  }

  /**
   * Named get rather than is because the type is Boolean; unboxing an unset value into a boolean
   * throws NullPointerException.
   */
  public Boolean getControllerIsCurrent() {
    return controllerIsCurrent;
  }

  public void setControllerIsCurrent(Boolean controllerIsCurrent) {
    this.controllerIsCurrent = controllerIsCurrent;
  }

  public double getQuantity() {
    return quantity;
  }

  public void setQuantity(double quantity) {
    this.quantity = quantity;
  }
  
}
