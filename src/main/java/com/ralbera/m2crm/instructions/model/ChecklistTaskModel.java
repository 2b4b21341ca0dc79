/*
 * Gives a checklist task a writable note and milestone result type, beside the summary and status
 * every instruction model carries.
 */
package com.ralbera.m2crm.instructions.model;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.MilestoneManualTaskResultType;

public interface ChecklistTaskModel extends InstructionModel {

	String getTaskNote();

	void setTaskNote(String taskNote);

	MilestoneManualTaskResultType getTaskResultType();

	void setTaskResultType(MilestoneManualTaskResultType taskResultType);

}
