/*
 * Shows Account objects in a single-selection JTable over an AccountTableModel, passing list
 * changes straight to the model and mapping selected row indexes back to Account objects. It
 * mirrors AccountSummTable except that columns 4 to 6 are pinned at a narrow width.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.AccountUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class AccountTable extends JTable implements ComponentListener
{

    //The table model
    private AccountTableModel moTableModel;

    /**
     * Creates a new instance of AccountTable
     */
    public AccountTable(AccountTableModel oTableModel)
    {
        // The given model is kept rather than copied, so it is shared with the caller.
        moTableModel=oTableModel;

        //Set table properties: no grid lines around each cell.
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));

        // setModel builds the table columns from the model, and that must happen before
        // setupColumns reaches for columns 4 to 6.
        setModel(moTableModel);
        setupColumns();

        //Set selection model properties
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        // Only one row may be selected at a time.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }

    /**
     * Creates a new instance of AccountTable
     */
    public AccountTable()
    {
        this(new AccountTableModel());
    }

    //Miscellaneous overridden methods
    public void changeSelection(int iRow, int iColumn,
            boolean bToggle, boolean bExtend)
    {
        super.changeSelection(iRow, iColumn, bToggle, bExtend);
    }

    //Private methods
    private void setupColumns()
    {
        M2TableHeaderRenderer oDefaultHeaderRenderer;

        //Set up the default header renderer.
        oDefaultHeaderRenderer = new M2TableHeaderRenderer();
        // The width calls below need the model to supply at least seven columns, since getColumn
        // throws for an index past the last column.
        getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
        //Set Pref Widths of columns 4 to 6
        getColumnModel().getColumn(4).setPreferredWidth(25);
        getColumnModel().getColumn(5).setPreferredWidth(25);
        getColumnModel().getColumn(6).setPreferredWidth(25);
        
        //Set Max Widths of columns 4 to 6
        getColumnModel().getColumn(4).setMaxWidth(25);
        // Capping the maximum at the preferred width keeps columns 4 to 6 at 25 pixels when the
        // table resizes.
        getColumnModel().getColumn(5).setMaxWidth(25);
        getColumnModel().getColumn(6).setMaxWidth(25);
    }

    public void setInstances(List oInstances)
    {
        moTableModel.set(oInstances);
    }

    public List getInstances()
    {
        return moTableModel.getInstances();
    }

    /**
     * Finds the row through the model's getIndex and asks the model to repaint it.
     */
    public void redisplayInstance(Account oInstance)
    {
        int iRow = moTableModel.getIndex(oInstance);
        moTableModel.redisplayRow(iRow);
    }

    public void addInstance(Account oInstance)
    {
        moTableModel.add(oInstance);
    }

    public void removeInstance(Account oInstance)
    {
        moTableModel.remove(oInstance);
    }

    /**
     * Returns the Account of the first selected row, or null when no row is selected.
     */
    public Account getSelectedInstance()
    {
        //This should only support the selection of one row at a time.
        Account oResult;
        int iSelectedRow;
        Account oInstance;
        //Load result with the value of the first selected row
        oResult = null;
        int[] oSelectedRows = getSelectedRows();
        for (int i = 0; i < oSelectedRows.length; i++)
        {
            iSelectedRow = oSelectedRows[i];
            oInstance = moTableModel.get(iSelectedRow);
            oResult = oInstance;
            break;
        }
        return oResult;
    }

    /**
     * Collects the Account of each selected row into a new list, which is empty when nothing is
     * selected.
     */
    public List getSelectedInstances()
    {
        List oResult;
        int[] oSelectedRows;
        int iSelectedRow;
        Account oInstance;
        //Load result with the value of the actual row selections
        oResult = new ArrayList();
        oSelectedRows = getSelectedRows();
        for (int i = 0; i < oSelectedRows.length; i++)
        {
            iSelectedRow = oSelectedRows[i];
            oInstance = moTableModel.get(iSelectedRow);
            oResult.add(oInstance);
        }
        return oResult;
    }

    /**
     * Clears the selection, then selects the row the model reports for each given account.
     */
    public void setSelectedInstances(List oInstances)
    {
        ListSelectionModel oLSM = this.getSelectionModel();
        oLSM.clearSelection();
        for (int i = 0; i < oInstances.size(); i++)
        {
            Account oInstance = (Account) oInstances.get(i);
            int iSelectedIndex = moTableModel.getIndex(oInstance);
            oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
        }
    }

    protected void configureEnclosingScrollPane()
    {
        super.configureEnclosingScrollPane();
    }

    public void clear()
    {
        moTableModel.clear();
    }

    /**
     * These ComponentListener callbacks are empty.
     */
    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentShown(ComponentEvent e)
    {
    }

    public void componentHidden(ComponentEvent e)
    {
    }

    public void componentResized(ComponentEvent e)
    {
    }

    public String getToolTipText(MouseEvent oEvent)
    {
        Account oAccount;
        Point oPoint;
        int iRow;
        int iCol;

        oPoint = oEvent.getPoint();
        iRow = rowAtPoint(oPoint);
        iCol = columnAtPoint(oPoint);
        // rowAtPoint gives -1 for a point below the last row, so the method returns before any
        // model lookup.
        if (iRow < 0)
        {
            return null;
        }
        oAccount = moTableModel.get(iRow);
        //If the Instance isn't loaded, don't do anything
        if (oAccount != null)
        {
            AccountUtils.buildAccountTooltipText(oAccount);
        }
        return null;
    }
}
