/*
 * Holds a payment instruction to a bank account: rule uid, BSB and account number, client note,
 * recipient name and note, and the controller account M2 id. Fields are stored and returned
 * unchanged. isEmpty tells whether any of the five entry strings holds text.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.PayToBankACModel;

public class PayToBankACModelImpl implements PayToBankACModel {

  @Override
  public long getPaymentProcessRuleUid() {
    return paymentProcessRuleUid;
  }

  @Override
  public void setPaymentProcessRuleUid(long PaymentProcessRuleUid) {
    this.paymentProcessRuleUid = PaymentProcessRuleUid;
  }

  @Override
  public String getBankAccountBSB() {
    return bankAccountBSB;
  }

  /**
   * BSB and account number are strings, so leading zeros survive. No length or digit check is
   * made.
   */
  @Override
  public void setBankAccountBSB(String bankAccountBSB) {
    this.bankAccountBSB = bankAccountBSB;
  }

  @Override
  public String getBankAccountNumber() {
    return bankAccountNumber;
  }

  @Override
  public void setBankAccountNumber(String bankAccountNumber) {
    this.bankAccountNumber = bankAccountNumber;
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
  public String getRecipientNote() {
    return this.recipientNote;
  }

  @Override
  public void setRecipientNote(String recipientNote) {
    this.recipientNote = recipientNote;
  }

  @Override
  public boolean isEmpty() {
    // True only when the BSB, account number, client note, recipient name and recipient note are
    // each null or empty; ctrlAccountM2Id and the rule uid are not read. Example: only
    // ctrlAccountM2Id set gives true, while a BSB of "123456" alone gives false.
    return (
        (bankAccountBSB == null || bankAccountBSB.isEmpty()) &&
        (bankAccountNumber == null || bankAccountNumber.isEmpty()) &&
        (clientNote == null || clientNote.isEmpty()) &&
        (recipientName == null || recipientName.isEmpty()) &&
        (recipientNote == null || recipientNote.isEmpty()));
  }

  @Override
  public String getCtrlAccountM2Id() {
    return this.ctrlAccountM2Id;
  }

  @Override
  public void setCtrlAccountM2Id(String ctrlAccountM2Id) {
    this.ctrlAccountM2Id = ctrlAccountM2Id;
  }

  /**
   * Reads 0 until set, since a primitive long has no null state.
   */
  private long paymentProcessRuleUid;
  private String bankAccountBSB;
  private String bankAccountNumber;
  private String clientNote;
  private String recipientName;
  private String recipientNote;
  private String ctrlAccountM2Id;
}
