/*
 * Serializable holder of four long identifiers, one being this record's uid, with plain getters
 * and setters. Each id reads 0 until set, and no link between the ids is checked here.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class PlannedInstructionDocReceiptBean implements Serializable {
	
	
	private long uid;
	private long plannedInstructionId;
	
	/**
	 * The two library ids are stored independently; setting one does not change the other.
	 */
	private long librarySpecifiedDocId;
	private long libraryObjectId;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getPlannedInstructionId() {
		return plannedInstructionId;
	}
	public void setPlannedInstructionId(long plannedInstructionId) {
		this.plannedInstructionId = plannedInstructionId;
	}
	public long getLibrarySpecifiedDocId() {
		return librarySpecifiedDocId;
	}
	public void setLibrarySpecifiedDocId(long librarySpecifiedDocId) {
		this.librarySpecifiedDocId = librarySpecifiedDocId;
	}
	public long getLibraryObjectId() {
		return libraryObjectId;
	}
	public void setLibraryObjectId(long libraryObjectId) {
		this.libraryObjectId = libraryObjectId;
	}
	
}
