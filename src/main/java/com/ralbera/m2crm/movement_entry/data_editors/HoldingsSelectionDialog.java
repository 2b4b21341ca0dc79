/*
 * Shows a modal, borderless table of holdings for picking one, and a constructor flag makes column
 * 4 show either maturity date or average cost price. A single click or Enter takes the highlighted
 * row and hides the dialog, while Escape clears the pick and hides it. Clicking a header sorts the
 * rows through HoldingTableSorter, and clicking the same column again reverses the direction.
 * Callers set rows and an optional preset selection, call show, and then read getSelectedInstance.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.M2DefaultRenderer;
import com.ralbera.m2crm.movement_entry.AmountTableCellRenderer;
import com.ralbera.m2crm.movement_entry.QuantityTableCellRenderer;
import com.ralbera.m2crm.movement_entry.data.HoldingData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Dialog box for selecting Holdings.
 */
 
public class HoldingsSelectionDialog extends JDialog implements KeyListener {
    
    public HoldingsSelectionDialog(JDialog oOwner, String sTitle, boolean showPrivateMaturityDate) {

        // Passing true makes the dialog modal, so show blocks until the dialog is hidden.
        super(oOwner, sTitle, true);
        // Built before initGUI because the table is constructed on this model, and column 4's
        // renderer follows the same flag.
        moTableModel = new HoldingsSelectionTableModel(showPrivateMaturityDate);
        initGUI(showPrivateMaturityDate);
    }
    
    private HoldingData moSelectedInstance = null;
    
    public HoldingData getSelectedInstance() {
        return moSelectedInstance;
    }
    
    public void setSelectedInstance(HoldingData oInstance) {
        moSelectedInstance = oInstance;
    }
    
    /* begin layout components */
    private JScrollPane paMain = new JScrollPane();
    
    private JTable moTable = null;
    
    private HoldingsSelectionTableModel moTableModel;
    
    
    private void initGUI(boolean showPrivateMaturityDate) {
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(paMain, BorderLayout.CENTER);
        
        
        AmountTableCellRenderer oAmountRenderer = new AmountTableCellRenderer(null, true, false);
        
        // setup table
        moTable = new JTable(moTableModel);
        TableCellRenderer oDefaultRenderer = new M2DefaultRenderer(true);
        moTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        moTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        moTable.getColumnModel().getColumn(2).setPreferredWidth(20);
        moTable.getColumnModel().getColumn(3).setPreferredWidth(20);
        moTable.getColumnModel().getColumn(4).setPreferredWidth(20);
        
        
        moTable.getColumnModel().getColumn(0).setCellRenderer(oDefaultRenderer);
        moTable.getColumnModel().getColumn(1).setCellRenderer(oDefaultRenderer);
        moTable.getColumnModel().getColumn(2).setCellRenderer(new QuantityTableCellRenderer(null));
        moTable.getColumnModel().getColumn(3).setCellRenderer(oDefaultRenderer);
        // Maturity dates render as plain text, while average costs use the amount renderer.
        if(showPrivateMaturityDate)
        {
        	moTable.getColumnModel().getColumn(4).setCellRenderer(oDefaultRenderer);
            
        }
        else
        {
        	moTable.getColumnModel().getColumn(4).setCellRenderer(oAmountRenderer);
        }
        
            
        moTable.setBackground(Color.white);
        moTable.setShowGrid(true);
        
        
        moTable.addKeyListener(this);
        moTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent oEvent) {
                // A single click picks the row at once and closes the dialog, unlike the
                // double-click that HoldingsDialog needs.
                if(oEvent.getClickCount() == 1) selectRow();
            }
            public void mousePressed(MouseEvent oEvent) {}
            public void mouseReleased(MouseEvent oEvent) {}
            public void mouseEntered(MouseEvent oEvent) {}
            public void mouseExited(MouseEvent oEvent) {}
        });
        paMain.getViewport().add(moTable);
        
        
            
        setSize (530, 140);
        
        // Header clicks re-sort the rows through headerClicked.
        moTable.getTableHeader().addMouseListener(new MouseAdapter() {
            
            public void mouseClicked(MouseEvent oEvent) {

                headerClicked(oEvent);
            }
        });
        
        // There is no title bar, and window closing is ignored as well, so the dialog is left only
        // by a click, Enter or Escape.
        setUndecorated(true);
    }
    
    /**
     * The sort starts as column 1 ascending, but rows stay unsorted until a header is clicked, so
     * a first click on column 1 sorts it descending.
     */
    private int miSortedColumn = 1;
    private boolean mbSortAscending = true;
    
    private void headerClicked(MouseEvent oEvent) {

        JTableHeader oHeader = (JTableHeader)oEvent.getSource();
        TableColumnModel oColumnModel = oHeader.getColumnModel();
        int iViewColumn = oColumnModel.getColumnIndexAtX(oEvent.getX());
        // Converts the clicked view column to its model index, so the sort follows the model's
        // column even after the user drags columns around.
        int iColumn = oColumnModel.getColumn(iViewColumn).getModelIndex();
        if(iColumn != -1) {
            // Clicking the same column flips the direction, and a new column starts ascending.
            // Example: clicks on columns 0, 0 and 1 give 0 ascending, 0 descending, then 1
            // ascending.
            if(iColumn == miSortedColumn) {
                if(mbSortAscending) {
                    mbSortAscending = false;
                }
                else {
                    mbSortAscending = true;
                }
            }
            else {
                mbSortAscending = true;
                miSortedColumn = iColumn;
            }
            
            sortTableRowsByColumn(miSortedColumn, mbSortAscending);
        }
        
    }
    
    /**
     * Sorts a copy of the rows, with a comparator built from the current sort fields, and hands
     * the copy back to the model, which replaces its list and refreshes the table.
     */
    private void sortTableRowsByColumn(int iColumn, boolean bIsAscending) {

        Vector oDataVect = new Vector(moTableModel.getInstances());
        Collections.sort(oDataVect, new HoldingTableSorter(miSortedColumn, mbSortAscending));
        moTableModel.setInstances(oDataVect);
    }
    
    
    protected void processWindowEvent(WindowEvent e) {
        // ignore window closing
        if (e.getID() != WindowEvent.WINDOW_CLOSING) {
            super.processWindowEvent(e);
        }
    }
    
    
    
    public void setInstances(List oInstances) {
        moTableModel.setInstances(oInstances);
    }
    
        
    public void show() {
        moTable.changeSelection(moTableModel.getIndexOf(moSelectedInstance), 0, false, false);
        super.show();
    }
    
    private List moTempData = new ArrayList();
    
    private void setDefaultData() {

        moTempData.clear();
    }
    
    /**
     * With no highlighted row the dialog prompts and stays open.
     */
    private void selectRow() {
        if(moTable.getSelectedRow() > -1) {
            moSelectedInstance = moTableModel.getInstance(moTable.getSelectedRow());
            setVisible(false);
        }
        else {
            JOptionPane.showMessageDialog(this, "Please select a holding.");
        }
    }
    
    public void keyTyped(KeyEvent oEvent) {

    }
    
    public void keyPressed(KeyEvent oEvent) {

        if(oEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            oEvent.consume();
        	selectRow();
        }
        else if(oEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
        	oEvent.consume();
            // Escape clears the pick, so getSelectedInstance returns null afterwards even if an
            // instance was preset.
            moSelectedInstance = null;
        	setVisible(false);
        }
        
    }
    
    public void keyReleased(KeyEvent oEvent) {

    }


    
    
}
