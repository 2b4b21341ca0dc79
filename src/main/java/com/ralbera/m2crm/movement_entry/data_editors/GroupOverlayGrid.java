package com.ralbera.m2crm.movement_entry.data_editors;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

/**
 * Base class for grids to use for group editing, that is, multiple movement records that belong to a corporate action and can be edited in a grid.
 */
 
public abstract class GroupOverlayGrid extends JPanel {
    
    /**
     * Constructor.
     */
    public GroupOverlayGrid() {
        initGUI();
    }
    
    /**
     * Subclasses supply the model and column setup for their grid.
     */
    abstract protected TableModel getTableModel();
    abstract protected void setupTableColumns();
    
    
    protected final JLabel laDate = new JLabel();
    protected final JLabel laType = new JLabel();
    
    
   
    /**
     * Only the date label text is changed here; the type label is left to subclasses.
     */
    public void setDate(String sDate) {
    	laDate.setText("Date : " + sDate);
    }
    
    private void initGUI() {
 
    }

}
