/*
 * Stand-in for the JavaMonkey animation library (com.javamonkey.animation), which no public
 * registry serves. Written for this project from its callers; it is not the original library.
 */
package com.javamonkey.animation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Paints a whole command sequence at once onto an image of the given size, on a white ground.
 */
public class BasicRenderer
{
    private final CommandSequencer moSequencer;
    private final int miWidth;
    private final int miHeight;
    private final boolean mbHighQuality;

    /**
     * @param bHighQuality true to paint with the quality rendering hints (slower)
     */
    public BasicRenderer(CommandSequencer oSequencer, int iWidth, int iHeight, boolean bHighQuality)
    {
        moSequencer = oSequencer;
        miWidth = Math.max(1, iWidth);
        miHeight = Math.max(1, iHeight);
        mbHighQuality = bHighQuality;
    }

    /** A new image with the complete sequence painted on it. */
    public BufferedImage paintImage()
    {
        BufferedImage oImage = new BufferedImage(miWidth, miHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = oImage.createGraphics();
        try
        {
            if (mbHighQuality)
            {
                g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            }
            g.setColor(Color.white);
            g.fillRect(0, 0, miWidth, miHeight);
            if (moSequencer != null)
                moSequencer.paint(g, 1.0);
        }
        finally
        {
            g.dispose();
        }
        return oImage;
    }
}
