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
 * Half donut chart: a half ring (the upper half for Top, the lower half for Bottom) of outer and
 * inner radius whose flat side is the horizontal line through its centre, the donut title on
 * that line inside the ring, and the legend to its right. Slices take the absolute values of
 * the data from left to right. The chart margin is left below and to the right of everything,
 * the legend padding between ring and legend, and the extra padding is added to the width.
 */
public class HalfPieChartRenderer
{
    /** Which half of the ring is drawn. */
    public enum Orientation { Top, Bottom }

    private final Graphics2D moGraphics;
    private final CommandSequencer moSequencer;
    private final List<Color> moColours;

    private int miOuterRadius = 100;
    private int miInnerRadius = 50;
    private int miX = 0;
    private int miY = 0;
    private int miFillRate = 1;
    private Font moTitleFont = new Font("Tahoma", Font.BOLD, 12);
    private int miLegendFontSize = 11;
    private String msLegendFontName = "Tahoma";
    private boolean mbAntiAlias = true;
    private String msDonutTitle = null;
    private List<DataPoint> moDataSet = new ArrayList<DataPoint>();
    private Orientation meOrientation = Orientation.Top;
    private int miChartMargin = 40;
    private int miLegPadding = 40;
    private int miExtraPadding = 0;

    private int miMaxChartX = 0;
    private int miActualHeight = 0;

    public HalfPieChartRenderer(Graphics2D g, CommandSequencer oSequencer)
    {
        this(g, oSequencer, null);
    }

    /** @param oColours the slice colours, used in turn; null for the default colours */
    public HalfPieChartRenderer(Graphics2D g, CommandSequencer oSequencer, List<Color> oColours)
    {
        moGraphics = g;
        moSequencer = oSequencer;
        moColours = oColours;
    }

    public void setRadius(int iOuterRadius, int iInnerRadius)
    {
        miOuterRadius = Math.max(1, iOuterRadius);
        miInnerRadius = Math.max(0, Math.min(iInnerRadius, miOuterRadius - 1));
    }

    public void setX(int x) { miX = x; }

    public void setY(int y) { miY = y; }

    /** How many slices the animation draws at a time (at least 1). */
    public void setFillRate(int iFillRate) { miFillRate = Math.max(1, iFillRate); }

    /** Font of the donut title. */
    public void setFont(int iSize, String sName)
    {
        moTitleFont = new Font(sName, Font.BOLD, iSize);
        msLegendFontName = sName;
    }

    public void setLegendFontSize(int iSize) { miLegendFontSize = iSize; }

    public void setAntiAlias(boolean bAntiAlias) { mbAntiAlias = bAntiAlias; }

    public void setDonutTitle(String sTitle) { msDonutTitle = sTitle; }

    public void setDataSet(List<DataPoint> oDataSet)
    {
        moDataSet = (oDataSet == null) ? new ArrayList<DataPoint>() : oDataSet;
    }

    public void setOrientation(Orientation eOrientation) { meOrientation = eOrientation; }

    public void setChartMargin(int iMargin) { miChartMargin = iMargin; }

    public void setLegPadding(int iPadding) { miLegPadding = iPadding; }

    public void setExtraPadding(int iPadding) { miExtraPadding = iPadding; }

    /** Width the drawing needs, after createRenderingSequence. */
    public int getMaxChartXpos() { return miMaxChartX; }

    /** Height the drawing needs, after createRenderingSequence. */
    public int getActualHeight() { return miActualHeight; }

    /** Lays the chart out and adds its drawing steps to the sequencer. */
    public void createRenderingSequence()
    {
        final boolean bAntiAlias = mbAntiAlias;
        final boolean bTop = (meOrientation != Orientation.Bottom);
        final int iOuter = miOuterRadius;
        final int iInner = miInnerRadius;
        final double fCentreX = miX + iOuter;
        final double fCentreY = bTop ? miY + iOuter : miY;
        final Font oTitleFont = moTitleFont;
        final Font oLegendFont = new Font(msLegendFontName, Font.PLAIN, miLegendFontSize);

        double fTotal = 0;
        for (DataPoint oPoint : moDataSet)
            fTotal += Math.abs(oPoint.getValue());

        final List<double[]> oSlices = new ArrayList<double[]>();
        final List<Color> oSliceColours = new ArrayList<Color>();
        double fAngle = 180;
        for (int i = 0; i < moDataSet.size() && fTotal > 0; i++)
        {
            double fExtent = 180.0 * Math.abs(moDataSet.get(i).getValue()) / fTotal;
            if (bTop)
                fExtent = -fExtent;
            oSlices.add(new double[] { fAngle, fExtent });
            oSliceColours.add(ChartSupport.colour(moColours, i));
            fAngle += fExtent;
        }
        ChartSupport.addSlices(moSequencer, oSlices, oSliceColours, miFillRate, fCentreX, fCentreY, iOuter, iInner, bAntiAlias);

        if (msDonutTitle != null && msDonutTitle.length() > 0)
        {
            final String sTitle = msDonutTitle;
            moSequencer.addCommand(new CommandSequencer.Command()
            {
                public void draw(Graphics2D g, double fProgress)
                {
                    ChartSupport.setAntiAlias(g, bAntiAlias);
                    g.setFont(oTitleFont);
                    g.setColor(Color.darkGray);
                    FontMetrics oMetrics = g.getFontMetrics();
                    int iBlock = oMetrics.getHeight() * sTitle.split("\n").length;
                    int iMiddle = bTop ? (int) fCentreY - iBlock / 2 - 4 : (int) fCentreY + iBlock / 2 + 4;
                    ChartSupport.drawCentredLines(g, sTitle, (int) fCentreX, iMiddle);
                }
            });
        }

        final List<String> oTexts = new ArrayList<String>();
        for (DataPoint oPoint : moDataSet)
            oTexts.add(String.valueOf(oPoint.getName()));
        FontMetrics oMetrics = ChartSupport.metrics(moGraphics, oLegendFont);
        int iLegendX = miX + iOuter * 2 + miLegPadding;
        final ChartSupport.LegendLayout oLegend = new ChartSupport.LegendLayout(oMetrics, oTexts, iLegendX, miY, 0,
            oMetrics.getHeight() / 3);
        if (!oTexts.isEmpty())
        {
            moSequencer.addCommand(new CommandSequencer.Command()
            {
                public void draw(Graphics2D g, double fProgress)
                {
                    ChartSupport.setAntiAlias(g, bAntiAlias);
                    g.setFont(oLegendFont);
                    for (int i = 0; i < oTexts.size(); i++)
                        oLegend.drawEntry(g, i, oTexts.get(i), oSliceColours.size() > i ? oSliceColours.get(i)
                            : ChartSupport.colour(moColours, i), Color.darkGray);
                }
            });
        }
        int iRight = Math.max(miX + iOuter * 2, oTexts.isEmpty() ? 0 : oLegend.miNextX);
        miMaxChartX = iRight + miChartMargin + miExtraPadding;
        int iBottom = Math.max(miY + iOuter, oTexts.isEmpty() ? 0 : oLegend.miMaxY);
        miActualHeight = iBottom + miChartMargin;
    }
}
