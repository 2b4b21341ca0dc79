package com.ralbera.m2crm.instructions.model;

/**
 * Document receipt task holding only a note.
 */
public interface MultiDocReceiptTaskModel extends InstructionModel {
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
