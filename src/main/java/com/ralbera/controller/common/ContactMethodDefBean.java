/*
 * Serializable definition of a contact method, holding its uid, an update counter, a type code, a
 * display name, a format number and a combo sequence number. toString returns only the method
 * name, so any list or combo that renders these beans through toString shows just the name.
 */
package com.ralbera.controller.common;

import java.io.Serializable;

/**
 * common contact details return values
 */
public class ContactMethodDefBean implements Serializable{

	private long uid;
	private long updCount;
	private String methodType;
	private String methodName;
	private int methodFormat;
	private int comboSequence;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getUpdCount() {
		return updCount;
	}

	public void setUpdCount(long updCount) {
		this.updCount = updCount;
	}

	public String getMethodType() {
		return methodType;
	}

	public void setMethodType(String methodType) {
		this.methodType = methodType;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public int getMethodFormat() {
		return methodFormat;
	}

	public void setMethodFormat(int methodFormat) {
		this.methodFormat = methodFormat;
	}

	public int getComboSequence() {
		return comboSequence;
	}

	public void setComboSequence(int comboSequence) {
		this.comboSequence = comboSequence;
	}

	public String toString() {
		return this.methodName;
	}
}
