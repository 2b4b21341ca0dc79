/*
 * Header renderer that keeps its default preferred width and doubles its height, so a 100x18
 * preferred size becomes 100x36.
 */
package com.ralbera.m2crm.income;

import com.ralbera.m2crm.table.M2TableHeaderRenderer;

public class M2IncomeTableHeaderRenderer extends M2TableHeaderRenderer
{
	public M2IncomeTableHeaderRenderer()
	{
		int prefWidth = (int)getPreferredSize().getWidth();
		int prefHeight = (int)getPreferredSize().getHeight();
	
		setSize(prefWidth,prefHeight*2);
	}
}
