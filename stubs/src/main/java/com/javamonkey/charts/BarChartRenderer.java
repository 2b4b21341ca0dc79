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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Vertical bar chart of one or more series. The plot area (width x height) has a y axis from
 * the axis minimum to the maximum with labels on its left (the zero label can be replaced), bars
 * rising from or hanging under the zero line, the total return written above the plot and a
 * legend of the bar names below it. getRenderingSequence lays the chart out and returns a new
 * sequence drawing it; the sizes it needs can then be read.
 */
public class BarChartRenderer
{
    private static final int MARGIN = 10;

    private final Graphics2D moGraphics;

    private int miWidth = 500;
    private int miHeight = 200;
    private boolean mbAnimated = true;
    private Font moFont = new Font("Tahoma", Font.PLAIN, 10);
    private int miAxisMax = 100;
    private int miAxisMin = 0;
    private boolean mbDrawGrid = false;
    private boolean mbDrawRightHandYAxis = false;
    private boolean mbDrawTopXAxis = false;
    private boolean mbShadeGrid = false;
    private boolean mbDrawBarsOneByOne = true;
    private int miMaxBarWidth = 50;
    private Double moTotalReturn = null;
    private String msZeroYPosText = null;
    private DecimalFormat moAxisFormatter = new DecimalFormat("#,##0");
    private List<List<DataPoint>> moDataSet = new ArrayList<List<DataPoint>>();
    private boolean mbUseOldColours = true;
    private int miBandHeight = 0;
    private int miBarPadding = 10;
    private boolean mbAntiAlias = true;
    private Color moLegendAxisColour = Color.darkGray;

    private int miMaxHorizontalSize = 0;
    private int miMaxVerticalSize = 0;

    public BarChartRenderer(Graphics2D g)
    {
        moGraphics = g;
    }

    /** Width of the plot area. */
    public void setWidth(int iWidth) { miWidth = Math.max(10, iWidth); }

    /** Height of the plot area. */
    public void setHeight(int iHeight) { miHeight = Math.max(10, iHeight); }

    /** Whether a renderer thread animates the bars growing (the sequence is the same). */
    public void setAnimated(boolean bAnimated) { mbAnimated = bAnimated; }

    public void setFont(int iSize, String sName) { moFont = new Font(sName, Font.PLAIN, iSize); }

    public void setyAxisMax(int iMax) { miAxisMax = iMax; }

    public void setyAxisMin(int iMin) { miAxisMin = iMin; }

    public void setDrawGrid(boolean bDrawGrid) { mbDrawGrid = bDrawGrid; }

    public void setDrawRightHandYAxis(boolean bDraw) { mbDrawRightHandYAxis = bDraw; }

    public void setDrawTopXAxis(boolean bDraw) { mbDrawTopXAxis = bDraw; }

    /** Shades every other band between grid lines. */
    public void setShadeGrid(boolean bShade) { mbShadeGrid = bShade; }

    /** true: the bars grow one after the other; false: all together. */
    public void setDrawBarsOneByOne(boolean bOneByOne) { mbDrawBarsOneByOne = bOneByOne; }

    public void setMaxBarWidth(int iWidth) { miMaxBarWidth = Math.max(1, iWidth); }

    /** The total return (an amount in the valuation currency, as the y axis) written above the plot. */
    public void setTotalReturn(double dTotalReturn) { moTotalReturn = Double.valueOf(dTotalReturn); }

    /** The label of the zero line in place of the formatted 0. */
    public void setZeroYPosText(String sText) { msZeroYPosText = sText; }

    public void setyAxisFormatter(DecimalFormat oFormat) { moAxisFormatter = oFormat; }

    /** The series; bars of the same position in each series stand side by side. */
    public void setDataSet(List<List<DataPoint>> oDataSet)
    {
        moDataSet = (oDataSet == null) ? new ArrayList<List<DataPoint>>() : oDataSet;
    }

    /** true for the older, darker bar colours. */
    public void setUseOldColours(boolean bOld) { mbUseOldColours = bOld; }

    /** Height of a legend row; 0 for the font's line height. */
    public void setBandHeight(int iHeight) { miBandHeight = iHeight; }

    /** Space between two bar positions. */
    public void setBarPadding(int iPadding) { miBarPadding = Math.max(0, iPadding); }

    public void setAntiAlias(boolean bAntiAlias) { mbAntiAlias = bAntiAlias; }

    /** Colour of the axes, the labels and the legend text. */
    public void setLegendAxisColour(Color oColour) { moLegendAxisColour = oColour; }

    /** Width the chart needs, after getRenderingSequence. */
    public int getMaxHorizontalSize() { return miMaxHorizontalSize; }

    /** Height the chart needs, after getRenderingSequence. */
    public int getMaxVerticalSize() { return miMaxVerticalSize; }

