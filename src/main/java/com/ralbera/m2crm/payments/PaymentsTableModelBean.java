/*
 * Carries one table row as plain mutable state: three references to the underlying payment,
 * process leg and bank file objects, display texts, two dates, an int priority and the tick flag.
 * Every property is a bare field with a getter and setter, with no checks, copies or derived
 * values. Whatever a caller sets is exactly what is read back, and a row may leave any field null
 * when nothing sets it.
 */
package com.ralbera.m2crm.payments;

import com.ralbera.controller.fms.PaymentFMSFile;
import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.controller.instructions.PaymentProcessLegBean;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the Payments table: the payment (or the bank file on the Bank Files tab) with the
 * display values worked out by PaymentsController, and the row's checkbox state.
 */
public class PaymentsTableModelBean implements Serializable {

    /**
     * Declared explicitly so the serialized form's version id stays 1, instead of a default the
     * JVM would compute from the class shape; adding or removing fields therefore does not by
     * itself change the id.
     */
    private static final long serialVersionUID = 1L;
    private PaymentBean paymentBean;
    private PaymentProcessLegBean paymentProcessLegBean;
    private PaymentFMSFile bankFile;
    private String bank;
    private String company;
    /**
     * Dates stay Date objects, and the getters hand back the stored instance, so changing a
     * returned Date changes this row.
     */
    private Date createDate;
    private Date completedDate;
    private String summary;
    /**
     * The amount is kept as text, ready for display, so any arithmetic or numeric ordering must
     * parse it first.
     */
    private String amount;
    private String currency;
    private String completedIndicator;
    private String fileId;
    private String instruction;
    private String recurring;
    private String searchName;
    private String fromAccount;
    private String paymentMethod;
    private String bsb;
    private String account;
    private String bankFileCreatedByDateTime;
    private String bankFileModifiedByDateTime;
    /**
     * Defaults to 0 for a new row; nothing here limits its range.
     */
    private int priority;
    /**
     * False on a new row, so every row starts unticked until setCheckboxSelected(true) is called.
     */
    private boolean checkboxSelected;

    public PaymentsTableModelBean() {
    }

    /**
     * Returns the stored reference itself, so edits made through it reach the object this row
     * points to.
     */
    public PaymentBean getPaymentBean() {
	return paymentBean;
    }

    public void setPaymentBean(PaymentBean paymentBean) {
	this.paymentBean = paymentBean;
    }

    public PaymentProcessLegBean getPaymentProcessLegBean() {
	return paymentProcessLegBean;
    }

    public void setPaymentProcessLegBean(PaymentProcessLegBean paymentProcessLegBean) {
	this.paymentProcessLegBean = paymentProcessLegBean;
    }

    public PaymentFMSFile getBankFile() {
	return bankFile;
    }

    public void setBankFile(PaymentFMSFile bankFile) {
	this.bankFile = bankFile;
    }

    public String getBank() {
	return bank;
    }

    public void setBank(String bank) {
	this.bank = bank;
    }

    public String getCompany() {
	return company;
    }

    public void setCompany(String company) {
	this.company = company;
    }

    public Date getCreateDate() {
	return createDate;
    }

    public void setCreateDate(Date createDate) {
	this.createDate = createDate;
    }

    public Date getCompletedDate() {
	return completedDate;
    }

    public void setCompletedDate(Date completedDate) {
	this.completedDate = completedDate;
    }

    public String getSummary() {
	return summary;
    }

    public void setSummary(String summary) {
	this.summary = summary;
    }

    public String getAmount() {
	return amount;
    }

    public void setAmount(String amount) {
	this.amount = amount;
    }

    public String getCurrency() {
	return currency;
    }

    public void setCurrency(String currency) {
	this.currency = currency;
    }

    public String getCompletedIndicator() {
	return completedIndicator;
    }

    public void setCompletedIndicator(String completedIndicator) {
	this.completedIndicator = completedIndicator;
    }

    public String getFileId() {
	return fileId;
    }

    public void setFileId(String fileId) {
	this.fileId = fileId;
    }

    public String getInstruction() {
	return instruction;
    }

    public void setInstruction(String instruction) {
	this.instruction = instruction;
    }

    public String getRecurring() {
	return recurring;
    }

    public void setRecurring(String recurring) {
	this.recurring = recurring;
    }

    public String getSearchName() {
	return searchName;
    }

    public void setSearchName(String searchName) {
	this.searchName = searchName;
    }

    public String getFromAccount() {
	return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
	this.fromAccount = fromAccount;
    }

    public String getPaymentMethod() {
	return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
	this.paymentMethod = paymentMethod;
    }

    /**
     * With the accessors named getBSB and setBSB, JavaBeans introspection keeps the property name
     * as "BSB", because a name whose first two letters are capitals is not decapitalised;
     * bean-based code must ask for "BSB", not "bsb".
     */
    public String getBSB() {
	return bsb;
    }

    public void setBSB(String bsb) {
	this.bsb = bsb;
    }

    public String getAccount() {
	return account;
    }

    public void setAccount(String account) {
	this.account = account;
    }

    public String getBankFileCreatedByDateTime() {
	return bankFileCreatedByDateTime;
    }

    public void setBankFileCreatedByDateTime(String bankFileCreatedByDateTime) {
	this.bankFileCreatedByDateTime = bankFileCreatedByDateTime;
    }

    public String getBankFileModifiedByDateTime() {
	return bankFileModifiedByDateTime;
    }

    public void setBankFileModifiedByDateTime(String bankFileModifiedByDateTime) {
	this.bankFileModifiedByDateTime = bankFileModifiedByDateTime;
    }

    public int getPriority() {
	return priority;
    }

    public void setPriority(int priority) {
	this.priority = priority;
    }

    /**
     * Read back as is; the bean does nothing when the flag changes, so any listener or redraw must
     * be triggered by the caller.
     */
    public boolean isCheckboxSelected() {
	return checkboxSelected;
    }

    public void setCheckboxSelected(boolean checkboxSelected) {
	this.checkboxSelected = checkboxSelected;
    }
}
