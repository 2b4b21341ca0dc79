/*
 * Declares a currency record as a DataObject that redeclares toString.
 */
package com.ralbera.m2crm.data;

public interface Currency extends DataObject
{
	public String toString();
}
