/*
 * Carries the outcome of a milestone instruction transfer as a service message. It holds the
 * originating instruction uid, the permissions, a result code with notes, the resulting to-do user
 * id and an error code.
 */
package com.ralbera.controller.intercompany;

import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;

import java.io.Serializable;

public class MilestoneInstructionTransferCompleteBean extends ServiceDataBean  implements Serializable {
	
	private long originatingInstructionUid;
	private InstructionPermissionM2Bean instructionPermission;
	private String resultCode;
	private String resultNotes;
	private long resultToDoUserId;
	/**
	 * Stored separately from resultCode, and nothing here ties the two together.
	 */
	private String errorCode;
	
	/**
	 * Stamps message type 502 on every new instance through the base-class setter, which sets this
	 * payload apart from the 501 and 503 messages. The setter stays public, so a caller can still
	 * overwrite the value later.
	 */
	public MilestoneInstructionTransferCompleteBean(){
		super.setMessageType(502);
	}
	public long getOriginatingInstructionUid() {
		return originatingInstructionUid;
	}
	public void setOriginatingInstructionUid(long originatingInstructionUid) {
		this.originatingInstructionUid = originatingInstructionUid;
	}
	public InstructionPermissionM2Bean getInstructionPermission() {
		return instructionPermission;
	}
	public void setInstructionPermission(
			InstructionPermissionM2Bean instructionPermission) {
		this.instructionPermission = instructionPermission;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultNotes() {
		return resultNotes;
	}
	public void setResultNotes(String resultNotes) {
		this.resultNotes = resultNotes;
	}
	public long getResultToDoUserId() {
		return resultToDoUserId;
	}
	public void setResultToDoUserId(long resultToDoUserId) {
		this.resultToDoUserId = resultToDoUserId;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	

}
