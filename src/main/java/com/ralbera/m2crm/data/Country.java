/*
 * Declares a country record that links to its Currency and redeclares toString.
 */
package com.ralbera.m2crm.data;

public interface Country extends DataObject
{
	public Currency getCurrency();
	public String toString();
}
