package com.ralbera.m2crm.instructions.model;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.MilestoneManualTaskResultType;

/**
 * Payment summary state: result type, timestamp and executing user.
 */
public interface PaymentSummaryModel extends InstructionModel {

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
	 * The executing user is a long here, unlike the String in InstructionAuthorisationModel.
	 */
	long getExecUser();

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

	void setExecUser(long execUser);
}
