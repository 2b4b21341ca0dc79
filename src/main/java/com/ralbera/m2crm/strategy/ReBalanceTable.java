/*
 * Shows rebalance lines in an ExpandingTable backed by a ReBalanceTableModel, with a two-level
 * grouped header and an HTML tooltip for each row. The constructor styles the table and then calls
 * setupColumns. setupColumns sets renderers and widths on model columns 0 to 11 and places them in
 * four translated groups on the GroupableTableHeader that createDefaultTableHeader supplies.
 * getToolTipText maps the mouse to a row's line, and createToolTipXMLFromReBalanceLine builds the
 * text, dividing by the proposed-value total. setTotalProposedValue should therefore be called
 * before tooltips appear, since until then that total is 0.0.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.ReBalanceLine;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.ColumnGroup;
import com.ralbera.m2crm.table.GroupableTableHeader;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.table.expanding_table.PercentageTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.ValuationTableCellRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ReBalanceTable extends ExpandingTable implements TranslationObserver
{
	/**
	 * Stored by setTotalResultingValue; the tooltip divides by the proposed total in the next
	 * field, not by this one.
	 */
	private double mdTotalResultingValue = 0.0;
	/**
	 * Divisor for the result percentage in tooltips; it starts at 0.0, where that percentage comes
	 * out as Infinity or NaN rather than throwing.
	 */
	private double mdProposedValueTotal = 0.0;

	public ReBalanceTable()
	{
		// JTable's constructor creates the header through createDefaultTableHeader here, before
		// any of the styling below runs.
		super( new ReBalanceTableModel() );

		// internationalize has an empty body; header labels are translated once, in setupColumns.
		internationalize();

		setShowGrid( false );
		setIntercellSpacing( new Dimension( 0, 0 ) );
		// Whole-row selection only: cell selection is off, row selection is on, and at most one
		// row is selected at a time.
		setCellSelectionEnabled( false );
		setRowSelectionAllowed( true );
		setSelectionMode( javax.swing.ListSelectionModel.SINGLE_SELECTION );

		// Must follow the super call, because it reads columns 0 to 11 built from the model and
		// casts the header to GroupableTableHeader.
		setupColumns();

		getTableHeader().setReorderingAllowed( false );
		// The preferred widths from setupColumns act as starting sizes; in this mode every column
		// is resized when the table width changes.
		setAutoResizeMode( AUTO_RESIZE_ALL_COLUMNS );
	}

	protected JTableHeader createDefaultTableHeader()
	{
		// Called from JTable's constructor, so the header is already a GroupableTableHeader when
		// setupColumns casts it; columnModel is the inherited JTable field.
		return new GroupableTableHeader( columnModel );
	}

	/**
	 * Only the preferred width is set; minimum and maximum widths are untouched, so auto-resize
	 * can still stretch or shrink each column.
	 */
	private void setColumnWidth( TableColumn oColumn, int iWidth )
	{
		oColumn.setPreferredWidth( iWidth );
	}

	/**
	 * Configures columns 0 to 11 in turn: header renderer, cell renderer, group and preferred
	 * width. The preferred widths add up to 733 (5 + 168 + 40 + 40 + 30 + 65 + 70 + 40 + 65 + 70 +
	 * 70 + 70). The groups are registered on the header only at the end.
	 */
	void setupColumns()
	{
		int iPercentColumnWidth = 40;
		int iQuantityColumnWidth = 65;
		int iValueColumnWidth = 70;

		// Three header renderers, one per alignment, each shared by every column that needs that
		// alignment.
		M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oCenterAlignedHeaderRenderer.setHorizontalAlignment( SwingConstants.CENTER );
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment( SwingConstants.RIGHT );
		M2TableHeaderRenderer oLeftAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oLeftAlignedHeaderRenderer.setHorizontalAlignment( SwingConstants.LEFT );

		ReBalanceGroupAssetCellRenderer oGroupAsssetCellRenderer = new ReBalanceGroupAssetCellRenderer();
		// A single valuation renderer instance serves columns 6, 9, 10 and 11, so the
		// setShowDecimalValues(false) calls made further down apply to all four, column 6
		// included.
		ValuationTableCellRenderer oValuationRenderer = new ValuationTableCellRenderer( this );
		PercentageTableCellRenderer oPercentColumnRenderer = new PercentageTableCellRenderer( this );
		ReBalanceTablePercentCellRenderer oReBalanceTablePercentCellRenderer = new ReBalanceTablePercentCellRenderer();
		ReBalanceTableAmountCellRenderer oReBalanceTableAmountCellRenderer = new ReBalanceTableAmountCellRenderer();
		// Zero amounts in column 5 are hidden.
		oReBalanceTableAmountCellRenderer.setShowZeroValues( false );
		ReBalanceTableActionCellRenderer oReBalanceTableActionCellRenderer = new ReBalanceTableActionCellRenderer( this );
		ReBalanceTableSuggestedQuantityCellRenderer oReBalanceTableSuggestedQuantityCellRenderer = new ReBalanceTableSuggestedQuantityCellRenderer( this );

		ColourTableCellRenderer oCurrencyCellRenderer = new ColourTableCellRenderer();
		oCurrencyCellRenderer.setHorizontalAlignment( SwingConstants.CENTER );

		TableColumnModel oModel = getColumnModel();

		GroupableTableHeader oHeader = (GroupableTableHeader) getTableHeader();

		// construct strategy col grp
		ColumnGroup oStrategy = new ColumnGroup( translate( "LAB0969" ) );
		// Only the strategy group gets an explicit header renderer; the other three groups use the
		// header's default.
		oStrategy.setHeaderRenderer( oLeftAlignedHeaderRenderer );

		TableColumn oExpandColumn = oModel.getColumn( 0 );
		oExpandColumn.setHeaderRenderer( oLeftAlignedHeaderRenderer );
		oStrategy.add( oExpandColumn );
		// Column 0 gets a 5-pixel preferred width, and this method sets no cell renderer on it.
		setColumnWidth( oExpandColumn, 5 );

		TableColumn oStratGroupAssetColumn = oModel.getColumn( 1 );
		oStratGroupAssetColumn.setHeaderRenderer( oLeftAlignedHeaderRenderer );
		oStratGroupAssetColumn.setCellRenderer( oGroupAsssetCellRenderer );
		oStrategy.add( oStratGroupAssetColumn );
		setColumnWidth( oStratGroupAssetColumn, 168 );

		TableColumn oStratPercentage = oModel.getColumn( 2 );
		oStratPercentage.setHeaderRenderer( oRightAlignedHeaderRenderer );
		// Columns 2 and 3 share this one percent renderer instance.
		oStratPercentage.setCellRenderer( oReBalanceTablePercentCellRenderer );
		oStrategy.add( oStratPercentage );
		setColumnWidth( oStratPercentage, iPercentColumnWidth );

		// construct actual holdings col grp
		ColumnGroup oActualHolding = new ColumnGroup( translate( "LAB0829" ) );

		TableColumn oActHldgPercentageColumn = oModel.getColumn( 3 );
		oActHldgPercentageColumn.setHeaderRenderer( oRightAlignedHeaderRenderer );
		oActHldgPercentageColumn.setCellRenderer( oReBalanceTablePercentCellRenderer );
		oActualHolding.add( oActHldgPercentageColumn );
		setColumnWidth( oActHldgPercentageColumn, iPercentColumnWidth );

		TableColumn oActHldgCurrency = oModel.getColumn( 4 );
		oActHldgCurrency.setHeaderRenderer( oCenterAlignedHeaderRenderer );
		oActHldgCurrency.setCellRenderer( oCurrencyCellRenderer );
		oActualHolding.add( oActHldgCurrency );
		setColumnWidth( oActHldgCurrency, 30 );

		TableColumn oActHldgQuantity = oModel.getColumn( 5 );
		oActHldgQuantity.setHeaderRenderer( oRightAlignedHeaderRenderer );
		oActHldgQuantity.setCellRenderer( oReBalanceTableAmountCellRenderer );
		oActualHolding.add( oActHldgQuantity );
		setColumnWidth( oActHldgQuantity, iQuantityColumnWidth );

		TableColumn oActHldgValue = oModel.getColumn( 6 );
		oActHldgValue.setHeaderRenderer( oRightAlignedHeaderRenderer );
		oActHldgValue.setCellRenderer( oValuationRenderer );
		oActualHolding.add( oActHldgValue );
		setColumnWidth( oActHldgValue, iValueColumnWidth );

		// construct suggested col grp
		ColumnGroup oSuggested = new ColumnGroup( translate( "LAB0830" ) );

		TableColumn oSuggestedHldgActionColumn = oModel.getColumn( 7 );
		oSuggestedHldgActionColumn.setHeaderRenderer( oCenterAlignedHeaderRenderer );
		// Column 7 uses the action renderer, which centres its text and colours "-" or "Sell" red.
		oSuggestedHldgActionColumn.setCellRenderer( oReBalanceTableActionCellRenderer );
		oSuggested.add( oSuggestedHldgActionColumn );
		setColumnWidth( oSuggestedHldgActionColumn, 40 );

		TableColumn oSuggestedHldgQuantity = oModel.getColumn( 8 );
		oSuggestedHldgQuantity.setHeaderRenderer( oRightAlignedHeaderRenderer );
		oSuggestedHldgQuantity.setCellRenderer( oReBalanceTableSuggestedQuantityCellRenderer );
		oSuggested.add( oSuggestedHldgQuantity );
		setColumnWidth( oSuggestedHldgQuantity, iQuantityColumnWidth );

		TableColumn oSuggestedHldgValue = oModel.getColumn( 9 );
		oSuggestedHldgValue.setHeaderRenderer( oRightAlignedHeaderRenderer );
		oValuationRenderer.setShowDecimalValues( false );
		oSuggestedHldgValue.setCellRenderer( oValuationRenderer );
		oSuggested.add( oSuggestedHldgValue );
		setColumnWidth( oSuggestedHldgValue, iValueColumnWidth );

		// construct resulting col grp
		ColumnGroup oResulting = new ColumnGroup( translate( "LAB0831" ) );

		TableColumn oResultingValueColumn = oModel.getColumn( 10 );
		oResultingValueColumn.setHeaderRenderer( oRightAlignedHeaderRenderer );
		oValuationRenderer.setShowDecimalValues( false );
		oResultingValueColumn.setCellRenderer( oValuationRenderer );
		oResulting.add( oResultingValueColumn );
		setColumnWidth( oResultingValueColumn, iValueColumnWidth );

		TableColumn oResultingDiffColumn = oModel.getColumn( 11 );
		oResultingDiffColumn.setHeaderRenderer( oRightAlignedHeaderRenderer );
		oPercentColumnRenderer.setShowDecimalValues( false );
		oPercentColumnRenderer.setShowZeroValues( false );
		oResultingDiffColumn.setCellRenderer( oValuationRenderer );
		oResulting.add( oResultingDiffColumn );
		setColumnWidth( oResultingDiffColumn, iValueColumnWidth );

		// Groups are added in the same left-to-right order as their columns: 0–2, 3–6, 7–9 and
		// 10–11.
		oHeader.addColumnGroup( oStrategy );
		oHeader.addColumnGroup( oActualHolding );
		oHeader.addColumnGroup( oSuggested );
		oHeader.addColumnGroup( oResulting );
	}

	public void clear()
	{
		// clear and remove go to the ReBalanceTableModel; the cast holds for the model the
		// constructor installs, but fails if setModel later installs another type.
		ReBalanceTableModel oModel = (ReBalanceTableModel) getModel();
		oModel.clear();
	}

	public void set( List oReBalanceLines )
	{
		// Passes the list straight to ExpandingTable.set; getInstances below reads back through
		// the superclass's expanding model.
		super.set( oReBalanceLines );
	}

	public List getInstances()
	{
		return super.getExpandingTableModel().getInstances();
	}

	public void remove( ReBalanceLineImpl oStrategy )
	{
		ReBalanceTableModel oModel = (ReBalanceTableModel) getModel();
		oModel.remove( oStrategy );
	}

	public void languageSet( String sLanguageCode )
	{
		// Runs on a language change, but internationalize does nothing, so group and column labels
		// keep the text translated when setupColumns ran.
		internationalize();
	}

	/*
	* Translates the given label identifier.
	*/
	private String translate( String sIdentifier )
	{
		return Translator.translate( sIdentifier );
	}

	private void internationalize()
	{
		// internationalisation for the columns is done when the column headers
		// are setup, so no need here..
	}

	/**
	*  Create the HTML string for a ReBalanceLine tooltip.
	*  @return String Newly generated HTML string.
	*/
	private String createToolTipXMLFromReBalanceLine( ReBalanceLine oLine )
	{
		// Returns "" for total, heading, other and child lines; for any other line it builds an
		// HTML table in three titled sections: holding, suggested trade and resulting. All labels
		// pass through translate and all figures through M2Formatter.
		String sAsset = "";
		String sQuantity = "";
		String sHoldingCcy = "";
		String sHoldingCost = "";
		String sCost = translate( "LAB0967" );
		boolean bExpand = false;
		String sHoldingValue = "0";
		String sHoldingPercentage = M2Formatter.formatPercent2( "0.0%" );
		String sAction = "";
		String sActionQty = "";
		String sExcess = "";
		String sPercentageDiff = "";
		String sValuationCurrency = "";
		String sChangeValue = "";
		String sModelValue = "";
		String sModelPercentage = M2Formatter.formatPercent2( "0.0%" );
		String sResultValue = "";
		String sResultPercentage = "";
		String sDifference = "";

		// don't create a tooltip for headers, other's or totals lines.
		if ( oLine.isTotal() || oLine.isHeading() || oLine.isOther() )
		{
			return "";
		}
		else
		{
			// The valuation currency and exchange code are read before the parent check, so they
			// are fetched for child lines too, before those return "".
			sValuationCurrency = oLine.getValuationCurrency().getCode();
			sAsset = oLine.getExchangeCode();
			// An exchange code "XY" becomes "XY:", and the trimmed group name is then appended,
			// e.g. "XY:Gold"; with an empty code only the group name remains.
			if ( 0 < sAsset.length() )
				sAsset += ":";
			ReBalanceLine oParentLine = (ReBalanceLine) oLine.getParent();
			// sub items get no tooltip
			if ( null != oParentLine )
				return "";
			sAsset += oLine.getAssetGroupName().trim();

			sQuantity = M2Formatter.formatQuantity( oLine.getActualHoldingQty() );

			// An asset group
			if ( oLine.getSubItemCount() > 0 )
			{
				// A line with sub items is a group, and its cost row shows LAB0967, or LAB0968
				// when the group is expanded, in place of a currency and cost.
				if ( isExpanded( oLine ) )
					sCost = translate( "LAB0968" );
				bExpand = true;
			}
			else if ( oLine.getActualHoldingCcy() != null )
			{
				// A leaf line with a holding currency shows that currency and its cost; a leaf
				// whose currency is null leaves both blank.
				sHoldingCcy = oLine.getActualHoldingCcy().getCode();
				sHoldingCost = M2Formatter.formatAmount( oLine.getHoldingCost() );
			}

			// An empty holding value blanks both the value and the percentage, so the valuation
			// row further down shows only its label.
			if ( !oLine.getActualHoldingValue().equals( "" ) )
			{
				sHoldingValue = M2Formatter.formatAmount( oLine.getActualHoldingValue() );

				sHoldingPercentage = M2Formatter.formatPercent2( oLine.getActualHoldingPercentage() ) + "%";
			}
			else
			{
				sHoldingValue = "";
				sHoldingPercentage = "";
			}

			sAction = oLine.getSuggestedAction();
			// "+" and "-" are replaced by translated labels; any other action text passes through
			// unchanged, and "" suppresses the action figures.
			if ( sAction.equals( "+" ) )
				sAction = translate( "LAB0976" );
			else if ( sAction.equals( "-" ) )
				sAction = translate( "LAB0977" );
			sActionQty = M2Formatter.formatAmount( oLine.getSuggestedQty() );
			sChangeValue = M2Formatter.formatAmount( oLine.getSuggestedValue() );

			// Work out excess and percentage diff
			double dResulting = M2Formatter.parseNumber( oLine.getResultingValue() );
			// An empty model value is shown as a formatted 0.00 and 0.0%.
			if ( !oLine.getModelValue().equals( "" ) )
			{
				sModelValue = M2Formatter.formatAmount( oLine.getModelValue() );

				sModelPercentage = M2Formatter.formatPercent2( oLine.getModelPercentage() ) + "%";
			}
			else
			{
				sModelValue = M2Formatter.formatAmount( "0.00" );
				sModelPercentage = M2Formatter.formatPercent2( "0.0%" );
			}

			// Result percentage = resulting value / proposed total * 100, e.g. 2500 / 10000 * 100
			// = 25, then formatted with "%" appended. The total is whatever was passed to
			// setTotalProposedValue, not a sum over the rows.
			double dResultPercentage = ( dResulting / getTotalProposedValue() ) * 100;

			sResultPercentage = M2Formatter.formatPercent2( Double.toString( dResultPercentage ) ) + "%";

			sResultValue = M2Formatter.formatAmount( oLine.getResultingValue() );

			// Difference = resulting - model, e.g. 2750 - 2500 = 250, formatted as an amount.
			double dModel = M2Formatter.parseNumber( oLine.getModelValue() );
			double dDifference = ( dResulting - dModel );
			sDifference = M2Formatter.formatAmount( Double.toString( dDifference ) );

			// The formatted text is parsed back, so the zero test and the percentage below use the
			// formatted amount; a difference that formats as zero is then shown as the formatted
			// "0.00".
			dDifference = M2Formatter.parseNumber( sDifference );

			if ( dDifference == 0 )
			{
				sDifference = M2Formatter.formatAmount( "0.00" );
			}

			// Difference as a percentage of the model value, e.g. 250 / 2500 * 100 = 10; a model
			// value of 0 gives Infinity or NaN.
			double dPercentageDiff = ( dDifference / dModel ) * 100;

			// The excess label follows the sign of the line's own resulting percentage diff, not
			// the figure computed above; zero leaves the label empty, and that drops the last row
			// of the tooltip.
			double dPercentage = M2Formatter.parseNumber( oLine.getResultingPercentageDiff() );
			if ( dPercentage > 0 )
			{
				sExcess = translate( "LAB0974" );
			}
			else if ( dPercentage < 0 )
			{
				sExcess = translate( "LAB0975" );
			}

			if ( dPercentageDiff > 0 )
			{
				// Only positive values get a "+" added here, so a value of 10 is shown with a
				// leading plus and "%".
				sPercentageDiff = "+" + M2Formatter.formatPercent2( Double.toString( dPercentageDiff ) ) + "%";
			}
			else
			{
				sPercentageDiff = M2Formatter.formatPercent2( Double.toString( dPercentageDiff ) ) + "%";
			}

			// declare the html string.
			StringBuffer sb = new StringBuffer();
			// Swing renders tooltip text that starts with "<html>" as HTML; the table is 350 wide,
			// with labels in the first of four cells per row.
			sb.append( "<html>" );
			sb.append( "<head>" );
			sb.append( "<style type=\"text/css\">" );
			sb.append( "body {font-family: sans-serif; font-size: 11;}" );
			sb.append( "b {color: navy;}" );
			sb.append( "</style>" );
			sb.append( "</head>" );
			sb.append( "<body>" );
			sb.append( "<table width=350>" );

			// asset details
			sb.append( "<tr><td>" + translate( "LAB0023" ) + ":</td><td colspan=\"3\">" + sAsset + "</td>" );
			sb.append( "<tr><td colspan=\"4\"><b>" + translate( "LAB0068" ) + "</b></td>" );
			sb.append( "<tr><td>" + translate( "LAB0169" ) + ":</td><td colspan=\"3\">" + sQuantity + "</td>" );
			// Group lines show the expanded or collapsed text across three cells; other lines show
			// the holding currency and the cost.
			if ( bExpand )
				sb.append( "<tr><td>" + translate( "LAB0062" ) + ":</td><td colspan=\"3\">" + sCost + "</td>" );
			else
				sb.append( "<tr><td>" + translate( "LAB0062" ) + ":</td><td>" + sHoldingCcy + "</td>" + "<td colspan=\"2\">" + sHoldingCost + "</td>" );
			// With no holding value only the label is shown; otherwise the row shows the valuation
			// currency, the amount and the percentage.
			if ( !sHoldingValue.trim().equals( "" ) )
			{
				sb.append( "<tr><td>" + translate( "LAB0958" ) + ":</td><td>" + sValuationCurrency + "</td>"
					+ "<td>"
					+ sHoldingValue + "</td><td>"
					+ sHoldingPercentage
					+ "</td>" );
			}
			else
			{
				sb.append( "<tr><td colspan=\"4\">" + translate( "LAB0958" ) + ":</td>" );
			}

			// suggested trade details
			sb.append( "<tr> <td colspan=\"4\"><b>" + translate( "LAB0830" ) + "</b></td>" );
			// An empty action gives label-only action and change-value rows.
			if ( !sAction.equals( "" ) )
			{
				sb.append( "<tr><td>" + translate( "LAB0006" ) + ":</td><td>" + sAction + "</td>" + "<td colspan=\"2\">" + sActionQty + "</td>" );
				sb.append( "<tr><td>" + translate( "LAB0970" ) + ":</td><td>" + sValuationCurrency + "</td>" + "<td colspan=\"2\">" + sChangeValue + "</td>" );
			}
			else
			{
				sb.append( "<tr><td colspan=\"4\">" + translate( "LAB0006" ) + ":</td>" );
				sb.append( "<tr><td colspan=\"4\">" + translate( "LAB0970" ) + ":</td>" );
			}

			// resulting trade details
			sb.append( "<tr> <td colspan=\"4\"><b>" + translate( "LAB0971" ) + "</b></td>" );
			// The resulting section lists the model value and percentage, the resulting value and
			// percentage, then the difference, all in the valuation currency.
			sb.append( "<tr><td>" + translate( "LAB0972" ) + ":</td><td>" + sValuationCurrency + "</td>" + "<td>" + sModelValue + "</td><td>" + sModelPercentage + "</td>" );
			sb.append( "<tr><td>" + translate( "LAB0973" ) + ":</td><td>" + sValuationCurrency + "</td>" + "<td>" + sResultValue + "</td><td>" + sResultPercentage + "</td>" );
			sb.append( "<tr><td>" + translate( "LAB0964" ) + ":</td><td>" + sValuationCurrency + "</td>" + "<td colspan=\"2\">" + sDifference + "</td>" );
			if ( !sExcess.equals( "" ) )
			{
				sb.append( "<tr><td>" + sExcess + ":</td><td colspan=\"3\">" + sPercentageDiff + "</td>" );
			}

			sb.append( "</table>" );
			sb.append( "</<font></body></html>" );
			return sb.toString();
		} // end else
	} // end createToolTipXMLFromReBalanceLine


	/**
	*  Display required text using custom tooltips.
	*/
	public String getToolTipText( MouseEvent oEvent )
	{
		// set the dismiss delay to something respectable (20 seconds).
		ToolTipManager.sharedInstance().setDismissDelay( 20000 );

		// The dismiss delay (20000 ms) is set on the shared ToolTipManager on every call, so it
		// applies to all components using that manager. The mouse point is mapped to a row, and
		// that row's line decides the text.
		Point oPoint = oEvent.getPoint();
		// need to determine the row that is being displayed...
		int iRow = rowAtPoint( oPoint );

		// get the item.
		ReBalanceLine oLine = (ReBalanceLine) getItem( iRow );

		// get the tooltip text for the required item
		return createToolTipXMLFromReBalanceLine( oLine );

	}

	/**
	 * Only this total feeds the tooltip percentage, and nothing in this class computes it from the
	 * rows.
	 */
	public void setTotalProposedValue( double dProposedValueTotal )
	{
		mdProposedValueTotal = dProposedValueTotal;
	}

	private double getTotalProposedValue()
	{
		return mdProposedValueTotal;
	}

	public void setTotalResultingValue( double dTotalResultingValue )
	{
		mdTotalResultingValue = dTotalResultingValue;
	}

	private double getTotalResultingValue()
	{
		return mdTotalResultingValue;
	}

}
