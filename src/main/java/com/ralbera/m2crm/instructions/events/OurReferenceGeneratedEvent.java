/*
 * Event typed as OurReferenceGenerated. It carries one reference string, which listeners read back
 * through getOurRef.
 */
package com.ralbera.m2crm.instructions.events;

public class OurReferenceGeneratedEvent implements InstructionEvent{

	private String ourRef;
	
	public OurReferenceGeneratedEvent(String ourRef) {
		this.ourRef = ourRef;
	}
	
	public String getOurRef(){
		return ourRef;
	}
	
	@Override
	public InstructionEventType getType() {
		return InstructionEventType.OurReferenceGenerated;
	}

}
