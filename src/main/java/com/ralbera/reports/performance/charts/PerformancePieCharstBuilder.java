/*
 * Splits performance rows into two series by the sign of their percentage-of-total share and draws
 * each as a separate chart with donut width 400. The two charts sit side by side, each with its
 * legend to its right. updatePerformanceChart must run before renderChart. It rebuilds both series
 * fields, and renderChart then creates one renderer per non-empty series on one shared command
 * sequencer. renderChart also records the rightmost legend x, exposed through getMaxLegendXpos.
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

public class PerformancePieCharstBuilder {
    /**
     * Rows with a share above 0.9. This is null after an empty result that carries a total row.
     */
    private List<DataPoint> groupOne;

    /**
     * Rows with a share below -0.9; null in the same case as groupOne.
     */
    private List<DataPoint> groupTwo;

    private static final Logger logger = Logger.getLogger(PerformancePieCharstBuilder.class);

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
        // An empty row list with a total row clears both series. An empty list without a total row
        // yields two empty lists; either way renderChart returns null.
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
            int radius = 900;
            int legendYpos = 220;
            // The first chart spans x 300 to 1200, since it is 900 wide, so its legend starts at
            // 300 + 900 + 100 = 1300.
            int legendXpos = initPosX + radius + 100;
            maxLegendXpos=0;
            if (groupOne.size() > 0) {
                pieChart = new PieChartRenderer(graphics, sequencer);
                pieChart.setLegendFont(40, "Verdana", false);
                pieChart.setFont(40, "Verdana");
                pieChart.setHeight(radius);
                pieChart.setWidth(radius);
                pieChart.setDonutWidth(400);
                pieChart.setTitlePos(legendXpos, 140);
                pieChart.setLegendXPos(legendXpos);
                pieChart.setLegendYPos(legendYpos);
                pieChart.setX(initPosX);
                pieChart.setY(100);
                pieChart.setMaxLegendHeight(radius);
                pieChart.setFillRate(3);
                pieChart.setTitle("Positive Performance Returns (" + valCcy + ")");
                pieChart.setDataSet(groupOne);
                pieChart.createRenderingSequence();
                maxLegendXpos = Math.max(pieChart.getNextLegendXPos(), maxLegendXpos);
            }
            if (groupTwo.size() > 0) {
                // The second chart is placed at 300 + 1800 + 100 = 2200 and spans to 3100, so its
                // legend moves to 300 + 2700 + 200 = 3200. Its position does not depend on whether
                // the first chart was drawn.
                legendXpos = initPosX + radius * 3 + 200;
                pieChart = new PieChartRenderer(graphics, sequencer);
                pieChart.setLegendFont(40, "Verdana", false);
                pieChart.setFont(40, "Verdana");
                // Starts this chart's colour index after the positive slices.
                pieChart.setColorIndexStart(groupOne.size());
                pieChart.setHeight(radius);
                pieChart.setLegendXPos(legendXpos);
                pieChart.setLegendYPos(legendYpos);
                pieChart.setFillRate(3);
                pieChart.setWidth(radius);
                pieChart.setMaxLegendHeight(radius);
                pieChart.setDonutWidth(400);
                pieChart.setTitlePos(legendXpos,140);
                pieChart.setX(initPosX + radius * 2 + 100);
                pieChart.setY(100);
                pieChart.setTitle("Negative Performance Returns (" + valCcy + ")");
                pieChart.setDataSet(groupTwo);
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
