/*
 * Gives the layout of the nine-column fee generation table in FeeGenerateTableModel's column
 * order. The amount, tax and total columns share one FeeGenerateTableCellRenderer with left
 * alignment. The Authorised column is drawn as a centred checkbox with no header checkbox. Rows
 * are 25 high with 5 of padding, under a header 20 high.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;

import java.awt.Color;

import javax.swing.SwingConstants;

public class FeeGenerateTableRenderInfo implements M2PlainTableRenderInfo {
	/**
	 * The widths sum to 750: 80 + 140 + 100 + 60 + 70, plus four columns of 75.
	 */
	private final int COL_PERIOD = 80;
	private final int COL_FEE_NAME = 140;
	private final int COL_FEE_DESCRIPTION = 100;
	private final int COL_FEE_FREQ = 60;
	private final int COL_CURRENCY = 70;
	private final int COL_AMOUNT = 75;
	private final int COL_TAX = 75;
	private final int COL_TOTAL = 75;
	private final int COL_AUTHORISED = 75;

	// Cell renderers
	private final FeeGenerateTableCellRenderer dynamicRenderer = new FeeGenerateTableCellRenderer();

	public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {
		M2PlainTableColumnDefinition def;
		switch (columnIndex) {
		case 0:
			def = new M2PlainTableColumnDefinition(COL_PERIOD, false);
			return def;
		case 1:
			def = new M2PlainTableColumnDefinition(COL_FEE_NAME, false);
			return def;
		case 2:
			def = new M2PlainTableColumnDefinition(COL_FEE_DESCRIPTION, false);
			return def;
		case 3:
			def = new M2PlainTableColumnDefinition(COL_FEE_FREQ, true);
			return def;
		case 4:
			def = new M2PlainTableColumnDefinition(COL_CURRENCY, true);
			return def;
		case 5:
			def = new M2PlainTableColumnDefinition(COL_AMOUNT, true,
					COL_AMOUNT, SwingConstants.LEFT, dynamicRenderer);
			return def;
		case 6:
			def = new M2PlainTableColumnDefinition(COL_TAX, true, COL_TAX,
					SwingConstants.LEFT, dynamicRenderer);
			return def;
		case 7:
			def = new M2PlainTableColumnDefinition(COL_TOTAL, true, COL_TOTAL,
					SwingConstants.LEFT, dynamicRenderer);
			return def;
			
		case 8:
			def = new M2PlainTableColumnDefinition(COL_AUTHORISED, true);
			def.setShowCheckbox(true);
			def.setShowCheckboxHeader(false);
			def.setHorizontalAlignment(SwingConstants.CENTER);
			return def;
		}
		// Any index outside 0 to 8 has no definition and returns null.
		return null;
	}

	public int getBodyRowHeight() {
		return 25;
	}

	public int getColumnPadding() {
		return 5;
	}

	public Color getRowBackgroundColor(int rowIndex) {
		return Color.white;
	}

	public int getHeaderRowHeight() {
		return 20;
	}

}
