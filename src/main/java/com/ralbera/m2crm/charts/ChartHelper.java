/*
 * Renders report charts with JFreeChart and writes each one to a JPEG file, returning that file's
 * name. Each public generator first turns a HashMap keyed by String into a JFreeChart dataset
 * through one of the private load methods. It then builds the chart, applies the shared look
 * (white background, Times fonts, a subtitle added after the title) and hands it to generateImage.
 * The bar chart takes its pixel size from the SMALL, MEDIUM or LARGE code, while the pie and 3D
 * bar charts use fixed sizes. The class keeps no state and its methods are all static.
 */
package com.ralbera.m2crm.charts;

import com.ralbera.m2crm.reports.ReportUtils;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.DefaultKeyedValues;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.util.Rotation;

public class ChartHelper
{

    /**
     * Size codes for the iSize argument of generateBarChart; the int overload of generateImage
     * maps them to 200, 300 and 600 pixel squares.
     */
    public static final int SMALL = 0;
    public static final int MEDIUM = 1;
    public static final int LARGE = 2;

    /** Creates a new instance of ChartHelper */
    public ChartHelper()
    {
    }

    /**
     * Plots one bar per map entry and returns the JPEG file name; iSize must be one of the size
     * codes, since any other value writes no file and returns an empty string.
     */
    public static String generateBarChart(String sTitle,String sSubTitle,HashMap oMap,int iSize)
    throws Exception
    {
        DefaultCategoryDataset oDataSet=ChartHelper.loadBarResults(oMap);
        // Legend on, tooltips and URLs off; with the legend on, JFreeChart puts the LegendTitle
        // first in the subtitle list, which the cast further down relies on.
        JFreeChart oChart=ChartFactory.createBarChart(sTitle,
                "Currency","Amount",
                oDataSet,
                PlotOrientation.VERTICAL,
                true,
                false,
                false);
        CategoryPlot categoryplot = oChart.getCategoryPlot();
        categoryplot.setDomainGridlinesVisible(true);
        CategoryAxis categoryaxis = categoryplot.getDomainAxis();
        // Tilts the category labels upward by pi/8 radians (22.5 degrees) so long labels do not
        // run into each other.
        categoryaxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(0.39269908169872414D));
        BarRenderer barrenderer = (BarRenderer)categoryplot.getRenderer();
        barrenderer.setDrawBarOutline(false);
        //set up the font for the title and subtitle
        TextTitle oTextTitle=oChart.getTitle();
        oTextTitle.setFont(new Font("TIMES",Font.PLAIN,12));
        List oList=oChart.getSubtitles();
        TextTitle oSubTitle=new TextTitle(sSubTitle);
        oSubTitle.setFont(new Font("TIMES",Font.PLAIN,10));
        // The subtitle is appended after the legend, so index 0 of the subtitle list still holds
        // the LegendTitle.
        oList.add(oSubTitle);
        oChart.setBorderPaint(Color.WHITE);
        oChart.setBackgroundPaint(Color.WHITE);
        LegendTitle oLegendTitle=(LegendTitle)oList.get(0);
        oLegendTitle.setBorder(BlockBorder.NONE);
        return ChartHelper.generateImage(sTitle,iSize,oChart);
    }

    /**
     * Draws a 3D pie of the map's entries, each slice labelled with its key and its share as a
     * percentage, written at a fixed 240 by 200 pixels.
     */
    public static String generatePieChart(String sTitle,String sSubTitle,HashMap oMap,int iSize)
    throws Exception
    {
        DefaultKeyedValues oValues=ChartHelper.loadPieResults(oMap);
        DefaultPieDataset oDataSet=new DefaultPieDataset(oValues);
        System.out.println("DBG:CHART:" + oDataSet.getItemCount());

        // No legend here, so the subtitle list starts empty and, unlike the bar charts, there is
        // no legend border to remove.
        JFreeChart oChart=ChartFactory.createPieChart3D(sTitle,oDataSet,false,false,false);
        PiePlot3D oPiePlot=(PiePlot3D)oChart.getPlot();
        // Slices start at 290 degrees and run clockwise; 0.9 alpha leaves them slightly
        // translucent and the 0.2 interior gap keeps a margin around the pie.
        oPiePlot.setStartAngle(290D);
        oPiePlot.setDirection(Rotation.CLOCKWISE);
        oPiePlot.setForegroundAlpha(0.9F);
        oPiePlot.setInteriorGap(0.20000000000000001D);
        oPiePlot.setCircular(true);
        // In this label format {0} is the section key and {2} its percentage of the total, so a
        // key A holding 25 out of 100 reads like A 25%.
        oPiePlot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} {2}"));
        oPiePlot.setBackgroundPaint(Color.WHITE);
        // Label boxes, outlines and shadows are painted white so they blend into the white plot
        // background.
        oPiePlot.setLabelBackgroundPaint(Color.WHITE);
        oPiePlot.setLabelOutlinePaint(Color.WHITE);
        oPiePlot.setLabelShadowPaint(Color.WHITE);
        oPiePlot.setShadowPaint(Color.WHITE);
        oPiePlot.setLabelFont(new Font("TIMES",Font.PLAIN,7));
        oPiePlot.setBaseSectionPaint(Color.WHITE);
        oPiePlot.setOutlinePaint(Color.WHITE);

        TextTitle oTextTitle=oChart.getTitle();
        oTextTitle.setFont(new Font("TIMES",Font.PLAIN,12));
        List oList=oChart.getSubtitles();
        TextTitle oSubTitle=new TextTitle(sSubTitle);
        oSubTitle.setFont(new Font("TIMES",Font.PLAIN,10));
        oList.add(oSubTitle);
        oChart.setBorderPaint(Color.WHITE);
        oChart.setBackgroundPaint(Color.WHITE);
        oChart.setBorderVisible(false);
        return ChartHelper.generateImage(sTitle,240,200,oChart);
    }

    /**
     * Builds a 3D grouped bar chart from a map of maps, one series per outer key, written at a
     * fixed 300 by 200 pixels with blank axis labels.
     */
    public static String generate3DBarChart(String sTitle,String sSubTitle,HashMap oResultMap,int iSize)
    throws Exception
    {
        DefaultCategoryDataset oValues=ChartHelper.loadMultiBarResults(oResultMap);
        JFreeChart oChart=ChartFactory.createBarChart3D(sTitle,
                "","",
                oValues,
                PlotOrientation.VERTICAL,
                true,
                false,
                false);
        CategoryPlot categoryplot = oChart.getCategoryPlot();
        categoryplot.setDomainGridlinesVisible(true);

        CategoryAxis categoryaxis = categoryplot.getDomainAxis();
        categoryaxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(0.39269908169872414D));
        BarRenderer barrenderer = (BarRenderer)categoryplot.getRenderer();
        barrenderer.setDrawBarOutline(false);
        barrenderer.setBaseSeriesVisible(true);
        //set up the font for the title and subtitle
        TextTitle oTextTitle=oChart.getTitle();
        oTextTitle.setFont(new Font("TIMES",Font.PLAIN,12));
        List oSubTitleList=oChart.getSubtitles();
        TextTitle oSubTitle=new TextTitle(sSubTitle);
        oSubTitle.setFont(new Font("TIMES",Font.PLAIN,10));
        oSubTitleList.add(oSubTitle);
        oChart.setBorderPaint(Color.WHITE);
        oChart.setBackgroundPaint(Color.WHITE);
        LegendTitle oLegendTitle=(LegendTitle)oSubTitleList.get(0);
        oLegendTitle.setBorder(BlockBorder.NONE);
        return ChartHelper.generateImage(sTitle,300,200,oChart);
    }

    /**
     * Writes the chart to the file name ReportUtils supplies for the prefix Chart, at JPEG quality
     * 1.0, the highest, and returns that name.
     */
    private static String generateImage(String sTitle,int x,int y,JFreeChart oChart)
    throws Exception
    {
        String sFilename=ReportUtils.getJpgFileName("Chart");
        ChartUtilities.saveChartAsJPEG(new File(sFilename),1.0F,oChart,x,y);
        return sFilename;
    }

    private static String generateImage(String sTitle,int iSize,JFreeChart oChart)
    throws Exception
    {
        // SMALL, MEDIUM and LARGE give 200, 300 and 600 pixel squares; any other code falls
        // through to an empty string without writing a file.
        switch(iSize)
        {
            case SMALL:
                return ChartHelper.generateImage(sTitle,200,200,oChart);
            case MEDIUM:
                return ChartHelper.generateImage(sTitle,300,300,oChart);
            case LARGE:
                return ChartHelper.generateImage(sTitle,600,600,oChart);
        }
        return "";
    }

    /**
     * Copies each entry in HashMap iteration order, so slice order need not match the caller's
     * insertion order; keys must be Strings and values Doubles, or the casts throw
     * ClassCastException.
     */
    private static DefaultKeyedValues loadPieResults(HashMap oMap)
    {
        Iterator oIterator;
        String sName;
        Double oValue;
        DefaultKeyedValues oValues=new DefaultKeyedValues();
        oIterator=oMap.keySet().iterator();
        System.out.println("DBG:ANTS:CHART");
        while(oIterator.hasNext())
        {
            sName=(String)oIterator.next();
            oValue=(Double)oMap.get(sName);
            System.out.println("DBG:CHART:" + sName + ":" + oValue);
            oValues.addValue(sName,oValue);
        }
        return oValues;
    }

    /**
     * The outer key becomes the series and each inner key the category: {A={USD=10.0, EUR=5.0}}
     * gives series A bars at USD and EUR, and a second outer key adds a bar beside each of them.
     */
    private static DefaultCategoryDataset loadMultiBarResults(HashMap oResultMap)
    {
        String sResultName;
        Iterator oResultIterator;
        Iterator oIterator;
        HashMap oMap;
        String sName;
        Double oValue;
        DefaultCategoryDataset oDataSet=new DefaultCategoryDataset();
        oResultIterator=oResultMap.keySet().iterator();
        while(oResultIterator.hasNext())
        {
            sResultName=(String)oResultIterator.next();
            oMap=(HashMap)oResultMap.get(sResultName);
            oIterator=oMap.keySet().iterator();
            while(oIterator.hasNext())
            {
                sName=(String) oIterator.next();
                oValue=(Double)oMap.get(sName);
                oDataSet.addValue(oValue,sResultName,sName);
            }
        }
        return oDataSet;
    }

    /**
     * Every entry becomes its own series in one blank category, so all bars stand together in a
     * single group, each with its own colour and legend entry: {USD=10.0, EUR=5.0} gives two
     * series and one category.
     */
    private static DefaultCategoryDataset loadBarResults(HashMap oMap)
    {
        Iterator oIterator;
        String sName;
        Double oValue;
        DefaultCategoryDataset oDataSet=new DefaultCategoryDataset();
        oIterator=oMap.keySet().iterator();
        for(int i=0; oIterator.hasNext();)
        {
            i++;
            sName=(String)oIterator.next();
            oValue=(Double)oMap.get(sName);
            oDataSet.addValue(oValue, sName, "");
        }
        return oDataSet;
    }
}
