/*
 * Reports one order's id and status text, which JAXB marshals under the root element
 * OrderStatusResponse.
 */
package com.ralbera.controller.api;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "OrderStatusResponse")
public class OrderStatusResponse {

  private Long orderM2Id;
  private String orderStatus;
  
  /**
   * JAXB needs a no-argument constructor. Declaring the two-argument constructor below removes
   * Java's default one, so this constructor must stay.
   */
  public OrderStatusResponse() {
  }
  
  public OrderStatusResponse(Long orderM2Id, String orderStatus) {
    super();
    this.orderM2Id = orderM2Id;
    this.orderStatus = orderStatus;
  }

  public Long getOrderM2Id() {
    return orderM2Id;
  }

  public void setOrderM2Id(Long orderM2Id) {
    this.orderM2Id = orderM2Id;
  }

  public String getOrderStatus() {
    return orderStatus;
  }

  public void setOrderStatus(String orderStatus) {
    this.orderStatus = orderStatus;
  }

  
  
  
}
