/*
 * Displays proposal portfolio rows from a ProposalsTableModel as a spanning JTable drawn by
 * ColspanBasicTableUI. The number of columns varies: the model's isIncomeShowing and
 * isCurrentQuantity flags each add columns. setupColumns and setRenderers therefore walk the
 * columns with a running index under the same conditions. getValueAt and getCellRenderer redirect
 * any cell inside a span to the span's start column, using a per-cell cache that the model fills.
 * The inner renderer colours cells by row bean state and normalised column and shows a delete icon
 * in column 2. A mouse listener removes the same rows through ProposalController. The inner editor
 * refuses text that does not parse as a number.
 */
package com.ralbera.m2crm.clients.proposals;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.expanding_table.ColspanBasicTableUI;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.ColspanValuesInterface;
import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ProposalsTable
	extends JTable
	implements ColspanValuesInterface
{
//-------------------------------------------------------------------------

	public ProposalsTable()
	{
		super();

		// No grid and zero spacing let adjacent cells of a span join without visible gaps.
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(false);
		// Disabling reordering keeps view column indexes equal to model indexes, which the mouse
		// listener and the isCellEditable call in the renderer rely on.
		getTableHeader().setReorderingAllowed(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// The spanning UI is installed here and again in updateUI, because a look-and-feel change
		// would otherwise replace it.
		setUI(new ColspanBasicTableUI());
		this.addMouseListener(new ProposalTableMouseAdapter());
		getTableHeader().setDefaultRenderer(new M2TableHeaderRenderer());
	}

//-------------------------------------------------------------------------

	public void tableColumnsChanged()
	{
		// Re-running setupColumns also reapplies renderers, because setupColumns ends with
		// setRenderers.
		setupColumns();
	}

//-------------------------------------------------------------------------

	private ProposalsTableModel model;
	/**
	 * The model is cast and cached on first use, so the table expects its model to be a
	 * ProposalsTableModel set once before any column setup. Any other model type throws
	 * ClassCastException here.
	 */
	private ProposalsTableModel getTableModel()
	{
		if ( model == null )
			model = (ProposalsTableModel)getModel();
		return model;
	}

//-------------------------------------------------------------------------

	private void setRenderers()
	{
		boolean incomeShowing = getTableModel().isIncomeShowing();
		boolean currentQuantity = getTableModel().isCurrentQuantity();

		// The default renderer for String cells has no row colouring; columns given explicit
		// renderers below override it.
		setDefaultRenderer(String.class,
		                   new ProposalTableCellRenderer(10.0f));

		ColourTableCellRenderer leftCellRenderer =
			new ProposalTableCellRenderer(10.0f);
		// One left renderer instance is shared by columns 0 to 2 and one right renderer by all the
		// others. Shared state such as bold therefore has to be reset on every lookup in
		// getCellRenderer.
		leftCellRenderer.setRowColorOn(true);

		ColourTableCellRenderer rightCellRenderer =
			new ProposalTableCellRenderer(10.0f);
		rightCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		rightCellRenderer.setRowColorOn(true);

		MultiLineHeaderRenderer rightMultiLineRenderer =
			new MultiLineHeaderRenderer(SwingConstants.RIGHT, 10.0f);
		MultiLineHeaderRenderer leftMultiLineRenderer =
			new MultiLineHeaderRenderer(SwingConstants.LEFT, 10.0f);

		// The model must supply every column this walk reaches, or getColumn throws. The count is
		// 11 with both flags off, 12 with either one on, and 14 with both on (the yield price
		// column plus its currency variant).
		int colIndex = 0;

		TableColumn column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(leftMultiLineRenderer);
		column.setCellRenderer(leftCellRenderer);
		colIndex++;
		column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(leftMultiLineRenderer);
		column.setCellRenderer(leftCellRenderer);
		colIndex++;
		column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(leftMultiLineRenderer);
		column.setCellRenderer(leftCellRenderer);
		
		// Current Price column
		colIndex++;
		column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(rightMultiLineRenderer);
		column.setCellRenderer(rightCellRenderer);
		// set a special cell editor to allow for numeric values
		column.setCellEditor(new ProposalTableCellEditor());
		
		// Currency column
		if ( currentQuantity )
		{
			colIndex++;
			column = getColumnModel().getColumn(colIndex);
			column.setHeaderRenderer(rightMultiLineRenderer);
			column.setCellRenderer(rightCellRenderer);
		}
		
		// Proposal Price column
		colIndex++;
		column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(rightMultiLineRenderer);
		column.setCellRenderer(rightCellRenderer);

		// Proposal % std. asset weight column
		colIndex++;
		column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(rightMultiLineRenderer);
		column.setCellRenderer(rightCellRenderer);
		
		// Proposal Quantity column
		colIndex++;
		column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(rightMultiLineRenderer);
		column.setCellRenderer(rightCellRenderer);
		// set a special cell editor to allow for numeric values
		column.setCellEditor(new ProposalTableCellEditor());

		// Proposal Amount column
		colIndex++;
		column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(rightMultiLineRenderer);
		column.setCellRenderer(rightCellRenderer);
		// set a special cell editor to allow for numeric values
		column.setCellEditor(new ProposalTableCellEditor());

		// Proposal % weight
		colIndex++;
		column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(rightMultiLineRenderer);
		column.setCellRenderer(rightCellRenderer);

		// Proposal Income Yield Price 
		if ( incomeShowing )
		{
			colIndex++;
			column = getColumnModel().getColumn(colIndex);
			column.setHeaderRenderer(rightMultiLineRenderer);
			column.setCellRenderer(rightCellRenderer);
			
			// Currency Proposal Yield Price 
			if ( currentQuantity )
			{
				colIndex++;
				column = getColumnModel().getColumn(colIndex);
				column.setHeaderRenderer(rightMultiLineRenderer);
				column.setCellRenderer(rightCellRenderer);
			}
			
		}

		// Annual Income ( £ )
		colIndex++;
		column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(rightMultiLineRenderer);
		column.setCellRenderer(rightCellRenderer);

		// Income ( %) 
		colIndex++;
		column = getColumnModel().getColumn(colIndex);
		column.setHeaderRenderer(rightMultiLineRenderer);
		column.setCellRenderer(rightCellRenderer);
	}

//-------------------------------------------------------------------------

	public void setupColumns()
	{
		setRowSelectionAllowed(false);
		
		final int PERCENT_WIDTH = 45;
		// Amount columns are 75 pixels wide when income columns are shown and narrow to 55 when
		// they are hidden, making room for the others.
		int AMOUNT_WIDTH = 75;

		int assetWidth = 150;

		final boolean incomeShowing = getTableModel().isIncomeShowing(); 
		final boolean currentQuantity = getTableModel().isCurrentQuantity();

		if ( !incomeShowing )
		{
			assetWidth = 150;
			AMOUNT_WIDTH = 55;
		}
		
		int colIndex = 0;
        
        TableColumn column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(50); // Asset Code
        
        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(assetWidth); // Asset Name

        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(15); // Asset del. icon
        // Capping the maximum width keeps AUTO_RESIZE_ALL_COLUMNS from widening the icon column.
        column.setMaxWidth(15);

        // Currency Quantity
        if (currentQuantity )
        {
        	colIndex++;
        	column = getColumnModel().getColumn(colIndex);
        	column.setPreferredWidth(AMOUNT_WIDTH);
        }
        
        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(PERCENT_WIDTH); // % std. asset weight
        
        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(AMOUNT_WIDTH); // Quantity

        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(AMOUNT_WIDTH); // Proposal Amount

        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(AMOUNT_WIDTH); // Difference Amount
        
        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(AMOUNT_WIDTH);

        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(PERCENT_WIDTH); // Proposal %weight

        if ( incomeShowing )
        {
        	colIndex++;
            column = getColumnModel().getColumn(colIndex);
            column.setPreferredWidth(AMOUNT_WIDTH); // Proposal Yield Price
            
            if ( currentQuantity )
            {
            	colIndex++;
                column = getColumnModel().getColumn(colIndex);
                column.setPreferredWidth(AMOUNT_WIDTH); // Cur. Proposal Yield Price
            }
            
        }

        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(35); // Income (£)

        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(AMOUNT_WIDTH); // Income (%)

        // Renderers are applied after widths, so every column change resets both.
        setRenderers();
	}

//------------------------------------------------------------------------

    private TableCellRenderer moLastTableCellRenderer = null;

// ------------------------------------------------------------------------

    TableCellRenderer getLastTableCellRenderer()
    {
        // Returns the renderer chosen by the most recent getCellRenderer call, or null before any
        // call.
        return moLastTableCellRenderer;
    }

// ------------------------------------------------------------------------

    public TableCellRenderer getCellRenderer(int iRow,
                                             int iColumn)
    {
        // A cell inside a span is redirected to the span's start column, so the whole span is
        // drawn by that column's renderer.
        setColspanColumnValues(iRow, iColumn);
        int iStartColumn = moColspanValues.getStartColumn();
        if ( iColumn != iStartColumn )
            iColumn = iStartColumn;
        TableCellRenderer oResult =
            super.getCellRenderer(iRow, iColumn);

        moLastTableCellRenderer = oResult;

		// Bold is set or cleared on every call because renderer instances are shared across
		// columns. Grouping rows are bold only in the first three columns, using the redirected
		// index.
		if ( oResult instanceof ColourTableCellRenderer )
		{
			ColourTableCellRenderer renderer = (ColourTableCellRenderer)oResult;
			
			final PortfolioBean bean = getTableModel().getRow(iRow);
			if ( (bean instanceof PortfolioGroupingBean)
				&& (iColumn < 3) )
			{
				renderer.setBold(true);
			}
			else
			{
				renderer.setBold(false);
			}
		}
        
        return oResult;
    }

//-------------------------------------------------------------------------

    private Color editablePinkColour = new Color(249,241,241);
    
// ------------------------------------------------------------------------

    public void updateUI()
    {
        // super.updateUI installs the look-and-feel table UI, so the spanning UI must be set again
        // after it.
        super.updateUI();

        setUI(new ColspanBasicTableUI());
    }

// ------------------------------------------------------------------------

    public Object getValueAt(int iRow,
                             int iColumn)
    {
        // Values follow the same redirection as renderers, so every cell of a span reports the
        // start column's value.
        setColspanColumnValues(iRow, iColumn);
        int iStartColumn = moColspanValues.getStartColumn();
        if ( iColumn != iStartColumn )
            iColumn = iStartColumn;
        return super.getValueAt(iRow, iColumn);
    }

// ------------------------------------------------------------------------

    private ColspanValues moColspanValues = new ColspanValues();

    /**
     * Starting at -1 ensures the first lookup always computes spans, since no real row has that
     * index.
     */
    private int miColspanRow = -1;

    private static final Color defaultCashColor = Color.gray;
    private static final Color defaultCashBackgroundColor = new Color(200, 200, 200);
    private static final Color modelAssetRedColor = new Color(224, 40, 27);
    private static final Color manualAssetGreenColor = new Color(80,185,80);
    private static final Color defaultCashYellow = new Color(255, 221, 75);

//-------------------------------------------------------------------------

    public ColspanValues getColspanValues()
    {
        return moColspanValues;
    }

// ------------------------------------------------------------------------

    private void setColspanColumnValues(int iRow,
                                        int iColumn)
    {
        // Recomputes spans only when the row or column differs from the cached cell.
        if ( moColspanValues.getColumn() != iColumn || miColspanRow != iRow )
        {
            // The cell is recorded and its span seeded with its own column before the model
            // adjusts the span. Spans are computed once per cell and reused until a different cell
            // is asked for.
            miColspanRow = iRow;
            moColspanValues.setCell(iRow, iColumn);
            moColspanValues.setColspanColumnValues(iColumn, iColumn);
            setColspanColumnValues(moColspanValues);
        }
    }

// ------------------------------------------------------------------------

    void setColspanColumnValues(ColspanValues oColspanValues)
    {
        // The model decides span boundaries; the table only caches and applies them.
        getTableModel().setColspanColumnValues(oColspanValues);
    }

// ------------------------------------------------------------------------
	
    private static ImageIcon deleteIcon
		= GUIManager.getIcon("/com/ralbera/m2crm/delete-12px.png");
	
    private class ProposalTableMouseAdapter
    	extends MouseAdapter
    {
		public void mouseClicked( MouseEvent event )
		{
			// rowAtPoint and columnAtPoint return -1 outside the table, so clicks below the last
			// row are ignored.
			final int row = ProposalsTable.this.rowAtPoint( event.getPoint() );
			final int col = ProposalsTable.this.columnAtPoint( event.getPoint() );
			
			if ( row > -1 )
			{
				final PortfolioBean bean = getTableModel().getRow(row);
				// Clicking the delete column removes the row unless it is a grouping, default cash,
				// total or current-portfolio row.
				if ( col == 2
					&& !bean.isGrouping() 
					&& !bean.isDefaultCashBean()
					&& !bean.isTotalRow()
					&& !bean.isCurrentPortfolio() )
				{
					ProposalController.getInstance().removeProposalRow(bean);
				}
			}
		}
    	
    }
    
    private class ProposalTableCellRenderer
		extends ColourTableCellRenderer
    {
    	public ProposalTableCellRenderer(float fontSize)
    	{
			super(fontSize);
			// Selected-row colouring is turned off here as well as selection being disabled on the
			// table.
			setColorSelectedRow(false);
		}

    	public Component getTableCellRendererComponent( JTable table,
    	                                                Object value,
    													boolean isSelected,
    													boolean hasFocus,
    													int row,
    													int column )
    	{
    		Component result = super.getTableCellRendererComponent( table,
	       	               													value,
    	                   													isSelected,
    	                   													hasFocus,
    	              		                 									row, 
    	                         										    column );

    		
    		// The colour and icon checks below compare the model's normalised index, not the view
    		// index.
    		final int normalColumn = 
    			ProposalsTable.this.getTableModel().normaliseColumnIndex(column);
    		
    		// Assumes the base renderer returns a JLabel, since the icon and border are set
    		// through it.
    		JLabel labResult = (JLabel)result;
    		final PortfolioBean bean = getTableModel().getRow(row);
    		if ( normalColumn == 2
    			&& !bean.isGrouping()
                && !bean.isDefaultCashBean()
                && !bean.isTotalRow()
                && !bean.isCurrentPortfolio() )
    		{
    			// Delete cells return early, skipping the editable, cash and model colouring
    			// below.
    			labResult.setIcon(deleteIcon);
    			labResult.setBorder(null);
    			return result;
    		}
    		else
    		{
    			labResult.setIcon(null);
    		}
    		
    		// Editable cells get a pink background, navy text and a lowered bevel so users can
    		// spot input fields.
    		if ( ProposalsTable.this.getModel().isCellEditable( row, column ) )
    		{
    			result.setBackground(editablePinkColour);
    			result.setForeground(new Color( 0, 0, 128));
    			labResult.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
    		}
    		else
    		{
    			labResult.setBorder( BorderFactory.createEmptyBorder() );
    		}
    		
    		// Later foreground settings win, so these checks are ordered by priority.
    		if ( normalColumn == 5 )
    		{
    			result.setForeground( modelAssetRedColor );
    		}
    		
    		if ( bean.isDefaultCashBean() )
			{
    			// In default-cash rows column 8 turns red only at -1.0 or below; for example -0.5
    			// keeps the normal colour. The yellow background replaces the editable pink.
    			if ( normalColumn == 8 && bean.getProposalAmount() <= -1.0 )
				{
					result.setForeground( modelAssetRedColor );
				}
				result.setBackground( defaultCashYellow );
			}

    		// In the first two columns modelled assets show red. Other assets show green unless
    		// the row is a grouping or the current portfolio, which keep their earlier colour.
    		if ( normalColumn >= 0
    			&& normalColumn < 2 )
    		{
    			if ( bean.isModelled() )
    			{
    				result.setForeground( modelAssetRedColor );
    			}
    			else if ( !bean.isGrouping()
    					  && !bean.isCurrentPortfolio() )
    			{
    				result.setForeground( manualAssetGreenColor );
    			}
    		}
    		
    		return result;
    	}
    }
    
    private class ProposalTableCellEditor
		extends DefaultCellEditor
		implements TableCellEditor
    {
    	public ProposalTableCellEditor()
    	{
    		super( new JTextField() );
    		JTextField widget = (JTextField)getComponent();
    		widget.setHorizontalAlignment(SwingConstants.RIGHT);
    		widget.setFont(widget.getFont().deriveFont(10.0f));
    		// Editing starts on a single click instead of the usual double click.
    		setClickCountToStart(1);
    	}
    	
    	
    	public boolean stopCellEditing()
    	{
    		try
    		{
    			// Only validates the text; the parsed number is discarded and the table stores the
    			// editor value.
    			M2Formatter.parseNumberWithThrow(((JTextField)getComponent()).getText());
    		}
    		catch( ParseException e )
    		{
	            CRMControl.getCRMFrame().handleError("Please enter a valid numeric value.");
	            // Returning false keeps the editor open so the user can correct the entry.
	            return false;
	        }
    		
    		// Listeners, including the table, are told editing stopped, and the table then reads
    		// the editor value.
    		fireEditingStopped();
    		
    		return true;
    	}
    	
    	public Component getTableCellEditorComponent( JTable table,
    	                                              Object value,
    	                                              boolean isSelected,
    	                                              int rowIndex,
    	                                              int vColIndex )
    	{
    		final JTextField component = (JTextField)getComponent();
            // The cell value must be a String, or the cast throws ClassCastException.
            component.setText( (String) value );
            return component;
        }
    }
    
// ------------------------------------------------------------------------

    public String getToolTipText(MouseEvent oEvent)
    {
        final Point oPoint = oEvent.getPoint();
        final int iRow     = rowAtPoint(oPoint);
        int iColumn        = columnAtPoint(oPoint);
        
	    if ( iRow > -1 )
	    {
	        // Tooltips use the normalised column, so column 3 gives the market value and column 6
	        // gives price details whatever optional columns are shown.
	        iColumn = getTableModel().normaliseColumnIndex(iColumn);
	        final PortfolioBean bean = getTableModel().getRow(iRow); 
	        if ( !bean.isGrouping() )
	        {
	            if ( iColumn == 3 )
	            {
	                return "Market value = " + bean.getMarketValueFormatted();
	            }
	            else  if ( iColumn == 6 )
	            {
	                final StringBuilder result = new StringBuilder();
	                
	                result.append("price = ");
	                result.append(bean.getMarketPriceFormatted());
	                result.append(", consideration = ");
	                result.append(bean.getConsiderationType());
	                result.append(", contract-size = ");
	                result.append(bean.getContractSize());
	                result.append(", is option = ");
	                result.append(bean.isOption());
	                
	                return result.toString();
	            }
	        }
	    }
	    
		// Grouping rows, other columns and points outside any row all get an empty string.
		return "";
	}
}
