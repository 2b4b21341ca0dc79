package com.ralbera.m2crm.instructions.model;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.MilestoneManualTaskResultType;

/**
 * Authorisation record of a task: result type, timestamp and who executed it.
 */
public interface InstructionAuthorisationModel extends InstructionModel {

	/**
	 * @return the taskResultType
	 */
	MilestoneManualTaskResultType getTaskResultType();

	/**
	 * @return the timestamp
	 */
	String getTimestamp();

	/**
	 * @return the execName
	 */
	String getExecName();

	/**
	 * The executing user is a String here, unlike the long in PaymentSummaryModel.
	 */
	String getExecUser();

	/**
	 * @param timeStamp
	 *            the timestamp to set
	 */
	void setTimestamp(String timeStamp);

	/**
	 * @param execName
	 *            the execution user to set
	 */
	void setExecName(String execName);

	void setExecUser(String execUser);
}
