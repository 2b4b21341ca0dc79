/*
 * Editable table contract: an error flag and per-cell default values.
 */
package com.ralbera.m2crm.movement_entry;

public interface M2EditTable
{
	boolean hasError();
	
	void setHasError(boolean bHasError);
	
	Object getDefaultValue(int iRow, int iColumn);
}
