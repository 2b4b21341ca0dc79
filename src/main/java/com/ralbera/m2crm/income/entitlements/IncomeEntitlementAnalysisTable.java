/*
 * Swing table listing income entitlement rows, with dates, income type, asset, holding, rate,
 * income, franking percent and imputation credit, followed by a totals row. The constructor builds
 * the table around an IncomeEntitlementAnalysisTableModel, then sets header text, widths and
 * renderers for each column by index, so these indices must match the ones the model's getValueAt
 * serves. setSearchResults loads a result set into a reused list, appends the total row and hands
 * the list to the expanding-table base. Clicks anywhere on the table are forwarded to the
 * info-note renderer in column 7, which offers a note on term deposit rows.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.income.IncomeRowBeanExpandingTable;
import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldLeftAlignCellRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldRightAlignCellRenderer;
import com.ralbera.m2crm.income.TotalRowCellRenderer;
import com.ralbera.m2crm.income.received.IncomeSearchPanel;
import com.ralbera.m2crm.income.received.IncomeTable;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.M2TableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementConsolidationBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class IncomeEntitlementAnalysisTable extends IncomeRowBeanExpandingTable
	implements IncomeTable,ComponentListener {

	/**
	 * Report type key returned through the IncomeTable interface; the calendar table returns its
	 * own key.
	 */
	public String getIncomeReportType() { return "IncomeEntitledAU"; }

	IncomeEntitlementAnalysisTable(JComponent attachPoint) {

		// The model must reach super before setupColumns runs, because the column model read there
		// is created from it.
		super(new IncomeEntitlementAnalysisTableModel()); 

		setupColumns(attachPoint);

		// Resizing all columns makes the preferred widths set below act as proportions when the
		// table is wider or narrower than their sum, with the minimum widths as a floor.
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
	}

	/**
	 * Configures columns 1 to 12 by position and leaves column 0 at its defaults. Header texts
	 * contain a newline for the multi-line header renderers, and several single-word headers start
	 * with " \n" so their word sits on the second line, level with the two-line headers.
	 */
	private void setupColumns(JComponent attachPoint)
	{
		M2TableHeaderRenderer           oCenterAlignedHeaderRenderer    = new M2TableHeaderRenderer();
		M2TableHeaderRenderer           oRightAlignedHeaderRenderer     = new M2TableHeaderRenderer();
		M2TableHeaderRenderer           oNorthEastAlignedHeaderRenderer = new M2TableHeaderRenderer();
		M2TableHeaderRenderer           oNorthWestAlignedHeaderRenderer = new M2TableHeaderRenderer();
		MultiLineHeaderRenderer         rightMultiLineRenderer          = new MultiLineHeaderRenderer(SwingConstants.RIGHT);
		MultiLineHeaderRenderer         leftMultiLineRenderer           = new MultiLineHeaderRenderer(SwingConstants.LEFT);
		TableColumn                     oIncomeTypeColumn               = null;
		TableColumn                     oSymbolCodeColumn               = null;
		TableColumn                     oIncomeSubTypeColumn            = null;
		TableColumn                     oAssetColumn                    = null;
		TableColumn                     oHoldingColumn                  = null;
		TableColumn                     oIncomeRateColumn               = null;
		TableColumn                     oIncomeColumn                   = null;
		TableColumn                     oFrankedColumn                  = null;
		TableColumn                     oImpuCreditColumn               = null;
		TableColumn                     oDateEntitledColumn             = null;
		TableColumn                     oDatePaidColumn                 = null;
		M2TableCellRenderer             m2TableCellRenderer             = new M2TableCellRenderer();

		oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		oNorthEastAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.TOP);
		oNorthEastAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		oNorthWestAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.TOP);
		oNorthWestAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);

		oDateEntitledColumn = getColumnModel().getColumn(1);
		oDateEntitledColumn.setHeaderValue("Date \nEntitled");
		oDateEntitledColumn.setPreferredWidth(60);
		oDateEntitledColumn.setHeaderRenderer(leftMultiLineRenderer);
		oDateEntitledColumn.setMinWidth(60);

		oDatePaidColumn = getColumnModel().getColumn(2);
		oDatePaidColumn.setHeaderValue("Date \nPaid");
		oDatePaidColumn.setPreferredWidth(60);
		oDatePaidColumn.setHeaderRenderer(leftMultiLineRenderer);
		oDatePaidColumn.setMinWidth(60);

		// The income type column shows "Totals" on the last row, the label setSearchResults gives
		// the total row; this renderer is handed the table itself.
		TotalRowCellRenderer oTotalRowRenderer = new TotalRowCellRenderer(this);

		oIncomeTypeColumn = getColumnModel().getColumn(3);
		oIncomeTypeColumn.setPreferredWidth(48);
		oIncomeTypeColumn.setHeaderValue(" \nIncome");
		oIncomeTypeColumn.setCellRenderer(oTotalRowRenderer);
		oIncomeTypeColumn.setHeaderRenderer(leftMultiLineRenderer);
		oIncomeTypeColumn.setMinWidth(48);

		oIncomeSubTypeColumn = getColumnModel().getColumn(4);
		oIncomeSubTypeColumn.setPreferredWidth(48);
		m2TableCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		oIncomeSubTypeColumn.setHeaderValue(" \nType");
		oIncomeSubTypeColumn.setHeaderRenderer(leftMultiLineRenderer);
		oIncomeSubTypeColumn.setMinWidth(48);

		oSymbolCodeColumn = getColumnModel().getColumn(5);
		oSymbolCodeColumn.setHeaderValue("Symbol \nCode");
		oSymbolCodeColumn.setPreferredWidth(70);
		oSymbolCodeColumn.setHeaderRenderer(leftMultiLineRenderer);
		oSymbolCodeColumn.setMinWidth(70);

		RowExpandedBoldRightAlignCellRenderer oRowExpandedBoldCellRenderer = new RowExpandedBoldRightAlignCellRenderer(this);
		RowExpandedBoldLeftAlignCellRenderer  oRowExpandedBoldLeftAlignCellRenderer = new RowExpandedBoldLeftAlignCellRenderer(this);

		oAssetColumn = getColumnModel().getColumn(6);
		oAssetColumn.setPreferredWidth(150);
		oAssetColumn.setHeaderValue(" \nAsset Name");
		oAssetColumn.setCellRenderer(oRowExpandedBoldLeftAlignCellRenderer);
		oAssetColumn.setHeaderRenderer(leftMultiLineRenderer);
		oAssetColumn.setMinWidth(150);

		// Declared final so the mouse listener below can reach it; it is tied to the attach point,
		// this table and column 7.
		final AssetInfoNote oInfoNoteRenderer = new AssetInfoNote(attachPoint,this,7) {
			@Override
			public long getM2AssetUid(int row) {
				IncomeEntitlementAnalysisTableModel tableModel = (IncomeEntitlementAnalysisTableModel) IncomeEntitlementAnalysisTable.this.getModel();
				IncomeEntitlementRowBean instance = (IncomeEntitlementRowBean) tableModel.getRowBean(row);
				// The asset ID arrives as a string and is parsed to a long, so a non-numeric ID
				// throws NumberFormatException.
				return Long.parseLong(instance.getM2AssetID());
			}

			// only term deposit rows that are not consolidation rows carry an info note
			@Override
			public boolean rowCanHaveInfoNote(int row) {
				IncomeEntitlementAnalysisTableModel tableModel = (IncomeEntitlementAnalysisTableModel) IncomeEntitlementAnalysisTable.this.getModel();
				IncomeEntitlementRowBean instance = (IncomeEntitlementRowBean) tableModel.getRowBean(row);
				// The cast to Object lets the instanceof test compile whatever the declared
				// relation between the two bean types; the term deposit UID is looked up by code
				// on each call.
				return !((Object) instance instanceof IncomeEntitlementConsolidationBean)
						&& instance.getAssetTypeUid() == AssetTypeImpl.getByCode("TermDep").getUIDAsLong();
			}
		};
		// A cell renderer only paints and gets no mouse events, so every click on the table is
		// passed on to the note renderer.
		addMouseListener(new MouseAdapter() {
		  public void mouseClicked(MouseEvent e) {
		    oInfoNoteRenderer.mouseClicked(e);
		  }
		});
			
		TableColumn oInfoNoteColumn = getColumnModel().getColumn(7);
		oInfoNoteColumn.setCellRenderer(oInfoNoteRenderer);
		oInfoNoteColumn.setPreferredWidth(12);
		oInfoNoteColumn.setHeaderRenderer(rightMultiLineRenderer);
		oInfoNoteColumn.setMinWidth(12);
		// Equal minimum, preferred and maximum widths pin the note column at 12 pixels so
		// auto-resize never widens it.
		oInfoNoteColumn.setMaxWidth(12);

		oHoldingColumn = getColumnModel().getColumn(8);
		oHoldingColumn.setHeaderValue("Holding at \nEntitlement");
		// One renderer instance showing zeros serves the holding, rate and franking columns, so
		// changing its settings changes all three.
		AmountTableCellRenderer oAmountTableCellRenderer = new AmountTableCellRenderer();
		oAmountTableCellRenderer.setShowZeroValues(true);
		oHoldingColumn.setCellRenderer(oAmountTableCellRenderer);
		oHoldingColumn.setPreferredWidth(70);
		oHoldingColumn.setHeaderRenderer(rightMultiLineRenderer);
		oHoldingColumn.setMinWidth(70);

		oIncomeRateColumn = getColumnModel().getColumn(9);
		oIncomeRateColumn.setHeaderValue("Income \nRate");
		oIncomeRateColumn.setCellRenderer(oAmountTableCellRenderer);
		oIncomeRateColumn.setPreferredWidth(60);
		oIncomeRateColumn.setHeaderRenderer(rightMultiLineRenderer);
		oIncomeRateColumn.setMinWidth(60);

		oIncomeColumn = getColumnModel().getColumn(10);
		// This renderer instance is shared with the imputation credit column, so showing zeros
		// applies to both.
		oRowExpandedBoldCellRenderer.setShowZeroValues(true);
		oIncomeColumn.setCellRenderer(oRowExpandedBoldCellRenderer);
		oIncomeColumn.setHeaderValue("Income");
		oIncomeColumn.setPreferredWidth(65);
		oIncomeColumn.setHeaderRenderer(rightMultiLineRenderer);
		oIncomeColumn.setMinWidth(65);

		oFrankedColumn = getColumnModel().getColumn(11);
		oFrankedColumn.setHeaderValue("Frank \n% ");
		oFrankedColumn.setCellRenderer(oAmountTableCellRenderer);
		oFrankedColumn.setPreferredWidth(50);
		oFrankedColumn.setHeaderRenderer(rightMultiLineRenderer);
		oFrankedColumn.setMinWidth(50);

		oImpuCreditColumn = getColumnModel().getColumn(12);
		oImpuCreditColumn.setHeaderValue("Imputation \nCredit");
		oImpuCreditColumn.setCellRenderer(oRowExpandedBoldCellRenderer);
		oImpuCreditColumn.setPreferredWidth(75);
		oImpuCreditColumn.setHeaderRenderer(rightMultiLineRenderer);
		oImpuCreditColumn.setMinWidth(75);

	}

	/**
	 * Rows last loaded by setSearchResults with the total row at the end; the same list object is
	 * cleared and refilled each time.
	 */
	private List moInstances = new ArrayList(200);

	/**
	 * Copies the result rows in order, labels the total row's income type "Totals" and appends it,
	 * so a search with 3 rows gives a 4-row table. A null results array leaves only the total row;
	 * a null total row throws at setIncomeType.
	 */
	public void setSearchResults(IncomeEntitledSearchResults oIncomeSearchResult) {

		moInstances.clear();

		IncomeEntitlementRowBean[] resultsArray = oIncomeSearchResult.getResults();

		if (resultsArray != null) {
			for (int i = 0; i < resultsArray.length; i++) {
				moInstances.add(resultsArray[i]);
			}
		}

		IncomeEntitlementRowBean totalRow = oIncomeSearchResult.getTotalRow();
		totalRow.setIncomeType("Totals");

		moInstances.add(totalRow);

		super.set(moInstances);
    }

	/**
	 * Returns the live list, not a copy, so its contents change on the next setSearchResults.
	 */
	public List getIncomeSearchResult() { return moInstances; }


	private void resizeColumns()
	{
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}


	public void componentResized(ComponentEvent e)
	{
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentShown(ComponentEvent e)
	{
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	/**
	 * Held as Object and cast in getScrollPaneRef; only setScrollPaneRef writes it and it takes a
	 * JScrollPane, so the cast holds, including for null.
	 */
	private Object                  moScrollPaneRef  = null;

	/**
	 * Null until setSearchPanelRef is called.
	 */
	private IncomeSearchPanel       moSearchPanel    = null;

	private javax.swing.JScrollPane getScrollPaneRef() { return (javax.swing.JScrollPane)moScrollPaneRef; }
	
	public void setScrollPaneRef(javax.swing.JScrollPane oSP) { moScrollPaneRef = oSP; }
	
	public void setSearchPanelRef(IncomeSearchPanel oSP) { moSearchPanel = oSP; }
 
	private IncomeSearchPanel getSearchPanel() { return moSearchPanel; }

}
