/*
 * Paints a table header in which ColumnGroup captions are stacked above the column headers they
 * span. The header keeps a list of top-level groups. For each column, the UI asks for the chain of
 * groups over it, outermost first, and draws each caption once, at the left edge of the first
 * column it meets. The column's own header then fills the rest of the height. The preferred height
 * is the tallest stack of captions plus header found over all columns, and before each paint the
 * column model's margin is copied into every group.
 */
package com.ralbera.m2crm.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that draws ColumnGroup captions above the headers of the columns they span. The
 * columns cannot be reordered (a group must keep its columns together).
 */
public class GroupableTableHeader extends JTableHeader
{
	/**
	 * Top-level groups only; nested groups are reached through their parents.
	 */
	private final List<ColumnGroup> moColumnGroups = new ArrayList<ColumnGroup>();

	public GroupableTableHeader(TableColumnModel oModel)
	{
		super(oModel);
		// updateUI is overridden as well, so a look-and-feel change installs this UI again instead
		// of the plain header UI.
		setUI(new GroupableTableHeaderUI());
		setReorderingAllowed(false);
	}

	public void updateUI()
	{
		setUI(new GroupableTableHeaderUI());
	}

	public void setReorderingAllowed(boolean bAllowed)
	{
		// The argument is ignored: a caption is drawn as one rectangle starting at its first
		// column, so its columns must stay side by side.
		super.setReorderingAllowed(false);
	}

	public void addColumnGroup(ColumnGroup oGroup)
	{
		moColumnGroups.add(oGroup);
	}

	/** The groups above the column, outermost first (empty when none). */
	public List<ColumnGroup> getColumnGroups(TableColumn oColumn)
	{
		for (ColumnGroup oGroup : moColumnGroups)
		{
			// A fresh list is used for each top-level group because the search adds to the path as
			// it goes; the first group whose tree holds the column wins.
			List<ColumnGroup> oPath = oGroup.getColumnGroups(oColumn, new ArrayList<ColumnGroup>());
			if (oPath != null)
				return oPath;
		}
		// A new empty list, so a column under no group gets its header at full height.
		return new ArrayList<ColumnGroup>();
	}

	public void setColumnMargin()
	{
		int iMargin = getColumnModel().getColumnMargin();
		for (ColumnGroup oGroup : moColumnGroups)
			oGroup.setColumnMargin(iMargin);
	}

	/** Paints the column headers and the group captions above them. */
	private static class GroupableTableHeaderUI extends BasicTableHeaderUI
	{
		public void paint(Graphics g, JComponent c)
		{
			GroupableTableHeader oHeader = (GroupableTableHeader) header;
			TableColumnModel oModel = oHeader.getColumnModel();
			if (oModel.getColumnCount() == 0)
				return;
			// Copies the current margin into the groups before their sizes are taken below.
			oHeader.setColumnMargin();
			Rectangle oClip = g.getClipBounds();
			int iHeaderHeight = oHeader.getSize().height;
			// Groups already placed in this paint. A group met again for a later column is not
			// repainted, but its stored height still moves that column's header down. For example,
			// with columns 50 and 70 wide under a group 20 high and a header 40 high, the caption
			// is drawn once at (0,0), and the headers at (0,20,50,20) and (50,20,70,20).
			Map<ColumnGroup, Rectangle> oDrawn = new HashMap<ColumnGroup, Rectangle>();
			int iX = 0;
			for (int i = 0; i < oModel.getColumnCount(); i++)
			{
				TableColumn oColumn = oModel.getColumn(i);
				int iWidth = oColumn.getWidth();
				Rectangle oCell = new Rectangle(iX, 0, iWidth, iHeaderHeight);
				int iY = 0;
				for (ColumnGroup oGroup : oHeader.getColumnGroups(oColumn))
				{
					Rectangle oGroupRect = oDrawn.get(oGroup);
					if (oGroupRect == null)
					{
						Dimension oSize = oGroup.getSize(oHeader.getTable());
						oGroupRect = new Rectangle(iX, iY, oSize.width, oSize.height);
						// Stored even when it lies outside the clip, so later columns still get
						// the right vertical offset.
						oDrawn.put(oGroup, oGroupRect);
						if (oClip == null || oGroupRect.intersects(oClip))
							paintCell(g, oGroupRect, oGroup.getHeaderRenderer(), oGroup.getHeaderValue(), -1);
					}
					iY += oGroupRect.height;
				}
				if (oClip == null || oCell.intersects(oClip))
				{
					// The column header runs from below its last caption to the bottom of the
					// header.
					Rectangle oColumnRect = new Rectangle(iX, iY, iWidth, iHeaderHeight - iY);
					TableCellRenderer oRenderer = oColumn.getHeaderRenderer();
					if (oRenderer == null)
						oRenderer = oHeader.getDefaultRenderer();
					paintCell(g, oColumnRect, oRenderer, oColumn.getHeaderValue(), i);
				}
				iX += iWidth;
			}
		}

		private void paintCell(Graphics g, Rectangle oRect, TableCellRenderer oRenderer, Object oValue, int iColumn)
		{
			JTable oTable = header.getTable();
			// Row -1 marks a header cell; group captions pass column -1.
			Component oComponent = oRenderer.getTableCellRendererComponent(oTable, oValue, false, false, -1, iColumn);
			rendererPane.add(oComponent);
			rendererPane.paintComponent(g, oComponent, header, oRect.x, oRect.y, oRect.width, oRect.height, true);
		}

		/** The tallest stack of group captions plus column header. */
		private int getHeaderHeight()
		{
			GroupableTableHeader oHeader = (GroupableTableHeader) header;
			TableColumnModel oModel = oHeader.getColumnModel();
			JTable oTable = oHeader.getTable();
			int iHeight = 0;
			for (int i = 0; i < oModel.getColumnCount(); i++)
			{
				TableColumn oColumn = oModel.getColumn(i);
				TableCellRenderer oRenderer = oColumn.getHeaderRenderer();
				if (oRenderer == null)
					oRenderer = oHeader.getDefaultRenderer();
				Component oComponent = oRenderer.getTableCellRendererComponent(oTable, oColumn.getHeaderValue(), false, false, -1, i);
				int iColumnHeight = oComponent.getPreferredSize().height;
				for (ColumnGroup oGroup : oHeader.getColumnGroups(oColumn))
					iColumnHeight += oGroup.getSize(oTable).height;
				iHeight = Math.max(iHeight, iColumnHeight);
			}
			return iHeight;
		}

		public Dimension getPreferredSize(JComponent c)
		{
			// Summed as a long and clamped, so many wide columns cannot overflow an int.
			long lWidth = 0;
			TableColumnModel oModel = header.getColumnModel();
			for (int i = 0; i < oModel.getColumnCount(); i++)
				lWidth += oModel.getColumn(i).getPreferredWidth();
			return new Dimension((int) Math.min(lWidth, Integer.MAX_VALUE), getHeaderHeight());
		}
	}
}
