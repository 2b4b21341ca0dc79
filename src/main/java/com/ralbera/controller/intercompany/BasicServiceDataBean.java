/*
 * Adds an instruction-permissions object to the common service message fields. It has no
 * constructor of its own, so unlike its sibling subclasses it leaves messageType at 0 unless a
 * caller sets it.
 */
package com.ralbera.controller.intercompany;

import com.ralbera.m2web.client.instructions.InstructionPermissionM2Bean;

import java.io.Serializable;

public class BasicServiceDataBean extends ServiceDataBean implements Serializable{
	
	private InstructionPermissionM2Bean permissions;

	public InstructionPermissionM2Bean getPermissions() {
		return permissions;
	}

	public void setPermissions(InstructionPermissionM2Bean permissions) {
		this.permissions = permissions;
	}
	

}
