/*
 * Stateless event whose only content is its MilestoneTaskSubmitted type.
 */
package com.ralbera.m2crm.instructions.events;

public class MilestoneTaskSubmittedEvent implements InstructionEvent{

	@Override
	public InstructionEventType getType() {
		return InstructionEventType.MilestoneTaskSubmitted;
	}

}
