/*
 * Turns performance search results into a single bar series and configures a bar chart renderer
 * for it. updatePerformanceChart must run first. It fills the series, the total return and the
 * y-axis bounds held in fields, and renderChart then reads those fields to build the renderer.
 * Only rows whose percentage-of-total share is beyond 0.9 in either direction become bars, and
 * each bar plots that row's performance return. State is kept between calls, so one instance holds
 * one chart's data at a time.
 */
package com.ralbera.reports.performance.charts;

import com.javamonkey.charts.BarChartRenderer;
import com.javamonkey.charts.DataPoint;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.RowGroupingBean;
import com.ralbera.m2web.client.performance.PerformanceRowBean;
import com.ralbera.m2web.client.performance.PerformanceSearchResults;

import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PerformanceBarChartBuilder {
    public static final String CHART_SHADE = "CHART.SHADE", CHART_GRID = "CHART.GRID", REPORT_IMAGE_SCALING = "REPORT.IMG.SCALE", CHART_WIDTH = "CHART.WIDTH";

    /**
     * Portfolio total return parsed in updatePerformanceChart. If parsing fails, it keeps the
     * value from the previous call, or 0.0 on a fresh instance.
     */
    private double totalReturn;

    /**
     * Both bounds are reset to 0 before each scan, so the axis always includes zero, and are then
     * widened to at least plus or minus 100.
     */
    private double maxReturn;

    private double minReturn;

    private static final Logger logger = Logger.getLogger(PerformanceBarChartBuilder.class);

    /**
     * Bars for the chart. This is null after an empty result that carries a total row, which makes
     * renderChart return null.
     */
    private List<DataPoint> groupOne;

    /**
     * Lenient parse used for the share column: malformed text counts as 0, so such a row falls
     * inside the 0.9 cut and is skipped.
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
        // An empty row list with a total row clears the series. An empty list without a total row
        // falls through and leaves an empty series, which also renders nothing.
        if (searchResult.getResults()!=null && searchResult.getResults().length==0 && searchResult.getTotalRow()!=null) {
            groupOne = null;
            return;
        }
        // The grouped pattern lets comma-separated totals such as 1,234.56 parse.
        DecimalFormat format = new DecimalFormat("#,##0.##;-#,##0.##");
        try {
            totalReturn = format.parse(searchResult.getPerformanceReturn().getTotalReturn()).doubleValue();
        } catch (ParseException ex) {
            logger.warn("Can't parse " + searchResult.getPerformanceReturn().getTotalReturn() + " to Double");
        }
        groupOne = new ArrayList<DataPoint>();

        maxReturn = 0;
        minReturn = 0;
        for (RowBean row : searchResult.getResults()) {
            PerformanceRowBean line = null;
            String assetName = null;
            // Plain rows plot under their asset name, and grouping rows plot their total row under
            // the grouping text. Any other row type leaves line null and is logged below.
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
                // A share of 0.5 or -0.9 is skipped, while 1.2 or -3 is plotted. The plotted
                // return is parsed strictly, so malformed text throws NumberFormatException out of
                // this method.
                if (value > 0.9 || value < -0.9) {
                    if (assetName != null) {
                        value = Double.parseDouble(line.getPerformanceReturn());
                        groupOne.add(new DataPoint(assetName, value));
                        maxReturn = Math.max(maxReturn, value);
                        minReturn = Math.min(minReturn, value);
                    } else {
                        logger.error("Grouping Asset Name must not be NULL!");
                    }
                }
            } else {
                logger.error("PerformanceRowBean is NULL!");
            }
        }
        // Padding example: a max of 37.5 becomes 100 while 250 stays. A min of -20 becomes -100
        // while 0 stays 0, so all-positive data keeps the axis floored at zero.
        if (maxReturn >= 0 && maxReturn < 100) {
            maxReturn = 100;
        }
        if (minReturn < 0 && minReturn > -100) {
            minReturn = -100;
        }
    }

    /**
     * Returns null unless the last update produced at least one bar; otherwise returns a
     * configured renderer for the caller to draw.
     */
    public BarChartRenderer renderChart(String valCcy, Graphics2D graphics, int fontSize, int height, int maxBarWidth, String fontName, boolean animated, int maxViewPortWidth) {
        if (groupOne!=null && groupOne.size()>0) {
            BarChartRenderer barChart = new BarChartRenderer(graphics);
            barChart.setHeight(height);
            barChart.setAnimated(animated);
            // Leaves 170 pixels of the viewport outside the chart width.
            barChart.setWidth(maxViewPortWidth - 170);
            barChart.setFont(fontSize, fontName);
            // The casts truncate toward zero; for example, 250.7 becomes 250.
            barChart.setyAxisMax((int) maxReturn);
            barChart.setyAxisMin((int) minReturn);
            // getBooleanProperty returns its default, so the grid, right-hand axis, top axis and
            // shading are all off.
            barChart.setDrawGrid(getBooleanProperty(CHART_GRID, false));
            barChart.setDrawRightHandYAxis(getBooleanProperty(CHART_GRID, false));
            barChart.setDrawTopXAxis(getBooleanProperty(CHART_GRID, false));
            barChart.setShadeGrid(getBooleanProperty(CHART_SHADE, false));
            barChart.setDrawBarsOneByOne(false);
            barChart.setMaxBarWidth(maxBarWidth);
            barChart.setTotalReturn(totalReturn);
            // The zero line is labelled with the valuation currency passed in.
            barChart.setZeroYPosText("0 (" + valCcy + ")");
            barChart.setyAxisFormatter(new DecimalFormat("#,###"));
            // The renderer takes a list of series; this chart supplies one.
            List<List<DataPoint>> groups = new ArrayList<List<DataPoint>>();
            groups.add(groupOne);
            barChart.setDataSet(groups);
            return barChart;
        }
        return null;
    }
    
    private boolean getBooleanProperty(String propertyName, boolean defaultValue) {
        return defaultValue;
    }

}
