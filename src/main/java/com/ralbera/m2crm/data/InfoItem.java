/*
 * Mutable triple of name, type and value, all held as strings.
 */
package com.ralbera.m2crm.data;

public interface InfoItem {
	public String getName();
	public String getType();
	public String getValue();
	public void setName(String name);
	public void setType(String type);
	public void setValue(String value);
}
