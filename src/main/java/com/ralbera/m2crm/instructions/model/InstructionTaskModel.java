package com.ralbera.m2crm.instructions.model;

/**
 * Generic task model whose result is set as a code and text pair.
 */
public interface InstructionTaskModel extends InstructionModel {

	/**
	 * Set the task result
	 * 
	 * @param resultCode
	 * @param resultText
	 */
	void setResult(String resultCode, String resultText);

	/**
	 * @return the task note
	 */
	String getTaskNote();

	/**
	 * @return the task result code
	 */
	String getTaskResultCode();

}
