package com.ralbera.m2crm.instructions.model;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.MilestoneManualTaskResultType;

/**
 * Manual task state: note, text and milestone result type.
 */
public interface ManualTaskModel extends InstructionModel {
	/**
	 * @return the taskNote
	 */
	String getTaskNote();

	/**
	 * @param taskNote
	 *            the taskNote to set
	 */
	void setTaskNote(String taskNote);

	/**
	 * @return the taskText
	 */
	String getTaskText();

	/**
	 * @param taskText
	 *            the taskText to set
	 */
	void setTaskText(String taskText);

	/**
	 * @return the taskResultType
	 */
	MilestoneManualTaskResultType getTaskResultType();

	/**
	 * @param taskResultType
	 *            the taskResultType to set
	 */
	void setTaskResultType(MilestoneManualTaskResultType taskResultType);

}
