/*
 * Stand-in for the JavaMonkey charts library (com.javamonkey.charts), which no public registry
 * serves. Written for this project from its callers; it is not the original library.
 */
package com.javamonkey.charts;

import com.javamonkey.animation.CommandSequencer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Pie or donut chart with a title and a legend. The pie fills the box x, y, width, height (its
 * diameter is the smaller side); a donut width above 0 is the diameter of the hole, in which the
 * donut title is written. Slices take the absolute values of the data, clockwise from twelve
 * o'clock. createRenderingSequence adds the drawing steps (title, one per slice, hole title,
 * legend) to the sequencer; the positions it reached can then be read for sizing the canvas.
 */
public class PieChartRenderer
{
    private final Graphics2D moGraphics;
    private final CommandSequencer moSequencer;

    private int miX = 0;
    private int miY = 0;
    private int miWidth = 100;
    private int miHeight = 100;
    private int miDonutWidth = 0;
    private String msTitle = null;
    private int miTitleX = 0;
    private int miTitleY = 0;
    private String msDonutTitle = null;
    private int miDonutTitleOffsetY = 0;
    private int miFillRate = 1;
    private List<DataPoint> moDataSet = new ArrayList<DataPoint>();
    private int miColorIndexStart = 0;
    private int miLegendX = 0;
    private int miLegendY = 0;
    private int miMaxLegendHeight = 0;
    private Font moTitleFont = new Font("Tahoma", Font.BOLD, 12);
    private Font moLegendFont = new Font("Tahoma", Font.PLAIN, 11);
    private Color moTitlesColor = Color.darkGray;
    private boolean mbAntiAlias = true;

    private int miNextLegendX = 0;
    private int miNextLegendY = 0;
    private int miMaxChartX = 0;

    public PieChartRenderer(Graphics2D g, CommandSequencer oSequencer)
    {
        moGraphics = g;
        moSequencer = oSequencer;
    }

    public CommandSequencer getSequencer()
    {
        return moSequencer;
    }

    public void setX(int x) { miX = x; }

    public void setY(int y) { miY = y; }

    public void setWidth(int iWidth) { miWidth = iWidth; }

    public void setHeight(int iHeight) { miHeight = iHeight; }

    /** Diameter of the hole; 0 draws a filled pie. */
    public void setDonutWidth(int iDonutWidth) { miDonutWidth = iDonutWidth; }

    public void setTitle(String sTitle) { msTitle = sTitle; }

    /** Where the title's baseline starts. */
    public void setTitlePos(int x, int y)
    {
        miTitleX = x;
        miTitleY = y;
    }

    /** Text written in the hole, lines split at "\n". */
    public void setDonutTitle(String sTitle) { msDonutTitle = sTitle; }

    public void setDonutTitleOffsetY(int iOffset) { miDonutTitleOffsetY = iOffset; }

    /** How many slices the animation draws at a time (at least 1). */
    public void setFillRate(int iFillRate) { miFillRate = Math.max(1, iFillRate); }

    public void setDataSet(List<DataPoint> oDataSet)
    {
        moDataSet = (oDataSet == null) ? new ArrayList<DataPoint>() : oDataSet;
    }

    /** The palette position of the first slice, so that two charts do not share colours. */
    public void setColorIndexStart(int iStart) { miColorIndexStart = iStart; }

    public void setLegendXPos(int x) { miLegendX = x; }

    public void setLegendYPos(int y) { miLegendY = y; }

    /** Height after which the legend goes on in a new column; 0 for no limit. */
    public void setMaxLegendHeight(int iHeight) { miMaxLegendHeight = iHeight; }

    /** Font of the title and the hole title. */
    public void setFont(int iSize, String sName)
    {
        moTitleFont = new Font(sName, Font.BOLD, iSize);
    }

    public void setLegendFont(int iSize, String sName, boolean bBold)
    {
        moLegendFont = new Font(sName, bBold ? Font.BOLD : Font.PLAIN, iSize);
    }

    public void setTitlesColor(Color oColor) { moTitlesColor = oColor; }

    public void setAntiAlias(boolean bAntiAlias) { mbAntiAlias = bAntiAlias; }

    /** Right edge of the legend after createRenderingSequence. */
    public int getNextLegendXPos() { return miNextLegendX; }

