/*
 * Shows income search results grouped by asset as a Swing table of expandable rows, with cell
 * values from IncomeByAssetTableModel. set fills a reused list with the result's lines and passes
 * it to the base table, while expandAll and collapseAll toggle rows through the model and then
 * fire one change event. While the resize flag is set, the two size overrides work together so the
 * table fills a wide viewport and keeps its minimum width in a narrow one. Column 1 tooltips
 * rebuild the line's exchange, code and name.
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

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

@SuppressWarnings("unchecked")
public class IncomeByAssetTable extends ExpandingTable implements IncomeTable, ComponentListener
{
    public String getIncomeReportType() { return "IncomeByAsset"; }

    /**
     * setupColumns reads columns 1 to 11 from the column model built from this model, so it must
     * run after super and the model must expose at least twelve columns.
     */
    IncomeByAssetTable()
    {
        super(new IncomeByAssetTableModel());

        setupColumns();

        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    public void expandAll()
    {
        IncomeByAssetTableModel model = (IncomeByAssetTableModel) getModel();

        int rowCount = model.getRowCount();

        // rowCount is read once, so rows added by expanding are not themselves visited; walking
        // from the last index down means a change at row i or after it leaves the indices still to
        // visit unchanged.
        for (int i = rowCount - 1; i >= 0; i--)
            if (!model.isExpanded(i))
                model.expandOrContractItem(i, 0);

        model.fireTableDataChanged();
    }

    public void collapseAll()
    {
        IncomeByAssetTableModel model = (IncomeByAssetTableModel) getModel();

        int rowCount = model.getRowCount();

        for (int i = rowCount - 1; i >= 0; i--)
            if (model.isExpanded(i))
                model.expandOrContractItem(i, 0);

        model.fireTableDataChanged();
    }

    /**
     * Defaults to true and is changed only through setCorrectResizeBehavior; when false both size
     * overrides fall back to the JTable behaviour.
     */
    boolean isUsingCorrectResizeBehavior = true;

    /**
     * Compares against getPreferredSize, which is the override below. With a natural width of 700
     * and a minimum of 500, a 600-wide viewport gets 500 back, so 600 > 500 gives true and the
     * columns shrink to fit; at 400 it gives false and the table stays 500 wide.
     */
    public boolean getScrollableTracksViewportWidth()
    {
        if (isUsingCorrectResizeBehavior)
        {
            if (autoResizeMode == JTable.AUTO_RESIZE_OFF || !(getParent() instanceof JViewport))
                return false;

            JViewport oViewport = (JViewport) getParent();

            return oViewport.getWidth() > getPreferredSize().width;
        }

        return super.getScrollableTracksViewportWidth();
    }

    /**
     * Reports the minimum size instead of the natural one whenever the viewport is narrower than
     * the natural width; outside a viewport, or with the flag off, the natural JTable size is
     * returned.
     */
    public Dimension getPreferredSize()
    {
        if (isUsingCorrectResizeBehavior)
        {
            if (getParent() instanceof JViewport)
            {
                JViewport oViewport = (JViewport) getParent();

                if (oViewport.getWidth() < super.getPreferredSize().width)
                    return getMinimumSize(); // Causes a scrollbar to be used
            }

            return super.getPreferredSize();
        }

        return super.getPreferredSize();
    }

    public void setCorrectResizeBehavior(boolean useCorrectBehavior)
    {
        this.isUsingCorrectResizeBehavior = useCorrectBehavior;
    }

    /**
     * Column 0 keeps its defaults. Every header renderer set here is top-aligned, left for text
     * columns 1 to 4 and right for columns 5 to 11, and each preferred width is also the column's
     * minimum.
     */
    private void setupColumns()
    {
        M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        M2TableHeaderRenderer oNorthEastAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oNorthEastAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.NORTH);
        oNorthEastAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        M2TableHeaderRenderer oNorthWestAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oNorthWestAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.NORTH);
        oNorthWestAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);

        ValuationTableCellRenderer oTextTableCellRenderer = new ValuationTableCellRenderer(this);
        oTextTableCellRenderer.setTextOnly(true);

        TableColumn oCodeColumn = getColumnModel().getColumn(1);
        oCodeColumn.setPreferredWidth(50);
        oCodeColumn.setMinWidth(50);
        oCodeColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
        oCodeColumn.setCellRenderer(oTextTableCellRenderer);

        TableColumn oDateColumn = getColumnModel().getColumn(2);
        oDateColumn.setPreferredWidth(60);
        oDateColumn.setMinWidth(60);
        oDateColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
        oDateColumn.setCellRenderer(oTextTableCellRenderer);

        TableColumn oNameColumn = getColumnModel().getColumn(3);
        oNameColumn.setPreferredWidth(165);
        oNameColumn.setMinWidth(165);
        oNameColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
        oNameColumn.setCellRenderer(oTextTableCellRenderer);

        TableColumn oAccountColumn = getColumnModel().getColumn(4);
        oAccountColumn.setPreferredWidth(60);
        oAccountColumn.setMinWidth(60);
        oAccountColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
        oAccountColumn.setCellRenderer(oTextTableCellRenderer);

        TableColumn oDividendsColumn = getColumnModel().getColumn(5);
        oDividendsColumn.setPreferredWidth(70);
        // Columns 5 to 9 each get a separate renderer instance set to show zero values.
        ValuationTableCellRenderer oCashBalanceTableCellRenderer = new ValuationTableCellRenderer(this);
        oCashBalanceTableCellRenderer.setShowZeroValues(true);
        oDividendsColumn.setCellRenderer(oCashBalanceTableCellRenderer);
        oDividendsColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oDividendsColumn.setMinWidth(70);

        TableColumn oInterestColumn = getColumnModel().getColumn(6);
        oInterestColumn.setPreferredWidth(70);
        ValuationTableCellRenderer oInterestTableCellRenderer = new ValuationTableCellRenderer(this);
        oInterestTableCellRenderer.setShowZeroValues(true);
        oInterestColumn.setCellRenderer(oInterestTableCellRenderer);
        oInterestColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oInterestColumn.setMinWidth(70);

        TableColumn oOtherColumn = getColumnModel().getColumn(7);
        oOtherColumn.setPreferredWidth(70);
        ValuationTableCellRenderer oOtherTableCellRenderer = new ValuationTableCellRenderer(this);
        oOtherTableCellRenderer.setShowZeroValues(true);
        oOtherColumn.setCellRenderer(oOtherTableCellRenderer);
        oOtherColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oOtherColumn.setMinWidth(70);

        TableColumn oExpensesColumn = getColumnModel().getColumn(8);
        oExpensesColumn.setPreferredWidth(70);
        ValuationTableCellRenderer oExpensesTableCellRenderer = new ValuationTableCellRenderer(this);
        oExpensesTableCellRenderer.setShowZeroValues(true);
        oExpensesColumn.setCellRenderer(oExpensesTableCellRenderer);
        oExpensesColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oExpensesColumn.setMinWidth(70);

        TableColumn oNetIncColumn = getColumnModel().getColumn(9);
        oNetIncColumn.setPreferredWidth(70);
        ValuationTableCellRenderer oNetIncTableCellRenderer = new ValuationTableCellRenderer(this);
        oNetIncTableCellRenderer.setShowZeroValues(true);
        oNetIncColumn.setCellRenderer(oNetIncTableCellRenderer);
        oNetIncColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oNetIncColumn.setMinWidth(70);

        TableColumn oAmountColumn = getColumnModel().getColumn(10);
        oAmountColumn.setPreferredWidth(70);
        IncomeAmountTableCellRenderer oAmountTableCellRenderer = new IncomeAmountTableCellRenderer(this);
        oAmountColumn.setCellRenderer(oAmountTableCellRenderer);
        oAmountColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oAmountColumn.setMinWidth(70);

        TableColumn oCurrencyColumn = getColumnModel().getColumn(11);
        oCurrencyColumn.setPreferredWidth(30);
        // Columns 10 and 11 share this renderer, so the right alignment set here applies to the
        // amount column as well as the currency column.
        oAmountTableCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        oCurrencyColumn.setCellRenderer(oAmountTableCellRenderer);
        oCurrencyColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
        oCurrencyColumn.setMinWidth(30);
    }

    /**
     * Cleared and refilled in place by set rather than replaced, so one list object is passed to
     * the base table and returned by getIncomeSearchResult.
     */
    private List moInstances = new ArrayList(200);

    /**
     * Takes a non-null result; an empty one passes an empty list, since the count check fails
     * before getIncomeLine(0) is read.
     */
    public void set(IncomeSearchResult oIncomeSearchResult)
    {
        // Clearing first means the early return below leaves the list empty, and the table is
        // given that empty list on that path.
        moInstances.clear();

        // A result holding only a total line has nothing to show
        if (oIncomeSearchResult.getIncomeLineCount() == 1 && oIncomeSearchResult.getIncomeLine(0).isTotal())
        {
            super.set(moInstances);
            return;
        }

        // Every line is copied in result order, totals included, once there is more than a lone
        // total.
        for (int i = 0; i < oIncomeSearchResult.getIncomeLineCount(); i++)
            moInstances.add(oIncomeSearchResult.getIncomeLine(i));

        super.set(moInstances);
    }

    /**
     * Returns the field itself, so a reference kept by a caller reflects later calls to set.
     */
    public List getIncomeSearchResult() { return moInstances; }

    /**
     * Column 1 reads the code from the line directly, so its tooltip shows the code even on child
     * rows, where the model leaves the cell blank.
     */
    public String getToolTipText(MouseEvent oEvent)
    {
        Point oPoint = oEvent.getPoint();

        int iRow = rowAtPoint(oPoint);
        int iColumn = columnAtPoint(oPoint);

        // Column 1 shows the prefixed code and name because the cell itself shows only the bare
        // code. This path assumes a line found by getItem has a non-null exchange, code and
        // name.
        if (iColumn == 1)
        {
            // A cursor below the rows gives row -1, which getItem cannot look up.
            if (iRow < 0)
                return null;

            IncomeLine oLine = (IncomeLine) getItem(iRow);

            String sExchange = oLine.getExchange();

            if (sExchange.length() > 0)
                sExchange += ":";

            String sAssetCode = oLine.getAssetCode();

            String sAssetName = oLine.getAssetName();

            // With exchange X, code AB and name Alpha the tip is X:AB Alpha; with an empty
            // exchange and name equal to code AB it is AB followed by a space.
            if (sAssetCode.equals(sAssetName))
                sAssetName = "";

            return sExchange + sAssetCode + " " + sAssetName;
        }

        // Any other column shows the cell value as text, so a null value appears as the word null.
        return "" + getValueAt(iRow, iColumn);
    }

    private void resizeColumns()
    {
    }

    public void componentResized(ComponentEvent e) { resizeColumns(); }

    /**
     * These three callbacks do nothing; they exist because ComponentListener declares them.
     */
    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    public void componentHidden(ComponentEvent e) {}
}
