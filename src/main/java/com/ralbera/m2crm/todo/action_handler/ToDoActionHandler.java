/*
 * Single-method contract that each to-do action handler implements.
 */
package com.ralbera.m2crm.todo.action_handler;

public interface ToDoActionHandler {

	void handleActionToDo();
}
