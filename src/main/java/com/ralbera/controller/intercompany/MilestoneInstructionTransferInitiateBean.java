/*
 * Carries an instruction being handed over, with enrichment data and permissions, as a service
 * message tagged with type 501 when constructed. It gains Serializable through ServiceDataBean
 * rather than declaring it.
 */
package com.ralbera.controller.intercompany;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;

public class MilestoneInstructionTransferInitiateBean extends ServiceDataBean {
	
	private InstructionBean instruction;
	/**
	 * Holds the array exactly as the caller passes it: the setter neither copies nor checks it,
	 * and it may be null.
	 */
	private InstructionEnrichmentDataBean[] extraData;
	private InstructionPermissionM2Bean instructionPermission;
	
	public MilestoneInstructionTransferInitiateBean(){
		super.setMessageType(501);
	}

	public InstructionBean getInstruction() {
		return instruction;
	}

	public void setInstruction(InstructionBean instruction) {
		this.instruction = instruction;
	}

	public InstructionEnrichmentDataBean[] getExtraData() {
		return extraData;
	}

	public void setExtraData(InstructionEnrichmentDataBean[] extraData) {
		this.extraData = extraData;
	}

	public InstructionPermissionM2Bean getInstructionPermission() {
		return instructionPermission;
	}

	public void setInstructionPermission(
			InstructionPermissionM2Bean instructionPermission) {
		this.instructionPermission = instructionPermission;
	}
	

}
