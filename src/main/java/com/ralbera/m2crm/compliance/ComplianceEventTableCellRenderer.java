/*
 * Extends a colour cell renderer to grey and strike through the text of unselected rows whose
 * event is deleted or, for milestone events, cancelled. getTableCellRendererComponent stores its
 * findings in two fields that paintComponent then reads, so each cell's configure call must come
 * before its paint. The table is cast to ComplianceEventTable to fetch the row's event, so the
 * renderer works only in that table.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.MilestoneEvent;
import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;

public class ComplianceEventTableCellRenderer extends ColourTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component oResult = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		mbIsLastColumn = column == (table.getColumnCount() - 1);

		ComplianceEventTable oTable = (ComplianceEventTable) table;
		ComplianceEvent oEvent = oTable.getInstance(row);
		boolean isDeleted = oEvent.isDeleted();
		boolean isMilestoneStruck = false;
		if (oEvent instanceof MilestoneEvent) {
			isMilestoneStruck = ((MilestoneEvent) oEvent).isCancelled();
		}
		// Example: a cancelled milestone row is struck and grey while unselected, but drawn
		// normally once selected so the selection colours stay readable.
		if (!isSelected && (isDeleted || isMilestoneStruck)) {
			mbIsStrikeOut = true;
			oResult.setForeground(Color.gray);
		} else {
			mbIsStrikeOut = false;
		}

		return oResult;
	}

	private boolean mbIsStrikeOut = false;
	private boolean mbIsLastColumn = false;
	Border padding = BorderFactory.createEmptyBorder(0, 2, 0, 0);

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (mbIsStrikeOut) {

			int iWidth = getWidth();
			// In the last column, which auto-resize stretches, the line stops at the text's
			// preferred width instead of crossing the whole cell.
			if (mbIsLastColumn) {
				iWidth = (int) this.getPreferredSize().getWidth();
			}
			// Draws the line one pixel below the vertical middle of the cell.
			int iY = (getHeight() / 2) + 1;
			g.drawLine(0, iY, iWidth, iY);
		}
	}

}
