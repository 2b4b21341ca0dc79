/*
 * Common contract for instruction events: each one reports one of the five InstructionEventType
 * values through getType.
 */
package com.ralbera.m2crm.instructions.events;

public interface InstructionEvent {
	public static enum InstructionEventType{ClientSelected, ControllerAccountSelected,
		OurReferenceGenerated, InstructionTypeChange, MilestoneTaskSubmitted}
	public InstructionEventType getType();
}
