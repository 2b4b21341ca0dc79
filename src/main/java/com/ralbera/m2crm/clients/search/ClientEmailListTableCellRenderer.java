/*
 * Draws every cell of the email list table with one JLabel reused for each column type: the first
 * column shows an include or stop icon, and the others show the cell text. Colours and style come
 * from the row bean: alternating row shading, grey text where the contact has no business email,
 * and struck-through text for excluded rows.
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
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class ClientEmailListTableCellRenderer extends JLabel implements TableCellRenderer {
	
	/**
	 * Column-type codes for the constructor; PLUS_COLUMN centres the icon cell, and NORMAL_COLUMN
	 * draws left-aligned text.
	 */
	public static int PLUS_COLUMN = 0;
	public static int NORMAL_COLUMN = 1;

	public static final Color COL_FIXED =  new Color(226, 228, 232,160);
	
	
	private final int columnType;

	private ImageIcon includeIcon = null;
	private ImageIcon excludeIcon = null;

	private final ClientEmailListTableModel tableModel ;
	
	public ClientEmailListTableCellRenderer(int columnType, ClientEmailListTableModel tableModel){
		super();
		this.columnType = columnType;
		this.tableModel = tableModel ; 
		int swingAlignment = SwingConstants.LEFT;
		if(columnType == PLUS_COLUMN){
			swingAlignment = SwingConstants.CENTER;
		}
		setHorizontalAlignment(swingAlignment);
		setOpaque(true);    
	}
	
	public Component getTableCellRendererComponent(JTable table, Object data, boolean isSelected,
			boolean hasFocus, int row, int column) {
		
		// The icon column keeps its row shading even when selected, while other selected cells
		// take the table's selection colour.
		if (isSelected
				&& column != 0 ) {
			setBackground(table.getSelectionBackground());
		} else {
			CrmEntitySearchResultBean bean = tableModel.getInstance(row);
			// Shading follows the bean's isEvenRow flag rather than the cell's row index.
			if (bean.isEvenRow()) {
				setBackground(ClientEmailListTableCellRenderer.COL_FIXED);
			} else {
				setBackground(Color.white);
			}
		}
		
		// The bean that decides text colour, icon and strike-through is looked up after converting
		// the view row to a model row.
		CrmEntitySearchResultBean rowBean = tableModel.getInstance(table.convertRowIndexToModel(row));
		if (isSelected) { 
			setForeground(table.getSelectionForeground());
		} else {
			// If no contact, or contact and no email, keep foreground grey too
			if ( rowBean.getContact()==null || rowBean.getContact().getEmailBusiness().isEmpty()){
				setForeground(Color.GRAY);
			} else {
				setForeground(table.getForeground());
			}
		}

		boolean bStrikeThrough = false;
		bStrikeThrough = rowBean.isExcluded();
		
		// The label is shared by every cell of its columns, so icon and text are cleared before
		// each cell is drawn.
		setIcon(null);
		setText("");
		if (columnType == PLUS_COLUMN) { 
			// A row without a business email gets no icon, an excluded row gets the include icon,
			// and any other row gets the stop icon.
			if ( rowBean.getContact()==null || rowBean.getContact().getEmailBusiness().isEmpty()){
				setIcon(null);
			} else if (bStrikeThrough) {
				setIcon(getIncludeImage());
			}else{
				setIcon(getExcludeImage());
			}
		} else{
			String text = null;
			if(bStrikeThrough) {
				setBorder(new EmptyBorder(0,ClientEmailListPanel.INDENTATION,0,0));
				// The value is HTML-encoded before being wrapped in strike tags, so characters in
				// it are shown as text rather than read as markup.
				text = htmlEncodeData((String) data);
				text = "<html><strike>" + text + "</strike></html>";
				setText(text);
				
			} else {
				setBorder(new EmptyBorder(0,ClientEmailListPanel.INDENTATION,0,0));
				text = (String)data;
				setText(text);
			}
		}
		return this;
	}
	

	/**
	 * Each icon is loaded on first use and then cached in this renderer.
	 */
	private ImageIcon getIncludeImage() {
		if(includeIcon == null) {
			includeIcon = GUIManager.getIcon("/com/ralbera/m2crm/aggregation/go_transparent.PNG");
		}
		return includeIcon;
	}

	private ImageIcon getExcludeImage() {
		if(excludeIcon == null) {
			excludeIcon = GUIManager.getIcon("/com/ralbera/m2crm/aggregation/stop_transparent.PNG");
		}
		return excludeIcon;
	}

	private String htmlEncodeData(String data) {
		// Null or empty data yields an empty string, so the struck-through cell shows nothing.
		if (data==null || data.length()==0){
			return "";
		}else {
			return StringUtils.stringToHtmlString(data);
		}	
	}

	
}
