/*
 * Serializable pair of strings, selfPayee and recurringType. The no-argument constructor leaves
 * both null and the two-argument one sets them. The fields have package access, so code in this
 * package can change them without the setters.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class PaymentMultiAuthRuleBean implements Serializable {

	String selfPayee;
	String recurringType;
	
	
	public PaymentMultiAuthRuleBean() {
	}
	
	public PaymentMultiAuthRuleBean(String selfPayee, String recurringType) {
		this.selfPayee = selfPayee;
		this.recurringType = recurringType;
	}
	
	public String getSelfPayee() {
		return selfPayee;
	}
	public void setSelfPayee(String selfPayee) {
		this.selfPayee = selfPayee;
	}
	public String getRecurringType() {
		return recurringType;
	}
	public void setRecurringType(String recurringType) {
		this.recurringType = recurringType;
	}

}
