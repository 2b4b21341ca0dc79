/*
 * A status described by a name and a code, both of which can be read and set.
 */
package com.ralbera.m2crm.data;

public interface MovementStatus {
	String getName();
	void setName(String name);	
	String getCode();
	void setCode(String code);
}