    /** The y below the last legend entry after createRenderingSequence. */
    public int getNextLegendYPos() { return miNextLegendY; }

    /** Rightmost point drawn (pie, title or legend) after createRenderingSequence. */
    public int getMaxChartXpos() { return miMaxChartX; }

    /** Lays the chart out and adds its drawing steps to the sequencer. */
    public void createRenderingSequence()
    {
        final boolean bAntiAlias = mbAntiAlias;
        final Color oTitlesColor = moTitlesColor;
        final Font oTitleFont = moTitleFont;
        final Font oLegendFont = moLegendFont;
        final int iDiameter = Math.max(1, Math.min(miWidth, miHeight));
        final double fCentreX = miX + miWidth / 2.0;
        final double fCentreY = miY + miHeight / 2.0;
        final int iHole = Math.max(0, Math.min(miDonutWidth, iDiameter - 2));
        miMaxChartX = miX + miWidth;

        if (msTitle != null && msTitle.length() > 0)
        {
            final String sTitle = msTitle;
            final int x = miTitleX;
            final int y = miTitleY;
            moSequencer.addCommand(new CommandSequencer.Command()
            {
                public void draw(Graphics2D g, double fProgress)
                {
                    ChartSupport.setAntiAlias(g, bAntiAlias);
                    g.setFont(oTitleFont);
                    g.setColor(oTitlesColor);
                    g.drawString(sTitle, x, y);
                }
            });
            miMaxChartX = Math.max(miMaxChartX, x + ChartSupport.metrics(moGraphics, oTitleFont).stringWidth(sTitle));
        }

        double fTotal = 0;
        for (DataPoint oPoint : moDataSet)
            fTotal += Math.abs(oPoint.getValue());

        // the slices, fill rate slices to a step
        final List<double[]> oSlices = new ArrayList<double[]>();
        final List<Color> oColours = new ArrayList<Color>();
        double fAngle = 90;
        for (int i = 0; i < moDataSet.size() && fTotal > 0; i++)
        {
            double fExtent = -360.0 * Math.abs(moDataSet.get(i).getValue()) / fTotal;
            oSlices.add(new double[] { fAngle, fExtent });
            oColours.add(ChartSupport.colour(ChartSupport.PALETTE, miColorIndexStart + i));
            fAngle += fExtent;
        }
        ChartSupport.addSlices(moSequencer, oSlices, oColours, miFillRate, fCentreX, fCentreY, iDiameter / 2.0, iHole / 2.0, bAntiAlias);

        if (iHole > 0 && msDonutTitle != null && msDonutTitle.length() > 0)
        {
            final String sDonutTitle = msDonutTitle;
            final int iOffsetY = miDonutTitleOffsetY;
            moSequencer.addCommand(new CommandSequencer.Command()
            {
                public void draw(Graphics2D g, double fProgress)
                {
                    ChartSupport.setAntiAlias(g, bAntiAlias);
                    g.setFont(oTitleFont);
                    g.setColor(oTitlesColor);
                    ChartSupport.drawCentredLines(g, sDonutTitle, (int) fCentreX, (int) fCentreY + iOffsetY);
                }
            });
        }

        // the legend
        final List<String> oTexts = new ArrayList<String>();
        for (DataPoint oPoint : moDataSet)
            oTexts.add(String.valueOf(oPoint.getName()));
        FontMetrics oMetrics = ChartSupport.metrics(moGraphics, oLegendFont);
        final ChartSupport.LegendLayout oLegend = new ChartSupport.LegendLayout(oMetrics, oTexts, miLegendX, miLegendY,
            miMaxLegendHeight, 2);
        miNextLegendX = oLegend.miNextX;
        miNextLegendY = oLegend.miNextY;
        if (!oTexts.isEmpty())
        {
            miMaxChartX = Math.max(miMaxChartX, miNextLegendX);
            final int iColourStart = miColorIndexStart;
            moSequencer.addCommand(new CommandSequencer.Command()
            {
                public void draw(Graphics2D g, double fProgress)
                {
                    ChartSupport.setAntiAlias(g, bAntiAlias);
                    g.setFont(oLegendFont);
                    for (int i = 0; i < oTexts.size(); i++)
                        oLegend.drawEntry(g, i, oTexts.get(i), ChartSupport.colour(ChartSupport.PALETTE, iColourStart + i), oTitlesColor);
                }
            });
        }
    }
}
