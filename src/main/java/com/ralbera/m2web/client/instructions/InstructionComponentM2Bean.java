package com.ralbera.m2web.client.instructions;

import java.io.Serializable;

/**
 * An instruction component as m2 defines it: its uid and the class that implements it.
 */
public class InstructionComponentM2Bean implements Serializable {

	private long uid;
	/**
	 * The class name is only stored as a string; nothing here loads or checks the class.
	 */
	private String className;

	public InstructionComponentM2Bean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
}
