/*
 * Widths follow FeeHistoryLogTableModel's column order: date 70, action 90 and user 76, for 236 in
 * all. All three columns use the same two-argument definition, and any other index yields null.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;

import java.awt.Color;

/**
 * Column layout and row sizing for the fee history table.
 */
public class FeeHistoryTableRenderInfo implements M2PlainTableRenderInfo
{
	
	private final int COL_DATE=70;
	private final int COL_ACTION=90;
	private final int COL_USER=76;
	
	public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex)
	{
	
		M2PlainTableColumnDefinition def;
		switch(columnIndex)
		{
			case 0:
				def = new M2PlainTableColumnDefinition(COL_DATE,true);	
				return def;
			case 1:
				def = new M2PlainTableColumnDefinition(COL_ACTION, true);	
				return def;
			case 2:
				def = new M2PlainTableColumnDefinition(COL_USER,true);	
				return def;
			
		}
		return null;
	}
	
	public int getBodyRowHeight()
	{
		// Body rows are shorter than the 25-high header, with 2 of padding between columns.
		return 20;
	}
	
	public int getColumnPadding()
	{
		return 2;
	}
	
	public Color getRowBackgroundColor(int rowIndex)
	{
		return Color.white;
	}
	
	public int getHeaderRowHeight()
	{
		return 25;
	}
	
}
