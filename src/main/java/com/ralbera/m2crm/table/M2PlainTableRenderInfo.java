/*
 * Supplies column definitions, header and body row heights, column padding and per-row background
 * colour to plain-table rendering.
 */
package com.ralbera.m2crm.table;

import java.awt.Color;

public interface M2PlainTableRenderInfo 
{
	public abstract M2PlainTableColumnDefinition getColumnDefinition(int iColumn);
	
	public abstract int getHeaderRowHeight();
	
	public abstract int getBodyRowHeight();
	
	public abstract int getColumnPadding();
	
	public abstract Color getRowBackgroundColor(int row);
	

}
