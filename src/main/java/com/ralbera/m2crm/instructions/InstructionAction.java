package com.ralbera.m2crm.instructions;

/**
 * Different actions that can be done when processing an xml to an instruction.
 */
public enum InstructionAction { 
	/** Ok button was clicked on a component */
	OK,
	/** NOk button was clicked on a component */
	NOK,
	/** The instruction should go back to the previous view */
	GO_BACK,
	/** The instruction should be aborted */
	ABORT,
	/** The instruction contents should be checked */
	CHECK,
	/** The instruction should be sent */
	SEND
}
