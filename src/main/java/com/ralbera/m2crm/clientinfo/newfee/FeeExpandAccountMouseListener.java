/*
 * Flips an account line's exclusion flag when the user clicks column 1 of the account table, but
 * only while the table is enabled. It then fires a full data change so every row repaints.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import org.apache.log4j.Logger;

public class FeeExpandAccountMouseListener extends MouseAdapter {
	private static final Logger logger = Logger
			.getLogger(FeeExpandAccountMouseListener.class);
	private final int EXCLUDECOL = 1;
	private int NORMALCOL = 0;

	private final JTable table;
	private final FeeAccountSelectionTableModel model;

	public FeeExpandAccountMouseListener(JTable table,
			FeeAccountSelectionTableModel model) {
		this.table = table;
		this.model = model;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		int col = table.columnAtPoint(e.getPoint());
		// rowAtPoint gives -1 for a point below the last row, so such clicks do nothing.
		if (row > -1) {
			FeeListAccountLine linebean = model.getInstance(row);
			if (col == EXCLUDECOL&&table.isEnabled()) {
				linebean.setIsExcluded(!linebean.isExcluded());
				model.fireTableDataChanged();
			}
		}
	}
}
