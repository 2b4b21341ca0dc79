/*
 * Splits performance rows into two series by the sign of their percentage-of-total share and lays
 * them out one inside the other around a shared centre. updatePerformanceChart fills both series
 * fields. renderChart, called afterwards, builds one renderer per non-empty series on a single
 * command sequencer it creates. Both series are rebuilt together, so they are either both null or
 * both lists. renderChart also records the rightmost legend position, which is read back through
 * getMaxLegendXpos.
 */
package com.ralbera.reports.performance.charts;

import com.javamonkey.animation.CommandSequencer;
import com.javamonkey.charts.DataPoint;
import com.javamonkey.charts.PieChartRenderer;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.RowGroupingBean;
import com.ralbera.m2web.client.performance.PerformanceRowBean;
import com.ralbera.m2web.client.performance.PerformanceSearchResults;

import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PerformanceConcentricPieCharstBuilder {
    /**
     * Rows with a share above 0.9. This is null after an empty result that carries a total row.
     */
    private List<DataPoint> groupOne;

    /**
     * Rows with a share below -0.9; null in the same case as groupOne.
     */
    private List<DataPoint> groupTwo;

    private static final Logger logger = Logger.getLogger(PerformanceConcentricPieCharstBuilder.class);

    /**
     * Malformed share text becomes 0, which lies inside the plus-or-minus 0.9 dead zone, so the
     * row is dropped.
     */
    private double parseDouble(String number) {
        double d;
        try {
            d = Double.parseDouble(number);
        } catch (NumberFormatException e) {
            d = 0;
        }
        return d;
    }

    public void updatePerformanceChart(PerformanceSearchResults searchResult) {
        // An empty row list with a total row clears both series, so renderChart returns null. An
        // empty list without a total row yields two empty lists, which also render nothing.
        if (searchResult.getResults()!=null && searchResult.getResults().length==0 && searchResult.getTotalRow()!=null) {
            groupOne = null;
            groupTwo = null;
            return;
        }
        DecimalFormat format = new DecimalFormat("#,##0.##;-#,##0.##");
        groupOne = new ArrayList<DataPoint>();
        groupTwo = new ArrayList<DataPoint>();
        for (RowBean row : searchResult.getResults()) {
            PerformanceRowBean line = null;
            String assetName = null;
            if (row instanceof PerformanceRowBean) {
                line = (PerformanceRowBean) row;
                assetName = line.getAssetName();
            } else if (row instanceof RowGroupingBean) {
                RowGroupingBean groupingBean = (RowGroupingBean) row;
                line = (PerformanceRowBean) groupingBean.getTotalRow();
                assetName = groupingBean.getGroupingText();
            }
            if (line != null) {
                double value = parseDouble(line.getPercentageTotal());
                // Shares from -0.9 to 0.9 inclusive are dropped; for example, 2.5 goes to groupOne
                // and -1.0 to groupTwo. Each carries its performance return, which is parsed
                // strictly and throws on malformed text.
                if (value > 0.9) {
                    value = Double.parseDouble(line.getPerformanceReturn());
                    groupOne.add(new DataPoint(assetName, value));
                } else if (value < -0.9) {
                    value = Double.parseDouble(line.getPerformanceReturn());
                    groupTwo.add(new DataPoint(assetName, value));
                }
            } else {
                logger.error("PerformanceRowBean is NULL!");
            }
        }
    }

    /**
     * Rightmost x reached by any legend in the last render that drew a chart. It is left unchanged
     * when renderChart returns null.
     */
    private int maxLegendXpos = 0;

    public int getMaxLegendXpos() {
        return maxLegendXpos;
    }

    public PieChartRenderer renderChart(String valCcy, Graphics2D graphics) {
        // && binds tighter than ||, so this needs at least one non-empty series.
        if (groupOne!=null && groupOne.size()!=0 || groupTwo!=null && groupTwo.size()!=0) {
            CommandSequencer sequencer = new CommandSequencer();

            PieChartRenderer pieChart = null;
            int initPosX = 300;
            int radius = 450;
            int legendYpos = 220;
            // Worked layout: the legend column starts at 300 + 900 + 100 = 1300, right of the
            // 900-wide outer chart, and donutWidth is 900 - 400 = 500.
            int legendXpos = initPosX + radius * 2 + 100;
            int donutWidth = radius*2-400;
            maxLegendXpos=0;
            if (groupOne.size() > 0) {
                pieChart = new PieChartRenderer(graphics, sequencer);
                pieChart.setLegendFont(40, "Verdana", false);
                pieChart.setFont(40, "Verdana");
                pieChart.setHeight(radius*2);
                pieChart.setWidth(radius*2);
                pieChart.setDonutWidth(donutWidth);
                pieChart.setTitlePos(legendXpos, 160);
                pieChart.setLegendXPos(legendXpos);
                pieChart.setLegendYPos(legendYpos);
                pieChart.setX(initPosX);
                pieChart.setY(100);
                pieChart.setMaxLegendHeight(radius);
                pieChart.setFillRate(3);
                pieChart.setTitle("Positive Performance Returns (" + valCcy + ")");
                pieChart.setDataSet(groupOne);
                pieChart.setDonutTitle("Positive\nReturn");
                // With these numbers the offset is (900 - (450 - 250)) / 2 = 350.
                pieChart.setDonutTitleOffsetY((radius*2-(radius-donutWidth/2))/2);
                pieChart.createRenderingSequence();
                maxLegendXpos = Math.max(pieChart.getNextLegendXPos(), maxLegendXpos);
                // The negative legend starts 15 below where the positive legend ended. Without a
                // positive chart, legendYpos stays at 220.
                legendYpos = pieChart.getNextLegendYPos() + 15;

            }
            if (groupTwo.size() > 0) {
                // Negative returns are drawn as a full pie inside the positive donut
                int internalRadius = donutWidth/2-30;
                pieChart = new PieChartRenderer(graphics, sequencer);
                pieChart.setLegendFont(40, "Verdana", false);
                pieChart.setFont(40, "Verdana");
                // Starts this chart's colour index after the positive slices.
                pieChart.setColorIndexStart(groupOne.size());
                pieChart.setHeight(internalRadius*2);
                pieChart.setLegendXPos(legendXpos);
                pieChart.setLegendYPos(legendYpos+80);
                pieChart.setFillRate(3);
                pieChart.setWidth(internalRadius*2);
                pieChart.setMaxLegendHeight(radius);
                pieChart.setDonutWidth(0);
                pieChart.setTitlePos(legendXpos,legendYpos+20);
                // A top-left corner of (300 + 450 - 220, 100 + 450 - 220) = (530, 330) puts this
                // pie's centre at (750, 550), the same centre as the outer chart.
                pieChart.setX(initPosX+radius-internalRadius);
                pieChart.setY(100+radius-internalRadius);
                pieChart.setTitle("Negative Performance Returns (" + valCcy + ")");
                pieChart.setDataSet(groupTwo);
                pieChart.setDonutTitle("Negative\nReturn");
                pieChart.setDonutTitleOffsetY(-80);
                pieChart.createRenderingSequence();
                maxLegendXpos = Math.max(pieChart.getNextLegendXPos(), maxLegendXpos);
                
            }
            // Returns the last renderer built, which is the negative one when both exist; both
            // were created on the same sequencer.
            return pieChart;
        }
        return null;
    }

}
