/*
 * Holds the details of a BPay instruction: a payment process rule uid, biller code and reference,
 * client note and recipient name. isEmpty reports whether any of the four text details was
 * entered.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.PayToBPayModel;

public class PayToBPayModelImpl implements PayToBPayModel {
  @Override
  public long getPaymentProcessRuleUid() {
    return this.paymentProcessRuleUid;
  }

  @Override
  public void setPaymentProcessRuleUid(long PaymentProcessRuleUid) {
    this.paymentProcessRuleUid = PaymentProcessRuleUid;
  }

  @Override
  public String getBillerCode() {
    return this.billerCode;
  }

  @Override
  public void setBillerCode(String billerCode) {
    this.billerCode = billerCode;
  }

  @Override
  public String getBillerReference() {
    return this.billerReference;
  }

  @Override
  public void setBillerReference(String billerReference) {
    this.billerReference = billerReference;
  }

  @Override
  public String getClientNote() {
    return this.clientNote;
  }

  @Override
  public void setClientNote(String clientNote) {
    this.clientNote = clientNote;
  }

  @Override
  public String getRecipientName() {
    return this.recipientName;
  }

  @Override
  public void setRecipientName(String recipientName) {
    this.recipientName = recipientName;
  }

  @Override
  public boolean isEmpty() {
    // True only when all four strings are null or empty; the rule uid is not read. Example:
    // billerCode "" with the rest null gives true, while a single non-empty recipientName gives
    // false.
    return (billerCode == null || billerCode.isEmpty())
        && ((billerReference == null || billerReference.isEmpty()))
        && ((clientNote == null || clientNote.isEmpty())
    && ((recipientName == null || recipientName.isEmpty())));
  }

  /**
   * This is a primitive long, so it reads 0 until set and is never null.
   */
  private long paymentProcessRuleUid;
  private String billerCode;
  private String billerReference;
  private String clientNote;
  private String recipientName;
}
