/*
 * Gives the renderer pane the colspan values of the cell being painted.
 */
package com.ralbera.m2crm.table.expanding_table;

public interface ColspanValuesInterface
{
	public ColspanValues getColspanValues();
}
