package com.ralbera.m2crm.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Text field that, once told to show its hint, draws the hint text in grey while it is empty and
 * has no focus. The hint is only drawn: getText never returns it.
 */
public class JTextFieldWithHint extends JTextField implements FocusListener
{
	private String msHintText = "";
	private boolean mbShowHintText = false;

	public JTextFieldWithHint()
	{
		super();
		addFocusListener(this);
	}

	public void setHintText(String sHintText)
	{
		msHintText = sHintText == null ? "" : sHintText;
		repaint();
	}

	public String getHintText()
	{
		return msHintText;
	}

	/** Whether the hint is drawn while the field is empty. */
	public void showHintText(boolean bShow)
	{
		mbShowHintText = bShow;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (mbShowHintText && getText().length() == 0 && !hasFocus() && msHintText.length() > 0)
		{
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setColor(Color.gray);
			g2.setFont(getFont().deriveFont(getFont().getStyle() | java.awt.Font.ITALIC));
			Insets oInsets = getInsets();
			int iBaseline = oInsets.top + (getHeight() - oInsets.top - oInsets.bottom + g2.getFontMetrics().getAscent()
					- g2.getFontMetrics().getDescent()) / 2;
			g2.drawString(msHintText, oInsets.left + 2, iBaseline);
			g2.dispose();
		}
	}

	public void focusGained(FocusEvent e)
	{
		repaint();
	}

	public void focusLost(FocusEvent e)
	{
		repaint();
	}
}
