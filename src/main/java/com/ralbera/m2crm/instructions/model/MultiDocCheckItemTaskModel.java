package com.ralbera.m2crm.instructions.model;

/**
 * Document check item task holding only a note.
 */
public interface MultiDocCheckItemTaskModel extends InstructionModel {
	/**
	 * @return the taskNote
	 */
	String getTaskNote();

	/**
	 * @param taskNote
	 *            the taskNote to set
	 */
	void setTaskNote(String taskNote);
}
