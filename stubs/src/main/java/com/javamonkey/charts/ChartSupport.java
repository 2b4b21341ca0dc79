/*
 * Stand-in for the JavaMonkey charts library (com.javamonkey.charts), which no public registry
 * serves. Written for this project from its callers; it is not the original library.
 */
package com.javamonkey.charts;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

import com.javamonkey.animation.CommandSequencer;

/**
 * Colours, font measuring and legend drawing shared by the chart renderers.
 */
class ChartSupport
{
    /** The default slice and bar colours, used in turn. */
    static final Color[] PALETTE = {
        new Color(0x3366CC), new Color(0xDC3912), new Color(0xFF9900), new Color(0x109618),
        new Color(0x990099), new Color(0x0099C6), new Color(0xDD4477), new Color(0x66AA00),
        new Color(0xB82E2E), new Color(0x316395), new Color(0x994499), new Color(0x22AA99),
        new Color(0xAAAA11), new Color(0x6633CC), new Color(0xE67300), new Color(0x8B0707)
    };

    /** The older, darker set of bar colours. */
    static final Color[] OLD_PALETTE = {
        new Color(0x003366), new Color(0x336699), new Color(0x6699CC), new Color(0x993333),
        new Color(0xCC6633), new Color(0x666633), new Color(0x339966), new Color(0x663366)
    };

    private ChartSupport()
    {
    }

    static Color colour(Color[] aoPalette, int iIndex)
    {
        return aoPalette[Math.abs(iIndex) % aoPalette.length];
    }

    static Color colour(List<Color> oColours, int iIndex)
    {
        if (oColours == null || oColours.isEmpty())
            return colour(PALETTE, iIndex);
        return oColours.get(Math.abs(iIndex) % oColours.size());
    }

    /** Font metrics from the given graphics, or from a scratch image when there is none. */
    static FontMetrics metrics(Graphics2D g, Font oFont)
    {
        if (g != null)
            return g.getFontMetrics(oFont);
        Graphics2D oScratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        try
        {
            return oScratch.getFontMetrics(oFont);
        }
        finally
        {
            oScratch.dispose();
        }
    }

    /**
     * Adds the drawing of pie slices ({start angle, extent} each) to the sequence, iFillRate slices
     * a step, each growing with the step's progress; a ring when fInner is above 0.
     */
    static void addSlices(CommandSequencer oSequencer, final List<double[]> oSlices, final List<Color> oColours,
        int iFillRate, final double fCentreX, final double fCentreY, final double fOuter, final double fInner,
        final boolean bAntiAlias)
    {
        for (int iFirst = 0; iFirst < oSlices.size(); iFirst += iFillRate)
        {
            final int iFrom = iFirst;
            final int iTo = Math.min(oSlices.size(), iFirst + iFillRate);
            oSequencer.addCommand(new CommandSequencer.Command()
            {
                public void draw(Graphics2D g, double fProgress)
                {
                    setAntiAlias(g, bAntiAlias);
                    for (int i = iFrom; i < iTo; i++)
                    {
                        double[] afSlice = oSlices.get(i);
                        Area oArea = new Area(new Arc2D.Double(fCentreX - fOuter, fCentreY - fOuter, fOuter * 2.0,
                            fOuter * 2.0, afSlice[0], afSlice[1] * fProgress, Arc2D.PIE));
                        if (fInner > 0)
                            oArea.subtract(new Area(new Ellipse2D.Double(fCentreX - fInner, fCentreY - fInner, fInner * 2.0, fInner * 2.0)));
                        g.setColor(oColours.get(i));
                        g.fill(oArea);
                        g.setColor(Color.white);
                        g.draw(oArea);
                    }
                }
            });
        }
    }

    static void setAntiAlias(Graphics2D g, boolean bAntiAlias)
    {
        Object oValue = bAntiAlias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
        Object oText = bAntiAlias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oValue);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oText);
    }

    /** Draws the lines of a text ("\n" separated) centred on x, the block centred on y. */
    static void drawCentredLines(Graphics2D g, String sText, int x, int y)
    {
        String[] asLines = sText.split("\n");
        FontMetrics oMetrics = g.getFontMetrics();
        int iLineHeight = oMetrics.getHeight();
        int iTop = y - (iLineHeight * asLines.length) / 2 + oMetrics.getAscent();
        for (int i = 0; i < asLines.length; i++)
        {
            int iWidth = oMetrics.stringWidth(asLines[i]);
            g.drawString(asLines[i], x - iWidth / 2, iTop + i * iLineHeight);
        }
    }

    /**
     * Places legend entries (a colour box and a text each) in columns from a start point; a new
     * column starts when the next entry would pass the maximum height (0: no maximum).
     */
    static class LegendLayout
    {
        final int[] aiX;
        final int[] aiY;
        final int miBoxSize;
        final int miRowHeight;
        int miNextX;
        int miNextY;
        int miMaxY;

        LegendLayout(FontMetrics oMetrics, List<String> oTexts, int iStartX, int iStartY, int iMaxHeight, int iRowGap)
        {
            aiX = new int[oTexts.size()];
            aiY = new int[oTexts.size()];
            miBoxSize = Math.max(6, oMetrics.getAscent() - 2);
            miRowHeight = oMetrics.getHeight() + iRowGap;
            int iColumnX = iStartX;
            int iRowY = iStartY;
            int iColumnWidth = 0;
            miMaxY = iStartY;
            for (int i = 0; i < oTexts.size(); i++)
            {
                if (iMaxHeight > 0 && iRowY > iStartY && iRowY + miRowHeight > iStartY + iMaxHeight)
                {
                    iColumnX += iColumnWidth + miBoxSize * 2;
                    iRowY = iStartY;
                    iColumnWidth = 0;
                }
                aiX[i] = iColumnX;
                aiY[i] = iRowY;
                int iWidth = miBoxSize + miBoxSize / 2 + oMetrics.stringWidth(oTexts.get(i));
                iColumnWidth = Math.max(iColumnWidth, iWidth);
                iRowY += miRowHeight;
                miMaxY = Math.max(miMaxY, iRowY);
            }
            miNextX = iColumnX + iColumnWidth;
            miNextY = iRowY;
        }

        /** Draws entry i: its box in the colour and its text in the current colour of g. */
        void drawEntry(Graphics2D g, int i, String sText, Color oBoxColour, Color oTextColour)
        {
            FontMetrics oMetrics = g.getFontMetrics();
            int iBaseline = aiY[i] + oMetrics.getAscent();
            g.setColor(oBoxColour);
            g.fillRect(aiX[i], iBaseline - miBoxSize, miBoxSize, miBoxSize);
            g.setColor(oTextColour);
            g.drawString(sText, aiX[i] + miBoxSize + miBoxSize / 2, iBaseline);
        }
    }
}
