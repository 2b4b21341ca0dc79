/*
 * Plain serializable holder for one instruction table row. Each field is set and read through its
 * matching getter and setter with no checks, so each value is whatever the caller last stored.
 */
package com.ralbera.m2crm.instructions;

import com.ralbera.controller.instructions.InstructionBean;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of the instruction tables (open, completed and recurring tabs): the instruction with
 * its start date, status, definition name, recurring flag, client and summary.
 */
public class InstructionTableModelBean implements Serializable {

	/**
	 * The instruction this row was built from, kept beside the copied column values. Setting it
	 * does not update date, status or any other field, and setting those does not change it.
	 */
	private InstructionBean instructionBean;
	private Date date;
	/**
	 * Held as a plain int: no code here gives meaning to a status value or checks its range, and
	 * it is 0 until set.
	 */
	private int status;
	private String instruction;
	/**
	 * The recurring flag is kept as text rather than a boolean and stays null until set.
	 */
	private String recurring;
	private String clientID;
	private String clientSearchName;
	private String summary;
	/**
	 * Like status, this is 0 until set, while every object field starts as null.
	 */
	private long companyId;

	/**
	 * A new row has every field null or zero until the setters fill it in.
	 */
	public InstructionTableModelBean() {
	}

	public InstructionBean getInstructionBean() {
		return instructionBean;
	}

	public void setInstructionBean(InstructionBean instructionBean) {
		this.instructionBean = instructionBean;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getRecurring() {
		return recurring;
	}

	public void setRecurring(String recurring) {
		this.recurring = recurring;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getClientSearchName() {
		return clientSearchName;
	}

	public void setClientSearchName(String clientSearchName) {
		this.clientSearchName = clientSearchName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
}
