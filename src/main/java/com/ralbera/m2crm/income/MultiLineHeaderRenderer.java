package com.ralbera.m2crm.income;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Table header renderer that shows the header value split at each line break ("\n"), one label
 * per line, all aligned to the given horizontal alignment (SwingConstants.LEFT, RIGHT or CENTER).
 * Uses the look and feel header colours, font and border; an optional font size derives the
 * header font at that size.
 */
public class MultiLineHeaderRenderer extends JPanel implements TableCellRenderer
{
	/**
	 * Passed to each label's setHorizontalAlignment and mapped to a box layout X alignment by
	 * getAlignmentX.
	 */
	private int miAlignment;

	/**
	 * Left at 0 means the look-and-feel header font size is kept.
	 */
	private float mfFontSize;

	public MultiLineHeaderRenderer(int iAlignment)
	{
		this(iAlignment, 0);
	}

	public MultiLineHeaderRenderer(int iAlignment, float fFontSize)
	{
		super();
		miAlignment = iAlignment;
		mfFontSize = fFontSize;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable oJTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn)
	{
		// One instance renders every header cell, so the labels from the previous call are removed
		// first.
		removeAll();

		Font oFont = UIManager.getFont("TableHeader.font");
		// A size of 0 or less keeps the look-and-feel size; with no header font at all, the labels
		// keep their default font.
		if (oFont != null && mfFontSize > 0)
			oFont = oFont.deriveFont(mfFontSize);

		setBorder(BorderFactory.createCompoundBorder(UIManager.getBorder("TableHeader.cellBorder"),
			BorderFactory.createEmptyBorder(0, 2, 0, 2)));
		setBackground(UIManager.getColor("TableHeader.background"));
		setForeground(UIManager.getColor("TableHeader.foreground"));

		// A null header value shows as one blank line.
		String sValue = (oValue == null) ? "" : oValue.toString();
		// split keeps trailing empty lines out, so a header ending in "\n" shows no blank line
		String[] asLines = sValue.split("\n");
		for (int i = 0; i < asLines.length; i++)
		{
			// An empty line still gets a one-space label so that it keeps a line's height;
			// "a\n\nb" gives three labels.
			JLabel oLabel = new JLabel(asLines[i].length() == 0 ? " " : asLines[i]);
			oLabel.setHorizontalAlignment(miAlignment);
			oLabel.setAlignmentX(getAlignmentX(miAlignment));
			// The unbounded width lets each label fill the header so its horizontal alignment
			// applies, and the fixed height stops BoxLayout stretching it vertically.
			oLabel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, oLabel.getPreferredSize().height));
			oLabel.setForeground(getForeground());
			if (oFont != null)
				oLabel.setFont(oFont);
			add(oLabel);
		}
		return this;
	}

	/**
	 * The box layout alignment that matches a label's horizontal alignment.
	 */
	private static float getAlignmentX(int iAlignment)
	{
		// LEADING is not checked here, so it falls through to left alignment.
		if (iAlignment == JLabel.RIGHT || iAlignment == JLabel.TRAILING)
			return Component.RIGHT_ALIGNMENT;
		if (iAlignment == JLabel.CENTER)
			return Component.CENTER_ALIGNMENT;
		return Component.LEFT_ALIGNMENT;
	}
}
