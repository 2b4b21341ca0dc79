/*
 * Bundles the payment ids to cancel with one reason shared by all of them.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Lets JAXB bind this class as a root XML element, built through its implicit no-argument
 * constructor.
 */
@XmlRootElement
public class CancelPaymentRequest implements Serializable {
  private Long[] paymentIds;
  private String reason;

  public Long[] getPaymentIds() {
    return paymentIds;
  }

  public void setPaymentIds(Long[] paymentIds) {
    this.paymentIds = paymentIds;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }
}