    /** Finds a grid step of 1, 2 or 5 times a power of ten giving about five bands. */
    private static double gridStep(double fRange)
    {
        double fRaw = fRange / 5.0;
        double fPower = Math.pow(10, Math.floor(Math.log10(fRaw)));
        double fStep = fPower;
        if (fRaw / fPower > 5)
            fStep = fPower * 10;
        else if (fRaw / fPower > 2)
            fStep = fPower * 5;
        else if (fRaw / fPower > 1)
            fStep = fPower * 2;
        return fStep;
    }

    /** Lays the chart out and returns a new sequence that draws it. */
    public CommandSequencer getRenderingSequence()
    {
        CommandSequencer oSequencer = new CommandSequencer();
        final boolean bAntiAlias = mbAntiAlias;
        final Font oFont = moFont;
        final Color oAxisColour = moLegendAxisColour;
        final Color[] aoPalette = mbUseOldColours ? ChartSupport.OLD_PALETTE : ChartSupport.PALETTE;
        FontMetrics oMetrics = ChartSupport.metrics(moGraphics, oFont);
        final int iLineHeight = oMetrics.getHeight();

        final double fMin = Math.min(miAxisMin, 0);
        final double fMax = (miAxisMax > fMin) ? miAxisMax : fMin + 1;
        final double fStep = gridStep(fMax - fMin);

        // y axis labels decide the left margin
        final List<Double> oTicks = new ArrayList<Double>();
        final List<String> oTickTexts = new ArrayList<String>();
        int iLabelWidth = 0;
        for (double fTick = Math.ceil(fMin / fStep) * fStep; fTick <= fMax + fStep / 1000; fTick += fStep)
        {
            double fValue = (Math.abs(fTick) < fStep / 1000) ? 0 : fTick;
            String sText = (fValue == 0 && msZeroYPosText != null) ? msZeroYPosText : moAxisFormatter.format(fValue);
            oTicks.add(Double.valueOf(fValue));
            oTickTexts.add(sText);
            iLabelWidth = Math.max(iLabelWidth, oMetrics.stringWidth(sText));
        }
        final int iPlotLeft = MARGIN + iLabelWidth + MARGIN;
        final int iPlotTop = MARGIN + iLineHeight * 2;
        final int iPlotWidth = miWidth;
        final int iPlotHeight = miHeight;
        final double fScale = iPlotHeight / (fMax - fMin);
        final int iZeroY = iPlotTop + (int) Math.round(fMax * fScale);

        // the frame, grid and axis labels
        final boolean bGrid = mbDrawGrid;
        final boolean bShade = mbShadeGrid;
        final boolean bRightAxis = mbDrawRightHandYAxis;
        final boolean bTopAxis = mbDrawTopXAxis;
        final String sTotal = (moTotalReturn == null) ? null
            : "Total Return: " + new DecimalFormat("#,##0.00").format(moTotalReturn.doubleValue());
        oSequencer.addCommand(new CommandSequencer.Command()
        {
            public void draw(Graphics2D g, double fProgress)
            {
                ChartSupport.setAntiAlias(g, bAntiAlias);
                g.setFont(oFont);
                FontMetrics oFontMetrics = g.getFontMetrics();
                for (int i = 0; i < oTicks.size(); i++)
                {
                    int y = iZeroY - (int) Math.round(oTicks.get(i).doubleValue() * fScale);
                    if (bShade && i % 2 == 0 && i + 1 < oTicks.size())
                    {
                        int yNext = iZeroY - (int) Math.round(oTicks.get(i + 1).doubleValue() * fScale);
                        g.setColor(new Color(240, 240, 240));
                        g.fillRect(iPlotLeft, yNext, iPlotWidth, y - yNext);
                    }
                    if (bGrid)
                    {
                        g.setColor(Color.lightGray);
                        g.drawLine(iPlotLeft, y, iPlotLeft + iPlotWidth, y);
                    }
                    g.setColor(oAxisColour);
                    String sText = oTickTexts.get(i);
                    g.drawString(sText, iPlotLeft - MARGIN - oFontMetrics.stringWidth(sText), y + oFontMetrics.getAscent() / 2);
                }
                g.setColor(oAxisColour);
                g.drawLine(iPlotLeft, iPlotTop, iPlotLeft, iPlotTop + iPlotHeight);
                g.drawLine(iPlotLeft, iZeroY, iPlotLeft + iPlotWidth, iZeroY);
                if (bRightAxis)
                    g.drawLine(iPlotLeft + iPlotWidth, iPlotTop, iPlotLeft + iPlotWidth, iPlotTop + iPlotHeight);
                if (bTopAxis)
                    g.drawLine(iPlotLeft, iPlotTop, iPlotLeft + iPlotWidth, iPlotTop);
                if (sTotal != null)
                    g.drawString(sTotal, iPlotLeft, MARGIN + oFontMetrics.getAscent());
            }
        });

        // the bars
        int iPositions = 0;
        for (List<DataPoint> oSeries : moDataSet)
            iPositions = Math.max(iPositions, oSeries.size());
        int iSeries = Math.max(1, moDataSet.size());
        final List<int[]> oBars = new ArrayList<int[]>();
        final List<String> oNames = new ArrayList<String>();
        if (iPositions > 0)
        {
            int iSlot = Math.max(1, (iPlotWidth - miBarPadding) / iPositions - miBarPadding);
            int iBarWidth = Math.max(1, Math.min(miMaxBarWidth, iSlot / iSeries));
            int iGroupWidth = iBarWidth * iSeries;
            for (int iPosition = 0; iPosition < iPositions; iPosition++)
            {
                int iSlotLeft = iPlotLeft + miBarPadding + iPosition * (iSlot + miBarPadding);
                int iGroupLeft = iSlotLeft + (iSlot - iGroupWidth) / 2;
                for (int s = 0; s < moDataSet.size(); s++)
                {
                    List<DataPoint> oSeries = moDataSet.get(s);
                    if (iPosition >= oSeries.size())
                        continue;
                    DataPoint oPoint = oSeries.get(iPosition);
                    double fValue = Math.max(fMin, Math.min(fMax, oPoint.getValue()));
                    int iBarHeight = (int) Math.round(Math.abs(fValue) * fScale);
                    int iColour = (moDataSet.size() > 1) ? s : oNames.size();
                    oBars.add(new int[] { iGroupLeft + s * iBarWidth, iBarWidth, iBarHeight, fValue >= 0 ? 1 : -1, iColour });
                    oNames.add(String.valueOf(oPoint.getName()));
                }
            }
        }
        final int iBarsPerStep = mbDrawBarsOneByOne ? 1 : Math.max(1, oBars.size());
        for (int iFirst = 0; iFirst < oBars.size(); iFirst += iBarsPerStep)
        {
            final int iFrom = iFirst;
            final int iTo = Math.min(oBars.size(), iFirst + iBarsPerStep);
            oSequencer.addCommand(new CommandSequencer.Command()
            {
                public void draw(Graphics2D g, double fProgress)
                {
                    ChartSupport.setAntiAlias(g, bAntiAlias);
                    for (int i = iFrom; i < iTo; i++)
                    {
                        int[] aiBar = oBars.get(i);
                        int iHeight = (int) Math.round(aiBar[2] * fProgress);
                        int y = (aiBar[3] > 0) ? iZeroY - iHeight : iZeroY;
                        g.setColor(ChartSupport.colour(aoPalette, aiBar[4]));
                        g.fillRect(aiBar[0], y, aiBar[1], iHeight);
                    }
                }
            });
        }

        // the legend under the plot, in rows across its width
        final int iRowHeight = (miBandHeight > 0) ? miBandHeight : iLineHeight + 2;
        final int iBox = Math.max(6, oMetrics.getAscent() - 2);
        final List<int[]> oLegendPositions = new ArrayList<int[]>();
        int iLegendX = iPlotLeft;
        int iLegendY = iPlotTop + iPlotHeight + MARGIN * 2;
        for (int i = 0; i < oNames.size(); i++)
        {
            int iEntryWidth = iBox + iBox / 2 + oMetrics.stringWidth(oNames.get(i)) + iBox * 2;
            if (iLegendX > iPlotLeft && iLegendX + iEntryWidth > iPlotLeft + iPlotWidth)
            {
                iLegendX = iPlotLeft;
                iLegendY += iRowHeight;
            }
            oLegendPositions.add(new int[] { iLegendX, iLegendY, oBars.get(i)[4] });
            iLegendX += iEntryWidth;
        }
        if (!oNames.isEmpty())
        {
            oSequencer.addCommand(new CommandSequencer.Command()
            {
                public void draw(Graphics2D g, double fProgress)
                {
                    ChartSupport.setAntiAlias(g, bAntiAlias);
                    g.setFont(oFont);
                    FontMetrics oFontMetrics = g.getFontMetrics();
                    for (int i = 0; i < oNames.size(); i++)
                    {
                        int[] aiPosition = oLegendPositions.get(i);
                        int iBaseline = aiPosition[1] + oFontMetrics.getAscent();
                        g.setColor(ChartSupport.colour(aoPalette, aiPosition[2]));
                        g.fillRect(aiPosition[0], iBaseline - iBox, iBox, iBox);
                        g.setColor(oAxisColour);
                        g.drawString(oNames.get(i), aiPosition[0] + iBox + iBox / 2, iBaseline);
                    }
                }
            });
            iLegendY += iRowHeight;
        }
        miMaxHorizontalSize = iPlotLeft + iPlotWidth + MARGIN * 2;
        miMaxVerticalSize = iLegendY + MARGIN;
        return oSequencer;
    }
}
