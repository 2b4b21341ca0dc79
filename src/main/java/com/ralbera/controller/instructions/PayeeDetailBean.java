package com.ralbera.controller.instructions;

import java.io.Serializable;

/**
 * A registered payee of a client: name, alias, type, reference and bank account.
 */
public class PayeeDetailBean implements Serializable {

	private long uid;
	private long ownerUid;
	/**
	 * usageType and payeeTypeIndicator are ints that read 0 until set, and nothing here checks
	 * their range.
	 */
	private int usageType;
	private String payeeName;
	private String payeeAlias;
	private int payeeTypeIndicator;
	private String reference;
	/** the BSB account: a concrete bean type, so the SOAP client can write and read it */
	private BsbAccountBeanImpl bankAccountBean;

	public PayeeDetailBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getOwnerUid() {
		return ownerUid;
	}
	public void setOwnerUid(long ownerUid) {
		this.ownerUid = ownerUid;
	}
	public int getUsageType() {
		return usageType;
	}
	public void setUsageType(int usageType) {
		this.usageType = usageType;
	}
	public String getPayeeName() {
		return payeeName;
	}
	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}
	public String getPayeeAlias() {
		return payeeAlias;
	}
	public void setPayeeAlias(String payeeAlias) {
		this.payeeAlias = payeeAlias;
	}
	public int getPayeeTypeIndicator() {
		return payeeTypeIndicator;
	}
	public void setPayeeTypeIndicator(int payeeTypeIndicator) {
		this.payeeTypeIndicator = payeeTypeIndicator;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	/**
	 * The account bean is stored and returned by reference, so changing its BSB or number through
	 * either holder changes this payee.
	 */
	public BsbAccountBeanImpl getBankAccountBean() {
		return bankAccountBean;
	}
	public void setBankAccountBean(BsbAccountBeanImpl bankAccountBean) {
		this.bankAccountBean = bankAccountBean;
	}
	/** the payee's name, as the pay-to's Registered BSB list shows a payee */
	public String toString() {
		return payeeName;
	}
}
