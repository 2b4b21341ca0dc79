/*
 * Holds one movement listed by the auto-reconcile service: its uid, its date, type and description
 * as strings, and the holding quantity before it.
 */
package com.ralbera.m2web.client.autoreconcile;

import java.io.Serializable;

/**
 * A movement as the auto-reconcile service lists it.
 */
public class MovementBean implements Serializable {

	/**
	 * The field is named UID in capitals, so its accessors are getUID and setUID. JavaBeans
	 * introspection keeps the name UID as is, because the name's first two letters are both
	 * uppercase.
	 */
	private long UID;
	private String movementDate;
	private String movementType;
	private String movementDescription;
	/**
	 * A double, so fractional quantities are kept. It is 0 when unset.
	 */
	private double previousHoldingQuantity;

	public MovementBean() {
	}

	public long getUID() {
		return UID;
	}
	public void setUID(long UID) {
		this.UID = UID;
	}
	public String getMovementDate() {
		return movementDate;
	}
	public void setMovementDate(String movementDate) {
		this.movementDate = movementDate;
	}
	public String getMovementType() {
		return movementType;
	}
	public void setMovementType(String movementType) {
		this.movementType = movementType;
	}
	public String getMovementDescription() {
		return movementDescription;
	}
	public void setMovementDescription(String movementDescription) {
		this.movementDescription = movementDescription;
	}
	public double getPreviousHoldingQuantity() {
		return previousHoldingQuantity;
	}
	public void setPreviousHoldingQuantity(double previousHoldingQuantity) {
		this.previousHoldingQuantity = previousHoldingQuantity;
	}
}
