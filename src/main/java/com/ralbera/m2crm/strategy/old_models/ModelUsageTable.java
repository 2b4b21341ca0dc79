package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.m2crm.data.UsageLine;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.QuantityTableCellRenderer;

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

/******************************************************************************
 *  This class represents the version usage table.  Each row shows a usage
 *  line: its version, when it was last updated and the number of clients.
 */
public  class ModelUsageTable extends JTable implements ComponentListener {

    /**
     * The model is created before the constructor body runs, so setModel and setupColumns already
     * see its three columns.
     */
    private final ModelUsageTableModel moTableModel = new ModelUsageTableModel(
                                                              this);


    public ModelUsageTable() {
        /**
         * No grid, no space between cells, and select whole rows
         */
        this.setShowGrid(false);
        // With zero spacing the cell renderers' backgrounds meet with no gaps between them.
        this.setIntercellSpacing(new Dimension(0, 0));
        // Turning cell selection off and row selection on means a click selects the whole row.
        this.setCellSelectionEnabled(false);
        this.setRowSelectionAllowed(true);

        // Set the model for this table.
        this.setModel(moTableModel);

        // Set up table columns.
        setupColumns();

        // This handles the colouring of displayed records in the table.
        this.setDefaultRenderer(String.class, new ColourTableCellRenderer());

        // Set table headers.
        M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();

        this.getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);

        // Prevent user from moving columns around.
        this.getTableHeader().setReorderingAllowed(false);
        
        // Column widths below are only preferred widths; this mode spreads any extra or missing
        // width across all columns.
        setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);
    }
    
    /******************************************************************************
     * This method sets the column width of a table, based on the passed in parms.
     *
     * @param oColumn - The table column.
     * @param iWidth - The width of the column, in pixels.
     */
    private void setColumnWidth(TableColumn oColumn, int iWidth) {
        oColumn.setPreferredWidth(iWidth);
    }

    /**
     * Sets the column widths and the renderers that handle special cases.
     * This routine is called in the constructor.
     */
    void setupColumns() {

        // ////////////////////////////////////////////////
        // Set up header renderers.
        // ////////////////////////////////////////////////
        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new
                M2TableHeaderRenderer();

        // The right- and centre-aligned header renderers are built but not assigned to any column
        // here.
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);


        M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new
                M2TableHeaderRenderer();

        oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);


        // ////////////////////////////////////////////////
        // Set up content renderers.
        // ////////////////////////////////////////////////

        TableColumn oVersionColumn = this.getColumnModel().getColumn(0);
        // Columns are taken by index, so these positions must match
        // ModelUsageTableModel.getColumnName: 0 version, 1 updated, 2 client count.
        setColumnWidth(oVersionColumn, 70);

        TableColumn oLastUpdatedColumn = this.getColumnModel().getColumn(1);
        setColumnWidth(oLastUpdatedColumn, 70);

        TableColumn oNumberofClients = this.getColumnModel().getColumn(2);
        setColumnWidth(oNumberofClients, 65);
        QuantityTableCellRenderer oQuantityTableCellRenderer = new QuantityTableCellRenderer();
        oQuantityTableCellRenderer.setHorizontalAlignment( SwingConstants.CENTER);
        // A usage line with no clients shows 0 rather than an empty cell.
        oQuantityTableCellRenderer.setShowZeroValues(true);
        // Overrides the String renderer for column 2, which holds a Long built in getValueAt.
        oNumberofClients.setCellRenderer( oQuantityTableCellRenderer);
    }

    /**
     * Clear all rows from the table.
     */
    public void clear() {
        ModelUsageTableModel oModel = (ModelUsageTableModel) this.
                                      getModel();

        oModel.clear();
    }

    /**
     * Replace table contents with supplied list of instances.
     *
     * @param oUsageLines the usage lines to show
     */
    public void set(List oUsageLines) {
        ModelUsageTableModel oModel = (ModelUsageTableModel) this.
                                      getModel();

        oModel.set(oUsageLines);
    }

   
    /**
     * Remove specified object from list.
     *
     * @param oModelUsageLine the usage line to remove
     */
    public void remove(UsageLine oModelUsageLine) {
        ModelUsageTableModel oModel = (ModelUsageTableModel) this.
                                      getModel();

        oModel.remove(oModelUsageLine);
    }


    /**
     * @return list of Objects currently selected in this table
     */
    public List getSelectedInstances() {
        List oSelectedInstances = new ArrayList();
        int[] oSelectedRows = getSelectedRows();

        for ( int i = 0; i < oSelectedRows.length; i++) {
            // Selected rows are view indices used directly as model indices; this holds only while
            // the table is neither sorted nor filtered.
            oSelectedInstances.add(moTableModel.get(oSelectedRows[i]));
        }
        return oSelectedInstances;
    }


    /**
     * Make the rows in this table that correspond to the objects in the passed
     * in list be the selected ones.
     *
     * @param oInstances the usage lines to select
     */
    public void setSelectedInstances(List oInstances) {
        ListSelectionModel oLSM = this.getSelectionModel();
        oLSM.clearSelection();

        ModelUsageTableModel oModel = (ModelUsageTableModel) this.
                                      getModel();

        for ( int i = 0; i < oInstances.size(); i++) {
            UsageLine oModelUsageLine = (UsageLine) oInstances.get(i);
            // A line not found in the model gives -1, and it is passed to addSelectionInterval
            // unchanged.
            int iSelectedIndex = oModel.getModelUsageLineIndex(
                    oModelUsageLine);

            oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
        }
    }


    /**
     * @return   a copy of the list of all instances in the table
     */
    public List getInstances() {
        // Returns a copy, so changing the list leaves the table alone.
        return moTableModel.getInstances();
    }

    public String getToolTipText(MouseEvent oEvent) {
        // Convert point into column
        Point oPoint = oEvent.getPoint();
        // The column index is worked out but never used; every cell gets a null tooltip.
        int iColumnIndex = columnAtPoint(oPoint);

        String sResult = null;

        return sResult;
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }
}
