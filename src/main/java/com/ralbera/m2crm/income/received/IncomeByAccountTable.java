/*
 * Shows income search results grouped by account in an expanding table whose rows can open to show
 * child lines. set loads a search result into a reused row list and passes it to the
 * ExpandingTable base, and expandAll and collapseAll toggle rows through the model. setupColumns
 * fixes column widths, header alignment and cell renderers once, at construction. getPreferredSize
 * and getScrollableTracksViewportWidth work as a pair: the table fills a wide viewport, but
 * switches to horizontal scrolling once the viewport is narrower than the columns' minimum widths.
 * Tooltips over column 2 describe the row's asset instead of repeating the cell.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.income.IncomeAmountTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.table.expanding_table.ValuationTableCellRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class IncomeByAccountTable extends ExpandingTable implements IncomeTable, ComponentListener {
    /**
     * Fixed key naming this report type.
     */
    public String getIncomeReportType() {
        return "IncomeByAccount";
    }

    /**
     * setupColumns reads columns from the column model, so it must run after the base constructor
     * has installed the model.
     */
    IncomeByAccountTable() {
        super(new IncomeByAccountTableModel());
        setupColumns();
        setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * Rows are walked from the bottom up: if toggling row i only changes rows after it, the
     * smaller indices still to be visited stay valid. rowCount is read once at the start, and one
     * data change is fired after the loop.
     */
    public void expandAll() {
        IncomeByAccountTableModel model = (IncomeByAccountTableModel) getModel();
        int rowCount = model.getRowCount();
        for (int i = rowCount - 1; i >= 0; i--) {
            if (!model.isExpanded(i)) {
                model.expandOrContractItem(i, 0);
            }
        }
        model.fireTableDataChanged();
    }

    /**
     * Uses the same bottom-up walk as expandAll, but toggles only the rows that are open.
     */
    public void collapseAll() {
        IncomeByAccountTableModel model = (IncomeByAccountTableModel) getModel();
        int rowCount = model.getRowCount();
        for (int i = rowCount - 1; i >= 0; i--) {
            if (model.isExpanded(i)) {
                model.expandOrContractItem(i, 0);
            }
        }
        model.fireTableDataChanged();
    }
//START ScrollableTrackingViewportWidth
    boolean isUsingCorrectResizeBehavior = true;
    
    /**
     * True means the table is stretched to the viewport width, and with the custom behaviour that
     * happens only when the viewport is wider than getPreferredSize. Example: viewport 700,
     * natural width 900, minimum 800. Preferred becomes 800, 700 > 800 fails, and the table
     * scrolls; with a minimum of 600 it would be squeezed to 700 instead.
     */
    public boolean getScrollableTracksViewportWidth() {
        if (isUsingCorrectResizeBehavior) {
            if (autoResizeMode == AUTO_RESIZE_OFF ||
                    !(getParent() instanceof JViewport)) {
                return false;
            } else {
                return (((JViewport)getParent()).getWidth() >
                        getPreferredSize().width);
            }    
        } else {
            return super.getScrollableTracksViewportWidth();
        }
    }
    /**
     * Falls back to the natural width whenever the table is not directly inside a viewport, or the
     * viewport is at least as wide as that width.
     */
    public Dimension getPreferredSize() {
        if (isUsingCorrectResizeBehavior) {
            if (getParent() instanceof JViewport &&
                ((JViewport)getParent()).getWidth() < 
                    super.getPreferredSize().width) {
                return getMinimumSize();
            } else {
                return super.getPreferredSize();
            }
        } else {
            return super.getPreferredSize();
        }
    }
    /**
     * Passing false returns both methods above to plain JTable behaviour.
     */
    public void setCorrectResizeBehavior(boolean useCorrectBehavior) {
        isUsingCorrectResizeBehavior = useCorrectBehavior;
    }
//END ScrollableTrackingViewportWidth
    
    private void setupColumns() {
    	
    	// Text columns use the top-left header renderer and amount columns use the top-right one.
    	M2TableHeaderRenderer oCenterAlignedHeaderRenderer  = new M2TableHeaderRenderer();
        oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        M2TableHeaderRenderer oRightAlignedHeaderRenderer   = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        M2TableHeaderRenderer oNorthEastAlignedHeaderRenderer   = new M2TableHeaderRenderer();
        oNorthEastAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.TOP);
        oNorthEastAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        M2TableHeaderRenderer oNorthWestAlignedHeaderRenderer   = new M2TableHeaderRenderer();
        oNorthWestAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.TOP);
        oNorthWestAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        
        // One text-only renderer instance is shared by columns 1 to 4.
        ValuationTableCellRenderer oTextTableCellRenderer = 
            new ValuationTableCellRenderer(this);
        oTextTableCellRenderer.setTextOnly(true); 

        // Column 0 is left at its default settings, and the model returns an empty string for it.
        // Each configured column gets a minimum equal to its preferred width, so auto-resize never
        // makes it narrower. Columns 1 to 11 add up to 785 pixels of minimum width; under the
        // standard table UI, the column minimums make up the minimum size used for the scrolling
        // switch.
        TableColumn oAccountColumn = getColumnModel().getColumn(1);
        oAccountColumn.setPreferredWidth(70);
        oAccountColumn.setMinWidth(70);
        oAccountColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
        oAccountColumn.setCellRenderer(oTextTableCellRenderer);

        TableColumn oDateColumn = getColumnModel().getColumn(2);
        oDateColumn.setPreferredWidth(60);
        oDateColumn.setMinWidth(60);
        oDateColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
        oDateColumn.setCellRenderer(oTextTableCellRenderer);

        TableColumn oCodeColumn = getColumnModel().getColumn(3);
        oCodeColumn.setPreferredWidth(50);
        oCodeColumn.setMinWidth(50);
        oCodeColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
        oCodeColumn.setCellRenderer(oTextTableCellRenderer);

        TableColumn oNameColumn = getColumnModel().getColumn(4);
        oNameColumn.setPreferredWidth(155);
        oNameColumn.setMinWidth(155);
        oNameColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
        oNameColumn.setCellRenderer(oTextTableCellRenderer);

        
        // Each amount column from 5 to 9 gets its own renderer instance, so a setting changed on
        // one never reaches another.
        TableColumn oDividendsColumn = getColumnModel().getColumn(5);
        oDividendsColumn.setPreferredWidth(70);
        ValuationTableCellRenderer oCashBalanceTableCellRenderer = 
        	new ValuationTableCellRenderer(this);
        oCashBalanceTableCellRenderer.setShowZeroValues(true);
        oDividendsColumn.setCellRenderer(
                oCashBalanceTableCellRenderer
        );
        oDividendsColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oDividendsColumn.setMinWidth(70);

        TableColumn oInterestColumn = getColumnModel().getColumn(6);
        oInterestColumn.setPreferredWidth(70);
        ValuationTableCellRenderer oInterestTableCellRenderer = 
            new ValuationTableCellRenderer(this);
        oInterestTableCellRenderer.setShowZeroValues(true);
        oInterestColumn.setCellRenderer(
                oInterestTableCellRenderer
        );
        oInterestColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oInterestColumn.setMinWidth(70);

        TableColumn oOtherColumn = getColumnModel().getColumn(7);
        oOtherColumn.setPreferredWidth(70);
        ValuationTableCellRenderer oOtherTableCellRenderer = 
            new ValuationTableCellRenderer(this);
        oOtherTableCellRenderer.setShowZeroValues(true);
        oOtherColumn.setCellRenderer(
                oOtherTableCellRenderer);
        oOtherColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oOtherColumn.setMinWidth(70);

        TableColumn oExpensesColumn = getColumnModel().getColumn(8);
        oExpensesColumn.setPreferredWidth(70);
        ValuationTableCellRenderer oExpensesTableCellRenderer = 
            new ValuationTableCellRenderer(this);
        oExpensesTableCellRenderer.setShowZeroValues(true);
        oExpensesColumn.setCellRenderer(
                oExpensesTableCellRenderer);
        oExpensesColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oExpensesColumn.setMinWidth(70);

        TableColumn oNetIncColumn = getColumnModel().getColumn(9);
        oNetIncColumn.setPreferredWidth(70);
        ValuationTableCellRenderer oNetIncTableCellRenderer = 
            new ValuationTableCellRenderer(this);
        oNetIncTableCellRenderer.setShowZeroValues(true);
        oNetIncColumn.setCellRenderer(
                oNetIncTableCellRenderer);
        oNetIncColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oNetIncColumn.setMinWidth(70);

        // This renderer is also used for column 11, so the right alignment set below applies to
        // both columns.
        TableColumn oAmountColumn = getColumnModel().getColumn(10);
        oAmountColumn.setPreferredWidth(60);
        IncomeAmountTableCellRenderer oAmountTableCellRenderer = 
        new IncomeAmountTableCellRenderer(this);
        oAmountTableCellRenderer.setShowZeroValues(true);
        oAmountColumn.setCellRenderer(
                oAmountTableCellRenderer);
        oAmountColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oAmountColumn.setMinWidth(60);

        TableColumn oCurrencyColumn = getColumnModel().getColumn(11);
        oCurrencyColumn.setPreferredWidth(40);
        oAmountTableCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        oCurrencyColumn.setCellRenderer(
          oAmountTableCellRenderer
        );
        oCurrencyColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oCurrencyColumn.setMinWidth(40);
        
        
    }

    /**
     * Row list given to the base table. set clears and refills this same object each time, and
     * getIncomeSearchResult returns it directly, so callers see, and can change, the live rows.
     */
    private List moInstances = new ArrayList(200); 

    public void set( IncomeSearchResult oIncomeSearchResult ) {
        moInstances.clear();
        // A result that holds only a single total row counts as empty. The list is cleared and
        // the table is set to the empty list, so no earlier rows stay on screen.
        if (oIncomeSearchResult.getIncomeLineCount() == 1 &&
                oIncomeSearchResult.getIncomeLine(0).isTotal()) {
            super.set(moInstances);
            return; // don't bother showing empty search
        } else {
            // Lines are copied in search-result order, and any total lines are copied too.
            for (int i = 0; i < oIncomeSearchResult.getIncomeLineCount(); i++) {
                moInstances.add(oIncomeSearchResult.getIncomeLine(i));
            }
            super.set(moInstances);
        }
    }

    public List getIncomeSearchResult() {
        return moInstances;
    }

    /**
     * Column 2 shows asset details: an exchange is followed by a colon, and a name equal to the
     * code is dropped. So exchange "X", code "ABC", name "ABC" gives "X:ABC ", while an empty
     * exchange and name "Alpha" gives "ABC Alpha". Other columns show the cell value as text.
     */
    public String getToolTipText( MouseEvent oEvent ) {
        Point oPoint = oEvent.getPoint();
        int iRow = rowAtPoint(oPoint);
        int iColumn = columnAtPoint(oPoint);
        if (iColumn == 2) {
            // A cursor outside the rows gives a row of -1, which getItem cannot look up.
            if (iRow < 0) {
                return null;
            }
            IncomeLine oLine = (IncomeLine) getItem(iRow);
            String sExchange = oLine.getExchange();
            if (sExchange.length() > 0) {
                sExchange = sExchange + ":";
            }
            String sAssetCode = oLine.getAssetCode();
            String sAssetName = oLine.getAssetName();
            if (sAssetCode.equals(sAssetName)) {
                sAssetName = "";
            }
            return sExchange 
            + sAssetCode + " " 
            + sAssetName;
        } 
        else {
            return "" + getValueAt(iRow, iColumn);
        }
    }

    private void resizeColumns() {
    }

    public void componentResized(ComponentEvent e) {
        resizeColumns();
    }
    public void componentMoved(ComponentEvent e) {
    }
    public void componentShown(ComponentEvent e) {
    }
    public void componentHidden(ComponentEvent e) {
    }
}
