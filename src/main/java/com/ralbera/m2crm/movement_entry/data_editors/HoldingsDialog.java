/*
 * Shows a modal table of holdings and returns the one the user picks. Callers load rows with
 * setInstances, can preset a selection with setSelectedInstance, and then call show. The call
 * blocks until Select, Enter or a double-click takes the highlighted row, or Back hides the
 * dialog. getSelectedInstance then holds the pick, or the earlier value if Back was used.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.asset_components.M2DefaultRenderer;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.movement_entry.AmountTableCellRenderer;
import com.ralbera.m2crm.movement_entry.QuantityTableCellRenderer;
import com.ralbera.m2crm.movement_entry.data.HoldingData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Dialog box for selecting Holdings.
 */
 
public class HoldingsDialog extends JDialog implements KeyListener {
    
    public HoldingsDialog(JDialog oOwner, String sTitle) {

        // Passing true makes the dialog modal, so show blocks the caller until the dialog is
        // hidden.
        super(oOwner, sTitle, true);
        initGUI();
    }
    
    /**
     * The caller presets it to choose the initially highlighted row, selectRow replaces it, and
     * Back leaves it unchanged.
     */
    private HoldingData moSelectedInstance = null;
    
    public HoldingData getSelectedInstance() {
        return moSelectedInstance;
    }
    
    public void setSelectedInstance(HoldingData oInstance) {
        moSelectedInstance = oInstance;
    }
    
    /* begin layout components */
    private JScrollPane paMain = new JScrollPane();
    private JPanel paButtons = new JPanel();
    
    private JButton pbBack = new JButton("Back");
    private JButton pbSelect= new JButton("Select");
    
    private JTable moTable = null;
    
    private HoldingsTableModel moTableModel = new HoldingsTableModel();
    
    
    private void initGUI() {
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(paMain, BorderLayout.CENTER);
        
        paButtons.setLayout(new GridBagLayout());
        
        GUIManager.normalizeComponentWidths(new JComponent[] {
            pbBack, pbSelect });
        
        
        getContentPane().add(paButtons, BorderLayout.SOUTH);
        
        
        // Select sits in column 1, which takes all the spare width, and is pushed to its east
        // edge; Back stays at the west of column 0.
        paButtons.add(pbSelect, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        
        paButtons.add(pbBack, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        
        pbBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent oEvent) {
                // Hides the dialog without touching moSelectedInstance, so the caller sees
                // whatever was preset.
                setVisible(false);
            }
        });
        
        pbSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent oEvent) {
                selectRow();
            }
        });
        
        
        
        AmountTableCellRenderer oAmountRenderer = new AmountTableCellRenderer(null, true, false);
        

        
        // setup table
        moTable = new JTable(moTableModel);
        TableCellRenderer oDefaultRenderer = new M2DefaultRenderer(true);
        moTable.getColumnModel().getColumn(2).setPreferredWidth(30);

        // Renderers follow the model's column order: quantity, account, currency, then cost as an
        // amount.
        moTable.getColumnModel().getColumn(0).setCellRenderer(new QuantityTableCellRenderer(null));
        moTable.getColumnModel().getColumn(1).setCellRenderer(oDefaultRenderer);
        moTable.getColumnModel().getColumn(2).setCellRenderer(oDefaultRenderer);
        moTable.getColumnModel().getColumn(3).setCellRenderer(oAmountRenderer);
        
        moTable.setBackground(Color.white);
        moTable.setShowGrid(true);
        
        
        // Enter on the table is handled by keyPressed below.
        moTable.addKeyListener(this);
        moTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent oEvent) {
                // Only a double-click picks a row; a single click just moves the highlight.
                if(oEvent.getClickCount() == 2) selectRow();
            }
            public void mousePressed(MouseEvent oEvent) {}
            public void mouseReleased(MouseEvent oEvent) {}
            public void mouseEntered(MouseEvent oEvent) {}
            public void mouseExited(MouseEvent oEvent) {}
        });
        paMain.getViewport().add(moTable);
        
            
        setSize (330, 140);
    }
    
    /**
     * Closing events are dropped, so the title-bar close does nothing and the user must leave
     * through Back or a selection.
     */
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
        // Highlights the preset instance's row before showing, finding it by equality in the
        // model.
        moTable.changeSelection(moTableModel.getIndexOf(moSelectedInstance), 0, false, false);
        super.show();
    }
    
    private List moTempData = new ArrayList();
    
    private void setDefaultData() {

        moTempData.clear();
    }
    
    /**
     * The table has no row sorter, so the selected view row is also the model row; with no row
     * selected the dialog prompts and stays open.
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
            // Consumed so that the table's own Enter key binding does not also run after the
            // selection.
            oEvent.consume();
        	selectRow();
        }
        
    }
    
    public void keyReleased(KeyEvent oEvent) {

    }


    
    
}
