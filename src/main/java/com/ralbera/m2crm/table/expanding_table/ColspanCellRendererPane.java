/*
 * Paints a cell across a horizontal span of columns. The owning table supplies, through
 * ColspanValuesInterface, the start and end column of the cell being painted. When they differ,
 * the paint rectangle's x and width are rebuilt from the column widths before the standard
 * painting runs.
 */
package com.ralbera.m2crm.table.expanding_table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Use this class to replace CellRendererPane's paintComponent method to allow
 * for columns to span multiple cells.
 */
class ColspanCellRendererPane extends CellRendererPane
{    
    public ColspanCellRendererPane()
    {
    }

    public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate)
    {
        JTable oTable = (JTable)p;
        // The parent must be a JTable that also implements ColspanValuesInterface, or these casts
        // throw.
        ColspanValuesInterface oColspanValuesInterface = (ColspanValuesInterface)p;
        ColspanValues oColspanValues = oColspanValuesInterface.getColspanValues();
        
        int iStartColumn = oColspanValues.getStartColumn();
        int iEndColumn = oColspanValues.getEndColumn();
        
        if (iStartColumn != iEndColumn)
        {        	
        	TableColumnModel oColumnModel = oTable.getColumnModel();
        	
        	// x sums the widths before the start column and w those from start to end; widths
        	// 20,50,60 with span 1..2 give x=20, w=110.
        	x = 0;
        	w = 0;
        	for (int iCol=0, iLastColumnIndex= iEndColumn; iCol<=iLastColumnIndex; iCol++) 
        	{
        		TableColumn oColumn = oColumnModel.getColumn(iCol);
        		if (iCol < iStartColumn)
        		{
        			x += oColumn.getWidth();
        		}
        		else
        		{
            		w += oColumn.getWidth();        			
        		}
        	}
        }

        super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
    }
}
