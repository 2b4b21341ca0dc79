/*
 * Holds the settings of one payment process leg as a serializable bean, with a plain getter and
 * setter per field and no validation or logic. No field is transient, so all of them survive
 * serialization. PaymentExportBean carries one of these next to a PaymentBean. Long and int fields
 * read 0, the boolean reads false and strings read null until set.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class PaymentProcessLegBean implements Serializable {
	
	private long uid;
	private long paymentProcessRuleId;
	/**
	 * Leg number and type are raw ints; no range or ordering among legs is enforced here.
	 */
	private int legNum;
	private int legType;
	private String legAlias;
	
	/**
	 * The account indicators are raw ints stored as given; nothing here links them to the fixed
	 * account strings below.
	 */
	private int fromAccountIndicator;
	private int toAccountIndicator;
	private String fixedFromAccount;
	private String fixedToAccount;
	/**
	 * Reads 0 until set; any meaning given to 0 lies with callers, not this class.
	 */
	private long restrictToControllerAccountM2id;
	
	private long outputFileExternalSystemM2id;
	private long outputFileIfFileTypeM2id;
	
	/**
	 * False by default, so a leg built without calling the setter is not marked mandatory.
	 */
	private boolean mandatoryComplete;
	private String outputFileName;
	
	private String outputFileInterfaceFeed;
	
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getPaymentProcessRuleId() {
		return paymentProcessRuleId;
	}
	public void setPaymentProcessRuleId(long paymentProcessRuleId) {
		this.paymentProcessRuleId = paymentProcessRuleId;
	}
	public int getLegNum() {
		return legNum;
	}
	public void setLegNum(int legNum) {
		this.legNum = legNum;
	}
	public int getLegType() {
		return legType;
	}
	public void setLegType(int legType) {
		this.legType = legType;
	}
	public String getLegAlias() {
		return legAlias;
	}
	public void setLegAlias(String legAlias) {
		this.legAlias = legAlias;
	}
	public int getFromAccountIndicator() {
		return fromAccountIndicator;
	}
	public void setFromAccountIndicator(int fromAccountIndicator) {
		this.fromAccountIndicator = fromAccountIndicator;
	}
	public int getToAccountIndicator() {
		return toAccountIndicator;
	}
	public void setToAccountIndicator(int toAccountIndicator) {
		this.toAccountIndicator = toAccountIndicator;
	}
	public String getFixedFromAccount() {
		return fixedFromAccount;
	}
	public void setFixedFromAccount(String fixedFromAccount) {
		this.fixedFromAccount = fixedFromAccount;
	}
	public String getFixedToAccount() {
		return fixedToAccount;
	}
	public void setFixedToAccount(String fixedToAccount) {
		this.fixedToAccount = fixedToAccount;
	}


	public long getRestrictToControllerAccountM2id() {
		return restrictToControllerAccountM2id;
	}


	public void setRestrictToControllerAccountM2id(long restrictToControllerAccountM2id) {
		this.restrictToControllerAccountM2id = restrictToControllerAccountM2id;
	}


	public long getOutputFileExternalSystemM2id() {
		return outputFileExternalSystemM2id;
	}


	public void setOutputFileExternalSystemM2id(long outputFileExternalSystemM2id) {
		this.outputFileExternalSystemM2id = outputFileExternalSystemM2id;
	}


	public long getOutputFileIfFileTypeM2id() {
		return outputFileIfFileTypeM2id;
	}


	public void setOutputFileIfFileTypeM2id(long outputFileIfFileTypeM2id) {
		this.outputFileIfFileTypeM2id = outputFileIfFileTypeM2id;
	}


	public boolean isMandatoryComplete() {
		return mandatoryComplete;
	}


	public void setMandatoryComplete(boolean mandatoryComplete) {
		this.mandatoryComplete = mandatoryComplete;
	}


	public String getOutputFileName() {
		return outputFileName;
	}


	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}


	public String getOutputFileInterfaceFeed() {
		return outputFileInterfaceFeed;
	}


	/**
	 * The parameter is named feedName but is stored as outputFileInterfaceFeed and returned by
	 * getOutputFileInterfaceFeed.
	 */
	public void setOutputFileInterfaceFeed(String feedName) {
		this.outputFileInterfaceFeed = feedName;
	}

}
