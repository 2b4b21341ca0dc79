/*
 * Shows performance search results in an expanding Swing table, in one of two column layouts
 * chosen once by the constructor: a plain layout (opening value to closing value, return, account
 * at column 11, unreconciled) or a return-components layout (income and profit components, percent
 * of total, account at column 13). Construction runs tableInit, which creates the header tooltip
 * manager only when a search panel is given, lays out the columns, loads translated labels and
 * registers the header click listeners. Results arrive through set, which fills a reused row list,
 * sorts child rows when aggregated and then expands or collapses every row. Header clicks flip the
 * owner column between client ID and search name, and the account column between account name and
 * sub-account code, keeping the model and its header renderer in step. The observer methods let
 * the search panel mirror row selection, expansion and client-column changes across the tables it
 * holds.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.PerformanceLine;
import com.ralbera.m2crm.data.PerformanceSearchResult;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.PerformanceLineImpl;
import com.ralbera.m2crm.holdings.OwnerTableHeaderRenderer;
import com.ralbera.m2crm.performance.return_components.PerformanceReturnComponentTableModel;
import com.ralbera.m2crm.table.AccountHeaderRenderer;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.SubAccountDisplayModel;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.table.expanding_table.ExpandingTableModel;
import com.ralbera.m2crm.table.expanding_table.InfoTableCellRenderer;
import com.ralbera.m2crm.util.AccountUtils;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PerformanceTable extends ExpandingTable implements TranslationObserver, PerformanceTableObserver {
	/**
	 * Valuation currency taken from the last result passed to set; it appears in the heading of
	 * the return-components tooltip.
	 */
	private String msValCcy = "";
	/**
	 * Set to true by every call to set that gets past the total-only check. When true, the
	 * return-components tooltip shows unrealised profit and a separate FX gain or loss row; when
	 * false, only an underlined unrealised profit row.
	 */
	private boolean mbIsFXAdjusted = false;
	/**
	 * The defaults here and on the next line are replaced by translated labels in
	 * internationalize, which tableInit runs during construction.
	 */
	private String msFXGain = "FX Gain";
	private String msFXLoss = "FX Loss";
	/**
	 * Fixed by the constructor. It picks the column layout, the set of tooltip header labels, and
	 * whether the account column is at 13 or 11.
	 */
	private final boolean isReturnComponent;
	/**
	 * Null for the no-argument constructor. In that case no tooltip manager is created and single
	 * selection is not set, and expandOrContractRow cannot reach the panel.
	 */
	private final PerformanceSearchPanel performanceSearchPanel;
	private OwnerTableHeaderRenderer clientHeaderRenderer;
	/**
	 * Registered on the header only in setupColumns, so a table built without column setup never
	 * toggles the owner column on click.
	 */
	private MouseListener clientColumnClickListener = new OwnerColumnMouseListener();
	/**
	 * A single shared instance. AccountHeaderRendererLocal updates its display field together with
	 * the model's, so the header label matches the cell contents.
	 */
	private AccountHeaderRenderer accountHeaderRenderer = new AccountHeaderRenderer();

	/**
	 * Header click handler that toggles the account column between showing the account name and
	 * the sub-account code.
	 */
	private class AccountHeaderRendererLocal extends MouseAdapter {

		public void mouseClicked(MouseEvent evt) {

			TableColumnModel colModel = columnModel;
			// The click x is turned into a view column and then into a model index, so the test
			// below still matches after the user drags columns into a new order.
			int columnModelIndex = colModel.getColumnIndexAtX(evt.getX());
			int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
			// The account column's model index is 13 in the return-components layout. In the plain
			// layout it is 13 − 2 = 11, the column setupColumns treats as the account column.
			int columnIndex = ACCOUNT_COLUMN_INDEX;
            if (!PerformanceTable.this.isReturnComponent) {
				columnIndex -= 2;
			}
			if (modelIndex == columnIndex) {
				SubAccountDisplayModel model = PerformanceTable.this.getTableModel();
				AdvisorLiterals.AccountDisplayField field = model.getDisplayAccountField();
				// AccountName switches to SubAccountCode; any other current value, SubAccountCode
				// included, switches to AccountName.
				if (AdvisorLiterals.AccountDisplayField.AccountName.equals(field)) {
					field = AdvisorLiterals.AccountDisplayField.SubAccountCode;
				} else {
					field = AdvisorLiterals.AccountDisplayField.AccountName;
				}
				// The model and the header renderer get the same field. Only the header is
				// repainted here; the cells pick up the new field from the model.
				model.setDisplayAccountField(field);
				accountHeaderRenderer.setDisplayAccountField(field);
				tableHeader.repaint();
			}
		}
	}

	/**
	 * Plain layout without column setup. performanceSearchPanel is still null while tableInit
	 * runs, so no tooltip manager is made. Widths, renderers and the owner header renderer are
	 * left at their defaults.
	 */
	public PerformanceTable() {
		super(new PerformanceTableModel(), 10);
		this.isReturnComponent = false;
		tableInit(false);
		this.performanceSearchPanel = null;
	}

	/**
	 * The tooltip manager must exist before setupColumns, because setupColumns attaches it to the
	 * header and gives it header labels only when it is non-null.
	 */
	private void tableInit(boolean setupColumns) {
		if (performanceSearchPanel != null) {
			toolTipManager = new PerformanceToolTipManager(!isReturnComponent,
					performanceSearchPanel.getMiddleComponentForToolTipAttachment(), 80, 38);
			toolTipManager.setIgnoreValidState(true);
			setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		}
		if (setupColumns) {
			setupColumns();
		}
		// Works with getScrollableTracksViewportWidth: columns stretch to fill the viewport only
		// while the viewport is wider than the table's preferred width.
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		internationalize();
        // Added in every constructor, including the one that skips column setup, so account-header
        // clicks always toggle the display field.
        getTableHeader().addMouseListener(new AccountHeaderRendererLocal());
	}

	/**
	 * Plain layout with full column setup. The panel is assigned before tableInit, so the tooltip
	 * manager and single-row selection are set up.
	 */
	public PerformanceTable(PerformanceSearchPanel performanceSearchPanel) {
		super(new PerformanceTableModel(), 10);
		this.isReturnComponent = false;
		this.performanceSearchPanel = performanceSearchPanel;
		tableInit(true);
	}

	/**
	 * Return-components layout, using the caller's model instead of a new PerformanceTableModel.
	 */
	public PerformanceTable(PerformanceReturnComponentTableModel model, PerformanceSearchPanel performanceSearchPanel) {
		super(model, 10);
		this.isReturnComponent = true;
		this.performanceSearchPanel = performanceSearchPanel;
		tableInit(true);
	}

	/**
	 * Returns true only when resizing is on, the parent is a viewport, and the viewport is wider
	 * than the preferred width. For example, a 900 px viewport and a 1100 px preferred width give
	 * false, so the table keeps its width and a scroll pane shows a horizontal bar instead of
	 * squeezing the columns.
	 */
	public boolean getScrollableTracksViewportWidth() {
		if ((autoResizeMode != JTable.AUTO_RESIZE_OFF) && (getParent() instanceof JViewport)) {
			return (((JViewport) getParent()).getWidth() > getPreferredSize().width);
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private AbstractPerformanceTableModel getTableModel() {
		return (AbstractPerformanceTableModel) getModel();
	}

	/**
	 * Column numbers here are positions in the column model at setup time, before any user
	 * reordering. Each column gets a preferred and minimum width, a cell renderer and a header
	 * renderer, and one renderer instance is shared across many columns.
	 */
	private void setupColumns() {
		final float fontSize = 10f;
		clientHeaderRenderer = new OwnerTableHeaderRenderer(fontSize);
		getTableHeader().addMouseListener(clientColumnClickListener);
		M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer(fontSize);
		oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		M2TableHeaderRenderer oLeftAlignedHeaderRenderer = new M2TableHeaderRenderer(fontSize);
		oLeftAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);

		M2TableHeaderRenderer oReturnHeaderRenderer = new M2TableHeaderRenderer(fontSize);
		oReturnHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		// The sign column (0) and the info column (3) are held at exactly 15 px by giving minimum,
		// maximum and preferred width the same value.
		TableColumn oSignColumn = getColumnModel().getColumn(0);
		oSignColumn.setPreferredWidth(15);
		oSignColumn.setMinWidth(15);
		oSignColumn.setMaxWidth(15);

		TableColumn oCodeColumn = getColumnModel().getColumn(1);
		oCodeColumn.setPreferredWidth(50);
		oCodeColumn.setMinWidth(50);
		oCodeColumn.setCellRenderer(new PerformanceGroupAssetNameCellRenderer(fontSize, false));
		oCodeColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);

		TableColumn oNameColumn = getColumnModel().getColumn(2);
		oNameColumn.setPreferredWidth(143);
		oNameColumn.setMinWidth(143);
		oNameColumn.setCellRenderer(new PerformanceGroupAssetNameCellRenderer(fontSize, true));
		oNameColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);

		final InfoTableCellRenderer oInfoNoteRenderer = new InfoTableCellRenderer();
		final TableColumn oInfoNoteColumn = getColumnModel().getColumn(3);
		oInfoNoteColumn.setCellRenderer(oInfoNoteRenderer);
		oInfoNoteColumn.setMaxWidth(15);
		oInfoNoteColumn.setMinWidth(15);
		oInfoNoteColumn.setPreferredWidth(15);

		final ColourTableCellRenderer oOwnerColumnRenderer = new ColourTableCellRenderer(fontSize);
		oOwnerColumnRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		// The client display field stored in the data source is applied to the header renderer and
		// the model together, so both start from the same choice.
		AdvisorLiterals.HoldingsClientDisplayField clientField = CRMControl.getDataSource()
				.getHoldingsClientDisplayField();
		clientHeaderRenderer.setDisplayClientSearchName(clientField);
		getTableModel().setDisplayClientSearchName(clientField);
		TableColumn oOwnerColumn = getColumnModel().getColumn(OWNER_COLUMN_INDEX);
		oOwnerColumn.setHeaderRenderer(clientHeaderRenderer);
		// The header value is the renderer's layout component rather than text.
		oOwnerColumn.setHeaderValue(clientHeaderRenderer.getLayoutComponent());
		oOwnerColumn.setCellRenderer(oOwnerColumnRenderer);
		oOwnerColumn.setPreferredWidth(85);

		ColourTableCellRenderer textRenderer = new ColourTableCellRenderer(fontSize);
		textRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		// Shared by every money column: zero values are shown and decimals are hidden.
		AmountTableCellRenderer noDecimalCellRenderer = new AmountTableCellRenderer(fontSize);
		noDecimalCellRenderer.setShowZeroValues(true);
		noDecimalCellRenderer.setShowDecimalValues(false);

		// Return-components layout: columns 5–11 are 76 px amounts, 12 is a percentage, 13 is the
		// account text, 14–17 are 89 px amounts, and 18–19 are set up only for support users.
		if (isReturnComponent) {
			M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer(fontSize);
			oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
			final int numericColWidth = 76;
			TableColumn oAccruedInterestColumn = getColumnModel().getColumn(5);
			oAccruedInterestColumn.setPreferredWidth(numericColWidth);
			oAccruedInterestColumn.setMinWidth(numericColWidth);
			oAccruedInterestColumn.setCellRenderer(noDecimalCellRenderer);
			oAccruedInterestColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oInterestColumn = getColumnModel().getColumn(6);
			oInterestColumn.setPreferredWidth(numericColWidth);
			oInterestColumn.setMinWidth(numericColWidth);
			oInterestColumn.setCellRenderer(noDecimalCellRenderer);
			oInterestColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oDividendColumn = getColumnModel().getColumn(7);
			oDividendColumn.setPreferredWidth(numericColWidth);
			oDividendColumn.setMinWidth(numericColWidth);
			oDividendColumn.setCellRenderer(noDecimalCellRenderer);
			oDividendColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oRealProfitLossColumn = getColumnModel().getColumn(8);
			oRealProfitLossColumn.setPreferredWidth(numericColWidth);
			oRealProfitLossColumn.setMinWidth(numericColWidth);
			oRealProfitLossColumn.setCellRenderer(noDecimalCellRenderer);
			oRealProfitLossColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oUnrealisedProfitLossesColumn = getColumnModel().getColumn(9);
			oUnrealisedProfitLossesColumn.setPreferredWidth(numericColWidth);
			oUnrealisedProfitLossesColumn.setMinWidth(numericColWidth);
			oUnrealisedProfitLossesColumn.setCellRenderer(noDecimalCellRenderer);
			oUnrealisedProfitLossesColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oFXGainLossesColumn = getColumnModel().getColumn(10);
			oFXGainLossesColumn.setPreferredWidth(numericColWidth);
			oFXGainLossesColumn.setMinWidth(numericColWidth);
			oFXGainLossesColumn.setCellRenderer(noDecimalCellRenderer);
			oFXGainLossesColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oReturnColumn = getColumnModel().getColumn(11);
			oReturnColumn.setPreferredWidth(numericColWidth);
			oReturnColumn.setMinWidth(numericColWidth);
			oReturnColumn.setCellRenderer(noDecimalCellRenderer);
			oReturnColumn.setHeaderRenderer(oReturnHeaderRenderer);

			TableColumn oTotalColumn = getColumnModel().getColumn(12);
			oTotalColumn.setPreferredWidth(60);
			oTotalColumn.setMinWidth(60);
			PerformanceTablePercentCellRenderer oTotalTableCellRenderer = new PerformanceTablePercentCellRenderer(
					fontSize);
			oTotalTableCellRenderer.setShowZeroValues(true);
			oTotalColumn.setCellRenderer(oTotalTableCellRenderer);
			oTotalColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			// The account column gets right-aligned text cells but keeps its default header
			// renderer here; setUseAccountHeaderRenderer can change the header later.
			TableColumn accountColumn = getColumnModel().getColumn(ACCOUNT_COLUMN_INDEX);
			accountColumn.setPreferredWidth(89);
			accountColumn.setMinWidth(89);
			accountColumn.setCellRenderer(textRenderer);

			TableColumn otherColumn = getColumnModel().getColumn(14);
			otherColumn.setPreferredWidth(89);
			otherColumn.setMinWidth(89);
			otherColumn.setCellRenderer(noDecimalCellRenderer);
			otherColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn takenDirectColumn = getColumnModel().getColumn(15);
			takenDirectColumn.setPreferredWidth(89);
			takenDirectColumn.setMinWidth(89);
			takenDirectColumn.setCellRenderer(noDecimalCellRenderer);
			takenDirectColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn excludeReceivedColumn = getColumnModel().getColumn(16);
			excludeReceivedColumn.setPreferredWidth(89);
			excludeReceivedColumn.setMinWidth(89);
			excludeReceivedColumn.setCellRenderer(noDecimalCellRenderer);
			excludeReceivedColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn adjustBuySellColumn = getColumnModel().getColumn(17);
			adjustBuySellColumn.setPreferredWidth(89);
			adjustBuySellColumn.setMinWidth(89);
			adjustBuySellColumn.setCellRenderer(noDecimalCellRenderer);
			adjustBuySellColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			// Columns 18 and 19 are touched only when the data source reports a support user.
			if (CRMControl.getDataSource().isSupportUser()) {
				TableColumn oRawRealColumn = getColumnModel().getColumn(18);
				oRawRealColumn.setPreferredWidth(89);
				oRawRealColumn.setMinWidth(89);
				oRawRealColumn.setCellRenderer(noDecimalCellRenderer);
				oRawRealColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

				TableColumn oRealApportionedColumn = getColumnModel().getColumn(19);
				oRealApportionedColumn.setPreferredWidth(89);
				oRealApportionedColumn.setMinWidth(89);
				oRealApportionedColumn.setCellRenderer(noDecimalCellRenderer);
				oRealApportionedColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
			}
		} else {
			M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer(fontSize);
			oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

			TableColumn oOpeningValColumn = getColumnModel().getColumn(5);
			oOpeningValColumn.setPreferredWidth(89);
			oOpeningValColumn.setMinWidth(89);
			oOpeningValColumn.setCellRenderer(noDecimalCellRenderer);
			oOpeningValColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oContributedColumn = getColumnModel().getColumn(6);
			oContributedColumn.setPreferredWidth(89);
			oContributedColumn.setMinWidth(89);
			oContributedColumn.setCellRenderer(noDecimalCellRenderer);
			oContributedColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oWithdrawnColumn = getColumnModel().getColumn(7);
			oWithdrawnColumn.setPreferredWidth(89);
			oWithdrawnColumn.setMinWidth(89);
			oWithdrawnColumn.setCellRenderer(noDecimalCellRenderer);
			oWithdrawnColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oFinanceFeesColumn = getColumnModel().getColumn(8);
			oFinanceFeesColumn.setPreferredWidth(89);
			oFinanceFeesColumn.setMinWidth(89);
			oFinanceFeesColumn.setCellRenderer(noDecimalCellRenderer);
			oFinanceFeesColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oClosingValueColumn = getColumnModel().getColumn(9);
			oClosingValueColumn.setPreferredWidth(89);
			oClosingValueColumn.setMinWidth(89);
			oClosingValueColumn.setCellRenderer(noDecimalCellRenderer);
			oClosingValueColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

			TableColumn oReturnColumn = getColumnModel().getColumn(10);
			oReturnColumn.setPreferredWidth(89);
			oReturnColumn.setMinWidth(89);
			oReturnColumn.setCellRenderer(noDecimalCellRenderer);
			oReturnColumn.setHeaderRenderer(oReturnHeaderRenderer);

			TableColumn accountColumn = getColumnModel().getColumn(11);
			accountColumn.setPreferredWidth(89);
			accountColumn.setMinWidth(89);
			accountColumn.setCellRenderer(textRenderer);
			// The superclass flag is read once here. A later change goes through
			// setUseAccountHeaderRenderer, which swaps the header renderer on the correct column.
			if (isUseAccountHeaderRenderer()) {
				accountColumn.setHeaderRenderer(accountHeaderRenderer);
			} else {
				accountColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
			}

			TableColumn unreconciledColumn = getColumnModel().getColumn(12);
			unreconciledColumn.setPreferredWidth(89);
			unreconciledColumn.setMinWidth(89);
			unreconciledColumn.setCellRenderer(noDecimalCellRenderer);
			unreconciledColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
			if (CRMControl.getDataSource().isSupportUser()) {
				TableColumn imbalancesColumn = getColumnModel().getColumn(13);
				imbalancesColumn.setPreferredWidth(89);
				imbalancesColumn.setMinWidth(89);
				imbalancesColumn.setCellRenderer(noDecimalCellRenderer);
				imbalancesColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

				TableColumn netMvmtsColumn = getColumnModel().getColumn(14);
				netMvmtsColumn.setPreferredWidth(89);
				netMvmtsColumn.setMinWidth(89);
				netMvmtsColumn.setCellRenderer(noDecimalCellRenderer);
				netMvmtsColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
			}
		}
		// The manager listens to header clicks and motion and gets a label per column. In the
		// plain layout, columns 10 and 11 get no label; in the return-components layout, columns
		// 13 and 14 get none.
		if (toolTipManager != null) {
			getTableHeader().addMouseListener(toolTipManager);
			getTableHeader().addMouseMotionListener(toolTipManager);
			if (!isReturnComponent) {
				TableCellRenderer renderer = new JComponentTableCellRenderer();
				toolTipManager.setTableHeaderRenderer("Opening Val", fontSize, renderer, 5, columnModel, false);
				toolTipManager.setTableHeaderRenderer("Contributed", fontSize, renderer, 6, columnModel, false);
				toolTipManager.setTableHeaderRenderer("Withdrawn", fontSize, renderer, 7, columnModel, false);
				toolTipManager.setTableHeaderRenderer("Finance/Fees", fontSize, renderer, 8, columnModel, false);
				toolTipManager.setTableHeaderRenderer("Closing Val", fontSize, renderer, 9, columnModel, false);
				toolTipManager.setTableHeaderRenderer("Unreconciled", fontSize, renderer, 12, columnModel, false);
			} else {
				TableCellRenderer renderer = new JComponentTableCellRenderer();
				toolTipManager.setTableHeaderRenderer("Accrued Int", fontSize, renderer, 5, columnModel, true);
				toolTipManager.setTableHeaderRenderer("Interest", fontSize, renderer, 6, columnModel, true);
				toolTipManager.setTableHeaderRenderer("Dividends", fontSize, renderer, 7, columnModel, true);
				toolTipManager.setTableHeaderRenderer("Realised P&L", fontSize, renderer, 8, columnModel, true);
				toolTipManager.setTableHeaderRenderer("Unrealised P&L", fontSize, renderer, 9, columnModel, true);
				toolTipManager.setTableHeaderRenderer("FX Gains/Los..", fontSize, renderer, 10, columnModel, true);
				toolTipManager.setTableHeaderRenderer("Return", fontSize, renderer, 11, columnModel, true);
				toolTipManager.setTableHeaderRenderer("% Total", fontSize, renderer, 12, columnModel, true);
				toolTipManager.setTableHeaderRenderer("Taken Direct", fontSize, renderer, 15, columnModel, true);
				toolTipManager.setTableHeaderRenderer("Excl Rcvd Income", fontSize, renderer, 16, columnModel, true);
				toolTipManager.setTableHeaderRenderer("Excl Accr Int Adj", fontSize, renderer, 17, columnModel, true);
			}
		}
	}

	/**
	 * Renders a cell by returning the value itself, so every value it draws must be a JComponent;
	 * any other type throws ClassCastException at the cast.
	 */
	class JComponentTableCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			return (JComponent) value;
		}
	}

	/**
	 * Reused row list. It is cleared and refilled on each set and then passed to super.set.
	 */
	private List moInstances = new ArrayList(200);

	private PerformanceToolTipManager toolTipManager;

	/**
	 * Order of steps: clear the list, apply the aggregation state (which shows or hides the owner
	 * column), store the currency, then either return early or load the rows. Expansion is applied
	 * last, after super.set has installed the new rows.
	 */
	public void set(PerformanceSearchResult oPerformanceSearchResult, boolean expandRows, boolean isAggregated) {
		moInstances.clear();
		setAggregated(isAggregated);
		msValCcy = oPerformanceSearchResult.getValuationCcy();
		// A result whose only line is the total shows no rows here. The empty list is handed to
		// super.set and the method returns before the expand or collapse step.
		if (oPerformanceSearchResult.getPerformanceLineCount() == 1
				&& oPerformanceSearchResult.getPerformanceLine(0).isTotal()) {
			super.set(moInstances);
			return;
		}
		// Read once before the loop, so every child sort in one call uses the same ordering key.
		boolean displayClientSearchName = isDisplayClientSearchName();

		for (int i = 0; i < oPerformanceSearchResult.getPerformanceLineCount(); i++) {
			PerformanceLineImpl line = (PerformanceLineImpl) oPerformanceSearchResult.getPerformanceLine(i);
			// Only aggregated results with children are sorted. The cast to PerformanceLineImpl is
			// needed for sortChildRows and requires the result to hold that type.
			if (isAggregated && line.getSubItemCount() > 0) {
				line.sortChildRows(displayClientSearchName);
			}
			moInstances.add(line);
		}
		mbIsFXAdjusted = true;
		super.set(moInstances);
		// Every row ends up either fully expanded or fully collapsed; no earlier expansion state
		// carries over.
		if (expandRows) {
			expandAll();
		} else {
			collapseAll();
		}
	}

	/**
	 * Reads the global setting from the data source on every call. It is true only for SearchName,
	 * so any other field, such as ClientID, gives false.
	 */
	public boolean isDisplayClientSearchName() {
		return CRMControl.getDataSource().getHoldingsClientDisplayField()
				.equals(AdvisorLiterals.HoldingsClientDisplayField.SearchName);
	}

	private boolean isAggregated = false;

	/**
	 * Requires the owner column's header renderer to be an OwnerTableHeaderRenderer, which only
	 * setupColumns installs.
	 */
	public void setAggregated(boolean aggregated) {
		this.isAggregated = aggregated;
		TableColumn oOwnerColumn = getColumnModel().getColumn(OWNER_COLUMN_INDEX);
		((OwnerTableHeaderRenderer) oOwnerColumn.getHeaderRenderer()).setIsDisplayed(aggregated);
		if (aggregated) {
			resizeOwnerColumn();
		} else {
			// Setting minimum, maximum and preferred width to 0 hides the column while keeping it
			// in the model. resizeOwnerColumn brings it back by resetting the maximum.
			oOwnerColumn.setPreferredWidth(0);
			oOwnerColumn.setMinWidth(0);
			oOwnerColumn.setMaxWidth(0);
		}
		repaint();
	}

	/**
	 * Picks the tooltip by view column number. Column 1 gives the exchange and asset code
	 * separated by a space, column 2 gives the HTML hover, column 3 gives nothing, and the account
	 * column gives account text for the model type matching its layout. Any other column gives the
	 * cell value as a string, which is "null" when the value is null.
	 */
	public String getToolTipText(MouseEvent oEvent) {
		String sResult = "";
		Point oPoint = oEvent.getPoint();
		int iRow = rowAtPoint(oPoint);
		int iColumn = columnAtPoint(oPoint);
		PerformanceLine oLine = (PerformanceLine) getItem(iRow);
		if (iColumn == 1) {
			sResult = oLine.getExchange() + " " + oLine.getAssetCode();
		} else if (iColumn == 2) {
			sResult = createComplexHover(oLine);
		} else if (iColumn == 3) {
			sResult = "";
		} else if (iColumn == 11 && getModel() instanceof PerformanceTableModel) {
			PerformanceTableModel currModel = (PerformanceTableModel) getModel();
			sResult = AccountUtils.buildAccountTooltipText(currModel.getOwnerAccount(oLine));
		} else if (iColumn == ACCOUNT_COLUMN_INDEX && getModel() instanceof PerformanceReturnComponentTableModel) {
			PerformanceTableModel currModel = (PerformanceTableModel) getModel();
			sResult = AccountUtils.buildAccountTooltipText(currModel.getOwnerAccount(oLine));
		} else {
			sResult = "" + getValueAt(iRow, iColumn);
		}
		return sResult;
	}

	private String createComplexHover(PerformanceLine oLine) {

		// Heading and total rows get an empty string instead of asset details.
		if (oLine.isHeading() || oLine.isTotal()) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("<html><head><style type=\"text/css\">body {font-family: sans-serif; font-size: 11;}");
			sb.append("b {color: navy;}");
			sb.append("</style></head><body>");
			// Builds the first line as exchange, colon, asset code, space, asset name. The long
			// name and ISIN are each added on their own line only when they are not empty.
			sb.append(oLine.getExchange()).append(":").append(oLine.getAssetCode()).append(" ")
					.append(oLine.getAssetName());
			if (!oLine.getAssetLongName().equals("")) {
				sb.append("<br>");
				sb.append(oLine.getAssetLongName());
			}
			if (!oLine.getISIN().equals("")) {
				sb.append("<br>");
				sb.append("ISIN: ").append(oLine.getISIN());
			}
			sb.append("</<font></body></html>");
			return sb.toString();
		}
	}

	/**
	 * Builds an HTML table of the return components in the valuation currency, ending in a TOTAL
	 * row.
	 */
	private String createReturnComponentsToolTipXML(PerformanceLine oLine) {
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><style type=\"text/css\">");
		sb.append("body {font-family: sans-serif; font-size: 11;}");
		sb.append("b {color: navy;}");
		sb.append("</style>");
		sb.append("</head>");
		sb.append("<body>");
		sb.append("<strong>");
		if (!oLine.getExchange().equals("") && !oLine.isHeading()) {
			sb.append(oLine.getExchange() + ":");
		}
		sb.append(oLine.getAssetCode() + "   " + oLine.getAssetName() + "</strong>");
		sb.append("<table width=220>");
		sb.append("<tr><td colspan=\"3\"><b><u>RETURN COMPONENTS in " + msValCcy + "<u></b></td>");
		sb.append("<tr><td colspan=\"2\">Accrued Interest</td><td align=\"right\">"
				+ M2Formatter.formatAmount(oLine.getAccruedInterestVal()) + "</td>");
		sb.append("<tr><td colspan=\"2\">Interest Income</td><td align=\"right\">"
				+ M2Formatter.formatAmount(oLine.getInterestIncomeVal()) + "</td>");
		sb.append("<tr><td colspan=\"2\">Dividend Income</td><td align=\"right\">"
				+ M2Formatter.formatAmount(oLine.getDividendIncomeVal()) + "</td>");
		sb.append("<tr><td colspan=\"2\">Realised Profit</td><td align=\"right\">"
				+ M2Formatter.formatAmount(oLine.getRealisedProfitVal()) + "</td>");

		if (mbIsFXAdjusted) {
			sb.append("<tr><td colspan=\"2\">Unrealised Profit</td><td align=\"right\">"
					+ M2Formatter.formatAmount(oLine.getUnrealisedProfitVal()) + "</td>");
			String sFXGainLoss = msFXGain;
			// The label is chosen by the sign in the raw string: a value starting with "-" shows
			// the loss label, and anything else shows the gain label.
			if (oLine.getFXGainLossVal().startsWith("-")) {
				sFXGainLoss = msFXLoss;
			}
			sb.append("<tr><td colspan=\"2\">" + sFXGainLoss + "</td><td align=\"right\"><u>"
					+ M2Formatter.formatAmount(oLine.getFXGainLossVal()) + "<u></td>");
		} else {
			sb.append("<tr><td colspan=\"2\">Unrealised Profit</td><td align=\"right\"><u>"
					+ M2Formatter.formatAmount(oLine.getUnrealisedProfitVal()) + "<u></td>");

		}
		// The total is summed from the parsed strings. Accrued interest is added only when
		// non-null and non-empty, and FX only when non-empty. The other four are parsed directly,
		// so each must hold a number or Double.parseDouble throws NumberFormatException. For
		// example, accrued "", interest "10.5", dividend "4", realised "-2", unrealised "7.5" and
		// FX "-1" give 19.0, which is formatted from "19.0".
		double dTotal = 0;
		if (oLine.getAccruedInterestVal() != null && !oLine.getAccruedInterestVal().equals("")) {
			dTotal = Double.parseDouble(oLine.getAccruedInterestVal());
		}
		dTotal += Double.parseDouble(oLine.getInterestIncomeVal());
		dTotal += Double.parseDouble(oLine.getDividendIncomeVal());
		dTotal += Double.parseDouble(oLine.getRealisedProfitVal());
		dTotal += Double.parseDouble(oLine.getUnrealisedProfitVal());
		if (!oLine.getFXGainLossVal().equals("")) {
			dTotal += Double.parseDouble(oLine.getFXGainLossVal());
		}
		sb.append("<tr><td colspan=\"2\">TOTAL</td><td align=\"right\"><u>"
				+ M2Formatter.formatAmount(Double.toString(dTotal)) + "</u></td>");
		sb.append("</table>");
		sb.append("</<font></body></html>");
		return sb.toString();
	}

	/**
	 * @see com.ralbera.i18n.TranslationObserver#languageSet(String)
	 */
	public void languageSet(String language) {
	}

	/**
	 * Every label in this class is looked up through this method.
	 */
	protected String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * Translates the FX gain and loss labels
	 */
	private void internationalize() {
		// Runs only from tableInit. languageSet is empty, so a later language change leaves the
		// labels chosen at construction.
		msFXGain = translate("LAB1003"); // "FX Gain"
		msFXLoss = translate("LAB1004"); // "FX Loss"
	}

	/**
	 * @see com.ralbera.m2crm.performance.PerformanceTableObserver#isReturnComponent()
	 */
	public boolean isReturnComponent() {
		return isReturnComponent;
	}

	/**
	 * @see com.ralbera.m2crm.performance.PerformanceTableObserver#notifyRowSelected(int)
	 */
	public void notifyRowSelected(int row) {
		// Replaces the current selection with exactly this row.
		setRowSelectionInterval(row, row);
	}

	/**
	 * @see com.ralbera.m2crm.performance.PerformanceTableObserver#notifyRowSelected(int, boolean)
	 */
	public void notifyRowSelected(int row, boolean isSelected) {
		// The isSelected flag is not used, so this behaves the same as the single-argument
		// overload.
		setRowSelectionInterval(row, row);
	}

	/**
	 * @see com.ralbera.m2crm.performance.PerformanceTableObserver#notifyExpandOrContractItem(int, int)
	 */
	public void notifyExpandOrContractItem(int row, int column) {
		// Acts on the same row and column index in this table's own model, so a mirrored expansion
		// lands on the same row position in each observing table.
		ExpandingTableModel model = (ExpandingTableModel) getModel();
		model.expandOrContractItem(row, column);
	}

	/**
	 * @see com.ralbera.m2crm.performance.PerformanceTableObserver#notifyClientColumnToggled(boolean)
	 */
	public void notifyClientColumnToggled(boolean isClientID) {
		// Always passes true. This table updates its own display, but the panel and the data
		// source are not notified again, so the change is not sent back out. The isClientID
		// argument is not read.
		toggleClientColumnDisplay(true);
	}

	/**
	 * @see ExpandingTable#expandOrContractRow(int, int)
	 */
	public void expandOrContractRow(int iRow, int iColumn) {
		// A click in column 0, the sign column, toggles expansion of that row in every observer
		// the panel holds and then selects the row. A click in any other column only asks the
		// panel to select it. Both paths need a non-null search panel.
		if (iColumn == 0) {
			List<PerformanceTableObserver> observers = getPerformanceSearchPanel().getPerformanceTableObservers();
			for (int i = 0; i < observers.size(); i++) {
				observers.get(i).notifyExpandOrContractItem(iRow, iColumn);
			}
			performanceSearchPanel.notifyRowSelection(iRow, true);
		} else {
			performanceSearchPanel.notifyRowSelection(this, iRow);
		}
	}

	/**
	 * Expand all rows in table
	 */
	public void expandAll() {
		ExpandingTableModel model = (ExpandingTableModel) getModel();
		int rowCount = model.getRowCount();
		// rowCount is read once and the loop runs from the bottom up, so rows that a toggle adds
		// or removes after index i do not shift the rows still to be visited.
		for (int i = rowCount - 1; i >= 0; i--) {
			if (!model.isExpanded(i)) {
				model.expandOrContractItem(i, 0);
			}
		}
		// A single change event follows all the toggles instead of one per row.
		model.fireTableDataChanged();
	}

	/**
	 * Collapse all rows in table
	 */
	public void collapseAll() {
		ExpandingTableModel model = (ExpandingTableModel) getModel();
		int rowCount = model.getRowCount();
		for (int i = rowCount - 1; i >= 0; i--) {
			if (model.isExpanded(i)) {
				model.expandOrContractItem(i, 0);
			}
		}
		model.fireTableDataChanged();
	}

	/**
	 * Position of the owner column in both layouts. The header listener compares it with a model
	 * index, while setupColumns, setAggregated and resizeOwnerColumn use it as a column-model
	 * position.
	 */
	private static final int OWNER_COLUMN_INDEX = 4;

	/**
	 * Both branches apply the same sizes: 85 px preferred and minimum, with no maximum, whichever
	 * client field is shown. The unlimited maximum undoes the 0 px cap set when aggregation is
	 * turned off.
	 */
	private void resizeOwnerColumn() {
		TableColumn oOwnerColumn = getColumnModel().getColumn(OWNER_COLUMN_INDEX);
		if (isDisplayClientSearchName()) {
			System.out.println("owner col = 85");
			oOwnerColumn.setPreferredWidth(85);
			oOwnerColumn.setMinWidth(85);
			oOwnerColumn.setMaxWidth(Integer.MAX_VALUE);
		} else {
			System.out.println("owner col = 85");
			oOwnerColumn.setPreferredWidth(85);
			oOwnerColumn.setMinWidth(85);
			oOwnerColumn.setMaxWidth(Integer.MAX_VALUE);
		}
	}

	public PerformanceSearchPanel getPerformanceSearchPanel() {
		return performanceSearchPanel;
	}

	/**
	 * Flips the global setting: SearchName becomes ClientID, and any other value becomes
	 * SearchName. consume is false only for a direct click on this table's owner header.
	 */
	private void toggleClientColumnDisplay(boolean consume) {
		boolean displayClientSearchName = isDisplayClientSearchName();
		displayClientSearchName = !displayClientSearchName;
		AdvisorLiterals.HoldingsClientDisplayField clientField = AdvisorLiterals.HoldingsClientDisplayField.ClientID;
		if (displayClientSearchName) {
			clientField = AdvisorLiterals.HoldingsClientDisplayField.SearchName;
		}
		setClientDisplayField(clientField);
		if (!consume) {
			// The panel is told first, with true when the new field is ClientID, and the data
			// source second. Receiving tables flip whatever the data source reports at the moment
			// they are called.
			performanceSearchPanel.notifyClientColumnToggled(this, !displayClientSearchName);
			CRMControl.getDataSource().notifyHoldingsClientDisplayColumnChange(clientField);
		}
	}

	/**
	 * Account column position in the return-components layout; the plain layout uses 11.
	 */
	private static final int ACCOUNT_COLUMN_INDEX = 13;

	/**
	 * Header click handler for the owner column. It compares model indexes, so it still works
	 * after the columns are reordered.
	 */
	private class OwnerColumnMouseListener extends MouseAdapter {

		public void mouseClicked(MouseEvent evt) {

			TableColumnModel colModel = getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(evt.getX());
			int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
			if (modelIndex == OWNER_COLUMN_INDEX) {
				toggleClientColumnDisplay(false);
			}
		}
	}

	/**
	 * Needs clientHeaderRenderer, which only setupColumns creates. The model and the header get
	 * the same field, and the header is repainted so the new label shows.
	 */
	public void setClientDisplayField(AdvisorLiterals.HoldingsClientDisplayField field) {
		getTableModel().setDisplayClientSearchName(field);
		clientHeaderRenderer.setDisplayClientSearchName(field);
		getTableHeader().repaint();
	}

	@Override
	public void setUseAccountHeaderRenderer(boolean use) {
		// The superclass stores the flag first, so the isUseAccountHeaderRenderer check below
		// already sees the new value.
		super.setUseAccountHeaderRenderer(use);
		TableColumn accountColumn = getColumnModel().getColumn(11);
		// Chooses column 13 in the return-components layout and 11 otherwise, matching the columns
		// that setupColumns treats as the account column.
		if (isReturnComponent) {
			accountColumn = getColumnModel().getColumn(ACCOUNT_COLUMN_INDEX);
		}

		if (isUseAccountHeaderRenderer()) {
			accountColumn.setHeaderRenderer(accountHeaderRenderer);
		} else {
			// Turning the renderer off installs a fresh right-aligned header with the same
			// 10-point font used in setupColumns.
			M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer(10f);
			oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
			accountColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
		}
		this.getTableHeader().repaint();
	}

}
