package com.ralbera.m2crm.instructions.model;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.MilestoneManualTaskResultType;

/**
 * Authorisation task that also records a call back date, time and person, each as a string.
 */
public interface MultiLevelAuthoriseTaskModel extends InstructionModel {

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

	String getCallBackDate();
	
	String getCallBackTime();
	
	String getCallBackPerson();

	void setCallBackDate(String date);
	
	void setCallBackTime(String time);
	
	void setCallBackPerson(String person);
}
