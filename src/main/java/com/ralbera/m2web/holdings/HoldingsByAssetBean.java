package com.ralbera.m2web.holdings;

import java.io.Serializable;

/**
 * See an asset that may have many holdings
 * 
 */
public class HoldingsByAssetBean implements Serializable {

  /** market value of the asset */
  private String marketValue;

  /** alternate id of the asset */
  private String alternateId;

  /** controller account id */
  private long controllerAccountM2Id;

  /** unique id for the account */
  private long ownerAccountM2Id;

  /** total number of this asset, if held. */
  private int quantity;

  /** is this row a total, e.g. all clients in aggregate, or a single owner? */
  private boolean total;

  /** client id */
  private String clientId;
  
  /** client name */
  private String clientName;

  /** executive */
  private String executive;

  /** is the controller of this row a parent */
  private boolean parent;

  /**
   * market value of the asset
   * @return the marketValue
   */
  public String getMarketValue() {
    // The market value is kept as text, not a number, so any sum or sort has to parse it first.
    return this.marketValue;
  }

  /**
   * @param marketValue1 the marketValue to set
   */
  public void setMarketValue(String marketValue1) {
    this.marketValue = marketValue1;
  }

  /**
   * controller account id
   * @return the controllerAccountM2Id
   */
  public long getControllerAccountM2Id() {
    return this.controllerAccountM2Id;
  }

  /**
   * controller account id
   * @param controllerAccountM2Id1 the controllerAccountM2Id to set
   */
  public void setControllerAccountM2Id(long controllerAccountM2Id1) {
    this.controllerAccountM2Id = controllerAccountM2Id1;
  }

  /**
   * unique id for the account
   * @return the ownerAccountM2Id
   */
  public long getOwnerAccountM2Id() {
    return this.ownerAccountM2Id;
  }

  /**
   * unique id for the account
   * @param ownerAccountM2Id1 the ownerAccountM2Id to set
   */
  public void setOwnerAccountM2Id(long ownerAccountM2Id1) {
    this.ownerAccountM2Id = ownerAccountM2Id1;
  }

  /**
   * alternate id of the asset
   * @return the alternateId
   */
  public String getAlternateId() {
    return this.alternateId;
  }

  /**
   * alternate id of the asset
   * @param alternateId1 the alternateId to set
   */
  public void setAlternateId(String alternateId1) {
    this.alternateId = alternateId1;
  }

  /**
   * total number of this asset, if held. 
   * @return the quantity
   */
  public int getQuantity() {
    // An int, so fractional quantities can't be held here. HoldingsByAssetGlobalBean uses a double
    // for quantity.
    return this.quantity;
  }

  /**
   * total number of this asset, if held. 
   * @param quantity1 the quantity to set
   */
  public void setQuantity(int quantity1) {
    this.quantity = quantity1;
  }

  /**
   * is this row a total, e.g. all clients in aggregate, or a single owner?
   * @return the total
   */
  public boolean isTotal() {
    // When this is true the row is an aggregate, and the owner and client fields may not name a
    // single owner.
    return this.total;
  }

  /**
   * is this row a total, e.g. all clients in aggregate, or a single owner?
   * @param b the total to set
   */
  public void setTotal(boolean b) {
    this.total = b;
  }

  /**
   * executive
   * @return the executive
   */
  public String getExecutive() {
    return this.executive;
  }

  /**
   * executive
   * @param executive1 the executive to set
   */
  public void setExecutive(String executive1) {
    this.executive = executive1;
  }

  /**
   * client id
   * @return the clientId
   */
  public String getClientId() {
    return this.clientId;
  }

  /**
   * client id
   * @param clientId1 the clientId to set
   */
  public void setClientId(String clientId1) {
    this.clientId = clientId1;
  }

  /**
   * client name
   * @return the client name
   */
  public String getClientName() {
    return this.clientName;
  }

  /**
   * client name
   * @param clientName1 the clientName to set
   */
  public void setClientName(String clientName1) {
    this.clientName = clientName1;
  }

  /**
   * is the controller of this row a parent
   * @return the parent
   */
  public boolean isParent() {
    // This applies to the row's controller, not to the owner.
    return this.parent;
  }

  /**
   * is the controller of this row a parent
   * @param parent1 the parent to set
   */
  public void setParent(boolean parent1) {
    this.parent = parent1;
  }



}
