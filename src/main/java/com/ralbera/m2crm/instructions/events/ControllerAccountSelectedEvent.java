/*
 * Immutable ControllerAccountSelected event. It carries the selected controller account's id as a
 * primitive long, so the id can never be null.
 */
package com.ralbera.m2crm.instructions.events;

public class ControllerAccountSelectedEvent implements InstructionEvent{

	private final long controllerAccountId;
	
	public ControllerAccountSelectedEvent(long controllerAccountId) {
		this.controllerAccountId = controllerAccountId;
	}
	
	public long getSelectedControllerAccountId(){
		return controllerAccountId;
	}
	
	@Override
	public InstructionEventType getType() {
		return InstructionEventType.ControllerAccountSelected;
	}

}
