/*
 * Holds one user privilege as a code and an id.
 */
package com.ralbera.controller.mapping.domain.dto;

import java.io.Serializable;

/**
 * A privilege granted to a user.
 */
public class UserPrivilege implements Serializable {

	private String code;
	/**
	 * The id is a boxed Long, so unlike a primitive long it can be null when unset.
	 */
	private Long globalPrivilegeM2Id;

	public UserPrivilege() {
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public Long getGlobalPrivilegeM2Id() {
		return globalPrivilegeM2Id;
	}
	public void setGlobalPrivilegeM2Id(Long globalPrivilegeM2Id) {
		this.globalPrivilegeM2Id = globalPrivilegeM2Id;
	}
}
