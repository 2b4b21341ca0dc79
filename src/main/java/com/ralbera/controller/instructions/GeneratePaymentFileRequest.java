/*
 * Names the payments to put into a generated payment file, with the payment type as a free-form
 * string.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class GeneratePaymentFileRequest implements Serializable {

  /**
   * Boxed Longs, so elements may be null.
   */
  private Long[] paymentIds;
  private String paymentType;

  public Long[] getPaymentIds() {
    return paymentIds;
  }

  public void setPaymentIds(Long[] paymentIds) {
    this.paymentIds = paymentIds;
  }

  public String getPaymentType() {
    return paymentType;
  }

  public void setPaymentType(String paymentType) {
    this.paymentType = paymentType;
  }
}
