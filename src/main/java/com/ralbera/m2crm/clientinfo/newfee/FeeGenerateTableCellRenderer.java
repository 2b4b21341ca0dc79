/*
 * Formats the amount, tax and total columns (5, 6 and 7) of the fee generation table to at most
 * two decimal places. It does this by parsing the label's current text and writing it back. Other
 * columns keep their text. adjustBounds returns the given cell rectangle as it is, and setSelected
 * only records the arguments it receives.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.table.M2PlainTableCellRenderer;

import java.awt.Rectangle;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class FeeGenerateTableCellRenderer implements M2PlainTableCellRenderer {

	private ImageIcon openIcon = null;

	private boolean selected = false;

	private static final int AMOUNT_COLUMN = 5;
	private static final int TAX_COLUMN = 6;
	private static final int TOTAL_COLUMN = 7;

	private int selectedRowIndex;

	private int selectedColIndex;

	public void renderCell(JLabel cellLabel, Object cellValue, int columnIndex,
			int iRow) {
		if ((columnIndex == AMOUNT_COLUMN) || (columnIndex == TAX_COLUMN)
				|| (columnIndex == TOTAL_COLUMN)) {

			// Uses the default locale's pattern with grouping. 1234.5678 becomes "1,234.57" in an
			// English locale, and trailing zeros are dropped, so 10.50 shows as "10.5".
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			// The label must already hold numeric text; otherwise parseDouble throws
			// NumberFormatException.
			String formattedText = df.format(Double.parseDouble(cellLabel
					.getText()));
			cellLabel.setText(formattedText);
		}

	}

	public Rectangle adjustBounds(JLabel cellLabel, int drawXPoint,
			int drawYPoint, int colWidth, int cellHeight) {
		Rectangle result = new Rectangle();
		result.x = drawXPoint;
		result.width = colWidth;
		result.y = drawYPoint;
		result.height = cellHeight;
		return result;
	}

	private ImageIcon getOpenImage() {
		if (openIcon == null) {
			openIcon = GUIManager.getIcon("/com/ralbera/m2crm/small white pen.png");
		}
		return openIcon;
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.table.M2PlainTableCellRenderer#setSelected(int, int, boolean)
	 */
	public void setSelected(int rowIndex, int colIndex, boolean state) {
		selectedRowIndex = rowIndex;
		selectedColIndex = colIndex;
		selected = state;

	}
}
