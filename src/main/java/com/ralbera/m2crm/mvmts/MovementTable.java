package com.ralbera.m2crm.mvmts;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.table.AccountColumnMouseListener;
import com.ralbera.m2crm.table.AccountHeaderRenderer;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.expanding_table.InfoTableCellRenderer;
import com.ralbera.m2crm.util.AccountUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

//######################################################################################################################

class MovementTable extends JTable implements ComponentListener {
    // ===========================================================================
    private final MovementTableModel moTableModel = new MovementTableModel(this);
    private final InfoTableCellRenderer infoNoteRenderer; // Renders the info icon for term deposit movements
    private static final int ACCOUNT_COLUMN_INDEX = 2;
    private boolean useAccountHeaderRenderer = false;
    private AccountColumnMouseListener accountColumnMouseListener;

    private TableColumn moRefColumn;
    private TableColumn moAmountColumn;
    private TableColumn moCashBalanceColumn;
    private boolean refColumnVisible = true;

    public MovementTable() {
        infoNoteRenderer = new InfoTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn) {
                Component result = super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
                // Reads the row's movement straight from the model, so the row index is taken to
                // be a model index. Only term deposit movements get the blue icon.
                MovementTableModel tableModel = (MovementTableModel) MovementTable.this.getModel();
                Movement movement = tableModel.get(iRow);
                if (movement != null && movement.isMovementType(Movement.MovementType.TermDeposit)) {
                    ((JLabel) result).setIcon(getBlueIcon());
                } else {
                    ((JLabel) result).setIcon(null);
                }
                return result;
            }
        };
        infoNoteRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));

        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        setModel(moTableModel);
        // cellRenderer is declared at the end of the class but is set before the constructor body
        // runs, because field initializers run first. So it is never null here.
        setDefaultRenderer(String.class, cellRenderer);

        M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
        getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
        getTableHeader().setReorderingAllowed(false);

        // With auto-resize off, JTable keeps the preferred widths. componentResized then fills the
        // spare width by growing the description column.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        setupColumns();
        // A structure change rebuilds the columns from the model, which drops their renderers.
        // That is why setColumnRenderers runs after this call.
        moTableModel.fireTableStructureChanged();

        repaint();
        // The event is never read, so null is passed to size the description column before any
        // resize event arrives. The second call below sizes it again once the renderers are in
        // place.
        componentResized(null);
        setColumnRenderers();
        componentResized(null);
    }

    private void setColumnWidth(TableColumn oColumn, int iWidth) {
        oColumn.setPreferredWidth(iWidth);
    }

    /**
     * Set the renderers for this table (at runtime)
     */
    private void setColumnRenderers() {
        // Column order in the normal view is date 0, type 1, account 2, description 3, an optional
        // reference column at 4, then info note, asset cost, currency and amount. The last four
        // indices move up by one when the reference column is shown.
        MovementTableModel oModel = (MovementTableModel) getModel();
        // Note!! - keep column reference in sync with setupColumns method
        if (!oModel.isStatementView()) {
            // right aligning header renderer
            M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
            oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

            // centered aligning header renderer
            M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
            oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

            // cell renderer for date column
            TableColumn oDateColumn = getColumnModel().getColumn(0);
            oDateColumn.setCellRenderer(cellRenderer);

            // cell render for movement type column
            TableColumn oTypeColumn = getColumnModel().getColumn(1);
            oTypeColumn.setCellRenderer(cellRenderer);

            // cell renderer for account column
            TableColumn oAccountColumn = getColumnModel().getColumn(ACCOUNT_COLUMN_INDEX);
            oAccountColumn.setCellRenderer(cellRenderer);
            // Only the normal view has an account column. Each call with the flag set replaces the
            // previous account mouse listener on the header.
            if (isUseAccountHeaderRenderer()) {
                AccountHeaderRenderer accountHeaderRenderer = new AccountHeaderRenderer(11, true);
                oAccountColumn.setHeaderRenderer(accountHeaderRenderer);
                if (accountColumnMouseListener != null) {
                    this.getTableHeader().removeMouseListener(accountColumnMouseListener);
                }
                accountColumnMouseListener = new AccountColumnMouseListener(2, accountHeaderRenderer, moTableModel, tableHeader, columnModel);
                this.getTableHeader().addMouseListener(accountColumnMouseListener);
            } else {
                oAccountColumn.setHeaderRenderer(new M2TableHeaderRenderer());
            }

            // cell renderer for description column
            TableColumn oDescriptionColumn = getColumnModel().getColumn(3);
            oDescriptionColumn.setCellRenderer(cellRenderer);

            int adjust = 0;
            // adjust is 1 when the data source shows the reference column. Every later index then
            // moves up by one, e.g. the amount column goes from 7 to 8.
            if (CRMControl.getDataSource().movementsCashStatementReferenceVisible()) {
                adjust = 1;
                TableColumn oRefColumn = getColumnModel().getColumn(4);
                oRefColumn.setCellRenderer(cellRenderer);
            }

            // cell renderer for info note column
            TableColumn oInfoNoteColumn = getColumnModel().getColumn(4 + adjust);
            oInfoNoteColumn.setCellRenderer(infoNoteRenderer);

            // set infonote image column widths
            oInfoNoteColumn.setMaxWidth(12);
            oInfoNoteColumn.setMinWidth(12);
            oInfoNoteColumn.setPreferredWidth(12);

            // cell renderer for asset cost column
            TableColumn oAssetCostColumn = getColumnModel().getColumn(5 + adjust);
            AmountTableCellRenderer oAssetCostCellRenderer = new AmountTableCellRenderer();
            oAssetCostCellRenderer.setShowDecimalValues(true);
            oAssetCostColumn.setCellRenderer(oAssetCostCellRenderer);
            oAssetCostColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

            // cell renderer for currency column
            TableColumn oCcyColumn = getColumnModel().getColumn(6 + adjust);
            ColourTableCellRenderer oCcyCellRenderer = new ColourTableCellRenderer();
            oCcyCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
            oCcyColumn.setCellRenderer(oCcyCellRenderer);
            oCcyColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

            // cell renderer for amount column
            TableColumn oAmountColumn = getColumnModel().getColumn(7 + adjust);
            AmountTableCellRenderer oAmountTableCellRenderer = new AmountTableCellRenderer();
            oAmountTableCellRenderer.setShowDecimalValues(true);
            oAmountColumn.setCellRenderer(oAmountTableCellRenderer);
            oAmountColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        } else {
            // right aligning header renderer
            M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
            oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

            // cell renderer for date column
            TableColumn oDateColumn = getColumnModel().getColumn(0);
            oDateColumn.setCellRenderer(cellRenderer);

            // cell render for movement type column
            TableColumn oTypeColumn = getColumnModel().getColumn(1);
            oTypeColumn.setCellRenderer(cellRenderer);

            // cell renderer for description column
            TableColumn oDescriptionColumn = getColumnModel().getColumn(2);
            oDescriptionColumn.setCellRenderer(cellRenderer);
            int adjust = 0;
            if (CRMControl.getDataSource().movementsCashStatementReferenceVisible()) {
                adjust = 1;
                TableColumn oRefColumn = getColumnModel().getColumn(3);
                oRefColumn.setCellRenderer(cellRenderer);
                // moRefColumn is only assigned in the statement view and only when the reference
                // column is shown. Otherwise it keeps its earlier value.
                moRefColumn = oRefColumn;
            }

            // cell renderer for info note column
            TableColumn oInfoNoteColumn = getColumnModel().getColumn(3 + adjust);
            oInfoNoteColumn.setCellRenderer(infoNoteRenderer);

            // set infonote image column widths
            oInfoNoteColumn.setMaxWidth(12);
            oInfoNoteColumn.setPreferredWidth(12);

            // cell renderer for amount column
            TableColumn oAmountColumn = getColumnModel().getColumn(4 + adjust);
            AmountTableCellRenderer oAmountTableCellRenderer = new AmountTableCellRenderer();
            oAmountTableCellRenderer.setShowDecimalValues(true);
            oAmountColumn.setCellRenderer(oAmountTableCellRenderer);
            oAmountColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

            // cell renderer for cash balance column
            moCashBalanceColumn = getColumnModel().getColumn(5 + adjust);
            AmountTableCellRenderer oCashBalanceTableCellRenderer = new AmountTableCellRenderer();
            oCashBalanceTableCellRenderer.setShowDecimalValues(true);
            // Zero balances are printed in the cash balance column, while the amount renderers
            // keep their default handling of zeros.
            oCashBalanceTableCellRenderer.setShowZeroValues(true);
            moCashBalanceColumn.setCellRenderer(oCashBalanceTableCellRenderer);
            moCashBalanceColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        }
    }

    /**
     * Ensure columns are visible if need be
     */
    void referenceColumnChanged() {
        // Rebuilds the columns, so renderers and the description width must be set again. Without
        // the final setColumnRenderers call the cells would fall back to default rendering.
        moTableModel.fireTableStructureChanged();
        repaint();
        componentResized(null);
        setColumnRenderers();
    }

    /**
     * Allocate column widths and the column renderers at runtime
     */
    @SuppressWarnings("unchecked")
    final void setupColumns() {
        // Note!! *******************************************************************************************************
        // indices of various columns. Whenever a new column is added, ensure the following are checked:
        // setupColumns(), setupStatementViewColumns(), setColumnRenderers(), componentResized(), getToolTipText()
        // *************************************************************************************************************
        MovementTableModel oModel = (MovementTableModel) getModel();
        // The statement view has fewer columns at other indices. Running the normal layout on it
        // would give widths and renderers to the wrong columns, or index past the last column.
        if (oModel.isStatementView()) {
            setupStatementViewColumns();
            return;
        }
        // right aligning header renderer
        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // centered aligning header renderer
        M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        // cell renderer for date column
        TableColumn oDateColumn = getColumnModel().getColumn(0);
        // Preferred widths only; with auto-resize off they are the starting widths. The
        // description width is then replaced by componentResized.
        setColumnWidth(oDateColumn, 70);
        oDateColumn.setCellRenderer(cellRenderer);

        // cell render for movement type column
        TableColumn oTypeColumn = getColumnModel().getColumn(1);
        setColumnWidth(oTypeColumn, 90);
        oTypeColumn.setCellRenderer(cellRenderer);

        // cell renderer for account column
        TableColumn oAccountColumn = getColumnModel().getColumn(ACCOUNT_COLUMN_INDEX);
        setColumnWidth(oAccountColumn, 65);
        oAccountColumn.setCellRenderer(cellRenderer);

        // cell renderer for description column
        TableColumn oDescriptionColumn = getColumnModel().getColumn(3);
        setColumnWidth(oDescriptionColumn, 175);
        oDescriptionColumn.setCellRenderer(cellRenderer);

        int adjust = 0;
        if (CRMControl.getDataSource().movementsCashStatementReferenceVisible()) {
            adjust = 1;
            TableColumn oRefColumn = getColumnModel().getColumn(4);
            setColumnWidth(oRefColumn, 90);
            oRefColumn.setCellRenderer(cellRenderer);
        }

        // cell renderer for info note column
        TableColumn oInfoNoteColumn = getColumnModel().getColumn(4 + adjust);
        oInfoNoteColumn.setCellRenderer(infoNoteRenderer);

        // set infonote image column widths
        oInfoNoteColumn.setMaxWidth(12);
        oInfoNoteColumn.setMinWidth(12);
        oInfoNoteColumn.setPreferredWidth(12);

        // cell renderer for asset cost column
        TableColumn oAssetCostColumn = getColumnModel().getColumn(5 + adjust);
        setColumnWidth(oAssetCostColumn, 90);
        AmountTableCellRenderer oAssetCostCellRenderer = new AmountTableCellRenderer();
        oAssetCostCellRenderer.setShowDecimalValues(true);
        oAssetCostColumn.setCellRenderer(oAssetCostCellRenderer);
        oAssetCostColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

        // cell renderer for currency column
        TableColumn oCcyColumn = getColumnModel().getColumn(6 + adjust);
        setColumnWidth(oCcyColumn, 40);
        ColourTableCellRenderer oCcyCellRenderer = new ColourTableCellRenderer();
        oCcyCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        oCcyColumn.setCellRenderer(oCcyCellRenderer);
        oCcyColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

        // cell renderer for amount column
        moAmountColumn = getColumnModel().getColumn(7 + adjust);
        setColumnWidth(moAmountColumn, 90);
        AmountTableCellRenderer oAmountTableCellRenderer = new AmountTableCellRenderer();
        oAmountTableCellRenderer.setShowDecimalValues(true);
        moAmountColumn.setCellRenderer(oAmountTableCellRenderer);
        moAmountColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
    }

    /**
     * Uses the same index rules as the statement branch of setColumnRenderers. The two must change
     * together.
     */
    private void setupStatementViewColumns() {
        // right aligning header renderer
        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // width of date column
        TableColumn oDateColumn = getColumnModel().getColumn(0);
        setColumnWidth(oDateColumn, 70);

        // width of movement type column
        TableColumn oTypeColumn = getColumnModel().getColumn(1);
        setColumnWidth(oTypeColumn, 70);

        // width of description column
        TableColumn oDescriptionColumn = getColumnModel().getColumn(2);
        setColumnWidth(oDescriptionColumn, 260);

        int adjust = 0;
        if (CRMControl.getDataSource().movementsCashStatementReferenceVisible()) {
            adjust = 1;
            TableColumn oRefColumn = getColumnModel().getColumn(3);
            setColumnWidth(oRefColumn, 100);
        }

        // cell renderer for info note column
        TableColumn oInfoNoteColumn = getColumnModel().getColumn(3 + adjust);
        oInfoNoteColumn.setCellRenderer(infoNoteRenderer);

        // set infonote image column widths
        oInfoNoteColumn.setMaxWidth(12);
        oInfoNoteColumn.setMinWidth(12);
        oInfoNoteColumn.setPreferredWidth(12);

        // cell renderer for amount column
        TableColumn oAmountColumn = getColumnModel().getColumn(4 + adjust);
        setColumnWidth(oAmountColumn, 100);
        AmountTableCellRenderer oAmountTableCellRenderer = new AmountTableCellRenderer();
        oAmountTableCellRenderer.setShowDecimalValues(true);
        oAmountColumn.setCellRenderer(oAmountTableCellRenderer);
        oAmountColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

        // cell renderer for cash balance column
        TableColumn oCashBalanceColumn = getColumnModel().getColumn(5 + adjust);
        setColumnWidth(oCashBalanceColumn, 100);
        AmountTableCellRenderer oCashBalanceTableCellRenderer = new AmountTableCellRenderer();
        oCashBalanceTableCellRenderer.setShowDecimalValues(true);
        oCashBalanceTableCellRenderer.setShowZeroValues(true);
        oCashBalanceColumn.setCellRenderer(oCashBalanceTableCellRenderer);
        oCashBalanceColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
    }

    /**
     * Clear all movements from the table
     */
    public void clear() {
        MovementTableModel oModel = (MovementTableModel) getModel();
        oModel.clear();
    }

    private boolean isStatementView() {
        MovementTableModel oModel = (MovementTableModel) getModel();
        return oModel.isStatementView();
    }

    /**
     * Sets a collection of movements in to the table
     *
     * @param bIsStatementView whether this table is rendering movements as a cash statement or not
     * @param oMovements       the Movement instances to render
     */
    @SuppressWarnings("unchecked")
    public void set(boolean bIsStatementView, List oMovements) {
        MovementTableModel oModel = (MovementTableModel) getModel();
        // The view flag is set before the data and the structure change. The rebuilt columns and
        // the following index-based setup then match the chosen view.
        oModel.setIsStatementView(bIsStatementView);
        oModel.set(oMovements);
        oModel.fireTableStructureChanged();
        repaint();
        componentResized(null);
        setColumnRenderers();
    }

    /**
     * Removes a movement from the table
     *
     * @param oMovement A Movement instances removed from the table
     */
    @SuppressWarnings("unchecked")
    public void remove(Movement oMovement) {
        MovementTableModel oModel = (MovementTableModel) getModel();
        oModel.remove(oMovement);
    }

    /**
     * Gets the currently selected movements
     *
     * @return Set of Movements references
     */
    @SuppressWarnings("unchecked")
    public List getSelectedInstances() {
        List oSelectedInstances = new ArrayList();
        ListSelectionModel oLSM = this.getSelectionModel();
        // getSelectedRows gives the rows in ascending order, so the list follows the table order
        // rather than the order of selection.
        int[] oSelectedRows = getSelectedRows();

        for (int i = 0; i < oSelectedRows.length; i++) {
            // An empty selection gives an empty list, never null.
            oSelectedInstances.add(moTableModel.get(oSelectedRows[i]));
        }
        return oSelectedInstances;
    }

    /**
     * Makes the table select the Movement instances in the passed in list.
     * This should be a 1:1 select, as there is a unique Movement instance per row in the table
     *
     * @param oInstances Movement instances to highlight in the table.
     */
    @SuppressWarnings("unchecked")
    public void setSelectedInstances(List oInstances) {
        ListSelectionModel oLSM = getSelectionModel();
        // The old selection is cleared first. Each movement then adds its own single-row interval,
        // which multiple interval selection allows.
        oLSM.clearSelection();

        MovementTableModel oModel = (MovementTableModel) (getModel());

        for (int i = 0; i < oInstances.size(); i++) {
            Movement oMovement = (Movement) oInstances.get(i);
            // The row comes from the model's own lookup, one row per movement.
            int iSelectedIndex = oModel.getMovementIndex(oMovement);

            oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
        }
    }

    /**
     * Gets the visible movements in the table
     *
     * @return Set of Movements references
     */
    @SuppressWarnings("unchecked")
    public List getInstances() {
        return moTableModel.getInstances();
    }

    /** Fired when window is resized. Used to keep the column widths up to date. */
    public void componentResized(ComponentEvent evt) {
        // Sizes the description column to fill the width left by all the other columns. colIndex
        // is the description column and infoIndex is the info note column, for each view.
        int iColumnWidth = 0;
        int colIndex = 3;
        int infoIndex = 4;
        int adjust = 0;
        if (moTableModel.isStatementView()) {
            colIndex = 2;
            infoIndex = 3;
        }
        if (CRMControl.getDataSource().movementsCashStatementReferenceVisible()) {
            adjust = 1;
        }
        // Only the info note index moves with the reference column. The description column always
        // comes before the reference column.
        infoIndex += adjust;

        // caluclate total fixed width of the non-resizable columns
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn oColumn = getColumnModel().getColumn(i);
            if (i == infoIndex) {
                // The info column is counted as its fixed 12 pixels rather than its current width,
                // so the result does not depend on whether it has been laid out yet.
                iColumnWidth += 12;
            } else if (i != colIndex) {
                iColumnWidth += oColumn.getWidth();
            }
        }

        repaint();

        // calculate the new size
        int iParentWidth = getWidth();
        // The parent's width is used when there is a parent, usually the scroll pane viewport. The
        // table's own width is only a fallback.
        if (this.getParent() != null) {
            iParentWidth = this.getParent().getWidth();
        }

        // provide a margin substraction
        iParentWidth -= 2;

        int iNewWidth = iParentWidth - iColumnWidth;
        TableColumn oDescriptionColumn = getColumnModel().getColumn(colIndex);

        // Clamped at zero, so a parent narrower than the fixed columns gives a zero-width
        // description column rather than a negative width.
        iNewWidth = Math.max(0, iNewWidth);
        oDescriptionColumn.setPreferredWidth(iNewWidth);

        repaint();
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public String getToolTipText(MouseEvent oEvent) {
        Point oPoint = oEvent.getPoint();
        int iRow = rowAtPoint(oPoint);
        int iColumn = columnAtPoint(oPoint);

        // Must match the description index used in componentResized and the column setup methods:
        // 3 in the normal view, 2 in the statement view.
        int iDescriptionColumn = 3;
        if (isStatementView()) {
            iDescriptionColumn = 2;
        }
        if (iColumn == iDescriptionColumn) {
            // The full description is shown as a tooltip because that column may be narrower than
            // its text.
            return getValueAt(iRow, iColumn) + "";
        }
        else if (!isStatementView() && iColumn == ACCOUNT_COLUMN_INDEX) {
            Movement movement = ((MovementTableModel) getModel()).get(iRow);
            Account account = movement.getAccount();
            // Movements without an account get no tooltip, and null from this method means no
            // tooltip is shown.
            if (account != null) {
                return AccountUtils.buildAccountTooltipText(account);
            }
        }
        return null;
    }

    public void showUnsettledTrades(boolean showUnsettledTrades) {
        // Only repaints; the column structure is left unchanged.
        moTableModel.showUnsettledTrades(showUnsettledTrades);
        repaint();
    }

    public boolean isUseAccountHeaderRenderer() {
        return useAccountHeaderRenderer;
    }

    public void setUseAccountHeaderRenderer(boolean use) {
        // Only read by setColumnRenderers. It takes effect at the next structure change or set
        // call, not at once.
        useAccountHeaderRenderer = use;
    }

    /**
     * Shared by every plain text column and by both views. Any state set on it would apply to all
     * those columns.
     */
    private final ColourTableCellRenderer cellRenderer = new ColourTableCellRenderer(); // Shared renderer for plain text columns
}
