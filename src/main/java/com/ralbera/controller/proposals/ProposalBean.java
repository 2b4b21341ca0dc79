/*
 * Carries one proposal, its header fields plus an array of ProposalItemBean lines, as a JAXB root
 * element, so it can be written or read as XML with the items as repeated nested elements. The
 * class keeps no rules between fields: it computes nothing, and each setter stores its argument as
 * given. Fields start at zero, false or null, and an unset numeric value reads back as zero.
 */
package com.ralbera.controller.proposals;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProposalBean implements Serializable{
	private long uid;
	private long controllerClientUid;
	private long controllerUserUid;
	private String notes;
	/**
	 * The creation time is held twice, as a string here and as a long in createDateLong. The class
	 * does not keep the two in step, so a caller that sets one must also set the other if both are
	 * read.
	 */
	private String createdDatetime;
	private String updateDatetime;
	private long createDateLong;
	private String createUser;
	private long currencyM2Id;
	private double funds;
	private long groupBySchemeM2Id;
	private long groupByGroupingM2Id;
	private double parcelSize;
	private boolean showIncome;
	private String model;
	private String clientExtRef;
	/**
	 * Null until set. The getter returns the stored array itself and the setter keeps the caller's
	 * array, so writing an element through either reference changes the items this bean holds.
	 */
	private ProposalItemBean proposalItems[];
	
	/**
	 * Display strings set alongside the numeric ids; nothing here checks that they match
	 * controllerClientUid or accountId.
	 */
	private String clientID;
	private String clientName;
	private String accountName;
	
	/**
	 * An int code whose values this class does not interpret; zero when unset.
	 */
	private int lastCalcMethod;
	/**
	 * Explicitly false, so a new proposal starts marked as unchanged; setManualChanges takes a
	 * parameter named changesMade but writes this field.
	 */
	private boolean manualChanges = false;
	
	private long accountId;
	private long modelGroupId;
	/**
	 * Stored as a double with no range check.
	 */
	private double minAdjustPercent;

	/**
	 * An int code that getRebal and setRebal pass through unchanged; zero when unset.
	 */
	private int rebal;		
	
	public int getRebal() {
		return rebal;
	}

	public void setRebal(int rebal) {
		this.rebal = rebal;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
	
	public long getControllerClientUid() {
		return controllerClientUid;
	}

	public void setControllerClientUid(long controllerClientUid) {
		this.controllerClientUid = controllerClientUid;
	}

	public long getControllerUserUid() {
		return controllerUserUid;
	}

	public void setControllerUserUid(long controllerUserUid) {
		this.controllerUserUid = controllerUserUid;
	}

	public String getNotes() {
		return notes;
	}
	
	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	public String getUpdateDatetime() {
		return updateDatetime;
	}

	public void setUpdateDatetime(String updateDatetime) {
		this.updateDatetime = updateDatetime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public long getCurrencyM2Id() {
		return currencyM2Id;
	}
	
	public void setCurrencyM2Id(long currencyM2Id) {
		this.currencyM2Id = currencyM2Id;
	}

	public double getFunds() {
		return funds;
	}

	public void setFunds(double funds) {
		this.funds = funds;
	}

	public long getGroupBySchemeM2Id() {
		return groupBySchemeM2Id;
	}

	public void setGroupBySchemeM2Id(long groupBySchemeM2Id) {
		this.groupBySchemeM2Id = groupBySchemeM2Id;
	}

	public long getGroupByGroupingM2Id() {
		return groupByGroupingM2Id;
	}

	public void setGroupByGroupingM2Id(long groupByGroupingM2Id) {
		this.groupByGroupingM2Id = groupByGroupingM2Id;
	}

	public double getParcelSize() {
		return parcelSize;
	}

	public void setParcelSize(double parcelSize) {
		this.parcelSize = parcelSize;
	}

	public boolean isShowIncome() {
		return showIncome;
	}

	public void setShowIncome(boolean showIncome) {
		this.showIncome = showIncome;
	}

	public ProposalItemBean[] getProposalItems() {
		return proposalItems;
	}

	/**
	 * Passing null clears the items, and a zero-length array gives a proposal with no lines.
	 */
	public void setProposalItems(ProposalItemBean proposalItems[]) {
		this.proposalItems = proposalItems;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getClientExtRef() {
		return clientExtRef;
	}

	public void setClientExtRef(String clientExtRef) {
		this.clientExtRef = clientExtRef;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public int getLastCalcMethod() {
		return lastCalcMethod;
	}

	public void setLastCalcMethod(int lastCalcMethod) {
		this.lastCalcMethod = lastCalcMethod;
	}

	public boolean isManualChanges() {
		return manualChanges;
	}

	public void setManualChanges(boolean changesMade) {
		this.manualChanges = changesMade;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public long getModelGroupId() {
		return modelGroupId;
	}

	public void setModelGroupId(long modelGroupId) {
		this.modelGroupId = modelGroupId;
	}

	public double getMinAdjustPercent() {
		return minAdjustPercent;
	}

	public void setMinAdjustPercent(double minAdjustPercent) {
		this.minAdjustPercent = minAdjustPercent;
	}

	public long getCreateDateLong() {
		return createDateLong;
	}

	public void setCreateDateLong(long createDateLong) {
		this.createDateLong = createDateLong;
	}
}
