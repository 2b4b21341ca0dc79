/*
 * Adds read-only access to the milestone task result type on top of summary and status.
 */
package com.ralbera.m2crm.instructions.model;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.MilestoneManualTaskResultType;

public interface SummaryModel extends InstructionModel {

	/**
	 * @return the taskResultType
	 */
	MilestoneManualTaskResultType getTaskResultType();

}
