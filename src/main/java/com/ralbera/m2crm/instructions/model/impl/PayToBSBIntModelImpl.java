/*
 * Holds a payment instruction aimed at a client account: rule uid, client CRM uid, client id, name
 * and search name, controller account and its M2 id, account external reference, account suffix
 * and two notes. Setters store values unchanged. isEmpty checks only six of the string fields, so
 * the others can hold values while the model still counts as empty.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.PayToBSBIntModel;

public class PayToBSBIntModelImpl implements PayToBSBIntModel {

  @Override
  public long getPaymentProcessRuleUid() {
    return this.paymentProcessRuleUid;
  }

  @Override
  public void setPaymentProcessRuleUid(long PaymentProcessRuleUid) {
    this.paymentProcessRuleUid = PaymentProcessRuleUid;
  }

  @Override
  public String getClientCrmUid() {
    return this.clientCrmUid;
  }

  @Override
  public void setClientCrmUid(String clientCrmUid) {
    this.clientCrmUid = clientCrmUid;
  }

  @Override
  public String getClientId() {
    return this.clientId;
  }

  @Override
  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  @Override
  public String getClientName() {
    return this.clientName;
  }

  @Override
  public void setClientName(String clientName) {
    this.clientName = clientName;
  }

  @Override
  public String getClientSearchName() {
    return this.clientSearchName;
  }

  @Override
  public void setClientSearchName(String clientSearchName) {
    this.clientSearchName = clientSearchName;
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

  /**
   * The accessor and field keep the spelling accoutExtReference, and any rename must match the
   * interface.
   */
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
    // Checks clientId, clientName, clientSearchName, controllerAccount, accoutExtReference and
    // clientNote. It does not read clientCrmUid, ctrlAccountM2Id, recipientNote, accountSuffix or
    // the rule uid. Example: only recipientNote set to "Rent" gives true, while only clientId set
    // to "123" gives false.
    return (clientId == null || clientId.isEmpty())
        && ((clientName == null || clientName.isEmpty()))
        && ((clientSearchName == null || clientSearchName.isEmpty()))
        && ((controllerAccount == null || controllerAccount.isEmpty()))
        && ((accoutExtReference == null || accoutExtReference.isEmpty()))
        && ((clientNote == null || clientNote.isEmpty()));
  }

  @Override
  public String getAccountSuffix() {
    return this.accountSuffix;
  }

  @Override
  public void setAccountSuffix(String accountSuffix) {
    this.accountSuffix = accountSuffix;
  }

  /**
   * Reads 0 until set, since a primitive long cannot be null.
   */
  private long paymentProcessRuleUid;
  private String clientCrmUid;
  private String clientId;
  private String clientName;
  private String clientSearchName;
  private String controllerAccount;
  private String ctrlAccountM2Id;
  private String accoutExtReference;
  private String clientNote;
  private String recipientNote;
  private String accountSuffix;

}
