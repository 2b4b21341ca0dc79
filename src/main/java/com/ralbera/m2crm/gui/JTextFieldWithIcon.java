package com.ralbera.m2crm.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import com.ralbera.m2crm.util.PlaceholderTextField;

/**
 * Text field with an icon at its right end (a search or clear sign) and, optionally, a grey
 * placeholder text while it is empty. A click on the icon is passed to the nearest enclosing
 * JTextFieldWithIconListener; without one, it clears the field.
 */
public class JTextFieldWithIcon extends PlaceholderTextField
{
	private Icon moIcon = null;
	private Border moOriginalBorder = null;
	private boolean mbWithPlaceHolderText = false;

	public JTextFieldWithIcon()
	{
		super();
		// The border is taken before any setIcon, so each setIcon wraps this one rather than
		// nesting padding.
		moOriginalBorder = getBorder();
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (isOnIcon(e.getPoint()))
					iconClicked();
			}
		});
		addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				setCursor(isOnIcon(e.getPoint()) ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
						: Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			}
		});
	}

	public JTextFieldWithIcon(String sText, int iColumns)
	{
		this();
		setColumns(iColumns);
		setText(sText);
	}

	public void setIcon(Icon oIcon)
	{
		moIcon = oIcon;
		// Right padding of the icon width plus 4 keeps text from running under the icon; a
		// 16-pixel icon gives 20. A null icon gives none.
		int iRight = oIcon == null ? 0 : oIcon.getIconWidth() + 4;
		setBorder(new CompoundBorder(moOriginalBorder, new EmptyBorder(0, 0, 0, iRight)));
		repaint();
	}

	public Icon getIcon()
	{
		return moIcon;
	}

	/** Whether the placeholder text is shown while the field is empty. */
	public void setWithPlaceHolderText(boolean bWithPlaceHolderText)
	{
		mbWithPlaceHolderText = bWithPlaceHolderText;
		repaint();
	}

	/** True when the point on the screen lies on the icon. */
	public boolean inBounds(Point oLocationOnScreen)
	{
		// A screen position can only be converted while the field is showing.
		if (!isShowing())
			return false;
		Point oPoint = new Point(oLocationOnScreen);
		SwingUtilities.convertPointFromScreen(oPoint, this);
		return isOnIcon(oPoint);
	}

	private boolean isOnIcon(Point oPoint)
	{
		if (moIcon == null)
			return false;
		// The hit area runs from the icon's left edge to the field's right edge over the full
		// height, matching where paintComponent draws it.
		int iLeft = getWidth() - getIconInsetRight() - moIcon.getIconWidth();
		return oPoint.x >= iLeft && oPoint.x <= getWidth() && oPoint.y >= 0 && oPoint.y <= getHeight();
	}

	private int getIconInsetRight()
	{
		// The border's right inset plus 2 pixels; painting and hit testing share this, so they
		// stay aligned.
		Insets oInsets = moOriginalBorder == null ? new Insets(0, 0, 0, 0) : moOriginalBorder.getBorderInsets(this);
		return oInsets.right + 2;
	}

	private void iconClicked()
	{
		// The nearest listener among the ancestors takes the click, and then the field keeps its
		// text.
		for (Component oParent = getParent(); oParent != null; oParent = oParent.getParent())
		{
			if (oParent instanceof JTextFieldWithIconListener)
			{
				((JTextFieldWithIconListener) oParent).notifyIconClicked();
				return;
			}
		}
		setText("");
	}

	protected void paintComponent(Graphics g)
	{
		// Without the placeholder flag, painting goes straight to the UI delegate, so
		// PlaceholderTextField draws no placeholder.
		if (mbWithPlaceHolderText)
			super.paintComponent(g);
		else
			paintWithoutPlaceholder(g);
		if (moIcon != null)
		{
			int iX = getWidth() - getIconInsetRight() - moIcon.getIconWidth();
			// Centred vertically.
			int iY = (getHeight() - moIcon.getIconHeight()) / 2;
			moIcon.paintIcon(this, g, iX, iY);
		}
	}

	private void paintWithoutPlaceholder(Graphics g)
	{
		// JTextField's own painting, skipping the placeholder of PlaceholderTextField
		getUI().update(g, this);
	}
}
