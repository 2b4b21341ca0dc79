package com.ralbera.m2crm.funds;

import com.ralbera.m2crm.data.HoldingSearchResult;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.QuantityTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;

import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumn;

/**
 * This is a table in which holdings can be displayed hierarchically (e.g. holdings, subtotals,etc)
 **/
public class FundHoldingsTable extends ExpandingTable
    implements ComponentListener
    {
    public FundHoldingsTable()
        {
        super(new FundHoldingsTableModel());
        // Only one holding line can be selected at a time.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setupColumns();
        // The shared ToolTipManager is global, so this one-second delay applies to every component
        // in the application.
        ToolTipManager.sharedInstance().setInitialDelay(1000);
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        }

    /*
     * Now, set the column renderers and header renderers (right
     * aligned headers where columns contain numbers)
     */
    void setupColumns()
        {
        M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        //
        // Set Asset Code column width.
        //

        TableColumn oAssetCodeColumn = getColumnModel().getColumn(1);
        // Column 0 is left at its default width; it holds only the expand or collapse icon.
        oAssetCodeColumn.setPreferredWidth(30);

        //
        // Set Asset Name column renderer/width.
        //

        // Cell renderer
        ColourTableCellRenderer oAssetNameColumnRenderer = new ColourTableCellRenderer();

        // Column
        TableColumn oAssetNameColumn = getColumnModel().getColumn(2);
        oAssetNameColumn.setCellRenderer(oAssetNameColumnRenderer);
        oAssetNameColumn.setPreferredWidth(130);

        //
        // Set qty column renderer/width.
        //

        // Renderer
        QuantityTableCellRenderer oQtyColumnRenderer = new QuantityTableCellRenderer();

        // Column
        TableColumn oQtyColumn = getColumnModel().getColumn(3);
        oQtyColumn.setCellRenderer(oQtyColumnRenderer);
        oQtyColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        oQtyColumn.setPreferredWidth(40);

        //
        // Set mkt value column renderer/width.
        //

        AmountTableCellRenderer oMktValueColumnRenderer = new AmountTableCellRenderer();

        TableColumn oMktValueColumn = getColumnModel().getColumn(4);
        oMktValueColumn.setCellRenderer(oMktValueColumnRenderer);
        oMktValueColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        oMktValueColumn.setPreferredWidth(50);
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

    private List moInstances = new ArrayList(200);

    /**
     * Columns are set up again on every load, since a structure change in the model could have
     * rebuilt them and lost the renderers.
     */
    public void set(HoldingSearchResult oHoldingSearchResult)
        {
        moInstances.clear();
        setupColumns();

        // A result holding just its total line is treated as empty; the table is given the
        // cleared list, so no earlier rows stay in it.
        if (oHoldingSearchResult.getHoldingLineCount() == 1 &&
                oHoldingSearchResult.getHoldingLine(0).isTotal())
            {
            // Only a total line: there are no holdings to show
            super.set(moInstances);
            return;
            }

        for (int i = 0; i < oHoldingSearchResult.getHoldingLineCount(); i++)
            {
            moInstances.add(oHoldingSearchResult.getHoldingLine(i));
            }

        // The same list object is passed on every call; it is cleared and refilled each time.
        super.set(moInstances);
        }

    @Override
    public String getToolTipText(MouseEvent oEvent)
        {
        Point oPoint = oEvent.getPoint();
        columnAtPoint(oPoint);

        return null;
        }
    }
