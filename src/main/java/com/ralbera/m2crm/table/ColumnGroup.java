package com.ralbera.m2crm.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A caption spanning several neighbouring columns (or nested groups) of a table whose header is a
 * GroupableTableHeader; the caption is drawn above the columns' own headers.
 */
public class ColumnGroup
{
	private final String msText;
	private final List<Object> moChildren = new ArrayList<Object>();
	private TableCellRenderer moHeaderRenderer;
	private int miMargin = 0;

	public ColumnGroup(String sText)
	{
		this(null, sText);
	}

	public ColumnGroup(TableCellRenderer oRenderer, String sText)
	{
		msText = sText;
		// Used when no renderer is given. Each call copies the header's colours and font, so
		// captions match the column headers. Captions are centred, and a null value shows as an
		// empty caption.
		moHeaderRenderer = oRenderer != null ? oRenderer : new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bSelected,
					boolean bFocused, int iRow, int iColumn)
			{
				JTableHeader oHeader = oTable == null ? null : oTable.getTableHeader();
				if (oHeader != null)
				{
					setForeground(oHeader.getForeground());
					setBackground(oHeader.getBackground());
					setFont(oHeader.getFont());
				}
				setHorizontalAlignment(JLabel.CENTER);
				setText(oValue == null ? "" : oValue.toString());
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return this;
			}
		};
	}

	/** Adds a TableColumn or a nested ColumnGroup. */
	public void add(Object oColumnOrGroup)
	{
		// Any other type is silently dropped. This is what makes the cast to ColumnGroup in
		// getSize hold for every non-column child.
		if (oColumnOrGroup instanceof TableColumn || oColumnOrGroup instanceof ColumnGroup)
			moChildren.add(oColumnOrGroup);
	}

	/**
	 * Collects the groups from this one down to the one holding the column, outermost first.
	 * Returns null when the column is not under this group.
	 */
	public List<ColumnGroup> getColumnGroups(TableColumn oColumn, List<ColumnGroup> oPath)
	{
		// This group is added to the caller's list even when the column is not found below it.
		oPath.add(this);
		if (moChildren.contains(oColumn))
			return oPath;
		for (Object oChild : moChildren)
		{
			if (oChild instanceof ColumnGroup)
			{
				// Each branch gets its own copy of the path, so groups from a branch that fails
				// never reach the path returned by a later branch.
				List<ColumnGroup> oFound = ((ColumnGroup) oChild).getColumnGroups(oColumn, new ArrayList<ColumnGroup>(oPath));
				if (oFound != null)
					return oFound;
			}
		}
		return null;
	}

	public TableCellRenderer getHeaderRenderer()
	{
		return moHeaderRenderer;
	}

	public void setHeaderRenderer(TableCellRenderer oRenderer)
	{
		if (oRenderer != null)
			moHeaderRenderer = oRenderer;
	}

	public Object getHeaderValue()
	{
		return msText;
	}

	/** Height of the caption, width of all the columns under it. */
	public Dimension getSize(JTable oTable)
	{
		// Only this caption's own height is measured; nested groups add their heights separately
		// in the header.
		Component oComponent = moHeaderRenderer.getTableCellRendererComponent(oTable, getHeaderValue(), false, false, -1, -1);
		int iHeight = oComponent.getPreferredSize().height;
		int iWidth = 0;
		for (Object oChild : moChildren)
		{
			if (oChild instanceof TableColumn)
				iWidth += ((TableColumn) oChild).getWidth() + miMargin;
			else
				iWidth += ((ColumnGroup) oChild).getSize(oTable).width;
		}
		return new Dimension(iWidth, iHeight);
	}

	public void setColumnMargin(int iMargin)
	{
		miMargin = iMargin;
		for (Object oChild : moChildren)
		{
			if (oChild instanceof ColumnGroup)
				((ColumnGroup) oChild).setColumnMargin(iMargin);
		}
	}
}
