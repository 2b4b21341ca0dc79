package com.ralbera.m2crm.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Filled rounded badge drawn as an icon (behind the count of urgent to-dos or payments); its
 * colour and width can change.
 */
public class ColorIcon implements Icon
{
	private int miWidth;
	private final int miHeight;
	private Color moColor = Color.gray;

	public ColorIcon(int iWidth, int iHeight)
	{
		miWidth = iWidth;
		miHeight = iHeight;
	}

	public void setColor(Color oColor)
	{
		moColor = oColor;
	}

	/**
	 * The height never changes after construction; only the width does.
	 */
	public void setWidth(int iWidth)
	{
		miWidth = iWidth;
	}

	public int getIconWidth()
	{
		return miWidth;
	}

	public int getIconHeight()
	{
		return miHeight;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Draws on a copy so that the antialiasing hint and the colour do not stay on the caller's
		// Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(moColor);
		// The arc width and height equal the height, so both ends are full semicircles: a 30x16
		// badge has ends with an 8-pixel radius.
		g2.fillRoundRect(x, y, miWidth, miHeight, miHeight, miHeight);
		g2.dispose();
	}
}
