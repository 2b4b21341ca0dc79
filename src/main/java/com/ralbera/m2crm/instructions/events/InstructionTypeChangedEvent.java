/*
 * Immutable InstructionTypeChange event. It reports whether the instruction is now a plain
 * Instruction or a PlannedInstruction, using its own nested InstructionType enum.
 */
package com.ralbera.m2crm.instructions.events;

public class InstructionTypeChangedEvent implements InstructionEvent{

	public static enum InstructionType{Instruction, PlannedInstruction}
	
	private final InstructionType type;
	
	public InstructionTypeChangedEvent(InstructionType type) {
		this.type = type;
	}
	
	public InstructionType getInstructionType(){
		return type;
	}
	
	@Override
	public InstructionEventType getType() {
		return InstructionEventType.InstructionTypeChange;
	}

}
