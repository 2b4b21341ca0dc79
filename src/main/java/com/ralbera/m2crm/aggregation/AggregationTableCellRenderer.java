package com.ralbera.m2crm.aggregation;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * AggregationTableCellRenderer contains an implementation of
 * a special cell renderer for the tables in the aggregation 
 * panel, complete with striping,etc..
 */
public class AggregationTableCellRenderer extends JLabel implements TableCellRenderer {
	
	/**
	 * Column types for usage with the aggregation table cell renderer.
	 */
	public static int PLUS_COLUMN = 0;
	/**
	 * These values must match the case labels in the constructor switch, which uses the literal
	 * numbers.
	 */
	public static int STRING_COLUMN = 1;
	public static int PARTICIPATION_COLUMN = 2;
	public static int QUANTITY_COLUMN = 3;
	public static int INCLUDE_IMAGE_COLUMN = 4;
	
	private ImageIcon includeIcon = null;
	private ImageIcon excludeIcon = null;
	private final AggregationTableModel tableModel;
	private final int columnType;

	/**
	 * Constructor
	 * @param columnType One of the predefined column type constants above.
	 * @param tableModel - The table model that owns this aggregation table.
	 */
	public AggregationTableCellRenderer(final int columnType, final AggregationTableModel tableModel) {
		super();

		this.columnType = columnType;
		this.tableModel = tableModel;
		
		int swingAlignment = SwingConstants.LEFT; // default to left justified	

		switch (columnType)
		{
		case 0://COLUMN_PLUS
			swingAlignment = SwingConstants.CENTER;
			break;
		case 2://COLUMN PARTICIPATION
			swingAlignment = SwingConstants.RIGHT;
			break;
		case 3://QUANTITY_COLUMN
			swingAlignment = SwingConstants.RIGHT;
			break;
		case 4://INCLUDE_IMAGE_COLUMN
			swingAlignment = SwingConstants.CENTER;
			break;
		default:
			break;
		}

		setHorizontalAlignment(swingAlignment);
		setOpaque(true);
	}

	private Color blueStripe = new Color(235,245,255); // very light blue

	/**
	 * Called by the rendering system to get the renderer for a cell. 
	 */
	public Component getTableCellRendererComponent(final JTable table,
												   final Object data,
												   final boolean isSelected,
												   final boolean hasFocus,
												   final int row,
												   final int column) 
	{
		// set the background color
		if (isSelected) {
			setBackground(table.getSelectionBackground());
		}
		else {
			// Odd view rows get the blue stripe, so stripes follow row position rather than the
			// data.
			if ((row%2)==1) {
				setBackground(blueStripe);
			}
			else {
				setBackground(Color.WHITE);
			}
		}

		// set the foreground color
		if (isSelected) {
			setForeground(table.getSelectionForeground());
		}
		else {
			setForeground(table.getForeground());
		}
		
		boolean bStrikeThrough = false;
		
		// The view row index is used directly as the model index, so sorting or filtering the view
		// would put the strike-through on the wrong rows.
		AggregatedClientTableRowBean rowBean = tableModel.get(row);
		if (rowBean instanceof AggregatedAssetRowBean) {
			AggregatedAssetRowBean assetBean = (AggregatedAssetRowBean)rowBean;
			bStrikeThrough = !assetBean.isIncluded();
		}

		if (columnType == PLUS_COLUMN) {
			setBorder(null);
		}
		else {
			setBorder(null);
		}
			
		// The renderer instance is shared by every cell in the column, so icon and text are reset
		// before each cell is painted.
		setIcon(null);
		setText("");
		
		if (columnType == INCLUDE_IMAGE_COLUMN) {
			if (data==null) {
				setIcon(null);
			}
			else if (data instanceof String) {
				setIcon(null);
				setText((String)data);
			}
			else {
				// Only a String, null or Boolean may reach this column. Anything else fails the
				// cast. True means the item is excluded, so it shows the stop icon.
				if (((Boolean)data)) {
					setIcon(getExcludeImage());
				}
				else {
					setIcon(getIncludeImage());
				}
			}
		}
		else if (data instanceof String) {
			if (bStrikeThrough) {
				// Data text is HTML-encoded before it is wrapped in strike tags, so markup
				// characters in names are shown as text. Formatted amounts are wrapped without
				// encoding.
				setText("<html><strike>"+htmlEncodeData((String)data)+"</strike></html>");
			}
			else {
				setText((String)data);
			}
		} 
		else if (data instanceof Double) {

			if (columnType == PARTICIPATION_COLUMN) {
				// Zero values render as blank rather than "0" or "0%".
				if (((Double)data).doubleValue()==0.0) {
					setText("");
				}
				else {
					setText(M2Formatter.formatAmountOptionalDecimals(""+data)+"%");
				}
			}
			else {
				if (((Double)data).doubleValue()==0.0) {
					setText("");
				}
				else {
					String amount = M2Formatter.formatAmountOptionalDecimals(""+data);

					if (bStrikeThrough) {
						setText("<html><strike>"+amount+"</strike></html>");
					}				
					else {
						setText(amount);
					}
				}
			}
		}

		return this;
	}

	private ImageIcon getIncludeImage()
	{
		if (includeIcon==null) {
			// Icons are loaded once and cached in the instance fields.
			includeIcon = GUIManager.getIcon("/com/ralbera/m2crm/aggregation/go.PNG");
		}
		
		return includeIcon;
	}
	private ImageIcon getExcludeImage()
	{
		if (excludeIcon==null) {
			excludeIcon = GUIManager.getIcon("/com/ralbera/m2crm/aggregation/stop.PNG");
		}
		
		return excludeIcon;
	}

	//------------------------
	// private functions
	//------------------------

	/*
	 * make a string safe for embedding in html
	 */
	private String htmlEncodeData (final String data) {
		
		String result = "";

		if (data!=null && data.length()!=0) {
			result = StringUtils.stringToHtmlString(data);
		}

		return result;
	}


}
