/*
 * Gives the TD email request task a readable and writable note.
 */
package com.ralbera.m2crm.instructions.model;

public interface TDEmailRequestTaskModel extends InstructionModel {

	String getTaskNote();

	void setTaskNote(String taskNote);

}
