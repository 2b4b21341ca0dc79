/*
 * Shows one page image as a fixed-size thumbnail. The constructor and setScaledSize rescale the
 * kept source image smoothly to the requested width and height. The size methods report that size
 * plus the border insets, so a layout cannot stretch or shrink the panel. paint fills the
 * background, draws the scaled image at the origin and then draws the border.
 */
package com.ralbera.printing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/**
 * The thumbnail of a page from within the print preview application.
 */
public class PagePreview extends JPanel
{
	private int miWidth;
    private int miHeight;
    /**
     * Kept so that each rescale starts from the full-size original rather than from an earlier
     * thumbnail.
     */
    private Image moSource;
    private Image moImage;

    public PagePreview(int iWidth, int iHeight, Image oSource)
    {
		miWidth = iWidth;
		miHeight = iHeight;
		moSource = oSource;
		moImage = moSource.getScaledInstance(
			miWidth, miHeight, Image.SCALE_SMOOTH);
		moImage.flush();

		setBackground(Color.white);
		setBorder(new MatteBorder(1, 1, 2, 2, Color.black));
    }

    public void setScaledSize(int iWidth, int iHeight)
    {
		miWidth = iWidth;
		miHeight = iHeight;
		moImage = moSource.getScaledInstance(miWidth, miHeight, Image.SCALE_SMOOTH);
		repaint();
    }

    public Dimension getPreferredSize()
    {
		Insets oInsets = getInsets();

		// With the 1,1,2,2 matte border, a 100x140 thumbnail reports 103x143.
		return new Dimension(miWidth + oInsets.left + oInsets.right, miHeight + oInsets.top + oInsets.bottom);
    }

    public Dimension getMaximumSize()
    {
		return getPreferredSize();
    }

    public Dimension getMinimumSize()
    {
		return getPreferredSize();
    }

    public void paint(Graphics oGraphics)
    {
		oGraphics.setColor(getBackground());
		oGraphics.fillRect(0, 0, getWidth(), getHeight());
		oGraphics.drawImage(moImage, 0, 0, this);

		paintBorder(oGraphics);
    }
}
