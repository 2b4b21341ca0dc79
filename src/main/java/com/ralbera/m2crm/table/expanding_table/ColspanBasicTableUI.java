package com.ralbera.m2crm.table.expanding_table;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Use this class to allow for a custom CellRendererPane to be setup.
 */
public class ColspanBasicTableUI extends BasicTableUI
{
    /**
     * Same steps as the BasicTableUI install, except rendererPane is swapped for one that can draw
     * a cell across several columns; it must be assigned before being added to the table.
     */
    public void installUI(JComponent c) 
    {
        table = (JTable)c;

        rendererPane = new ColspanCellRendererPane();
        table.add(rendererPane);
        installDefaults();
        installListeners();
        installKeyboardActions();
    }
}
