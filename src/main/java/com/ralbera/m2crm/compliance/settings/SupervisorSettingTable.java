/*
 * JTable that shows SystemSetting rows from its own SupervisorSettingTableModel in four sized
 * columns, with single row selection and no column reordering. Callers hand it a list through
 * setInstances and read back the selected setting or a setting by row. redisplayInstance finds a
 * setting's row by list equality and repaints only that row. The constructor must install the
 * model before setupColumns, because the columns it sizes are the ones JTable creates from that
 * model.
 */
package com.ralbera.m2crm.compliance.settings;

import com.ralbera.m2crm.data.Setting;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/// JTable implementation for the SystemSettings Screen
public class SupervisorSettingTable extends JTable
{

    public SupervisorSettingTable()
    {
        super();

        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));

        // The moTableModel field is declared at the end but is already set here: field
        // initialisers run right after super() returns, before the rest of this body.
        setModel(moTableModel);

        setupColumns();

        // Every column of the model reports String.class, so this renderer draws all cells.
        setDefaultRenderer(String.class, new ColourTableCellRenderer());

        getTableHeader().setReorderingAllowed(false);
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
    }

    public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
    {
        super.changeSelection(iRow, iColumn, bToggle, bExtend);
    }
    ////////////////////////////////////////////////////////////////
    // Graphical Setup Methods
    ////////////////////////////////////////////////////////////////

    private void setupColumns()
    {
        M2TableHeaderRenderer oDefaultHeaderRenderer
                                = new M2TableHeaderRenderer();

        M2TableHeaderRenderer oRightAlignedHeaderRenderer
                                = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // Indexes 0 to 3 must match the model's four columns; getColumn throws for an index the
        // column model lacks.
        TableColumn oTypeColumn = getColumnModel().getColumn(0);
        oTypeColumn.setPreferredWidth(100);
        oTypeColumn.setMinWidth(100);
        oTypeColumn.setHeaderRenderer(oDefaultHeaderRenderer);

        TableColumn oCodeColumn = getColumnModel().getColumn(1);
        oCodeColumn.setPreferredWidth(90);
        oCodeColumn.setMinWidth(90);
        oCodeColumn.setHeaderRenderer(oDefaultHeaderRenderer);

        // Min, max and preferred widths all set to 50 pin this column at 50 pixels, so table
        // resizing never widens it.
        TableColumn oSortSeqColumn = getColumnModel().getColumn(2);
        oSortSeqColumn.setPreferredWidth(50);
        oSortSeqColumn.setMaxWidth(50);
        oSortSeqColumn.setMinWidth(50);

        oSortSeqColumn.setHeaderRenderer(oDefaultHeaderRenderer);

        TableColumn oNameColumn = getColumnModel().getColumn(3);
        oNameColumn.setPreferredWidth(150);
        oNameColumn.setMinWidth(150);
        oNameColumn.setHeaderRenderer(oDefaultHeaderRenderer);
    }

    ///////////////////////////////////////////////////////////////
    // Instance accessors
    ///////////////////////////////////////////////////////////////
    public void setInstances(List oInstances)
    {
        moTableModel.set(oInstances);
    }

    public SystemSetting getSelectedInstance()
    {
		SystemSetting oResult = null;

        ListSelectionModel oLSM = getSelectionModel();

        // Returns null when nothing is selected, and also if the selection mode was changed away
        // from SINGLE_SELECTION; getSelectedInstances reads rows in any mode.
        if(!oLSM.isSelectionEmpty()
            && oLSM.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
        {
            int iSelectedRow = getSelectedRow();
            oResult = moTableModel.get(iSelectedRow);
        }
        return oResult;
    }

    public List getSelectedInstances()
    {
        List oResult = new ArrayList();
        // The selected row indexes are passed straight to the model; an empty selection yields an
        // empty list.
        int oSelectedRows[] = getSelectedRows();

        for(int i=0; i<oSelectedRows.length; i++)
        {
            int iSelectedRow = oSelectedRows[i];
            Setting oEvent = moTableModel.get(iSelectedRow);
            oResult.add(oEvent);
        }

        return oResult;
    }

    public SystemSetting getInstance(int iRow)
    {
        return moTableModel.get(iRow);
    }


    public void redisplayInstance(SystemSetting oSetting)
    {
        if(oSetting != null)
        {
            // getIndex compares with equals, so the row found is the first setting equal to
            // oSetting, not necessarily the same object.
            int iRow = moTableModel.getIndex(oSetting);
            moTableModel.redisplayRow(iRow);
        }
    }


    ////////////////////////////////////////////////////////////////
    // Data Members
    ////////////////////////////////////////////////////////////////
    private final SupervisorSettingTableModel moTableModel
            = new SupervisorSettingTableModel();

}
