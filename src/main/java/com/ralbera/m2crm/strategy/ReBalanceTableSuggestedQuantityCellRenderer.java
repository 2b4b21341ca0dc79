package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.CRMFormatter;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.table.expanding_table.ValuationTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Quantity renderer that picks the first of several formats that fits the column width.
 */
public class ReBalanceTableSuggestedQuantityCellRenderer extends
		ValuationTableCellRenderer {
	public ReBalanceTableSuggestedQuantityCellRenderer(ExpandingTable oTable) {
		super(oTable);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object oValue, boolean isSelected, boolean hasFocus, int row,
			int column) {
		ExpandingTable oTable = (ExpandingTable) table;

		ReBalanceLineImpl oItem = (ReBalanceLineImpl) oTable.getItem(row);

		if (oItem.isTotal() || oItem.isHeading()) {
			setBold(true);
		} else {
			setBold(false);
		}

		Component oResult = super.getTableCellRendererComponent(table, oValue,
				isSelected, hasFocus, row, column);

		// decide if value is an amount or text
		String sValue = oValue + "";
		boolean bIsAmount = true;
		double dValue = 0.0;

		try {
			// The number is parsed from the text the superclass produced, not from the raw cell
			// value.
			sValue = ((JLabel) oResult).getText();
			dValue = Double.parseDouble(sValue);
		} catch (NumberFormatException e) {
			bIsAmount = false;
		}

		if (bIsAmount) {

			// show negative values in red, positive in black
			if (dValue < 0) {
				this.setForeground(Color.RED);
			}

			// set the text via setValue
			setValue(oTable, column, dValue);

		}

		return oResult;
	}

	private void setValue(JTable oTable, int iColumn, double dValue) {

		// The widths compared below are the current column width and this label's preferred width
		// after each setText.
		int iColumnWidth = oTable.getColumnModel().getColumn(iColumn)
				.getWidth();

		// first choice of format
		String sLevel1 = CRMFormatter.formatQuantity1(dValue);
		setText(sLevel1);

		// second format if the first does not fit the column
		if (this.getPreferredSize().getWidth() > iColumnWidth) {
			String sLevel2 = CRMFormatter.formatQuantity2(dValue);
			setText(sLevel2);

			// whole numbers that still do not fit try further formats
			if (!CRMFormatter.hasDecimalPart(dValue)
					&& this.getPreferredSize().getWidth() > iColumnWidth) {

				// third format
				String sLevel3 = CRMFormatter.formatQuantity3(dValue);
				setText(sLevel3);

				// fourth format
				if (this.getPreferredSize().getWidth() > iColumnWidth) {

					String sLevel4 = CRMFormatter.formatQuantity4(dValue);
					setText(sLevel4);

					// if the above level doesn't work, we default to level2
					// formatting
					if (this.getPreferredSize().getWidth() > iColumnWidth) {
						// If no level fits, level 2 is shown and may be clipped.
						setText(sLevel2);
					}

				}
			}
		}

	}
}
