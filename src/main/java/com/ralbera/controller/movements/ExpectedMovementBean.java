/*
 * Serializable holder for one expected movement record. It carries its status and type codes, the
 * owner, account and contra ids, the currency and amount, the linked movement ids, and the
 * creation and completion-or-cancel details. Every member is a plain getter or setter with no
 * checks, so a field keeps whatever the caller last set.
 */
package com.ralbera.controller.movements;

import java.io.Serializable;
import java.math.BigDecimal;

public class ExpectedMovementBean implements Serializable{
	
	/**
	 * The long id fields default to 0, so an id the caller never set cannot be told apart from an
	 * id that was set to 0.
	 */
	private long uid;
	/**
	 * Status and type are bare int codes, and no setter limits them to any range.
	 */
	private int status;
	private int expectedType;
	private long expectedOwnerId;
	private long expectedOwnerAccountId;
	private String expectedCcy;
	/**
	 * Null until set. Callers that do arithmetic with the getter's result must handle null.
	 */
	private BigDecimal expectedAmount;
	private String reference;
	private long contraAccountId;
	private long instructionId;
	private String originatingInfo;
	/**
	 * Date-times are kept as strings, with no parsing or format check here.
	 */
	private String createdDatetime;
	private String createdBySystem;
	/**
	 * The movement and contra movement links are separate ids, and both are 0 when unset.
	 */
	private long movementId;
	private long contraMovementId;
	/**
	 * The completion and cancellation details share this single date-time field and the single
	 * user-or-system field below it.
	 */
	private String completedCancelDatetime;
	private String completedCancelUserSystem;
	private String cancelReason;
	
	/**
	 * Leaves every field at its default: the numbers at 0 and the strings and amount at null.
	 */
	public ExpectedMovementBean() {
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

	/**
	 * Stores the reference it is given, so later changes through that reference reach this bean.
	 */
	public void setExpectedAmount(BigDecimal expectedAmount) {
		this.expectedAmount = expectedAmount;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public long getContraAccountId() {
		return contraAccountId;
	}

	public void setContraAccountId(long contraAccountId) {
		this.contraAccountId = contraAccountId;
	}

	public long getInstructionId() {
		return instructionId;
	}

	public void setInstructionId(long instructionId) {
		this.instructionId = instructionId;
	}

	public String getOriginatingInfo() {
		return originatingInfo;
	}

	public void setOriginatingInfo(String originatingInfo) {
		this.originatingInfo = originatingInfo;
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

	public long getContraMovementId() {
		return contraMovementId;
	}

	public void setContraMovementId(long contraMovementId) {
		this.contraMovementId = contraMovementId;
	}

	public String getCompletedCancelDatetime() {
		return completedCancelDatetime;
	}

	public void setCompletedCancelDatetime(String completedCancelDatetime) {
		this.completedCancelDatetime = completedCancelDatetime;
	}

	public String getCompletedCancelUserSystem() {
		return completedCancelUserSystem;
	}

	public void setCompletedCancelUserSystem(String completedCancelUserSystem) {
		this.completedCancelUserSystem = completedCancelUserSystem;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}
}
