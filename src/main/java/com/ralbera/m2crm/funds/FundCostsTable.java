/*
 * Shows the cost lines of a fund as a two-column, read-only Swing table of FundLine rows, held in
 * a FundCostsTableModel that the table creates and keeps. The constructor installs the model
 * before setupColumns runs, because setupColumns looks up columns 0 and 1, which exist only once a
 * model is set. Loading, clearing and removing rows are passed on to the model. Selection is
 * converted between row indexes and FundLine objects using the model's list order, since the table
 * does no sorting.
 */
package com.ralbera.m2crm.funds;

import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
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
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * Table listing the NAV adjustment items (cost lines) of a fund.
 **/
public class FundCostsTable extends JTable
    implements ComponentListener
    {
    /**
     * The same object that getModel returns unless setModel is called again. getSelectedInstances
     * and getInstances use this field, while the other methods cast getModel.
     */
    private final FundCostsTableModel moTableModel;

    public FundCostsTable()
        {
        super();
        moTableModel = new FundCostsTableModel(this);
        // Turning off the grid and using zero spacing makes neighbouring cells touch, so coloured
        // cell backgrounds join into solid rows.
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        // Selection works on whole rows, never on single cells, which matches the row-to-FundLine
        // mapping in getSelectedInstances.
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);

        // This must run before setupColumns, because JTable builds its TableColumns from the model
        // here and setupColumns reads them by index.
        setModel(moTableModel);
        setupColumns();

        // Set the default cell renderer for cells of type String
        //
        setDefaultRenderer(String.class, new ColourTableCellRenderer());

        // This renderer is the default header for every column; setupColumns then sets left and
        // right aligned headers on the two columns it configures.
        M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
        getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
        getTableHeader().setReorderingAllowed(false);

        // With AUTO_RESIZE_ALL_COLUMNS a change in width is shared across the columns, so the
        // preferred widths set later (130 and 40) give the starting split of about 3 to 1.
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }

    /****************************************************************/
    /* the following 4 methods are for ComponentListener            */

    public void componentHidden(ComponentEvent e)
        {
        }

    public void componentMoved(ComponentEvent e)
        {
        }

    public void componentResized(ComponentEvent e)
        {
        }

    public void componentShown(ComponentEvent e)
        {
        }

    /* end of ComponentListener methods                             */
    /****************************************************************/

    private void setColumnWidth(TableColumn oColumn, int iWidth)
        {
        oColumn.setPreferredWidth(iWidth);
        }

    /*
     * Now, set the column renderers and header renderers (right
     * aligned headers where columns contain numbers)
     */

    void setupColumns()
        {
        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        M2TableHeaderRenderer oLeftAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oLeftAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);

        //
        // Set Cost Item and column renderers/widths
        //

        TableColumn oCostItemColumn = getColumnModel().getColumn(0);
        // The item column is given the larger share of the width, 130 against 40 for the amount
        // column.
        setColumnWidth(oCostItemColumn, 130);
        oCostItemColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);

        //
        // Set Amount column renderer/width.
        //

        AmountTableCellRenderer oAmountColumnRenderer = new AmountTableCellRenderer();
        // Amounts are shown with their decimal places.
        oAmountColumnRenderer.setShowDecimalValues(true);

        TableColumn oAmountColumn = getColumnModel().getColumn(1);

        setColumnWidth(oAmountColumn, 40);
        oAmountColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        // A renderer set on the column takes priority over the String default renderer from the
        // constructor. That default would otherwise apply, because the model reports String for
        // every column.
        oAmountColumn.setCellRenderer(oAmountColumnRenderer);

        }

    public void clear()
        {
        // The cast fails with ClassCastException if a model of another type has been set on this
        // table.
        FundCostsTableModel oModel = (FundCostsTableModel)getModel();
        oModel.clear();
        }

    /**
     * Replaces every row with the given list. Its elements must be FundLine objects, because the
     * model casts them when a row is read.
     */
    public void set(List oHoldingLines)
        {
        FundCostsTableModel oModel = (FundCostsTableModel)getModel();
        oModel.set(oHoldingLines);
        }

    /**
     * The model finds the line with List.remove, which compares with equals. FundLine does not
     * override equals, so only this same object is removed, and only its first occurrence.
     */
    public void remove(FundLine oFundLine)
        {
        FundCostsTableModel oModel = (FundCostsTableModel)getModel();
        oModel.remove(oFundLine);
        }

    public List getSelectedInstances()
        {
        List oSelectedInstances = new ArrayList();

        // JTable returns the selected rows in ascending order, so the result follows table order.
        // For example, if rows 2 and 0 are selected, the result is [line at 0, line at 2].
        int[] oSelectedRows = this.getSelectedRows();

        for (int i = 0; i < oSelectedRows.length; i++)
            {
            oSelectedInstances.add(moTableModel.get(oSelectedRows[i]));
            }

        return oSelectedInstances;
        }

    public void setSelectedInstances(List oInstances)
        {
        ListSelectionModel oLSM = this.getSelectionModel();
        // The old selection is cleared first, so afterwards only the given instances are selected.
        oLSM.clearSelection();

        FundCostsTableModel oModel = (FundCostsTableModel)getModel();

        for (int i = 0; i < oInstances.size(); i++)
            {
            FundLine oFundLine = (FundLine)oInstances.get(i);
            // Each instance is found with indexOf by identity, and each one found adds a one-row
            // interval. A duplicate in the list just selects the same row again.
            int iSelectedIndex = oModel.getFundLineIndex(oFundLine);
            oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
            }
        }

    /**
     * Returns a copy of the lines shown in the table.
     **/
    public List getInstances()
        {
        // The model returns a new list, so adding to or removing from the result leaves the table
        // rows unchanged.
        return moTableModel.getInstances();
        }

    public void setInstances(List oInstances)
        {
        // Works the same as set: every existing row is replaced by the given list.
        moTableModel.set(oInstances);
        }

    @Override
    public String getToolTipText(MouseEvent oEvent)
        {
        Point oPoint = oEvent.getPoint();
        columnAtPoint(oPoint);

        // Returns null for every point, so the table's cells show no tooltip.
        return null;
        }
    }
