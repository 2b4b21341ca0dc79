/*
 * Holds one code and value parameter for a controller, tagged with the interface id, company id,
 * task job id, a short type code and a controller interface string, as a plain serializable bean.
 */
package com.ralbera.m2web.task;

import java.io.Serializable;

/**
 * A bean that will hold the parameters passed to the M2DController instance. 
 *
 */
public class M2DControllerParamBean implements Serializable {

	private long uid;

	/**
	 * The interface, company and task job ids are independent longs that default to 0, and nothing
	 * here links or checks them.
	 */
	private long interfaceId;

	private long companyId;

	private long taskJobId;

	/**
	 * The type is a short code that defaults to 0, and it is stored and returned unchanged.
	 */
	private short type;

	private String code;

	/**
	 * The value is a free String that is not parsed or checked against the code or the type.
	 */
	private String value;
	
	/**
	 * This is the string counterpart of interfaceId, and each is set through its own setter, so
	 * nothing keeps the two matched.
	 */
	private String ctrlInterface;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(long interfaceId) {
		this.interfaceId = interfaceId;
	}

	public long getTaskJobId() {
		return taskJobId;
	}

	public void setTaskJobId(long taskJobId) {
		this.taskJobId = taskJobId;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public String getCtrlInterface() {
		return ctrlInterface;
	}

	public void setCtrlInterface(String ctrlInterface) {
		this.ctrlInterface = ctrlInterface;
	}
	
}
