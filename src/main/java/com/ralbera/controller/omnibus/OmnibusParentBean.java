/*
 * Describes one parent record as a serializable bean of ids, names and text settings, each held in
 * a private field behind a getter and setter pair with no validation. Some data comes in pairs of
 * a long id and a String name, such as the owner account and the owner cash account. This class
 * does not keep a pair in step, so setting one half leaves the other unchanged.
 */
package com.ralbera.controller.omnibus;

import java.io.Serializable;

public class OmnibusParentBean implements Serializable {

	/**
	 * uid defaults to 0 until set; like every long here it has no null state, so 0 is the only
	 * sign of an unset id.
	 */
	private long uid;
	private String shortName;
	private String name;
	private long ownerAccountId;
	private String ownerAccountName;
	private long ownerId;
	private long companyId;
	private String note;
	private long controllerId;
	/**
	 * The start date is a String with no format enforced, so an empty or malformed value is stored
	 * as given.
	 */
	private String recStartDate;
	private long ownerCashAccountId;
	private String ownerCashAccountName;
	/**
	 * assetRestriction is opaque text; nothing in this class interprets it.
	 */
	private String assetRestriction;
	private long omnibusGroupId;
	/**
	 * clientId, account and subAccount are Strings and stay null, not empty, when never set.
	 */
	private String clientId;
	private String clientName;
	private String account;
	private String subAccount;
	/**
	 * Unlike the String clientId, ownerExtRef is a long, so it holds only whole numbers and reads
	 * 0 when never set.
	 */
	private long ownerExtRef;



	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getOwnerAccountId() {
		return ownerAccountId;
	}
	public void setOwnerAccountId(long ownerAccountId) {
		this.ownerAccountId = ownerAccountId;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public long getControllerId() {
		return controllerId;
	}
	public void setControllerId(long controllerId) {
		this.controllerId = controllerId;
	}
	public String getRecStartDate() {
		return recStartDate;
	}
	public void setRecStartDate(String recStartDate) {
		this.recStartDate = recStartDate;
	}
	public String getOwnerAccountName() {
		return ownerAccountName;
	}
	public void setOwnerAccountName(String ownerAccountName) {
		this.ownerAccountName = ownerAccountName;
	}
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public long getOwnerCashAccountId() {
		return ownerCashAccountId;
	}
	public void setOwnerCashAccountId(long ownerCashAccountId) {
		this.ownerCashAccountId = ownerCashAccountId;
	}
	public String getOwnerCashAccountName() {
		return ownerCashAccountName;
	}
	public void setOwnerCashAccountName(String ownerCashAccountName) {
		this.ownerCashAccountName = ownerCashAccountName;
	}
	public String getAssetRestriction() {
		return assetRestriction;
	}
	public void setAssetRestriction(String assetRestriction) {
		this.assetRestriction = assetRestriction;
	}
	public long getOmnibusGroupId() {
		return omnibusGroupId;
	}
	public void setOmnibusGroupId(long omnibusGroupId) {
		this.omnibusGroupId = omnibusGroupId;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getSubAccount() {
		return subAccount;
	}
	public void setSubAccount(String subAccount) {
		this.subAccount = subAccount;
	}
	public long getOwnerExtRef() {
		return ownerExtRef;
	}
	public void setOwnerExtRef(long ownerExtRef) {
		this.ownerExtRef = ownerExtRef;
	}

}
