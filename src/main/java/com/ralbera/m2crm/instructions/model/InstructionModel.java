package com.ralbera.m2crm.instructions.model;

/**
 * Model for passing information between the view and pages
 * 
 */
public interface InstructionModel {

	/**
	 * @return summary description
	 */
	public String getSummary();

	/**
	 * @return the status of the instruction
	 */
	public String getStatus();

	/**
	 * @param summary
	 *            the summary of the Instruction
	 */
	public void setSummary(String summary);

	/**
	 * @param status
	 *            status of the instruction
	 */
	public void setStatus(String status);

}
