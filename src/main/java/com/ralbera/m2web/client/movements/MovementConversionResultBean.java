/*
 * Records, for one converted movement, its old id, its new id and the new description. Both ids
 * read 0 until they are set.
 */
package com.ralbera.m2web.client.movements;

import java.io.Serializable;

public class MovementConversionResultBean implements Serializable  {

	private long oldMovementM2Id;
	private long newMovementM2Id;
	private String newDescription;

	public long getOldMovementM2Id() {
		return oldMovementM2Id;
	}
	public void setOldMovementM2Id(long oldMovementM2Id) {
		this.oldMovementM2Id = oldMovementM2Id;
	}
	public long getNewMovementM2Id() {
		return newMovementM2Id;
	}
	public void setNewMovementM2Id(long newMovementM2Id) {
		this.newMovementM2Id = newMovementM2Id;
	}
	public String getNewDescription() {
		return newDescription;
	}
	public void setNewDescription(String newDescription) {
		this.newDescription = newDescription;
	}


}
