/*
 * Value holder that repeats a subset of the expected movement fields: uid, status, type, owner and
 * account ids, currency, amount, contra account, creation details and movement id. It adds four
 * text fields for an entity id, a name and two aliases. Unlike ExpectedMovementBean, it does not
 * implement Serializable, and it has no reference, instruction, contra movement or cancel fields.
 * Every method is a plain getter or setter with no checks.
 */
package com.ralbera.controller.movements;

import java.math.BigDecimal;

public class ExpectedMovementSearchBean {
	
	/**
	 * Unset numeric fields stay 0 and unset object fields stay null, so callers cannot tell a
	 * value of 0 from no value.
	 */
	private long uid;
	private int status;
	private int expectedType;
	private long expectedOwnerId;
	private long expectedOwnerAccountId;
	private String expectedCcy;
	private BigDecimal expectedAmount;
	private long contraAccountId;
	private String createdDatetime;
	private String createdBySystem;
	private long movementId;
	/**
	 * The entity id is a String here, unlike the long ids above.
	 */
	private String entityId;
	private String name;
	/**
	 * These are text aliases kept next to the numeric account ids; nothing in this class ties an
	 * alias to its id.
	 */
	private String accountAlias;
	private String aliasContraAccount;

	/**
	 * Leaves every field at its default.
	 */
	public ExpectedMovementSearchBean() {
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getExpectedType() {
		return expectedType;
	}

	public void setExpectedType(int expectedType) {
		this.expectedType = expectedType;
	}

	public long getExpectedOwnerId() {
		return expectedOwnerId;
	}

	public void setExpectedOwnerId(long expectedOwnerId) {
		this.expectedOwnerId = expectedOwnerId;
	}

	public long getExpectedOwnerAccountId() {
		return expectedOwnerAccountId;
	}

	public void setExpectedOwnerAccountId(long expectedOwnerAccountId) {
		this.expectedOwnerAccountId = expectedOwnerAccountId;
	}

	public String getExpectedCcy() {
		return expectedCcy;
	}

	public void setExpectedCcy(String expectedCcy) {
		this.expectedCcy = expectedCcy;
	}

	public BigDecimal getExpectedAmount() {
		return expectedAmount;
	}

	public void setExpectedAmount(BigDecimal expectedAmount) {
		this.expectedAmount = expectedAmount;
	}

	public long getContraAccountId() {
		return contraAccountId;
	}

	public void setContraAccountId(long contraAccountId) {
		this.contraAccountId = contraAccountId;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public String getCreatedBySystem() {
		return createdBySystem;
	}

	public void setCreatedBySystem(String createdBySystem) {
		this.createdBySystem = createdBySystem;
	}

	public long getMovementId() {
		return movementId;
	}

	public void setMovementId(long movementId) {
		this.movementId = movementId;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getAccountAlias() {
		return accountAlias;
	}

	public void setAccountAlias(String accountAlias) {
		this.accountAlias = accountAlias;
	}

	public String getAliasContraAccount() {
		return aliasContraAccount;
	}

	public void setAliasContraAccount(String aliasContraAccount) {
		this.aliasContraAccount = aliasContraAccount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
