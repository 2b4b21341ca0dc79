/*
 * Holds a to-do's target queue and its sent-at value as plain strings.
 */
package com.ralbera.m2crm.instructions.model;

public interface CreateToDoTaskModel extends InstructionModel {
	public String getToDoQueue();

	public String getToDoSentAt();

	public void setToDoQueue(String toDoQueue);

	public void setToDoSentAt(String toDoSentQueue);

}
