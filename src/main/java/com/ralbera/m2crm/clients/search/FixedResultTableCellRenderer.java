/*
 * Renders each cell of the fixed result table through one reused JLabel, looking up the row's
 * CrmEntitySearchResultBean in the table model to decide how the cell looks. In the plus column it
 * shows an icon that depends on the row's excluded flag. In the other columns it shows the cell
 * text, wrapped in HTML strike markup when the row is excluded. Both icons are loaded on first use
 * and cached in fields.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.controller.client.CrmEntitySearchResultBean;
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
 * Renders the cells of the fixed result table, striking through excluded entities.
 */
public class FixedResultTableCellRenderer extends JLabel implements TableCellRenderer {
	/**
	 * The column type passed to the constructor: PLUS_COLUMN centres its icon, and any other value
	 * gets left-aligned text.
	 */
	public static int PLUS_COLUMN = 0;
	public static int NORMAL_COLUMN = 1;

	private ImageIcon includeIcon = null;
	private ImageIcon excludeIcon = null;
	/**
	 * Rows are looked up here by model index, so this must be the model behind the table being
	 * rendered.
	 */
	private final FixedResultTableModel tableModel;
	private final int columnType;

	/**
	 * Instantiates a new renderer for the given column type.
	 */
	public FixedResultTableCellRenderer( int columnType, FixedResultTableModel tableModel ) {
		this.columnType = columnType;
		this.tableModel = tableModel;
		int swingAlignment = SwingConstants.LEFT;
		if (columnType == PLUS_COLUMN) {
			swingAlignment = SwingConstants.CENTER;
		}
		setHorizontalAlignment( swingAlignment );
		// Opaque, so the background colours set for each cell are actually painted.
		setOpaque( true );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax
	 * .swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
    public Component getTableCellRendererComponent(final JTable table,
	        final Object data, final boolean isSelected, boolean hasFocus, final int row,
	        final int column) {

		if (isSelected) {
			// This tests the table's column index, not columnType: column 0 stays white even when
			// selected, and only the other columns show the selection colour.
			if ( column != 0) {
				this.setBackground( table.getSelectionBackground() );
			} else {
				this.setBackground( Color.WHITE);
			}
		} else {
			this.setBackground( Color.WHITE);
		}

		// Set foreground
		if (isSelected) {
			this.setForeground( table.getSelectionForeground() );
		} else {
			this.setForeground( table.getForeground() );
		}

		// Determine if the item is excluded before we update the cell properties
		boolean bStrikeThrough = false;
		// The view row is converted to a model row, so sorting or filtering the table still finds
		// the matching bean.
		CrmEntitySearchResultBean rowBean = tableModel.getInstance(table.convertRowIndexToModel(row));
		bStrikeThrough = rowBean.isExcluded();

		//Reset all elements to default
		setIcon(null);
		setText("");

		//Rehydrate
		if (columnType == PLUS_COLUMN) {
			// An excluded row shows the include icon and an included row shows the exclude icon,
			// so the icon is the opposite of the row's current state.
			if (bStrikeThrough) {
				setIcon(getIncludeImage());
			} else {
				setIcon(getExcludeImage());
			}
		} else {
			if (bStrikeThrough) {
				// The cell value is cast to String and passed through htmlEncodeData before it is
				// placed inside the strike markup.
				setText("<html><strike>" + htmlEncodeData((String) data) + "</strike></html>");
			} else {
				setText((String) data);
			}
		}

		return this;
	}

    private ImageIcon getIncludeImage() {
    	if (this.includeIcon == null) {
    		this.includeIcon = GUIManager.getIcon("/com/ralbera/m2crm/aggregation/go.PNG");
        }
    	return this.includeIcon;
    }

    private ImageIcon getExcludeImage() {
    	if (this.excludeIcon == null) {
    		this.excludeIcon = GUIManager.getIcon("/com/ralbera/m2crm/aggregation/stop.PNG");
        }
    	return this.excludeIcon;
    }

	/**
	 * Null or empty input returns an empty string without calling StringUtils.
	 */
	private String htmlEncodeData(String data) {
		if (data == null || data.length() == 0) {
			return "";
		}
		return StringUtils.stringToHtmlString(data);
	}
}
