/*
 * Modal picker that lists holdings for a search and lets the user choose one. A caller runs search
 * to fill the table through HoldingDataRequest and the shared table model, may set a preselected
 * holding, then shows the dialog, which blocks until it is hidden. Select and Enter both go
 * through selectRow, which stores the chosen row as the selected instance. Back hides the dialog
 * without changing that instance, and the caller reads getSelectedInstance afterwards.
 */
package com.ralbera.asset_components;

import com.ralbera.gui.GUIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HoldingsDialog extends JDialog implements KeyListener {
    public HoldingsDialog(JDialog oOwner, String sTitle) {
        // The true flag makes the dialog modal, so show blocks the caller until the dialog is
        // hidden.
        super(oOwner, sTitle, true);
        initGUI();
    }

    /**
     * Holds the preselected holding before show and the chosen one after a selection; it stays
     * null or unchanged when the user presses Back.
     */
    private HoldingData moSelectedInstance = null;
    public HoldingData getSelectedInstance() {
        return moSelectedInstance;
    }
    public void setSelectedInstance(HoldingData oInstance) {
        moSelectedInstance = oInstance;
    }

    private JScrollPane paMain = new JScrollPane();

    private JPanel paButtons = new JPanel();
    private JButton pbBack = new JButton("Back");
    private JButton pbSelect = new JButton("Select");

    private JTable moTable = null;
    private HoldingsTableModel moTableModel = new HoldingsTableModel();

    private void initGUI() {
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(paMain, BorderLayout.CENTER);

        paButtons.setLayout(new GridBagLayout());
        GUIManager.normalizeComponentWidths(new JComponent[]{pbBack, pbSelect});
        this.getContentPane().add(paButtons, BorderLayout.SOUTH);
        paButtons.add(pbSelect, new GridBagConstraints(1, 0, 1, 1
                , 1.0, 0.0, GridBagConstraints.EAST
                , GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        paButtons.add(pbBack, new GridBagConstraints(0, 0, 1, 1
                , 0.0, 0.0, GridBagConstraints.WEST
                , GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        pbBack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent oEvent) {
                setVisible(false);
            }
        });
        pbSelect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent oEvent) {
                selectRow();
            }
        });
        AmountTableCellRenderer oAmountRenderer = new AmountTableCellRenderer(true);
        moTable = new JTable(moTableModel);
        TableCellRenderer oDefaultRenderer = new M2DefaultRenderer(true);
        // Column indexes here follow the model's column order: quantity, account, currency, then
        // holding cost.
        moTable.getColumnModel().getColumn(2).setPreferredWidth(30);
        moTable.getColumnModel().getColumn(0).setCellRenderer(new QuantityTableCellRenderer(null));
        moTable.getColumnModel().getColumn(1).setCellRenderer(oDefaultRenderer);
        moTable.getColumnModel().getColumn(2).setCellRenderer(oDefaultRenderer);
        moTable.getColumnModel().getColumn(3).setCellRenderer(oAmountRenderer);
        moTable.setBackground(Color.white);
        moTable.setShowGrid(true);
        // The key listener sits on the table itself, so Enter only selects while the table has
        // focus.
        moTable.addKeyListener(this);
        paMain.getViewport().add(moTable);

        this.setSize(330, 140);
    }

    /**
     * Ignores the window-close event so the dialog can only be dismissed through Back, Select or
     * Enter; other window events pass through.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() != WindowEvent.WINDOW_CLOSING) {
            super.processWindowEvent(e);
        }
    }

    /**
     * Replaces the table contents with the holdings matching the given filters and returns that
     * same list; a failure from the request propagates before the table is touched.
     */
    public List search(OwnerData oOwner,
                       AssetData oAsset,
                       AssetTypeData oType,
                       Date oDate,
                       CurrencyData oCurrency) throws Exception {
        List oResults = HoldingDataRequest.getHoldings(oOwner, oAsset, oType, oDate, oCurrency);
        moTableModel.setInstances(oResults);
        return oResults;
    }

    public void show() {
        // Highlights the preselected holding's row before the modal show blocks; getIndexOf gives
        // -1 when the instance is null or not among the current results.
        moTable.changeSelection(moTableModel.getIndexOf(moSelectedInstance), 0, false, false);
        super.show();
    }

    private List moTempData = new ArrayList();
    private void setDefaultData() {
        moTempData.clear();
    }

    private void selectRow() {
        // With no selected row JTable reports -1, so the user gets a prompt and the dialog stays
        // open; no sorter is installed, so the view row index is also the model index.
        if (moTable.getSelectedRow() > -1) {
            moSelectedInstance = moTableModel.getInstance(moTable.getSelectedRow());
            this.setVisible(false);
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, "Please select a holding.");
        }
    }

    public void keyTyped(KeyEvent oEvent) {
    }

    public void keyPressed(KeyEvent oEvent) {
        if (oEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            // Consumed so the table does not also act on the Enter key once selectRow has run.
            oEvent.consume();
            selectRow();
        }
    }

    public void keyReleased(KeyEvent oEvent) {
    }
}
