/*
 * Handles clicks on the asset selection table. Clicking column 0 of a heading row expands or
 * collapses its children through the model. Clicking column 4 of an enabled table toggles
 * exclusion. Exclusion is kept consistent in both directions: a heading's new flag is copied to
 * each of its children, and a child toggle recomputes its parent's flag.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTable;

import org.apache.log4j.Logger;

public class FeeExpandAssetsMouseListener extends MouseAdapter

{
	private static final Logger logger = Logger
			.getLogger(FeeExpandAssetsMouseListener.class);
	private final int EXCLUDECOL = 4;

	private int EXPANDCOL = 0;

	private final JTable table;
	private final FeeAssetSelectionTableModel model;

	public FeeExpandAssetsMouseListener(JTable table,
			FeeAssetSelectionTableModel model) {
		this.table = table;
		this.model = model;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		int col = table.columnAtPoint(e.getPoint());
		if (row > -1) {
			FeeListAssetLine linebean = model.getInstance(row);
			if (col == EXPANDCOL && linebean.isHeading()) {
				// The model call happens before the heading's expanded flag is flipped, and only
				// the heading row itself is signalled as updated here.
				if (!linebean.isHeadingExpanded()) {
					model.expandFeeAssetLine(linebean);
					linebean.setHeadingExpanded(!linebean.isHeadingExpanded());
					model.fireTableRowsUpdated(row, row);
				} else {
					model.contractFeeAssetLine(linebean);
					linebean.setHeadingExpanded(!linebean.isHeadingExpanded());
					model.fireTableRowsUpdated(row, row);
				}
			} else if (col == EXCLUDECOL&&table.isEnabled()) {
				// Toggling a heading overwrites every child's flag with the heading's new value,
				// discarding any individual child choices.
				if (linebean.isHeading()) {
					linebean.setIsExcluded(!linebean.isExcluded());
					List<FeeListAssetLine> children = linebean.getChildren();
					if (children != null) {
						for (FeeListAssetLine child : children) {
							child.setIsExcluded(linebean.isExcluded());
						}
					}
				} else {
					linebean.setIsExcluded(!linebean.isExcluded());
					FeeListAssetLine parentLine = linebean.getParent();
					if (parentLine != null) {
						// The parent is not simply flipped but set from isAllChildredExcluded
						// after the child has changed, so it follows the children's combined
						// state.
						parentLine
								.setIsExcluded(parentLine.isAllChildredExcluded());
					}
				}
				// A full data change is fired rather than a single-row update, because a heading
				// toggle also changes its child rows.
				model.fireTableDataChanged();
			}
		}
	}

}
