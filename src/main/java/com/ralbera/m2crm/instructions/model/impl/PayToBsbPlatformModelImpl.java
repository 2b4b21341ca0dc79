/*
 * Holds a payment instruction to a payee: rule uid, payee uid, client id, payee name and alias,
 * controller account and its M2 id, account external reference and two notes. Setters store values
 * unchanged. isEmpty judges only six string fields, so a model can carry a payee uid or notes and
 * still count as empty.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.PayToBsbPlatformModel;

public class PayToBsbPlatformModelImpl implements PayToBsbPlatformModel {

  @Override
  public long getPaymentProcessRuleUid() {
    return this.paymentProcessRuleUid;
  }

  @Override
  public void setPaymentProcessRuleUid(long PaymentProcessRuleUid) {
    this.paymentProcessRuleUid = PaymentProcessRuleUid;
  }

  @Override
  public String getPayeeUid() {
    return this.payeeUid;
  }

  @Override
  public void setPayeeUid(String PayeeUid) {
    this.payeeUid = PayeeUid;
  }

  public String getClientId() {
    return this.clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  @Override
  public String getPayeeName() {
    return this.payeeName;
  }

  @Override
  public void setPayeeName(String clientName) {
    // The parameter is called clientName, but it sets payeeName, the value getPayeeName returns.
    this.payeeName = clientName;
  }

  @Override
  public String getPayeeAlias() {
    return this.payeeAlias;
  }

  @Override
  public void setPayeeAlias(String payeeAlias) {
    this.payeeAlias = payeeAlias;
  }

  @Override
  public String getControllerAccount() {
    return this.controllerAccount;
  }

  @Override
  public void setControllerAccount(String controllerAccount) {
    this.controllerAccount = controllerAccount;
  }

  @Override
  public String getCtrlAccountM2Id() {
    return this.ctrlAccountM2Id;
  }

  @Override
  public void setCtrlAccountM2Id(String ctrlAccountM2Id) {
    this.ctrlAccountM2Id = ctrlAccountM2Id;
  }

  @Override
  public String getAccoutExtReference() {
    return this.accoutExtReference;
  }

  @Override
  public void setAccoutExtReference(String accoutExtReference) {
    this.accoutExtReference = accoutExtReference;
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
  public String getRecipientNote() {
    return this.recipientNote;
  }

  @Override
  public void setRecipientNote(String recipientNote) {
    this.recipientNote = recipientNote;
  }

  @Override
  public boolean isEmpty() {
    // True only when clientId, payeeName, payeeAlias, controllerAccount, accoutExtReference and
    // clientNote are each null or empty; payeeUid, ctrlAccountM2Id, recipientNote and the rule uid
    // are not read. Example: a payeeUid of "P1" with nothing else set gives true, while a
    // payeeAlias of "Rent" gives false.
    return (clientId == null || clientId.isEmpty())
        && ((payeeName == null || payeeName.isEmpty()))
        && ((payeeAlias == null || payeeAlias.isEmpty()))
        && ((controllerAccount == null || controllerAccount.isEmpty()))
        && ((accoutExtReference == null || accoutExtReference.isEmpty()))
        && ((clientNote == null || clientNote.isEmpty()));
  }

  /**
   * Reads 0 until set, since a primitive long cannot be null.
   */
  private long paymentProcessRuleUid;
  private String payeeUid;
  private String clientId;
  private String payeeName;
  private String payeeAlias;
  private String controllerAccount;
  private String ctrlAccountM2Id;
  private String accoutExtReference;
  private String clientNote;
  private String recipientNote;
}
