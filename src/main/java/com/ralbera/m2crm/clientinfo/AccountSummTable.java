/*
 * Shows a list of Account objects in a single-selection JTable backed by an AccountSummTableModel,
 * whose row list the table edits through add, remove, set and clear. Selection methods pass
 * selected row indexes straight to the model and return the matching Account objects, and the
 * tooltip spells out the hovered account's asset restriction and realised P and L method.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class AccountSummTable extends JTable implements ComponentListener
{
    //The table model
    private AccountSummTableModel moTableModel;

    /**
     * Creates a new instance of AccountSummTable
     */
    public AccountSummTable(AccountSummTableModel oTableModel)
    {
        // The model passed in is kept rather than copied, so a caller holding it sees the same
        // rows the table shows.
        moTableModel=oTableModel;

        //Set table properties: no grid lines around each cell.
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));

        setModel(moTableModel);
        setupColumns();

        //Set selection model properties
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        // Only one row can be selected at a time, so getSelectedInstances normally returns at most
        // one Account.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Width changes are taken up by the last column only.
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }

    /**
     * Creates a new instance of AccountSummTable
     */
    public AccountSummTable()
    {
        // Starts with a fresh, empty model.
        this(new AccountSummTableModel());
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
        getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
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
     * Repaints the row holding this account after its fields change; the row is found by the
     * model's indexOf lookup, so it relies on Account equality.
     */
    public void redisplayInstance(Account oInstance)
    {
        int iRow=moTableModel.getIndex(oInstance);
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
     * Returns the Account of the lowest selected row, or null when nothing is selected; the loop
     * stops after its first pass.
     */
    public Account getSelectedInstance()
    {
        //This should only support the selection of one row at a time.
        Account oResult;
        int[] oSelectedRows;
        int iSelectedRow;
        Account oInstance;
        //Load result with the value of the first selected row
        oResult=null;
        oSelectedRows=getSelectedRows();
        for(int i=0; i<oSelectedRows.length; i++)
        {
            iSelectedRow=oSelectedRows[i];
            oInstance=moTableModel.get(iSelectedRow);
            oResult=oInstance;
            break;
        }
        return oResult;
    }

    /**
     * Returns a new list, in ascending row order, with the Account of every selected row; it is
     * empty when nothing is selected.
     */
    public List getSelectedInstances()
    {
        List oResult;
        int[] oSelectedRows;
        int iSelectedRow;
        Account oInstance;
        //Load result with the value of the actual row selections
        oResult=new ArrayList();
        oSelectedRows=getSelectedRows();
        for(int i=0; i<oSelectedRows.length; i++)
        {
            iSelectedRow=oSelectedRows[i];
            oInstance=moTableModel.get(iSelectedRow);
            oResult.add(oInstance);
        }
        return oResult;
    }

    /**
     * Replaces the selection with the rows of the given accounts, each found by the model's
     * indexOf lookup.
     */
    public void setSelectedInstances(List oInstances)
    {
        ListSelectionModel oLSM=this.getSelectionModel();
        oLSM.clearSelection();
        for(int i=0; i<oInstances.size(); i++)
        {
            Account oInstance=(Account)oInstances.get(i);
            int iSelectedIndex=moTableModel.getIndex(oInstance);
            oLSM.addSelectionInterval(iSelectedIndex,iSelectedIndex);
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
     * The ComponentListener callbacks do nothing.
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

        oPoint=oEvent.getPoint();
        // rowAtPoint returns -1 below the last row, and model get(-1) would throw rather than
        // return null, so no lookup is made for that row.
        iRow=rowAtPoint(oPoint);
        iCol=columnAtPoint(oPoint);
        oAccount=(iRow<0) ? null : moTableModel.get(iRow);
        //If the Instance isn't loaded, don't do anything
        if (oAccount!=null)
        {
            // Restriction codes are matched ignoring case, so invest becomes Invest Only; any
            // other code is shown as stored.
            String sRestriction=oAccount.getAssetRestriction();
            if(sRestriction.equalsIgnoreCase("No_Restr"))
                sRestriction="No Restriction";
            else if(sRestriction.equalsIgnoreCase("Invest"))
                sRestriction="Invest Only";
            else if(sRestriction.equalsIgnoreCase("Cash"))
                sRestriction="Cash Only";
            String sPandLMethod="";
            // Without a controller account the P and L entry stays empty; Avg_Cost and FIFO are
            // spelled out, and other methods are shown as stored.
            ControllerAccount oControllerAccount=oAccount.getControllerAccount();
            if(oControllerAccount!=null)
            {
                sPandLMethod=oControllerAccount.getPandLMethod();
                if(sPandLMethod.equalsIgnoreCase("Avg_Cost"))
                    sPandLMethod="Average Cost";
                else if(sPandLMethod.equalsIgnoreCase("FIFO"))
                    sPandLMethod="First In First Out(FIFO)";
            }
            // The html wrapper makes Swing render the tooltip as HTML, with account, type and
            // method on three lines; the account part comes from the Account's toString.
            return "<html>Account: " + oAccount + "<br>Type: " + sRestriction + "<br>Realised P & L Calc: " + sPandLMethod + "</html>";
        }
        // Null tells Swing to show no tooltip at this point.
        return null;
    }
}
