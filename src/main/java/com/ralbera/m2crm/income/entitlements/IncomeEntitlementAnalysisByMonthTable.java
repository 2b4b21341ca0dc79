/*
 * Swing table for the income entitlement by month view, backed by
 * IncomeEntitlementAnalysisByMonthTableModel, whose getValueAt columns 1 to 12 match the columns
 * configured here. The constructor builds the model and then sets header text, widths and
 * renderers for each column. It also wires an AssetInfoNote renderer on column 7 and forwards
 * table clicks to it, so term deposit rows can open an asset editor overlay. setSearchResults
 * loads a result into a reused list with a trailing totals row. The resize overrides let the table
 * stretch to a wide viewport but scroll horizontally in a narrow one.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldLeftAlignCellRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldRightAlignCellRenderer;
import com.ralbera.m2crm.income.TotalRowCellRenderer;
import com.ralbera.m2crm.income.received.IncomeSearchPanel;
import com.ralbera.m2crm.income.received.IncomeTable;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.M2TableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTable;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementConsolidationBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class IncomeEntitlementAnalysisByMonthTable extends RowBeanExpandingTable
		implements IncomeTable, ComponentListener {

	/**
	 * Fixed key that identifies this report type to IncomeTable callers.
	 */
	public String getIncomeReportType() {
		return "IncomeEntitledAUMonth";
	}

	/**
	 * The model must exist before setupColumns runs, because the column model it edits comes from
	 * the model's columns.
	 */
	IncomeEntitlementAnalysisByMonthTable(JComponent attachPoint) {
		super(new IncomeEntitlementAnalysisByMonthTableModel());		
		setupColumns(attachPoint);
		setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	}

	public void expandAll() {
	    IncomeEntitlementAnalysisByMonthTableModel model = (IncomeEntitlementAnalysisByMonthTableModel)getModel();
	    // Walking from the last row upward means rows that an expansion adds below r never shift
	    // the indices still to be visited.
	    for (int r = model.getRowCount() - 1; r >= 0; r--) {
	        if (!model.isExpanded(r))
	            model.expandOrContractItem(r, 0);
	    }
	    // A single data-changed event after the loop repaints everything once, instead of once per
	    // row.
	    model.fireTableDataChanged();
	}
	
	public void collapseAll() {
	    IncomeEntitlementAnalysisByMonthTableModel model = (IncomeEntitlementAnalysisByMonthTableModel)getModel();
	    // The loop runs bottom-up like expandAll, so removing child rows below r leaves the
	    // remaining indices valid.
	    for (int r = model.getRowCount() - 1; r >= 0; r--) {
	        if (model.isExpanded(r))
	            model.expandOrContractItem(r, 0);
	    }
	    model.fireTableDataChanged();
	}
	
	 /**
	  * When false, both size overrides below fall back to plain JTable behaviour.
	  */
	 boolean isUsingCorrectResizeBehavior = true;
	 @Override
	public boolean getScrollableTracksViewportWidth() {
		 // Tracking the viewport makes the table take exactly the viewport width; returning false
		 // lets the table keep its own width and the scroll pane show a horizontal bar.
		 if (isUsingCorrectResizeBehavior) {
			 int rm = getAutoResizeMode();
			 if ((rm == AUTO_RESIZE_OFF) || !(getParent() instanceof JViewport))
				 return false;

			 // only track the viewport when it is wider than the table wants to be,
			 // otherwise let the horizontal scroll bar appear
			 return ((JViewport)getParent()).getWidth() > getPreferredSize().width;
		 } else
			 return super.getScrollableTracksViewportWidth();
	 }

	 @Override
	public Dimension getPreferredSize() {
		 if (isUsingCorrectResizeBehavior) {
			 if (!(getParent() instanceof JViewport))
				 return super.getPreferredSize();

			 // In a viewport narrower than the natural width, the table asks for its minimum size,
			 // so it scrolls only as far as the columns' minimums require.
			 return (((JViewport)getParent()).getWidth() < super.getPreferredSize().width)
					 ? getMinimumSize()
					 : super.getPreferredSize();
		 } else
			 return super.getPreferredSize();
	 }

	 public void setCorrectResizeBehavior(boolean useCorrectBehavior) {
		 isUsingCorrectResizeBehavior = useCorrectBehavior;
	} 

	void setSearchResults(IncomeEntitledSearchResults searchResults, int BYMONTH) {
	}
	/**
	 * This sets up all the columns of the table, including formatting etc
	 */
	private void setupColumns(final JComponent attachPoint) {
		// Set up the header renderers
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

		MultiLineHeaderRenderer rightMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.RIGHT);
		MultiLineHeaderRenderer leftMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.LEFT);


		// Standard cell renderers
		M2TableCellRenderer m2TableCellRenderer = new M2TableCellRenderer();
		RowExpandedBoldRightAlignCellRenderer oRowExpandedBoldCellRenderer = new RowExpandedBoldRightAlignCellRenderer(this);
		RowExpandedBoldLeftAlignCellRenderer oRowExpandedBoldLeftAlignCellRenderer = new RowExpandedBoldLeftAlignCellRenderer(this);

		// Date Entitled
		TableColumn oDateEntitledColumn = getColumnModel().getColumn(1);
		// The newline splits the header over two lines for MultiLineHeaderRenderer. A leading
		// space, as in column 3, leaves the first line blank so the header lines up with the
		// two-line headers.
		oDateEntitledColumn.setHeaderValue("Date \nEntitled");
		oDateEntitledColumn.setCellRenderer(oRowExpandedBoldLeftAlignCellRenderer);
		oDateEntitledColumn.setPreferredWidth(60);
		oDateEntitledColumn.setHeaderRenderer(leftMultiLineRenderer);
		oDateEntitledColumn.setMinWidth(60);

		// Date Paid
		TableColumn oDatePaidColumn = getColumnModel().getColumn(2);
		oDatePaidColumn.setHeaderValue("Date \nPaid");
		oDatePaidColumn.setPreferredWidth(60);
		oDatePaidColumn.setHeaderRenderer(leftMultiLineRenderer);
		oDatePaidColumn.setMinWidth(60);

		// Income type cells use the total row renderer, and that column is where setSearchResults
		// writes "Totals".
		TotalRowCellRenderer oTotalRowRenderer = new TotalRowCellRenderer(this);
		// Income Type
		TableColumn oIncomeTypeColumn = getColumnModel().getColumn(3);
		oIncomeTypeColumn.setPreferredWidth(48);
		oIncomeTypeColumn.setHeaderValue(" \nIncome");
		oIncomeTypeColumn.setCellRenderer(oTotalRowRenderer);
		oIncomeTypeColumn.setHeaderRenderer(leftMultiLineRenderer);
		oIncomeTypeColumn.setMinWidth(48);
		
		// Income Sub Type
		TableColumn oIncomeSubTypeColumn = getColumnModel().getColumn(4);
		oIncomeSubTypeColumn.setPreferredWidth(48);
		m2TableCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		oIncomeSubTypeColumn.setHeaderValue(" \nType");
		oIncomeSubTypeColumn.setHeaderRenderer(leftMultiLineRenderer);
		oIncomeSubTypeColumn.setMinWidth(48);
		
		// Symbol Code
		TableColumn oSymbolCodeColumn = getColumnModel().getColumn(5);
		oSymbolCodeColumn.setHeaderValue("Symbol \nCode");
		oSymbolCodeColumn.setPreferredWidth(70);
		oSymbolCodeColumn.setHeaderRenderer(leftMultiLineRenderer);
		oSymbolCodeColumn.setMinWidth(70);

		// Asset Name
		TableColumn oAssetColumn = getColumnModel().getColumn(6);
		oAssetColumn.setPreferredWidth(150);
		oAssetColumn.setHeaderValue(" \nAsset Name");
		oAssetColumn.setHeaderRenderer(leftMultiLineRenderer);
		oAssetColumn.setMinWidth(138);

		// The 7 must match the index of the info note column configured below, or clicks and icons
		// would land on different columns.
		final AssetInfoNote oInfoNoteRenderer = new AssetInfoNote(attachPoint, this, 7) {
			 @Override
			 public long getM2AssetUid(int row) {
                 IncomeEntitlementAnalysisByMonthTableModel tableModel = (IncomeEntitlementAnalysisByMonthTableModel) IncomeEntitlementAnalysisByMonthTable.this.getModel();
                 IncomeEntitlementRowBean instance = (IncomeEntitlementRowBean)tableModel.getRowBean(row);
                 // The model holds the asset id as a string, so it is parsed to a long for the web
                 // client lookup.
                 return Long.parseLong(instance.getM2AssetID());
			 }

			 @Override
			 public boolean rowCanHaveInfoNote(int row) {
                 IncomeEntitlementAnalysisByMonthTableModel tableModel = (IncomeEntitlementAnalysisByMonthTableModel) IncomeEntitlementAnalysisByMonthTable.this.getModel();
                 IncomeEntitlementRowBean instance = (IncomeEntitlementRowBean)tableModel.getRowBean(row);
                 // Only plain rows whose asset type uid equals the "TermDep" type's uid get a
                 // note; consolidated group rows never do.
                 return (!((Object) instance instanceof IncomeEntitlementConsolidationBean)) && (instance.getAssetTypeUid() == AssetTypeImpl.getByCode("TermDep").getUIDAsLong());
			 }
		};
		// Renderers only paint cells, so the table itself must pass clicks on to the info note
		// renderer.
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				oInfoNoteRenderer.mouseClicked(e);
			}
		});
		
		TableColumn infoNoteColumn = getColumnModel().getColumn(7);
		infoNoteColumn.setCellRenderer(oInfoNoteRenderer);
		infoNoteColumn.setPreferredWidth(12);
		infoNoteColumn.setHeaderRenderer(rightMultiLineRenderer);
		infoNoteColumn.setMinWidth(12);				
		// Equal minimum and maximum widths pin the icon column at 12 pixels, so auto resize never
		// widens it.
		infoNoteColumn.setMaxWidth(12);
		// Quantity Held at Entitlement
		TableColumn oHoldingColumn = getColumnModel().getColumn(8);
		oHoldingColumn.setHeaderValue("Holding at \nEntitlement");
		// One amount renderer is shared by the holding, rate and franked columns, so a change to
		// it affects all three.
		AmountTableCellRenderer oAmountTableCellRenderer = new AmountTableCellRenderer();
		oAmountTableCellRenderer.setShowZeroValues(true);
		oHoldingColumn.setCellRenderer(oAmountTableCellRenderer);
		oHoldingColumn.setPreferredWidth(70);
		oHoldingColumn.setHeaderRenderer(rightMultiLineRenderer);
		oHoldingColumn.setMinWidth(70);
		
		// income Rate
		TableColumn oIncomeRateColumn = getColumnModel().getColumn(9);
		oIncomeRateColumn.setHeaderValue("Income \nRate");
		oIncomeRateColumn.setCellRenderer(oAmountTableCellRenderer);
		oIncomeRateColumn.setPreferredWidth(60);
		oIncomeRateColumn.setHeaderRenderer(rightMultiLineRenderer);
		oIncomeRateColumn.setMinWidth(60);
		
		// amount
		TableColumn oIncomeColumn = getColumnModel().getColumn(10);
		// Income and imputation credit share this renderer, so showing zeros applies to both
		// columns.
		oRowExpandedBoldCellRenderer.setShowZeroValues(true);
		oIncomeColumn.setCellRenderer(oRowExpandedBoldCellRenderer);
		oIncomeColumn.setHeaderValue("Income");
		oIncomeColumn.setPreferredWidth(65);
		oIncomeColumn.setHeaderRenderer(rightMultiLineRenderer);
		oIncomeColumn.setMinWidth(65);

		// Franked %
		TableColumn oFrankedColumn = getColumnModel().getColumn(11);
		oFrankedColumn.setHeaderValue("Frank \n% ");
		oFrankedColumn.setCellRenderer(oAmountTableCellRenderer);
		oFrankedColumn.setPreferredWidth(50);
		oFrankedColumn.setHeaderRenderer(rightMultiLineRenderer);
		oFrankedColumn.setMinWidth(50);

		TableColumn oAmountColumn = getColumnModel().getColumn(12);
		oAmountColumn.setHeaderValue("Imputation \nCredit");
		oAmountColumn.setCellRenderer(oRowExpandedBoldCellRenderer);
		oAmountColumn.setPreferredWidth(75);
		oAmountColumn.setHeaderRenderer(rightMultiLineRenderer);
		oAmountColumn.setMinWidth(75);
	}

	
	/**
	 * Reused across searches and handed to the base table, so it is cleared rather than replaced.
	 */
	private List moInstances = new ArrayList(200);
	public void setSearchResults(IncomeEntitledSearchResults oIncomeSearchResult) {

		// Clearing first stops rows from an earlier search from carrying over.
		moInstances.clear();
		IncomeEntitlementRowBean[] resultsArray = 
			oIncomeSearchResult.getResults();

		if (resultsArray!=null ){
			for (int i = 0; i < resultsArray.length ; i++) {
				IncomeEntitlementRowBean item = resultsArray[i ];
				moInstances.add(item);
			}
		}

		// The result must carry a non-null total row, which is always appended last and labelled
		// "Totals" in its income type.
		IncomeEntitlementRowBean totalRow = oIncomeSearchResult.getTotalRow();
		totalRow.setIncomeType("Totals");
		moInstances.add(totalRow);
			
		// The base table receives this same list, so getIncomeSearchResult returns exactly the
		// rows on display, totals row included.
		super.set(moInstances);
		}

	public List getIncomeSearchResult() {
		return moInstances;
	}
	
	private void resizeColumns() {
		setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	}

	
	//	 	ComponentListener
	public void	componentResized(ComponentEvent e) {
	}

	public void	componentMoved(ComponentEvent e) {
	}

	public void	componentShown(ComponentEvent e) {
	}

	public void	componentHidden(ComponentEvent e) {
	}

	private Object moScrollPaneRef = null ;
	private IncomeSearchPanel moSearchPanel = null ;

	private JScrollPane getScrollPaneRef() {
		// The scroll pane reference is stored as an Object, so this cast relies on
		// setScrollPaneRef being its only setter.
		return (JScrollPane)moScrollPaneRef ;
	} public void setScrollPaneRef(JScrollPane oSP) {
		moScrollPaneRef = oSP ;
	} public void setSearchPanelRef(IncomeSearchPanel oSP) {
		moSearchPanel = oSP ;
	} private IncomeSearchPanel getSearchPanel() {
		return moSearchPanel ;}
}
