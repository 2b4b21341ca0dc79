/*
 * Configures a JTable backed by an AggregationTableModel for either the holdings or the
 * performance view. initTable sets column widths and cell renderers for the chosen layout, hides
 * the grid, turns off selection, and attaches the view's mouse listener plus a header listener
 * built from the model. initTableEmbedded runs initTable first and then overrides some widths and
 * header renderers, so that order matters. Both layouts share the four columns named by model
 * constants. Holdings adds columns 4 to 7 (symbol, asset, quantity, include image), and
 * performance adds columns 4 and 5 (asset, include image).
 */
package com.ralbera.m2crm.aggregation;

import com.ralbera.m2crm.aggregation.AggregationLiterals.AggregationType;
import com.ralbera.m2crm.data.AggregatedClientTableChangeObserver;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class AggregationTableInit
{
	/**
	 * Initializes the table for embedded use, with its own column widths
	 * and header renderers.
	 */
	public void initTableEmbedded(final JTable taAggregation,
								  final AggregationTableModel tableModel,
								  final AggregationType aggregationType,
								  final Date asAtDate,
								  final Currency valCurrency,
								  final AggregatedClientTableChangeObserver observer,
								  final FamilyGroup familyGroup)
	{
		//initialize the table in the normal way
		initTable(taAggregation,tableModel,aggregationType,asAtDate,valCurrency,observer,familyGroup);
		
		//now adjust the column widths
		TableColumnModel colModel = taAggregation.getColumnModel();
		// These widths replace the ones initTable just set, so they must come after that call.
		colModel.getColumn(AggregationTableModel.ACCOUNT_NAME_COLUMN).setPreferredWidth(150);
		// Column 4 is the symbol column in the holdings layout and the asset column in the
		// performance layout.
		colModel.getColumn(4).setPreferredWidth(295);
		
		//Create a 'normal' header renderer for all the columns...
		M2TableHeaderRenderer normalRenderer = new M2TableHeaderRenderer();
		// One header renderer instance is shared by several columns; Swing asks it to paint one
		// header cell at a time.
		colModel.getColumn(AggregationTableModel.PLUS_COLUMN).setHeaderRenderer(normalRenderer);
		colModel.getColumn(AggregationTableModel.CLIENT_ID_COLUMN).setHeaderRenderer(normalRenderer);
		colModel.getColumn(AggregationTableModel.ACCOUNT_NAME_COLUMN).setHeaderRenderer(normalRenderer);
		
		//but use a special header renderer for the participation column
		colModel.getColumn(AggregationTableModel.PARTICIPATION_COLUMN).setHeaderRenderer(new EmbeddedHeaderRenderer());
		
		//and then again, for the remaining columns
		colModel.getColumn(4).setHeaderRenderer(normalRenderer);
		// Both layouts have at least six columns, so index 5 exists. In the holdings layout,
		// columns 6 and 7 keep the header renderer they already had.
		colModel.getColumn(5).setHeaderRenderer(normalRenderer);
	}
	
	/**
	 * Inner class, so each instance belongs to the AggregationTableInit that created it.
	 */
	private class EmbeddedHeaderRenderer extends DefaultTableCellRenderer
	{
		//----------------
		// constructor
		//----------------
		EmbeddedHeaderRenderer()
		{
		}

		//----------------------------------------------------------------------------------------
		// This is called every time the JTableHeader needs to paint this cell
		//----------------------------------------------------------------------------------------
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The cast holds because DefaultTableCellRenderer is itself a JLabel and returns
			// itself.
			JLabel result = (JLabel)super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

			result.setToolTipText("Participation % - the percentage of the holdings of this portfolio that participate in this family group.");
			// A plain cell renderer would paint table cell colours, so the header colours and
			// border are taken from the look and feel to match the other header cells.
			result.setBackground(UIManager.getColor("TableHeader.background"));
			result.setForeground(UIManager.getColor("TableHeader.foreground"));
			result.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			
			return result;
		}
	}
	
	/**
	 * Sets column widths, cell renderers and mouse listeners for the
	 * aggregation table.
	 */
	public void initTable(final JTable taAggregation,
							 final AggregationTableModel tableModel,
							 final AggregationType aggregationType,
							 final Date asAtDate,
							 final Currency valCurrency,
							 final AggregatedClientTableChangeObserver observer,
							 final FamilyGroup familyGroup) 
	{

		// ---------------------------
		// Set the table column widths.
		// ---------------------------
		TableColumnModel colModel = taAggregation.getColumnModel();

		// getColumn takes view positions, which match the model constants only until the user
		// reorders columns (allowed at the end), so this setup must run before columns are moved.
		colModel.getColumn(AggregationTableModel.PLUS_COLUMN).setPreferredWidth(10);
		colModel.getColumn(AggregationTableModel.PLUS_COLUMN).setMaxWidth(10);
		colModel.getColumn(AggregationTableModel.CLIENT_ID_COLUMN).setPreferredWidth(80);
		colModel.getColumn(AggregationTableModel.ACCOUNT_NAME_COLUMN).setPreferredWidth(150);
		
		// In the embedded table this column's header uses the participation tooltip renderer.
		colModel.getColumn(AggregationTableModel.PARTICIPATION_COLUMN).setPreferredWidth(65);

		//------------------------------------------------
		// adjust columns if we are on holdings view
		//------------------------------------------------
		if (aggregationType==AggregationType.Holdings) {
			// The max width of 15 below keeps the include/exclude icon column from stretching when
			// the table resizes.
			colModel.getColumn(4).setPreferredWidth(80);	// symbol
			colModel.getColumn(5).setPreferredWidth(150);	// asset
			colModel.getColumn(6).setPreferredWidth(65);	// quantity
			colModel.getColumn(7).setPreferredWidth(15);	// include/exclude
			colModel.getColumn(7).setMaxWidth(15);
		}
		//----------------------------------------------------
		// adjust columns if we are on performance view
		//----------------------------------------------------
		else {
			// The performance layout has no symbol or quantity columns, so the account name column
			// is widened from 150 to 220.
			colModel.getColumn(AggregationTableModel.ACCOUNT_NAME_COLUMN).setPreferredWidth(220);	

			colModel.getColumn(4).setPreferredWidth(225);	// asset
			colModel.getColumn(5).setPreferredWidth(15);	// include/exclude
			colModel.getColumn(5).setMaxWidth(15);
		}

		//----------------------------------------------------
		// Make cell renderers
		//----------------------------------------------------
		AggregationTableCellRenderer plusRenderer = new AggregationTableCellRenderer(AggregationTableCellRenderer.PLUS_COLUMN,tableModel);
		// Each renderer is fixed to one column type, which sets its alignment and formatting. For
		// example, the quantity renderer right-aligns values and blanks 0.0, and the percent
		// renderer appends "%".
		AggregationTableCellRenderer stdRenderer = new AggregationTableCellRenderer(AggregationTableCellRenderer.STRING_COLUMN,tableModel);
		AggregationTableCellRenderer numericRenderer = new AggregationTableCellRenderer(AggregationTableCellRenderer.QUANTITY_COLUMN,tableModel);
		AggregationTableCellRenderer percentRenderer = new AggregationTableCellRenderer(AggregationTableCellRenderer.PARTICIPATION_COLUMN,tableModel);
		AggregationTableCellRenderer imageRenderer = new AggregationTableCellRenderer(AggregationTableCellRenderer.INCLUDE_IMAGE_COLUMN,tableModel);

		//------------------------------------------------------
		// Set cell renderers for both the client and asset views.
		//------------------------------------------------------
		colModel.getColumn(AggregationTableModel.PLUS_COLUMN).setCellRenderer(plusRenderer);
		// The same string renderer serves several columns; it strikes through text only on asset
		// rows marked excluded.
		colModel.getColumn(AggregationTableModel.CLIENT_ID_COLUMN).setCellRenderer(stdRenderer);
		colModel.getColumn(AggregationTableModel.ACCOUNT_NAME_COLUMN).setCellRenderer(stdRenderer);
		colModel.getColumn(AggregationTableModel.PARTICIPATION_COLUMN).setCellRenderer(percentRenderer);

		//-----------------------------------------------------------
		// Set cell renderers for the additional view columns.
		//-----------------------------------------------------------
		if (aggregationType==AggregationType.Holdings) {
			colModel.getColumn(4).setCellRenderer(stdRenderer);		// symbol
			colModel.getColumn(5).setCellRenderer(stdRenderer);		// description
			colModel.getColumn(6).setCellRenderer(numericRenderer);	// quantity

			// For Boolean cell values the image renderer shows the stop icon when the value is
			// true and the go icon otherwise; String values are shown as text.
			colModel.getColumn(7).setCellRenderer(imageRenderer);	// include image
		}
		else {
			colModel.getColumn(4).setCellRenderer(stdRenderer);		// description

			colModel.getColumn(5).setCellRenderer(imageRenderer);	// include image
		}

		//---------------------------------------------------------------
		// hide the grid lines
		//---------------------------------------------------------------
		taAggregation.setShowHorizontalLines(false);
		taAggregation.setShowVerticalLines(false);
		// Zero spacing lets each row's stripe colour fill the whole row without gaps between
		// cells.
		taAggregation.setIntercellSpacing(new Dimension(0,0));

		//---------------------------------------------------------------
		// Default selection is disabled; the mouse listeners handle
		// clicks to expand/collapse rows and include/exclude items.
		//---------------------------------------------------------------
		taAggregation.setRowSelectionAllowed(false);
		// With selection off, the renderer's background always comes from row striping, and clicks
		// are left to the mouse listeners.
		taAggregation.setColumnSelectionAllowed(false);
		taAggregation.setCellSelectionEnabled(false);

		if (aggregationType==AggregationType.Holdings) {
			// Only the holdings listener is given the family group; the performance listener is
			// built without it.
			taAggregation.addMouseListener(new ExpandHoldingsMouseListener(taAggregation,
																		   tableModel,
													 		               asAtDate,
													 		               valCurrency,
													 		               observer,
													 		               familyGroup));
		}
		else {
			taAggregation.addMouseListener(new ExpandAssetsMouseListener(taAggregation,
																		 tableModel,
												 		                 asAtDate,
				 		                                                 valCurrency,
												 		                 observer));
		}

		JTableHeader header = taAggregation.getTableHeader();
		// Columns are repainted while a header drag is still in progress.
		header.setUpdateTableInRealTime(true);
		// ColumnListener is an inner class of the model, so it is created from this model instance
		// and is given the table it listens on.
		header.addMouseListener(tableModel.new ColumnListener(taAggregation));
		// Renderers are attached to TableColumn objects, so they move with their columns when the
		// user reorders them.
		header.setReorderingAllowed(true);
	}
		
}
